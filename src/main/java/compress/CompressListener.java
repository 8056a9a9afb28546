package compress;

import java.io.File;

/**
 * Told how an image compression went: started, done with the compressed file, or failed.
 */
public interface CompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
