/*
 * Base for an adapter that shows one kind of row. The constructor registers a single delegate that
 * accepts every item, reports the view type passed in and hands binding back to this class's
 * onBind.
 */
package adapter;

import java.util.List;

public abstract class SingleTypeDelegateAdapter extends DelegateAdapter {
    /**
     * Set when the adapter is built and returned unchanged by getViewType.
     */
    public int viewType;

    public SingleTypeDelegateAdapter(List list,int viewType) {
        super(list);
        this.viewType=viewType;
        addDelegate(new ViewTypeDelegate() {
            @Override
            public int getViewType() {
                return SingleTypeDelegateAdapter.this.getViewType();
            }

            @Override
            public boolean isForViewType(Object item, int position) {
                return true;
            }

            @Override
            public void onBindWithPayloads(ItemViewHolder holder, Object item, int position, List payloads) {
                SingleTypeDelegateAdapter.this.onBindWithPayloads(holder,item,position,payloads);
            }

            @Override
            public void onBind(ItemViewHolder holder, Object item, int position) {
                SingleTypeDelegateAdapter.this.onBind(holder,item,position);
            }
        });

    }
    /**
     * The default ignores payloads and does a full rebind through onBind. Override it to apply
     * partial updates.
     */
    public void onBindWithPayloads(ItemViewHolder holder, Object item, int position, List payloads) {
       this.onBind(holder,item,position);
    }

    public final int getViewType() {
        return viewType;
    }

    public abstract void onBind(ItemViewHolder holder, Object item, int position);
}
