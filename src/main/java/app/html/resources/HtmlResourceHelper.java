/*
 * Finds, downloads and unpacks zipped HTML resources kept under the app's external html_res_zip
 * folder. checkAndDownloadZip compares the version in a server checkinfo.json with one stored in
 * DbEditor, and fetches htmlres.zip only when that version rose or the local folder is missing.
 * loadZipResource instead reads a path, height and version from a JSON record already in DbEditor
 * and passes them to updateZipFile. resolveHtmlUrl turns a resource path into a file URL,
 * preferring bundled assets over the external folder.
 */
package app.html.resources;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.AbstractBasicApplication;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.lorsavio.lib.tool.util.DownloadUtil;
import com.lorsavio.lib.tool.util.ArchiveUtil;
import com.lorsavio.utils.ConfigResourceUtils;
import com.lorsavio.utils.DebugLog;
import com.lorsavio.utils.NumberUtils;
import com.lorsavio.utils.StringUtils;

import java.io.File;

public abstract class HtmlResourceHelper {
  /**
   * Computed once at class load; it is null when the external im_head folder is unavailable.
   */
  public static String imHeadPath = externalDirPath("im_head");

  private static String externalDirPath(String type) {
    File dir = AbstractBasicApplication.app.getExternalFilesDir(type);
    return dir == null ? null : dir.getPath();
  }

  public static void logZipInitResult(final String guid) {
    // The folder is named after the guid, so guid abc is fetched from the base URL plus /abc into
    // html_res_zip/abc.
    final boolean succ = downloadZipResource(getBaseUrl() + File.separator + guid, guid);
    DebugLog.d("WaitActivity", "initSaleData-initH5ResZipData succ=" + succ +",guid=" + guid);
  }

  public static String getBaseUrl() {
    // The flag is read on every call, so test and production resources can switch without
    // restarting.
    // The host is the raw/config setting prop_htmlres_host when there is one.
    String host = ConfigResourceUtils.getConfigValue(AbstractBasicApplication.app, "prop_htmlres_host", "https://res.example:8082");
    if(BaseApplication.isIsTestHtmlRes()){
      return host + "/html_res_zip_test";
    }else{
      return host + "/html_res_zip_new";
    }

  }

  /**
   * 解析资源路径，先找asset，再找外置存储
   * @return 资源完整的路径地址，路径为空或外置存储不可用时返回null
   */
  public static String resolveHtmlUrl(Context mContext,String basePath, String htmlPath) {
    if (TextUtils.isEmpty(basePath)) {
      CommonTools.showErrorToast(mContext,"解析路径为空！");
      return null;
    }
    if (TextUtils.isEmpty(htmlPath)) {
      htmlPath = "";
    }

    String urlPath = null;

    // 先去asset路径找一下
    try {
      AssetManager am = mContext.getAssets();
      String path = StringUtils.joinPaths("html_res_zip", basePath);
      // Opening and closing the asset only checks that it exists. A missing asset throws, the
      // catch leaves urlPath null, and the lookup falls through to external storage.
      am.open(path).close();
      // htmlPath is appended with no separator, so any slash between the two must come from
      // basePath or htmlPath.
      path = "file:///android_asset/" + path + htmlPath;
      urlPath = path;
    } catch (Exception e) {
    }

    if (urlPath == null) {
      //再去外置SD卡找一下
      File sdcard = mContext.getExternalFilesDir("html_res_zip");
      if (sdcard != null) {
        String path = sdcard.getPath();
        // The external URL is built without checking that a file exists there.
        urlPath = StringUtils.joinPaths("file://" + path, basePath + htmlPath);
      } else {
        CommonTools.showErrorToast(mContext,"请检查SD卡！");
      }
    }

    return urlPath;
  }

  public static void logMenuZipInit(final String guid, final boolean valid) {
    String title = MenuItem.fetchMenuName(guid);
    String tag = "WaitActivity";
    // The download runs when the caller marks the guid valid or a menu name is found for it;
    // otherwise the method only logs that the menu is missing.
    if (valid || !TextUtils.isEmpty(title)) {
      boolean succ = downloadZipResource(getBaseUrl() + File.separator + guid, guid);
      String msg = title + ":" + succ + ",guid=" + guid;
      DebugLog.d(tag, "initSaleData-initH5ResZipData " + msg);
    } else {
      DebugLog.d(tag, "initSaleData-initH5ResZipData menu not found,guid=" + guid);
    }
  }

  /**
   * 初始化zip压缩包内容
   */
  public static void initZipResource(final String keyS, final String keyPath, final String keyHeight, final String keyVersion, final String keyName, final String storeName, final String fileName) {
        loadZipResource(false,keyS, keyPath,keyHeight, keyVersion, keyName, storeName, fileName);
    }

  public static void loadZipResource(final boolean isTest,final String keyS, final String keyPath, final String keyHeight, final String keyVersion, final String keyName, final String storeName, final String fileName) {
    DbEditor dbEditor = DbEditor.INSTANCE;
    try {
      JSONObject imgJson = dbEditor.getJson(keyS);
      if (imgJson != null) {
        String srcPath="";
        int height=0;
        Boolean isChange = imgJson.getBoolean("isChange");
        // A null isChange counts as false. When it is set, path3/height3 is chosen for test
        // resources and path2/height2 otherwise; when it is not set, path/height is used.
        if(isChange!=null&&isChange) {
          if (isTest) {
            srcPath = imgJson.getString("path3");
            height = imgJson.getIntValue("height3");
          }else{
            srcPath = imgJson.getString("path2");
            height = imgJson.getIntValue("height2");
          }
        }else{
          srcPath = imgJson.getString("path");
          height = imgJson.getIntValue("height");
        }
        // Nothing is stored or downloaded unless a path exists and the height is positive.
        // Fastjson's getIntValue yields 0 for a missing key, so a record without a height is
        // skipped.
        if (!TextUtils.isEmpty(srcPath) && height>0) {

          if (keyName != null) {
            String title = imgJson.getString(keyName);
            title = (title == null ? "" : title);
            dbEditor.put(storeName, title);
          }
          int version = imgJson.getIntValue("version");

          dbEditor.put(keyPath, srcPath);
          dbEditor.put(keyHeight, height);
          // Here srcPath itself is the archive URL given to the extractor, whereas
          // checkAndDownloadZip appends htmlres.zip to a folder URL.
          updateZipFile(srcPath, keyVersion, version, fileName);
        }
      }
    } catch (Exception e) {
      // Any failure, parsing included, is only printed, and callers get no signal.
      e.printStackTrace();
    }
  }


  /**
   * 下载并解压压缩包，版本无变化时跳过
   */
  public static boolean downloadZipResource(String url, String fileName) {
    return checkAndDownloadZip(url, fileName, false);
  }

  public static boolean checkAndDownloadZip(String serverPath, String fileName, boolean forceDownload) {
    try {
      File parentDir = AbstractBasicApplication.app.getExternalFilesDir("html_res_zip");
      if (parentDir == null) {
        return false;
      }

      if (TextUtils.isEmpty(fileName)) {
        // Without a file name, the last URL segment is used; for example, a URL ending in
        // /html_res_zip_new/abc gives abc.
        fileName = serverPath.substring(serverPath.lastIndexOf("/") + 1);
      }

      String zipPath = serverPath + File.separator + "htmlres.zip";
      File destDir = new File(parentDir.getPath() + File.separator + fileName);

      if (forceDownload) {
        // A forced download skips checkinfo.json and leaves the stored version unchanged.
        return ArchiveUtil.downloadAndExtract(zipPath, destDir);
      }

      String checkInfoPath = serverPath + File.separator + "checkinfo.json";
      // 检查文件版本
      String jsonStr = DownloadUtil.fetchText(checkInfoPath);
      if (!TextUtils.isEmpty(jsonStr)) {
        JSONObject json = JSON.parseObject(jsonStr);
        String versionStr = json.getString("version");
        int version = NumberUtils.toIntOrZero(versionStr);
        DbEditor dbEditor = DbEditor.INSTANCE;
        String key = "zip_version_" + fileName;
        // An unseen key reads 0, so a server version of 0 downloads only when the folder is
        // missing. A version of 3 against a stored 2 downloads again.
        int prevVersion = dbEditor.getInt(key, 0);

        if (version > prevVersion || !destDir.exists()) {
          DebugLog.d("CommonParams", "压缩包资源文件版本有变动-->version:" + version + ",url:" + serverPath);
          boolean succ = ArchiveUtil.downloadAndExtract(zipPath, destDir);
          if (succ) {
            // The version is recorded only after a successful extract, so a failed one is retried
            // on the next call.
            dbEditor.putPromptly(key, version);
          }
          return succ;
        }
        DebugLog.d("CommonParams", "压缩包资源文件版本无变化-->version:" + version + ",url:" + serverPath);
        return true;
      }
      // An empty or unfetched checkinfo.json counts as failure.
      return false;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  public static void updateZipFile(String serverPath, String keyVersion, int version, String fileName) {
    try {
      if (TextUtils.isEmpty(fileName)) {
        return;
      }

      File parentDir = AbstractBasicApplication.app.getExternalFilesDir("html_res_zip");
      if (parentDir == null) {
        return;
      }

      String path = parentDir.getPath() + File.separator + fileName;
      File destFile = new File(path);
      DbEditor dbEditor = DbEditor.INSTANCE;
      // The default of -1 means the first call with any version of 0 or more downloads, unlike the
      // 0 default in checkAndDownloadZip.
      int prevVersion = dbEditor.getInt(keyVersion, -1);

      if (version > prevVersion || !destFile.exists()) {
        DebugLog.d("CommonParams", "拜访压缩包资源文件版本有变动-->version:" + version + ",url:" + serverPath);

        boolean succ = ArchiveUtil.downloadAndExtract(serverPath, destFile);
        if (succ) {
          dbEditor.put(keyVersion, version);
        }
      } else {
        DebugLog.d("CommonParams", "拜访压缩包资源文件版本无变化-->version:" + version + ",url:" + serverPath);
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      // The finally block commits DbEditor on every path, including the early returns, so the puts
      // made by loadZipResource and here are persisted.
      DbEditor.INSTANCE.commit();
    }
  }
}
