package imgoperate;

import android.graphics.Bitmap;

/**
 * Hears of a picture that an image view has loaded, such as a picked avatar or a signature.
 */
public interface ImgOperateListener {
    void onBitmapLoaded(Bitmap bitmap);
}
