/*
 * One binding-based item type: which items it matches, how its binding is built and how it is
 * filled.
 */
package app.adapter;

import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

public interface ItemDelegate {

    boolean isForViewType(Object item, int position);

    ViewBinding createBinding(ViewGroup parent);

    void bindData(BindingViewHolder holder, Object item, int position);

}
