/*
 * Keeps an ordered registry of ViewTypeDelegate objects for a list adapter and sends each item to
 * one of them. A delegate's key is its registration index, not its own getViewType value, so
 * getItemViewType and getDelegate both work in those indices. Both lookups scan from the newest
 * delegate back, so a later delegate wins over an earlier one that also matches.
 */
package adapter;

import android.util.SparseArray;

import java.util.List;

public final class DelegateManager {
    public SparseArray<ViewTypeDelegate> delegates =(new SparseArray());

    public final DelegateManager addDelegate(ViewTypeDelegate delegate) {
        // The next key is the current count, so delegates added one after another get keys 0, 1
        // and 2.
        int key=this.delegates.size();
        this.delegates.put(key,delegate);
        return this;
    }

    /**
     * Binds with the last matching delegate in registration order. Payloads reach
     * onBindWithPayloads only when non-empty, and unmatched items are not bound.
     */
    public final void onBindViewHolder(ItemViewHolder holder, Object item, int position, List payloads) {
        int count=this.delegates.size();
        for(int i=count-1;i>=0;i--){
            ViewTypeDelegate delegate= this.delegates.valueAt(i);
            if(delegate.isForViewType(item,position)){
                if(payloads!=null&& !payloads.isEmpty()){
                    delegate.onBindWithPayloads(holder,item,position,payloads);
                }else{
                    delegate.onBind(holder,item,position);
                }
                return;
            }

        }


    }
    public final ViewTypeDelegate getDelegate(int viewType) {
        ViewTypeDelegate delegate = this.delegates.get(viewType);
        if (delegate == null) {
            throw new NullPointerException();
        }
        return delegate;
    }

    public final int getDelegateCount() {
        return this.delegates.size();
    }

    public final int getItemViewType(Object item, int position) {
        for(int i=this.delegates.size()-1;i>=0;i--){
            ViewTypeDelegate delegate=this.delegates.valueAt(i);
            if(delegate.isForViewType(item,position)){
                return this.delegates.keyAt(i);
            }
        }
        // No match yields 0, the same key as the first delegate added.
        return 0;
    }
}
