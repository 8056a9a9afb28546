/*
 * Binds MenuItem rows for the menu update screen in a ListView. Each row shows the name, a
 * checkbox and the item's update status. The adapter keeps the set returned by
 * MenuUpdataActivity.getSelectedGuids and adds or removes guids in it as rows are tapped or finish
 * updating. Tapping is ignored while MenuDataCodeMgr.isUpdating is set. Which status widgets are
 * visible depends on item.isneedup() and on the progress event MenuUpdataStatusMgr holds for the
 * guid.
 */
package com.lorsavio.lib.main.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorsavio.lib.main.R;
import com.lorsavio.lib.main.activity.MenuUpdataActivity;
import com.lorsavio.lib.main.event.MenuUpdataStatusMgr;
import com.lorsavio.lib.main.event.UpdataProgressChangeEvent;
import com.lorsavio.lib.main.menu.MenuDataCodeMgr;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.HashSet;
import java.util.List;

public class MenuUpAdapter extends CommonAdapter {

    /**
     * Guids chosen for updating. A row's guid is added or removed on tap, and removed once that
     * menu finishes successfully.
     */
    public HashSet selectedGuids;

    public MenuUpAdapter(MenuUpdataActivity mContext, List mDatas) {
        super(mContext, R.layout.adapter_menu_updata, mDatas);
        selectedGuids = mContext.getSelectedGuids();
    }

    public void bindItem(final ViewHolder holder, final MenuItem item, int position) {
        /**获取控件*/
        final LinearLayout menuUpText = holder.getView(R.id.menu_up_item);
        final ProgressBar upProgress = holder.getView(R.id.up_progress);
        final TextView upText = holder.getView(R.id.up_text);
        final CheckBox check_v = holder.getView(R.id.check_box);

        /**绑定属性*/
        holder.setText(R.id.menu_name, item.getName());

        /**初始化 选中状态*/
        final String menuGuid = item.getGuid();
        // The checkbox is set on every bind because list rows can be reused views carrying another
        // item's state.
        if (selectedGuids.contains(menuGuid)) {
            check_v.setChecked(true);
        } else {
            check_v.setChecked(false);
        }
        /**点击监听*/
        menuUpText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                // While an update runs, taps are ignored, so the selection stays fixed.
                if (MenuDataCodeMgr.isUpdating) {
                    return;
                }
                if (selectedGuids.contains(menuGuid)) {
                    /**不选*/
                    check_v.setChecked(false);
                    selectedGuids.remove(menuGuid);
                } else {
                    /**选*/
                    check_v.setChecked(true);
                    selectedGuids.add(menuGuid);
                }

            }
        });

        /*更新进度*/
        if (item.isneedup()) {
            // A progress event whose progress equals sum counts as finished. If every step
            // succeeded, the row reads "up to date", is deselected and loses its checkbox, and the
            // item is marked as not needing an update so later binds take the last branch. On a
            // partial failure, the checkbox is shown again so the row can be reselected. Progress
            // 3 of sum 5 shows a bar at 3/5 and hides the text and checkbox.
            UpdataProgressChangeEvent progressEvent = MenuUpdataStatusMgr.INSTANCE.getProgressEvent(menuGuid);
            if (progressEvent != null) {
                if (progressEvent.getProgress() == progressEvent.getSum()) {
                    /**更新进度完成*/
                    upProgress.setProgress(progressEvent.getProgress());
                    upProgress.setMax(progressEvent.getSum());

                    upProgress.setVisibility(View.GONE);

                    upText.setVisibility(View.VISIBLE);

                    if (progressEvent.isAllSucc()) {
                        upText.setText("已最新");
                        /**更新成功，不选中*/
                        check_v.setChecked(false);
                        selectedGuids.remove(menuGuid);
                        check_v.setVisibility(View.GONE);
                        item.setIsneedup(false);
                    } else {
                        upText.setText("部分数据更新失败");
                        check_v.setVisibility(View.VISIBLE);

                    }

                } else {
                    /**更新进度中*/
                    upProgress.setVisibility(View.VISIBLE);
                    upText.setVisibility(View.GONE);
                    check_v.setVisibility(View.GONE);

                    upProgress.setProgress(progressEvent.getProgress());
                    upProgress.setMax(progressEvent.getSum());
                }
            }else{
                // With no event yet: during an update, a selected row reads "waiting" and an
                // unselected one "has update", with the checkbox hidden. When idle, the checkbox
                // shows beside "has update".
                if(MenuDataCodeMgr.isUpdating){
                    check_v.setVisibility(View.GONE);
                    upProgress.setVisibility(View.GONE);
                    if (selectedGuids.contains(menuGuid)) {
                        upText.setText("等待中");
                    }else{
                        upText.setText("有更新");
                    }
                    upText.setVisibility(View.VISIBLE);
                }else{
                    check_v.setVisibility(View.VISIBLE);
                    upProgress.setVisibility(View.GONE);
                    upText.setText("有更新");
                    upText.setVisibility(View.VISIBLE);
                }
            }
        } else {
            /**不需要更新*/
            upProgress.setVisibility(View.GONE);
            // Items not needing an update show only the status text, with no checkbox or bar.
            upText.setText("已最新");
            upText.setVisibility(View.VISIBLE);
            check_v.setVisibility(View.GONE);
        }
    }

    @Override
    public void convert(ViewHolder viewHolder, Object o, int i) {
        // The list must hold only MenuItem objects, or this cast throws ClassCastException.
        bindItem(viewHolder,(MenuItem)o,i);
    }
}
