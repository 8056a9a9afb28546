/*
 * Tests one image path; returning true means that image is compressed.
 */
package imagecompress;

/**
 * 决定一个路径的图片是否压缩
 */
public interface PathFilter {
    boolean apply(String path);
}
