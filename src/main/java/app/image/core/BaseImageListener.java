/*
 * Abstract base implementing ImageListener that declares no members of its own.
 */
package app.image.core;

import app.util.ImageListener;

public abstract class BaseImageListener implements ImageListener {
}
