/*
 * Wraps a view-binding object as a RecyclerView holder whose item view is the binding's root, so
 * adapters reach bound child views through the binding.
 */
package app.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public class BindingViewHolder extends RecyclerView.ViewHolder {
    public ViewBinding binding;

    public BindingViewHolder(ViewBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public ViewBinding getBinding() {
        return binding;
    }

    public View getConvertView() {
        return binding.getRoot();
    }
}
