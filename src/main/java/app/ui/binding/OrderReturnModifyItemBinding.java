/*
 * Gives typed access to the four TextViews of one return-modify row laid out under a LinearLayout
 * root. inflate creates the tree from btq_item_order_return_modify without attaching it, adds it
 * to the parent only on request, then calls bind. bind resolves the four children in a fixed order
 * and fails fast with a NullPointerException naming the first id it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorsavio.brivolio.R;

public final class OrderReturnModifyItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView contentView1;

  @NonNull
  public final TextView contentView2;

  @NonNull
  public final TextView contentView3;

  @NonNull
  public final TextView contentView4;

  public OrderReturnModifyItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView contentView1, @NonNull TextView contentView2, @NonNull TextView contentView3,
      @NonNull TextView contentView4) {
    this.rootView = rootView;
    this.contentView1 = contentView1;
    this.contentView2 = contentView2;
    this.contentView3 = contentView3;
    this.contentView4 = contentView4;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderReturnModifyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument keeps the inflater from attaching; parent still sets the root's layout
    // params, and must be non-null when attachToParent is true because addView is then called on
    // it.
    View root = inflater.inflate(R.layout.btq_item_order_return_modify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderReturnModifyItemBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // Breaking out of this labelled block skips the constructor and falls through to the error
    // path with id still set to the lookup that returned null.
    missingId: {
      id = R.id.contentView1;
      TextView contentView1 = ViewBindings.findChildViewById(rootView, id);
      if (contentView1 == null) {
        break missingId;
      }

      id = R.id.contentView2;
      TextView contentView2 = ViewBindings.findChildViewById(rootView, id);
      if (contentView2 == null) {
        break missingId;
      }

      id = R.id.contentView3;
      TextView contentView3 = ViewBindings.findChildViewById(rootView, id);
      if (contentView3 == null) {
        break missingId;
      }

      id = R.id.contentView4;
      TextView contentView4 = ViewBindings.findChildViewById(rootView, id);
      if (contentView4 == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; binding any other root throws
      // ClassCastException here, after every child was found.
      return new OrderReturnModifyItemBinding((LinearLayout) rootView, contentView1, contentView2,
          contentView3, contentView4);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
