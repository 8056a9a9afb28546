/*
 * Lets a tester pick the server base URL, a microservice host and whether HTML resources come from
 * the test source, and stores these choices. The screen is opened by eight rapid taps counted in
 * static fields, so taps made from any screen in the process share one count. initUI finds the
 * views, sets up the HTML-source selector and hooks up the save and logout buttons. saveConfig
 * builds the URLs from the checked radio button and the text inputs, puts them into DbEditor, then
 * commits.
 */
package com.lorsavio.lib.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lorsavio.base.util.CommonTools;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.lib.component.view.SingleRadioView;
import com.lorsavio.lib.main.R;
import com.lorsavio.lib.net.utils.RegUtils;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.lib.tool.util.ActivityNavigator;
import com.lorsavio.utils.ConfigResourceUtils;
import com.lorsavio.utils.StatusBarUtil;
import marker.NotifyActivityMarker;
import com.lorsavio.base.listener.NoDoubleClickListener;

public class UrlConfigActivity extends BaseActivity implements NotifyActivityMarker {
    public EditText localIpInput;
    public EditText portInput;
    public EditText localUrlMicroserviceInput;
    public RadioGroup radioGroup;
    public SingleRadioView htmlResDownloadView;

    // 隐藏入口连点参数
    public static long lastClickTime = 0;   // 上一次点击时间
    public static int clickCount = 0;       // 连点计数

    /**
     * 隐藏入口：在任意 Activity 中调用此方法即可实现 8 次连点打开 UrlConfigActivity。
     *
     * @param context 调用者 Context
     */
    public static void openAfterRapidTaps(Context context) {
        // elapsedRealtime counts from boot and ignores wall-clock changes, so changing the system
        // time cannot break a run of taps.
        long now = SystemClock.elapsedRealtime();
        // A value of 0 means no run is in progress, either at start or after the screen was just
        // opened. Taps at 0, 1000 and 2000 ms each come less than 1500 ms after the last, giving
        // counts 1, 2 and 3. A gap of 1500 ms or more restarts the count at 1.
        if (lastClickTime == 0) {
            clickCount = 1;  // 首次点击
        } else if (now - lastClickTime < 1500) {
            clickCount++;
        } else {
            clickCount = 1;
        }
        lastClickTime = now;

        if (clickCount >= 8) {
            // Both fields are reset so the next eight-tap run starts from scratch instead of
            // reopening the screen on every later tap.
            clickCount = 0;
            lastClickTime = 0;
            Intent intent = new Intent(context, UrlConfigActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initUI, because every findViewById there depends on it.
        setContentView(R.layout.url_config_activity);

        initUI();
    }

    @Override
    public void initStatusBar() {
        StatusBarUtil.adjustStatusBar(this,findViewById(R.id.url_layout));
    }

    private void initUI(){
        TextView keep = (TextView)findViewById(R.id.keep);
        TextView unReg = (TextView)findViewById(R.id.unReg);
        localIpInput = (EditText)findViewById(R.id.local_ip);
        portInput = (EditText)findViewById(R.id.port);
        radioGroup = (RadioGroup)findViewById(R.id.radiogroup);
        localUrlMicroserviceInput = (EditText)findViewById(R.id.local_url_microservice);

        htmlResDownloadView = (SingleRadioView) findViewById(R.id.htmlres_download);
        htmlResDownloadView.setTextSize(14);
        htmlResDownloadView.setRadioHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        htmlResDownloadView.setRadioWidth(70);
        htmlResDownloadView.setLabel("html下载地址");
        // The options are given as one comma-separated string. saveConfig treats any selection
        // other than "正式" as the test source.
        htmlResDownloadView.setData("正式,测试");
        htmlResDownloadView.checkRadio("正式");

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The IP field is only shown for the local-server option, the only branch of
                // saveConfig that reads it.
                if(checkedId== R.id.local_fuwu){
                    localIpInput.setVisibility(View.VISIBLE);
                }
                else{
                    localIpInput.setVisibility(View.GONE);
                }
            }
        });

        keep.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Settings are saved before leaving, so the activity is still alive while the
                // inputs are read.
                saveConfig();
                back();
            }
        });

        unReg.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The Runnable opens the login screen and is handed to confirmLogout, which
                // decides when it runs.
                RegUtils.confirmLogout(UrlConfigActivity.this, new Runnable() {
                    public void run() {
                        ActivityNavigator.startLoginActivity(UrlConfigActivity.this,true,null);
                    }
                });
            }
        });
    }

    public final void saveConfig(){
        // The base URL comes from the raw config resource. If the key is absent it is "". This
        // value is used as is for the default option, or when no button is checked (id -1) and no
        // branch matches.
        String defaultUrl = ConfigResourceUtils.getPropertyValue(this, R.raw.config, "prop_baseurl_key","");
        String url = defaultUrl;
        int checkId = radioGroup.getCheckedRadioButtonId();
        String port = portInput.getText().toString();
        boolean portEmpty = TextUtils.isEmpty(port);
        if(checkId==R.id.default_fw){
            // 使用配置文件中的默认地址
        }
        else if(checkId==R.id.fuwu_47){
            localIpInput.setVisibility(View.GONE);
            // An empty port falls back to 8089. A port of "9000" gives ":9000" instead.
            url = "http://203.0.113.47" + (portEmpty?":8089":(":"+port));
        }
        else if(checkId==R.id.local_fuwu){
            // The IP text is used untrimmed. An empty port gives ":80".
            url = "http://"+localIpInput.getText().toString() + (portEmpty?":80":(":"+port));
        }

        DbEditor.INSTANCE.put("httpurl_action",url);

        String microserviceHost = localUrlMicroserviceInput.getText().toString().trim();
        if(!TextUtils.isEmpty(microserviceHost)){
            microserviceHost = "http://" + microserviceHost;
        }
        else{
            microserviceHost = url;
        }
        DbEditor.INSTANCE.put("httpurl_microservice_action",microserviceHost);

        // The selection is compared with the option label itself, not with a resource id.
        if("正式".equals(htmlResDownloadView.getSelectId())){
            DbEditor.INSTANCE.put("is_htmlres_test",Boolean.FALSE);
            // The flag is also set on BaseApplication, so the running app picks up the new source
            // without reading it back from storage.
            BaseApplication.setIsTestHtmlRes(false);
        }
        else{
            DbEditor.INSTANCE.put("is_htmlres_test",Boolean.TRUE);
            BaseApplication.setIsTestHtmlRes(true);
        }
        // A single commit follows all three puts.
        DbEditor.INSTANCE.commit();

        CommonTools.showLongToast(this,"保存成功");
    }
}
