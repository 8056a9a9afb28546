/*
 * The returned name is resolved inside the compress target directory.
 */
package imagecompress;

/**
 * 给压缩后的文件命名，参数为原文件路径
 */
public interface FileRenamer {
    String rename(String filePath);
}
