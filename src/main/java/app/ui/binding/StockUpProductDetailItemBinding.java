/*
 * Binds one stock-up product detail row: four TextViews under a LinearLayout root, exposed as
 * final fields set once at construction. inflate builds the row from
 * btq_item_stockup_product_detail and calls bind. bind checks contentView1 to contentView4 in
 * order and returns the binding only when every one is present.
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

public final class StockUpProductDetailItemBinding implements ViewBinding {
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

  /**
   * The constructor takes views that were already found and does no checks of its own; bind is
   * what guarantees each argument exists, so direct callers must supply real views.
   */
  public StockUpProductDetailItemBinding(@NonNull LinearLayout rootView,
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
  public static StockUpProductDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives layout params only; addView below requires it non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.btq_item_stockup_product_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StockUpProductDetailItemBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // Each lookup sets id first, so a break reports the view that failed, for instance
    // contentView2 when it is the first absent one.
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

      // The root must be a LinearLayout for this cast to succeed; otherwise ClassCastException is
      // thrown after all four lookups passed.
      return new StockUpProductDetailItemBinding((LinearLayout) rootView, contentView1, contentView2,
          contentView3, contentView4);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
