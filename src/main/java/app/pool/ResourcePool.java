package app.pool;

/**
 * The pool of reusable resources that an ImageDecodeConfig decodes into.
 */
public class ResourcePool {
}
