/*
 * Copies image and log files into a private cache directory, stores one FilePostInfo record per
 * copy, and later uploads every cached record to the matching server endpoint. Each public
 * submitFilesBy* method runs on AsyncTask.THREAD_POOL_EXECUTOR: it first copies its files through
 * one of the save methods and then calls submitCacheFilesSync, which flushes every pending record,
 * not just the new ones. The flush picks a submit method by the record's post type. A successful
 * upload deletes the local files and calls FilePostInfo.deleteFile with the path. The lazily
 * loaded submitSrcImage flag decides whether a sibling "<name>_src.jpg" is copied along and
 * uploaded in place of the main file.
 */
package com.lorsavio.lib.net.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lorsavio.base.AbstractBasicApplication;
import com.lorsavio.lib.net.bean.FilePostInfo;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.lib.tool.util.ImageHelper;
import com.lorsavio.net.util.NetPostMgr;
import com.lorsavio.net.util.OkHttpMgr;
import com.lorsavio.utils.ConfigResourceUtils;
import com.lorsavio.utils.FileUtils;
import com.lorsavio.utils.StringUtils;

import java.io.File;
import java.util.Collection;
import java.util.List;

import okhttp3.MultipartBody;

import db.DbQueryHelper;
import callback.CompletionCallback;

/**
 * A single-constant enum, so INSTANCE is the only object and its monitor is what the synchronized
 * flush locks on.
 */
public enum FilePostMgr {

    INSTANCE;

    /**
     * Name of the cache subdirectory, used both under the external files directory and under the
     * internal files directory.
     */
    public final String dirName = "_FilePostMgr_";
    /**
     * Tri-state flag: null means not yet read from the image properties, and true means the
     * "_src.jpg" sibling of each image is copied and uploaded in place of the main file.
     */
    public Boolean submitSrcImage;

    public static int FILETYPE_IMGDT = 6;
    public static int FILETYPE_H5FORM = 7;

    //获取保存目录,优先使用外部存储,外部存储不可用时使用内部存储
    private File getSaveDir() {
        // External storage is tried first because getExternalFilesDir returns null when that
        // storage is not available; if the application context is also null, both branches return
        // null.
        File saveDir = getExternalDir();
        return saveDir != null ? saveDir : getInternalDir();
    }

    //获取内部存储目录
    private File getInternalDir() {
        Context context = AbstractBasicApplication.app;
        if(null == context) {
            return null;
        }
        File internalDir = context.getFilesDir();
        if(null == internalDir) {
            return null;
        }
        // Unlike getExternalFilesDir, new File does not create anything, so the directory is
        // created here before it is handed back.
        File saveDir = new File(internalDir, dirName);
        if(!saveDir.exists()) {
            saveDir.mkdirs();
        }
        return saveDir;
    }

    //获取外部存储目录
    private File getExternalDir() {
        Context context = AbstractBasicApplication.app;
        if(null == context) {
            return null;
        }
        // The Android call creates the named directory on demand, so no mkdirs is needed on this
        // branch.
        return context.getExternalFilesDir(dirName);
    }

    //获取submitSrcImage
    public void initSubmitSrcImage(boolean force) {
        // With force false the properties are read at most once. Example: the first call reads
        // "image_src_submit" and sets true, and later calls return early until one passes force
        // true to re-read it.
        if(!force && null != submitSrcImage) {
            return;
        }
        submitSrcImage = ImageHelper.getImageProperties().getBooleanValue("image_src_submit");
    }

    private void postCompleted(final CompletionCallback callback) {
        if(null == callback) {
            return;
        }
        // A new main-looper Handler is built per call so the callback always runs on the UI
        // thread, whichever pool thread finished the work; a null callback is ignored.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted();
            }
        });
    }

    private void postError(final CompletionCallback callback) {
        if(null == callback) {
            return;
        }
        // Same main-thread dispatch as postCompleted, but it calls onError.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError();
            }
        });
    }

    //公用方法,存储文件并生成FilePostInfo对象(带提交类型)
    private void saveFileType(File file, String baseUrl, String bizId, String postType) {
        // Copies the file into the cache directory and stores a record with the given post type,
        // base URL and bizId. A null file is skipped silently, with no record and no log.
        if(null == file) {
            return;
        }
        boolean success;
        File saveDir = this.getSaveDir();
        // The copy keeps the source's file name, so two files named "a.jpg" in one batch share one
        // cached path, and the second copy replaces the first.
        String savePath = saveDir.getPath() + File.separator + file.getName();
        File saveFile = new File(savePath);
        success = FileUtils.copyFile(file, saveFile);

        // When the flag is on, the "_src.jpg" sibling is copied next to the main copy under its
        // own name, so the submit step can find it beside the cached file. Its copy result is not
        // checked.
        this.initSubmitSrcImage(false);
        if(null != submitSrcImage && submitSrcImage) {
            String srcName = FileUtils.getFileNameWithoutExtension(file.getName()) + "_src.jpg";
            File srcFile = new File(file.getParentFile(), srcName);
            if(srcFile.exists()) {
                String srcSavePath = saveDir.getPath() + File.separator + srcFile.getName();
                File srcSaveFile = new File(srcSavePath);
                FileUtils.copyFile(srcFile, srcSaveFile);
            }
        }

        // The outcome only changes the log lines. The record below is saved even when the copy
        // failed, and the flush then finds no file at that path and takes its missing-file branch.
        if(success) {
            FilePostCSVLog.INSTANCE.create(file.getName(), "succ");
        } else {
            FilePostLog.INSTANCE.log("saveFile存储文件失败,path:"+savePath);
            FilePostLog.INSTANCE.log("saveFile存储文件失败,postType:"+postType);
            FilePostCSVLog.INSTANCE.create(file.getName(), "fail");
        }
        FilePostInfo info = new FilePostInfo();
        info.setPath(savePath);
        info.setPosttype(postType);
        info.setBaseurl(baseUrl);
        info.setBizid(bizId);
        info.setTime(System.currentTimeMillis());
        // The record's time is the moment of saving, not of the later upload.
        DbQueryHelper.save(info, 2);
    }

    //公用方法,存储文件并生成FilePostInfo对象(带标记图片存储)
    private void saveFileFlag(File file, String baseUrl, String bizId, String flag) {
        // Same copy and sibling handling as saveFileType, but the record carries a flag in place
        // of a post type. The flag is later passed to NetPostMgr.getUrl by submitNormalImage.
        if(null == file) {
            return;
        }
        boolean success;
        File saveDir = this.getSaveDir();
        String savePath = saveDir.getPath() + File.separator + file.getName();
        File saveFile = new File(savePath);
        success = FileUtils.copyFile(file, saveFile);

        this.initSubmitSrcImage(false);
        if(null != submitSrcImage && submitSrcImage) {
            String srcName = FileUtils.getFileNameWithoutExtension(file.getName()) + "_src.jpg";
            File srcFile = new File(file.getParentFile(), srcName);
            if(srcFile.exists()) {
                String srcSavePath = saveDir.getPath() + File.separator + srcFile.getName();
                File srcSaveFile = new File(srcSavePath);
                FileUtils.copyFile(srcFile, srcSaveFile);
            }
        }

        if(success) {
            FilePostCSVLog.INSTANCE.create(file.getName(), "succ");
        } else {
            FilePostLog.INSTANCE.log("saveFile1存储文件失败:"+savePath);
            FilePostCSVLog.INSTANCE.create(file.getName(), "fail");
        }
        // The fields set here are path, base URL, bizId, flag and time.
        FilePostInfo info = new FilePostInfo();
        info.setPath(savePath);
        info.setBaseurl(baseUrl);
        info.setBizid(bizId);
        info.setFlag(flag);
        info.setTime(System.currentTimeMillis());
        DbQueryHelper.save(info, 2);
    }

    //公用方法,存储文件并生成FilePostInfo对象(带类型图片存储)
    private void saveFileCategory(File file, String baseUrl, String bizId, String category) {
        // Same copy steps as saveFileType, but the post type is fixed to "fileservice_category",
        // so the flush routes the record to submitFileService with the stored category.
        if(null == file) {
            return;
        }
        String postType = "fileservice_category";
        boolean success;
        File saveDir = this.getSaveDir();
        String savePath = saveDir.getPath() + File.separator + file.getName();
        File saveFile = new File(savePath);
        success = FileUtils.copyFile(file, saveFile);

        this.initSubmitSrcImage(false);
        if(null != submitSrcImage && submitSrcImage) {
            String srcName = FileUtils.getFileNameWithoutExtension(file.getName()) + "_src.jpg";
            File srcFile = new File(file.getParentFile(), srcName);
            if(srcFile.exists()) {
                String srcSavePath = saveDir.getPath() + File.separator + srcFile.getName();
                File srcSaveFile = new File(srcSavePath);
                FileUtils.copyFile(srcFile, srcSaveFile);
            }
        }

        if(success) {
            FilePostCSVLog.INSTANCE.create(file.getName(), "succ");
        } else {
            FilePostLog.INSTANCE.log("saveFile2存储文件失败:"+savePath);
            FilePostCSVLog.INSTANCE.create(file.getName(), "fail");
        }
        FilePostInfo info = new FilePostInfo();
        info.setPath(savePath);
        info.setPosttype(postType);
        info.setBaseurl(baseUrl);
        info.setBizid(bizId);
        info.setCategory(category);
        info.setTime(System.currentTimeMillis());
        DbQueryHelper.save(info, 2);
    }

    //存储日志
    private boolean saveLogFile(File logFile) {
        // Returns false for a null file or a failed copy, and in both cases no record is stored.
        // Returns true only after the record is saved.
        if(null == logFile) {
            return false;
        }

        // A fresh UUID serves both as the cached file name ("<uuid>.csv") and as the record's
        // bizId, so repeated log files never overwrite each other in the cache.
        String bizId = StringUtils.generateUuid();

        boolean success;
        File saveDir = this.getSaveDir();
        String savePath = saveDir.getPath() + File.separator + bizId + ".csv";
        File saveFile = new File(savePath);
        success = FileUtils.copyFile(logFile, saveFile);

        // On failure the original log file is left in place and no record is written, so the
        // caller can try again with the same file.
        if(!success) {
            FilePostLog.INSTANCE.log("saveLog存储文件失败,path:"+savePath);
            return false;
        }

        // The source is deleted only after a successful copy, so the log data exists in at least
        // one place at every step.
        FileUtils.deleteFile(logFile);

        String postType = "LOG-IMAGE";
        FilePostInfo info = new FilePostInfo();
        info.setPath(savePath);
        info.setPosttype(postType);
        // A null base URL is stored, and submitLogImage later passes it unchanged to
        // NetPostMgr.getUrl.
        info.setBaseurl(null);
        info.setBizid(bizId);
        info.setTime(System.currentTimeMillis());
        DbQueryHelper.save(info, 2);

        return true;
    }

    //公用方法,提交普通图片
    private boolean submitNormalImage(File file, String baseUrl, String bizId, String flag) {
        // Uploads one cached file through NetPostMgr's URL builder with the "image" kind and the
        // record's flag. Returns true only when parseResult gives state 1.
        if(null == file) {
            FilePostLog.INSTANCE.log("submitFile1文件为空");
            return false;
        }

        // The upload body may come from the "_src.jpg" sibling, but the existence check, the id,
        // the URL file name and the logs all use the main cached file.
        File imageFile = file;
        this.initSubmitSrcImage(false);
        if(null != submitSrcImage && submitSrcImage) {
            String srcName = FileUtils.getFileNameWithoutExtension(file.getName()) + "_src.jpg";
            File srcFile = new File(file.getParentFile(), srcName);
            if(srcFile.exists()) {
                imageFile = srcFile;
                FilePostLog.INSTANCE.log("submitFile1提交原文件:"+imageFile.getPath());
            }
        }

        // Without a bizId the file's base name becomes the id. Example: "IMG_7.jpg" gives id
        // "IMG_7".
        String id;
        if(null == bizId) {
            id = FileUtils.getFileNameWithoutExtension(file.getName());
        } else {
            id = bizId;
        }
        String path = file.getPath();
        // File.length() returns 0 for a missing file, so a missing file also gets ", length=0" in
        // its message. The record is then passed to FilePostInfo.deleteFile and the method returns
        // false.
        long fileLength = file.length();
        if(!file.exists() || fileLength <= 0) {
            String msg = "submitFile1丢失文件路径:"+path;
            if(fileLength <= 0) {
                msg += ", length=0";
            }
            FilePostLog.INSTANCE.log(msg);
            FilePostLog.INSTANCE.log("submitFile1丢失文件bizId:"+id);
            FilePostInfo.deleteFile(path);
            FilePostCSVLog.INSTANCE.missing(file.getName(), msg);
            return false;
        }

        // The URL is built from the main file's name even when the sibling image is what gets
        // posted.
        String url = NetPostMgr.INSTANCE.getUrl(baseUrl, id, null, "image", file.getName(), true, null, flag);

        FilePostLog.INSTANCE.log("submitFile1准备提交文件:"+path);
        FilePostCSVLog.INSTANCE.upload(file.getName(), "ready");
        String resultStr = OkHttpMgr.getInstance().postFile(url, null, imageFile, null, true);
        NetPostMgr.ResponseInfo responseInfo = NetPostMgr.INSTANCE.parseResult(id, resultStr);
        // On success both the cached file and the uploaded image are deleted. When no sibling was
        // used they are the same file, so the second delete targets a file that is already gone.
        if(responseInfo != null && responseInfo.getState() == 1) {
            FileUtils.deleteFile(file);
            FileUtils.deleteFile(imageFile);
            FilePostInfo.deleteFile(path);
            FilePostLog.INSTANCE.log("submitFile1提交文件成功:"+path);
            FilePostCSVLog.INSTANCE.upload(file.getName(), "succ");
            return true;
        } else {
            FilePostLog.INSTANCE.log("submitFile1提交文件失败:"+path);
            FilePostCSVLog.INSTANCE.upload(file.getName(), "fail");
            return false;
        }
    }

    //公用方法,提交文件服务
    private boolean submitFileService(File file, String baseUrl, String bizId, String category) {
        // Uploads to the file-service endpoint as a multipart form. The base name serves as the id
        // fallback, the sibling lookup key and the "name" query value.
        if(null == file) {
            FilePostLog.INSTANCE.log("submitFile2文件为空");
            return false;
        }
        String fileName = FileUtils.getFileNameWithoutExtension(file.getName());
        File imageFile = file;
        this.initSubmitSrcImage(false);
        if(null != submitSrcImage && submitSrcImage) {
            String srcName = fileName + "_src.jpg";
            File srcFile = new File(file.getParentFile(), srcName);
            if(srcFile.exists()) {
                imageFile = srcFile;
                FilePostLog.INSTANCE.log("submitFile2提交原文件:"+imageFile.getPath());
            }
        }
        String id;
        if(null == bizId) {
            id = fileName;
        } else {
            id = bizId;
        }
        String path = file.getPath();
        long fileLength = file.length();
        if(!file.exists() || fileLength <= 0) {
            String msg = "submitFile2丢失文件路径:"+path;
            if(fileLength <= 0) {
                msg += ", length=0";
            }
            FilePostLog.INSTANCE.log(msg);
            FilePostLog.INSTANCE.log("submitFile2丢失文件bizId:"+id);
            FilePostInfo.deleteFile(path);
            FilePostCSVLog.INSTANCE.missing(file.getName(), msg);
            return false;
        }


        String tenantId = NetWorkMgr.INSTANCE.getTenantId();
        // An empty or null category falls back to "IMG_STORE". Example: "a.jpg", no category,
        // tenant "t1" gives "file-service/v1/upload?category=IMG_STORE&tenant_id=t1&name=a".
        String microPath = TextUtils.isEmpty(category) ? "IMG_STORE" : category;
        String addr = "file-service/v1/upload?category="+microPath+
                "&tenant_id="+tenantId+"&name="+fileName;

        // A null base URL reads "prop_fileservice_url" from the app config, with "" as its
        // default, so only the relative address is joined if that key is absent.
        String url = StringUtils.joinPaths(null == baseUrl
                ? ConfigResourceUtils.getConfigValue(AbstractBasicApplication.app, "prop_fileservice_url","")
                : baseUrl, addr);

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        // The image goes in a form part named "file". The same FORM multipart layout is used by
        // the comm-form and imgdt uploads.
        OkHttpMgr.addFilePart(builder, "file", null, imageFile);

        FilePostLog.INSTANCE.log("submitFile2准备提交文件:"+path);
        FilePostCSVLog.INSTANCE.upload(file.getName(), "ready");
        // A null or unparsable response, or any state other than 1, counts as failure. The cached
        // files and record are then kept for the next flush.
        String resultStr = OkHttpMgr.getInstance().postMultipart(url, builder, null);
        NetPostMgr.ResponseInfo responseInfo = NetPostMgr.INSTANCE.parseResult(id, resultStr);
        if(responseInfo != null && responseInfo.getState() == 1) {
            FileUtils.deleteFile(file);
            FileUtils.deleteFile(imageFile);
            FilePostInfo.deleteFile(file.getPath());
            FilePostLog.INSTANCE.log("submitFile2提交文件成功:"+path);
            FilePostCSVLog.INSTANCE.upload(file.getName(), "succ");
            return true;
        } else {
            FilePostLog.INSTANCE.log("submitFile2提交文件失败:"+path);
            FilePostCSVLog.INSTANCE.upload(file.getName(), "fail");
            return false;
        }
    }

    //公用方法,提交comm-form表单图片
    private boolean submitCommForm(File file, String baseUrl, String bizId) {
        // Posts the image to the comm-form byte upload. The base name is sent as img_id and the
        // tenant comes from BaseApplication, not from NetWorkMgr as in submitFileService.
        if(null == file) {
            FilePostLog.INSTANCE.log("submitFile3文件为空");
            return false;
        }
        String name = FileUtils.getFileNameWithoutExtension(file.getName());
        String id;
        if(null == bizId) {
            id = name;
        } else {
            id = bizId;
        }

        File imageFile = file;
        this.initSubmitSrcImage(false);
        if(null != submitSrcImage && submitSrcImage) {
            String srcName = name + "_src.jpg";
            File srcFile = new File(file.getParentFile(), srcName);
            if(srcFile.exists()) {
                imageFile = srcFile;
                FilePostLog.INSTANCE.log("submitFile3提交原文件:"+imageFile.getPath());
            }
        }

        String path = file.getPath();
        long fileLength = file.length();
        if(!file.exists() || fileLength <= 0) {
            String msg = "submitFile3丢失文件路径:"+path;
            if(fileLength <= 0) {
                msg += ", length=0";
            }
            FilePostLog.INSTANCE.log(msg);
            FilePostLog.INSTANCE.log("submitFile3丢失文件bizId:"+id);
            FilePostInfo.deleteFile(path);
            FilePostCSVLog.INSTANCE.missing(file.getName(), msg);
            return false;
        }

        // Example: "p9.png" with tenant "t1" gives
        // "data-service/comm-form/upload-image-bytes?tenant_id=t1&img_id=p9", joined to baseUrl
        // or, when that is null, to the cloud base URL.
        String addr = "data-service/comm-form/upload-image-bytes?tenant_id="+ BaseApplication.getTenantId()+
                "&img_id="+name;
        String url;
        if(baseUrl != null) {
            url = StringUtils.joinPaths(baseUrl, addr);
        } else {
            url = StringUtils.joinPaths(BaseApplication.getCloudBaseUrl(),addr);
        }

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        OkHttpMgr.addFilePart(builder, "file", null, imageFile);

        FilePostLog.INSTANCE.log("submitFile3准备提交文件:"+path);
        FilePostCSVLog.INSTANCE.upload(file.getName(), "ready");
        String resultStr = OkHttpMgr.getInstance().postMultipart(url, builder, null);
        NetPostMgr.ResponseInfo responseInfo = NetPostMgr.INSTANCE.parseResult(id, resultStr);
        if(responseInfo != null && responseInfo.getState() == 1) {
            FileUtils.deleteFile(file);
            FileUtils.deleteFile(imageFile);
            FilePostInfo.deleteFile(file.getPath());
            FilePostLog.INSTANCE.log("submitFile3提交文件成功:"+path);
            FilePostCSVLog.INSTANCE.upload(file.getName(), "succ");
            return true;
        } else {
            FilePostLog.INSTANCE.log("submitFile3提交文件失败:"+path);
            FilePostCSVLog.INSTANCE.upload(file.getName(), "fail");
            return false;
        }
    }

    //公用方法,提交imgdt服务图片
    private boolean submitImgdtService(File file, String baseUrl, String bizId) {
        // Posts the image to the imgdt service. The structure matches submitCommForm, and only the
        // address differs.
        if(null == file) {
            FilePostLog.INSTANCE.log("submitFile4文件为空");
            return false;
        }
        String name = FileUtils.getFileNameWithoutExtension(file.getName());
        String id;
        if(null == bizId) {
            id = name;
        } else {
            id = bizId;
        }

        File imageFile = file;
        this.initSubmitSrcImage(false);
        if(null != submitSrcImage && submitSrcImage) {
            String srcName = name + "_src.jpg";
            File srcFile = new File(file.getParentFile(), srcName);
            if(srcFile.exists()) {
                imageFile = srcFile;
                FilePostLog.INSTANCE.log("submitFile4提交原文件:"+imageFile.getPath());
            }
        }

        String path = file.getPath();
        long fileLength = file.length();
        if(!file.exists() || fileLength <= 0) {
            String msg = "submitFile4丢失文件路径:"+path;
            if(fileLength <= 0) {
                msg += ", length=0";
            }
            FilePostLog.INSTANCE.log(msg);
            FilePostLog.INSTANCE.log("submitFile4丢失文件bizId:"+id);
            FilePostInfo.deleteFile(path);
            FilePostCSVLog.INSTANCE.missing(file.getName(), msg);
            return false;
        }

        // The base name fills both fileGuid and imageName. Example: "x1.jpg" gives
        // "...upload/img?fileGuid=x1&imageName=x1".
        String addr = "imgdt-service/base/common/upload/img?fileGuid="+name+"&imageName="+name;
        String url;
        if(baseUrl != null) {
            url = StringUtils.joinPaths(baseUrl, addr);
        } else {
            url = StringUtils.joinPaths(BaseApplication.getCloudBaseUrl(),addr);
        }

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        OkHttpMgr.addFilePart(builder, "file", null, imageFile);

        FilePostLog.INSTANCE.log("submitFile4准备提交文件:"+path);
        FilePostCSVLog.INSTANCE.upload(file.getName(), "ready");
        String resultStr = OkHttpMgr.getInstance().postMultipart(url, builder, null);
        NetPostMgr.ResponseInfo responseInfo = NetPostMgr.INSTANCE.parseResult(id, resultStr);
        if(responseInfo != null && responseInfo.getState() == 1) {
            FileUtils.deleteFile(file);
            FileUtils.deleteFile(imageFile);
            FilePostInfo.deleteFile(file.getPath());
            FilePostLog.INSTANCE.log("submitFile4提交文件成功:"+path);
            FilePostCSVLog.INSTANCE.upload(file.getName(), "succ");
            return true;
        } else {
            FilePostLog.INSTANCE.log("submitFile4提交文件失败:"+path);
            FilePostCSVLog.INSTANCE.upload(file.getName(), "fail");
            return false;
        }
    }

    //公用方法,提交H5表单
    private boolean submitH5Form(File file, String baseUrl, String bizId) {
        // Posts the image to the H5 form upload with the base name as image_guid and the tenant
        // from BaseApplication.
        if(null == file) {
            FilePostLog.INSTANCE.log("submitFile5文件为空");
            return false;
        }
        String name = FileUtils.getFileNameWithoutExtension(file.getName());
        String id;
        if(null == bizId) {
            id = name;
        } else {
            id = bizId;
        }

        File imageFile = file;
        this.initSubmitSrcImage(false);
        if(null != submitSrcImage && submitSrcImage) {
            String srcName = name + "_src.jpg";
            File srcFile = new File(file.getParentFile(), srcName);
            if(srcFile.exists()) {
                imageFile = srcFile;
                FilePostLog.INSTANCE.log("submitFile5提交原文件:"+imageFile.getPath());
            }
        }

        String path = file.getPath();
        long fileLength = file.length();
        if(!file.exists() || fileLength <= 0) {
            String msg = "submitFile5丢失文件路径:"+path;
            if(fileLength <= 0) {
                msg += ", length=0";
            }
            FilePostLog.INSTANCE.log(msg);
            FilePostLog.INSTANCE.log("submitFile5丢失文件bizId:"+id);
            FilePostInfo.deleteFile(path);
            FilePostCSVLog.INSTANCE.missing(file.getName(), msg);
            return false;
        }

        String addr = "data-service/h5-form/biz/upload-file?tenant_id="+BaseApplication.getTenantId()+
                "&image_guid="+name;
        String url;
        if(baseUrl != null) {
            url = StringUtils.joinPaths(baseUrl, addr);
        } else {
            url = StringUtils.joinPaths(BaseApplication.getCloudBaseUrl(),addr);
        }

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        // This endpoint receives the file in a part named "data", whereas the other multipart
        // uploads name it "file".
        OkHttpMgr.addFilePart(builder, "data", null, imageFile);

        FilePostLog.INSTANCE.log("submitFile5准备提交文件:"+path);
        FilePostCSVLog.INSTANCE.upload(file.getName(), "ready");
        String resultStr = OkHttpMgr.getInstance().postMultipart(url, builder, null);
        NetPostMgr.ResponseInfo responseInfo = NetPostMgr.INSTANCE.parseResult(id, resultStr);
        if(responseInfo != null && responseInfo.getState() == 1) {
            FileUtils.deleteFile(file);
            FileUtils.deleteFile(imageFile);
            FilePostInfo.deleteFile(file.getPath());
            FilePostLog.INSTANCE.log("submitFile5提交文件成功:"+path);
            FilePostCSVLog.INSTANCE.upload(file.getName(), "succ");
            return true;
        } else {
            FilePostLog.INSTANCE.log("submitFile5提交文件失败:"+path);
            FilePostCSVLog.INSTANCE.upload(file.getName(), "fail");
            return false;
        }
    }

    //公用方法,提交日志文件
    private boolean submitLogImage(File file, String baseUrl, String bizId) {
        // When isDUG() is false the method reports success without uploading, deleting or removing
        // anything, so the flush counts the record as done. A null file also counts as done.
        if(!FilePostCSVLog.INSTANCE.isDUG()) {
            return true;
        }
        if(null == file) {
            FilePostLog.INSTANCE.log("submitLog文件为空");
            return true;
        }

        // There is no sibling substitution and no CSV logging here; a missing or empty log file is
        // passed to FilePostInfo.deleteFile and the method returns false.
        String path = file.getPath();
        long fileLength = file.length();
        if(!file.exists() || fileLength <= 0) {
            String msg = "submitLog丢失文件路径:"+path;
            if(fileLength <= 0) {
                msg += ", length=0";
            }
            FilePostLog.INSTANCE.log(msg);
            FilePostInfo.deleteFile(path);
            return false;
        }

        // The stored bizId (the UUID from saveLogFile) is used directly for the URL and for
        // parseResult, with no file-name fallback.
        String url = NetPostMgr.INSTANCE.getUrl(baseUrl, bizId, null, "app_image_log", file.getName(), true, null, null);

        String resultStr = OkHttpMgr.getInstance().postFile(url, null, file, null, true);
        NetPostMgr.ResponseInfo responseInfo = NetPostMgr.INSTANCE.parseResult(bizId, resultStr);
        if(responseInfo != null && responseInfo.getState() == 1) {
            FileUtils.deleteFile(file);
            FilePostInfo.deleteFile(path);
            FilePostLog.INSTANCE.log("submitLog提交文件成功:"+path);
            return true;
        } else {
            FilePostLog.INSTANCE.log("submitLog提交文件失败:"+path);
            return false;
        }
    }

    //提交缓存文件
    public void submitCacheFiles(final boolean isOfflineAuto) {
        // Runs the flush on the shared AsyncTask pool and returns at once; the caller gets no
        // result or callback.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                FilePostMgr.this.submitCacheFilesSync(isOfflineAuto);
            }
        });
    }

    //提交缓存文件
    public synchronized boolean submitCacheFilesSync(boolean isOfflineAuto) {
        // Synchronized on the enum instance, so a flush started while another is running waits and
        // then re-reads every record, including ones the first run already handled or left behind.
        if(isOfflineAuto) {
            FilePostLog.INSTANCE.log("开始提交缓存图片:后台自动触发");
        } else {
            FilePostLog.INSTANCE.log("开始提交缓存图片:前台主动触发");
        }

        // Every stored record is read, whichever caller saved it. An empty list only logs and
        // falls through to the count check.
        List<FilePostInfo> fileList = FilePostInfo.fetchAll();
        if(fileList.isEmpty()) {
            FilePostLog.INSTANCE.log("缓存图片集合为空");
        }
        int successNum = 0;
        for(FilePostInfo info : fileList) {
            String postType = info.getPosttype();
            String path = info.getPath();
            String baseUrl = info.getBaseurl();
            String bizId = info.getBizid();

            //不支持的类型也计为成功
            boolean succ = true;
            // Records are matched on their exact post-type string. A record whose type is null or
            // matches none of these strings keeps succ true, is only logged, and is left in place.
            if("normal_image".equals(postType)) {
                succ = submitNormalImage(new File(path), baseUrl, bizId, info.getFlag());
            } else if("fileservice_category".equals(postType)) {
                succ = submitFileService(new File(path), baseUrl, bizId, info.getCategory());
            } else if("comm-form".equals(postType)) {
                succ = submitCommForm(new File(path), baseUrl, bizId);
            } else if("imgdt-service".equals(postType)) {
                succ = submitImgdtService(new File(path), baseUrl, bizId);
            } else if("h5-form".equals(postType)) {
                succ = submitH5Form(new File(path), baseUrl, bizId);
            } else if("LOG-IMAGE".equals(postType)) {
                succ = submitLogImage(new File(path), baseUrl, bizId);
            } else {
                FilePostLog.INSTANCE.log("不支持的文件提交类型:"+postType);
            }
            if(succ) {
                successNum++;
            }
        }
        FilePostLog.INSTANCE.log("结束提交缓存图片");
        // Returns true only when every record succeeded. Example: 3 records with 1 failed upload
        // gives 2 != 3, so false. An empty list gives 0 == 0, so true.
        return successNum == fileList.size() ? true : false;
    }

    //保存日志文件,保存成功后异步提交所有缓存文件
    public boolean submitFileByLog(File logFile) {
        // Moves the log into the cache and, only if that worked, starts a background flush of all
        // records. The returned value reflects the save only, not the upload.
        if(null == logFile) {
            FilePostLog.INSTANCE.log("submitFileByLog文件为空");
            return false;
        }
        FilePostLog.INSTANCE.log("submitFileByLog开始转移文件");
        boolean saved = saveLogFile(logFile);
        FilePostLog.INSTANCE.log("submitFileByLog结束转移文件");
        if(saved) {
            // The flush is queued rather than awaited, so a true return does not mean the log has
            // been sent.
            AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    FilePostMgr.this.submitCacheFilesSync(false);
                }
            });
        }
        return saved;
    }

    //保存日志文件,保存成功后提交所有缓存文件,同步方法
    public @NonNull boolean[] submitFileByLogSync(File logFile) {
        // Slot 0 tells whether the log was saved, and slot 1 whether the following flush uploaded
        // every record. Both stay false on a null file or a failed save.
        boolean[] flags = new boolean[] {false, false};
        if(null == logFile) {
            FilePostLog.INSTANCE.log("submitFileByLog文件为空");
            return flags;
        }
        FilePostLog.INSTANCE.log("submitFileByLog开始转移文件");
        boolean saved = saveLogFile(logFile);
        FilePostLog.INSTANCE.log("submitFileByLog结束转移文件");
        if(saved) {
            // Runs the whole flush on the calling thread, so this method blocks until every cached
            // record has been tried.
            boolean sub = submitCacheFilesSync(false);
            flags[0] = true;
            flags[1] = sub;
        }
        return flags;
    }

    //保存文件(带标记),提交所有缓存文件
    public void submitFilesByNormal(Collection<File> fileList) {
        // Delegates with a null base URL, bizId, flag and callback, so the caller gets no notice
        // when the work ends.
        submitFilesByNormal(fileList, null, null, null,null);
    }

    //保存文件(带标记),提交所有缓存文件
    public void submitFilesByNormal(final Collection<File> fileList,final String baseUrl,final String bizId, final String fileFlag, final CompletionCallback callback) {
        // Copies the files through saveFileFlag and then flushes everything cached. The callback
        // reports the whole flush, so an older failed record can cause onError even if these files
        // were sent.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                if(null == fileList || fileList.isEmpty()) {
                    FilePostLog.INSTANCE.log("submitFilesByNormal文件集合为空");
                    postCompleted(callback);
                    return;
                }
                FilePostLog.INSTANCE.log("submitFilesByNormal开始转移文件");
                for(File file : fileList) {
                    saveFileFlag(file, baseUrl, bizId, fileFlag);
                }
                FilePostLog.INSTANCE.log("submitFilesByNormal结束转移文件");
                // This flush waits on the shared monitor if another flush is running, so the
                // callback may come after that flush ends.
                boolean success = submitCacheFilesSync(false);
                if(success) {
                    postCompleted(callback);
                } else {
                    postError(callback);
                }
            }
        });
    }

    //保存comm-form表单图片,提交所有缓存文件
    public void submitFilesByForm(final Collection<File> fileList,final String baseUrl,final String bizId, final CompletionCallback callback) {
        // Saves each file as a "comm-form" record and then flushes. An empty or null collection
        // calls onCompleted without touching the cache.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                if(null == fileList || fileList.isEmpty()) {
                    FilePostLog.INSTANCE.log("submitFilesByForm文件集合为空");
                    postCompleted(callback);
                    return;
                }
                FilePostLog.INSTANCE.log("submitFilesByForm开始转移文件");
                for(File file : fileList) {
                    saveFileType(file, baseUrl, bizId, "comm-form");
                }
                FilePostLog.INSTANCE.log("submitFilesByForm结束转移文件");
                boolean success = submitCacheFilesSync(false);
                if(success) {
                    postCompleted(callback);
                } else {
                    postError(callback);
                }
            }
        });
    }

    //提交h5图片,保存h5图片,提交所有图片
    public void submitFilesByH5Form(final Collection<File> fileList, final String baseUrl, final String bizId, final CompletionCallback callback) {
        // Saves each file as an "h5-form" record and then flushes all cached records; the callback
        // follows the overall flush result.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                if(null == fileList || fileList.isEmpty()) {
                    FilePostLog.INSTANCE.log("submitFilesByH5Form文件集合为空");
                    postCompleted(callback);
                    return;
                }
                FilePostLog.INSTANCE.log("submitFilesByH5Form开始转移文件");
                for(File file : fileList) {
                    saveFileType(file, baseUrl, bizId, "h5-form");
                }
                FilePostLog.INSTANCE.log("submitFilesByH5Form结束转移文件");
                boolean success = submitCacheFilesSync(false);
                if(success) {
                    postCompleted(callback);
                } else {
                    postError(callback);
                }
            }
        });
    }

    //保存imgdt服务图片,提交所有缓存文件
    public void submitFilesByImgdtService(final Collection<File> fileList, final String baseUrl, final String bizId, final CompletionCallback callback) {
        // Saves each file as an "imgdt-service" record, then flushes and reports onCompleted or
        // onError on the main thread.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                if(null == fileList || fileList.isEmpty()) {
                    FilePostLog.INSTANCE.log("submitFilesByImgdtService文件集合为空");
                    postCompleted(callback);
                    return;
                }
                FilePostLog.INSTANCE.log("submitFilesByImgdtService开始转移文件");
                for(File file : fileList) {
                    saveFileType(file, baseUrl, bizId, "imgdt-service");
                }
                FilePostLog.INSTANCE.log("submitFilesByImgdtService结束转移文件");
                boolean success = submitCacheFilesSync(false);
                if(success) {
                    postCompleted(callback);
                } else {
                    postError(callback);
                }
            }
        });
    }

    //提交类型图片,保存类型图片,提交所有图片
    public void submitFilesByMicroService(final Collection<File> fileList, final String baseUrl, final String bizId,final String fileCategory, final CompletionCallback callback) {
        // Saves each file through saveFileCategory with the given category, which
        // submitFileService later uses in the upload URL or replaces with "IMG_STORE" when empty.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                if(null == fileList || fileList.isEmpty()) {
                    FilePostLog.INSTANCE.log("submitFilesByMicroService文件集合为空");
                    postCompleted(callback);
                    return;
                }
                FilePostLog.INSTANCE.log("submitFilesByMicroService开始转移文件");
                for(File file : fileList) {
                    saveFileCategory(file, baseUrl, bizId, fileCategory);
                }
                FilePostLog.INSTANCE.log("submitFilesByMicroService结束转移文件");
                boolean success = submitCacheFilesSync(false);
                if(success) {
                    postCompleted(callback);
                } else {
                    postError(callback);
                }
            }
        });
    }

}
