package app.imagecache;

import android.net.Uri;

import java.io.File;

/**
 * Loads images for a request id and reports the result through a {@link LoadListener}.
 */
public interface CacheLoader {
	/**
	 * Callbacks for image loading. This interface is intended to be used in combination with
	 * {@link CacheLoader}.
	 */
	interface LoadListener {

		/**
		 * Called when the image file has been loaded.
		 *
		 * @param image - The image file
		 */
		void onSuccess(File image);

		/**
		 * Indicates an error when trying to load the image.
		 *
		 * @param ex - The exception (for debugging/logging)
		 */
		void onFail(Exception ex);

		/**
		 * Called when loading starts.
		 */
		void onStart();

		/**
		 * Called when loading is finished.
		 */
		void onFinish();

		/**
		 * Called while loading is in progress.
		 *
		 * @param percent - The progress in percent
		 */
		void onProgress(int percent);

		/**
		 * Called when the requested image was found in the cache.
		 *
		 * @param requestId - The id of the actual request
		 * @param image - The image file
		 */
		void onCacheHit(int requestId, File image);

		/**
		 * Called when the requested image was not found in the cache.
		 *
		 * @param requestId - The id of the actual request
		 * @param image - The image file
		 */
		void onCacheMiss(int requestId, File image);
	}

	/**
	 * Loads the specified image and reports the result to the given callback.
	 *
	 * @param requestId - The id of the request
	 * @param imageUrl - The url to the image
	 * @param callback - Receives the loading events and the loaded file.
	 */
	void load(final int requestId, final Uri imageUrl, final LoadListener callback);

	/**
	 * Cancels the request with the given id.
	 */
	void cancel(int requestId);

	/**
	 * Removes the image from the cache. Use this method if you think the image was updated
	 * and the old picture is no longer valid.
	 *
	 * @param imageUrl - The image to remove
	 */
	void remove(Uri imageUrl);

	/**
	 * Removes all images from the cache.
	 */
	void clearAll();
}
