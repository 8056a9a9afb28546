/*
 * Serializable description of a multi-dimension query: the database name, query key, tenant,
 * department and employee identifiers, a pager, and three lists of parameters, variables and
 * conditions. Used directly, the lists start as null and each add method creates its list on first
 * use. The Builder starts with empty lists instead, and build passes those same list objects to
 * the new QueryInfo without copying. As a result, adding to the Builder after build also changes
 * every QueryInfo it has built.
 */
package com.lorsavio.lib.net.querymodule.bean;

import com.lorsavio.lib.net.bean.Pager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 多维度搜索信息
 *
 */
public class QueryInfo implements Serializable{
	private static final long serialVersionUID = -1801889968451780589L;
	private String dbName;//数据库名
	private String key;//标识
	private String tenantId;//企业Id
	private String deptGuid;//组织编码
	private String empGuid;//员工编码
	private Pager pager;//翻页
	/**
	 * Stays null until addParameter or setParameters runs, so callers of getParameters must handle
	 * null.
	 */
	private List<Parameter> parameters;//参数
	/**
	 * Same lazy rule as parameters; see addVar.
	 */
	private List<Parameter> vars;//变量
	/**
	 * Same lazy rule, filled by addCondition or setConditions.
	 */
	private List<QueryCnd> conditions;//搜索条件
	public String getDbName() {
		return dbName;
	}
	public void setDbName(String dbName) {
		this.dbName = dbName;
	}
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public String getTenantId() {
		return tenantId;
	}
	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}
	public String getDeptGuid() {
		return deptGuid;
	}
	public void setDeptGuid(String deptGuid) {
		this.deptGuid = deptGuid;
	}
	public String getEmpGuid() {
		return empGuid;
	}
	public void setEmpGuid(String empGuid) {
		this.empGuid = empGuid;
	}
	public Pager getPager() {
		return pager;
	}
	public void setPager(Pager pager) {
		this.pager = pager;
	}
	public List<Parameter> getParameters() {
		return parameters;
	}
	/**
	 * The list is stored by reference, so later changes to the caller's list show up here.
	 */
	public void setParameters(List<Parameter> parameters) {
		this.parameters = parameters;
	}
	public List<QueryCnd> getConditions() {
		return conditions;
	}
	public void setConditions(List<QueryCnd> conditions) {
		this.conditions = conditions;
	}
	public void addParameter(Parameter parameter){
		if(this.parameters==null) this.parameters = new ArrayList<Parameter>();
		this.parameters.add(parameter);
	}
	
	public void addCondition(QueryCnd cnd){
		if(this.conditions==null) this.conditions = new ArrayList<QueryCnd>();
		this.conditions.add(cnd);
	}
	public List<Parameter> getVars() {
		return vars;
	}
	public void setVars(List<Parameter> vars) {
		this.vars = vars;
	}
	/**
	 * Wraps the pair in a Parameter whose type is left null.
	 */
	public void addParameter(String key,Object value){
		if(this.parameters==null) this.parameters = new ArrayList<Parameter>();
		this.parameters.add(new Parameter(key,value));
	}
	public void addVar(Parameter var){
		if(this.vars==null) this.vars = new ArrayList<Parameter>();
		this.vars.add(var);
	}
	public void addVar(String key,Object value){
		if(this.vars==null) this.vars = new ArrayList<Parameter>();
		this.vars.add(new Parameter(key,value));
	}
	
	/**
	 * No setter exists here for deptGuid, so built objects have a null deptGuid until setDeptGuid
	 * is called on them.
	 */
	public static class Builder{
		private String dbName;//数据库名
		private String key;//标识
		private String tenantId;//企业Id
		private String empGuid;//员工编码
		private Pager pager;//翻页
		/**
		 * These lists are created up front, so a built QueryInfo has empty rather than null lists.
		 */
		private List<Parameter> parameters = new ArrayList<Parameter>();//参数
		private List<Parameter> vars = new ArrayList<Parameter>();//变量
		private List<QueryCnd> conditions = new ArrayList<QueryCnd>();//搜索条件
		
		
		public static Builder createBuilder(String key){
			return new Builder(key);
		}

		public Builder(String key) {
			super();
			this.key = key;
		}

		public Builder setDbName(String dbName) {
			this.dbName = dbName;
			return this;
		}

		public Builder setEmpGuid(String empGuid) {
			this.empGuid = empGuid;
			return this;
		}

		public Builder setPager(Pager pager) {
			this.pager = pager;
			return this;
		}

		public Builder setTenantId(String tenantId) {
			this.tenantId = tenantId;
			return this;
		}
		
		public Builder addParameter(String key,Object value){
			this.parameters.add(new Parameter(key,value));
			return this;
		}
		
		public Builder addParameter(String key,String type,Object value){
			this.parameters.add(new Parameter(key,type,value));
			return this;
		}
		
		public Builder addParameter(Parameter param){
			this.parameters.add(param);
			return this;
		}
		
		public Builder addVar(String key,Object value){
			this.vars.add(new Parameter(key,value));
			return this;
		}
		
		public Builder addVar(Parameter param){
			this.vars.add(param);
			return this;
		}
		
		public Builder addCondition(QueryCnd cnd){
			this.conditions.add(cnd);
			return this;
		}
		
		/**
		 * The three lists are handed over as they are, so a second build shares them with the
		 * first.
		 */
		public QueryInfo build(){
			QueryInfo info = new QueryInfo();
			info.setDbName(this.dbName);
			info.setKey(this.key);
			info.setTenantId(this.tenantId);
			info.setEmpGuid(this.empGuid);
			info.setPager(this.pager);
			info.setConditions(this.conditions);
			info.setParameters(this.parameters);
			info.setVars(this.vars);
			return info;
		}
		
		
		
	}
}
