/*
 * Registers menu codes with the action objects that handle them, and loads the menu list. A static
 * block fills the inherited maps table once, when the class is loaded, so every mapping exists
 * before any instance is used. initMenu reads MenuItem rows through SqlExecutor and returns them
 * in a new ArrayList. Callers can therefore add to or remove from the result without changing the
 * list the query returned.
 */
package com.lorsavio.brivolio.menu;

import com.lorsavio.brivolio.action.AttendanceAction;
import com.lorsavio.brivolio.action.CgxMenuAction;
import com.lorsavio.brivolio.action.ConfigFormAction;
import com.lorsavio.brivolio.action.DdztMenuAction;
import com.lorsavio.brivolio.action.DeliveryDriverAction;
import com.lorsavio.brivolio.action.DeliveryMgrAction;
import com.lorsavio.brivolio.action.DwddMenuAction;
import com.lorsavio.brivolio.action.ExamAction;
import com.lorsavio.brivolio.action.HistoryDeliveryDriverAction;
import com.lorsavio.brivolio.action.HistoryDeliveryMgrAction;
import com.lorsavio.brivolio.action.HistoryOutboundMgrAction;
import com.lorsavio.brivolio.action.InfoCheckInAction;
import com.lorsavio.brivolio.action.MeetingAction;
import com.lorsavio.brivolio.action.OutboundMgrAction;
import com.lorsavio.brivolio.action.SaleReportAction;
import com.lorsavio.brivolio.action.StoreVisitAction;
import com.lorsavio.brivolio.action.TrackPlayAction;
import com.lorsavio.brivolio.action.TrainingMaterialAction;
import com.lorsavio.brivolio.action.VisitPlanAction;
import com.lorsavio.brivolio.action.WorkCheckCommonAction;
import com.lorsavio.brivolio.action.WorkReportAction;
import com.lorsavio.brivolio.action.action2.AttendanceCheckAction;
import com.lorsavio.brivolio.action.action2.JxsbfMenuAction;
import com.lorsavio.brivolio.action.action2.KeyScoreAction;
import com.lorsavio.brivolio.action.action2.OtherWorkAction;
import com.lorsavio.brivolio.action.action2.StatusAction;
import com.lorsavio.brivolio.action.action2.WorkCheckAction;
import com.lorsavio.lib.core.menu.MenuActionRegistry;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.lorsavio.lib.tool.database.SqlExecutor;

import java.util.ArrayList;
import java.util.List;

/**
 * Inherits the maps table and the initMenu hook from MenuActionRegistry; this class only supplies
 * the entries and the loading query.
 */
public class SaleMenuController extends MenuActionRegistry {

    // 菜单编码与对应的菜单动作
    static {

        //表单
        maps.put("configform",new ConfigFormAction());
        //考勤签到
        maps.put("kqsb", new AttendanceAction());
        // Codes are matched exactly as written; "gzck_common" and "gzck" below are separate keys
        // with different actions.
        maps.put("cgx",new CgxMenuAction());
        //拜访计划
        maps.put("bfjh",new VisitPlanAction());
        //会议
        maps.put("umeeting",new MeetingAction());
        //订单在途
        maps.put("ddzt",new DdztMenuAction());
        //定位订单
        maps.put("dwdd",new DwddMenuAction());
        //培训资料
        maps.put("pxzl",new TrainingMaterialAction());
        //销售数据
        maps.put("salereport", new SaleReportAction());
        //工作上报
        maps.put("gzsb", new WorkReportAction());
        //路线回放
        maps.put("track_play", new TrackPlayAction());
        maps.put("xxsb", new InfoCheckInAction());
        //工作签卡
        maps.put("gzck_common",new WorkCheckCommonAction());
        //门店采集
        maps.put("mdcj",new StoreVisitAction());
        // Each code gets one action instance created at class load, so the same object serves
        // every use of that code.
        maps.put("kqck",new AttendanceCheckAction());
        maps.put("delivery_driver",new DeliveryDriverAction());
        maps.put("history_delivery_driver",new HistoryDeliveryDriverAction());
        maps.put("outbound_mgr",new OutboundMgrAction());
        maps.put("history_outbound_mgr",new HistoryOutboundMgrAction());
        maps.put("delivery_mgr",new DeliveryMgrAction());
        maps.put("history_delivery_mgr",new HistoryDeliveryMgrAction());
        //考试
        maps.put("exam",new ExamAction());
        //重点拜访
        maps.put("zdbf",new KeyScoreAction());
        //进销商拜访
        maps.put("jxsbf",new JxsbfMenuAction());
        //其他工作
        maps.put("qtgz",new OtherWorkAction());
        //状态
        maps.put("zt",new StatusAction());
        //工作签卡
        maps.put("gzck",new WorkCheckAction());
    }

    /**
     * Called by the registry to build the menu; each call runs a fresh query.
     */
    @Override
    public List<MenuItem> initMenu() {

        // Only the bean class is passed, so what is read is decided by SqlExecutor from MenuItem.
        List<MenuItem> list = SqlExecutor.queryForList(MenuItem.class);
        // Copies the query result into a new list, so changes to the returned list do not reach
        // the list SqlExecutor gave back.
        return new ArrayList<>(list);
    }
}
