/*
 * Builds the main work tab: the signed-in user's name, ID, department and avatar read from
 * DbEditor, an optional KPI web panel, and a four-column menu grid fed by workHelper. initUI wires
 * all of this once. onResume then reapplies any changed avatar, reloads the web panels, updates
 * the date text and refreshes unread badges, and refreshUnread's callback redraws the grid through
 * refreshMenu. A HeadZoomScrollView switches between two modes shared through isHideMode: an
 * immersive large header, or a compact top bar with a normal status bar once the scroll passes the
 * avatar. Every user field is written twice, to the header and to the top bar.
 */
package com.lorsavio.lib.main.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.html.resources.HtmlResourceHelper;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.html.view.NativeWebView;
import com.lorsavio.lib.common.biz.main.BaseMainPresenter;
import com.lorsavio.lib.common.biz.main.MainView;
import com.lorsavio.lib.common.event.IMUserIconChangeEvent;
import com.lorsavio.lib.common.util.IMUserUtil;
import com.lorsavio.lib.component.view.CommonImageView;
import com.lorsavio.lib.component.view.HeadZoomScrollView;
import com.lorsavio.lib.component.view.ItemDividerDecoration;
import com.lorsavio.lib.main.R;
import com.lorsavio.lib.main.adapter.MenuAdapter;
import com.lorsavio.lib.tool.bean.IMUser;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.lorsavio.lib.tool.util.ProjectCodeUtil;
import com.lorsavio.utils.DensityUtils;
import com.lorsavio.utils.StatusBarUtil;
import com.xiaojinzi.component.anno.ServiceAnno;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * Registered as a MainView service under this name; activity and workHelper are not declared here
 * and come from the superclass chain.
 */
@ServiceAnno(value = MainView.class, name = "main/common_workfragment")
public class Director_WorkFragment extends BaseMainPresenter {
    private MenuAdapter adapter;

    private NativeWebView webView;
    private NativeWebView topWebView;
    private CommonImageView topImage;
    private CommonImageView userImage;
    private TextView timeView;
    private TextView topTimeView;
    private String currUserIcon;
    private LinearLayout ll_top_bar;
    private RelativeLayout layout_name;

    private String homeApiUrl;

    /**
     * Only the first load callback, seen while this is 0, loads homeApiUrl; the count then stays
     * at 1, so later callbacks don't load it again.
     */
    private int loadCount = 0;
    /**
     * Lets the top panel be revealed once, on its first load callback.
     */
    private boolean isTopFirst = true;

    /**
     * Screen Y of the header avatar, read after layout; a scroll offset beyond it switches to
     * top-bar mode.
     */
    private float imageY = 0f;

    /**
     * 是否隐藏模式
     **/
    protected boolean isHideMode = true;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_director_work, null);

        return view;
    }

    @Override
    public void handleUnreadIcon(HashMap<String, MenuItem> map) {
        // Only the "sale/ddzt_axsp" item is handled, and only when the stored alert-id JSON exists
        // and has entries; this method sets the badge but never clears it.
        MenuItem deliverOrderItem = map.get("sale/ddzt_axsp");
        if (deliverOrderItem != null) {
            JSONObject ids = DbEditor.INSTANCE.getJson("axsp_orderalert_ids");
            if (ids != null && !ids.isEmpty()) {
                deliverOrderItem.setShowUnreadIcon(true);
            }
        }
    }

    /**
     * 初始化状态栏
     *
     * @param activity Activity
     */
    @Override
    public void initStatusBar(Activity activity) {
        // Immersive while the large header shows, normal once the top bar is visible; the scroll
        // listener calls this again on each mode switch.
        if (isHideMode) StatusBarUtil.setImmersive(activity, null);
        else StatusBarUtil.setNormal(activity, null);
    }

    @Override
    public void initUI(View view) {
        TextView name = (TextView) view.findViewById(R.id.user_name);
        TextView dept = (TextView) view.findViewById(R.id.user_dept);
        TextView no = (TextView) view.findViewById(R.id.user_no);
        timeView = (TextView) view.findViewById(R.id.user_time);
        RecyclerView gridView = (RecyclerView) view.findViewById(R.id.gridView);
        userImage = (CommonImageView) view.findViewById(R.id.user_avatar);
        webView = view.findViewById(R.id.panel_webview);
        topWebView = view.findViewById(R.id.panel_webview_top);


        DbEditor dbEditor = DbEditor.INSTANCE;
        final String userGuid = dbEditor.getString("userGuid", "");
        String userName = dbEditor.getString("userName", "");
        String mobile = dbEditor.getString("mobile", "");
        String deptName = dbEditor.getString("deptName", "");
        String userCode = dbEditor.getString("userCode", "");
        // One avatar record feeds both the header and top-bar avatar views.
        final IMUser imUser = IMUserUtil.getIMUser(userGuid);

        name.setText(userName);
        no.setText("ID:" + userCode);


        String rolesName = dbEditor.getString("rolesName", "");
        // The same flag decides the department line for both header and top bar, with two spaces
        // before the roles name.
        boolean showRolesName = ProjectCodeUtil.isShowRolesName();
        if (showRolesName) {
            dept.setText(deptName + "  " + rolesName);
        } else {
            dept.setText(deptName);
        }


        userImage.setCircularImage(true);
        userImage.setStrokeWidth(DensityUtils.dip2px(activity, 2));
        userImage.setInitials(userName, mobile);
        userImage.loadUserAvatar(imUser);

        //webView相关
        int webview_homeapi_height = dbEditor.getInt("webview_homeapi_height", 0);
        // A stored height of 0 or less hides only webView; a positive dp value sizes both panels,
        // e.g. 180 becomes dip2px(180) pixels.
        if (webview_homeapi_height > 0) {
            int h = DensityUtils.dip2px(activity, webview_homeapi_height);
            ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
            layoutParams.height = h;
            webView.setLayoutParams(layoutParams);
            topWebView.setLayoutParams(layoutParams);

            webView.setLoadListener(new Runnable() {
                @Override
                public void run() {
                    if (loadCount == 0) {
                        loadCount++;
                        webView.loadUrl(homeApiUrl);
                    }
                }
            });

            topWebView.setLoadListener(new Runnable() {
                @Override
                public void run() {
                    if (isTopFirst) {
                        isTopFirst = false;
                        // Shows the top panel 500 ms after its first load callback; later
                        // callbacks do nothing.
                        topWebView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                topWebView.setVisibility(View.VISIBLE);
                            }
                        }, 500);
                    }

                }
            });

            String webview_homeapi_url = dbEditor.getString("webview_homeapi_url", "");
            // homeApiUrl stays null unless a URL is stored, and then it points at the bundled
            // home_kpi page that onResume loads into both panels.
            if (!TextUtils.isEmpty(webview_homeapi_url)) {
                homeApiUrl = HtmlResourceHelper.resolveHtmlUrl(activity, "home_kpi/index.html", null);
            }


        } else {
            webView.setVisibility(View.GONE);
        }

        topImage = (CommonImageView) view.findViewById(R.id.top_user_avatar);
        TextView top_user_name = (TextView) view.findViewById(R.id.top_user_name);
        TextView top_user_dept = (TextView) view.findViewById(R.id.top_user_dept);
        TextView top_user_no = (TextView) view.findViewById(R.id.top_user_no);
        topTimeView = (TextView) view.findViewById(R.id.top_user_time);

        top_user_name.setText(userName);
        top_user_no.setText("ID:" + userCode);

        if (showRolesName) {
            top_user_dept.setText(deptName + "  " + rolesName);
        } else {
            top_user_dept.setText(deptName);
        }


        topImage.setCircularImage(true);
        topImage.setInitials(userName, mobile);
        topImage.loadUserAvatar(imUser);

        ll_top_bar = (LinearLayout) view.findViewById(R.id.ll_top_bar);
        layout_name = (RelativeLayout) view.findViewById(R.id.ll_user_name);

        // Posted so the position is read after layout, when the on-screen location is final.
        userImage.post(new Runnable() {

            @Override

            public void run() {

                int[] xy = getLocationXY();
                imageY = xy[1];

            }

        });


        ImageView headImage = (ImageView) view.findViewById(R.id.image);

        HeadZoomScrollView mScrollViewg = view.findViewById(R.id.hzScrollView);

        mScrollViewg.setZoomView(headImage);

        // Pull-down zoom: a rate of 500 scales the avatar to 1.5 and scrolls the name block to x =
        // -100, shifting its content 100 px right.
        mScrollViewg.setOnZoomListener(new HeadZoomScrollView.onZoomListener() {

            @Override

            public void onZoom(float rate) {

                userImage.setScaleX(rate / 1000 + 1);
                userImage.setScaleY(rate / 1000 + 1);
                layout_name.scrollTo((int) -rate / 5, 0);

            }

        });


        mScrollViewg.setOnScrollListener(new HeadZoomScrollView.OnScrollListener() {


            @Override

            public void onScroll(int l, int t, int oldl, int oldt) {

                // Acts only when crossing imageY, e.g. with imageY 300 a scroll to 320 shows the
                // top bar and a scroll back to 280 hides it; the isHideMode checks keep status-bar
                // calls to one per crossing.
                if (t > imageY) {

                    if (isHideMode) {
                        isHideMode = false;
                        ll_top_bar.setVisibility(View.VISIBLE);
                        initStatusBar(activity);
                    }

                } else {

                    if (!isHideMode) {
                        isHideMode = true;
                        ll_top_bar.setVisibility(View.GONE);
                        initStatusBar(activity);
                    }

                }

            }

        });

        // Vertical scrolling is disabled so the grid itself never scrolls inside the outer scroll
        // view.
        gridView.setLayoutManager(new GridLayoutManager(activity, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        gridView.addItemDecoration(new ItemDividerDecoration(1, activity.getResources().getColor(R.color.line)));

        // The adapter shows workHelper's menu list; refreshMenu only notifies it, so the grid
        // shows whatever that list holds when it is redrawn.
        adapter = new MenuAdapter(activity, workHelper.getMenuList(), workHelper);
        gridView.setAdapter(adapter);
        // First badge pass; onResume repeats it with onResume set to true.
        refreshUnread(false);
    }

    /**
     * 请显示的菜单的action刷新未读标记，有变化时重画菜单
     */
    public void refreshUnread(boolean onResume) {
        // The callback redraws the whole grid through refreshMenu, which does nothing until initUI
        // has created the adapter.
        workHelper.refreshUnread(activity, onResume, new Runnable() {
            @Override
            public void run() {
                refreshMenu();
            }
        });
    }

    private int[] getLocationXY() {

        int[] location = new int[2];

        userImage.getLocationOnScreen(location);

        return location;

    }


    /**
     * Formats today as year, month, day and the full weekday name in Chinese, and writes the same
     * text to the header and the top bar.
     */
    private void refreshTimeView() {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日    EEEE", Locale.CHINA);
        String time = sdf.format(cal.getTime());
        timeView.setText(time);
        topTimeView.setText(time);
    }

    @Override
    public void onIMUserIconChangeEvent(IMUserIconChangeEvent event) {
        // Kept so onResume can reapply the new icon to both avatars.
        currUserIcon = event.getIcon();
        userImage.loadUrl(currUserIcon);
        topImage.loadUrl(currUserIcon);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!TextUtils.isEmpty(currUserIcon)) {
            userImage.loadUrl(currUserIcon);
            topImage.loadUrl(currUserIcon);
        }

        // Both panels reload on every resume; on the first callback, webView's load listener may
        // load the page once more.
        if (!TextUtils.isEmpty(homeApiUrl)) {
            webView.loadUrl(homeApiUrl);
            topWebView.loadUrl(homeApiUrl);
        }

        refreshTimeView();
        refreshUnread(true);
    }

    @Override
    public void onDestroy() {
        webView.release();
        topWebView.release();
        super.onDestroy();
    }

    @Override
    public void refreshMenu() {
        // Guards calls that arrive before initUI has built the adapter.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
