/*
 * Shows a login form for company code, staff code and password, fills it from values kept in
 * DbEditor, and sends a register_login request. onCreate first stores any tenant and user code
 * passed in the launching Intent. initViews then wires the buttons, and when hold_login is stored
 * as true it starts the same login itself, but only after the update check returns through one of
 * its three callbacks. On success, login stores the returned session and user fields and starts
 * MqttHelper and MenuHelper. hideLoginPanel then collapses the form before
 * WaitActivity.runInitTasks continues start-up. Logging in as a different user code clears local
 * data but keeps the stored httpurl_action value.
 */
package com.lorsavio.lib.core.activity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.base.listener.NoDoubleClickListener;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.html.view.NvWebViewActivity;
import com.lorsavio.lib.core.R;
import com.lorsavio.lib.core.menu.MenuHelper;
import com.lorsavio.lib.net.handle.CommonRequest;
import com.lorsavio.lib.net.handle.NetResultHandler;
import com.lorsavio.lib.net.handle.SuccessListener;
import com.lorsavio.lib.net.utils.UpApkUtils;
import com.lorsavio.lib.net.utils.RegUtils;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.mqtt.MqttHelper;
import com.lorsavio.utils.StringUtils;
import com.lorsavio.utils.StatusBarUtil;
import com.lorsavio.utils.DateUtil;

/**
 * sfa登录页面
 */
public class SfaLoginActivity extends BaseActivity {
    private LinearLayout logoPanel;//logo页面
    private LinearLayout loginPanel; //登录页面
    private LinearLayout companyCodeLayout; //输入公司编码
    private EditText companyCodeEdit;// 公司编码
    private EditText staffCodeEdit;//员工编码
    private EditText passwordEdit; //密码
    private CheckBox holdPasswordCheck; //记住密码
    private TextView loginButton; //登录
    private TextView alertView; //提示
    private TextView urlConfigView; //修改url
    private ProgressBar waitProgress;  //初始化waitview
    /**
     * Panel height read when the collapse starts; the animation runs from this value down to 0.
     */
    private int loginPanelHeight;

    /**
     * 登录
     */
    private void login(final String s, final String userCode, final String pwd) {
        // An empty stored value means no earlier user, so nothing is cleared. Example: stored
        // "A01" and typed "B02" clears local data; stored "A01" and typed "A01" keeps it.
        String lastTenantCode = DbEditor.INSTANCE.getString("userCode", "");
        if (!TextUtils.isEmpty(lastTenantCode) && !lastTenantCode.equals(userCode)) {//上一次登录的帐号与当前不是同一账号
            logMessage("登录账号有变动，注销之前账号数据");
            // httpurl_action is read before clearLocalData and written back after it, so a
            // configured server address survives the change of account. An empty value is not
            // written back.
            String urlAction = DbEditor.INSTANCE.getString("httpurl_action", "");
            RegUtils.clearLocalData(this);//清除数据
            if (!TextUtils.isEmpty(urlAction)) {//保存url
                DbEditor.INSTANCE.put("httpurl_action", urlAction);
            }
        }
        DbEditor.INSTANCE.put("userCode", userCode);
        DbEditor.INSTANCE.put("tenantCode", s);
        // Stored as the text "true" or "false"; initViews only refills the password when it reads
        // exactly "true".
        DbEditor.INSTANCE.put("hold_password", holdPasswordCheck.isChecked() ? "true" : "false");
        if (holdPasswordCheck.isChecked()) {
            DbEditor.INSTANCE.put("pwd", pwd);
        }
        DbEditor.INSTANCE.commit();
        NetResultHandler reviceHandler = new NetResultHandler(this);
        reviceHandler.setSuccessListener(new SuccessListener() {
            @Override
            public void doWhenSucc(String response) {
                // getLongValue gives 0 when currTime is missing, so the fallback below also covers
                // an absent field and uses the device clock instead.
                JSONObject ret = JSON.parseObject(response);
                long currTime = ret.getLongValue("currTime");
                if (currTime <= 0) {
                    currTime = System.currentTimeMillis();
                }
                String deptName = ret.getString("deptName");
                String deptGuid = ret.getString("deptGuid");
                String token = ret.getString("token");//获取token
                String userGuid = ret.getString("userGuid");
                String uc = ret.getString("usercode");
                JSONObject regInfo = ret.getJSONObject("regInfo");
                String tenantCode = regInfo.getString("tenantCode");
                String mobile = regInfo.getString("mobile");
                String tenantName = regInfo.getString("tenantName");
                String tenantId = regInfo.getString("tenantId");
                String userName = regInfo.getString("userName");
                Integer is_administrative = regInfo.getInteger("is_administrative");
                String loginTime = DateUtil.formatTime(currTime);
                DbEditor.INSTANCE.put("login_time", loginTime);

                // The server time and the elapsedRealtime reading are taken at the same moment and
                // stored as a pair.
                DbEditor.INSTANCE.put("nettime_mills_login", currTime);
                DbEditor.INSTANCE.put("nettime_mills_elapsed_login", SystemClock.elapsedRealtime());

                // These overwrite the codes stored before the request with the server's values, so
                // the returned usercode, not the typed one, becomes the stored userCode.
                DbEditor.INSTANCE.put("tenantCode", tenantCode);
                DbEditor.INSTANCE.put("userCode", uc);
                DbEditor.INSTANCE.put("tenantName", tenantName);
                // Only written when present, so an earlier stored value stays if the response
                // omits the field.
                if (is_administrative != null) {
                    DbEditor.INSTANCE.put("is_administrative", is_administrative);
                }
                DbEditor.INSTANCE.put("tenantId", tenantId);
                DbEditor.INSTANCE.put("userGuid", userGuid);
                BaseApplication.refreshUserInfo(userGuid, tenantId, userName, tenantName);
                DbEditor.INSTANCE.put("userName", userName);
                DbEditor.INSTANCE.put("mobile", mobile);
                DbEditor.INSTANCE.put("deptName", deptName);
                DbEditor.INSTANCE.put("deptGuid", deptGuid);
                // The token's key is the typed userCode parameter, not uc from the response.
                DbEditor.INSTANCE.put(userCode, token);//userCode:token
                // The password is written here whatever the hold_password checkbox said.
                DbEditor.INSTANCE.put("pwd", pwd);
                DbEditor.INSTANCE.commit();

                // Read back after commit, so the MQTT client id is the tenantId just stored.
                String clientId = DbEditor.INSTANCE.getString("tenantId", "");
                MqttHelper.start(SfaLoginActivity.this, clientId, mobile);
                MenuHelper.prepare(SfaLoginActivity.this);

                // Runs last, after all session data is committed, so the init tasks started at the
                // end of the collapse read the new values.
                hideLoginPanel();
            }
        });

        CommonRequest.INSTANCE.register_login(userCode, s, pwd, reviceHandler, null);
    }

    private void hideLoginPanel() {
        // The cast in the listener needs loginPanel's parent to be a ConstraintLayout.
        loginPanelHeight = loginPanel.getHeight();
        ValueAnimator va = ValueAnimator.ofInt(loginPanelHeight, 0);
        va.setDuration(500);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int v = (int) animation.getAnimatedValue();
                ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) loginPanel.getLayoutParams();
                lp.height = v;
                loginPanel.setLayoutParams(lp);
                // ofInt ends exactly on its end value, so for a panel 600 pixels high the height
                // steps down over 500 ms. The views are swapped for the progress bar and the init
                // tasks start on the final frame, when v reaches 0.
                if (v == 0) {
                    loginPanel.setVisibility(View.GONE);
                    alertView.setVisibility(View.GONE);
                    urlConfigView.setVisibility(View.GONE);
                    waitProgress.setVisibility(View.VISIBLE);
                    WaitActivity.runInitTasks(SfaLoginActivity.this, false, true, null);
                }
            }
        });
        va.start();
    }

    private void initViews() {
        logoPanel = (LinearLayout) this.findViewById(R.id.panel_logo);
        loginPanel = (LinearLayout) this.findViewById(R.id.panel_login);
        alertView = (TextView) this.findViewById(R.id.panel_alert);
        urlConfigView = (TextView) this.findViewById(R.id.panel_alert2);
        waitProgress = (ProgressBar) findViewById(R.id.panel_waiticon);
        companyCodeLayout = (LinearLayout) this.findViewById(R.id.company_code_layout);
        companyCodeEdit = (EditText) this.findViewById(R.id.company_code);
        staffCodeEdit = (EditText) this.findViewById(R.id.staff_code);
        passwordEdit = (EditText) this.findViewById(R.id.paw);
        holdPasswordCheck = (CheckBox) this.findViewById(R.id.hold_password);
        loginButton = (TextView) this.findViewById(R.id.login_but);
        //logo页面的修改url地址
        urlConfigView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlConfigActivity.startAfterRapidTaps(SfaLoginActivity.this);
            }
        });
        //注册公司按钮
        this.findViewById(R.id.reg_company).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(v.getContext(), NvWebViewActivity.class);
                // The registration path is joined onto BaseApplication.getBaseUrl() and opened in
                // NvWebViewActivity with the given title.
                String url = StringUtils.joinPaths(new String[]{BaseApplication.getBaseUrl(), "sfa/tenantData/registerTenant/registerPage.mvc"});
                intent.putExtra("url", url);
                intent.putExtra("title", "企业注册");
                startActivity(intent);
            }
        });
        //登录按钮
        loginButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Fields are checked in the order company code, staff code, password. The first
                // empty one shows a toast and returns, so no request is sent. Text is not trimmed,
                // so a field holding only spaces passes.
                String tenantCode = companyCodeEdit.getText().toString();
                if (TextUtils.isEmpty(tenantCode)) {
                    CommonTools.showToast(SfaLoginActivity.this, "公司编号不能为空");
                    return;
                }
                String userCode = staffCodeEdit.getText().toString();
                if (TextUtils.isEmpty(userCode)) {
                    CommonTools.showToast(SfaLoginActivity.this, "员工编码不能为空");
                    return;
                }
                String pwd = passwordEdit.getText().toString();
                if (TextUtils.isEmpty(pwd)) {
                    CommonTools.showToast(SfaLoginActivity.this, "密码不能为空");
                    return;
                }
                showLoading("登录中...");
                login(tenantCode, userCode, pwd);
            }
        });

        //已登录过的用户不能修改公司编码和员工编码
        String userGuid = DbEditor.INSTANCE.getString("userGuid", "");
        // A stored userGuid means a session already existed on this device, so the two code fields
        // stay locked to the stored values.
        if (!TextUtils.isEmpty(userGuid)) {//已经登录用户
            companyCodeEdit.setEnabled(false);
            staffCodeEdit.setEnabled(false);
        }

        String tenantCodeNew;
        // With the company-code row hidden, the code is taken trimmed from the edit text as the
        // layout left it. Otherwise the stored tenantCode is shown in the field and used.
        if (companyCodeLayout.getVisibility() == View.GONE) {//不显示公司码
            tenantCodeNew = this.companyCodeEdit.getText().toString().trim();
        } else {
            tenantCodeNew = DbEditor.INSTANCE.getString("tenantCode", "");
            this.companyCodeEdit.setText(tenantCodeNew);
        }
        // This is the value the auto-login callbacks below capture.
        String tenantCodeOld = tenantCodeNew;
        String holdPwd = DbEditor.INSTANCE.getString("hold_password", "");//判断是否记住密码
        String userCode = DbEditor.INSTANCE.getString("userCode", "");
        staffCodeEdit.setText(userCode);
        if (!TextUtils.isEmpty(holdPwd) && holdPwd.equals("true")) {
            String savedPwd = DbEditor.INSTANCE.getString("pwd", "");
            this.passwordEdit.setText(savedPwd);
            holdPasswordCheck.setChecked(true);
        }
        // With hold_login true, the update check runs first and login starts only from its
        // callbacks. onFail, onNoNeed and onCancel each log in with the password stored under
        // "pwd", whatever hold_password says. Otherwise the check runs with no callback and the
        // user logs in by hand.
        boolean holdLogin = DbEditor.INSTANCE.getBoolean("hold_login", false);//判断是否记住登录，检测升级
        if (holdLogin) {
            String pwdOld = DbEditor.INSTANCE.getString("pwd", "");
            UpApkUtils.getInstance().checkUpdate(this, new UpApkUtils.UpApkCallback() {
                @Override
                public void onFail() {
                    showLoading("登录中...");
                    login(tenantCodeOld, userCode, pwdOld);
                }

                @Override
                public void onNoNeed() {
                    showLoading("登录中...");
                    login(tenantCodeOld, userCode, pwdOld);
                }

                @Override
                public void onCancel() {//取消升级，继续登录
                    showLoading("登录中...");
                    login(tenantCodeOld, userCode, pwdOld);
                }
            }, false, true);
        }else{
            UpApkUtils.getInstance().checkUpdate(this, null, false, true);
        }
    }

    @Override
    public void back() {
        // Back on the login screen hides any loading view and exits the app through
        // BaseApplication.exitApp.
        hideLoading();
        BaseApplication.exitApp();
    }

    @Override
    protected void adjustLayout() {
        StatusBarUtil.adjustStatusBar(this, findViewById(R.id.panel_layout));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_sfa);

        //外部唤醒界面进行登录时带入的公司编码
        String tenantCode_outer = getIntent().getStringExtra("tenantcode");
        String userCode_outer = getIntent().getStringExtra("usercode");//用户编码
        String lastUserCode = DbEditor.INSTANCE.getString("userCode", "");
        // All three must hold: an incoming user code, a stored one, and a difference between them.
        // An Intent without usercode never clears data.
        if (!TextUtils.isEmpty(userCode_outer) && !TextUtils.isEmpty(lastUserCode) && !lastUserCode.equals(userCode_outer)) {//上一次登录的帐号与当前不是同一账号
            logMessage("登录账号有变动，注销之前账号数据");
            String urlAction = DbEditor.INSTANCE.getString("httpurl_action", "");
            RegUtils.clearLocalData(this);//清除数据
            if (!TextUtils.isEmpty(urlAction)) {//保存url
                // Saved with putPromptly; no commit call follows in this method.
                DbEditor.INSTANCE.putPromptly("httpurl_action", urlAction);
            }
        }
        if (!TextUtils.isEmpty(tenantCode_outer)) {
            DbEditor.INSTANCE.putPromptly("tenantCode", tenantCode_outer);
        }
        if (!TextUtils.isEmpty(userCode_outer)) {
            DbEditor.INSTANCE.putPromptly("userCode", userCode_outer);
        }

        // Runs after the Intent values are stored, because initViews reads tenantCode and userCode
        // from DbEditor to fill the fields.
        initViews();
    }
}
