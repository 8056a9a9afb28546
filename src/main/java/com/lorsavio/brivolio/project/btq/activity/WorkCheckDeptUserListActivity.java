/*
 * Shows a single-select user picker inside a department tree and, once a user is picked, opens a
 * timeline web page for that user and today's date. onCreate sets up DepartmentInfo, then the top
 * bar, then adds the picker fragment. back clears DepartmentInfo again, so the two calls bracket
 * the screen's life. The page URL comes from HtmlResourceHelper: a bundled asset URL is opened
 * directly, and any other URL is opened with a zip-resource loadable keyed by the same resource
 * folder.
 */
package com.lorsavio.brivolio.project.btq.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.html.view.NvWebViewActivity;
import com.lorsavio.brivolio.R;
import com.lorsavio.lib.common.fragment.BaseUserSelectFragment;
import com.lorsavio.lib.common.fragment.IMDepartmentFragment;
import com.lorsavio.lib.common.html.CommonHtmlZipResLoadable;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.DepartmentInfo;
import com.lorsavio.lib.tool.bean.IMUser;
import com.lorsavio.utils.DateUtil;
import app.html.resources.HtmlResourceHelper;

public class WorkCheckDeptUserListActivity extends BaseActivity {
    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_select_activity);
        // Department data is prepared before the fragment that reads it is added; back() clears it
        // on the way out.
        DepartmentInfo.initDeptMapInfo();
        initUI();
        initFragment();
    }


    private void initFragment() {
        FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
        IMDepartmentFragment imDeptFragment = new IMDepartmentFragment();
        // Single-select user mode, so the listener below receives one IMUser rather than a
        // department.
        imDeptFragment.setSingleSelect(true);
        imDeptFragment.setSelectUserMode(true);
        // The permission string is read from the stored JSON config; when no config is stored,
        // setPermission is never called and the fragment keeps its own default.
        JSONObject empListConfig = DbEditor.INSTANCE.getJson("emplist_cfginfo");
        if (empListConfig != null) {
            String permission = empListConfig.getString("permission_btq_gzck");
            imDeptFragment.setPermission(permission);
        }

        imDeptFragment.setOnDataSelectedListener(new BaseUserSelectFragment.OnDataSelectedListener() {
            @Override
            public void onSelected(final BaseActivity activity, IMUser user) {
                // A null user means nothing usable was picked, so no page opens.
                if (user == null) {
                    return;
                }
                String yyyymmdd= DateUtil.getCurrentDate();
                // Builds the query from the user's guid and the current date from DateUtil. For
                // example, guid "abc" gives "?guid=abc&date=<today>&fromNative=true", because the
                // boolean is concatenated as the text "true".
                String htmlUrl = HtmlResourceHelper.resolveHtmlUrl(activity, "/D5437101EBD149F4ADF071084D085BFD/time_line.html", "?guid=" + user.getGuid() + "&date=" + yyyymmdd + "&fromNative="+true);
                // Without a resolvable URL, nothing can be shown, so the user gets an error alert
                // and the flow stops.
                if (htmlUrl == null) {
                    alertError("资源加载失败，请重新登录");
                    return;
                }
                // Asset URLs open directly; other URLs also get a loadable whose key and path
                // repeat the folder and page used to resolve the URL, so all three must change
                // together.
                if (htmlUrl.startsWith("file:///android_asset")) {
                    NvWebViewActivity.start(activity, htmlUrl, false);
                }
                else {
                    final CommonHtmlZipResLoadable commonHtmlZipResLoadable = new CommonHtmlZipResLoadable();
                    commonHtmlZipResLoadable.setKey("D5437101EBD149F4ADF071084D085BFD");
                    commonHtmlZipResLoadable.setPath("/D5437101EBD149F4ADF071084D085BFD/time_line.html");
                    NvWebViewActivity.startWithLoadable(activity, htmlUrl, false, false,commonHtmlZipResLoadable);
                }

            }
        });
        fm.add(R.id.fragment, imDeptFragment);
        // Unlike commit(), this does not throw if the activity state has already been saved, but
        // the fragment may then be missing after a restore.
        fm.commitAllowingStateLoss();
    }

    private void initUI() {
        TopBar topBar=findViewById(R.id.topbar);
        topBar.setTitle("工作查看");
        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                back();
            }

            // The right button is intentionally inert on this screen.
            @Override
            public void rightBtnClick() {
            }
        });
    }

    @Override
    public void back() {
        // Department data is cleared before the base class handles navigation.
        DepartmentInfo.clear();
        super.back();
    }
}
