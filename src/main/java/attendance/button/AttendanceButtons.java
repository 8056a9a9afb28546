/*
 * Turns a JSON array of button descriptions into styled TextViews. bindButtons pairs the i-th view
 * with the i-th JSON object, shows the view and styles it with applyStyle. It then hands the view
 * to the BtnInitable registered in initables under the object's "action" string, if there is one.
 */
package attendance.button;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.attendance.support.BtnInitable;
import com.lorsavio.brivolio.attendance.support.ExchangeRestBtnInitable;
import com.lorsavio.brivolio.attendance.support.ExchangeWorkBtnInitable;
import com.lorsavio.brivolio.attendance.support.LeaveBtnInitable;
import com.lorsavio.brivolio.attendance.support.OvertimeBtnInitable;
import com.lorsavio.brivolio.project.hzw.activity.HzwAttendanceManageActivity;
import com.lorsavio.utils.DensityUtils;

import java.util.HashMap;

public abstract class AttendanceButtons {

    public static String TAG = "AttendanceMgr";



    /**
     * Holds one initializer instance per action value, shared by every button bound with that
     * action; an action missing from the map leaves its button styled but otherwise untouched.
     */
    public static final HashMap<String, BtnInitable> initables = new HashMap<>();
    static {
        initables.put("leave", new LeaveBtnInitable());
        initables.put("exchange_work", new ExchangeWorkBtnInitable());
        initables.put("overtime", new OvertimeBtnInitable());
        initables.put("exchange_rest", new ExchangeRestBtnInitable());
    }

    public static void applyStyle(Context cxt, TextView tv, JSONObject item) {
        if(item==null){
            return;
        }
        // The "color" value must be in #RRGGBB form, because the pressed color swaps the leading
        // '#' for "#bb": "#3366cc" becomes "#bb3366cc", the same color with an alpha prefix.
        String color = item.getString("color");
        tv.setText(item.getString("text"));
        int normal = Color.parseColor(color);
        int selected = Color.parseColor("#bb"+color.substring(1));
        int dr = DensityUtils.dip2px(cxt, 1.0f);
        StateListDrawable listDrawable = new StateListDrawable();
        GradientDrawable normalBg = new GradientDrawable();
        normalBg.setCornerRadius(5* dr);
        normalBg.setColor(normal);
        GradientDrawable selectedBg = new GradientDrawable();
        selectedBg.setCornerRadius(5* dr);
        selectedBg.setColor(selected);
        // The pressed state goes in first because a StateListDrawable uses the first matching
        // entry and an empty state set matches every state; in the other order the pressed color
        // would never show.
        listDrawable.addState(new int[]{android.R.attr.state_pressed}, selectedBg);
        listDrawable.addState(new int[]{}, normalBg);
        tv.setBackground(listDrawable);
    }

    public static void bindButtons(final HzwAttendanceManageActivity activity, JSONArray children, TextView... btnViews) {
        // Null or empty input returns before the loop, so every view keeps its current visibility
        // instead of being hidden.
        if(children==null||children.isEmpty()||btnViews==null||btnViews.length==0){
            return;
        }
        for(int i=0;i<btnViews.length;i++){
            final TextView btnView = btnViews[i];
            // Children past the number of views are ignored; views past the number of children, or
            // whose child is null, are set to GONE.
            if(children.size()>i){
                JSONObject item = children.getJSONObject(i);
                if(item!=null){
                    btnView.setVisibility(View.VISIBLE);
                    String action = item.getString("action");
                    applyStyle(activity, btnView,item);
                    BtnInitable btnInitable = AttendanceButtons.initables.get(action);
                    if(btnInitable!=null){
                        btnInitable.initButton(activity, btnView,item);
                    }
                }else{
                    btnView.setVisibility(View.GONE);
                }
            }else{
                btnView.setVisibility(View.GONE);
            }
        }
    }

}
