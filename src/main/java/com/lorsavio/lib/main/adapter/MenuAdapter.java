/*
 * Binds MenuItem rows into item_work_menu cells of a RecyclerView, showing an icon, a name and an
 * unread badge. A click first runs MenuDataCodeMgr.checkMenuData. Only on completion does it
 * resolve a MenuActionService for the item, optionally report it to a MainWorkHelper, run the
 * action and record click statistics on a background pool. A menu whose action cannot be resolved
 * shows an error toast instead.
 */
package com.lorsavio.lib.main.adapter;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import callback.CompletionCallback;

import com.lorsavio.base.util.CommonTools;
import com.lorsavio.lib.common.biz.main.MainWorkHelper;
import com.lorsavio.lib.main.R;
import com.lorsavio.lib.main.menu.MenuDataCodeMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.lorsavio.lib.tool.util.TimeUtil;
import com.lorsavio.statistic.util.StatisticMgr;
import com.lorsavio.utils.DebugLog;
import com.lorsavio.utils.DensityUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;

import java.util.List;

import imageloader.ImageLoader;
import imageoptions.ImageRequestOptions;
import menu.MenuActionService;
import menuresolver.MenuActionResolver;
import app.adapter.CommonViewHolder;

public class MenuAdapter extends CommonAdapter {
    public final BaseActivity activity;
    /**
     * Set only by the three-argument constructor; when null, clicks run the action without
     * notifying a helper.
     */
    public MainWorkHelper menuListener;
    /**
     * The pixel size of 25dp, computed once per adapter and passed to the image loader as the
     * override size.
     */
    public int iconSize;

    /**
     * Prefix joined with each item's icon name; setIconBaseUrl replaces it.
     */
    public String iconBaseUrl = "http://res.example/icons/";

    public MenuAdapter(BaseActivity activity, List mData) {
        super(activity, R.layout.item_work_menu, mData);
        this.activity = activity;
        iconSize = DensityUtils.dp2px(activity,25);
    }

    public MenuAdapter(BaseActivity activity, List mData, MainWorkHelper menuListener) {
        super(activity, R.layout.item_work_menu, mData);
        this.activity = activity;
        iconSize = DensityUtils.dp2px(activity,25);
        this.menuListener = menuListener;
    }

    @Override
    public void convert(CommonViewHolder viewHolder, Object o, int position) {
        // The list must hold only MenuItem objects, or this cast throws ClassCastException.
        bindItem(viewHolder, (MenuItem) o, position);
    }

    public void bindItem(CommonViewHolder viewHolder, final MenuItem item, int position) {
        ImageView icon = (ImageView) viewHolder.getView(R.id.iv_item);
        String url = TextUtils.isEmpty(item.getIcon()) ? null : iconBaseUrl + item.getIcon() +"@2x.png";
        ImageRequestOptions options = new ImageRequestOptions().override(iconSize);
        ImageLoader.with(activity).load(url).apply(options).into(icon);
        viewHolder.setText2(R.id.tv_item, item.getName());

        if(item.isShowUnreadIcon()){
            viewHolder.setVisible(R.id.panel_unreadIcon,true);
        }else{
            viewHolder.setVisible(R.id.panel_unreadIcon,false);
        }

        viewHolder.getView(R.id.item_config).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // onError is empty, so a failed data check leaves the click without any effect.
                MenuDataCodeMgr.checkMenuData(activity, item, new CompletionCallback() {
                    @Override
                    public void onCompleted() {
                        String action = item.getAction();
                        DebugLog.debug("MenuResolver", "menu guid:"+item.getGuid());
                        DebugLog.debug("MenuResolver", "menu action:"+action);
                        // The static currentAction is set before resolve, so it already holds this
                        // click's action while the menu action runs.
                        MenuActionResolver.currentAction = action;

                        MenuActionService resolver = MenuActionResolver.resolve(item);
                        if (resolver != null) {
                            if (menuListener != null) {
                                menuListener.addMenuItem(resolver, item);
                            }
                            resolver.menuAction(activity, item);

                            // The click is recorded with network time on the shared thread pool,
                            // keeping that call off the UI thread.
                            AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                                @Override
                                public void run() {
                                    StatisticMgr.INSTANCE.addMenuClickData(item.getGuid(), item.getName(), TimeUtil.getNetTimeMillis());
                                }
                            });
                        } else {
                            CommonTools.showErrorToast(activity, "程序版本过低，不支持此功能: " + item.getAction());
                        }
                    }

                    @Override
                    public void onError() {

                    }
                });
            }
        });

    }

    /**
     * Null or empty input is ignored, and the previous base is kept.
     */
    public void setIconBaseUrl(String url){
        if(!TextUtils.isEmpty(url)){
            iconBaseUrl = url;
        }
    }
}
