/*
 * Wraps one inflated order row whose root is a LinearLayout and hands out typed references to its
 * batch-number text and its SkuItemView panel. inflate builds the view tree from
 * item_order_mainframe and passes it to bind, which looks up each child by id and either returns a
 * filled binding or throws naming the first missing id.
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
import com.lorsavio.brivolio.view.SkuItemView;

public final class OrderMainframeItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView batchNoView;

  @NonNull
  public final SkuItemView skuPanel;

  public OrderMainframeItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView batchNoView, @NonNull SkuItemView skuPanel) {
    this.rootView = rootView;
    this.batchNoView = batchNoView;
    this.skuPanel = skuPanel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderMainframeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, while a non-null parent still supplies
    // layout params; attaching is done by hand below, so parent must be non-null whenever
    // attachToParent is true or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.item_order_mainframe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderMainframeItemBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // Each lookup first stores its id, so a break leaves id at the view that was missing; with
    // both views absent, batchNoView is reported because it is checked first.
    missingId: {
      id = R.id.batchNoView;
      TextView batchNoView = ViewBindings.findChildViewById(rootView, id);
      if (batchNoView == null) {
        break missingId;
      }

      id = R.id.panel_sku;
      SkuItemView skuPanel = ViewBindings.findChildViewById(rootView, id);
      if (skuPanel == null) {
        break missingId;
      }

      return new OrderMainframeItemBinding((LinearLayout) rootView, batchNoView, skuPanel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
