/*
 * Bundles a resource pool, a bitmap decoder and a Glide decode format with a Handler bound to the
 * main looper, so holders can post work to the main thread.
 */
package app.image;

import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.load.DecodeFormat;

import app.decoder.BitmapDecoder;

import app.pool.ResourcePool;

public final class ImageDecodeConfig {

  public final Handler mainHandler = new Handler(Looper.getMainLooper());
  public final ResourcePool pool;
  public final BitmapDecoder resourceDecoder;
  public final DecodeFormat decodeFormat;

  public ImageDecodeConfig(
      final ResourcePool pool,
      final BitmapDecoder resourceDecoder,
      final DecodeFormat decodeFormat) {
    this.pool = pool;
    this.resourceDecoder = resourceDecoder;
    this.decodeFormat = decodeFormat;
  }
}
