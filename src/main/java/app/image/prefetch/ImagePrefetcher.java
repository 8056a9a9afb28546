package app.image.prefetch;

import android.net.Uri;

import com.github.piasy.biv.BigImageViewer;
import com.github.piasy.biv.loader.ImageLoader;

/**
 * A class represent the manager of all operations of prefetching will use this manager
 */
public final class ImagePrefetcher {

  public final ImageLoader loader;

  /**
   * Volatile so an instance set by init() on one thread is visible to others; a later init()
   * replaces it.
   */
  public static volatile ImagePrefetcher instance;

  public ImagePrefetcher(ImageLoader loader) {
    this.loader = loader;
  }

  public static ImageLoader getLoader() {
    if (instance == null) {
      throw new IllegalStateException("You must initialize BigImageViewer before use it!");
    }
    return instance.loader;
  }

  public static void init(ImageLoader loader) {
    ImagePrefetcher.instance = new ImagePrefetcher(loader);
    // the served BigImageView asks BigImageViewer for its loader
    BigImageViewer.initialize(loader);
  }

  public static void prefetch(Uri... uris) {
    // A null array is ignored; null elements inside it go to the loader as is.
    if (uris == null) {
      return;
    }
    // Throws IllegalStateException if init() has not run, even when uris is empty.
    ImageLoader loader = getLoader();
    for (Uri uri : uris) {
      loader.prefetch(uri);
    }
  }
}
