/*
 * Builds the form for creating or editing a business opportunity. initSections builds one section
 * of row descriptors keyed by server field names, and createForm wraps that section in a Form
 * bound to cloud code "crm_chance". The form is type 1 with a load query key when setModify(true)
 * was called, and type 0 otherwise. The partner row is shown and submitted only while the source
 * is not "自建". This rule is applied when the source is picked and again in customUI when the form
 * is built. The contact picker filters by the customer, so it needs the customer chosen first. The
 * creator and its listeners are Serializable, so each anonymous listener declares its own
 * serialVersionUID.
 */
package com.lorsavio.brivolio.project.crm.formcreator;

import android.content.Context;
import android.text.InputType;

import com.lorsavio.base.util.CommonTools;
import com.lorsavio.lib.component.activity.SelectInfoActivity;
import com.lorsavio.lib.component.render.FormDateRender;
import com.lorsavio.lib.form.Form;
import com.lorsavio.lib.form.ICreateForm;
import com.lorsavio.lib.form.SectionInfo;
import com.lorsavio.lib.form.activity.FormActivity;
import com.lorsavio.lib.form.row.ExpandRow;
import com.lorsavio.lib.form.row.Row;
import com.lorsavio.lib.form.rowinfo.DatePickerRowInfo;
import com.lorsavio.lib.form.rowinfo.ExpandSelectViewRowInfo;
import com.lorsavio.lib.form.rowinfo.HiddenFormRowInfo;
import com.lorsavio.lib.form.rowinfo.RemarkViewRowInfo;
import com.lorsavio.lib.form.rowinfo.SelectViewRowInfo;
import com.lorsavio.lib.form.rowinfo.TextEditRowInfo;
import com.lorsavio.lib.form.validator.ValidateInfo;
import com.lorsavio.lib.form.validator.ValidateType;
import com.lorsavio.lib.form.view.FormView;
import com.lorsavio.lib.net.querymodule.bean.QueryCnd;
import com.lorsavio.lib.net.querymodule.bean.QueryInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import form.FormRow;

/**
 * 新建商机模版生成器
 *
 */
public class CrmAddBusinessChanceFormCreator implements ICreateForm,Serializable
{
	private static final long serialVersionUID = 3591596032153295928L;
	
	/**
	 * Read only by createForm, so setModify has to be called before the form is created.
	 */
	private boolean isModify = false;
	
	@Override
	public int getVerson()
	{
		return 1;
	}
	
	/**
	 * Builds a fresh list on each call; rows are added to the single section in the order written
	 * below.
	 */
	private List<SectionInfo> initSections()
	{
		List<SectionInfo> sectionInfoList=new ArrayList<>();
		SectionInfo gonggongxinxi=new SectionInfo();
		sectionInfoList.add(gonggongxinxi);
		
		{
			/*
			 * 客户名称
			 */
			SelectViewRowInfo customerNameRow = new SelectViewRowInfo();
			customerNameRow.setEmptyMsg("请选择客户");
			customerNameRow.setRequired(true);
			customerNameRow.setReceiveIdKey("cust_guid");
			customerNameRow.setReceiveNameKey("cust_name");
			customerNameRow.setKey("cust_guid");
			customerNameRow.setLabel("客户名称");
			customerNameRow.setIdKey("guid");
			customerNameRow.setNameKey("cust_name");
			customerNameRow.setCloudModel("716AA19DF13C26CDE050840A06392AC8");
			// Limits the customer picker to records whose emp_guid equals the shared "userGuid"
			// value.
			QueryCnd queryCnd = new QueryCnd();
			queryCnd.setCode("emp_guid");
			queryCnd.setOp("=");
			queryCnd.setSharedKey("userGuid");
			customerNameRow.addCondition(queryCnd);
			gonggongxinxi.addRowInfo(customerNameRow);
			
			/*
			 * 商机名称
			 */
			TextEditRowInfo businessNameRow =new TextEditRowInfo();
			businessNameRow.setEmptyMsg("请填写商机名称");
			businessNameRow.setRequired(true);
			businessNameRow.setKey("ch_title");
			businessNameRow.setLabel("商机名称");
			gonggongxinxi.addRowInfo(businessNameRow);
			
			/*
			 * 商机来源
			 */
			ExpandSelectViewRowInfo businessSourceRow = new ExpandSelectViewRowInfo();
			businessSourceRow.setEmptyMsg("请选择商机来源");
			businessSourceRow.setRequired(true);
			businessSourceRow.setKey("ch_source");
			businessSourceRow.setDictCode("商机来源");
			businessSourceRow.setLabel("商机来源");
			gonggongxinxi.addRowInfo(businessSourceRow);
			// Any source other than "自建" shows the partner row and includes it in submission. "自建"
			// hides it and leaves it out, so its required flag does not stay in force for a row
			// the user cannot see.
			businessSourceRow.setSelectedListner(new ExpandRow.OnSelectedListner() {
				
				private static final long serialVersionUID = 2310925188882519282L;

				@Override
				public void onSelected(Context context, String value,
						FormRow thisRow,FormView formView)
				{
					if("自建".equals(value))
					{
						formView.setRowCanSubmit("ch_partner_guid", false);
						formView.setRowVisible("ch_partner_guid", false);
					}
					else
					{
						formView.setRowCanSubmit("ch_partner_guid", true);
						formView.setRowVisible("ch_partner_guid", true);
					}
					
				}
			});
			/*
			 * 合作伙伴
			 */
			SelectViewRowInfo partnerRow = new SelectViewRowInfo();
			partnerRow.setEmptyMsg("请选择合作伙伴");
			partnerRow.setRequired(true);
			partnerRow.setKey("ch_partner_guid");
			partnerRow.setLabel("合作伙伴");
			partnerRow.setReceiveIdKey("ch_partner_guid");
			partnerRow.setReceiveNameKey("partner_name");
			partnerRow.setIdKey("guid");
			partnerRow.setNameKey("name");
			// Hidden at first to match an empty source, which customUI also treats like "自建".
			partnerRow.setDefaultHidden(true);
			partnerRow.setCloudModel("71C9FB585A1DFBBBE050840A06397A79");
			gonggongxinxi.addRowInfo(partnerRow);
			
			/*
			 * 销售机会日期
			 */
			DatePickerRowInfo saleDateRow =new DatePickerRowInfo();
			saleDateRow.setEmptyMsg("请选择销售机会日期");
			saleDateRow.setRequired(true);
			saleDateRow.setKey("ch_sale_date");
			saleDateRow.setLabel("销售机会日期");
			saleDateRow.setRender(new FormDateRender());
			gonggongxinxi.addRowInfo(saleDateRow);
			
			/*
			 * 预计成交日期
			 */
			DatePickerRowInfo deadlineRow =new DatePickerRowInfo();
			deadlineRow.setEmptyMsg("请选择预计成交日期");
			deadlineRow.setRequired(true);
			deadlineRow.setKey("ch_expect_date");
			deadlineRow.setLabel("预计成交日期");
			deadlineRow.setRender(new FormDateRender());
			gonggongxinxi.addRowInfo(deadlineRow);
			
			/*
			 * 商机联系人
			 */
			SelectViewRowInfo linkmanRow = new SelectViewRowInfo();
			linkmanRow.setEmptyMsg("请选择商机联系人");
			linkmanRow.setRequired(true);
			linkmanRow.setReceiveIdKey("ch_linkman");
			linkmanRow.setReceiveNameKey("lm_name");
			linkmanRow.setKey("ch_linkman");
			linkmanRow.setLabel("商机联系人");
			linkmanRow.setCloudModel("716B16B4B1F7D7EDE050840A06392D5E");
			
			gonggongxinxi.addRowInfo(linkmanRow);
			// The contact list depends on the chosen customer, so the picker is opened here with a
			// customer filter instead of through the row's cloud model alone.
			linkmanRow.setItemClickListner(new Row.OnFormItemClickListner() {
				
				private static final long serialVersionUID = -5741076229058508461L;

				@Override
				public void onClick(Context context, FormRow thisRow,
						FormView formView)
				{
					String custId = formView.getRowValue("cust_guid");
					// Only a null value is caught here; when it is, a toast is shown and no picker
					// opens.
					if(custId==null)
					{
						CommonTools.showErrorToast(context, "请选择客户");
						return;
					}
					QueryCnd queryCnd = new QueryCnd();
					queryCnd.setCode("cust_guid");
					queryCnd.setOp("=");
					queryCnd.setValue(custId);
					QueryInfo queryInfo = new QueryInfo.Builder("716B16B4B1F7D7EDE050840A06392D5E").addCondition(queryCnd).build();
					// Opens the picker on the contact query with "guid" and "lm_name" as its id
					// and name fields, and passes this row's id.
					SelectInfoActivity.startSelect(context, queryInfo, "guid", "lm_name", thisRow.getId(), null);
				}
			});
			
			/*
			 * 商机金额
			 */
			TextEditRowInfo amountRow =new TextEditRowInfo();
			amountRow.setEmptyMsg("请填写商机金额");
			amountRow.setRequired(true);
			amountRow.setKey("ch_amount");
			// The flags combine into a numeric keyboard that also accepts a decimal point.
			amountRow.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
			amountRow.setLabel("商机金额(元)");
			gonggongxinxi.addRowInfo(amountRow);
			
			/*
			 * 成功几率
			 */
			TextEditRowInfo probabilityRow =new TextEditRowInfo();
			probabilityRow.setEmptyMsg("请填写成功几率");
			probabilityRow.setRequired(true);
			probabilityRow.setKey("ch_success_odds");
			probabilityRow.setDefaultValue("0");
			{
				/*
				 * 最大值检验
				 */
				ValidateInfo vInfo = new ValidateInfo();
				vInfo.setType(ValidateType.Numberical);
				vInfo.setValue("100");
				vInfo.setOperation("<=");
				vInfo.setMessage("成功几率不可大于100");
				probabilityRow.addValidateInfo(vInfo);
				
				/*
				 * 最小值校验
				 */
				vInfo = new ValidateInfo();
				vInfo.setType(ValidateType.Numberical);
				vInfo.setValue("0");
				vInfo.setOperation(">=");
				vInfo.setMessage("成功几率不可小于0");
				probabilityRow.addValidateInfo(vInfo);
			}
			probabilityRow.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
			probabilityRow.setLabel("成功几率(%)");
			gonggongxinxi.addRowInfo(probabilityRow);
			
			/*
			 * 机会产品
			 */
			TextEditRowInfo productRow =new TextEditRowInfo();
			productRow.setKey("ch_product");
			productRow.setLabel("机会产品");
			gonggongxinxi.addRowInfo(productRow);
			
			/*
			 * 预计终端数
			 */
			TextEditRowInfo estimatedClientNumbersRow =new TextEditRowInfo();
			estimatedClientNumbersRow.setKey("ch_used_num");
			// Class number without the decimal flag, so only whole numbers can be typed.
			estimatedClientNumbersRow.setInputType(InputType.TYPE_CLASS_NUMBER);
			estimatedClientNumbersRow.setLabel("预计终端数");
			gonggongxinxi.addRowInfo(estimatedClientNumbersRow);
			
			/*
			 * 备注
			 */
			RemarkViewRowInfo remarkRow = new RemarkViewRowInfo();
			remarkRow.setRequired(false);
			remarkRow.setKey("ch_remark");
			remarkRow.setLabel("备注");
			gonggongxinxi.addRowInfo(remarkRow);
			
			/*
			 * 隐藏创建人
			 */
			HiddenFormRowInfo creatorRow = new HiddenFormRowInfo();
			creatorRow.setSharedKey("userGuid");
			creatorRow.setKey("creator_id");
			gonggongxinxi.addRowInfo(creatorRow);
			
			/*
			 * 隐藏责任人
			 */
			HiddenFormRowInfo responsibleRow = new HiddenFormRowInfo();
			responsibleRow.setSharedKey("userGuid");
			responsibleRow.setKey("emp_guid");
			gonggongxinxi.addRowInfo(responsibleRow);
		}
		return sectionInfoList;
	}

	@Override
	public Form createForm(String formCode) {
		// formCode is not used; every call builds a new Form with freshly built sections.
		Form form = new Form();
		form.setTitle("商机");
		form.setRightBtnText("确定");
		form.setCloudCode("crm_chance");
		form.setSectionInfoList(this.initSections());
		// In edit mode the form is type 1 and carries a query key for loading the existing record;
		// a new record uses type 0 and no query key.
		if(isModify)
		{
			form.setType(1);
			form.setQueryKey("716B34C182A2B516E050840A06392DE1");
		}
		else
		{
			form.setType(0);
		}
		
		form.setCustomUIListener(new FormActivity.ICustomUI() {
			
			private static final long serialVersionUID = -6790204021022835274L;

			@Override
			public void customUI(FormActivity activity, FormView formView,
					HashMap<String, String> params,
					Map<String, String> queryResultMap)
			{
				// Applies the source rule when the form UI is set up, covering a form opened with
				// no source yet (null or empty is treated like "自建") as well as one that already
				// has a source value.
				String value = formView.getRowValue("ch_source");
				if(value == null || value.isEmpty() || "自建".equals(value))
				{
					formView.setRowCanSubmit("ch_partner_guid", false);
					formView.setRowVisible("ch_partner_guid", false);
				}
				else
				{
					formView.setRowCanSubmit("ch_partner_guid", true);
					formView.setRowVisible("ch_partner_guid", true);
				}
			}
		});
		return form;
	}
	
	/**
	 * Switches createForm between new-record and edit mode.
	 */
	public void setModify(boolean flag)
	{
		this.isModify = flag;
	}
	
}
