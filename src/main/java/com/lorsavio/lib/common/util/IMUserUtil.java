package com.lorsavio.lib.common.util;

import android.text.TextUtils;

import com.lorsavio.database.util.DbEditor;
import com.lorsavio.lib.tool.bean.DepartmentInfo;
import com.lorsavio.lib.tool.bean.IMUser;

import db.DbQueryHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * 本地通讯录（表im_user）中员工的查询；IM里的用户id即手机号
 */
public abstract class IMUserUtil {

    /**
     * 按手机号查员工，无则返回null
     */
    public static IMUser getUser(String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            return null;
        }
        return IMUser.getUser(mobile);
    }

    public static IMUser getUserByMobile(String mobile) {
        return getUser(mobile);
    }

    /**
     * 按IM用户id（手机号）查员工
     */
    public static IMUser getUserById(String id) {
        return getUser(id);
    }

    /**
     * 按员工guid查员工，无则返回null
     */
    public static IMUser getUserByGuid(String guid) {
        if (TextUtils.isEmpty(guid)) {
            return null;
        }
        String sql = "select * from " + IMUser.TABNAME + " where guid=?";
        return DbQueryHelper.queryObject(IMUser.class, sql, new String[]{guid});
    }

    public static IMUser getIMUser(String guid) {
        return getUserByGuid(guid);
    }

    public static IMUser findUserByGuid(String guid) {
        return getUserByGuid(guid);
    }

    /**
     * 按手机号取姓名；查不到或无姓名时返回手机号本身
     */
    public static String getUserName(String mobile) {
        IMUser user = getUser(mobile);
        if (user == null || TextUtils.isEmpty(user.getName())) {
            return mobile;
        }
        return user.getName();
    }

    public static String getNameByMobile(String mobile) {
        return getUserName(mobile);
    }

    public static String getUserNameByMobile(String mobile) {
        return getUserName(mobile);
    }

    public static String getDisplayName(String mobile) {
        return getUserName(mobile);
    }

    public static String getUserDisplayName(String mobile) {
        return getUserName(mobile);
    }

    /**
     * 按jid（手机号@域）取姓名
     */
    public static String getNickName(String jid) {
        if (jid == null) {
            return null;
        }
        int at = jid.indexOf('@');
        return getUserName(at >= 0 ? jid.substring(0, at) : jid);
    }

    /**
     * 按员工guid取姓名，查不到返回空串
     */
    public static String getUserNameByGuid(String guid) {
        IMUser user = getUserByGuid(guid);
        return user == null || user.getName() == null ? "" : user.getName();
    }

    /**
     * 按手机号取员工guid，查不到返回null
     */
    public static String getUserGuid(String mobile) {
        IMUser user = getUser(mobile);
        return user == null ? null : user.getGuid();
    }

    /** 当前登录的租户guid */
    public static String getTenantId() {
        return DbEditor.INSTANCE.getString("tenantId", "");
    }

    /** 当前登录员工的手机号 */
    public static String getCurrentMobile() {
        return DbEditor.INSTANCE.getString("mobile", "");
    }

    /**
     * 头像上传成功后更新本地员工的头像地址
     */
    public static boolean updateUserIcon(String mobile, String iconUrl) {
        String sql = "update " + IMUser.TABNAME + " set icon=? where mobile=?";
        return DbQueryHelper.execSql(sql, new Object[]{iconUrl, mobile});
    }

    /**
     * 本地通讯录的员工，按部门guid和姓名（包含）筛选；参数为空时不筛选
     */
    public static List<IMUser> queryUsers(String deptGuid, String name) {
        StringBuilder sql = new StringBuilder("select * from " + IMUser.TABNAME + " where 1=1");
        List<String> args = new ArrayList<>();
        if (!TextUtils.isEmpty(deptGuid)) {
            sql.append(" and deptId=?");
            args.add(deptGuid);
        }
        if (!TextUtils.isEmpty(name)) {
            sql.append(" and name like ?");
            args.add("%" + name + "%");
        }
        return DbQueryHelper.queryList(IMUser.class, sql.toString(), args.toArray(new String[0]));
    }

    /**
     * 部门员工查询的键：部门、经销商和当前员工手机号，以“|”连接
     */
    public static String buildCompositeGuid(String deptGuid, String distributorGuid, String mobile) {
        return deptGuid + "|" + (distributorGuid == null ? "" : distributorGuid) + "|" + (mobile == null ? "" : mobile);
    }

    /**
     * 部门下可见的员工（不含当前员工）：经销商为空或与当前一致；非管理员时按功能权限和授权部门过滤
     */
    public static List<IMUser> getDeptUsers(String permission, String compositeGuid, boolean isAdmin,
                                            HashSet<String> authDepts, HashMap<String, HashSet<String>> deptUsers) {
        String[] parts = compositeGuid.split("\\|", -1);
        String deptGuid = parts[0];
        String sql = "select * from " + IMUser.TABNAME + " where deptId=? and mobile<>?"
                + " and (distributor_guid=? or distributor_guid='' or distributor_guid is null) order by full_pinyin";
        List<IMUser> users = DbQueryHelper.queryList(IMUser.class, sql, new Object[]{deptGuid, parts[2], parts[1]});
        if (isAdmin) {
            return users;
        }
        String currentDept = DbEditor.INSTANCE.getString("deptGuid", "");
        List<IMUser> permitted = new ArrayList<>();
        for (IMUser user : users) {
            if (DepartmentInfo.isPermissionPermit(permission, deptGuid, currentDept, authDepts, deptUsers, user.getGuid())) {
                permitted.add(user);
            }
        }
        return permitted;
    }

    /**
     * 按功能权限可选的员工（经销商为空或与当前一致）；ignoreDeptGuidCfg为true时不用员工的授权部门配置，只按当前部门判断。
     * 调用前需DepartmentInfo.initDeptMapInfo()
     */
    public static List<IMUser> getUsers(String permission, boolean ignoreDeptGuidCfg) {
        DbEditor editor = DbEditor.INSTANCE;
        String sql = "select * from " + IMUser.TABNAME
                + " where distributor_guid=? or distributor_guid='' or distributor_guid is null order by full_pinyin";
        List<IMUser> users = DbQueryHelper.queryList(IMUser.class, sql, new Object[]{editor.getString("distributorGuid", "")});
        String empDeptGuid = ignoreDeptGuidCfg ? "" : editor.getString("emp_dept_guid", "");
        HashSet<String> authDepts = new HashSet<>();
        HashMap<String, HashSet<String>> deptUsers = new HashMap<>();
        if (!TextUtils.isEmpty(empDeptGuid)) {
            DepartmentInfo.initPermissionSet(empDeptGuid, authDepts, deptUsers);
        }
        return filterUsersByPermission(permission, users, TextUtils.isEmpty(empDeptGuid), authDepts, deptUsers);
    }

    /**
     * 部门下的员工：经销商为空或与给定一致（本地通讯录只存当前租户的员工）
     */
    public static List<IMUser> getUsersByDept(String deptGuid, String distributorGuid, String tenantGuid) {
        String sql = "select * from " + IMUser.TABNAME + " where deptId=?"
                + " and (distributor_guid=? or distributor_guid='' or distributor_guid is null) order by full_pinyin";
        return DbQueryHelper.queryList(IMUser.class, sql, new Object[]{deptGuid, distributorGuid == null ? "" : distributorGuid});
    }

    /**
     * 按功能权限（相对当前部门）和授权部门过滤员工；无权限限制且无授权配置时全部保留
     */
    public static List<IMUser> filterUsersByPermission(String permission, List<IMUser> users, boolean deptGuidEmpty,
                                                       HashSet<String> authDepts, HashMap<String, HashSet<String>> deptUsers) {
        if (TextUtils.isEmpty(permission)) {
            permission = DepartmentInfo.PERMISSION_NO_AUTHORIZATION;
        }
        if (DepartmentInfo.PERMISSION_NO_AUTHORIZATION.equals(permission) && deptGuidEmpty) {
            return users;
        }
        String currentDept = DbEditor.INSTANCE.getString("deptGuid", "");
        List<IMUser> permitted = new ArrayList<>();
        for (IMUser user : users) {
            if (DepartmentInfo.isPermissionPermit(permission, user.getDeptGuid(), currentDept, authDepts, deptUsers, user.getGuid())) {
                permitted.add(user);
            }
        }
        return permitted;
    }

    /**
     * 功能权限下可见的员工（可按部门筛选）：与部门列表同一规则，无授权部门时按当前部门判断
     */
    public static List<IMUser> getUserList(String permission, String deptGuid) {
        List<IMUser> users = queryUsers(deptGuid, null);
        String empDepts = DbEditor.INSTANCE.getString("emp_dept_guid", "");
        if (DepartmentInfo.PERMISSION_NO_AUTHORIZATION.equals(permission) && TextUtils.isEmpty(empDepts)) {
            return users;
        }
        HashSet<String> authDepts = new HashSet<>();
        HashMap<String, HashSet<String>> deptUsers = new HashMap<>();
        if (!TextUtils.isEmpty(empDepts)) {
            DepartmentInfo.initPermissionSet(empDepts, authDepts, deptUsers);
        }
        String currentDept = DbEditor.INSTANCE.getString("deptGuid", "");
        List<IMUser> permitted = new ArrayList<>();
        for (IMUser user : users) {
            if (user.getDeptGuid() != null && DepartmentInfo.isPermissionPermit(permission, user.getDeptGuid(), currentDept, authDepts, deptUsers, user.getGuid())) {
                permitted.add(user);
            }
        }
        return permitted;
    }
}
