/*
 * Hidden server-address settings screen. A static tap counter opens it. The user picks a server
 * option from a radio group, with an optional port and, for the local option, a typed host. The
 * save button writes the resulting base URL under "httpurl_action" in DbEditor and closes the
 * screen. A second button asks for logout confirmation and, once confirmed, restarts at the login
 * screen with the task cleared.
 */
package com.lorsavio.lib.core.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lorsavio.base.listener.NoDoubleClickListener;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.lib.core.R;
import com.lorsavio.lib.net.utils.RegUtils;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.utils.StatusBarUtil;
import com.lorsavio.utils.ConfigResourceUtils;

public class UrlConfigActivity extends BaseActivity {
    private EditText localIpEdit;
    private EditText portEdit;
    private RadioGroup serverRadioGroup;

    /**
     * Static, so the count survives across calls from any screen. Zero means no tap has been
     * recorded yet, which makes the next tap start a fresh count.
     */
    private static long lastClickTime;
    private static int clickCount;

    /**
     * 1.5秒内连续点击8次后打开服务器地址配置界面
     */
    public static void startAfterRapidTaps(Context context) {
        long currentTime = SystemClock.elapsedRealtime();
        // Each tap only has to come within 1500 ms of the previous one, so the window slides.
        // Eight taps one second apart reach a count of 8 and open the screen after seven seconds,
        // while any gap of 1500 ms or more restarts the count at 1.
        if (lastClickTime != 0
                && ((currentTime - lastClickTime) < 1500)) {
            clickCount++;
        } else {
            clickCount = 1;
        }
        lastClickTime = currentTime;
        if (clickCount >= 8) {
            // Resetting both fields means a ninth rapid tap starts again from 1 instead of
            // launching the screen a second time.
            clickCount = 0;
            lastClickTime = 0;
            context.startActivity(new Intent(context, UrlConfigActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.url_config_activity);
        initViews();
    }

    private void initViews() {
        TextView keepTxt = (TextView) this.findViewById(R.id.keep);
        TextView unRegTxt = (TextView) this.findViewById(R.id.unReg);
        localIpEdit = (EditText) this.findViewById(R.id.local_ip);
        portEdit = (EditText) this.findViewById(R.id.port);
        serverRadioGroup = (RadioGroup) this.findViewById(R.id.radiogroup);
        serverRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The host field only matters for the local option, so it is shown just while that
                // button is checked.
                if (checkedId == R.id.local_fuwu) {
                    localIpEdit.setVisibility(View.VISIBLE);
                } else {
                    localIpEdit.setVisibility(View.GONE);
                }
            }
        });
        keepTxt.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                saveUrlConfig();
                back();
            }
        });

        unRegTxt.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Navigation only happens inside the runnable handed to RegUtils. Passing true
                // makes openLoginActivity clear the task before opening login.
                RegUtils.confirmLogout(UrlConfigActivity.this, new Runnable() {
                    @Override
                    public void run() {
                        WelcomeActivity.openLoginActivity(UrlConfigActivity.this, true, null);
                    }
                });
            }
        });
    }

    private void saveUrlConfig() {
        // The resource lookup falls back to an empty string when the key is missing. url keeps
        // this value if no branch below matches, including when no button is checked and the id is
        // -1.
        String defaultUrl=ConfigResourceUtils.getPropertyValue(this, R.raw.config,"prop_baseurl_key","");
        String url=defaultUrl;
        int checkRadioId=serverRadioGroup.getCheckedRadioButtonId();
        String portStr=portEdit.getText().toString();
        boolean isPortEmpty=TextUtils.isEmpty(portStr);
        if (checkRadioId == R.id.default_fw) {
            url=defaultUrl;
        } else if (checkRadioId == R.id.fuwu_112) {
            localIpEdit.setVisibility(View.GONE);
            // Unlike the other fixed servers, this branch appends no port at all when the port
            // field is empty.
            url="http://www.mainserver.example";
            if(!isPortEmpty) {
                url=url+":"+portStr;
            }
        } else if (checkRadioId == R.id.fuwu_121) {
            // Each fixed server has its own default port, which a non-empty typed port replaces
            // whole. With the field empty this branch yields the host plus ":8036"; with "9000"
            // typed it yields the host plus ":9000".
            String portLast=":8036";
            if(!isPortEmpty) {
                portLast=":"+portStr;
            }
            url="http://203.0.113.10"+portLast;
        } else if(checkRadioId == R.id.fuwu_115) {
            String portLast=":8080";
            if(!isPortEmpty) {
                portLast=":"+portStr;
            }
            url="http://203.0.113.20"+portLast;
        } else if(checkRadioId == R.id.local_fuwu) {
            String portLast=":80";
            if(!isPortEmpty) {
                portLast=":"+portStr;
            }
            // The typed host is inserted unchanged between the scheme and the port, for example
            // host plus ":80" when no port is typed.
            String localIp=localIpEdit.getText().toString();
            url="http://"+localIp+portLast;
        }
        // commit follows put so the new URL is persisted before the toast and before the click
        // handler calls back().
        DbEditor.INSTANCE.put("httpurl_action",url);
        DbEditor.INSTANCE.commit();
        CommonTools.showToast(this,"保存成功");
    }

    @Override
    protected void adjustLayout() {
        StatusBarUtil.adjustStatusBar(this,findViewById(R.id.url_layout));
    }
}
