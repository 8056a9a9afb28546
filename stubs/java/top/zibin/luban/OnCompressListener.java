// Stand-in for top.zibin.luban.OnCompressListener of Luban (not served by any registry): hears an
// asynchronous compression start, succeed with the compressed file, or fail.
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
