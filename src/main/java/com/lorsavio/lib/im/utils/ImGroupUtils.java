package com.lorsavio.lib.im.utils;

import android.content.Context;
import android.text.TextUtils;

import com.lorsavio.lib.common.biz.message.bean.IMConversation;
import com.lorsavio.lib.common.biz.message.bean.IMGroup;
import com.lorsavio.lib.common.biz.message.bean.IMMessage;
import com.lorsavio.lib.common.biz.message.bean.IMUserGroup;
import com.lorsavio.lib.common.util.IMUserUtil;
import com.lorsavio.lib.tool.bean.IMUser;
import com.lorsavio.utils.FileUtils;
import com.lorsavio.utils.NumberUtils;
import com.lorsavio.utils.StringUtils;
import db.DbQueryHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class ImGroupUtils {
    /**
     * 根据群成员生成群对象
     *
     * @param usersMap 群成员列表
     */
    public static IMUserGroup createGroup(Context context, String groupId, Map<String, IMUser> usersMap) {
        // Each member gets one insert of (mobile, groupId), and all inserts run as one batch after
        // the loop. The tip lists each name followed by the separator, and the last separator is
        // removed before the closing phrase.
        List<String> sqlList = new ArrayList<>();
        List<Object[]> paramList = new ArrayList<>();
        IMUserGroup group = new IMUserGroup();
        StringBuilder sb = new StringBuilder();
        sb.append("你邀请");
        for (IMUser user : usersMap.values()) {
            String mobile = user.getMobile();
            String name = user.getName();
            sqlList.add("insert into im_user_group (usermobile,groupid) values (?,?)");
            paramList.add(new Object[]{mobile, groupId});
            sb.append(name).append("、");

            group.addLinkMember(user);
        }
        sb.deleteCharAt(sb.length() - 1).append("加入了群聊");
        String converstaionId = IMConversationUtils.getOrCreateConversationId(groupId, IMConversation.Type.GROUP, null);
        IMMessage m = IMMessageUtils.createCmdMessage(null, IMMessage.ChatType.GroupChat, sb.toString(), converstaionId, 0);
        group.setMessage(m);
        // The rows are written before refreshGroupInfo so that its member query already includes
        // the new members, and usersMap.size() tells it how many were added. refreshGroupInfo
        // dereferences the im_group row, so that row must already exist for groupId.
        DbQueryHelper.executeBatch(sqlList, paramList);
        refreshGroupInfo(context, groupId, usersMap.size());
        return group;
    }

    public static String saveGroup(Context context, String groupId, List<IMUser> members, String myMobile, String inviterMobile, String groupName, boolean hasNewMser, String converstaionId, boolean sendTip, long timestemp) {
        // Delegates with forCreate false and with no sender and no output group. The tip message
        // is still built when sendTip is true, but it is not handed back.
        return saveGroupAndMembers(context, groupId, members, myMobile, inviterMobile, groupName, hasNewMser, converstaionId, sendTip, timestemp, false, null, null);
    }

    /**
     * @param members       群成员列表
     * @param myMobile      我自己的手机号
     * @param inviterMobile 邀请人的手机号
     * @param groupName     群名称
     * @param converstaionId          会话id
     * @param hasNewMser    是否有新成员
     * @param sendTip       是否需要发送提示
     * @param timestemp     发送时间
     * @param forCreate     面对面建群
     * @param fromSReverseGeocode     系统消息from
     */
    public static String saveGroupAndMembers(Context context, String groupId, List<IMUser> members, String myMobile,
                                             String inviterMobile, String groupName, boolean hasNewMser, String converstaionId,
                                             boolean sendTip, long timestemp, boolean forCreate, String fromSReverseGeocode, IMUserGroup groupOut) {
        // A blank groupName marks the group as not user-named ("false"), and the stored name
        // becomes the member names joined by the separator. A non-blank name is kept and marked
        // "true"; both flags are stored and compared as strings.
        String isrealname = null;
        if (StringUtils.isBlank(groupName)) {
            groupName = "";
            isrealname = "false";
        } else {
            isrealname = "true";
        }
        List<String> sqlList = new ArrayList<>();
        List<Object[]> paramList = new ArrayList<>();
        StringBuilder newSb = new StringBuilder();//加入群聊提示
        StringBuilder nameSb = new StringBuilder();//群聊标题
        if (sendTip) {
            // With hasNewMser, the tip starts with "你邀请" and timestemp is set to zero. Otherwise
            // inviterMobile must be non-null, because equals is called on it. If the inviter is
            // the viewer, the tip starts with "你邀请"; if not, it starts with the inviter's name
            // followed by "邀请你和".
            if (hasNewMser) {
                newSb.append("你邀请");
                timestemp = 0;
            } else {
                if (inviterMobile.equals(myMobile))
                    newSb.append("你邀请");
                else {
                    newSb.append(IMUserUtil.getUserNameByMobile(inviterMobile));
                    newSb.append("邀请你和");
                }
            }
        }
        for (IMUser member : members) {
            // Null members and members without a mobile are left out of the rows, the tip and the
            // name.
            if (member == null || TextUtils.isEmpty(member.getMobile())) {
                continue;
            }
            sqlList.add("insert or replace into im_user_group (groupid,usermobile) values (?,?)");
            String mobile = member.getMobile();
            String guid = member.getGuid();
            String name = member.getName();
            paramList.add(new Object[]{groupId, mobile});
            // The inviter and the viewer are already covered by the prefix, so only the names of
            // other members are appended.
            if (sendTip && !mobile.equals(inviterMobile) && !mobile.equals(myMobile)) {
                newSb.append(name).append("、");
            }
            if ("false".equals(isrealname)) {
                nameSb.append(name).append("、");
            }
        }
        // Take a blank name, members me, B as inviter, C and D, with sendTip on and no new
        // members. The name becomes the names of me, B, C and D joined by "、". The tip becomes B's
        // name, then "邀请你和C、D加入了群聊".
        if (nameSb.length() > 0) {
            groupName = nameSb.deleteCharAt(nameSb.length() - 1).toString();
        }
        if (newSb.length() > 0) {
            newSb = newSb.deleteCharAt(newSb.length() - 1);
            newSb.append("加入了群聊");
        }

        DbQueryHelper.executeBatch(sqlList, paramList);
        // Each call rewrites the whole group row. It resets important to "false" and icon to
        // empty, sets count to members.size() (the list size, including entries skipped above),
        // and sets creator to inviterMobile.
        DbQueryHelper.execute("insert or replace into im_group (id,name,important,icon,count,creator,isrealname) values (?,?,?,?,?,?,?)",
                new Object[]{groupId, groupName, "false", "", members.size(), inviterMobile, isrealname});

        // A null conversation id is resolved from groupId. The id, passed in or resolved, is
        // returned in both cases.
        if (converstaionId == null) {
            converstaionId = IMConversationUtils.getOrCreateConversationId(groupId, IMConversation.Type.GROUP, null);
        }
        if (sendTip) {
            IMMessage msg = IMMessageUtils.buildCmdMessage(fromSReverseGeocode, IMMessage.ChatType.GroupChat, newSb.toString(), converstaionId, 0,timestemp,forCreate);
            // The tip message is handed back only through groupOut; when groupOut is null, the
            // message is built and then dropped.
            if (groupOut != null) {
                groupOut.setMessage(msg);
            }
        }
        return converstaionId;
    }

    public static void deleteGroup(String groupId) {
        // The icon path is read before the row is deleted. The icon file is removed first, then
        // the group row, then all of the group's member rows.
        IMGroup group = getGroup(groupId);
        String icon = group == null ? null : group.getIcon();
        if (!StringUtils.isBlank(icon)) {
            FileUtils.deleteFile(new File(icon));
        }
        DbQueryHelper.execute("delete from im_group where id = ?", new Object[]{groupId});
        DbQueryHelper.execute("delete from im_user_group where groupid = ?", new Object[]{groupId});
    }

    public static IMGroup getGroup(String groupId) {
        // A null id returns null without a query; otherwise the matching row is mapped to IMGroup.
        if (groupId == null) return null;
        return DbQueryHelper.queryForObject(IMGroup.class, "select * from im_group where id = ?", new String[]{groupId});
    }

    public static String getGroupName(String groupId) {
        Map<String, String> rowMap = DbQueryHelper.queryForMap("select name from im_group where id = ?", new String[]{groupId});
        if (rowMap == null) {
            return null;
        }
        return rowMap.get("name");
    }

    public static List<IMUser> getGroupMembers(String groupId) {
        // Members whose mobile no longer resolves to a user are left out. The creator, matched by
        // mobile against the group row, is moved to the front, and the other members keep query
        // order.
        List<Map<String, String>> groups = DbQueryHelper.queryForList("select usermobile from im_user_group where groupid = ?", new String[]{groupId});
        IMGroup g = getGroup(groupId);
        List<IMUser> us = new ArrayList<>();
        for (Map<String, String> group : groups) {
            String m = group.get("usermobile");
            IMUser user = IMUserUtil.getUserByMobile(m);
            if (user != null) {
                if (g != null && user.getMobile().equals(g.getCreator())) {
                    us.add(0, user);
                } else {
                    us.add(user);
                }
            }
        }
        return us;
    }

    public static String getGroupDisplayName(Context context, String groupId) {
        Map<String, String> rowMap = DbQueryHelper.queryForMap("select name,isrealname from im_group where id = ?", new String[]{groupId});
        if (rowMap == null) return null;
        String name = rowMap.get("name");
        String isrealname = rowMap.get("isrealname");
        // A group that no user has named shows the fixed placeholder "未命名" instead of its stored
        // list of member names.
        if ("false".equals(isrealname)) {
            return "未命名";
        }
        return name;
    }

    public static String getGroupTitle(Context context, String groupId) {
        Map<String, String> rowMap = DbQueryHelper.queryForMap("select name,count,isrealname from im_group where id = ?", new String[]{groupId});
        if (rowMap == null) return null;
        String name = rowMap.get("name");
        String count = rowMap.get("count");
        String isrealname = rowMap.get("isrealname");
        // The title adds the stored count: count 3 gives "群聊(3)" for an auto-named group and
        // "name(3)" for a named one.
        if ("false".equals(isrealname)) {
            return "群聊(" + count + ")";
        }
        return name + "(" + count + ")";
    }

    public static boolean isGroupMember(Context context, String mobile, String groupId) {
        // A positive count of matching rows means the mobile is a member; when no row comes back,
        // the result is false.
        Map<String, String> rowMap = DbQueryHelper.queryForMap("select count(*) count from im_user_group where usermobile = ? and groupid = ?", new String[]{mobile, groupId});
        if (rowMap == null) {
            return false;
        }
        int count = NumberUtils.toIntOrZero(rowMap.get("count"));
        return count > 0;
    }

    /**
     * @param addedMemberCount 新加入的成员数，不大于0时总是清空图标
     */
    public static void refreshGroupInfo(Context context, String groupId, int addedMemberCount) {
        // A null id does nothing. For any other id the im_group row must exist, because group is
        // dereferenced without a check.
        if (groupId == null) return;
        IMGroup group = getGroup(groupId);
        String name = group.getName();
        List<IMUser> users = getGroupMembers(groupId);
        int refreshMode = 1;
        if (addedMemberCount > 0) {
            // num is the member count before the addition. With 12 members after adding 3, num is
            // 9 and the icon is kept; with 10 members after adding 2, num is 8 and the icon is
            // cleared.
            int num = users.size() - addedMemberCount;
            //加入前成员已不少于9人时保留图标，否则清空图标并删除图标文件
            refreshMode = num >= 9 ? 0 : 1;
        }
        StringBuilder sb = new StringBuilder();
        // For a user-named group every member is skipped, so sb stays empty and the stored name is
        // written back unchanged. For other groups, the name becomes the current member names
        // joined by the separator.
        for (IMUser user : users) {
            if (group.isIsrealname()) continue;
            sb.append(user.getName()).append("、");
        }
        if (sb.length() > 0) {
            name = sb.deleteCharAt(sb.length() - 1).toString();
        }
        if (refreshMode == 0) {
            DbQueryHelper.execute("update im_group set name = ?,count = ? where id = ?",
                    new Object[]{name, users.size(), groupId});
        } else {
            DbQueryHelper.execute("update im_group set name = ?,icon = ?,count = ? where id = ?",
                    new Object[]{name, "", users.size(), groupId});
            // The old icon file is deleted using the path read before the update cleared the
            // column.
            if (!StringUtils.isBlank(group.getIcon())) {
                FileUtils.deleteFile(new File(group.getIcon()));
            }
        }
    }

    public static IMMessage removeGroupMember(Context context, String groupId, String memebrMobile, boolean send) {
        // The row is removed first so that refreshGroupInfo counts without the removed member, and
        // -1 forces the icon reset.
        DbQueryHelper.execute("delete from im_user_group where usermobile = ? and groupid = ?", new Object[]{memebrMobile, groupId});
        refreshGroupInfo(context, groupId, -1);
        IMMessage message = null;
        if (send) {
            IMUser user = IMUserUtil.getUserByMobile(memebrMobile);
            // Falls back to the mobile number when it does not resolve to a user.
            String warning = "你将" + (user != null ? user.getName() : memebrMobile) + "移出了群聊";
            String converstaionId = IMConversationUtils.getOrCreateConversationId(groupId, IMConversation.Type.GROUP, null);
            message = IMMessageUtils.createCmdMessage(null, IMMessage.ChatType.GroupChat,
                    warning, converstaionId, 0);
        }
        return message;
    }

    public static IMMessage renameGroup(String groupId, String rename, String converstaionId, boolean send) {
        // Setting isrealname to 'true' stops refreshGroupInfo from replacing the new name with
        // member names. This tip is stamped with the current time, while the other tips here pass
        // 0.
        DbQueryHelper.execute("update im_group set name = ?,isrealname = 'true' where id = ?", new Object[]{rename, groupId});
        if (send) {
            String warning = "你修改群名为\"" + rename + "\"";
            IMMessage message = IMMessageUtils.createCmdMessage(null, IMMessage.ChatType.GroupChat,
                    warning, converstaionId, System.currentTimeMillis());
            return message;
        }
        return null;
    }
}
