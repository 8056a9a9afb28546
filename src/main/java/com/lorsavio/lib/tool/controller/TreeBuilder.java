/*
 * Builds an in-memory tree of TreeElement nodes from database rows, level by level, using
 * per-table TreeSqlInfo entries kept in a map keyed by table name. buildTree looks up the root
 * entry and starts a recursive walk. For each row, addChildren adds a node labeled with the
 * showColKey column and, when a child table is configured, queries that table with the primary
 * keys of every ancestor row. The TreeSqlInfo objects in the map are shared across the walk and
 * may be updated in place. TreeWebInfo is a separate serializable description of a tree level that
 * this file only stores.
 */
package com.lorsavio.lib.tool.controller;

import android.content.Context;

import com.lorsavio.lib.tool.bean.tree.TreeElement;
import com.lorsavio.lib.tool.database.SqlExecutor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TreeBuilder implements Serializable {

	private static final long serialVersionUID = 2672367979838025663L;

	/**
	 * Depth-first: each row's whole subtree is built before the next sibling row is added, so
	 * children keep the query's row order. Recursion stops at an entry whose childTabName is null.
	 */
	@SuppressWarnings("unchecked")
	private static void addChildren(Context context,TreeElement rootItem,Map<String,TreeSqlInfo> treeSqlCfgMap,TreeSqlInfo sqlInfo,String[] primaryKeys){
		// A missing sql is replaced by a select over tabName, and the replacement is written back
		// into the shared entry, so later visits to the same table reuse it.
		if(sqlInfo.getSql()==null){
			sqlInfo.setSql("select * from "+sqlInfo.getTabName()+" where 1=1");
		}
		// The query text is the base sql, followed by " and " and the where value when one is set.
		Map<String,String>[] childList=SqlExecutor.query(sqlInfo.getSql()+(sqlInfo.getWhere()==null?"":" and "+sqlInfo.getWhere()),primaryKeys);
		for(Map<String,String> row:childList){
			TreeElement item=new TreeElement(row.get(sqlInfo.getShowColKey()));
			rootItem.addChild(item);
			
			String childTabName=sqlInfo.getChildTabName();
			if(childTabName!=null){
				TreeSqlInfo childSql=treeSqlCfgMap.get(childTabName);
				// the root level is queried without keys
				int keyCount=primaryKeys==null?0:primaryKeys.length;
				// Keys grow by one per level: the root query gets null, its children get
				// [rootRowKey], and their children get [rootRowKey, childRowKey].
				String[] newPrimaryKeys=new String[keyCount+1];
				if(primaryKeys!=null){
					System.arraycopy(primaryKeys, 0, newPrimaryKeys, 0, keyCount);
				}
				// The key is read from the current row using the parent entry's primaryKey column,
				// not the child entry's.
				String curPrimaryKey=row.get(sqlInfo.getPrimaryKey());
				newPrimaryKeys[newPrimaryKeys.length-1]=curPrimaryKey;
				addChildren(context,item,treeSqlCfgMap,childSql,newPrimaryKeys);
			}
		}
	}
	
	public static TreeElement buildTree(Context context,String rootTabName,Map<String,TreeSqlInfo> treeSqlCfgMap){
		TreeSqlInfo rootSql=treeSqlCfgMap.get(rootTabName);
		// The returned node is a synthetic root labeled "root"; rows from the root table become
		// its children.
		TreeElement root=new TreeElement("root");
		addChildren(context,root,treeSqlCfgMap,rootSql,null);
		return root;
	}
	
	
	public static class TreeSqlInfo{
		//树节点显示的表名
		private String tabName;
		//表的主键字段名称
		private String primaryKey;
		//树节点显示的字段名
		private String showColKey;
		//查询树的sql
		private String sql;
		//条件
		private String where;
		//子节点表名
		private String childTabName;
		
		public String getChildTabName() {
			return childTabName;
		}
		public String getPrimaryKey() {
			return primaryKey;
		}
		public String getShowColKey() {
			return showColKey;
		}
		public String getSql() {
			return sql;
		}
		public String getTabName() {
			return tabName;
		}
		public String getWhere() {
			return where;
		}
		public void setChildTabName(String childTabName) {
			this.childTabName = childTabName;
		}
		public void setPrimaryKey(String primaryKey) {
			this.primaryKey = primaryKey;
		}
		public void setShowColKey(String showColKey) {
			this.showColKey = showColKey;
		}
		public void setSql(String sql) {
			this.sql = sql;
		}
		public void setTabName(String tabName) {
			this.tabName = tabName;
		}
		public void setWhere(String where) {
			this.where = where;
		}
	}
	
	public static class TreeWebInfo implements Serializable {
		
		private static final long serialVersionUID = -6265239071041919597L;
		
		//树节点提示
		private String hint;
		private String model;
		//表的主键字段名称
		private String primaryKey;
		//树节点显示的字段名
		private String showColKey;
		//查询键列表
		private List<String> queryKeyList = new ArrayList<String>();
		//条件
		private  List<FilterCondition> filterCondition = new ArrayList<FilterCondition>();
		//子节点model
		private String childModel;
		
		public void addFilterCondition(FilterCondition fc){
			filterCondition.add(fc);
		}
		
		public void addQueryKeyList(String query){
			queryKeyList.add(query);
		}
		
		public String getChildModel() {
			return childModel;
		}
		public List<FilterCondition> getFilterCondition() {
			return filterCondition;
		}
		
		public String getHint() {
			return hint;
		}
		public String getModel() {
			return model;
		}
		public String getPrimaryKey() {
			return primaryKey;
		}
		public List<String> getQueryKeyList() {
			return queryKeyList;
		}
		public String getShowColKey() {
			return showColKey;
		}
		
		public void setChildModel(String childModel) {
			this.childModel = childModel;
		}
		public void setFilterCondition(List<FilterCondition> filterCondition) {
			this.filterCondition = filterCondition;
		}
		public void setHint(String hint) {
			this.hint = hint;
		}
		public void setModel(String model) {
			this.model = model;
		}
		public void setPrimaryKey(String primaryKey) {
			this.primaryKey = primaryKey;
		}
		public void setQueryKeyList(List<String> queryKeyList) {
			this.queryKeyList = queryKeyList;
		}
		public void setShowColKey(String showColKey) {
			this.showColKey = showColKey;
		}
		
		
	}
}
