package imageload;

import android.graphics.Bitmap;

/**
 * 图片加载完成时对数据的处理接口类
 */
public interface ImageCallback {
	/**
	 * 图片加载完成后对数据的处理
	 */
	public void onImageLoaded(Bitmap bitmap, String filePath);
	
	/**
	 * 图片加载取消之后的处理
	 */
	public void onLoadCancelled();
}
