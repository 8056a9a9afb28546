/*
 * Binding for a layout whose root is the StoreItemView itself, so root and storeView are the same
 * object and bind performs no child lookups.
 */
package app.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.lorsavio.lib.common.R;
import com.lorsavio.lib.common.view.StoreItemView;

public final class ItemStoreViewBinding implements ViewBinding {
  @NonNull
  public final StoreItemView root;

  @NonNull
  public final StoreItemView storeView;

  public ItemStoreViewBinding(@NonNull StoreItemView root, @NonNull StoreItemView storeView) {
    this.root = root;
    this.storeView = storeView;
  }

  @Override
  @NonNull
  public StoreItemView getRoot() {
    return root;
  }

  @NonNull
  public static ItemStoreViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Inflating detached returns the StoreItemView itself rather than the parent; attaching is
    // done by hand below.
    View root = inflater.inflate(R.layout.common_item_storeview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStoreViewBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at run time, hence the explicit check; the message is only the
    // parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the inflated root is not a StoreItemView.
    StoreItemView storeView = (StoreItemView) rootView;

    return new ItemStoreViewBinding((StoreItemView) rootView, storeView);
  }
}
