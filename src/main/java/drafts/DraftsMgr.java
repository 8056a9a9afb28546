/*
 * Stores drafts as rows in the draftsdatainfo table and keeps their photos as .jpg copies in one
 * photo folder, chosen once when the class loads. saveDraft writes the row and copies each photo
 * under its base name through copyPhoto, and getPhotoFile later resolves a photo by that same
 * name.
 */
package drafts;

import android.content.Context;

import com.lorsavio.base.AbstractBasicApplication;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.DraftsInfo;
import com.lorsavio.utils.DebugLog;
import com.lorsavio.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

import callback.RequestCallback;
import db.DbQueryHelper;

public abstract class DraftsMgr {

    public static String draftsDir;

    static {
        // Uses the app's external "drafts" files folder, or internal storage when
        // getExternalFilesDir returns null; the path ends in a separator so callers append the
        // file name directly.
        File dirFile = AbstractBasicApplication.app.getExternalFilesDir("drafts");
        if (dirFile != null) {
            draftsDir = dirFile.getPath() + File.separator + "photos/";
        } else {
            draftsDir = AbstractBasicApplication.app.getFilesDir().getPath() + File.separator + "drafts" + File.separator + "photos/";
        }
    }

    public static List<DraftsInfo> loadDrafts() {
        List<DraftsInfo> draftsData = DbQueryHelper.queryList(DraftsInfo.class, "select * from draftsdatainfo order by datatime desc",null);
        return draftsData;
    }

    public static void saveDraft(Context cxt, DraftsInfo drafts, List<File> imgs, RequestCallback rc) {
        DebugLog.log("DraftsMgr","saveDraft");
        if(cxt instanceof BaseActivity){
            drafts.setShowclass(((BaseActivity) cxt).CLASSNAME);
        }
        DebugLog.log("DraftsMgr",drafts.getConfigcode()+drafts.getJsondata());
        // The callback reports only this database result: photos are copied whether or not the
        // save succeeded, and a failed copy does not change it.
        boolean succ = DbQueryHelper.save(drafts);
        for (File photo : imgs) {
            String photoCode = FileUtils.getFileNameWithoutExtension(photo.getName());
            copyPhoto(photo,photoCode);
        }
        if (succ) {
            rc.onSucc(null);
        } else {
            rc.onFail(null,null);
        }
    }

    /**
     * Looks in draftsDir, then in the internal-storage folder; if neither holds the file it
     * returns a path under the external folder, or internal when that is unavailable, without
     * checking existence.
     */
    public static File getPhotoFile(String fileCode) {
        File photoFile = new File(draftsDir+fileCode+".jpg");
        if (photoFile.exists()) {
            return photoFile;
        }
        photoFile = new File(AbstractBasicApplication.app.getFilesDir().getPath()+ File.separator + "drafts" + File.separator + "photos/" + fileCode+".jpg");
        if (photoFile.exists()) {
            return photoFile;
        }
        File dir = AbstractBasicApplication.app.getExternalFilesDir("drafts");
        String pPath;
        if (dir != null) {
            pPath = dir.getPath() + File.separator + "photos/";
        } else {
            pPath = AbstractBasicApplication.app.getFilesDir().getPath() + File.separator + "drafts" + File.separator + "photos/";
        }
        return new File(pPath+ fileCode+".jpg");
    }

    public static boolean copyPhoto(File srcFile,String fileCode) {
        boolean succ = false;
        try {
            File dir = new File(draftsDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File dstFile = new File(draftsDir+fileCode+".jpg");
            // An existing destination counts as success without copying, so the first photo stored
            // under a code is kept; a failed copy deletes the new empty file so a later call
            // retries it.
            if (!dstFile.exists()) {
                dstFile.createNewFile();
                succ = FileUtils.copyFile(srcFile, dstFile);
                if (!succ) {
                    dstFile.delete();
                }
            }else{
                succ = true;
            }
        } catch (IOException e) {
            succ = false;
            e.printStackTrace();
        }
        return succ;
    }

    public static boolean deleteDraft(String id) {
        return DbQueryHelper.execSql("delete from draftsdatainfo where id=?", new String[]{id});
    }

    public static boolean clearAll() {
        // The always-true condition matches every row.
        return DbQueryHelper.execSql("delete from draftsdatainfo where '1'='1'",null);
    }

}
