/*
 * Implemented by code that follows one image compression job.
 */
package compress;

import java.io.File;

/**
 * 图片压缩的回调：开始、完成(压缩后的文件)、失败
 */
public interface CompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
