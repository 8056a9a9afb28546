/*
 * Maps one row of the distributor_info table onto a BaseStoreInfo, so it inherits the static
 * visit-state helpers and fills the abstract accessors. Fields marked @DatabaseField name their
 * columns; unannotated fields such as visit_tag, target_num or payment_remain have no column
 * mapping here and are set through their setters. getDistributorWithGuid loads a row by guid, copy
 * transfers every mapped column onto an existing instance, and equals and hashCode both depend on
 * guid alone, so instances behave as one key in sets and maps whenever their guids match.
 */
package com.lorsavio.lib.common.bean;

import com.lorsavio.database.annotation.DatabaseField;
import com.lorsavio.database.annotation.DatabaseTable;

import java.io.Serializable;

import db.DbQueryHelper;

/**
 * The table name comes from TABNAME, which getDistributorWithGuid also spells out literally in its
 * SQL.
 */
@DatabaseTable(tableName = DistributorInfo.TABNAME)
public class DistributorInfo extends BaseStoreInfo implements Serializable {
    /**
     * Fixed serial version keeps Serializable instances readable across builds that change fields.
     */
    private static final long serialVersionUID = 1983829876181240705L;
    public static final String TABNAME="distributor_info";
    /**
     * Fixed value: distributor rows carry no capital column, so callers always get an empty
     * string.
     */
    public String getCapital(){
        return "";
    }
    /**
     * Returns null rather than "", so callers of getSale_time must handle null for this type.
     */
    public String getSale_time(){
        return null;
    }

    public int getVisit_sort() {
        return visit_sort;
    }

    public void setVisit_sort(int visit_sort) {
        this.visit_sort = visit_sort;
    }

    public String getVisit_tag() {
        return visit_tag;
    }

    public void setVisit_tag(String visit_tag) {
        this.visit_tag = visit_tag;
    }

    public int getIsVisitStore() {
        return isVisitStore;
    }

    public void setIsVisitStore(int isVisitStore) {
        this.isVisitStore = isVisitStore;
    }

    /**
     * Mapped column; copy transfers it.
     */
    @DatabaseField(columnName="visit_sort")
    private int visit_sort;
    /**
     * No column annotation; copy leaves it unchanged on the target.
     */
    private String visit_tag;
    /**
     * Selects by guid and maps the row through DbQueryHelper.queryObject with this class, which
     * uses the public no-argument constructor declared below.
     */
    public static DistributorInfo getDistributorWithGuid(String guid){
        return DbQueryHelper.queryObject(DistributorInfo.class,"select * from distributor_info where guid=?",new String[]{guid});
    }
    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    /**
     * Unannotated and not transferred by copy.
     */
    private String type_name;

    public int getIs_active() {
        return is_active;
    }

    public void setIs_active(int is_active) {
        this.is_active = is_active;
    }
    /**
     * Mapped column; copy transfers it.
     */
    @DatabaseField(columnName="store_label")
    private String store_label;

    public int getStore_type() {
        return store_type;
    }

    public void setStore_type(int store_type) {
        this.store_type = store_type;
    }

    /**
     * Mapped as an int column; store_type_name holds the separate text column.
     */
    @DatabaseField(columnName="store_type")
    private int store_type;

    public String getStore_type_name() {
        return store_type_name;
    }

    public void setStore_type_name(String store_type_name) {
        this.store_type_name = store_type_name;
    }

    public int getTarget_num() {
        return target_num;
    }

    public void setTarget_num(int target_num) {
        this.target_num = target_num;
    }

    public int getActual_num() {
        return actual_num;
    }

    public void setActual_num(int actual_num) {
        this.actual_num = actual_num;
    }

    /**
     * Target and actual counts carry no column mapping and copy leaves both untouched.
     */
    private int target_num;
    private int actual_num;

    public String getStore_distance_str() {
        return store_distance_str;
    }

    public void setStore_distance_str(String store_distance_str) {
        this.store_distance_str = store_distance_str;
    }

    /**
     * Unannotated display text set by callers; getDistanceContent builds its text from
     * store_distance instead, so the two can differ. is_active is likewise unmapped and not
     * copied.
     */
    private String store_distance_str;
    private int is_active;


    public boolean isModified() {
        return modified;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }

    @DatabaseField(columnName="client_category")
    private  String client_category; //终端类型

    @DatabaseField(columnName="agency_guid")
    private  String agency_guid;       //经销商guid

    @DatabaseField(columnName="agency_name")
    private  String agency_name;       //经销商名称

    public  String getAgency_guid() {
        return agency_guid;
    }

    public void setAgency_guid(String agency_guid) {
        this.agency_guid = agency_guid;
    }

    public  String getAgency_name() {
        return agency_name;
    }

    public void setAgency_name( String agency_name) {
        this.agency_name = agency_name;
    }


    public  String getClient_category() {
        return client_category;
    }

    public void setClient_category(String client_category) {
        this.client_category = client_category;
    }

    /**
     * Unmapped and not copied, so a copy target keeps its own flag.
     */
    private boolean modified;   //客户信息是否被修改过



    /**
     * Unmapped but copied, unlike most other unannotated fields.
     */
    private int is_Plan;

    public int getIs_Plan() {
        return is_Plan;
    }

    public void setIs_Plan(int is_Plan) {
        this.is_Plan = is_Plan;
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

    /**
     * Returned by the abstract getStore_level contract and copied by copy.
     */
    @DatabaseField(columnName="store_level")
    private String store_level;

    /**
     * Identity key for equals and hashCode.
     */
    public String getGuid(){
        return guid;
    }

    @Override
    public String getLine_guid(){
        return line_guid;
    }


    /**
     * Unannotated field filled by setStore_distance; copy does transfer it.
     */
    @Override
    public int getStore_distance(){
        return store_distance;
    }

    /**
     * Caps the displayed distance at 2000 with an "m" suffix: 1500 gives "1500m", 2000 gives
     * "2000m", 2001 or more gives ">2000m"; values below zero pass through, e.g. -1 gives "-1m".
     */
    public String getDistanceContent(){
        String ret;
        if(store_distance<=2000){
            ret=store_distance+"m";
        }else{
            ret=">"+2000+"m";
        }
        return ret;
    }

    public String getStore_level() {
        return store_level;
    }

    public void setStore_level(String store_level) {
        this.store_level = store_level;
    }


    public  String getProperty_name() {
        return property_name;
    }

    public void setProperty_name(String property_name) {
        this.property_name = property_name;
    }

    public  String getContact() {
        return contact;
    }

    public  String getLat() {
        return lat;
    }

    public  String getLon() {
        return lon;
    }

    public  String getMaster() {
        return master;
    }

    public  String getAddress() {
        return address;
    }

    public  String getProperty_guid() {
        return property_guid;
    }


    public  String getCode(){
        return code;
    }

    public  String getName(){
        return name;
    }

    public  void setCode(String s){
        code=s;
    }
    public  void setName(String s){
        name=s;
    }

    public void setStore_distance(int d){
        store_distance=d;
    }

    /**
     * Primary identity of the record; equals and hashCode read only this field.
     */
    @DatabaseField(columnName = "guid")
    private String guid;

    @DatabaseField(columnName = "code")
    private String code;

    @DatabaseField(columnName = "name")
    private String name;

    /**
     * Label fields assist_label, qualified_label and display_label are unmapped and not copied.
     */
    private String assist_label;

    /**
     * Unmapped distance read by getStore_distance and getDistanceContent; it starts at 0.
     */
    private int store_distance;

    /**
     * Unannotated yet copy leaves it unchanged.
     */
    private String property_name;

    public String getRegion_guid() {
        return region_guid;
    }

    public void setRegion_guid(String region_guid) {
        this.region_guid = region_guid;
    }

    /**
     * Mapped and copied.
     */
    @DatabaseField(columnName = "region_guid")
    private String region_guid;


    public String getAssist_label() {
        return assist_label;
    }

    public void setAssist_label(String assist_label) {
        this.assist_label = assist_label;
    }

    private String qualified_label;

    public String getQualified_label() {
        return qualified_label;
    }

    public void setQualified_label(String qualified_label) {
        this.qualified_label = qualified_label;
    }

    private String display_label;

    public String getDisplay_label() {
        return display_label;
    }

    public String getStore_label() {
        return store_label;
    }

    public void setStore_label(String store_label) {
        this.store_label = store_label;
    }

    public void setDisplay_label(String display_label) {
        this.display_label = display_label;
    }

    @DatabaseField(columnName = "property_guid")
    private String property_guid;

    @DatabaseField(columnName = "address")
    private String address;

    /**
     * Image column kept as a string; copy transfers it.
     */
    @DatabaseField(columnName = "image")
    private String image;

    /**
     * Coordinates stay strings so isLocateValid can validate the raw text through GeoUtil.
     */
    @DatabaseField(columnName = "lat")
    private String lat;

    @DatabaseField(columnName = "lon")
    private String lon;

    /**
     * Department and representative guids, both mapped and copied.
     */
    @DatabaseField(columnName = "dept_guid")
    private String dept_guid;

    @DatabaseField(columnName = "dsr_guid")
    private String dsr_guid;

    @DatabaseField(columnName = "remark")
    private String remark;

    @DatabaseField(columnName = "channel_guid")
    private String channel_guid;

    @DatabaseField(columnName = "store_type_name")
    private String store_type_name;

    @DatabaseField(columnName = "master")
    private String master;

    @DatabaseField(columnName = "contact")
    private String contact;

    @DatabaseField(columnName = "province")
    private String province;
    @DatabaseField(columnName = "city")
    private String city;
    @DatabaseField(columnName = "county")
    private String county;

    /**
     * Visit time text and the integer isvisit column are both mapped and copied.
     */
    @DatabaseField(columnName = "visit_time")
    private String visit_time;

    @DatabaseField(columnName = "isvisit")
    private int isvisit;

    @DatabaseField(columnName = "status")
    private String status;
    /**
     * Line fields back the abstract getLine_guid.
     */
    @DatabaseField(columnName = "line_guid")
    private String line_guid;
    @DatabaseField(columnName = "line_name")
    private String line_name;
    /**
     * Price set numbers are mapped here; priceSetNoNew and parentPriceSetNoNew further down are
     * separate unmapped fields.
     */
    @DatabaseField(columnName = "price_set_no")
    private String price_set_no;
    @DatabaseField(columnName = "modify_flag")
    private int modify_flag;  //标识是否被修改过
    @DatabaseField(columnName = "parent_pricesetno")
    private String parent_pricesetno;

    @DatabaseField(columnName = "customer_guid")
    private String customer_guid;

    @DatabaseField(columnName = "isVisitStore")
    private int isVisitStore;  //标识是否是拜访

    /**
     * Stored as a long, unlike the string-typed time fields above.
     */
    @DatabaseField(columnName = "data_time")
    private long data_time;

    @DatabaseField(columnName = "sale")
    private String sale;


    /**
     * Mapped text column, copied by copy.
     */
    @DatabaseField(columnName = "geohash")
    private String geohash;

    /**
     * Stored as a float.
     */
    @DatabaseField(columnName = "tax_rate")
    private float tax_rate;

    /**
     * Mapped and copied with the other columns.
     */
    @DatabaseField(columnName = "tenant_id")
    private String tenant_id;
    /**
     * Marked readOnly in its column mapping; copy still transfers it between instances.
     */
    @DatabaseField(columnName = "state_check", readOnly = true)
    private int state_check;

    public String getCreate_name() {
        return create_name;
    }

    public void setCreate_name(String create_name) {
        this.create_name = create_name;
    }

    @DatabaseField(columnName = "create_name")
    private String create_name;

    /**
     * Four generic string columns, each mapped and copied.
     */
    @DatabaseField(columnName = "prop_str_1")
    private String prop_str_1;

    @DatabaseField(columnName = "prop_str_2")
    private String prop_str_2;

    @DatabaseField(columnName = "prop_str_3")
    private String prop_str_3;

    @DatabaseField(columnName = "prop_str_4")
    private String prop_str_4;

    public float getTax_rate() {
        return tax_rate;
    }

    public void setTax_rate(float tax_rate) {
        this.tax_rate = tax_rate;
    }

    /**
     * Public no-argument constructor; fields start at Java defaults (null, 0, false, 0.0f).
     */
    public DistributorInfo(){

    }

    public String getGeohash() {
        return geohash;
    }

    public void setGeohash(String geohash) {
        this.geohash = geohash;
    }

    public String getTenant_id() {
        return tenant_id;
    }

    public void setTenant_id(String tenant_id) {
        this.tenant_id = tenant_id;
    }

    public String getSale() {
        return sale;
    }

    public void setSale(String sale) {
        this.sale = sale;
    }

    public long getData_time() {
        return data_time;
    }

    public void setData_time(long data_time) {
        this.data_time = data_time;
    }

    public String getCustomer_guid() {
        return customer_guid;
    }

    public void setCustomer_guid(String customer_guid) {
        this.customer_guid = customer_guid;
    }

    public void copy(DistributorInfo from){
        guid=from.guid;
        name=from.name;
        code=from.code;
        property_guid =from.property_guid;
        address =from.address;
        image =from.image;
        lat =from.lat;
        lon =from.lon;
        dept_guid=from.dept_guid;
        dsr_guid=from.dsr_guid;
        agency_guid=from.agency_guid;
        agency_name=from.agency_name;
        remark=from.remark;
        channel_guid=from.channel_guid;
        master=from.master;
        contact=from.contact;
        province=from.province;
        city=from.city;
        county=from.county;
        visit_time=from.visit_time;
        isvisit=from.isvisit;
        price_set_no=from.price_set_no;
        parent_pricesetno=from.parent_pricesetno;
        status=from.status;
        customer_guid=from.customer_guid;
        modify_flag=from.modify_flag;
        isVisitStore=from.isVisitStore;
        data_time=from.data_time;
        sale=from.sale;
        tax_rate=from.tax_rate;
        client_category =from.client_category;
        store_type_name=from.store_type_name;
        tenant_id=from.tenant_id;
        geohash=from.geohash;
        region_guid=from.region_guid;
        state_check=from.state_check;
        store_distance=from.store_distance;
        is_Plan=from.is_Plan;
        store_type=from.store_type;
        prop_str_1=from.prop_str_1;
        store_label=from.store_label;
        prop_str_2=from.prop_str_2;
        visit_sort=from.visit_sort;
        prop_str_3=from.prop_str_3;
        prop_str_4=from.prop_str_4;
        line_guid=from.line_guid;
        line_name=from.line_name;
        create_name=from.create_name;
        store_level= from.store_level;
    }

    /**
     * Same class and equal guid means equal: two instances with null guid compare equal, and one
     * null with one non-null compare unequal in both directions.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        DistributorInfo other = (DistributorInfo) obj;
        if (guid == null && other.guid != null) {
            return false;
        } else if (guid != null && !guid.equals(other.guid))
            return false;
        return true;
    }

    public int getModify_flag() {
        return modify_flag;
    }

    public void setModify_flag(int modify_flag) {
        this.modify_flag = modify_flag;
    }

    public String getParentPriceSetNoNew() {
        return parentPriceSetNoNew;
    }

    public void setParentPriceSetNoNew(String parentPriceSetNoNew) {
        this.parentPriceSetNoNew = parentPriceSetNoNew;
    }

    public String getPriceSetNoNew() {
        return priceSetNoNew;
    }

    public void setPriceSetNoNew(String priceSetNoNew) {
        this.priceSetNoNew = priceSetNoNew;
    }

    /**
     * Unmapped values kept apart from the mapped price_set_no and parent_pricesetno; copy leaves
     * them alone.
     */
    private String parentPriceSetNoNew;
    private String priceSetNoNew;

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

    public void setLine_guid(String line_guid) {
        this.line_guid = line_guid;
    }

    public String getLine_name() {
        return line_name;
    }

    public void setLine_name(String line_name) {
        this.line_name = line_name;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setProperty_guid(String property_guid) {
        this.property_guid = property_guid;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPayment_remain() {
        return payment_remain;
    }

    public void setPayment_remain(String payment_remain) {
        this.payment_remain = payment_remain;
    }

    /**
     * Unmapped and not copied.
     */
    private String payment_remain;


    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLat(String lat) {
        this.lat = lat;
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

    public void setMaster(String master) {
        this.master = master;
    }

    public void setContact(String contact) {
        this.contact = contact;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Seeds 11 and folds in the guid hash, so two instances equal by guid always share a hash; a
     * null guid gives 31 * 11 = 341.
     */
    @Override
    public int hashCode() {
        int hashCode=11;
        hashCode = 31 * hashCode + (guid == null ? 0 : guid.hashCode());
        return hashCode;
    }

    public int getState_check() {
        return state_check;
    }

    public void setState_check(int state_check) {
        this.state_check = state_check;
    }

    public String getProp_str_1() {
        return prop_str_1;
    }

    public void setProp_str_1(String prop_str_1) {
        this.prop_str_1 = prop_str_1;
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

    /**
     * Unmapped and not copied.
     */
    private String visit_guid;

    public String getVisit_guid() {
        return visit_guid;
    }

    public void setVisit_guid(String visit_guid) {
        this.visit_guid = visit_guid;
    }


}
