/*
 * Builds RecyclerView rows for the items in list by handing each question to the shared
 * DelegateManager: the item at a position picks the view type, that type picks the delegate whose
 * getViewType() layout is inflated, and the same manager binds the item. A null list shows no
 * rows.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

/**
 * RecyclerView adapter whose rows come from registered delegates: the delegate that claims an item
 * gives the row layout (its getViewType()) and binds it.
 */
public abstract class DelegateAdapter extends RecyclerView.Adapter<ItemViewHolder> {
    /**
     * Read again on every count, type and bind call, so changes to it reach the screen only after
     * the caller notifies the adapter.
     */
    public List list;
    public DelegateManager delegateManager = new DelegateManager();

    public DelegateAdapter(List list) {
        this.list = list;
    }

    /**
     * Returns this so that several delegates can be chained while the adapter is built.
     */
    public final DelegateAdapter addDelegate(ViewTypeDelegate delegate) {
        delegateManager.addDelegate(delegate);
        return this;
    }

    @Override
    public int getItemViewType(int position) {
        return delegateManager.getItemViewType(list.get(position), position);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the value getItemViewType returned; the layout is inflated without
        // attaching, because RecyclerView attaches the row itself.
        int layout = delegateManager.getDelegate(viewType).getViewType();
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // Forwards with an empty payload list so that every bind goes through the one
        // payload-aware path.
        onBindViewHolder(holder, position, Collections.emptyList());
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position, List<Object> payloads) {
        delegateManager.onBindViewHolder(holder, list.get(position), position, payloads);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }
}
