/*
 * Layout-id counterpart of ItemDelegate, filled through a CommonViewHolder.
 */
package app.adapter;

public interface LayoutItemDelegate {

    boolean isForViewType(Object item, int position);

    int getItemViewLayoutId();

    void convert(CommonViewHolder holder, Object item, int position);
}
