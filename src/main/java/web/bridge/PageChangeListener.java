/*
 * Receives a page's title and a flag saying whether it is first.
 */
package web.bridge;

public interface PageChangeListener {
    void onPageChange(String title, boolean isFirstPage);
}
