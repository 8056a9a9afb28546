package app.image.resource;

import android.content.Context;

import com.bumptech.glide.load.Transformation;

import com.bumptech.glide.load.engine.Resource;

import java.security.MessageDigest;

/**
 * A simple identity transformation that returns the resource passed to it with no changes to the
 * resource and as a result does not actually perform any transformations.
 */
public final class IdentityTransform implements Transformation {

  public static final Transformation INSTANCE = new IdentityTransform();

  public static IdentityTransform getInstance() {
    // The cast always succeeds because INSTANCE is created as an IdentityTransform.
    return (IdentityTransform) INSTANCE;
  }

  @Override
  public Resource transform(Context context, Resource resource,
      int outWidth, int outHeight) {
    // The same object comes back, so input and output are one resource.
    return resource;
  }

  @Override
  public void updateDiskCacheKey(MessageDigest messageDigest) {
    // Do nothing.
  }
}
