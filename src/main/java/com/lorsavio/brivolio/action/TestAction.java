/*
 * Menu action for "sale/test". Each time it is picked, it toggles network location updates on or
 * off, and every location fix is printed to standard output as JSON. menuAction calls only
 * testLocate. The other private helpers each exercise a single feature on their own: geohash,
 * routing, colours, notifications, uninstall, forms, CSV writing, uploads, badges, push intents
 * and a web page.
 */
package com.lorsavio.brivolio.action;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.AbstractBasicApplication;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.base.util.NotificationHelper;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.form.activity.CommonFormActivity;
import com.lorsavio.brivolio.R;
import com.lorsavio.lib.common.html.NvWebViewFileChooserActivity;
import com.lorsavio.lib.component.activity.NaviWebViewActivity;
import com.lorsavio.lib.net.utils.FilePostCSVLog;
import com.lorsavio.lib.net.utils.FilePostMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.lorsavio.lib.tool.util.CsvUtil;
import com.lorsavio.locate.geohash.GeoHash;
import com.lorsavio.utils.DateUtil;
import com.lorsavio.utils.FileUtils;
import com.lorsavio.utils.StringUtils;
import com.xiaojinzi.component.anno.ServiceAnno;
import com.xiaojinzi.component.impl.Router;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import badge.BadgeHelper;
import com.lorsavio.lib.core.menu.MenuAction;
import menu.MenuActionService;

@ServiceAnno(value = MenuActionService.class,name = "sale/test")
public class TestAction extends MenuAction {

    /**
     * True only while listener is registered. It is set only after requestLocationUpdates returns,
     * so a SecurityException leaves it false and the next tap tries again. It lives on the
     * instance, so the toggle holds only while the same object handles the menu.
     */
    private boolean openLocate = false;

    /**
     * Kept in a field because removeUpdates must receive the same listener object that was
     * registered. A fresh anonymous listener would not be removed.
     */
    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(@NonNull Location location) {
            System.out.println("onLocationChanged -> " + JSON.toJSONString(location));
        }
    };

    @Override
    public Intent menuAction(BaseActivity activity, MenuItem bean) {
        testLocate(activity);
        return null;
    }

    /**
     * This only silences lint. Without location permission requestLocationUpdates throws
     * SecurityException, which is caught and leaves updates off.
     */
    @SuppressLint("MissingPermission")
    private void testLocate(BaseActivity activity) {
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        if (openLocate) {
            openLocate = false;
            locationManager.removeUpdates(listener);
        } else {
            try {
                // Network-provider fixes are asked for with a 5000 ms minimum interval and a 0 m
                // minimum distance, so updates can arrive even when the device has not moved.
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 5000L, 0, listener);
                openLocate = true;
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
    }

    private void testGeoHash() {
        // Encodes the fixed point as a 5-character geohash, then prints the centre code followed
        // by each adjacent cell's code.
        GeoHash geoHash = GeoHash.withCharacterPrecision(41.768779, 123.301729, 5);
        String code = geoHash.toBase32();
        System.out.println(code);
        GeoHash[] geoHashes = geoHash.getAdjacent();
        for(GeoHash g : geoHashes) {
            System.out.println(g.toBase32());
        }
    }

    private void testRouter(BaseActivity activity, MenuItem bean) {
        Router.with(activity).hostAndPath("message/activity_notice_list").forward();
    }

    private void testColor(BaseActivity activity) {
        // parseColor on a six-digit "#RRGGBB" string yields an opaque ARGB int. The equality check
        // is true only if R.color.text_blue is that exact colour at full alpha.
        int color = Color.parseColor("#157efb");
        int color2 = activity.getResources().getColor(R.color.text_blue);
        System.out.println("color:" + color);
        System.out.println("color2:" + color2);
        System.out.println("color=color2:" + (color == color2));
    }

    private void testNotification(Context context) {
        // The tap target is the app's own launch intent from PackageManager, so clicking the
        // notification opens the app's launcher screen.
        NotificationHelper.showNewNotification(context, "启动测试", "点击跳转", context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    private void testUnInstall(BaseActivity activity) {
        Uri packageUri = Uri.fromParts("package", "com.lorsavio.brivolio", null);
        // ACTION_DELETE with a "package:" URI asks the system to show its uninstall prompt for
        // that package; the user still has to confirm.
        Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageUri);
        activity.startActivity(uninstallIntent);
    }

    private void testForm(BaseActivity activity) {
        CommonFormActivity.launchForm(activity, "测试", "B28E01B63D608E2DE050840A06390B4D", "form/hzw/hzw_display_protocol.json");
    }

    private void gotoTestUrl(BaseActivity activity) {
        NvWebViewFileChooserActivity.start(activity, "https://www.baidu.com/", false);
    }

    private void csvTest(BaseActivity activity) {
        // getExternalFilesDir points to app-specific storage, so writing the test CSV there needs
        // no storage permission.
        File path = activity.getExternalFilesDir("CSV");
        File target = new File(path, "test.csv");
        FileUtils.ensureParentDir(target);

        // The last field contains both an ASCII comma and a full-width comma, which exercises how
        // appendCsvLine handles a value containing the separator.
        CsvUtil.appendCsvLine(target, new String[] {StringUtils.generateUuid(), DateUtil.getCurrentDateTime(), "abc", "123", "ewqriucz完全,噢，IEUR时代峰峻啊f"});
    }

    /**
     * 测试上报失败 图片的上报日志功能
     * @param context
     */
    private void imageLogTest(final BaseActivity context) {
        // The dialog is shown on the calling UI thread and both uploads run synchronously on
        // AsyncTask's shared pool. Results come back through runOnUiThread, because dialogs and
        // alerts must be touched on the UI thread.
        context.showWaitDialog("提交数据中...");
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final boolean check = FilePostMgr.INSTANCE.submitCacheFilesSync(false);
                final boolean check2 = FilePostCSVLog.INSTANCE.submitLogSync();
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        context.closeWaitDialog();
                        // Both submits have already run before the results are combined, so the
                        // log upload happens even if the file upload failed. Success is shown only
                        // when both return true.
                        if (check && check2) {
                            context.alertSucc("上报成功");
                        } else {
                            context.alertError("上报失败");
                        }
                    }
                });
            }
        });
    }

    /**
     * The counter starts at 1 and is post-incremented, so successive calls set the badge to 1, 2,
     * 3. If setBadgeNumber throws, the counter has still advanced.
     */
    private int badgeNum = 1;
    private void badgeNum() {
        try {
            BadgeHelper helper = new BadgeHelper();
            helper.setBadgeNumber(AbstractBasicApplication.app, null, badgeNum++);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void imageTest(BaseActivity activity) {
        File extPath = Environment.getExternalStorageDirectory();
        if (extPath == null) return;

        File cameraDirectory = new File(extPath.getPath() + "/shd/Camera3/壁纸1");
        // Nothing is uploaded unless the fixed folder under external storage exists. When it does,
        // all of its entries are collected and passed in one submitFilesByNormal call.
        if (cameraDirectory.exists()) {
            activity.alertSucc("开始上传图片");
            File[] imageFiles = cameraDirectory.listFiles();
            ArrayList<File> list = new ArrayList<>();
            Collections.addAll(list, imageFiles);
            FilePostMgr.INSTANCE.submitFilesByNormal(list);
        }
    }

    private void printAction() {
        Intent intent = new Intent("com.lorsavio.lib.im.push.receive.GTOpenClickActivity");
        // The Intent is built and measured but never started. Its component is set explicitly, so
        // it would resolve to that class in this app's own package.
        intent.setComponent(new ComponentName(AbstractBasicApplication.app.getPackageName(), "com.lorsavio.lib.im.push.receive.GTOpenClickActivity"));
        intent.putExtra("extra", "testdata");
        JSONObject content1 = new JSONObject();
        JSONObject content2 = new JSONObject();
        JSONObject contentItem = new JSONObject();
        JSONObject busiContent = new JSONObject();
        // The payload nests four objects through three "content" keys: content1 → content2 →
        // contentItem → busiContent.
        content1.put("content", content2);
        content2.put("content", contentItem);
        contentItem.put("content", busiContent);
        content1.put("msgId", "B4832028C84F436CB85B0CD624867DCE");
        content1.put("msgType", 3);
        content2.put("type", "WF");
        contentItem.put("createTime", "1602825760836");
        contentItem.put("state", "");
        contentItem.put("title", "请假申请");
        busiContent.put("stateColor", "157efb");
        busiContent.put("businessId", "BCA7FB09947A4BBEBCC02C86D9050420");
        busiContent.put("bizKey", "AE51F0C2BADFC398E050840A06396D46");
        busiContent.put("promoterName", "王小明的情况解耦表玩儿哦莱克斯顿王小明的情况解耦表玩儿哦莱克斯顿");

        String s = content1.toJSONString();
        System.out.println("str length:" + s.length());
        intent.putExtra("content", s);
        // URI_INTENT_SCHEME serialises the action, component and extras into one "intent:" string.
        // Its printed length therefore includes the escaped JSON payload.
        String intentContent = intent.toUri(Intent.URI_INTENT_SCHEME);
        System.out.println("intentContent length:" + intentContent.length());
        System.out.println("printAction: " + intentContent);
    }

    private void gotoTestHtml(final BaseActivity context) {
        CommonTools.showContentInputDialog(context, "请输入IP及端口", "192.168.0.102:8080/start_wf.html?tenant_id=118&form_guid=90C3D5D00CD51D1EE050840A06394BC5&emp_guid=emp_guid&emp_name=%E5%BC%A0%E4%B8%89", new CommonTools.OnContentInputListener() {
            @Override
            public void confirm(String content) {
                DbEditor.INSTANCE.putPromptly("{html_url_test}", content);
                String url = "http://" + content;
                NaviWebViewActivity.startWebPage(context, url, "工作流测试", false, true, false);
            }
        });
    }
}
