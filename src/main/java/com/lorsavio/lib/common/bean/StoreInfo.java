/*
 * A store record that maps the store_info table through field annotations, plus static helpers
 * that read and write that table and a few related ones through DbQueryHelper. Bulk loading takes
 * two steps: fetchStoreInsertSql builds the statement once, and bindStoreInsertStatement fills it
 * from one JSON object per row, so the column order in the two must stay the same. The visit
 * queries left-join store_info to visit_record, keep only today's date from DateUtil or rows with
 * no record, and return the record's state under the alias state_check. SortByDistance orders
 * stores by that state and then by store_distance, and equals and hashCode use guid alone.
 */
package com.lorsavio.lib.common.bean;

import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.bean.IdName;
import com.lorsavio.database.annotation.DatabaseField;
import com.lorsavio.database.annotation.DatabaseTable;
import com.lorsavio.utils.DateUtil;
import com.lorsavio.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import db.DbQueryHelper;

/**
 * The table name comes from TABNAME, so renaming the table means changing that constant and the
 * SQL strings below that spell store_info out in full.
 */
@DatabaseTable(tableName = StoreInfo.TABNAME)
public class StoreInfo extends BaseStoreInfo implements Serializable{

	private static final long serialVersionUID = -1416279456793617034L;

	public static final String TABNAME="store_info";

	@DatabaseField(columnName="guid")
	private String guid;

	@DatabaseField(columnName="name")
	private String name;

	@DatabaseField(columnName="code")
	private String code;

	@DatabaseField(columnName="property_guid")
	private String property_guid;

	@DatabaseField(columnName="address")
	private String address;

	@DatabaseField(columnName="image")
	private String image;

	@DatabaseField(columnName="lat")
	private String lat;

	@DatabaseField(columnName="lon")
	private String lon;

	@DatabaseField(columnName="dept_guid")
	private String dept_guid;

	@DatabaseField(columnName="dsr_guid")
	private String dsr_guid;

	@DatabaseField(columnName="agency_guid")
	private String agency_guid;

	@DatabaseField(columnName="agency_name")
	private String agency_name;

	@DatabaseField(columnName="remark")
	private String remark;

	@DatabaseField(columnName="channel_guid")
	private String channel_guid;

	@DatabaseField(columnName="master")
	private String master;

	@DatabaseField(columnName="contact")
	private String contact;

	@DatabaseField(columnName="province")
	private String province;

	@DatabaseField(columnName="city")
	private String city;

	@DatabaseField(columnName="county")
	private String county;

	@DatabaseField(columnName="visit_time")
	private String visit_time;

	@DatabaseField(columnName="isvisit")
	private int isvisit;

	@DatabaseField(columnName="price_set_no")
	private String price_set_no;

	@DatabaseField(columnName="parent_pricesetno")
	private String parent_pricesetno;

	@DatabaseField(columnName="status")
	private String status;

	@DatabaseField(columnName="customer_guid")
	private String customer_guid;

	@DatabaseField(columnName="modify_flag")
	private int modify_flag;

	@DatabaseField(columnName="isVisitStore")
	private int isVisitStore;

	@DatabaseField(columnName="data_time")
	private long data_time;

	@DatabaseField(columnName="sale")
	private String sale;

	@DatabaseField(columnName="tax_rate")
	private float tax_rate;

	@DatabaseField(columnName="client_category")
	private String client_category;

	@DatabaseField(columnName="store_type_name")
	private String store_type_name;

	@DatabaseField(columnName="tenant_id")
	private String tenant_id;

	@DatabaseField(columnName="geohash")
	private String geohash;

	@DatabaseField(columnName="region_guid")
	private String region_guid;

	/**
	 * Unlike the fields around it, this one has no column annotation, so it is only filled or read
	 * through its getter and setter.
	 */
	private int is_active;

	/**
	 * No store_info query here writes this column. The visit queries fill it from their computed
	 * alias ifnull(state,0) state_check, and a store with no visit record for the day gets 0.
	 */
	@DatabaseField(columnName="state_check", readOnly = true)
	private int state_check;

	@DatabaseField(columnName="store_type")
	private int store_type;

	@DatabaseField(columnName="prop_str_1")
	private String prop_str_1;

	@DatabaseField(columnName = "store_label")
	private String store_label;

	@DatabaseField(columnName="prop_str_2")
	private String prop_str_2;

	@DatabaseField(columnName = "visit_sort")
	private int visit_sort;

	@DatabaseField(columnName="prop_str_3")
	private String prop_str_3;

	@DatabaseField(columnName="prop_str_4")
	private String prop_str_4;

	@DatabaseField(columnName="line_guid")
	private String line_guid;

	@DatabaseField(columnName="line_name")
	private String line_name;

	@DatabaseField(columnName="create_name")
	private String create_name;

	@DatabaseField(columnName="store_level")
	private String store_level;

	/**
	 * 距离
	 */
	private int store_distance;

	private String store_distance_str;

	/**
	 * Neither this nor modified is copied by copy(), so both stay tied to the instance that set
	 * them.
	 */
	private IdName preOrder;

	private boolean modified;

	/**
	 * Orders stores by visit state, then by distance. A state_check of 1 always sorts first. Other
	 * states then go in ascending order, and ties are broken by the shorter store_distance.
	 * Example: states 2 at 300, 0 at 500 and 1 at 900 sort as the 1, then the 0, then the 2. Two
	 * stores that are both in state 0, at 100 and 50, sort 50 first.
	 */
	public static class SortByDistance implements Comparator<StoreInfo> {

		@Override
		public int compare(StoreInfo store1, StoreInfo store2) {
			int state1 = store1.getState_check();
			int state2 = store2.getState_check();
			// These two checks put state 1 ahead of state 0, which the plain numeric comparison
			// below would place first.
			if(state1 == 1 && state2 != 1){
				return -1;
			}
			if(state2 == 1 && state1 != 1){
				return 1;
			}
			// Here neither state is 1, or both are. Lower states sort earlier, and equal states
			// fall through to the distance comparison.
			if(state1<state2){
				return -1;
			}else if(state1 == state2){
				// store_distance is compared directly rather than by subtraction, so large values
				// cannot overflow into the wrong sign.
				if(store1.getStore_distance()>store2.getStore_distance()){
					return 1;
				}else if(store1.getStore_distance() == store2.getStore_distance()){
					return 0;
				}else{
					return -1;
				}
			}else{
				return 1;
			}
		}

	};

	/**
	 * visit_guid, customer_name, the three counters and visit_tag are only set and read through
	 * accessors. No query in this class and no copy() call touches them.
	 */
	private String visit_guid;

	private String customer_name;

	private int target_num;
	private int visit_num;
	private int actual_num;

	private String visit_tag;

	public  StoreInfo(){
		super();
	}

	public int getIs_active() {
		return is_active;
	}

	public void setIs_active(int is_active) {
		this.is_active = is_active;
	}

	public int getState_check() {
		return state_check;
	}

	public void setState_check(int state_check) {
		this.state_check = state_check;
	}

	public long getData_time() {
		return data_time;
	}

	public void setData_time(long data_time) {
		this.data_time = data_time;
	}

	@Override
	public String getGuid() {
		return guid;
	}

	/**
	 * Copies the persisted columns plus store_distance and is_Plan from info by plain assignment.
	 * Fields left out here, such as is_active, preOrder, modified, visit_guid, the counters and
	 * the label fields, keep this object's own values. info must not be null.
	 */
	public void copy(StoreInfo info){
		this.guid=info.guid;
		this.name=info.name;
		this.code=info.code;
		this.property_guid=info.property_guid;
		this.address=info.address;
		this.image=info.image;
		this.lat=info.lat;
		this.lon=info.lon;
		this.dept_guid=info.dept_guid;
		this.dsr_guid=info.dsr_guid;
		this.agency_guid=info.agency_guid;
		this.agency_name=info.agency_name;
		this.remark=info.remark;
		this.channel_guid=info.channel_guid;
		this.master=info.master;
		this.contact=info.contact;
		this.province=info.province;
		this.city=info.city;
		this.county=info.county;
		this.visit_time=info.visit_time;
		this.isvisit=info.isvisit;
		this.price_set_no=info.price_set_no;
		this.parent_pricesetno=info.parent_pricesetno;
		this.status=info.status;
		this.customer_guid=info.customer_guid;
		this.modify_flag=info.modify_flag;
		this.isVisitStore=info.isVisitStore;
		this.data_time=info.data_time;
		this.sale=info.sale;
		this.tax_rate=info.tax_rate;
		this.client_category=info.client_category;
		this.store_type_name=info.store_type_name;
		this.tenant_id=info.tenant_id;
		this.geohash=info.geohash;
		this.region_guid=info.region_guid;
		this.state_check=info.state_check;
		this.store_distance=info.store_distance;
		this.is_Plan=info.is_Plan;
		this.store_type=info.store_type;
		this.prop_str_1=info.prop_str_1;
		this.store_label=info.store_label;
		this.prop_str_2=info.prop_str_2;
		this.visit_sort=info.visit_sort;
		this.prop_str_3=info.prop_str_3;
		this.prop_str_4=info.prop_str_4;
		this.line_guid=info.line_guid;
		this.line_name=info.line_name;
		this.create_name=info.create_name;
		this.store_level=info.store_level;
	}

	/**
	 * Gets the store row whose guid matches storeid. It uses the same query as getStoreWithGuid
	 * and getStoreWithGuid2.
	 */
	public static StoreInfo getStoreMg(String storeid) {
		String sql = "select * from store_info where guid=?";
		String[] params = {storeid};
		return DbQueryHelper.queryObject(StoreInfo.class,sql,params);
	}


	/**
	 * Binds one JSON row to the statement from fetchStoreInsertSql. Indexes 1 to 46 follow that
	 * statement's column list exactly, so adding a column means changing both places in the same
	 * order. Every value is read with getString and bound as text, the numeric fields included.
	 */
	public static void bindStoreInsertStatement(SQLiteStatement stmt,JSONObject object) {
		// Clearing the bindings first matters because fields missing from the JSON are skipped
		// below. Without this step a reused statement would keep the previous row's value in those
		// slots instead of NULL.
		stmt.clearBindings();
		String guid = object.getString("guid");
		String name = object.getString("name");
		String code = object.getString("code");
		String property_guid = object.getString("property_guid");
		String address = object.getString("address");
		String image = object.getString("image");
		String lat = object.getString("lat");
		String lon = object.getString("lon");
		String dept_guid = object.getString("dept_guid");
		String dsr_guid = object.getString("dsr_guid");
		String agency_guid = object.getString("agency_guid");
		String agency_name = object.getString("agency_name");
		String remark = object.getString("remark");
		String channel_guid = object.getString("channel_guid");
		String master = object.getString("master");
		String contact = object.getString("contact");
		String province = object.getString("province");
		String city = object.getString("city");
		String county = object.getString("county");
		String visit_time = object.getString("visit_time");
		String isvisit = object.getString("isvisit");
		String price_set_no = object.getString("price_set_no");
		String parent_pricesetno = object.getString("parent_pricesetno");
		String status = object.getString("status");
		String customer_guid = object.getString("customer_guid");
		String modify_flag = object.getString("modify_flag");
		String isVisitStore = object.getString("isVisitStore");
		String data_time = object.getString("data_time");
		String sale = object.getString("sale");
		String tax_rate = object.getString("tax_rate");
		String client_category = object.getString("client_category");
		String store_type_name = object.getString("store_type_name");
		String tenant_id = object.getString("tenant_id");
		String geohash = object.getString("geohash");
		String region_guid = object.getString("region_guid");
		String store_type = object.getString("store_type");
		String prop_str_1 = object.getString("prop_str_1");
		String store_label = object.getString("store_label");
		String prop_str_2 = object.getString("prop_str_2");
		String visit_sort = object.getString("visit_sort");
		String prop_str_3 = object.getString("prop_str_3");
		String prop_str_4 = object.getString("prop_str_4");
		String line_guid = object.getString("line_guid");
		String line_name = object.getString("line_name");
		String create_name = object.getString("create_name");
		String store_level = object.getString("store_level");
		// A key that is absent or null leaves its slot unbound, and after clearBindings that
		// inserts SQL NULL.
		if (guid != null) {
			stmt.bindString(1, guid);
		}
		if (name != null) {
			stmt.bindString(2, name);
		}
		if (code != null) {
			stmt.bindString(3, code);
		}
		if (property_guid != null) {
			stmt.bindString(4, property_guid);
		}
		if (address != null) {
			stmt.bindString(5, address);
		}
		if (image != null) {
			stmt.bindString(6, image);
		}
		if (lat != null) {
			stmt.bindString(7, lat);
		}
		if (lon != null) {
			stmt.bindString(8, lon);
		}
		if (dept_guid != null) {
			stmt.bindString(9, dept_guid);
		}
		if (dsr_guid != null) {
			stmt.bindString(10, dsr_guid);
		}
		if (agency_guid != null) {
			stmt.bindString(11, agency_guid);
		}
		if (agency_name != null) {
			stmt.bindString(12, agency_name);
		}
		if (remark != null) {
			stmt.bindString(13, remark);
		}
		if (channel_guid != null) {
			stmt.bindString(14, channel_guid);
		}
		if (master != null) {
			stmt.bindString(15, master);
		}
		if (contact != null) {
			stmt.bindString(16, contact);
		}
		if (province != null) {
			stmt.bindString(17, province);
		}
		if (city != null) {
			stmt.bindString(18, city);
		}
		if (county != null) {
			stmt.bindString(19, county);
		}
		if (visit_time != null) {
			stmt.bindString(20, visit_time);
		}
		if (isvisit != null) {
			stmt.bindString(21, isvisit);
		}
		if (price_set_no != null) {
			stmt.bindString(22, price_set_no);
		}
		if (parent_pricesetno != null) {
			stmt.bindString(23, parent_pricesetno);
		}
		if (status != null) {
			stmt.bindString(24, status);
		}
		if (customer_guid != null) {
			stmt.bindString(25, customer_guid);
		}
		if (modify_flag != null) {
			stmt.bindString(26, modify_flag);
		}
		if (isVisitStore != null) {
			stmt.bindString(27, isVisitStore);
		}
		// data_time is bound as text even though the field is a long. How it is stored then
		// depends on the column's declared type.
		if (data_time != null) {
			stmt.bindString(28, data_time);
		}
		if (sale != null) {
			stmt.bindString(29, sale);
		}
		// tax_rate is likewise bound as the JSON string form of the number.
		if (tax_rate != null) {
			stmt.bindString(30, tax_rate);
		}
		if (client_category != null) {
			stmt.bindString(31, client_category);
		}
		if (store_type_name != null) {
			stmt.bindString(32, store_type_name);
		}
		if (tenant_id != null) {
			stmt.bindString(33, tenant_id);
		}
		if (geohash != null) {
			stmt.bindString(34, geohash);
		}
		if (region_guid != null) {
			stmt.bindString(35, region_guid);
		}
		if (store_type != null) {
			stmt.bindString(36, store_type);
		}
		if (prop_str_1 != null) {
			stmt.bindString(37, prop_str_1);
		}
		if (store_label != null) {
			stmt.bindString(38, store_label);
		}
		if (prop_str_2 != null) {
			stmt.bindString(39, prop_str_2);
		}
		if (visit_sort != null) {
			stmt.bindString(40, visit_sort);
		}
		if (prop_str_3 != null) {
			stmt.bindString(41, prop_str_3);
		}
		if (prop_str_4 != null) {
			stmt.bindString(42, prop_str_4);
		}
		if (line_guid != null) {
			stmt.bindString(43, line_guid);
		}
		if (line_name != null) {
			stmt.bindString(44, line_name);
		}
		if (create_name != null) {
			stmt.bindString(45, create_name);
		}
		if (store_level != null) {
			stmt.bindString(46, store_level);
		}
	}


	/**
	 * Builds the 46-column insert used together with bindStoreInsertStatement. Under SQLite's
	 * insert or replace, a row that collides on a unique key is deleted and the new one is
	 * inserted, so a repeated load overwrites rows instead of failing.
	 */
	public static String fetchStoreInsertSql() {
		return "insert or replace into " + StoreInfo.TABNAME
				+" (guid,name,code,property_guid,address,image,lat,lon,dept_guid,dsr_guid,agency_guid,agency_name,remark,channel_guid,master,contact,province,city,county,visit_time,isvisit,price_set_no,parent_pricesetno,status,customer_guid,modify_flag,isVisitStore,data_time,sale,tax_rate,client_category,store_type_name,tenant_id,geohash,region_guid,store_type,prop_str_1,store_label,prop_str_2,visit_sort,prop_str_3,prop_str_4,line_guid,line_name,create_name,store_level) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
	}
	/**
	 *查询经销商
	 */
	public static List<StoreInfo> getAllDealers(String keyword) {
		// Dealers here are active rows (status 0) with store_type 2. The trailing space lets the
		// optional name filter and the order clause be appended directly.
		String sql = "select * from store_info where status = 0 and store_type = 2 ";
		String[] params = null;
		// An empty or null keyword leaves params null and returns every dealer. Otherwise the name
		// must contain the keyword anywhere, for example "%abc%" for keyword abc.
		if(!TextUtils.isEmpty(keyword)){
			sql += "and name like ? ";
			params = new String[]{"%"+keyword+"%"};
		}
		// COLLATE LOCALIZED is Android's locale-aware collation, so names sort the way the
		// device's language orders them.
		return DbQueryHelper.queryList(StoreInfo.class, sql + "order by name COLLATE LOCALIZED", params);
	}

	/**
	 * Looks up the row by guid and returns its agency_name column, not its name. It returns null
	 * when no row matches or the column is null.
	 */
	public static String getDealerName(String id){
		JSONObject jsonObject = DbQueryHelper.queryJson("select * from store_info where guid = ?", new String[]{id});
		if(jsonObject!=null){
			return jsonObject.getString("agency_name");
		}
		return null;
	}
	@NonNull
	public static  List<StoreInfo> getAllStore(){
		String sql = "select * from store_info";
		return DbQueryHelper.queryList(StoreInfo.class, sql,null);
	}
	/**
	 *查询终端
	 * @return
	 */
	@NonNull
	public static List<StoreInfo> getAll() {
		// The status is passed as the string "0" and compared to the column through SQLite's type
		// affinity.
		String sql = "select * from store_info where status=? order by name COLLATE LOCALIZED";
		String[] params = new String[]{"0"};
		return DbQueryHelper.queryList(StoreInfo.class, sql,params);
	}

	/**
	 * Same query as getAll, but the rows come back as raw JSON objects instead of mapped StoreInfo
	 * instances.
	 */
	public static  List<JSONObject> getAllStoreJson() {

		String sql = "select * from store_info where status=? order by name COLLATE LOCALIZED";
		String[] params = new String[]{"0"};
		return DbQueryHelper.queryJsonList( sql,params);
	}

	/**
	 * Selects active rows whose client_category is DEALER, which is a different test from the
	 * store_type 2 rule used in getAllDealers.
	 */
	public static List<StoreInfo> getAllCustomer() {
		String sql = "select * from store_info where status = 0 and client_category = ? order by name COLLATE LOCALIZED";
		String[] params = new String[]{"DEALER"};
		return DbQueryHelper.queryList(StoreInfo.class, sql,params);
	}

	/**
	 * Matches active stores whose name or code contains filterStore. A null argument is
	 * concatenated as the text null, so the pattern becomes "%null%".
	 */
	public static List<StoreInfo> queryLike(String filterStore){
		String sql="select * from "+StoreInfo.TABNAME+" where (name like ? or code like ?) and status=? order by name COLLATE LOCALIZED";
		String lockey="%"+filterStore+"%";
		String locCode="%"+filterStore+"%";
		String[] params=new String[]{lockey,locCode,"0"};
		return DbQueryHelper.queryList(StoreInfo.class,sql,params);
	}

	/**
	 * Filters only on line_guid, so rows of any status are returned.
	 */
	public static List<StoreInfo> queryByLineId(String lineId){
		String sql ="select * from "+StoreInfo.TABNAME+" where line_guid=?";
		String[] params = new String[]{lineId};
		return DbQueryHelper.queryList(StoreInfo.class,sql,params);
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	@Override
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}

	@Override
	public String getProperty_guid() {
		return property_guid;
	}

	public void setProperty_guid(String property_guid) {
		this.property_guid = property_guid;
	}

	@Override
	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	@Override
	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	@Override
	public String getLon() {
		return lon;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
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

	public String getAgency_name() {
		return agency_name;
	}

	public void setAgency_name(String agency_name) {
		this.agency_name = agency_name;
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

	@Override
	public String getMaster() {
		return master;
	}

	public void setMaster(String master) {
		this.master = master;
	}

	@Override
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

	/**
	 * Always returns an empty string, because this record has no field behind it.
	 */
	@Override
	public String getCapital() {
		return "";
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
		return this.isvisit;
	}

	public void setIsvisit(int isvisit){
		this.isvisit = isvisit;
	}

	public String getPrice_set_no(){
		return this.price_set_no;
	}

	public void setPrice_set_no(String price_set_no){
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


	/**
	 * modify_flag is copied and loaded like the other columns. Nothing in this class reads or
	 * changes it apart from these accessors.
	 */
	public int getModify_flag(){return this.modify_flag;}

	public void setModify_flag(int modify_flag){
		this.modify_flag = modify_flag;
	}

	public int getIsVisitStore() {
		return isVisitStore;
	}

	public void setIsVisitStore(int isVisitStore) {
		this.isVisitStore = isVisitStore;
	}


	/**
	 * Reads the store_property table, which getStoreTypeName also uses to look up a name by guid,
	 * and returns every row as JSON.
	 */
	public static List<JSONObject> getStoreTypeList() {
		String sql = "select * from store_property";
		return DbQueryHelper.queryJsonList(sql,null);
	}

	/**
	 * Inserts only when no row with this guid exists, so an existing row is never overwritten
	 * here. Before inserting it sets status to "1" on the caller's object, which means the
	 * status-0 queries such as getAll will not return the new row.
	 */
	public static void insertStore(StoreInfo storeInfo) {
		if (getStoreWithGuid(storeInfo.guid) == null) {
			storeInfo.status = "1";
			DbQueryHelper.insertObject(storeInfo, 3);
		}
	}

	/**
	 * Returns the single matching row. insertStore relies on the result being null when no row
	 * matches.
	 */
	public static StoreInfo getStoreWithGuid(String guid) {
		String sql = "select * from store_info where guid=?";
		String[] arrayOfString = new String[1];
		arrayOfString[0] = guid;
		return DbQueryHelper.queryObject(StoreInfo.class,sql, arrayOfString);
	}

	public static StoreInfo getStoreWithGuid2(String guid) {
		String sql = "select * from store_info where guid=?";
		String[] params = {guid};
		return DbQueryHelper.queryObject(StoreInfo.class, sql, params);
	}

	/**
	 * 删除终端后返回剩余终端
	 */
	public static List<StoreInfo> delect(String guid) {
		DbQueryHelper.execSql("delete from store_info where guid = ?", new String[]{guid});
		return getAll();
	}


	/**
	 * 获取今日拜访计划
	 */
	public static  List<StoreInfo> getInVisitPlan() {
		// The left join keeps stores with no visit record, and those get visti_date_str NONE and
		// state_check 0. The filter keeps in-plan stores (isVisitStore 1) joined to today's
		// in-plan, unassociated record, or to no record at all. A store whose only record is for
		// another day drops out. SQLite allows the aliases to be used in WHERE.
		String sql = "select t1.*,ifnull(t2.visti_date,'NONE') visti_date_str,ifnull(t2.state,0) state_check from store_info t1 left join visit_record t2 on t1.guid = t2.store_guid "
				+ "where t1.isVisitStore = ? and t1.status=0 and (t2.visit_type=0 or t2.visit_type is null) and (t2.association=0 or t2.association is null) and (visti_date_str = ? or visti_date_str = 'NONE') order by t1.visit_sort,t1.name";
		// The first parameter fills isVisitStore. The second is today's date, which must use the
		// same text format as visti_date for the equality to match.
		String[] params = new String[]{"1",DateUtil.getCurrentDate()};
		return DbQueryHelper.queryList(StoreInfo.class,sql,params);
	}

	/**
	 * 获取计划内拜访终端状态集合
	 *
	 */
	public static void initInPlanStoreStateSet(HashSet<String> todoSet,HashSet<String> finishSet) {
		todoSet.clear();
		finishSet.clear();
		// With no join, a record whose visit_type or association is null still counts as in-plan
		// here, matching the null cases allowed in getInVisitPlan.
		String sql = "select store_guid,ifnull(visti_date,'NONE') visti_date_str,ifnull(state,0) state_check from visit_record where (visit_type=0 or visit_type is null) and (association=0 or association is null) and (visti_date_str = ? or visti_date_str = 'NONE')";
		String[] params = new String[]{DateUtil.getCurrentDate()};
		List<JSONObject> list =  DbQueryHelper.queryJsonList(sql,params);
		for(JSONObject js:list){
			String store_guid = js.getString("store_guid");
			int state_check = js.getIntValue("state_check");
			if(state_check == 1){
				todoSet.add(store_guid);
			}else if(state_check == 2){
				finishSet.add(store_guid);
			}
		}
	}

	/**
	 * 获取今日计划外拜访计划
	 */
	public static  List<StoreInfo> getOutVisitPlan() {

		// Mirrors getInVisitPlan for out-of-plan stores: isVisitStore 0 and visit_type 1. There is
		// no order clause, so the row order is whatever SQLite returns.
		String sql = "select t1.*,ifnull(t2.visti_date,'NONE') visti_date_str,ifnull(t2.state,0) state_check from store_info t1 left join visit_record t2 on t1.guid = t2.store_guid "
				+ "where t1.isVisitStore = ? and t1.status=0 and (t2.visit_type=1 or t2.visit_type is null) and (t2.association=0 or t2.association is null) and (visti_date_str = ? or visti_date_str = 'NONE')";

		String[] params = new String[]{"0",DateUtil.getCurrentDate()};
		return DbQueryHelper.queryList(StoreInfo.class,sql,params);
	}

	/**
	 * 获取计划外拜访终端状态集合
	 *
	 */
	public static void initOutPlanStoreStateSet(HashSet<String> todoSet,HashSet<String> finishSet) {
		todoSet.clear();
		finishSet.clear();
		String sql = "select store_guid,ifnull(visti_date,'NONE') visti_date_str,ifnull(state,0) state_check from visit_record where (visit_type=1 or visit_type is null) and (association=0 or association is null) and (visti_date_str = ? or visti_date_str = 'NONE')";
		String[] params = new String[]{DateUtil.getCurrentDate()};
		List<JSONObject> list =  DbQueryHelper.queryJsonList(sql,params);
		for(JSONObject js:list){
			String store_guid = js.getString("store_guid");
			int state_check = js.getIntValue("state_check");
			if(state_check == 1){
				todoSet.add(store_guid);
			}else if(state_check == 2){
				finishSet.add(store_guid);
			}
		}
	}

	/**
	 * 获取计划外拜访计划(无状态)
	 */
	public static  List<StoreInfo> getOutVisitPlanWithoutState() {
		// Lists active out-of-plan stores straight from store_info, with no visit state, so
		// state_check stays at its default 0.
		String sql = "select * from store_info where isVisitStore = ? and status=0";
		String[] params = new String[]{"0"};
		return DbQueryHelper.queryList(StoreInfo.class,sql,params);
	}

	/**
	 * 获取今日拜访计划(无状态)
	 */
	public static  List<StoreInfo> getInVisitPlanWithoutState() {
		// Lists active in-plan stores in the same visit_sort, then name, order as getInVisitPlan,
		// but without the visit_record join.
		String sql = "select * from store_info where isVisitStore = ? and status=0 order by visit_sort,name";
		String[] params = new String[]{"1"};
		return DbQueryHelper.queryList(StoreInfo.class,sql,params);
	}

	/**
	 * 获取今日已拜访计划（从visit_record里面判断已拜访，不过滤计划内和计划外）
	 */
	public static  List<StoreInfo> getVisitedPlan() {

		// Keeps only stores joined to an unassociated record for today whose state is 2. Filtering
		// on the computed alias drops stores with no record, since their state_check is 0. Neither
		// visit_type nor isVisitStore is checked, so in-plan and out-of-plan visits both appear.
		String sql = "select t1.*,ifnull(t2.visti_date,'NONE') visti_date_str,ifnull(t2.state,0) state_check from store_info t1 left join visit_record t2 on t1.guid = t2.store_guid "
				+ "where t1.status=0 and (t2.association=0 or t2.association is null) and (visti_date_str = ? or visti_date_str = 'NONE') and state_check = 2";

		String[] params = new String[]{DateUtil.getCurrentDate()};
		return DbQueryHelper.queryList(StoreInfo.class,sql,params);
	}

	/**
	 * 获取当前拜访终端
	 */
	public static StoreInfo getStoreWithCheckStateByGuid(String guid, boolean isShare,int visit_type,String visit_empid) {
		// A null employee id becomes an empty string, so no element of the parameter array is
		// null.
		if(visit_empid==null){
			visit_empid="";
		}
		String sql;
		String[] params;
		String visti_date  = DateUtil.getCurrentDate();
		// The shared branch reads visit_record alone, with no join to store_info. It needs
		// association 1 or null and an association_empid equal to visit_empid or null. So an empty
		// visit_empid matches only records whose association_empid is empty or null.
		if(isShare){
			// 查询串门拜访
			sql = "select t2.*,ifnull(t2.visti_date,'NONE') visti_date_str,ifnull(t2.state,0) state_check from visit_record t2 where "
					+ "(t2.association=1 or t2.association is null) and (t2.visit_type=? or t2.visit_type is null) and (t2.association_empid=? or t2.association_empid is null) and (visti_date_str = ? or visti_date_str = 'NONE') and t2.store_guid=?" ;
			// visit_type is turned into a string only because the parameter array holds text. For
			// example, 1 becomes "1".
			String visitTypeStr = visit_type+"";
			params = new String[]{visitTypeStr,visit_empid,visti_date,guid};
		}else{
			// 查询非串门拜访
			sql = "select t1.*,ifnull(t2.visti_date,'NONE') visti_date_str,ifnull(t2.state,0) state_check from store_info t1 left join visit_record t2 on t1.guid = t2.store_guid "
					+ "where t1.status=0 and (t2.association=0 or t2.association is null) and (t2.visit_type=? or t2.visit_type is null) and (visti_date_str = ? or visti_date_str = 'NONE') and t1.guid=?";
			// 0是计划内，visit_type = 0
			// 1是计划外，visit_type = 1
			String visitTypeStr = visit_type+"";
			params = new String[]{visitTypeStr,visti_date,guid};
		}
		// Both branches hand their result to the same single-object query, which maps the selected
		// columns onto StoreInfo.
		return DbQueryHelper.queryObject(StoreInfo.class, sql, params);
	}

	/**
	 * Returns DEALER rows with the state of today's visit record, or 0 when there is none. Unlike
	 * the plan queries, there is no status filter and no check on visit_type or association.
	 */
	public static List<StoreInfo> getDistributorStoreWithState() {
		// 自定义state_check字段
		String sql = "select t1.*,ifnull(t2.state,0) state_check from store_info t1 left join visit_record t2 on t1.guid = t2.store_guid "
				+ "where t1.client_category=? and (t2.visti_date=? or t2.visti_date is null)";

		// The date is compared to visti_date directly here, not through an ifnull alias, so the
		// null check in the SQL is what keeps stores with no record.
		String[] params = new String[]{"DEALER", DateUtil.getCurrentDate()};
		return DbQueryHelper.queryList(StoreInfo.class,sql,params);
	}

	/**
	 * 所有终端
	 * @return
	 */
	public static List<StoreInfo> getTerminalStoreWithState() {

		String sql = "select t1.*,ifnull(t2.state,0) state_check from store_info t1 left join visit_record t2 on t1.guid = t2.store_guid "
				+ "where t1.client_category=? and (t2.visti_date=? or t2.visti_date is null)";

		String[] params = new String[]{"STORE",DateUtil.getCurrentDate()};
		return DbQueryHelper.queryList(StoreInfo.class,sql,params);
	}

	/**
	 *获取拜访状态
	 * @param store_guid
	 * @return
	 */
	public static Integer getStoreStateCheck(String store_guid,int visitType) {
		// 自定义state_check字段
		String date = DateUtil.getCurrentDate();
		String visitTypeStr = visitType+"";
		String sql = "select store_guid,ifnull(visti_date,'NONE') visti_date_str,ifnull(state,0) state_check from visit_record where " +
				"(visit_type=? or visit_type is null) and (association=0 or association is null) and (visti_date_str = ? or visti_date_str = 'NONE') and store_guid=?";
		String[] params = new String[]{visitTypeStr,date,store_guid};
		JSONObject js = DbQueryHelper.queryJson(sql,params);
		if(js==null){
			return null;
		}else{
			// If several records match, the single-row query picks one of them. The SQL sets no
			// order.
			return js.getIntValue("state_check");
		}
	}

	/**
	 * 获取最小拜访时间
	 * @param visit_type_guid
	 * @return
	 */
	public static int getMinVisitDuration(String visit_type_guid) {
		String sql = "select * from storeproperty_cfginfo where guid = ?";
		String[] params = new String[]{visit_type_guid};
		JSONObject js = DbQueryHelper.queryJson(sql,params);
		if(js!=null){
			return js.getIntValue("mintime");
		}
		return 0;
	}

	/**
	 * Counts every row in store_info whatever its status. It returns 0 if the query yields no
	 * result.
	 */
	public static int getStoreSize(){
		String sql = "select count(*) countStr from store_info";
		JSONObject js = DbQueryHelper.queryJson(sql,null);
		if(js!=null){
			return js.getIntValue("countStr");
		}
		return 0;
	}


	public String getType_name() {
		return type_name;
	}

	public void setType_name(String type_name) {
		this.type_name = type_name;
	}

	private String type_name;

	private String payment_remain;
	private int is_Plan;

	private String last_visit_user;

	private long last_visit_time;

	private String display_label;

	private String assist_label;

	private String qualified_label;

	/**
	 * Formats store_distance in metres, capped for display at 2000. For example, 1500 gives
	 * "1500m", 2000 gives "2000m" and 2001 gives ">2000m".
	 */
	public String getDistanceContent() {
		final int max = 2000;
		if ( store_distance <= max) {
			return store_distance + "m";
		} else {
			return ">" + max + "m";
		}
	}

	public String getLast_visit_user() {
		return last_visit_user;
	}

	public void setLast_visit_user(String last_visit_user) {
		this.last_visit_user = last_visit_user;
	}

	public long getLast_visit_time() {
		return last_visit_time;
	}

	public void setLast_visit_time(long last_visit_time) {
		this.last_visit_time = last_visit_time;
	}

	public String getDisplay_label() {
		return display_label;
	}

	public void setDisplay_label(String display_label) {
		this.display_label = display_label;
	}

	public String getAssist_label() {
		return assist_label;
	}

	public void setAssist_label(String assist_label) {
		this.assist_label = assist_label;
	}

	public String getQualified_label() {
		return qualified_label;
	}

	public void setQualified_label(String qualified_label) {
		this.qualified_label = qualified_label;
	}

	public String getVisit_guid() {
		return visit_guid;
	}

	public void setVisit_guid(String visit_guid) {
		this.visit_guid = visit_guid;
	}

	public String getCreate_name() {
		return create_name;
	}

	public void setCreate_name(String create_name) {
		this.create_name = create_name;
	}

	public String getCustomer_guid() {
		return customer_guid;
	}

	public void setCustomer_guid(String customer_guid) {
		this.customer_guid = customer_guid;
	}

	public String getCustomer_name() {
		return customer_name;
	}

	public void setCustomer_name(String customer_name) {
		this.customer_name = customer_name;
	}

	public String getSale() {
		return sale;
	}

	public void setSale(String sale) {
		this.sale = sale;
	}

	public int getTarget_num() {
		return target_num;
	}

	public void setTarget_num(int target_num) {
		this.target_num = target_num;
	}

	public int getVisit_num() {
		return visit_num;
	}

	public void setVisit_num(int visit_num) {
		this.visit_num = visit_num;
	}

	public int getActual_num() {
		return actual_num;
	}

	public void setActual_num(int actual_num) {
		this.actual_num = actual_num;
	}

	public String getClient_category() {
		return client_category;
	}

	public void setClient_category(String client_category) {
		this.client_category = client_category;
	}

	public String getVisit_tag() {
		return visit_tag;
	}

	public void setVisit_tag(String visit_tag) {
		this.visit_tag = visit_tag;
	}

	public float getTax_rate() {
		return tax_rate;
	}

	public void setTax_rate(float tax_rate) {
		this.tax_rate = tax_rate;
	}

	public String getParentPriceSetNoNew() {
		return parentPriceSetNoNew;
	}

	public void setParentPriceSetNoNew(String parentPriceSetNoNew) {
		this.parentPriceSetNoNew = parentPriceSetNoNew;
	}

	private String parentPriceSetNoNew;

	public String getPriceSetNoNew() {
		return priceSetNoNew;
	}

	public void setPriceSetNoNew(String priceSetNoNew) {
		this.priceSetNoNew = priceSetNoNew;
	}

	private String priceSetNoNew;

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

	@Override
	public String getProperty_name() {
		return property_name;
	}

	public void setProperty_name(String property_name) {
		this.property_name = property_name;
	}

	private String property_name;

	@Override
	public String getStore_type_name() {
		return store_type_name;
	}

	public void setStore_type_name(String store_type_name) {
		this.store_type_name = store_type_name;
	}

	public int getIs_Plan() {
		return is_Plan;
	}

	public void setIs_Plan(int is_Plan) {
		this.is_Plan = is_Plan;
	}

	public String getPayment_remain() {
		return payment_remain;
	}

	public void setPayment_remain(String payment_remain) {
		this.payment_remain = payment_remain;
	}

	@Override
	public int  getStore_distance() {
		return store_distance;
	}

	public void setStore_distance(int store_distance) {
		this.store_distance = store_distance;
	}

	public String getStore_distance_str() {
		return store_distance_str;
	}

	public void setStore_distance_str(String store_distance_str) {
		this.store_distance_str = store_distance_str;
	}

	/**
	 * Turns a raw distance in metres into text. Exactly 0 returns "0km" with no decimals. Below
	 * 1000 the value stays in metres: 850 gives 850 to one decimal place plus "m". From 1000
	 * upward it is divided by 1000, so 2345 becomes 2.345, formatted to one decimal place by
	 * StringUtils, plus "km".
	 */
	public static String transDistance(double distance){
		if(distance==0){
			return "0km";
		}
		if(distance<1000){
			return StringUtils.formatDecimalPlaces(distance, 1)+"m";
		}else{
			return StringUtils.formatDecimalPlaces(distance/1000, 1)+"km";
		}
	}

	public IdName getPreOrder() {
		return preOrder;
	}

	public void setPreOrder(IdName preOrder) {
		this.preOrder = preOrder;
	}

	public boolean isModified() {
		return modified;
	}

	public void setModified(boolean modified) {
		this.modified = modified;
	}

	/**
	 * Two instances are equal when both are StoreInfo exactly (subclasses never match) and their
	 * guids are equal, or both guids are null. No other field is compared, so a list can hold only
	 * one store per guid for contains and remove.
	 */
	@Override
	public boolean equals(Object obj) {
		if(this==obj){
			return true;
		}
		if(obj==null){
			return false;
		}
		if(getClass()!=obj.getClass()){
			return false;
		}
		StoreInfo other= (StoreInfo)obj;
		if((this.guid==null)&&(other.guid!=null)){
			return false;
		}else if(this.guid !=null && !guid.equals(other.guid)){
			return false;
		}
		return true;
	}

	/**
	 * The hash depends on guid alone, matching equals. A null guid hashes to 31 × 11 + 0 = 341.
	 */
	@Override
	public int hashCode() {
		final int prime =31;
		int result = 11;
		result = prime*result+(guid == null ? 0 : guid.hashCode());
		return result;
	}
	/**
	 * 获取所有终端的价格设置
	 */
	public static ArrayList<String> getAllPrice_set() {
		ArrayList<String> priceSetNoList = new ArrayList<>() ;
		List<StoreInfo> storeList = getAll();
		if(!storeList.isEmpty()){
			for(StoreInfo s:storeList){
				// contains scans the list, so the cost grows with the number of stores times the
				// number of distinct values.
				if(!priceSetNoList.contains(s.getPrice_set_no())){
					priceSetNoList.add(s.getPrice_set_no());
				}
				if(!priceSetNoList.contains(s.getParent_pricesetno())){
					priceSetNoList.add(s.getParent_pricesetno());
				}
			}
		}
		return priceSetNoList;
	}

	public String getProp_str_1() {
		return prop_str_1;
	}

	public void setProp_str_1(String prop_str_1) {
		this.prop_str_1 = prop_str_1;
	}

	public String getStore_label() {
		return store_label;
	}

	public void setStore_label(String store_label) {
		this.store_label = store_label;
	}

	public int getVisit_sort() {
		return visit_sort;
	}

	public void setVisit_sort(int visit_sort) {
		this.visit_sort = visit_sort;
	}

	public String getProp_str_2() {
		return prop_str_2;
	}

	public void setProp_str_2(String prop_str_2) {
		this.prop_str_2 = prop_str_2;
	}

	public String getProp_str_3() {
		return prop_str_3;
	}

	public void setProp_str_3(String prop_str_3) {
		this.prop_str_3 = prop_str_3;
	}

	public String getProp_str_4() {
		return prop_str_4;
	}

	public void setProp_str_4(String prop_str_4) {
		this.prop_str_4 = prop_str_4;
	}

	@Override
	public String getLine_guid() {
		return line_guid;
	}

	public void setLine_guid(String line_guid) {
		this.line_guid = line_guid;
	}

	public String getLine_name() {
		return line_name;
	}

	public void setLine_name(String line_name) {
		this.line_name = line_name;
	}


	/**
	 * Returns the name of the channel_type row for this store's channel_guid. It returns an empty
	 * string when the store has no channel guid, no row matches, or the name is empty, never null.
	 */
	public static String getStoreChannelName(StoreInfo storeInfo){
		String channelName = "";
		if(!TextUtils.isEmpty(storeInfo.getChannel_guid())){
			String sql = "select * from channel_type where guid=?";
			String[] params = new String[]{storeInfo.getChannel_guid()};
			Map<String,Object> map = DbQueryHelper.queryMap(sql, params);
			if(map!=null){
				String name = (String)map.get("name");
				if(!TextUtils.isEmpty(name)){
					channelName = name;
				}
			}
		}
		return channelName;
	}

	/**
	 * Same lookup against store_property through property_guid, with the same empty-string
	 * fallback in each case.
	 */
	public static String getStoreTypeName(StoreInfo storeInfo){
		String stateTypeName = "";
		if(!TextUtils.isEmpty(storeInfo.getProperty_guid())){
			String sql = "select * from store_property where guid=?";
			String[] params = new String[]{storeInfo.getProperty_guid()};
			Map<String,Object> map = DbQueryHelper.queryMap(sql, params);
			if(map!=null){
				String name = (String)map.get("name");
				if(!TextUtils.isEmpty(name)){
					stateTypeName = name;
				}
			}
		}
		return stateTypeName;
	}

	/**
	 * Picks the first active store by name. When limit is 1 any store type may be picked, and for
	 * any other value only store_type 2. The SQL limit is always 1, whatever the argument.
	 */
	public static StoreInfo getDefaultInfo(int limit) {
		String sql = "";
		if (limit == 1) {
			sql = "select * from "+StoreInfo.TABNAME+" where status = 0 ";
		}else{
			sql = "select * from "+StoreInfo.TABNAME+" where status = 0 and store_type = 2 ";
		}
		// The order clause is added after either branch, which is why both base queries end with a
		// space.
		return DbQueryHelper.queryObject(StoreInfo.class, sql+"order by name limit 1 offset 0",null);
	}

	public int getStore_type() {
		return store_type;
	}

	public void setStore_type(int store_type) {
		this.store_type = store_type;
	}

	@Override
	public String getStore_level() {
		return store_level;
	}

	public void setStore_level(String store_level) {
		this.store_level = store_level;
	}

	/**
	 * Always returns null, because this record has no field behind it.
	 */
	@Override
	public String getSale_time() {
		return null;
	}
}
