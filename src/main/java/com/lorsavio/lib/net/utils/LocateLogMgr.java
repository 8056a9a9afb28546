/*
 * Uploads locate-log files from the app's external "_LocateLog_" directory to a log-gather
 * endpoint. Each local file is deleted once the server reply parses with state 1. uploadLocateLogs
 * checks and lists the directories on the caller's thread, then hands the file array to a
 * background pool task that sends each file through uploadLogFile. A file named after today's date
 * is copied into "_LocateLogTemp_" and the copy is uploaded. When locate logging is enabled, that
 * file is skipped unless debug is true. uploadPendingLocateLogs is the non-debug entry point.
 */
package com.lorsavio.lib.net.utils;

import android.os.AsyncTask;

import com.lorsavio.base.AbstractBasicApplication;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.net.util.NetPostMgr;
import com.lorsavio.net.util.OkHttpMgr;
import com.lorsavio.utils.DateUtil;
import com.lorsavio.utils.DebugLog;
import com.lorsavio.utils.FileUtils;
import com.lorsavio.utils.StringUtils;

import java.io.File;

import app.config.ServiceNames;
import okhttp3.MultipartBody;

public abstract class LocateLogMgr {
    /**
     * Returns false without any request when the file is missing. Otherwise it posts the file as
     * the multipart form part "file" under the given name. It succeeds only when the parsed
     * response is non-null with state 1, so on any other outcome the caller keeps the local file.
     */
    public static boolean uploadLogFile(File file,String fileName) {
        if(!file.exists()){
            return false;
        }

        String url;
        // Debug mode targets a fixed support host and otherwise the cloud base URL; the same
        // service path is appended to either.
        if(ServiceNames.isDebugMode()){
            url="http://support.example";
        }
        else{
            url= BaseApplication.getCloudBaseUrl();
        }
        url= StringUtils.joinPaths(url,"log-gather-service/v2/log-loc");

        //生成本次请求的requestId
        String requestId = StringUtils.generateUuid();
        if(DebugLog.debugEnabled){
            DebugLog.logMessage(NetWorkMgr.TAG,"requestId:" + requestId + ", " + "post url: " + url);
            DebugLog.logMessage(NetWorkMgr.TAG,"requestId:" + requestId + ", " + "post file: " + file.getPath());
        }

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        OkHttpMgr.addFile(builder,"file",fileName,file);
         String res  = OkHttpMgr.getInstance().postMultipart(url,builder,null);
         //解析返回值
        NetPostMgr.ResponseInfo responseInfo = NetPostMgr.INSTANCE.parseResult(requestId, res);
        return responseInfo != null && responseInfo.getState() == 1;
    }

    public static void uploadPendingLocateLogs(){
        LocateLogMgr.uploadLocateLogs(false);
    }
    public static void uploadLocateLogs(boolean debug){
        File[] files = null;
        File tmpFileRoot = null;
        // Any early return here means no background task is scheduled at all. If an exception is
        // thrown, files or tmpFileRoot may stay null, and the task then returns at once.
        try {
            File root = AbstractBasicApplication.app.getExternalFilesDir("_LocateLog_");
            tmpFileRoot =  AbstractBasicApplication.app.getExternalFilesDir("_LocateLogTemp_");
            if(root==null){
                return;
            }
            // Both directories must already exist, since neither is created here. A missing temp
            // directory therefore blocks uploads of older days' files as well.
            if(!root.exists()||tmpFileRoot==null||!tmpFileRoot.exists()){
                return;
            }
            files = root.listFiles();
            if(files==null||files.length==0){
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        final File[] finalFiles = files;
        final File tmpRoot = tmpFileRoot;
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if(finalFiles ==null||tmpRoot==null){
                        return;
                    }
                    // Each file's name without extension is compared with this string, so only a
                    // file named exactly in DateUtil.getCurrentDate's format counts as today's.
                    String nowFileName = DateUtil.getCurrentDate();
                    boolean enableLocateLog = DbEditor.INSTANCE.getBoolean("enable_locatelog", false);
                    for(File f:finalFiles) {
                        if(f==null||!f.exists()){
                            continue;
                        }
                        String fileNameWithExt = f.getName();
                        String fileName = FileUtils.getFileNameWithoutExtension(fileNameWithExt);
                        if (nowFileName.equals(fileName)) {
                            if(!debug&&enableLocateLog){ //定位日志开启时，跳过当天日志（debug为true时除外）
                                continue;
                            }
                            // A stale copy is removed before copying. The original is deleted only
                            // after its copy uploads successfully, and the copy is deleted either
                            // way.
                            File tmpFile = new File(tmpRoot,fileNameWithExt);
                            if(tmpFile.exists()){
                                FileUtils.deleteFile(tmpFile);
                            }
                            FileUtils.copyFile(f, tmpFile);
                            if(uploadLogFile(tmpFile,fileName)){
                                FileUtils.deleteFile(f);
                            }
                            FileUtils.deleteFile(tmpFile);
                        } else {
                            // Earlier days' files are uploaded in place. On failure they remain in
                            // the directory for the next run.
                            if (uploadLogFile(f,fileName)) {
                                FileUtils.deleteFile(f);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
