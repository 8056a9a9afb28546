/*
 * Builds the store-collection form definition. createForm reads the stored
 * "mobile_store_properties" JSON to find a company code, sets the Form's config, title, submit
 * path and before/after action codes, and fills it with the single section that getLocSection
 * builds. getLocSection adds rows in display order: location, photo, name, selectors, owner and
 * contact, then extension fields. It branches on whether the company code is "shj", which adds
 * three selectors and a distributor picker, drops the store-level row and makes several rows
 * optional. The autoStoreCode field is read by both methods, so the config code and the presence
 * of a manual code row always agree.
 */
package com.lorsavio.brivolio.project.hgjt.formcreator;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.brivolio.action.MdcjAction;
import com.lorsavio.brivolio.project.mzjy.activity.MzjyVendorSelectActivity;
import com.lorsavio.lib.form.Form;
import com.lorsavio.lib.form.ICreateForm;
import com.lorsavio.lib.form.SectionInfo;
import com.lorsavio.lib.form.row.Row;
import com.lorsavio.lib.form.row.SelectRow;
import com.lorsavio.lib.form.rowinfo.ExpandSelectViewRowInfo;
import com.lorsavio.lib.form.rowinfo.HiddenFormRowInfo;
import com.lorsavio.lib.form.rowinfo.LocateViewRowInfo;
import com.lorsavio.lib.form.rowinfo.PhotoTakeRowInfo;
import com.lorsavio.lib.form.rowinfo.SelectViewRowInfo;
import com.lorsavio.lib.form.rowinfo.TextEditRowInfo;
import com.lorsavio.lib.form.rowinfo.TextViewRowInfo;
import com.lorsavio.lib.form.rowinfo.TreeSelectViewRowInfo;
import com.lorsavio.lib.form.validator.ValidateInfo;
import com.lorsavio.lib.form.validator.ValidateType;
import com.lorsavio.lib.form.view.FormView;

import form.FormRow;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Every createForm call builds a new Form, a new section list and new row objects, so forms built
 * by separate calls share no rows; the only instance state is autoStoreCode.
 */
public class HgjtAddStoreFormCreator implements ICreateForm{

	private static final long serialVersionUID = -1124176266643663569L;
	/**
	 * Nothing in this class assigns this field, so as shown it stays true: config code "mdcj" is
	 * used and no manual store-code row is added.
	 */
	private boolean autoStoreCode=true;
    /**
     * Returns a list holding exactly one section, with rows shown in the order they are added.
     * companyCode may be null (createForm passes null when no properties are stored); every
     * "shj".equals check is then false and the non-shj layout is built.
     */
    private List<SectionInfo> getLocSection(String companyCode)
    {
            List<SectionInfo> sectionList =new ArrayList<SectionInfo>();
            //定位信息
            SectionInfo sectionInfo = new SectionInfo();
            sectionList.add(sectionInfo);
           
            // The location row writes its result under the lat, lon, address and geohash keys. It
            // is required and locates automatically, so a failed fix blocks submission and shows
            // the empty message instead.
            LocateViewRowInfo locationRowInfo=new LocateViewRowInfo();
            locationRowInfo.setKey("locate");
            locationRowInfo.setLatKey("lat");
            locationRowInfo.setLngKey("lon");
            locationRowInfo.setAddrKey("address");
            locationRowInfo.setProvinceKey("true");
            locationRowInfo.setRequired(true);
            locationRowInfo.setEmptyMsg("定位失败，请检查网络状态或定位权限");
            locationRowInfo.setAutoLocate(true);
            locationRowInfo.setShowMap(true);
            locationRowInfo.setSubmitDetail(false);
            locationRowInfo.setInsertGeohashKey("geohash");
            sectionInfo.addRowInfo(locationRowInfo);
           
            // The photo is optional and limited to one picture.
            PhotoTakeRowInfo photoTakeRowInfo=new PhotoTakeRowInfo();
            photoTakeRowInfo.setRequired(false);
            photoTakeRowInfo.setKey("image");
            photoTakeRowInfo.setLabel("门店照片");
            photoTakeRowInfo.setMaxPicCount(1);
            photoTakeRowInfo.setShowSegment(true);
            sectionInfo.addRowInfo(photoTakeRowInfo);
           
            TextEditRowInfo jMTextEditRowInfo = new TextEditRowInfo();
            jMTextEditRowInfo.setEmptyMsg("请输入门店名称！");
            jMTextEditRowInfo.setRequired(true);
            jMTextEditRowInfo.setHint("请输入门店名称");
            jMTextEditRowInfo.setKey("name");
            jMTextEditRowInfo.setLabel("门店名称:");
            // The length validator compares the typed text with the value using "<=", so a
            // 20-character name passes and a 21-character name is rejected with the message.
            ValidateInfo validateInfo = new ValidateInfo();
            validateInfo.setMessage("门店名称长度不能大于20！");
            ValidateType type=ValidateType.EditLength;
            validateInfo.setType(type);
            validateInfo.setValue("20");
            validateInfo.setOperation("<=");
            jMTextEditRowInfo.addValidateInfo(validateInfo);
            sectionInfo.addRowInfo(jMTextEditRowInfo);
           
            // For "shj" three required selectors fill prop_str_2 to prop_str_4 from their own
            // tables, storing the guid and showing the name; both first-item and last-item
            // preselection are turned off.
            if("shj".equals(companyCode)){
            	SelectViewRowInfo priceMatch = new SelectViewRowInfo();
            	 priceMatch.setShowLastData(false);
            	 priceMatch.setShowFirstData(false);
                 priceMatch.setRequired(true);
                 priceMatch.setEmptyMsg("请选择管理归属！");
                 priceMatch.setKey("prop_str_2");
                 priceMatch.setHint("请选择管理归属");
                 priceMatch.setLabel("管理归属:");
                 priceMatch.setIdKey("guid");
                 priceMatch.setSearchHint("请输入名称");
                 priceMatch.setTitle("管理归属");
                 priceMatch.setNameKey("name");
                 priceMatch.setTableName("shj_01FCA175117F3FCBE060A8C0DA005534");
                 sectionInfo.addRowInfo(priceMatch);
            	
            	
            	// This "所属系统" row (key prop_str_3) is the one whose selected map the store-type
            	// click listener below reads through getRowMap to take its guid, so its key must
            	// stay in step with that listener.
            	SelectViewRowInfo spuTypeRowInfo = new SelectViewRowInfo();
            	spuTypeRowInfo.setShowLastData(false);
            	spuTypeRowInfo.setShowFirstData(false);
	           	 spuTypeRowInfo.setRequired(true);
	           	 spuTypeRowInfo.setEmptyMsg("请选择所属系统！");
	           	 spuTypeRowInfo.setKey("prop_str_3");
	           	 spuTypeRowInfo.setHint("请选择所属系统");
	           	 spuTypeRowInfo.setLabel("所属系统:");
	           	 spuTypeRowInfo.setIdKey("guid");
	           	 spuTypeRowInfo.setSearchHint("请输入名称");
	           	 spuTypeRowInfo.setTitle("所属系统");
	           	 spuTypeRowInfo.setNameKey("name");
	           	 spuTypeRowInfo.setTableName("shj_01FCA17511803FCBE060A8C0DA005534");
	           	 spuTypeRowInfo.setGetDetail(true);
	           	 sectionInfo.addRowInfo(spuTypeRowInfo);
	           	 
	           	 SelectViewRowInfo spuType = new SelectViewRowInfo();
	           	spuType.setShowLastData(false);
	           	spuType.setShowFirstData(false);
	         	 spuType.setRequired(true);
	         	 spuType.setEmptyMsg("请选择业态！");
	         	 spuType.setKey("prop_str_4");
	         	 spuType.setHint("请选择业态");
	         	 spuType.setLabel("业态:");
	         	 spuType.setIdKey("guid");
	         	 spuType.setSearchHint("请输入名称");
	         	 spuType.setTitle("业态");
	         	 spuType.setNameKey("name");
	         	 spuType.setTableName("shj_01FCA17511813FCBE060A8C0DA005534");
	         	 sectionInfo.addRowInfo(spuType);
            }
           
          
            // A typed store code is asked for only when automatic codes are off; it is required
            // and must be at most 12 characters.
            if(!autoStoreCode){
            	 TextEditRowInfo jMTextEditRowInfo2 = new TextEditRowInfo();
            	 jMTextEditRowInfo2.setEmptyMsg("请输入门店编码！");
            	 jMTextEditRowInfo2.setRequired(true);
            	 jMTextEditRowInfo2.setKey("code");
            	 jMTextEditRowInfo2.setLabel("门店编码:");
            	 jMTextEditRowInfo2.setHint("请输入门店编码");
            	 ValidateInfo validateInfo2 = new ValidateInfo();
                 validateInfo2.setMessage("门店编码长度不能大于12！");
                 ValidateType type2=ValidateType.EditLength;
                 validateInfo2.setType(type2);
                 validateInfo2.setValue("12");
                 validateInfo2.setOperation("<=");
                 jMTextEditRowInfo2.addValidateInfo(validateInfo2);
                 sectionInfo.addRowInfo(jMTextEditRowInfo2);
            }
           
           
            // Both values are read once, when the section is built. The click listener below
            // captures them, so a form that already exists keeps the province and level it was
            // built with. A missing deptLevel reads as 0.
            String provinceName=DbEditor.INSTANCE.getString("provinceName", "");
        	int deptLevel=DbEditor.INSTANCE.getInt("deptLevel", 0);
        	
            // For "shj" both preselection flags are off; for other companies only the last-used
            // value is shown.
            SelectViewRowInfo selectViewRowInfo = new SelectViewRowInfo();
            if("shj".equals(companyCode)) {
            	 selectViewRowInfo.setShowLastData(false);
                 selectViewRowInfo.setShowFirstData(false);
            }else {
            	 selectViewRowInfo.setShowLastData(true);
            }
           
            selectViewRowInfo.setRequired(true);
            selectViewRowInfo.setEmptyMsg("请选择门店类型！");
            selectViewRowInfo.setKey("property_guid");
            selectViewRowInfo.setHint("请选择门店类型");
            selectViewRowInfo.setLabel("门店类型:");
            selectViewRowInfo.setIdKey("guid");
            selectViewRowInfo.setSearchHint("请输入类型名称");
            selectViewRowInfo.setTitle("门店类型");
            selectViewRowInfo.setNameKey("name");
            selectViewRowInfo.setTableName("store_property");
            selectViewRowInfo.setTableName2("shj_2FA4F8C60271F7D5E060A8C0DA00723B");
            selectViewRowInfo.setOrderBy("code asc");
            // A department level above 2 restricts store types to names containing the stored
            // province name. For example, level 3 with province P gives the condition name like
            // '%P%'. Levels 0 to 2 leave the list unfiltered.
            if(deptLevel>2){
            	selectViewRowInfo.setCondition("name like '%"+provinceName+"%'");
            }
            sectionInfo.addRowInfo(selectViewRowInfo);
            
            // For "shj", tapping store type does not open the list directly. The listener first
            // needs a choice in prop_str_3; without one it shows a toast and returns, and no list
            // opens.
            if("shj".equals(companyCode)) {
            	selectViewRowInfo.setItemClickListner(new Row.OnFormItemClickListner() {
    				
    				private static final long serialVersionUID = 3518845729589630911L;

    				@Override
    				public void onClick(Context ctx, FormRow item, FormView form) {
    					Map<String,Object>map=form.getRowMap("prop_str_3");
    					if(map==null){
    						 CommonTools.showErrorToast(ctx,"请选择所属系统！");
    						 return;
    					}
    					String guid=(String) map.get("guid");
    					// Selecting the guid "999991" in prop_str_3 clears the row's second table
    					// name; any other guid sets the same second table again, so a previous
    					// click's choice never carries over.
    					if("999991".equals(guid)){
    						((SelectRow) item).setTableName2(null);
    					}else{
    						((SelectRow) item).setTableName2("shj_2FA4F8C60271F7D5E060A8C0DA00723B");
    					}
    					// The chosen guid becomes a code prefix: guid "12" gives code like '12%'.
    					// Above level 2 the province filter is added to the first condition and
    					// used alone as the second. At lower levels the second condition is
    					// cleared. All settings are made before openSelectActivity, which is what
    					// makes them apply to the list that opens.
    					if(deptLevel>2){
    						((SelectRow) item).setCondition("name like '%"+provinceName+"%' and code like '"+guid+"%'");
                			((SelectRow) item).setCondition2("name like '%"+provinceName+"%'");
                        }else{
                        	((SelectRow) item).setCondition("code like '"+guid+"%'");
                        	((SelectRow) item).setCondition2(null);
                        }
                        ((SelectRow) item).openSelectActivity();
    				}
    			});
            }
            
            
            // The store-level row is added only for companies other than "shj". In that case it is
            // required, uses the label "门店级别", syncs to the database and lists
            // hgjt_storelevel_info ordered by code.
            if(!"shj".equals(companyCode)) {
            	 String name="门店级别";
                 ExpandSelectViewRowInfo storelevelInfo = new ExpandSelectViewRowInfo();
                 if("shj".equals(companyCode)) {
                	 name="进货渠道";
                	 storelevelInfo.setRequired(false);
                 }else {
                	 storelevelInfo.setRequired(true);
                 }
                 
                 storelevelInfo.setSyncToDb(true);
                 storelevelInfo.setShowFirstData(false);
                 storelevelInfo.setEmptyMsg("请选择"+name+"！");
                 storelevelInfo.setKey("store_level");
                 storelevelInfo.setHint("请选择"+name);
                 storelevelInfo.setLabel(name+":");
                 storelevelInfo.setTitle(name);
                 
                 storelevelInfo.setTableName("hgjt_storelevel_info");
                 storelevelInfo.setOrderBy("code");
                 sectionInfo.addRowInfo(storelevelInfo);
            }
           
            
            // The cooperation choice has two fixed options, "是" and "否", instead of a table. It is
            // required, stored under prop_str_1 and not synced to the database.
            ExpandSelectViewRowInfo cooperate = new ExpandSelectViewRowInfo();
            
            cooperate.setSyncToDb(false);
            cooperate.setShowFirstData(false);
            cooperate.setRequired(true);
            cooperate.setEmptyMsg("请选择是否合作！");
            cooperate.setKey("prop_str_1");
            cooperate.setHint("请选择是否合作");
            cooperate.setLabel("是否合作:");
            cooperate.setTitle("是否合作");
            cooperate.addData("是");
            cooperate.addData("否");
           
            sectionInfo.addRowInfo(cooperate);
            
            
            
            
            // The channel tree reads channel_type; "非特渠" is set as its first data. Preselection
            // follows the same "shj" rule as store type.
            TreeSelectViewRowInfo channelInfo = new TreeSelectViewRowInfo();
            if("shj".equals(companyCode)) {
            	channelInfo.setShowLastData(false);
            	channelInfo.setShowFirstData(false);
            }else {
            	channelInfo.setShowLastData(true);
            }
            channelInfo.setKey("channel_guid");
            channelInfo.setLabel("所属渠道:");
            channelInfo.setHint("请选择渠道类型");
            channelInfo.setEmptyMsg("请选择所属渠道！");
            channelInfo.setIdKey("guid");
            channelInfo.setTitle("渠道");
            channelInfo.setRequired(true);
            channelInfo.setSearchHint("请输入渠道名称");
            channelInfo.setNameKey("name");
            channelInfo.setTableName("channel_type");
            channelInfo.setFirstData("非特渠");
            sectionInfo.addRowInfo(channelInfo);

            // 选择区域
            TreeSelectViewRowInfo DFMTreeSelectViewRowInfo = new TreeSelectViewRowInfo();
            if("shj".equals(companyCode)) {
            	DFMTreeSelectViewRowInfo.setShowLastData(false);
            	DFMTreeSelectViewRowInfo.setShowFirstData(false);
            }else {
            	DFMTreeSelectViewRowInfo.setShowLastData(true);
            }
            // The region tree builds its levels from parent_guid in hgjt_region_info and opens on
            // the stored province name. That name is read from DbEditor again here rather than
            // from the provinceName local, with the same empty default.
            DFMTreeSelectViewRowInfo.setRequired(true);
            DFMTreeSelectViewRowInfo.setEmptyMsg("请选择区域信息！");
            DFMTreeSelectViewRowInfo.setKey("region_guid");
            DFMTreeSelectViewRowInfo.setLabel("所属区域:");
            DFMTreeSelectViewRowInfo.setSearchHint("请输入区域名称");
            DFMTreeSelectViewRowInfo.setIdKey("guid");
            DFMTreeSelectViewRowInfo.setHint("请选择区域信息");
            DFMTreeSelectViewRowInfo.setParentIdKey("parent_guid");
            DFMTreeSelectViewRowInfo.setTitle("区域");
            DFMTreeSelectViewRowInfo.setNameKey("name");
            DFMTreeSelectViewRowInfo.setAutoFirstParentId(true);
            DFMTreeSelectViewRowInfo.setTableName("hgjt_region_info");
            DFMTreeSelectViewRowInfo.setDefaultShowData(DbEditor.INSTANCE.getString("provinceName", ""));
            sectionInfo.addRowInfo(DFMTreeSelectViewRowInfo);
           
            
            // The department name is display-only: it is neither submitted nor synced, while the
            // hidden dept_guid row below carries the department key.
            TextViewRowInfo jMTextEditRowInfo5 = new TextViewRowInfo();
            jMTextEditRowInfo5.setCanSubmit(false);
            jMTextEditRowInfo5.setSyncToDb(false);
            jMTextEditRowInfo5.setRequired(false);
            jMTextEditRowInfo5.setKey("dept_name");
            jMTextEditRowInfo5.setLabel("所属部门:");
            sectionInfo.addRowInfo(jMTextEditRowInfo5);
            
            // Only "shj" gets a distributor picker. It is optional and not synced, and its click
            // replaces the default list with MzjyVendorSelectActivity, passing the row id. ctx
            // must be an Activity, or the cast throws a ClassCastException.
            if("shj".equals(companyCode)){
            	SelectViewRowInfo distributorInfo = new SelectViewRowInfo();
                distributorInfo.setSyncToDb(false);
                distributorInfo.setShowFirstData(false);
                distributorInfo.setRequired(false);
                distributorInfo.setEmptyMsg("请选择经销商信息！");
                distributorInfo.setKey("distributor_guid");
                distributorInfo.setLabel("所属经销商");
                distributorInfo.setSearchHint("请输入经销商名称");
                distributorInfo.setIdKey("guid");
                distributorInfo.setHint("请选择经销商信息");
                distributorInfo.setTitle("经销商");
                distributorInfo.setNameKey("name");
                distributorInfo.setTableName("mzjy_vendors_info");
                sectionInfo.addRowInfo(distributorInfo);

                // 监听点击事件
                distributorInfo.setItemClickListner(new Row.OnFormItemClickListner() {
                    private static final long serialVersionUID = 7301112228933268226L;
                    @Override
                    public void onClick(Context ctx,FormRow item, FormView form) {
                        MzjyVendorSelectActivity.start((Activity) ctx,false, item.getId());
                    }
                });
            }
           
            
            
            
            
            HiddenFormRowInfo deptGuid = new HiddenFormRowInfo();
            deptGuid.setKey("dept_guid");
            sectionInfo.addRowInfo(deptGuid);
           
            
            // The shop owner is required except for "shj", and is limited to 20 characters by the
            // same "<=" length check used for the name.
            TextEditRowInfo master = new TextEditRowInfo();
            master.setKey("master");
            master.setEmptyMsg("请填写店主名称！");
            if("shj".equals(companyCode)) {
            	master.setRequired(false);
            }else {
            	master.setRequired(true);
            }
            
            master.setLabel("门店店主:");
            master.setHint("请填写店主名称");
            ValidateInfo master3 = new ValidateInfo();
            master3.setMessage("店主名称长度不能大于20位！");
            ValidateType master2=ValidateType.EditLength;
            master3.setType(master2);
            master3.setValue("20");
            master3.setOperation("<=");
            master.addValidateInfo(master3);
            sectionInfo.addRowInfo(master);
            
            
            // The contact field has no length or format check; it is required except for "shj".
            TextEditRowInfo contact =new TextEditRowInfo();
            if("shj".equals(companyCode)) {
            	contact.setRequired(false);
            }else {
            	contact.setRequired(true);
            }
            contact.setKey("contact");
            contact.setEmptyMsg("请填写联系方式！");
            contact.setHint("请填写联系方式");
            contact.setLabel("联系方式:");
            sectionInfo.addRowInfo(contact);

            // The hidden creator_id row takes its value from the shared key userGuid instead of
            // from user input.
            HiddenFormRowInfo addEmp = new HiddenFormRowInfo();
            addEmp.setSharedKey("userGuid");
            addEmp.setKey("creator_id");
            sectionInfo.addRowInfo(addEmp);
            
            // Extension fields are appended to the same section after all fixed rows, so they
            // always appear last.
            MdcjAction.initExtendField(sectionInfo,true);
            return sectionList;
    }

    @Override
    public int getVerson() {
        return 6;
    }

    @Override
    public Form createForm(String userCode) {
    	// If no properties are stored, companyCode stays null and the form is built exactly as for
    	// a non-"shj" company.
    	JSONObject storeProperties=DbEditor.INSTANCE.getJson("mobile_store_properties");
    	String companyCode=null;
    	if(storeProperties!=null){
    		companyCode=storeProperties.getString("companyCode");
    	}
    	Form form=new Form();
    	// The config code follows autoStoreCode, the same flag that decides in getLocSection
    	// whether the manual code row exists.
    	if(this.autoStoreCode) {
    		form.setConfigCode("mdcj");
    	}else {
    		form.setConfigCode("mdcj_storecode");
    	}
        form.setCaching(false);
        form.setTitle("门店采集");
        form.setRightBtnText("确定");
        form.setModelCode("sfa_store");
        // 设置对应的form节点与group
        form.setSectionInfoList(getLocSection(companyCode));
        // "shj" forms allow no drafts and submit through insert_store_audit. Other companies allow
        // drafts and use the store_info table, the get_sfa_store version code and the store_add
        // after-action.
        if("shj".equals(companyCode)){
        	form.setDraftsAble(false);
        	form.setSubmitCode("insert_store_audit");
        }else{
        	form.setDraftsAble(true);
        	form.setTablename("store_info");
        	form.setVersionCode("get_sfa_store");
        	form.setAfterActionCode("store_add");
        }
        form.setType(0);
        
        // 设置前置及后置操作
     	JSONArray before=new JSONArray();
     	// The duplicate-store check is always the first before-action, whatever the settings
     	// below.
     	before.add("store_repeat_check");
     	int ai_visit_plan=DbEditor.INSTANCE.getInt("ai_visit_plan", 0);
        // When ai_visit_plan is 2, the before list keeps only the duplicate check. Otherwise, if
        // store_alloc_by_region is true, an after list with that code is set; if it is false or no
        // properties are stored, store_emp is appended. Example: ai_visit_plan missing (read as 0)
        // and properties null give [store_repeat_check, store_emp].
        if(ai_visit_plan!=2){
        	if(storeProperties!=null){
        		if(storeProperties.getBooleanValue("store_alloc_by_region")){
         			JSONArray after=new JSONArray();
         			after.add("store_alloc_by_region");
         			form.setAfter(after);
         		}else{
         			before.add("store_emp");
         		}
         	}else{
         		before.add("store_emp");
         	}
        }
     	// The before list is set only after every conditional addition, so the form receives the
     	// complete list.
     	form.setBefore(before);
        
        return form;
    }

}
