/*
 * Sets a view's background to a tiled watermark of the user name and the stored mobile number.
 * This happens only when a string resource flag equals "true".
 */
package watermark;

import android.content.Context;
import android.view.View;

import com.lorsavio.database.util.DbEditor;
import com.lorsavio.lib.component.R;
import com.lorsavio.lib.tool.BaseApplication;

/**
 * 满天星图片水印类
 */
public abstract class WatermarkHelper {

    /**
     * 为界面加载水印
     */
    public static void applyWatermark(Context context, View view, int backgroundColor) {

        // A null context or view returns with the background unchanged.
        if (context == null || view == null) {
            return;
        }
        //是否显示水印开关
        String isShow = context.getString(R.string.project_privacyactivity_enablewatermark);
        // The comparison is case-sensitive, so any other value, such as "True", leaves the
        // background as it is.
        if ("true".equals(isShow)) {

            String userName = BaseApplication.getUserName();
            // A missing mobile entry yields an empty string, so the watermark text then ends with
            // a trailing space.
            String phone = DbEditor.INSTANCE.getString("mobile", "");


            //铺设水印
            view.setBackground(new TiledWatermarkDrawable(userName + " " + phone,
                    0x50919191,
                    60,
                    backgroundColor));
        }
    }
}
