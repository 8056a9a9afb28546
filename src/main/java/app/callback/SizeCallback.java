package app.callback;

/**
 * Told the size that a SizeSpec gives; declares nothing of its own.
 */
public interface SizeCallback {
}
