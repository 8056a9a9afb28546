/*
 * Contract for one row type: it decides whether an item at a position belongs to it, then binds
 * that item fully or with change payloads.
 */
package adapter;

import java.util.List;

public interface ViewTypeDelegate {
    int getViewType();

    boolean isForViewType(Object item,int pos);
    void onBindWithPayloads(ItemViewHolder holder,Object item,int pos,List payloads);
    void onBind(ItemViewHolder holder, Object item, int pos);

}
