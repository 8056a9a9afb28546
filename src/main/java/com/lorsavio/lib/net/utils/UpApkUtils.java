/*
 * Checks a remote JSON description for a newer build and decides whether the stored user or tenant
 * is targeted. It then asks through a dialog, downloads the APK with a progress dialog, keeps the
 * file only if its package name and signatures equal the installed app's, and opens the system
 * installer. Control runs checkUpdate, httpGet, checkUpdateJson, then showUpdateDialog on the main
 * thread. The download button runs downloadApk and the signature check on a worker thread and
 * posts the result back. One shared instance holds the systemUpdate, cancelled and progressDialog
 * state these steps read and write.
 */
package com.lorsavio.lib.net.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.lib.net.R;
import com.lorsavio.lib.net.bean.UpData;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.utils.Logger;
import com.lorsavio.utils.ConfigResourceUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

/*
 * 版本更新工具类
 */
public class UpApkUtils
{
    /**
     * Created on the first getInstance call; every caller shares the state fields below, so
     * overlapping checks see each other's flags.
     */
    private static UpApkUtils instance;

    /**
     * Callers hear onNoNeed when no dialog is shown, onCancel when the user declines or cancels
     * the download, and onFail when the download yields no usable file.
     */
    public interface UpApkCallback
    {
        public void onNoNeed();

        public void onCancel();

        public void onFail();
    }

    private static final String updateDir = BaseApplication.sdPackagePath + "update/";
    private ProgressDialog progressDialog;
    /**
     * Set by the progress dialog's cancel button on the main thread and read by the download loop;
     * downloadApk resets it at the start of each download.
     */
    private boolean cancelled = false;
    /**
     * Copied from isSystem in checkUpdate and read later by the dialog code to pick labels, decide
     * whether the ignored build applies and decide whether declining exits.
     */
    private boolean systemUpdate;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Runs on the main looper, so percent values sent in arg1 from the download thread update
     * progressDialog on the UI thread; showProgressDialog creates that dialog before the download
     * thread starts.
     */
    private Handler progressHandler = new Handler(Looper.getMainLooper())
    {
        @SuppressWarnings("deprecation")
        @Override
        public void handleMessage(Message msg)
        {
            if (msg != null)
            {
                int total = msg.arg1;
                progressDialog.setProgress(total);
            }
        }
    };

    private UpApkUtils()
    {

    }

    public static UpApkUtils getInstance()
    {
        if (instance == null)
        {
            instance = new UpApkUtils();
        }
        return instance;
    }


    private void showUpdateDialog(final Context context, final UpData data, final UpApkCallback callback)
    {
        String tenantId = DbEditor.INSTANCE.getString("tenantId", "");
        String userId = DbEditor.INSTANCE.getString("userGuid", "");
        // A non-empty user id list takes precedence and admits only listed users; otherwise a
        // non-empty tenant list admits only listed tenants; with both empty everyone is targeted.
        boolean isRequired = true;
        if (!TextUtils.isEmpty(tenantId) && !TextUtils.isEmpty(userId))
        {
            List<String> useridList = data.getUseridList();
            if (useridList != null && !useridList.isEmpty())
            {
                if (!useridList.contains(userId))
                {
                    isRequired = false;
                }
            } else
            {
                List<String> tenantidList = data.getTenantidList();
                if (tenantidList != null && !tenantidList.isEmpty())
                {
                    if (!tenantidList.contains(tenantId))
                    {
                        isRequired = false;
                    }
                }
            }
        } else
        {
            // Without both a stored tenant id and a user guid no dialog is shown.
            notifyNoNeed(callback);
            return;
        }

        if (!isRequired)
        {
            notifyNoNeed(callback);
            return;
        }

        int ignoreVersion = DbEditor.INSTANCE.getInt("ignoreVersion_apkUp", 0);
        // A stored ignored build skips the dialog only for a non-system, non-mandatory check whose
        // build equals it, e.g. stored 42 and data build 42; 0 means nothing is ignored.
        if (!systemUpdate && !data.isMust() && ignoreVersion != 0 && ignoreVersion == data.getBuild())
        {
            notifyNoNeed(callback);
            return;
        }

        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        String title = data.getTitle();
        if (!TextUtils.isEmpty(title))
        {
            dialog.setTitle(title);
        }
        String message = data.getMessage();
        dialog.setMessage(TextUtils.isEmpty(message) ? "发现新版本，建议在WIFI环境下下载。" : message);

        // The neutral button label depends on whether this is a system check or a mandatory
        // update.
        dialog.setNeutralButton(systemUpdate || data.isMust() ? "取消" : "下次更新", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface arg0, int arg1)
            {
                // Declining a mandatory update outside a system check ends the process with
                // System.exit; every other case dismisses the dialog and reports onCancel.
                if (data.isMust() && !systemUpdate)
                {
                    System.exit(0);
                } else
                {
                    arg0.dismiss();
                    if (callback != null)
                    {
                        callback.onCancel();
                    }
                }
            }
        });

        dialog.setNegativeButton("立即下载", new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(final DialogInterface dialog, int which)
            {
                // The progress dialog is shown on the UI thread before the worker starts, since
                // the progress handler and the result code both use it.
                showProgressDialog(context, callback);
                new Thread(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        // The APK address is read with getConfigValue under its own key, separate
                        // from the check path that checkUpdate reads from R.raw.config.
                        String url = ConfigResourceUtils.getConfigValue(context, "prop_baseurl_downloadapk_key", "");
                        File downloaded = downloadApk(url);
                        // A file whose package name or signatures differ from the installed app's
                        // is deleted and handled like a failed download.
                        if (downloaded != null && !isSignedLikeInstalled(context, downloaded))
                        {
                            downloaded.delete();
                            downloaded = null;
                        }
                        final File loadFile = downloaded;
                        mainHandler.post(new Runnable()
                        {

                            @Override
                            public void run()
                            {
                                progressDialog.dismiss();
                                if (loadFile != null)
                                {
                                    //清除版本信息
                                    DbEditor.INSTANCE.put("ignoreVersion_apkUp", 0);
                                    DbEditor.INSTANCE.commit();

                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    // NEW_TASK is set because the context passed in need not be an
                                    // activity; the file Uri with the APK MIME type opens the
                                    // package installer.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.setDataAndType(Uri.fromFile(loadFile), "application/vnd.android.package-archive");
                                    context.startActivity(intent);
                                } else
                                {
                                    if (data.isMust() && !systemUpdate)
                                    {
                                        System.exit(0);
                                    } else
                                    {
                                        if (callback != null)
                                        {
                                            callback.onFail();
                                        }
                                    }
                                }
                            }
                        });
                    }
                }).start();
                // The update dialog closes once the download thread has started; progress and
                // results continue through the progress dialog.
                dialog.cancel();
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }


    private void showProgressDialog(Context context, final UpApkCallback callback)
    {
        // A new dialog replaces the field on every download, so the handler and the result code
        // target the latest one.
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("提示信息");
        progressDialog.setMessage("正在下载...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE,"取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Setting cancelled makes the download loop stop after its current chunk, and
                // downloadApk then returns null.
                cancelled = true;
                if (callback != null)
                {
                    callback.onCancel();
                }
            }
        });
        progressDialog.show();
    }

    private void checkUpdateJson(final Context context, String json, boolean isSystem, final UpApkCallback callback)
    {
        Logger.log("UpApkUtils","check:" + json);

        try
        {
            final UpData data = JSON.parseObject(json, UpData.class);
            if(data!= null){
                // A dialog is considered only when the installed version code is below the remote
                // build, e.g. 41 against 42; system checks go on to showUpdateDialog, other checks
                // only when the data sets autoUp.
                if(BaseApplication.getVersionCode() < data.getBuild()){
                    if(isSystem){
                        // Posted to the main thread because this method can run on the checking
                        // worker thread; returning skips the onNoNeed call below.
                        mainHandler.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                showUpdateDialog(context, data, callback);
                            }
                        });
                        return;
                    } else
                    {
                        if(data.isAutoUp()){
                            mainHandler.post(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    showUpdateDialog(context, data, callback);
                                }
                            });
                            return;
                        }
                    }
                }
            }
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
        // Reached for a null parse, no newer build, autoUp off, or any parse exception.
        notifyNoNeed(callback);
    }

    private static boolean isSignedLikeInstalled(Context context, File apk)
    {
        try
        {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            // The archive is rejected when it cannot be parsed, carries no signatures, or declares
            // a package name other than this app's.
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !context.getPackageName().equals(archive.packageName))
            {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares both signature arrays element by element in order; any
            // exception ends in false.
            return installed.signatures != null && Arrays.equals(archive.signatures, installed.signatures);
        } catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }

    private void notifyNoNeed(UpApkCallback callback)
    {
        if (callback != null)
        {
            callback.onNoNeed();
        }
    }

    private static byte[] readStream(InputStream inputStream) throws IOException
    {
        byte[] buffer = new byte[1024];
        int len = -1;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        while ((len = inputStream.read(buffer)) != -1)
        {
            baos.write(buffer, 0, len);
        }
        byte[] data = baos.toByteArray();
        baos.close();
        inputStream.close();
        return data;
    }

    /**
     * 根据url发起GET请求，返回响应字符串
     */
    private static String httpGet(String path)
    {
        HttpURLConnection conn = null;
        InputStream is = null;
        try
        {
            URL url = new URL(path);
            conn = (HttpURLConnection) url.openConnection();
            // Only a 5 second connect timeout is set, and the body is decoded with the platform
            // default charset.
            conn.setConnectTimeout(5000);
            conn.setRequestMethod("GET");
            is = conn.getInputStream();
            byte[] data = readStream(is);
            return new String(data);
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            if (is != null)
            {
                try
                {
                    is.close();
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            if (conn != null)
            {
                conn.disconnect();
            }
        }
        // Any failure yields an empty string, which checkUpdateJson turns into onNoNeed through a
        // null parse or a caught exception.
        return "";
    }

    /**
     * 下载apk
     */
    private File downloadApk(String path)
    {

        //下载前重置
        cancelled = false;

        File dir = new File(updateDir);
        if (!dir.exists())
        {
            dir.mkdirs();
        }
        // The APK always goes to the same file name, and any earlier copy is deleted first.
        File saveFile = new File(updateDir + "wqgj.apk");
        if (saveFile.exists())
        {
            saveFile.delete();
        }
        HttpURLConnection conn = null;
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try
        {
            URL url = new URL(path);
            conn = (HttpURLConnection) url.openConnection();
            inputStream = conn.getInputStream();
            fileOutputStream = new FileOutputStream(saveFile);
            //apk的全部大小
            long totalSize = conn.getContentLength();
            byte[] buffer = new byte[1024];
            conn.connect();
            Log.i("inputStream", conn.getResponseCode() + "");
            if (conn.getResponseCode() == 200 && inputStream != null)
            {
                //进度条 当前数据量
                int current = 0;
                //当前进度值
                int progress = 0;
                // Each pass reads a chunk and reports progress as bytes so far over the content
                // length times 100, e.g. 1,024,000 of 2,048,000 bytes gives 50. It then writes the
                // chunk. It stops on a read of 0 or less, or once cancelled is set.
                do
                {
                    //循环读取
                    int len = inputStream.read(buffer);
                    current += len;
                    progress = (int) (((float) current / totalSize) * 100);
                    Message msg = Message.obtain();
                    msg.arg1 = progress;
                    progressHandler.sendMessage(msg);
                    if (len <= 0)
                    {
                        break;
                    }
                    fileOutputStream.write(buffer, 0, len);
                } while (!cancelled);
            }
            conn.disconnect();
            fileOutputStream.close();
            inputStream.close();

        } catch (MalformedURLException e)
        {
            e.printStackTrace();
        } catch (IOException e)
        {
            e.printStackTrace();
        } finally
        {
            if (fileOutputStream != null)
            {
                try
                {
                    fileOutputStream.close();
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            if (inputStream != null)
            {
                try
                {
                    inputStream.close();
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            if (conn != null)
            {
                conn.disconnect();
            }
        }

        // Null only when cancelled; otherwise the file goes on to the signature check.
        return cancelled ? null : saveFile;
    }

    /**
     * @param context  上下文对象
     * @param callback 检测结果回调
     * @param isSystem true:有新版本即提示更新；false:仅在新版本设置为自动更新时提示
     * @param async    true:后台异步检测；false:同步检测
     */
    public void checkUpdate(final Context context, final UpApkCallback callback, final boolean isSystem, final boolean async)
    {
        String userGuid = DbEditor.INSTANCE.getString("userGuid", "");
        // Without a stored user guid the check ends in onNoNeed before any network access.
        if (TextUtils.isEmpty(userGuid))
        {
            if (callback != null)
            {
                callback.onNoNeed();
            }
            return;
        }
        systemUpdate = isSystem;
        final String path = ConfigResourceUtils.getPropertyValue(context, R.raw.config, "prop_update_path_key", "");
        if (TextUtils.isEmpty(path))
        {
            if (callback != null)
            {
                callback.onNoNeed();
            }
            return;
        }

        Logger.log("UpApkUtils", "path:" + path);

        // Async mode runs the request and parsing on a new thread, while sync mode does both on
        // the caller's thread; in either case dialogs are posted to the main thread.
        if (async)
        {
            new Thread(new Runnable()
            {

                @Override
                public void run()
                {
                    String json = httpGet(path);
                    checkUpdateJson(context, json, isSystem, callback);
                }
            }).start();
        } else
        {
            String json = httpGet(path);
            checkUpdateJson(context, json, isSystem, callback);
        }
    }
}
