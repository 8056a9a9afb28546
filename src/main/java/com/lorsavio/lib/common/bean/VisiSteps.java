/*
 * Maps one row of the get_visit_steps table onto fields through DatabaseField column annotations,
 * and adds unannotated runtime fields that callers set. The static and instance methods read and
 * write execution records in a separate table, visit_steps_exc, through DbQueryHelper. Those
 * records are keyed by store_guid and, in the scoped overloads, also by association, visit_type
 * and association_empid. completeVisitStep writes a record with is_exc=1 for this step's
 * step_item_guid and title, isVisitStepExecuted looks that record up again,
 * getCompletedVisitStepStr joins the recorded step names, and clearVisitStepExecInfo deletes
 * records. A scoped lookup matches only records written with the same association, entry number
 * and employee id, and every scoped method treats a null employee id as "".
 */
package com.lorsavio.lib.common.bean;

import com.lorsavio.database.annotation.DatabaseField;
import com.lorsavio.database.annotation.DatabaseTable;
import com.lorsavio.lib.common.visitstep.VisitStepAction;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import db.DbQueryHelper;

@DatabaseTable(tableName = "get_visit_steps")
public class VisiSteps implements Serializable
{
    /**
     * Fixed serialization id; changing it makes previously serialized instances unreadable.
     */
    private static final long serialVersionUID = 5992593646852201604L;

    @DatabaseField(columnName = "table_name")//表名
    private String table_name;
    @DatabaseField(columnName = "action_type")
    private String action_type;//动作类型
    @DatabaseField(columnName = "no")
    private int no;//选项编号
    @DatabaseField(columnName = "app_code")
    private String app_code;
    @DatabaseField(columnName = "action_guid")
    private String action_guid;
    @DatabaseField(columnName = "step_item_guid")
    private String step_item_guid;
    /**
     * 选项名称
     */
    @DatabaseField(columnName = "title")
    private String title;
    @DatabaseField(columnName = "grid_guid")
    private String grid_guid;
    /**
     * 选项描述
     */
    @DatabaseField(columnName = "item_desc")
    private String item_desc;
    @DatabaseField(columnName = "content")
    private String content;
    /**
     * 是否显示详情
     */
    @DatabaseField(columnName = "is_enable_desc")
    private int is_enable_desc;
    /**
     * 是否多次提交
     */
    @DatabaseField(columnName = "multi_post")
    private int multi_post;
    @DatabaseField(columnName = "is_cache")
    private int is_cache;

    @DatabaseField(columnName = "required")
    private int required;//是否必须执行

    /**
     * Unlike the columns above, the fields from here down carry no DatabaseField annotation and
     * are filled only through this class's setters.
     */
    private VisitStepAction action;

    private boolean multiExec;
    private boolean isStoreEvent;
    private boolean isStoreActivityExec;
    private String activityName,activityGuid,activityAppKey;

    /**
     * 清除拜访步骤信息
     *
     * @param activityGuid
     */
    public static void clearVisitStepExecInfo(String activityGuid)
    {
        // Deletes every record for this store_guid whatever its association, visit_type or
        // employee, so it also removes records written by the scoped overloads.
        DbQueryHelper.execSql("delete from visit_steps_exc where store_guid=?", new Object[]{activityGuid});
    }

    /**
     * type 0 removes only association=0 records for the entry number and ignores empId; any other
     * type removes only association=1 records that also match empId. Example: type 2, entryNo 3,
     * empId null deletes association=1, visit_type=3 rows whose association_empid is "".
     */
    public static void clearVisitStepExecInfo(String atdGuid, int type, int entryNo, String empId)
    {
        if (type == 0)// 本人
        {
            DbQueryHelper.execSql("delete from visit_steps_exc where store_guid=? and association=0 and visit_type=?", new Object[]{atdGuid, entryNo});
        }
        else
        {
            // 其他人
            if (empId == null)
                empId = "";
            // A null empId becomes "" so it matches records saved by the scoped completeVisitStep,
            // which stores null as "" as well.
            DbQueryHelper.execSql("delete from visit_steps_exc where store_guid=? and association=1 and visit_type=? and association_empid=?", new Object[]{atdGuid, entryNo, empId});
        }

    }

    /**
     * 得到已完成拜访内容字符串
     *
     * @param storeId
     * @return
     */
    public static String getCompletedVisitStepStr(String storeId, int association, int entryNo, String empId)
    {
        List<Map> exec_rows = null;
        // Same split as the scoped delete: association 0 ignores empId, and any other value
        // filters by it with association=1. Here the entry number is bound as a string.
        if (association == 0)
        {
            exec_rows = DbQueryHelper.queryList("select step_item_name from visit_steps_exc where store_guid=? and association=0 and visit_type=?", new String[]{storeId, entryNo + ""});
        }
        else
        {
            if (empId == null)
                empId = "";
            exec_rows = DbQueryHelper.queryList("select step_item_name from visit_steps_exc where store_guid=? and association=1 and visit_type=? and association_empid=?", new String[]{storeId, entryNo + "", empId});
        }

        // Joins the names in query order with the separator 、. Example: rows A and B give A、B、,
        // which is then cut to A、B. No rows return "".
        StringBuilder builder = new StringBuilder();
        for (Map row : exec_rows)
        {
            // The value is cast to String; a null name is appended as the text null.
            builder.append((String) row.get("step_item_name"));
            builder.append("、");
        }
        // The separator is a single char, so deleting one char removes exactly the trailing
        // separator. The length check keeps deleteCharAt off an empty builder.
        if (builder.length() > 0)
            builder.deleteCharAt(builder.length() - 1);
        return builder.toString();
    }

    /**
     * 完成拜访步骤
     */
    public void completeVisitStep(String startGuid)
    {
        // Sets only five columns, so association, visit_type and association_empid are left out of
        // this statement, yet the scoped readers filter on them. insert or replace overwrites a
        // row that collides on a unique key of the table instead of failing.
        String sql = "insert or replace into visit_steps_exc (is_exc,store_guid,action_guid,step_item_guid,step_item_name) values (1,?,?,?,?)";
        DbQueryHelper.execSql(sql, new Object[]{startGuid, this.action_guid, this.step_item_guid, this.title});
    }

    /**
     * 完成拜访步骤
     */
    public void completeVisitStep(String atdGuid, int association, int entryno, String empId)
    {
        // Null is stored as "" so that the scoped readers and deletes, which turn null into "" the
        // same way, still match.
        if (empId == null)
            empId = "";
        // Example: atdGuid X, association 1, entryno 2 and empId null write is_exc 1, this step's
        // ids and title, association 1, visit_type 2 and association_empid "".
        String sql = "insert or replace into visit_steps_exc (is_exc,store_guid,action_guid,step_item_guid,step_item_name,association,visit_type,association_empid) values (1,?,?,?,?,?,?,?)";
        DbQueryHelper.execSql(sql, new Object[]{atdGuid, this.action_guid, this.step_item_guid, this.title, association, entryno, empId});
    }

    /**
     * 判断拜访步骤是否执行
     */
    public boolean isVisitStepExecuted(String startGuid)
    {
        // A step without step_item_guid cannot match any record, so it reports not executed
        // without querying.
        if (this.step_item_guid == null)
            return false;
        // Unscoped lookup: matches records of any association, visit_type or employee for this
        // store.
        Map check_map = DbQueryHelper.queryMap("select * from visit_steps_exc where step_item_guid=? and store_guid=?", new String[]{this.step_item_guid, startGuid});
        // Executed only when a record exists and its is_exc value equals the string "1"; a missing
        // record gives false.
        return check_map == null ? false : "1".equals((String) check_map.get("is_exc"));
    }

    /**
     * 判断拜访步骤是否执行
     */
    public boolean isVisitStepExecuted(String atdGuid, int association, int entryno, String empId)
    {
        if (this.step_item_guid == null)
            return false;
        Map check_map = null;
        // association 0 ignores empId; any other value also requires association=1 and the
        // employee id.
        if (association == 0)
        {
            check_map = DbQueryHelper.queryMap("select * from visit_steps_exc where step_item_guid=? and store_guid=? and association=0 and visit_type=?", new String[]{this.step_item_guid, atdGuid, entryno + ""});
        }
        else
        {
            if (empId == null)
                empId = "";
            check_map = DbQueryHelper.queryMap("select * from visit_steps_exc where step_item_guid=? and store_guid=? and association=1 and visit_type=? and association_empid=?", new String[]{this.step_item_guid, atdGuid, entryno + "", empId});
        }

        return check_map == null ? false : "1".equals((String) check_map.get("is_exc"));
    }

    public VisitStepAction getAction()
    {
        return action;
    }

    public String getAction_guid()
    {
        return action_guid;
    }

    public String getAction_type()
    {
        return action_type;
    }

    public String getActivityAppKey()
    {
        return activityAppKey;
    }

    public String getActivityGuid()
    {
        return activityGuid;
    }

    public String getActivityName()
    {
        return activityName;
    }

    public String getApp_code()
    {
        return app_code;
    }

    public String getContent()
    {
        return content;
    }

    public String getGrid_guid()
    {
        return grid_guid;
    }

    public int getIs_cache()
    {
        return is_cache;
    }

    public int getIs_enable_desc()
    {
        return is_enable_desc;
    }

    public String getItem_desc()
    {
        return item_desc;
    }

    public int getMulti_post()
    {
        return multi_post;
    }

    public int getNo()
    {
        return no;
    }

    public int getRequired()
    {
        return required;
    }

    public String getStep_item_guid()
    {
        return step_item_guid;
    }

    public String getTable_name()
    {
        return table_name;
    }

    public String getTitle()
    {
        return title;
    }

    public boolean isMultiExec()
    {
        return multiExec;
    }

    public boolean isStoreActivityExec()
    {
        return isStoreActivityExec;
    }

    public boolean isStoreEvent()
    {
        return isStoreEvent;
    }

    public void setAction(VisitStepAction action)
    {
        this.action = action;
    }

    public void setAction_guid(String action_guid)
    {
        this.action_guid = action_guid;
    }

    public void setAction_type(String action_type)
    {
        this.action_type = action_type;
    }

    public void setActivityAppKey(String activityAppKey)
    {
        this.activityAppKey = activityAppKey;
    }

    public void setActivityGuid(String activityGuid)
    {
        this.activityGuid = activityGuid;
    }

    public void setActivityName(String activityName)
    {
        this.activityName = activityName;
    }

    public void setApp_code(String app_code)
    {
        this.app_code = app_code;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public void setGrid_guid(String grid_guid)
    {
        this.grid_guid = grid_guid;
    }

    public void setIs_cache(int is_cache)
    {
        this.is_cache = is_cache;
    }

    public void setIs_enable_desc(int is_enable_desc)
    {
        this.is_enable_desc = is_enable_desc;
    }

    public void setItem_desc(String item_desc)
    {
        this.item_desc = item_desc;
    }

    public void setMultiExec(boolean multiExec)
    {
        this.multiExec = multiExec;
    }

    public void setMulti_post(int multi_post)
    {
        this.multi_post = multi_post;
    }

    public void setNo(int no)
    {
        this.no = no;
    }

    public void setRequired(int required)
    {
        this.required = required;
    }

    public void setStep_item_guid(String step_item_guid)
    {
        this.step_item_guid = step_item_guid;
    }

    public void setStoreActivityExec(boolean isStoreActivityExec)
    {
        this.isStoreActivityExec = isStoreActivityExec;
    }

    public void setStoreEvent(boolean isStoreEvent)
    {
        this.isStoreEvent = isStoreEvent;
    }

    public void setTable_name(String table_name)
    {
        this.table_name = table_name;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }
}
