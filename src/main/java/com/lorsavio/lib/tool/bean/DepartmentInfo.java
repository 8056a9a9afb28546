/*
 * Maps rows of the department table and answers department-permission questions. Static helpers
 * look up one row by guid to return its name or a dash-joined form of its path. initDeptMapInfo
 * loads every row into two shared static maps, parent to children and child to parent.
 * isChildDept, isParentDept and isSameLevelDept walk those maps. isPermissionPermit either picks
 * one of these relation checks by permission code or tests an explicit authorized-department set
 * built by initPermissionSet, and getDeptInfo filters the table through it. initDeptMapInfo must
 * run first: with empty maps every relation check returns false, and clear() empties them again.
 */
package com.lorsavio.lib.tool.bean;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.database.annotation.DatabaseField;
import com.lorsavio.database.annotation.DatabaseTable;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.utils.StringUtils;

import db.DbQueryHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@DatabaseTable(tableName = "t_auth_dept")
public class DepartmentInfo implements Serializable {
	private static final long serialVersionUID = -461552602817571392L;
	/**
	 * 无权限限制
	 */
	public static final String PERMISSION_NO_AUTHORIZATION = "NO_AUTHORIZATION";
	/**
	 * 员工所在部门的上级部门权限
	 */
	public static final String PERMISSION_DEPARTMENT_HIGH_LEVEL = "DEPARTMENT_UP_LEVEL";
	/**
	 * 员工所在部门及其上级部门权限
	 */
	public static final String PERMISSION_DEPARTMENT_HIGH_LEVEL_HIGHSTATION = "DEPARTMENT_UP_LEVEL_HIGHSTATION";
	/**
	 * 员工所在部门及其所有下级部门权限
	 */
	public static final String PERMISSION_DEPARTMENT_SELFDEPT_LOW_LEVEL = "DEPARTMENT_SELFDEPT_LOW_LEVEL";
	/**
	 * 员工所在部门的平级部门以及其下级部门
	 */
	public static final String PERMISSION_DEPARTMENT_SELF_1_LOW_LEVEL = "DEPARTMENT_SELF_1_LOW_LEVEL";
	/**
	 * 员工所在部门的所有下级部门权限
	 */
	public static final String PERMISSION_DEPARTMENT_SELF_LOW_LEVEL = "DEPARTMENT_SELF_LOW_LEVEL";
	
	
	public static final String tabname="t_auth_dept";
	
	@DatabaseField(columnName = "guid")
	private String guid;
	
	@DatabaseField(columnName = "name")
	private String name;
	
	@DatabaseField(columnName = "code")
	private String code;
	
	/**
	 * initDeptMapInfo stores a blank value here as "", so all top-level departments share one
	 * parent key.
	 */
	@DatabaseField(columnName = "parent_guid")
	private String parent_guid;
	
	/**
	 * Slash-separated chain of segments; getDeptPath and getDeptPathBy3Level split it on "/".
	 */
	@DatabaseField(columnName = "path")
	private String path;
	
	@DatabaseField(columnName = "isroot")
	private int isroot;
	
	@DatabaseField(columnName = "distributor_guid")
	private String distributor_guid;
	
	@DatabaseField(columnName = "modify_flag")
	private int modify_flag;
	
	/**
	 * 读取部门的昵称
	 * @param deptGuid
	 * @return
	 */
	public static String fetchDeptName(String deptGuid){
		String sql = "select name from "+tabname+" where guid=?";
		DepartmentInfo dept = DbQueryHelper.queryObject(DepartmentInfo.class, sql, new String[]{deptGuid});
		// An unknown guid yields an empty string rather than null.
		if(dept==null)return "";
		
		return dept.getName();
	}
	
	/**
	 * 获取部门节点层级结构
	 * @param deptGuid
	 * @return
	 */
	public static String getDeptPath(String deptGuid){
		String sql = "select path from "+tabname+" where guid=?";
		DepartmentInfo dept = DbQueryHelper.queryObject(DepartmentInfo.class, sql, new String[]{deptGuid});
		if(dept==null)return "";
		
		String path=dept.getPath();
		if(TextUtils.isEmpty(path))return "";
		
		// Example: "/A/B/C" loses its leading slash, splits into [A, B, C], and becomes "A-B-C";
		// the trailing dash is removed afterwards.
		if(path.startsWith("/")){
			path=path.substring(1);
		}
		String[] p = path.split("/");
		
		StringBuilder sb=new StringBuilder();
		for(int i=0;i<p.length;i++){
			sb.append(p[i]).append("-");
		}
		if(sb.length()>0){
			sb.deleteCharAt(sb.length()-1);
		}
		return sb.toString();
	}
	
	/**
	 * 获取部门名称，最多只取到第3级
	 * @param deptGuid
	 * @return
	 */
	public static String getDeptPathBy3Level(String deptGuid){
		String sql = "select path from "+tabname+" where guid=?";
		DepartmentInfo dept = DbQueryHelper.queryObject(DepartmentInfo.class,sql, new String[]{deptGuid});
		if(dept==null)return "";
		
		String path=dept.getPath();
		if(TextUtils.isEmpty(path))return "";
		
		if(path.startsWith("/")){
			path=path.substring(1);
		}
		String[] p = path.split("/");
		
		StringBuilder sb=new StringBuilder();
		// Keeps only the last three segments. For example, "A/B/C/D" has 4 parts, so it starts at
		// index 1 and gives "B-C-D". With two parts the start would be -1, so it is clamped to 0.
		int startLevel=p.length-3;
		if(startLevel<0){
			startLevel=0;
		}
		for(int i=startLevel;i<p.length;i++){
			sb.append(p[i]).append("-");
		}
		if(sb.length()>0){
			sb.deleteCharAt(sb.length()-1);
		}
		return sb.toString();
	}
	//部门下级部门Map
	private static final HashMap<String,HashSet<String>> deptChildMap=new HashMap<String,HashSet<String>>();
	//部门上级部门Map
	private static final HashMap<String,String> deptParentMap=new HashMap<String,String>();
	
	/**
	 * 初始化部门与上下级部门Map
	 */
	public static void initDeptMapInfo(){
		// 查询之前先清空历史Map
		deptChildMap.clear();
		deptParentMap.clear();

		// Each call rebuilds both maps from every row in the table, so it must be rerun after the
		// table changes.
		List<Map<String, Object>> datas = DbQueryHelper.queryMapList("select * from "+tabname, null);
		for(int i=0;i<datas.size();i++){
			Map<String, Object> map = datas.get(i);
			String pid = (String) map.get("parent_guid");
			// Null or blank parents collapse to "". Roots are therefore children of "" in
			// deptChildMap, and isParentDept stops there because "" has no parent entry.
			if(StringUtils.isBlank(pid)){
				pid = "";
			}
			String guid = (String) map.get("guid");
			
			// If a guid appears in two rows, the later row's parent wins here, but the guid stays
			// in the child sets of both parents.
			deptParentMap.put(guid, pid);
			HashSet<String> children = deptChildMap.get(pid);
			if(children==null){
				children = new HashSet<String>();
				deptChildMap.put(pid, children);
			}
			children.add(guid);
		}	
	}
	
	/**
	 * 初始化部门权限信息
	 * @param permisionDepts
	 * json字符串
	 * [{"deptId":"...","userIds":"..."},{}]
	 * @param deptSet 返回的权限部门ID
	 * @param deptUserSet 返回部门授权员工
	 */
	public static void initPermissionSet(String permisionDepts,HashSet<String> deptSet,HashMap<String,HashSet<String>> deptUserSet){
		// Example input [{"deptId":"D1","userIds":"u1,u2"}] adds D1 to deptSet and maps D1 to {u1,
		// u2}. Both output collections are filled in place and are never cleared first.
		JSONArray array;
		try {
			array = JSON.parseArray(permisionDepts);

			for (int i = 0; i < array.size(); i++) {
				JSONObject json = array.getJSONObject(i);
				String deptId = json.getString("deptId");
				deptSet.add(deptId);
				
				// A department with no userIds still gets an empty set. isPermissionPermit treats
				// an empty set as granting every user.
				HashSet<String> users = deptUserSet.get(deptId);
				if(users==null){
					users = new HashSet<String>();
					deptUserSet.put(deptId, users);
				}
				String userIds = json.getString("userIds");
				if(userIds!=null){
					String[] strs = userIds.split(",");
					Collections.addAll(users, strs);
				}
				
			}
		} catch (Exception e) {
			// Any exception ends the loop. Entries added before the failure stay in both
			// collections.
			e.printStackTrace();
		}

	}
	
	/**
	 * 判断childId是不是parentId的下级部门
	 * @param childId
	 * @param parentId
	 * @return
	 */
	private static boolean isChildDept(String childId,String parentId){
		// Depth-first search through all descendants, not just direct children. With A→{B} and
		// B→{C}, isChildDept(C, A) misses C in {B}, recurses into B and returns true. A department
		// is never its own child.
		HashSet<String> children = deptChildMap.get(parentId);
		if(children==null)return false;
		
		if(children.contains(childId)){
			return true;
		}
		
		Iterator<String> it = children.iterator();
		while(it.hasNext()){
			String next=it.next();
			if(isChildDept(childId,next)){
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * 判断childId是不是parentId的上级部门
	 * @param childId
	 * @param parentId
	 * @return
	 */
	private static boolean isParentDept(String childId,String parentId){
		// Returns true when the first argument is an ancestor of the second. It walks up
		// deptParentMap from the second argument. With C→B and B→A, isParentDept(A, C) sees B,
		// recurses to B, finds A and returns true. The walk ends once it reaches "", which has no
		// entry.
		if(childId==null)return false;
		String parent = deptParentMap.get(parentId);
		if(parent==null)return false;
		
		if(childId.equals(parent)){
			return true;
		}
		
		return isParentDept(childId,parent);
	}
	/**
	 * 判断childId是不是parentId的平级部门
	 * @param childId
	 * @param parentId
	 * @return
	 */
	private static boolean isSameLevelDept(String childId,String parentId){
		// The second argument counts as its own sibling, and all roots are siblings through the ""
		// key. An unknown department has a null parent, finds no child set and returns false.
		String parent = deptParentMap.get(parentId);
		HashSet<String> children = deptChildMap.get(parent);
		if(children!=null && children.contains(childId)){
			return true;
		}

		return false;
	}
	/**
	 * 判断某个部门是否有权限
	 * @param funcPermission:对应的功能权限编码
	 * @param deptId:被判断的部门ID
	 * @param currentDeptId:当前部门ID
	 * @param authDept：授权的部门ID
	 * @param deptUserSet:部门授权员工
	 * @param userId:员工ID
	 * @return
	 */
	public static boolean isPermissionPermit(String funcPermission,String deptId,String currentDeptId,@NonNull HashSet<String> authDept,@NonNull HashMap<String, HashSet<String>> deptUserSet,String userId){
		// With no explicit grants, access depends only on where deptId sits relative to
		// currentDeptId.
		if(authDept.isEmpty()){
			if(DepartmentInfo.PERMISSION_DEPARTMENT_SELF_LOW_LEVEL.equals(funcPermission)){
				// Strict descendants only; currentDeptId itself is excluded.
				return isChildDept(deptId, currentDeptId);
			} else if(DepartmentInfo.PERMISSION_DEPARTMENT_SELF_1_LOW_LEVEL.equals(funcPermission)){
				// Siblings, including currentDeptId itself, plus descendants of currentDeptId
				// only, not descendants of its siblings.
				return isSameLevelDept(deptId, currentDeptId) || isChildDept(deptId, currentDeptId);
			} else if(DepartmentInfo.PERMISSION_DEPARTMENT_HIGH_LEVEL.equals(funcPermission)){
				// Strict ancestors only.
				return isParentDept(deptId, currentDeptId);
			} else if(DepartmentInfo.PERMISSION_DEPARTMENT_SELFDEPT_LOW_LEVEL.equals(funcPermission)){
				// The department itself or any descendant.
				return deptId.equals(currentDeptId) || isChildDept(deptId, currentDeptId);
			} else if(DepartmentInfo.PERMISSION_DEPARTMENT_HIGH_LEVEL_HIGHSTATION.equals(funcPermission)){
				// The department itself or any ancestor.
				return deptId.equals(currentDeptId) ||  isParentDept(deptId, currentDeptId);
			} else {
				// Any other code, including PERMISSION_NO_AUTHORIZATION or null, grants access.
				return true;
			}
		} else {
			//判断部门是否有授权
			if(authDept.contains(deptId)){
				//如果userId为空，则只要部门有授权，那么该部门下就有权限，否则要进一步判断员工是否有该部门的授权
				if(userId==null){
					return true;
				} else {
					//判断该部门下是否有员工授权
					HashSet<String> userIdSet = deptUserSet.get(deptId);
					if(userIdSet==null || userIdSet.isEmpty()){
						//如果该部门下没有员工授权，则具有该部门的权限
						return true;
					} else {
						//判断员工是否包含在授权中
						return userIdSet.contains(userId);
					}
				}
				
			} else {
				//如果授权部门里没有，则需要依次判断是否是子级部门
				HashSet<String> userIdSet = deptUserSet.get(deptId);
				// A department that is not granted directly passes only through a granted
				// ancestor, and only if it has no user list of its own. For example, with authDept
				// {A} and deptId C below A, the result is true. userId is not consulted here.
				if(userIdSet==null || userIdSet.isEmpty()){		
					Iterator<String> deptIterator = authDept.iterator();					
					while(deptIterator.hasNext()){
						String next=deptIterator.next();
						if(isChildDept(deptId,next)){
							return true;
						}
					}				
				}
				
				return false;
			}
		}
	}
	
	/**
	 * 按照当前的权限配置，获取对应的部门列表
	 * @param funcPermission:对应的功能权限编码
	 * @param deptId:当前部门guid
	 */
	public static List<DepartmentInfo> getDeptInfo(String funcPermission,String deptId){
		// Two stored strings drive the filtering: the distributor guid for the query and
		// emp_dept_guid, the JSON grant array parsed by initPermissionSet. Both default to "".
		DbEditor util=DbEditor.INSTANCE;
		String distributor_guid=util.getString("distributorGuid", "");
		/**
		 无任何经销商ID信息的部门也进行展示
		 */
		//部门条件代码，按照名称正序排列
		String deptCondition = " t1.distributor_guid=? or t1.distributor_guid='' or t1.distributor_guid is null ";

		// Rows are returned ordered by name, and the result list keeps that order.
		String orderConditionSql=" order by t1.name ASC";

		//包含经销商条件的sql语句
		String deptSql="select * from "+ DepartmentInfo.tabname +" t1 where " + deptCondition + orderConditionSql;
		// Rows with the current distributor guid, or with an empty or null one, are fetched.
		List<DepartmentInfo> deptList=DbQueryHelper.queryObjectList(DepartmentInfo.class,deptSql, new String[]{distributor_guid});
		
		String emp_dept_guid = util.getString("emp_dept_guid","");
		boolean isDeptBlank=TextUtils.isEmpty(emp_dept_guid);
		
		// Only this combination skips filtering. NO_AUTHORIZATION with a stored grant list is
		// still filtered against that list.
		if(PERMISSION_NO_AUTHORIZATION.equals(funcPermission)&&isDeptBlank){
			return deptList;
		}else{		
			List<DepartmentInfo> results=new ArrayList<DepartmentInfo>();
			HashSet<String> authDept=new HashSet<String>();
			HashMap<String, HashSet<String>> deptUserMap=new HashMap<String, HashSet<String>>(); 

			// If there is no grant list, authDept stays empty, so isPermissionPermit falls back to
			// the relation rules.
			if(!isDeptBlank){		
				// 获取有权限的部门列表
				DepartmentInfo.initPermissionSet(emp_dept_guid, authDept,deptUserMap);
			}
			
			for(int i=0,size=deptList.size();i<size;i++){
				DepartmentInfo depart = deptList.get(i);
				String departGuid = depart.getGuid();
				// Without a grant list, the current department is always kept. Rules such as
				// SELF_LOW_LEVEL and HIGH_LEVEL would otherwise drop it.
				if(deptId!=null&&deptId.equals(departGuid)&&isDeptBlank){
					results.add(depart);
					continue;
				}else{
					// A null userId means per-user lists in the grant JSON never narrow the
					// result; any granted department passes.
					if(DepartmentInfo.isPermissionPermit(funcPermission, departGuid, deptId, authDept,deptUserMap,null)){
						results.add(depart);
					}
				}
			}
			
			return results;
		}
	}

	public String getCode() {
		return code;
	}

	public String getDistributor_guid() {
		return distributor_guid;
	}

	public String getGuid() {
		return guid;
	}

	public int getIsroot() {
		return isroot;
	}

	public int getModify_flag() {
		return modify_flag;
	}

	public String getName() {
		return name;
	}

	public String getParent_guid() {
		return parent_guid;
	}

	public String getPath() {
		return path;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setDistributor_guid(String distributor_guid) {
		this.distributor_guid = distributor_guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public void setIsroot(int isroot) {
		this.isroot = isroot;
	}

	public void setModify_flag(int modify_flag) {
		this.modify_flag = modify_flag;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setParent_guid(String parent_guid) {
		this.parent_guid = parent_guid;
	}

	public void setPath(String path) {
		this.path = path;
	}
	
	/**
	 * 清空
	 */
	public static void clear(){
		// After this call every relation check returns false until initDeptMapInfo runs again.
		deptChildMap.clear();
		deptParentMap.clear();
	}
}
