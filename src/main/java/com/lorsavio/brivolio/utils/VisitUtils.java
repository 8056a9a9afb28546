/*
 * Provides checks run before a visit action: whether a position value is within a configured
 * limit, and whether an unfinished visit of another kind blocks the caller. checkPendingVisit
 * first purges old visit-start records. It then reads today's record and, if it belongs to a
 * different terminal type with a known store, shows a dialog. The dialog's action reopens the
 * screen for that pending visit, and the method returns false.
 */
package com.lorsavio.brivolio.utils;

import android.content.Context;
import android.content.Intent;

import com.lorsavio.base.AbstractBasicActivity;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.brivolio.activity2.TerminalVisitMainActivity;
import com.lorsavio.brivolio.activity2.WorkSubmitActivity;
import com.lorsavio.lib.common.bean.StoreInfo;
import com.lorsavio.lib.tool.bean.VisitBeginInfo;
import com.lorsavio.utils.DateUtil;
import db.DbQueryHelper;

public abstract class VisitUtils
{
    /**
     * Passing null uses the stored bf_position_limit setting, default 2000. A limit of zero or
     * less disables the check. With limit 2000, position 1500 passes and 2500 fails.
     */
    public static boolean isWithinPositionLimit(int position,Integer positionLimit){
        if (positionLimit == null){
            positionLimit = DbEditor.INSTANCE.getInt( "bf_position_limit",2000);
        }
        if (positionLimit <=0){
            return true;
        }
        return position <=positionLimit;
    }

    /**
     * 处理未完成拜访事项
     */
    public static boolean checkPendingVisit(final Context context,final String port){
        final String currDate= DateUtil.getCurrentDate();
        // Removes visit-start rows dated at or before seven days before today, before today's
        // record is read.
        DbQueryHelper.execSql("delete from visit_begin_info where visti_date <= ?",
                new Object[]{DateUtil.addDays(currDate,-7)});

        VisitBeginInfo visitBeginInfo=VisitBeginInfo.getVisitInfo(currDate);
        if (visitBeginInfo == null){
            return true;
        }
        String type=visitBeginInfo.getTermaintype();
        // A pending visit of the same type as port does not block the caller, and neither does a
        // record without a type.
        if (type==null || type.equals(port)){
            return true;
        }
        String sGuid=visitBeginInfo.getSguid();
        // If the visit's store can no longer be found, the pending record is ignored.
        StoreInfo storeInfo=StoreInfo.getStoreWithGuid2(sGuid);
        if (storeInfo == null){
            return true;
        }
        switch (type){
            case "STORE":{
                AbstractBasicActivity.showAlertDialog(context,"提示",
                        "尚有未完成事项，请继续完成",false,new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // Store and dealer visits both resume in
                                // TerminalVisitMainActivity; dealer visits add type=1.
                                Intent intent=new Intent(context, TerminalVisitMainActivity.class);
                                context.startActivity(intent);
                            }
                        });
                // Returns at once; the activity is only started when the dialog's action runs.
                return false;
            }
            case "DEALER":{
                AbstractBasicActivity.showAlertDialog(context,"提示","尚有未完成事项，请继续完成",false,new Runnable()
                {
                    @Override
                    public void run()
                    {
                        Intent intent = new Intent(context, TerminalVisitMainActivity.class);
                        intent.putExtra("type",1);
                        context.startActivity(intent);
                    }
                });
                return false;
            }
            case "ONROAD":{
                AbstractBasicActivity.showAlertDialog(context,"提示",
                        "尚有未完成事项，请继续完成", false, new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // On-road and other work both resume in WorkSubmitActivity, told
                                // apart by the other extra.
                                Intent intent = new Intent(context, WorkSubmitActivity.class);
                                intent.putExtra("other", false);
                                context.startActivity(intent);
                            }
                        });
                return false;
            }
            case "OTHER":{
                AbstractBasicActivity.showAlertDialog(context,"提示","尚有未完成事项，请继续完成", false, new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(context, WorkSubmitActivity.class);
                        intent.putExtra("other", true);
                        context.startActivity(intent);
                    }
                });
                return false;
            }
            // Unrecognised types do not block the caller.
            default:return true;
        }
    }
}
