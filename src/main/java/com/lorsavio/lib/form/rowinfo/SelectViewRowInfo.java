/*
 * Holds the settings of a selection-list row, reported as RowType.SelectView: which table or
 * remote model supplies the entries, which keys hold the id, name and parent id, how results are
 * filtered, paged and ordered, and which first entry to show. Query conditions and parameters are
 * collected in two lists that stay null until the first add call creates them, so their getters
 * may return null. Values are set through public fields or setters and read by other code, and
 * this class performs no lookup itself.
 */
package com.lorsavio.lib.form.rowinfo;

import com.lorsavio.lib.form.RowType;
import com.lorsavio.lib.net.querymodule.bean.Parameter;
import com.lorsavio.lib.net.querymodule.bean.QueryCnd;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择列表
 * 
 */
public class SelectViewRowInfo extends AbstractRowInfo {
	private static final long serialVersionUID = 2095702175507306197L;

	/**
	 * 表名
	 */
	public String tableName;
	
	/**
	 * 备用表名
	 */
	public String tableName2;

	/**
	 * id主键
	 */
	public String idKey = "id";

	/**
	 * 值主键
	 */
	public String nameKey = "name";

	/**
	 * 筛选关键字提示文字
	 */
	public String searchHint;

	/**
	 * 默认填入筛选关键值
	 */
	public String defaultSearch;

	/**
	 * 父ID主键
	 */
	public String parentIdKey;

	/**
	 * 数据接收id主键
	 */
	public String receiveIdKey;
	
	/**
	 * 数据接收name主键
	 */
	public String receiveNameKey;

	/**
	 * 远程获取时的模型
	 */
	public String model;

	/**
	 * 从云端获取集合时的model
	 */
	public String cloudModel;

	/**
	 * 列表标题
	 */
	public String title;

	/**
	 * 取本地基础数据的条件
	 */
	public String condition;
	
	/**
	 * 第二个条件
	 */
	public String condition2;

	/**
	 * 参数列表
	 */
	public List parameters;

	/**
	 * 条件列表
	 */
	public List conditions;

	/**
	 * 是否远程获取细节
	 */
	public boolean getDetail;

	/**
	 * 是否分页
	 */
	public boolean usePage;

	/**
	 * 是否用网络筛选接口
	 */
	public boolean filterByNet;

	/**
	 * 默认显示数据
	 */
	public String firstData;
	
	/**
	 * 是否显示默认的第一条数据
	 */
	public boolean showFirstData = true;
	
	/**
	 * 排序
	 */
	public String orderBy;
	
    /**
     * 同步value值属性
     */
    public String syncNameKey;
	
	/**
	 * Appends the given condition in call order. The list is created on first use, and if a list
	 * was passed earlier to setConditions, that list is the one appended to.
	 */
	public void addCondition(QueryCnd cnd) {
		if (conditions == null) {
			conditions = new ArrayList<>();
		}
		conditions.add(cnd);
	}

	/**
	 * Shorthand for an equality filter: addCondition("status", 1) appends a QueryCnd with code
	 * status, op "=" and value 1. The value is stored as given, without conversion.
	 */
	public void addCondition(String code,Object value) {
		if (conditions == null) {
			conditions = new ArrayList<>();
		}
		QueryCnd cnd = new QueryCnd();
		cnd.setOp("=");
		cnd.setCode(code);
		cnd.setValue(value);
		conditions.add(cnd);
	}
	
	/**
	 * Uses the same lazy creation as the condition list; parameters are kept in the order added,
	 * duplicates included.
	 */
	public void addParameter(Parameter parameter) {
		if (parameters == null) {
			parameters = new ArrayList<>();
		}
		parameters.add(parameter);
	}
	
	/**
	 * Wraps the name and value in a new Parameter before appending it.
	 */
	public void addParameter(String name,Object value) {
		if (parameters == null) {
			parameters = new ArrayList<>();
		}
		parameters.add(new Parameter(name,value));
	}

	public String getCloudModel() {
		return cloudModel;
	}

	public String getCondition() {
		return condition;
	}

	public String getCondition2() {
		return condition2;
	}

	/**
	 * Returns the stored list itself, or null if nothing was added or set. The raw field is
	 * returned under the QueryCnd element type without a check.
	 */
	public List<QueryCnd> getConditions() {
		return conditions;
	}

	public String getDefaultSearch() {
		return defaultSearch;
	}

	public String getFirstData() {
		return firstData;
	}

	public String getIdKey() {
		return idKey;
	}

	public String getModel() {
		return model;
	}

	public String getNameKey() {
		return nameKey;
	}

	public String getOrderBy() {
		return orderBy;
	}

	/**
	 * Likewise returns the live parameter list, or null.
	 */
	public List<Parameter> getParameters() {
		return parameters;
	}

	public String getParentIdKey() {
		return parentIdKey;
	}

	public String getReceiveIdKey() {
		return receiveIdKey;
	}

	public String getReceiveNameKey() {
		return receiveNameKey;
	}

	/**
	 * Subclasses such as the tree selection row override this to report their own type.
	 */
	@Override
	public RowType getRowType() {
		return RowType.SelectView;
	}

	public String getSearchHint() {
		return searchHint;
	}

	public String getSyncNameKey() {
		return syncNameKey;
	}

	public String getTableName() {
		return tableName;
	}

	public String getTableName2() {
		return tableName2;
	}

	public String getTitle() {
		return title;
	}

	public boolean isFilterByNet() {
		return filterByNet;
	}

	public boolean isGetDetail() {
		return getDetail;
	}

	public boolean isShowFirstData() {
		return showFirstData;
	}

	public boolean isUsePage() {
		return usePage;
	}

	public void setCloudModel(String cloudModel) {
		this.cloudModel = cloudModel;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public void setCondition2(String condition2) {
		this.condition2 = condition2;
	}
	
	/**
	 * Replaces the list reference; null resets it, so the next addCondition starts a fresh list.
	 */
	public void setConditions(List<QueryCnd> conditions) {
		this.conditions = conditions;
	}

	public void setDefaultSearch(String defaultSearch) {
		this.defaultSearch = defaultSearch;
	}

	public void setFilterByNet(boolean filterByNet) {
		this.filterByNet = filterByNet;
	}

	public void setFirstData(String firstData) {
		this.firstData = firstData;
	}

	public void setGetDetail(boolean getDetail) {
		this.getDetail = getDetail;
	}

	public void setIdKey(String idKey) {
		this.idKey = idKey;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public void setNameKey(String nameKey) {
		this.nameKey = nameKey;
	}

	public void setOrderBy(String orderBy) {
		this.orderBy = orderBy;
	}

	/**
	 * Replaces the parameter list; later addParameter calls append to the list passed here.
	 */
	public void setParameters(List<Parameter> parameters) {
		this.parameters = parameters;
	}

	public void setParentIdKey(String parentIdKey) {
		this.parentIdKey = parentIdKey;
	}

	public void setReceiveIdKey(String receiveIdKey) {
		this.receiveIdKey = receiveIdKey;
	}

	public void setReceiveNameKey(String receiveNameKey) {
		this.receiveNameKey = receiveNameKey;
	}

	public void setSearchHint(String searchHint) {
		this.searchHint = searchHint;
	}

	public void setShowFirstData(boolean showFirstData) {
		this.showFirstData = showFirstData;
	}

	public void setSyncNameKey(String syncNameKey) {
		this.syncNameKey = syncNameKey;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public void setTableName2(String tableName2) {
		this.tableName2 = tableName2;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUsePage(boolean usePage) {
		this.usePage = usePage;
	}

}
