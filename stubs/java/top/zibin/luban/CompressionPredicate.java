// Stand-in for top.zibin.luban.CompressionPredicate of Luban (not served by any registry): says
// whether the image at a path is to be compressed.
package top.zibin.luban;

public interface CompressionPredicate {
    boolean apply(String path);
}
