/*
 * Maps rows of the store_info table to objects and gathers the static queries that read and write
 * them, most of which keep only active stores (status "0"). The same class also keeps each store's
 * visit progress for the current day in visit_record and assist_visit_record, keyed by store guid
 * and today's date from DateUtil.getCurrentDate(). Several queries left-join visit_record so that
 * a store and its visit state for today come back together in the read-only state or state_check
 * fields. SoreByDistance orders loaded stores by that state and then by store_distance, a value
 * set in code rather than read from a column. clearHistoryVisitState moves older visit rows onto
 * today's date with state 0, so the per-day lookups match them afterwards.
 */
package com.lorsavio.brivolio.bean;

import com.lorsavio.database.annotation.DatabaseField;
import com.lorsavio.database.annotation.DatabaseTable;
import com.lorsavio.lib.tool.database.SqlExecutor;
import com.lorsavio.utils.DateUtil;
import com.lorsavio.utils.ErrorCodes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 门店信息
 */
@DatabaseTable(tableName = "store_info")
public class StoreInfo implements Serializable {

    private static final long serialVersionUID = -1416279456793617034L;
    public static final String TABNAME = "store_info";
    /**
     * 主键
     */
    @DatabaseField(columnName = "guid")
    private String guid;
    /**
     * 店名
     */
    @DatabaseField(columnName = "name")
    private String name;
    /**
     * 编码
     */
    @DatabaseField(columnName = "code")
    private String code;
    /**
     * 商圈
     */
    @DatabaseField(columnName = "property_guid")
    private String property_guid;
    /**
     * 地址（位置的名称）
     */
    @DatabaseField(columnName = "address")
    private String address;
    /**
     * 图片
     */
    @DatabaseField(columnName = "image")
    private String image;
    /**
     * 纬度
     */
    @DatabaseField(columnName = "lat")
    private String lat;
    /**
     * 经度
     */
    @DatabaseField(columnName = "lon")
    private String lon;
    /**
     * 部门代码
     */
    @DatabaseField(columnName = "dept_guid")
    private String dept_guid;
    /**
     * 人员代码
     */
    @DatabaseField(columnName = "dsr_guid")
    private String dsr_guid;
    /**
     * agency代码
     */
    @DatabaseField(columnName = "agency_guid")
    private String agency_guid;
    /**
     * 简述
     */
    @DatabaseField(columnName = "remark")
    private String remark;
    /**
     * 渠道代码
     */
    @DatabaseField(columnName = "channel_guid")
    private String channel_guid;
    /**
     * 老板
     */
    @DatabaseField(columnName = "master")
    private String master;
    /**
     * 联系方式
     */
    @DatabaseField(columnName = "contact")
    private String contact;
    /**
     * 客户代码
     */
    @DatabaseField(columnName = "customer_guid")
    private String customer_guid;
    /**
     * 城市代码
     */
    @DatabaseField(columnName = "city")
    private String city;
    /**
     * 区域代码
     */
    @DatabaseField(columnName = "county")
    private String county;
    /**
     * 省份代码
     */
    @DatabaseField(columnName = "province")
    private String province;
    /**
     * 拜访时间
     */
    @DatabaseField(columnName = "visit_time")
    private String visit_time;
    /**
     * 是否拜访
     */
    @DatabaseField(columnName = "isvisit")
    private int isvisit;
    /**
     * 价格码
     */
    @DatabaseField(columnName = "price_set_no")
    private String price_set_no;
    /**
     * 经销价格码
     */
    @DatabaseField(columnName = "parent_pricesetno")
    private String parent_pricesetno;
    /**
     * 状态（查询有效门店时取0）
     */
    @DatabaseField(columnName = "status")
    private String status;
    /**
     * 修改状态
     */
    @DatabaseField(columnName = "modify_flag")
    private int modify_flag;
    /**
     * 是否为计划内拜访门店（1：计划内，0：计划外）
     */
    @DatabaseField(columnName = "isVisitStore")
    private int isVisitStore;
    @DatabaseField(columnName = "data_time")
    private long data_time;
    @DatabaseField(columnName = "sale")
    private String sale;
    @DatabaseField(columnName = "tax_rate")
    private float tax_rate;
    @DatabaseField(columnName = "client_category")
    private String client_category;
    @DatabaseField(columnName = "store_type_name")
    private String store_type_name;
    @DatabaseField(columnName = "tenant_id")
    private String tenant_id;
    //是否是计划
    private int is_Plan;
    //拜访状态(0或无,未拜访;1,已签到;2,已完成)
    @DatabaseField(columnName = "state",readOnly = true)
    private int state;
    //位置的geohash编码
    @DatabaseField(columnName = "geohash")
    private String geohash;
    //区域代码
    @DatabaseField(columnName = "region_guid")
    private String region_guid;
    //拜访计划查询中的今日拜访状态
    @DatabaseField(columnName = "state_check",readOnly = true)
    private int state_check;

    /**
     * state is filled only by getTerminalStoreWithState and getDistributorStoreWithState, which
     * alias ifnull(t2.state,0) as state, or by setState. Per its field comment, 0 means not
     * visited, 1 signed in and 2 finished; SoreByDistance sorts on it.
     */
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Only rows whose status is the string "0" come back, so stores with any other status are left
     * out here and in every caller built on this method.
     */
    public static List<StoreInfo> getAll() {
        return SqlExecutor.queryList(StoreInfo.class, "select * from " + TABNAME + " where status=?", new String[]{"0"});
    }

    /**
     * Deletes the row outright, whatever its status, and then reloads through getAll. The caller
     * therefore gets the active stores that remain, not the deleted one.
     */
    public static List<StoreInfo> delect(String guid) {
        SqlExecutor.execSQL("delete from " + TABNAME + " where guid = ?",
                new String[]{guid});
        return getAll();
    }

    /**
     * Same query as getStoreWithGuid2, with no status filter. It returns whatever queryObject
     * yields for a guid with no row.
     */
    public static StoreInfo getStoreMg(String guid) {
        return SqlExecutor.queryObject(StoreInfo.class, "select * from " + TABNAME + " where guid=?",
                new String[]{guid});
    }

    /**
     * 根据门店guid获取门店
     */
    public static StoreInfo getStoreWithGuid(String guid){
        // Adds status "0" to the guid match, so a store with any other status is not found here
        // even if its row exists.
        return SqlExecutor.queryObject(StoreInfo.class, "select * from " + TABNAME + " where guid=? and status=?",
                new String[]{guid,"0"});
    }

    /**
     * 根据门店guid获取门店(不判断删除状态)
     */
    public static StoreInfo getStoreWithGuid2(String guid){
        return SqlExecutor.queryObject(StoreInfo.class, "select * from " + TABNAME + " where guid=?",
                new String[]{guid});
    }

    /**
     * 获取计划内拜访的门店及今日拜访状态
     */
    public static List<StoreInfo> getInVisitPlan() {
        // The left join keeps stores with a visit_record row for today, and stores with no visit
        // rows at all, which get 'NONE' as the date and 0 as state_check. A store whose only visit
        // row is from an earlier day matches neither case and is dropped until
        // clearHistoryVisitState moves that row onto today. The first parameter "1" selects stores
        // planned for visits.
        return SqlExecutor.queryList(
                StoreInfo.class,
                "select t1.*,ifnull(t2.visti_date,'NONE') visti_date_str,ifnull(t2.state,0) state_check from " + TABNAME + " t1 left join visit_record t2 on t1.guid = t2.store_guid " +
                        "where t1.isVisitStore = ? and t1.status=0 and (visti_date_str = ? or visti_date_str = 'NONE')",
                new String[]{"1", DateUtil.getCurrentDate()});
    }

    /**
     * 获取计划外拜访的门店及今日拜访状态
     */
    public static List<StoreInfo> getOutVisitPlan() {
        // Same query as getInVisitPlan, except that isVisitStore must be "0", giving the unplanned
        // stores with today's state_check.
        return SqlExecutor.queryList(
                StoreInfo.class,
                "select t1.*,ifnull(t2.visti_date,'NONE') visti_date_str,ifnull(t2.state,0) state_check from " + TABNAME + " t1 left join visit_record t2 on t1.guid = t2.store_guid " +
                        "where t1.isVisitStore = ? and t1.status=0 and (visti_date_str = ? or visti_date_str = 'NONE')",
                new String[]{"0", DateUtil.getCurrentDate()});
    }

    /**
     * Reads today's state for one store from visit_record. When no row exists for today, queryMap
     * returns null here and the method returns 0, the same value as "not visited".
     */
    public static int getVisitState(String store_guid) {
        String sql = "select state from visit_record where store_guid=? and visti_date=?";
        Map<String, String> aMap = SqlExecutor.queryMap(sql, new String[]{store_guid,
                DateUtil.getCurrentDate()});
        if (aMap != null) {
            return ErrorCodes.toInt(aMap.get("state"));
        } else {
            return 0;
        }
    }

    /**
     * Terminal stores are those with client_category "STORE". Today's visit state lands in the
     * state field, with 0 when there is no row. Unlike the plan queries, there is no status
     * filter. A store whose only visit rows are from other days is excluded, because t2.visti_date
     * is neither today nor null.
     */
    public static List<StoreInfo> getTerminalStoreWithState() {
        return SqlExecutor.queryList(StoreInfo.class, "select t1.*,ifnull(t2.state,0) state from " + TABNAME + " t1 left join visit_record t2 on t1.guid = t2.store_guid where t1.client_category=? and (t2.visti_date=? or t2.visti_date is null)", new String[]{"STORE", DateUtil.getCurrentDate()});
    }

    //经销商门店及今日拜访状态
    public static List<StoreInfo> getDistributorStoreWithState() {
        // Same join as getTerminalStoreWithState, restricted to client_category "DEALER".
        return SqlExecutor.queryList(StoreInfo.class, "select t1.*,ifnull(t2.state,0) state from " + TABNAME + " t1 left join visit_record t2 on t1.guid = t2.store_guid where t1.client_category=? and (t2.visti_date=? or t2.visti_date is null)", new String[]{"DEALER", DateUtil.getCurrentDate()});
    }


    public static void setVisitState(String storeGuid, int state) {
        final String strDate = DateUtil.getCurrentDate();
        // In SQLite, "insert or replace" deletes any row that clashes on a unique key and then
        // inserts the new one. Columns not listed, such as visit_timemills, therefore restart from
        // their defaults whenever a row is replaced.
        String sql = "insert or replace into visit_record (" + "store_guid" + "," + "visti_date,state" + ") values (?,?,?)";
        // Both statements use the one strDate taken above, so the insert and the follow-up update
        // target the same day even if the call runs across midnight.
        SqlExecutor.execSQL(sql, new Object[]{storeGuid, strDate, state});
        // 已签到时记录拜访开始时间
        if (state == 1)
            SqlExecutor.execSQL("update visit_record set visit_timemills = ? where store_guid = ? and visti_date = ?", new Object[]{System.currentTimeMillis(), storeGuid, strDate});

    }

    /**
     * Same per-day upsert as setVisitState, but on assist_visit_record, and no start time is
     * recorded.
     */
    public static void setAssistVisitState(String storeGuid, int state) {
        String sql = "insert or replace into assist_visit_record (" + "store_guid" + "," + "visti_date,state" + ") values (?,?,?)";
        SqlExecutor.execSQL(sql, new Object[]{storeGuid, DateUtil.getCurrentDate(), state});
    }


    /**
     * Mirror of getVisitState for assist_visit_record. A missing row for today gives 0.
     */
    public static int getAssistVisitState(String storeGuid) {
        String sql = "select state from assist_visit_record where store_guid=? and visti_date=?";
        Map<String, String> aMap = SqlExecutor.queryMap(sql, new String[]{storeGuid,
                DateUtil.getCurrentDate()});
        if (aMap != null) {
            return ErrorCodes.toInt(aMap.get("state"));
        } else {
            return 0;
        }
    }

    /**
     * Intended to run before the per-day queries. Every visit_record row dated on another day gets
     * today's date, state 0 and an empty start time. For example, a row dated the previous day
     * with state 2 becomes today's row with state 0, so the store reads as not visited again.
     * assist_visit_record is not touched.
     */
    public static void clearHistoryVisitState() {
        String strDate = DateUtil.getCurrentDate();
        SqlExecutor.execSQL("update visit_record set state=0,visit_timemills='',visti_date=? where visti_date!=?", new Object[]{strDate, strDate});
    }

    /**
     * 根据条件查询数据库里面的数据
     */
    public static List<StoreInfo> queryLike(String temp) {
        // Matches a substring of either name or code among active stores. For example, temp "12"
        // matches a code "A123". Any % or _ inside temp acts as an SQL wildcard, because it is
        // only wrapped and not escaped.
        String sql = "select * from " + TABNAME + " where (name like ? or code like ?) and status=?";
        return SqlExecutor.queryList(StoreInfo.class, sql, new String[]{"%" + temp + "%",
                "%" + temp + "%", "0"});
    }

    //根据guid获取门店及今日拜访状态
    public static StoreInfo getStoreWithCheckStateByGuid(String guid) {
        // Single-store form of the plan queries without the isVisitStore filter. It returns the
        // active store with its state_check for today, or with 0 when it has no visit rows.
        return SqlExecutor.queryObject(StoreInfo.class,"select t1.*,ifnull(t2.visti_date,'NONE') visti_date_str,ifnull(t2.state,0) state_check from " + TABNAME + " t1 left join visit_record t2 on t1.guid = t2.store_guid where t1.status=0 and (visti_date_str = ? or visti_date_str = 'NONE') and t1.guid=?",
                new String[]{DateUtil.getCurrentDate(),guid});
    }

    /**
     * 获取已拜访的站点
     */
    public static List<StoreInfo> getVisitedPlan() {
        // Keeps only the rows from the plan join whose state_check is 2, the finished state, among
        // active stores with today's or no visit record. Stores with no rows get 0 and so never
        // appear.
        return SqlExecutor.queryList(StoreInfo.class, "select t1.*,ifnull(t2.visti_date,'NONE') visti_date_str,ifnull(t2.state,0) state_check from " + TABNAME + " t1 left join visit_record t2 on t1.guid = t2.store_guid where t1.status=0 and (visti_date_str = ? or visti_date_str = 'NONE') and state_check = 2", new String[]{DateUtil.getCurrentDate()});
    }



    /**
     * Hashes only guid, matching equals, so two objects for the same store are treated as one in
     * hash-based collections. For example, a null guid gives 31 * 11 = 341.
     */
    @Override
    public int hashCode() {
        int result = 11;
        result = 31 * result + (guid == null ? 0 : guid.hashCode());
        return result;
    }

    /**
     * Identity rests only on guid. Two instances with equal guids are equal even if every other
     * field differs, and two instances with null guids are equal.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object)
            return true;

        if (object == null)
            return false;

        if (getClass() != object.getClass())
            return false;

        StoreInfo other = (StoreInfo) object;
        // Covers the null-versus-non-null case. The reverse case is handled below, because
        // guid.equals(null) returns false.
        if (guid == null && other.guid != null)
            return false;

        if (guid != null && !guid.equals(other.guid))
            return false;
        return true;
    }

    /**
     * Raw casts to StoreInfo mean that sorting a list of any other type throws ClassCastException.
     * The order puts state 1 (signed in) first, then the other states in ascending order, then
     * ascending store_distance within the same state. For example, states 2, 0 and 1 sort as 1, 0,
     * 2.
     */
    public static class SoreByDistance<T> implements Comparator<T> {
        @Override
        public int compare(T o1, T o2) {

            int state_1 = ((StoreInfo) o1).getState();
            int state_2 = ((StoreInfo) o2).getState();
            // The first two branches pull state 1 ahead of every other state, including 0, which
            // would otherwise sort before it numerically.
            if (state_1 == 1 && state_2 != 1)
                return -1;
            else if (state_2 == 1 && state_1 != 1)
                return 1;
            else if (state_1 < state_2)
                return -1;
            else if (state_1 == state_2) {
                // Only reached when both states are equal, so distance breaks ties, nearest first.
                // Equal distances give 0, and a stable sort then keeps their input order.
                if (((StoreInfo) o1).getStore_distance() > ((StoreInfo) o2).getStore_distance())
                    return 1;
                else if (((StoreInfo) o1).getStore_distance() == ((StoreInfo) o2).getStore_distance())
                    return 0;
                else
                    return -1;
            } else
                return 1;
        }
    }

    //获取所有店铺的并且没有重复的价格码
    public static ArrayList<String> getAllPrice_set() {
        // Builds a list of distinct price codes taken from both the own and the parent price code
        // of every active store, kept in first-seen order.
        ArrayList<String> price_set_no_list =new ArrayList<String>();
        List<StoreInfo> storeInfoList=getAll();
        // A null result from getAll gives an empty list rather than null.
        if (storeInfoList==null)
            return price_set_no_list;
        for (StoreInfo storeInfo:storeInfoList){
            // contains is a linear scan, so the loop costs grows with the square of the number of
            // distinct codes. A null code is also added once, like any other value.
            if (!price_set_no_list.contains(storeInfo.getPrice_set_no())){
                price_set_no_list.add(storeInfo.getPrice_set_no());
            }
            // Parent codes share the list with own codes, so a value that occurs as both is kept
            // once. For example, codes "A"/"B" and "B"/"C" yield ["A", "B", "C"].
            if (!price_set_no_list.contains(storeInfo.getParent_pricesetno())){
                price_set_no_list.add(storeInfo.getParent_pricesetno());
            }
        }
        return price_set_no_list;
    }

    /**
     * The mapping library creates rows through this no-argument constructor, so it must stay even
     * though it does nothing.
     */
    public StoreInfo() {
    }

    /**
     * Overwrites every field of this object with the matching field of the argument, including the
     * unmapped is_Plan and store_distance and the join-filled state and state_check. A null
     * argument throws NullPointerException. Any field added later must be added here too, or it
     * keeps its old value.
     */
    public void copy(StoreInfo copy){
        this.guid=copy.guid;
        this.name=copy.name;
        this.code=copy.code;
        this.property_guid=copy.property_guid;
        this.address=copy.address;
        this.image=copy.image;
        this.lat=copy.lat;
        this.lon=copy.lon;
        this.dept_guid=copy.dept_guid;
        this.dsr_guid=copy.dsr_guid;
        this.agency_guid=copy.agency_guid;
        this.remark=copy.remark;
        this.channel_guid=copy.channel_guid;
        this.master=copy.master;
        this.contact=copy.contact;
        this.province=copy.province;
        this.city=copy.city;
        this.county=copy.county;
        this.visit_time=copy.visit_time;
        this.isvisit=copy.isvisit;
        this.price_set_no=copy.price_set_no;
        this.parent_pricesetno=copy.parent_pricesetno;
        this.status=copy.status;
        this.customer_guid=copy.customer_guid;
        this.modify_flag=copy.modify_flag;
        this.isVisitStore=copy.isVisitStore;
        this.data_time=copy.data_time;
        this.sale=copy.sale;
        this.tax_rate=copy.tax_rate;
        this.client_category=copy.client_category;
        this.store_type_name=copy.store_type_name;
        this.tenant_id=copy.tenant_id;
        this.state=copy.state;
        this.geohash=copy.geohash;
        this.region_guid=copy.region_guid;
        this.state_check=copy.state_check;
        this.store_distance=copy.store_distance;
        this.is_Plan=copy.is_Plan;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getProperty_guid() {
        return property_guid;
    }

    public void setProperty_guid(String property_guid) {
        this.property_guid = property_guid;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getDept_guid() {
        return dept_guid;
    }

    public void setDept_guid(String dept_guid) {
        this.dept_guid = dept_guid;
    }

    public String getDsr_guid() {
        return dsr_guid;
    }

    public void setDsr_guid(String dsr_guid) {
        this.dsr_guid = dsr_guid;
    }

    public String getAgency_guid() {
        return agency_guid;
    }

    public void setAgency_guid(String agency_guid) {
        this.agency_guid = agency_guid;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getChannel_guid() {
        return channel_guid;
    }

    public void setChannel_guid(String channel_guid) {
        this.channel_guid = channel_guid;
    }

    public String getMaster() {
        return master;
    }

    public void setMaster(String master) {
        this.master = master;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getVisit_time() {
        return visit_time;
    }

    public void setVisit_time(String visit_time) {
        this.visit_time = visit_time;
    }

    public int getIsvisit() {
        return isvisit;
    }

    public void setIsvisit(int isvisit) {
        this.isvisit = isvisit;
    }

    public String getPrice_set_no() {
        return price_set_no;
    }

    public void setPrice_set_no(String price_set_no) {
        this.price_set_no = price_set_no;
    }

    public String getParent_pricesetno() {
        return parent_pricesetno;
    }

    public void setParent_pricesetno(String parent_pricesetno) {
        this.parent_pricesetno = parent_pricesetno;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCustomer_guid() {
        return customer_guid;
    }

    public void setCustomer_guid(String customer_guid) {
        this.customer_guid = customer_guid;
    }

    public int getModify_flag() {
        return modify_flag;
    }

    public void setModify_flag(int modify_flag) {
        this.modify_flag = modify_flag;
    }

    public int getIsVisitStore() {
        return isVisitStore;
    }

    public void setIsVisitStore(int isVisitStore) {
        this.isVisitStore = isVisitStore;
    }

    public int getIs_Plan() {
        return is_Plan;
    }

    public void setIs_Plan(int is_Plan) {
        this.is_Plan = is_Plan;
    }

    public long getData_time() {
        return data_time;
    }

    public void setData_time(long data_time) {
        this.data_time = data_time;
    }

    public String getSale() {
        return sale;
    }

    public void setSale(String sale) {
        this.sale = sale;
    }

    public float getTax_rate() {
        return tax_rate;
    }

    public void setTax_rate(float tax_rate) {
        this.tax_rate = tax_rate;
    }

    public String getClient_category() {
        return client_category;
    }

    public void setClient_category(String client_category) {
        this.client_category = client_category;
    }

    public String getStore_type_name() {
        return store_type_name;
    }

    public void setStore_type_name(String store_type_name) {
        this.store_type_name = store_type_name;
    }

    public String getTenant_id() {
        return tenant_id;
    }

    public void setTenant_id(String tenant_id) {
        this.tenant_id = tenant_id;
    }

    public String getGeohash() {
        return geohash;
    }

    public void setGeohash(String geohash) {
        this.geohash = geohash;
    }

    public String getRegion_guid() {
        return region_guid;
    }

    public void setRegion_guid(String region_guid) {
        this.region_guid = region_guid;
    }

    /**
     * state_check is set only by the plan queries and by getStoreWithCheckStateByGuid. It keeps
     * today's visit state apart from state, which the category queries fill.
     */
    public int getState_check() {
        return state_check;
    }

    public void setState_check(int state_check) {
        this.state_check = state_check;
    }

    private int store_distance;

    public int getStore_distance() {
        return store_distance;
    }

    public void setStore_distance(int store_distance) {
        this.store_distance = store_distance;
    }
}
