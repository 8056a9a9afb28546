/*
 * Applies default arguments to a setResult call before forwarding it to the listener. Bits in
 * defaultFlags choose which arguments are replaced by their defaults.
 */
package request;

import android.content.Intent;

import com.lorsavio.lib.tool.mvvm.support.ActivityStatusListener;

/**
 * 提供对页面返回状态处理的默认方法
 */
public abstract class ActivityResultDefaults {

    /**
     * 设置Activity返回数据
     */
    public static void setResult(ActivityStatusListener thiz, int resultCode, Intent intent, int defaultFlags, Object obj) {

        // Any non-null obj throws, so callers must pass null.
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: setResult");
        } else {


            // Bit 1 forces resultCode to -1 and bit 2 drops the intent; for example, flags 3 give
            // setResult(-1, null).
            if ((defaultFlags & 1) != 0) {
                resultCode = -1;
            }

            if ((defaultFlags & 2) != 0) {
                intent = null;
            }

            thiz.setResult(resultCode, intent);
        }
    }
}
