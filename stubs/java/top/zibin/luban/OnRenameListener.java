// Stand-in for top.zibin.luban.OnRenameListener of Luban (not served by any registry): names the
// compressed file, given the source path.
package top.zibin.luban;

public interface OnRenameListener {
    String rename(String filePath);
}
