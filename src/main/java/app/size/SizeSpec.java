/*
 * Holds a width and height checked to be positive with Preconditions.checkArgument before they are
 * stored, plus an empty SizeCallback instance.
 */
package app.size;

import app.callback.SizeCallback;
import app.util.Preconditions;

public class SizeSpec {
  public final SizeCallback callback;

  public final int width;
  public final int height;

  public SizeSpec(int width, int height) {
    Preconditions.checkArgument(width > 0);
    Preconditions.checkArgument(height > 0);
    this.width = width;
    this.height = height;
    this.callback = new SizeCallback() {
    };
  }

}
