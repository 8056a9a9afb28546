package app.util;

/**
 * Listens to an image load; BaseImageListener is its base.
 */
public interface ImageListener {
}
