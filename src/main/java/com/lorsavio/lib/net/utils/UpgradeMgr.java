/*
 * Singleton that asks a server for the latest app version, then either opens the upgrade alert
 * screen or reports onNoNeed on the main thread. checkUpgrade skips the check when no userGuid is
 * stored or project_upgrade is not "true". Otherwise it requests version info through NetWorkMgr
 * or a plugged-in UpgradeAble, parses the result on a background thread, and compares it with
 * BaseApplication.getVersionCode. The useNewVersion flag from the latest check decides which
 * server field is compared and is passed to the alert. upgradeAble and parseUrl are shared
 * settings read during the check.
 */
package com.lorsavio.lib.net.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.lorsavio.base.AbstractBasicActivity;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.lib.net.R;
import com.lorsavio.lib.net.activity.UpgradeAlertActivity;
import com.lorsavio.lib.net.bean.UpgradeInfo;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.net.handle.NetResultParser;

import java.util.List;

import callback.SuccessCallback;

public enum UpgradeMgr {
    INSTANCE;

    /**
     * Overwritten by each checkUpgrade call that passes the early checks, then read by the
     * background parse and by showUpgradeAlert.
     */
    public boolean useNewVersion;
    /**
     * When null, the default request and JSON-array parsing are used. When set, this object
     * supplies both the request and the parsing.
     */
    public UpgradeAble upgradeAble;
    public UpgradeAlertActivity.IParseUrl parseUrl;

    UpgradeMgr(){

    }
    public void checkUpgrade(final AbstractBasicActivity context, final UpgradeCallback callback, boolean useNewVersion){
        String userguid = DbEditor.INSTANCE.getString("userGuid","");
        if(TextUtils.isEmpty(userguid)){
            notifyNoNeed(callback);
            return;
        }
        boolean needUpgrade = "true".equals(context.getResources().getString(R.string.project_upgrade));
        if(!needUpgrade){
            notifyNoNeed(callback);
            return;
        }
        this.useNewVersion = useNewVersion;
        // The wait dialog is shown only in new-version mode.
        if(useNewVersion){
            context.showWaitDialog("检查版本中...");
        }
        //请求服务端获取版本信息
        NetResultParser parser = new NetResultParser(context);
        parser.setShowAlert(false);
        parser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(final String result) {
                // Parsing runs off the main thread. The check time is stored before parsing, so it
                // is recorded even when parsing fails.
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        //记录最后一次检查升级的时间
                        long nowtime = System.currentTimeMillis();
                        DbEditor.INSTANCE.putPromptly("upgrade_checktime_last", nowtime);
                        try{
                            UpgradeInfo versionInfo = null;
                            if(upgradeAble==null){
                                List<UpgradeInfo> datalist = JSON.parseArray(result, UpgradeInfo.class);
                                // Only the first array element is used. An empty array gives null,
                                // which leads to onNoNeed.
                                versionInfo = datalist.isEmpty()?null:datalist.get(0);
                            }
                            else{
                                versionInfo = upgradeAble.fetchUpgradeInfo(result);
                            }
                            checkVersionAndUpgrade(context,versionInfo,callback);
                        }catch (Exception e){
                            e.printStackTrace();
                            notifyNoNeed(callback);
                        }
                    }
                });
            }
        });
        // The parser's completion callback posts onNoNeed independently of the success path.
        parser.setCompleteCallback(new Runnable() {
            @Override
            public void run() {
                notifyNoNeed(callback);
            }
        });
        if(upgradeAble==null){
            NetWorkMgr.INSTANCE.queryData(null,"get_mobi_upgrade_version",null,null, null, parser, null);
        }
        else{
            upgradeAble.checkUpgrade(context,parser);
        }
    }

    /**
     * The callback always runs on the main looper, and a null callback is ignored.
     */
    public final void notifyNoNeed(final UpgradeCallback callback){
        if(callback!=null){
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onNoNeed();
                }
            });
        }
    }


    /**
     * Example: with an installed version of 12 and a server version of 13, the alert opens and no
     * callback fires. A server version of 12, or null info, leads to onNoNeed. useNewVersion
     * selects getAndroid_version_new over getAndroid_version.
     */
    public final void checkVersionAndUpgrade(Context context,UpgradeInfo serverInfo,final UpgradeCallback callback){
        if(serverInfo!=null){
            //服务端版本号
            int serverVersion = useNewVersion?serverInfo.getAndroid_version_new():serverInfo.getAndroid_version();
            int nowVersion = BaseApplication.getVersionCode();
            if(nowVersion<serverVersion){
                //需要根据服务端的升级信息配置显示界面
                showUpgradeAlert(context,serverInfo);
                return;
            }
        }

        notifyNoNeed(callback);
    }

    public final void showUpgradeAlert(Context context,UpgradeInfo serverInfo){
        UpgradeAlertActivity.start2(context,useNewVersion,serverInfo,parseUrl);
    }


    public void setParseUrl(UpgradeAlertActivity.IParseUrl parseUrl) {
        this.parseUrl = parseUrl;
    }

    public void setUpgradeAble(UpgradeAble upgradeAble) {
        this.upgradeAble = upgradeAble;
    }

    public interface UpgradeAble{
        void checkUpgrade(AbstractBasicActivity context,NetResultParser parser);
        UpgradeInfo fetchUpgradeInfo(String result);
    }
    /**
     * Of these callbacks, only onNoNeed is invoked in this class.
     */
    public interface UpgradeCallback {
        void onNoNeed();
        void onCancel();
        void onFail();
    }
}
