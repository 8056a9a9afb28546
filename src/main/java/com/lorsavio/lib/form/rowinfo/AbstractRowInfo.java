package com.lorsavio.lib.form.rowinfo;

import com.lorsavio.lib.component.render.IRenderFunction;
import com.lorsavio.lib.form.RowType;
import com.lorsavio.lib.form.link.ILink;
import com.lorsavio.lib.form.link.LinkType;
import com.lorsavio.lib.form.row.Row;
import com.lorsavio.lib.form.validator.ValidateInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 插入行信息抽象类
 */
public abstract class AbstractRowInfo implements Serializable {
	
	/**
	 * Keep this value unchanged, or instances serialized earlier will no longer deserialize into
	 * this class.
	 */
	private static final long serialVersionUID = -2895102668767296194L;
	
	/**
	 * 提交类型 主表
	 */
	public final static int SUBMITTYPE_MAIN = 0;
	
	/**
	 * 提交类型 子表
	 */
	public final static int SUBMITTYPE_SUB = 1;
	
	/**
	 * 提交类型 子表 带关联关系
	 */
	public final static int SUBMITTYPE_SUB_WITH = 2;
	
	/**
	 * 提交类型 流程信息
	 */
	public final static int SUBMITTYPE_WORKFLOW = 3;
	
	/**
	 * 提交类型 流程分配参数
	 */
	public final static int SUBMITTYPE_WORKFLOW_ASSIGNMENTPARAMS = 4;
	
	/**
	 * 提交类型 自定义
	 */
	public final static int SUBMITTYPE_CUSTOM = 5;
	
	/**
	 * 靠右对齐
	 */
	public static final int ALIGNTYPE_RIGHT = 0;
	
	/**
	 * 靠左对齐
	 */
	public static final int ALIGNTYPE_LEFT = 1;
	
	/**
	 * 居中对齐
	 */
	public static final int ALIGNTYPE_CENTER = 2;
	
	/**
	 * 居左对齐2 （左浮动，高度自适应）
	 */
	public static final int ALIGNTYPE_LEFT2 = 3;

	/**
	 * 上下字都靠左 (左浮动，标签左对齐，高度自适应)
	 */
	public static final int ALIGNTYPE_LEFT_LEFT = 4;
	
	/**
	 * 标签靠右，文字靠左
	 */
	public static final int ALIGNTYPE_RIGHT_LEFT = 5;
	
	
	//存储到数据库时是否需要同步，一些视图不需要同步到数据库，例如分段行、显示文本行
	public boolean syncToDb = true;
	
	/**
	 * 行类型
	 * @return
	 */
	public abstract RowType getRowType();
	
	public RowType rowType;
	
	/**
	 * Set from instanceCounter in the no-arg constructor, so ids are unique only among rows
	 * created since the class was loaded and not changed through setId.
	 */
	public int id;
	/**
	 * getSubmitKey returns this field's raw value, null if never set. Only fetchReceiveKey falls
	 * back to key.
	 */
	public String key;
	/**
	 * 输入标签
	 */
	public String label;
	/**
	 * 输入提示
	 */
	public String hint;
	/**
	 * 默认值
	 */
	public String defaultValue;
	/**
	 * 默认内容（当前，该值用于显示只读的内容）
	 */
	public String defaultContent;
	
	/**
	 * label颜色
	 */
	public int labelColor;

	/**
	 * 内容文本大小
	 */
	public float contentTextSize; 
	
	/**
	 * 内容文本颜色
	 */
	public int contentTextColor;
	
	/**
	 * 内容是否加粗
	 */
	public boolean contentBold;
	
	/**
	 * 内容左右靠左对齐方式
	 */
	public int contentAlignType;
	
	/**
	 * 输入最大长度
	 * 默认15
	 */
	public int maxLength=15;
	/**
	 * 是否必须
	 */
	public boolean required;
	/**
	 * 为空提示信息
	 */
	public String emptyMsg;
	/**
	 * 是否可以提交
	 */
	public boolean canSubmit = true;
	/**
	 * 默认为隐藏项
	 */
	public boolean defaultHidden = false;
	/**
	 * 获取值后接受的key
	 * 默认为key本身
	 */
	public String receiveKey;
	/**
	 * 流程提交的Key
	 * 默认为key本身
	 */
	public String submitKey;
	/**
	 * 是否只读
	 */
	public boolean readOnly;
	/**
	 * 显示是否能够接受点击事件
	 */
	public boolean link=false;
	/**
	 * 点击事件
	 */
	public ILink linkImp;
	
	/**
	 * 链接类型
	 */
	public LinkType linkType;
	
	/**
	 * 验证信息列表
	 */
	public List<ValidateInfo> validateInfoList;
	/**
	 * 是否分段
	 */
	public boolean showSegment=false;
	/**
	 * 是否显示分割线
	 */
	public boolean showDivider=true;
	
	/**
	 * 是否显示头部分割线
	 */
	public boolean showTopDivider=false;
	
	/**
	 * 是否显示最后一条数据
	 */
	public boolean showLastData;

	/**
	 * 显示标记
	 */
	public String width;
	
	/**
	 * Margins default to 0. LocateViewRowInfo raises the top and bottom margins to 10 in its
	 * constructor.
	 */
	public int marginRight;
	public int marginLeft;
	public int marginTop;
	public int marginBottom;
	/**
	 * Paddings default to -1, not 0, so an explicit 0 can be told apart from never set.
	 */
	public int paddingTop = -1;
	public int paddingBottom = -1;
	

	/**
	 * 区域ID
	 */
	public int sectionId;

	/**
	 * 自身控制权限
	 */
	public IRenderFunction render;
	
	/**
	 * 流程提交类型
	 * 0：主表
	 * 1：子表
	 */
	public int submitType=0;
	
	/**
	 * Static, so it is not serialized and restarts at 0 when the class is loaded again.
	 * Deserialized rows keep their old ids, which can match ids handed out afterwards.
	 */
	public static int instanceCounter = 0;
	
	/**
	 * 行项目点击时间
	 */
	public Row.OnFormItemClickListner itemClickListner;
	
	/**
	 * 跳转activity回调
	 */
	public Row.OnFormActivityResultListner activityResultListner;
	
	/**
	 * 构造函数
	 */
	public AbstractRowInfo(){
		// Post-increment: the first row gets 0, the second 1, and so on.
		id = instanceCounter ++;
	}
		
	/**
	 * 构造函数
	 * @param key
	 */
	public AbstractRowInfo(String key) {
		// Must stay first, so rows built with a key also receive an id.
		this(); 
		this.key = key;
	}
	
	/**
	 * 添加验证信息
	 * @param vi
	 */
	public void addValidateInfo(ValidateInfo vi){
		// The list is created on first use, so getValidateInfoList returns null until a validator
		// is added or a list is set.
		if(validateInfoList == null)
		{
			validateInfoList = new ArrayList<ValidateInfo>();
		}
		// Appended as given. Null and repeated entries are not filtered.
		validateInfoList.add(vi);
	}
	
	/**
	 * Returns receiveKey when it is set, otherwise key. With key "name" and receiveKey null this
	 * gives "name". An empty receiveKey is returned as is.
	 */
	public String fetchReceiveKey(){
		return receiveKey == null ? key : receiveKey;
	}
	/**
	 * @return activityResultListner
	 */
	public Row.OnFormActivityResultListner getActivityResultListner() {
		return activityResultListner;
	}

	/**
	 * @return contentAlignType
	 */
	public int getContentAlignType() {
		return contentAlignType;
	}

	/**
	 * @return contentTextColor
	 */
	public int getContentTextColor() {
		return contentTextColor;
	}

	/**
	 * @return contentTextSize
	 */
	public float getContentTextSize() {
		return contentTextSize;
	}

	/**
	 * @return defaultContent
	 */
	public String getDefaultContent() {
		return defaultContent;
	}



	/**
	 * @return defaultValue
	 */
	public String getDefaultValue() {
		return defaultValue;
	}

	/**
	 * @return emptyMsg
	 */
	public String getEmptyMsg() {
		return emptyMsg;
	}

	/**
	 * @return hint
	 */
	public String getHint() {
		return hint;
	}



	/**
	 * @return id
	 */
	public int getId() {
		return id;
	}



	/**
	 * @return itemClickListner
	 */
	public Row.OnFormItemClickListner getItemClickListner() {
		return itemClickListner;
	}



	/**
	 * @return key
	 */
	public String getKey() {
		return key;
	}



	/**
	 * @return label
	 */
	public String getLabel() {
		return label;
	}


	/**
	 * @return labelColor
	 */
	public int getLabelColor() {
		return labelColor;
	}

	

	/**
	 * @return linkImp
	 */
	public ILink getLinkImp() {
		return linkImp;
	}

	/**
	 * @return linkType
	 */
	public LinkType getLinkType() {
		return linkType;
	}

	/**
	 * @return marginBottom
	 */
	public int getMarginBottom() {
		return marginBottom;
	}

	/**
	 * @return marginLeft
	 */
	public int getMarginLeft() {
		return marginLeft;
	}

	/**
	 * @return marginRight
	 */
	public int getMarginRight() {
		return marginRight;
	}

	/**
	 * @return marginTop
	 */
	public int getMarginTop() {
		return marginTop;
	}

	/**
	 * @return maxLength
	 */
	public int getMaxLength() {
		return maxLength;
	}
	
	/**
	 * @return paddingBottom
	 */
	public int getPaddingBottom() {
		return paddingBottom;
	}

	/**
	 * @return paddingTop
	 */
	public int getPaddingTop() {
		return paddingTop;
	}

	/**
	 * @return receiveKey
	 */
	public String getReceiveKey() {
		return receiveKey;
	}


	/**
	 * @return render
	 */
	public IRenderFunction getRender() {
		return render;
	}



	/**
	 * @return sectionId
	 */
	public int getSectionid() {
		return sectionId;
	}


	/**
	 * @return submitKey
	 */
	public String getSubmitKey() {
		return submitKey;
	}

	/**
	 * @return submitType
	 */
	public int getSubmitType() {
		return submitType;
	}

	/**
	 * @return validateInfoList
	 */
	public List<ValidateInfo> getValidateInfoList() {
		// Returns the stored list itself, or null. Changes made through it affect this row.
		return validateInfoList;
	}

	/**
	 * @return width
	 */
	public String getWidth() {
		return width;
	}

	/**
	 * @return canSubmit
	 */
	public boolean isCanSubmit() {
		return canSubmit;
	}


	/**
	 * @return contentBold
	 */
	public boolean isContentBold() {
		return contentBold;
	}

	/**
	 * @return defaultHidden
	 */
	public boolean isDefaultHidden() {
		return defaultHidden;
	}

	

	/**
	 * @return link
	 */
	public boolean isLink() {
		return link;
	}

	/**
	 * @return readOnly
	 */
	public boolean isReadOnly() {
		return readOnly;
	}

	/**
	 * @return required
	 */
	public boolean isRequired() {
		return required;
	}

	/**
	 * @return showDivider
	 */
	public boolean isShowDivider() {
		return showDivider;
	}

	/**
	 * @return showLastData
	 */
	public boolean isShowLastData() {
		return showLastData;
	}

	/**
	 * @return showSegment
	 */
	public boolean isShowSegment() {
		return showSegment;
	}

	/**
	 * @return showTopDivider
	 */
	public boolean isShowTopDivider() {
		return showTopDivider;
	}

	/**
	 * @return syncToDb
	 */
	public boolean isSyncToDb() {
		return syncToDb;
	}

	/**
	 * @param activityResultListner 要设置的 activityResultListner
	 */
	public void setActivityResultListner(
			Row.OnFormActivityResultListner activityResultListner) {
		this.activityResultListner = activityResultListner;
	}

	/**
	 * @param canSubmit 要设置的 canSubmit
	 */
	public void setCanSubmit(boolean canSubmit) {
		this.canSubmit = canSubmit;
	}

	/**
	 * @param contentAlignType 要设置的 contentAlignType
	 */
	public void setContentAlignType(int contentAlignType) {
		// Takes one of the ALIGNTYPE_* values. The default 0 is ALIGNTYPE_RIGHT. No range check is
		// made.
		this.contentAlignType = contentAlignType;
	}


	/**
	 * @param contentBold 要设置的 contentBold
	 */
	public void setContentBold(boolean contentBold) {
		this.contentBold = contentBold;
	}

	/**
	 * @param contentTextColor 要设置的 contentTextColor
	 */
	public void setContentTextColor(int contentTextColor) {
		this.contentTextColor = contentTextColor;
	}


	/**
	 * @param contentTextSize 要设置的 contentTextSize
	 */
	public void setContentTextSize(float contentTextSize) {
		this.contentTextSize = contentTextSize;
	}
	


	/**
	 * @param defaultContent 要设置的 defaultContent
	 */
	public void setDefaultContent(String defaultContent) {
		this.defaultContent = defaultContent;
	}

	/**
	 * @param defaultHidden 要设置的 defaultHidden
	 */
	public void setDefaultHidden(boolean defaultHidden) {
		this.defaultHidden = defaultHidden;
	}

	

	/**
	 * @param defaultValue 要设置的 defaultValue
	 */
	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	

	/**
	 * @param emptyMsg 要设置的 emptyMsg
	 */
	public void setEmptyMsg(String emptyMsg) {
		this.emptyMsg = emptyMsg;
	}

	/**
	 * @param hint 要设置的 hint
	 */
	public void setHint(String hint) {
		this.hint = hint;
	}

	

	/**
	 * @param id 要设置的 id
	 */
	public void setId(int id) {
		// Replaces the counter-assigned id. Uniqueness is not checked.
		this.id = id;
	}



	/**
	 * @param itemClickListner 要设置的 itemClickListner
	 */
	public void setItemClickListner(Row.OnFormItemClickListner itemClickListner) {
		this.itemClickListner = itemClickListner;
	}


	/**
	 * @param key 要设置的 key
	 */
	public void setKey(String key) {
		this.key = key;
	}

	/**
	 * @param label 要设置的 label
	 */
	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * @param labelColor 要设置的 labelColor
	 */
	public void setLabelColor(int labelColor) {
		this.labelColor = labelColor;
	}

	/**
	 * @param link 要设置的 link
	 */
	public void setLink(boolean link) {
		this.link = link;
	}

	/**
	 * @param linkImp 要设置的 linkImp
	 */
	public void setLinkImp(ILink linkImp) {
		this.linkImp = linkImp;
	}

	/**
	 * @param linkType 要设置的 linkType
	 */
	public void setLinkType(LinkType linkType) {
		this.linkType = linkType;
	}
	
	
	/**
	 * @param marginBottom 要设置的 marginBottom
	 */
	public void setMarginBottom(int marginBottom) {
		this.marginBottom = marginBottom;
	}
	/**
	 * @param marginLeft 要设置的 marginLeft
	 */
	public void setMarginLeft(int marginLeft) {
		this.marginLeft = marginLeft;
	}

	/**
	 * @param marginRight 要设置的 marginRight
	 */
	public void setMarginRight(int marginRight) {
		this.marginRight = marginRight;
	}
	
	/**
	 * @param marginTop 要设置的 marginTop
	 */
	public void setMarginTop(int marginTop) {
		this.marginTop = marginTop;
	}

	/**
	 * @param maxLength 要设置的 maxLength
	 */
	public void setMaxLength(int maxLength) {
		// The default is 15. DatePickerRowInfo sets 20 in its constructor. Any value is accepted,
		// including 0 and negatives.
		this.maxLength = maxLength;
	}
	/**
	 * @param paddingBottom 要设置的 paddingBottom
	 */
	public void setPaddingBottom(int paddingBottom) {
		// Accepts any value. -1 keeps the unset default.
		this.paddingBottom = paddingBottom;
	}



	/**
	 * @param paddingTop 要设置的 paddingTop
	 */
	public void setPaddingTop(int paddingTop) {
		this.paddingTop = paddingTop;
	}

	
	/**
	 * @param readOnly 要设置的 readOnly
	 */
	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	/**
	 * @param receiveKey 要设置的 receiveKey
	 */
	public void setReceiveKey(String receiveKey) {
		this.receiveKey = receiveKey;
	}

	

	/**
	 * @param render 要设置的 render
	 */
	public void setRender(IRenderFunction render) {
		this.render = render;
	}

	
	/**
	 * @param required 要设置的 required
	 */
	public void setRequired(boolean required) {
		this.required = required;
	}

	/**
	 * 
	 * @param type RowType
	 */
	public void setRowType(RowType type){
		this.rowType = type;
	}

	
	/**
	 * @param sectionId 要设置的 sectionid
	 */
	public void setSectionid(int sectionId) {
		this.sectionId = sectionId;
	}

	/**
	 * @param showDivider 要设置的 showDivider
	 */
	public void setShowDivider(boolean showDivider) {
		this.showDivider = showDivider;
	}


	/**
	 * @param showLastData 要设置的 showLastData
	 */
	public void setShowLastData(boolean showLastData) {
		this.showLastData = showLastData;
	}

	/**
	 * @param showSegment 要设置的 showSegment
	 */
	public void setShowSegment(boolean showSegment) {
		this.showSegment = showSegment;
	}


	/**
	 * @param showTopDivider 要设置的 showTopDivider
	 */
	public void setShowTopDivider(boolean showTopDivider) {
		this.showTopDivider = showTopDivider;
	}



	/**
	 * @param submitKey 要设置的 submitKey
	 */
	public void setSubmitKey(String submitKey) {
		this.submitKey = submitKey;
	}

	/**
	 * @param submitType 要设置的 submitType
	 */
	public void setSubmitType(int submitType) {
		// Takes the SUBMITTYPE_* values 0 to 5, not only the two listed on the field. The default
		// 0 is SUBMITTYPE_MAIN. The value is not checked.
		this.submitType = submitType;
	}

	/**
	 * @param syncToDb 要设置的 syncToDb
	 */
	public void setSyncToDb(boolean syncToDb) {
		// The default is true. Set false for rows whose value should not be written to the
		// database.
		this.syncToDb = syncToDb;
	}



	/**
	 * @param validateInfoList 要设置的 validateInfoList
	 */
	public void setValidateInfoList(List<ValidateInfo> validateInfoList) {
		// Stores the caller's list without copying, so later addValidateInfo calls append to that
		// same list. Null resets to the lazy state.
		this.validateInfoList = validateInfoList;
	}

	/**
	 * @param width 要设置的 width
	 */
	public void setWidth(String width) {
		this.width = width;
	}
	
	
}
