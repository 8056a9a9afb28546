package adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder of DelegateAdapter: the inflated row of one delegate.
 */
public class ItemViewHolder extends RecyclerView.ViewHolder {

    public ItemViewHolder(View itemView) {
        super(itemView);
    }
}
