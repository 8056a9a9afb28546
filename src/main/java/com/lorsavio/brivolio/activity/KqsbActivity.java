/*
 * Runs the attendance check-in / check-out screen. On creation it lays out the views, asks the
 * server for today's attendance record and starts locating the device; the query result sets guid,
 * dkType and the labels, and the locate callback fills locationInfo. Tapping the confirm label
 * checks that there are photos and a detailed location, fetches the server time into serverTime,
 * and then submitAttendance posts the record with the photo files. The request code, the remark
 * key and the success message are all chosen from dkType. If the query result has not arrived
 * before a tap, the submission goes out as a check-in with a newly generated guid.
 */
package com.lorsavio.brivolio.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.listener.NoDoubleClickListener;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.brivolio.R;
import com.lorsavio.lib.component.view.ImageOperateView;
import com.lorsavio.lib.component.view.LabelIconView;
import com.lorsavio.lib.component.view.LocateFrameView;
import com.lorsavio.lib.component.view.RemarkView;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.net.handle.CommonRequest;
import com.lorsavio.lib.net.handle.FailHandler;
import com.lorsavio.lib.net.handle.NetRequestHandler;
import com.lorsavio.lib.net.handle.SuccessHandler;
import com.lorsavio.lib.net.handle.TimeoutHandler;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.net.util.NetPostMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.locate.bean.LocationInfo;
import com.lorsavio.net.util.OkHttpMgr;
import com.lorsavio.utils.DateUtil;
import com.lorsavio.utils.StringUtils;

import java.io.File;
import java.util.List;

/**
 * 考勤打卡
 *
 */
public class KqsbActivity extends BaseActivity implements TopBarClickListener
{
    private ImageOperateView imageView;
    private RemarkView remarkView;
    private LabelIconView labelView;
    private LocateFrameView locateView;
    /**
     * Stays null until the locate callback fires; onSignClick refuses to submit while it is null,
     * empty or lacks a detailed address.
     */
    private LocationInfo locationInfo;
    /**
     * Set to 0 for check-in and 1 for check-out, and overwritten by the server status in
     * queryAttendance. It is not changed after a successful submit, so another tap repeats the
     * same type.
     */
    private int dkType = 0;                 // 默认为签到
    /**
     * Record id from the attendance query. When it is empty at submit time, a new id is generated
     * and kept, so later submits from this screen reuse it.
     */
    private String guid;
    private String title;

    /**
     * A value of -1 means the time was never fetched. It is not reset between taps, so a value
     * from an earlier fetch is reused if a later fetch does not succeed.
     */
    private long serverTime = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kqsb);
        title = getIntent().getStringExtra("EXTRA_TITLE");
        // initViews must run before queryAttendance, because the query's success handler writes to
        // locateView and labelView.
        initViews();
        queryAttendance();
        // The listener is attached before startLocate so that the first location result is stored.
        locateView.setmListener(new LocateFrameView.AfterLocateListener()
        {
            @Override
            public void onLocated(LocationInfo locationinfo)
            {
                locationInfo = locationinfo;
            }
        });
        locateView.startLocate();
    }

    private void initViews()
    {
        TopBar titleBar = (TopBar) findViewById(R.id.kqsb_topbar);
        locateView = (LocateFrameView) findViewById(R.id.locateview);
        remarkView = (RemarkView) findViewById(R.id.panel_remark);
        labelView = (LabelIconView) findViewById(R.id.visipic_confirm);
        imageView = (ImageOperateView) findViewById(R.id.kqsb_image);
        if (!TextUtils.isEmpty(title))
        {
            titleBar.setTitle(title);
        }
        else
        {
            titleBar.setTitle("考勤打卡");
        }

        // 设置选择照片模式
        imageView.setData(1000);
        imageView.setMaxImgCount(5);
        imageView.setDescribeInfo("拜访照片");
        imageView.setCameraType(2);

        titleBar.setRightVisible(false);
        titleBar.setTopBarClickListener(this);
        // Confirmation goes through NoDoubleClickListener rather than a plain click listener.
        labelView.setOnClickListener(new NoDoubleClickListener()
        {
            @Override
            public void onNoDoubleClick(View v)
            {
                onSignClick();
            }
        });
    }

    // 点击确认签到
    private void onSignClick()
    {
        // At least one photo is required; the prompt text names check-out photos when dkType is 1
        // and check-in photos otherwise.
        final List<File> imgFile = imageView.getAllFileList1();
        if (imgFile.size() <= 0)
        {
            showAlert(this, "提示", dkType == 1 ? "请拍摄签退照片" : "请拍摄签到照片", false);
            return;
        }
        if (locationInfo == null || locationInfo.isEmptyLocate() || !locationInfo.isHasDetailAddr())
        {
            showAlert(this, "提示", "定位失败,请检测是否关闭定位权限！", false);
            return;
        }
        showProgress("上报中...");
        // The success handler only records currTime, with error tips turned off. Submission is
        // hooked to setOnTimeReady instead of the success path, and submitAttendance falls back to
        // the device clock when serverTime is not positive.
        NetRequestHandler serverTimeHandler = new NetRequestHandler(this);
        serverTimeHandler.setCancelable(true);
        serverTimeHandler.setShowErrorTip(false);
        serverTimeHandler.setSuccessHandler(new SuccessHandler()
        {
            @Override
            public void doWhenSucc(String result)
            {
                JSONObject json = JSON.parseObject(result);
                serverTime = json.getLongValue("currTime");
            }
        });
        serverTimeHandler.setOnTimeReady(new Runnable()
        {
            @Override
            public void run()
            {
                submitAttendance(imgFile);
            }
        });
        CommonRequest.INSTANCE.getServerTime(serverTimeHandler, 6);
    }


    /**
     * 提交考勤签到\签退
     * @param img
     */
    private void submitAttendance(List<File> img)
    {
        JSONObject request = new JSONObject();
        // For example, with serverTime still at -1, the device's current time is formatted; with a
        // positive server value, that value is used instead.
        String signTime = DateUtil.format(serverTime > 0 ? serverTime : System.currentTimeMillis());

        if (TextUtils.isEmpty(guid))
        {
            guid = StringUtils.newGuid();
        }
        request.put("guid", guid);
        request.put("signTime", signTime); // 签到\签退时间
        request.put("signAddress", locationInfo.getAddress()); // 签到\签退地址
        request.put("signLon", locationInfo.getLng()); // 签到\签退经度
        request.put("signLat", locationInfo.getLat()); // 签到\签退纬度

        // Only the file names go into the JSON; the files themselves are attached through
        // param.setFiles(img).
        request.put("signImg", imageView.getAllFileNameList()); // 签到\签退图片
        request.put("signLocType", locationInfo.getType());
        request.put("province", locationInfo.getProvince());
        request.put("city", locationInfo.getCity());
        request.put("county", locationInfo.getDistrict());
        request.put("street", locationInfo.getStreet());
        // The remark key is signoutRemark only for dkType 1. Status 0 and any other status use
        // signinRemark.
        request.put(dkType == 1 ? "signoutRemark" : "signinRemark", remarkView.getContent());

        String json = JSON.toJSONString(request);
        final NetRequestHandler handler = new NetRequestHandler(this);
        handler.setSuccessHandler(new SuccessHandler()
        {
            @Override
            public void doWhenSucc(String result)
            {
                // Status 0 and 1 show a success alert whose callback does nothing. Any other
                // status leaves the screen through back() without an alert.
                if (dkType == 0)
                {
                    showAlert(KqsbActivity.this, "提示", "签到成功", true, new Runnable()
                    {
                        @Override
                        public void run()
                        {
                        }
                    });
                }
                else if (dkType == 1)
                {
                    showAlert(KqsbActivity.this, "提示", "签退成功", true, new Runnable()
                    {
                        @Override
                        public void run()
                        {
                        }
                    });
                }
                else
                {
                    back();
                }
            }
        });
        // On failure the server's message is shown as-is, and the screen stays open so the user
        // can retry.
        handler.setFailHandler(new FailHandler()
        {
            @Override
            public void doWhenFail(String errorCode, String message)
            {
                showAlert(KqsbActivity.this, "提示", message, false);
            }
        });

        NetPostMgr.NetWorkParam param = new NetPostMgr.NetWorkParam();
        // dkType 1 posts atten_sign_out. Every other value, including an unrecognised server
        // status, posts atten_sign_in.
        if (dkType == 1)
        {
            param.setCode("atten_sign_out");
        }
        else
        {
            param.setCode("atten_sign_in");
        }
        param.setJson(json);
        param.setFiles(img);
        param.setFeatureCode("mobi2");
        NetWorkMgr.INSTANCE.post(param, handler, true);
    }

    private void queryAttendance()
    {
        showProgress("请稍候...");
        NetRequestHandler handler2 = new NetRequestHandler(this);
        // A timeout only shows an alert. guid and dkType keep their defaults, so a later tap would
        // submit a check-in.
        handler2.setTimeoutHandler(new TimeoutHandler()
        {
            @Override
            public void doWhenTimeout()
            {
                showAlert(KqsbActivity.this, "提示信息", "未能正确获取考勤信息，暂时不能签到。", true);
            }
        });
        handler2.setSuccessHandler(new SuccessHandler()
        {
            @Override
            public void doWhenSucc(String s)
            {
                // A parse failure or a null body returns silently, leaving the labels, guid and
                // dkType untouched.
                KQbean res = null;
                try
                {
                    res = JSON.parseObject(s,KQbean.class);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                if(res == null)
                {
                    return;
                }

                guid = res.getGuid();
                // The server status drives both the labels below and which request
                // submitAttendance sends.
                dkType = res.getStatus();

                // Status 0 and any status other than 1 show the same red not-checked-in label.
                // Only dkType differs between them, which later changes the submit code and the
                // success handling.
                if (res.getStatus() == 0)
                {
                    //尚未签到
                    locateView.setLabel("未签到");
                    locateView.setLabelColorId(R.color.kq_text_red);
                    labelView.setContent("确认签到");
                }
                else if (res.getStatus() == 1)
                {
                    labelView.setContent("确认签退");
                    //尚未签退
                    String sgiTime = " (签到时间 " + res.getSignintime() + ")";
                    // For example, a signintime of "08:30" gives a blue 未签退 followed by grey "
                    // (签到时间 08:30)".
                    String desc = "<font color='#157EFB'>未签退</font><font color= '#ABABAB'>"+sgiTime+"</font>";
                    // The flag-taking fromHtml overload exists from API 24 (N); older releases use
                    // the single-argument form.
                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N)
                    {
                        locateView.setLabel(Html.fromHtml(desc,Html.FROM_HTML_MODE_LEGACY));
                    }
                    else
                    {
                        //noinspection deprecation
                        locateView.setLabel(Html.fromHtml(desc));
                    }
                }
                else
                {
                    labelView.setContent("确认签到");
                    locateView.setLabel("未签到");
                    locateView.setLabelColorId(R.color.kq_text_red);

                }
                // The raw status is persisted under checkType and committed immediately, so it is
                // available elsewhere in the app.
                DbEditor.INSTANCE.put("checkType", res.getStatus());
                DbEditor.INSTANCE.commit();
            }
        });
        String url =getTag();
        CommonRequest.INSTANCE.query_atten(handler2,url);
    }

    @Override
    public void leftBtnClick()
    {
        // Requests carrying this activity's request tag are cancelled before leaving, so pending
        // callbacks do not act on a closed screen.
        OkHttpMgr.getInstance().cancelTag(getRequestTag());
        back();
    }

    @Override
    public void rightBtnClick()
    {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Photo picker and camera results are forwarded to imageView so that they reach its file
        // list; super is not called.
        imageView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    /**
     * fastjson fills this bean through its setters. The screen reads status, guid and signintime
     * from it; signouttime is parsed but not read here.
     */
    public static class KQbean
    {
        private int status;
        private String signintime;
        private String signouttime;
        private String guid;

        public String getGuid()
        {
            return guid;
        }

        public String getSignintime()
        {
            return signintime;
        }

        public String getSignouttime()
        {
            return signouttime;
        }

        public int getStatus()
        {
            return status;
        }

        public void setGuid(String guid)
        {
            this.guid = guid;
        }

        public void setSignintime(String signintime)
        {
            this.signintime = signintime;
        }

        public void setSignouttime(String signouttime)
        {
            this.signouttime = signouttime;
        }

        public void setStatus(int status)
        {
            this.status = status;
        }
    }

}
