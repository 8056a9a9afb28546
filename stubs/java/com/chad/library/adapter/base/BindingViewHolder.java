// Stand-in for com.chad.library.adapter.base.BindingViewHolder, a view-binding row holder that the
// code imports from BaseRecyclerViewAdapterHelper's package (not an upstream 2.x name; the library
// is not served by any registry).
package com.chad.library.adapter.base;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public class BindingViewHolder<B extends ViewBinding> extends RecyclerView.ViewHolder {
    private final B binding;

    public BindingViewHolder(B binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public B getBinding() {
        return binding;
    }
}
