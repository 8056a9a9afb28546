/*
 * Binds the product scan detail screen: a name text, six FormEditTextView inputs for counts and
 * prices, two FormExpandSelectView selectors, a submit button and a TopBar, all under a
 * LinearLayout root. inflate creates the tree and passes it to bind, which finds the eleven
 * children in field order and constructs the holder only if every one exists. A missing child ends
 * bind with a NullPointerException naming that id. The holder's fields are final, so it always
 * reflects the tree that was bound.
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
import com.lorsavio.lib.component.view.FormEditTextView;
import com.lorsavio.lib.component.view.FormExpandSelectView;
import com.lorsavio.lib.component.view.TopBar;

public final class ProductScanDetailBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final FormEditTextView orderCountView;

  @NonNull
  public final FormEditTextView orderPriceView;

  @NonNull
  public final FormEditTextView pmCountView;

  @NonNull
  public final FormExpandSelectView priceExceptionView;

  @NonNull
  public final FormExpandSelectView productStateView;

  @NonNull
  public final FormEditTextView promotionPriceView;

  @NonNull
  public final FormEditTextView salePriceView;

  @NonNull
  public final FormEditTextView stockCountView;

  @NonNull
  public final TextView submitBtn;

  @NonNull
  public final TopBar topBar;

  /**
   * Positional parameters match field order, and bind calls this with the same order. Six of them
   * are FormEditTextView, so swapping any two of those still compiles but mislabels the inputs.
   */
  public ProductScanDetailBinding(@NonNull LinearLayout rootView, @NonNull TextView nameView,
      @NonNull FormEditTextView orderCountView, @NonNull FormEditTextView orderPriceView,
      @NonNull FormEditTextView pmCountView, @NonNull FormExpandSelectView priceExceptionView,
      @NonNull FormExpandSelectView productStateView, @NonNull FormEditTextView promotionPriceView,
      @NonNull FormEditTextView salePriceView, @NonNull FormEditTextView stockCountView,
      @NonNull TextView submitBtn, @NonNull TopBar topBar) {
    this.rootView = rootView;
    this.nameView = nameView;
    this.orderCountView = orderCountView;
    this.orderPriceView = orderPriceView;
    this.pmCountView = pmCountView;
    this.priceExceptionView = priceExceptionView;
    this.productStateView = productStateView;
    this.promotionPriceView = promotionPriceView;
    this.salePriceView = salePriceView;
    this.stockCountView = stockCountView;
    this.submitBtn = submitBtn;
    this.topBar = topBar;
  }

  /**
   * Returns the LinearLayout stored at construction, the same view that was inflated or passed to
   * bind.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the root's XML size attributes are not turned into LayoutParams until the
   * root is added to a container.
   */
  @NonNull
  public static ProductScanDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductScanDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return the layout root itself, which bind requires because it casts
    // that view. When attachToParent is true, the root is added to parent explicitly afterwards.
    View root = inflater.inflate(R.layout.bm_activity_product_scan_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductScanDetailBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up id so a missing view can be reported by name
    int id;
    // The first null lookup breaks out, skipping the remaining ids. For example, if nameView and
    // orderCountView exist but orderPriceView is absent, id still holds orderPriceView and that is
    // the only name reported.
    missingId: {
      id = R.id.nameView;
      TextView nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.orderCountView;
      FormEditTextView orderCountView = ViewBindings.findChildViewById(rootView, id);
      if (orderCountView == null) {
        break missingId;
      }

      id = R.id.orderPriceView;
      FormEditTextView orderPriceView = ViewBindings.findChildViewById(rootView, id);
      if (orderPriceView == null) {
        break missingId;
      }

      id = R.id.pmCountView;
      FormEditTextView pmCountView = ViewBindings.findChildViewById(rootView, id);
      if (pmCountView == null) {
        break missingId;
      }

      id = R.id.priceExceptionView;
      // The result is cast to FormExpandSelectView on assignment. A view with this id but a
      // different class, such as FormEditTextView, throws ClassCastException here instead of
      // taking the missing-view path.
      FormExpandSelectView priceExceptionView = ViewBindings.findChildViewById(rootView, id);
      if (priceExceptionView == null) {
        break missingId;
      }

      id = R.id.productStateView;
      FormExpandSelectView productStateView = ViewBindings.findChildViewById(rootView, id);
      if (productStateView == null) {
        break missingId;
      }

      id = R.id.promotionPriceView;
      FormEditTextView promotionPriceView = ViewBindings.findChildViewById(rootView, id);
      if (promotionPriceView == null) {
        break missingId;
      }

      id = R.id.salePriceView;
      FormEditTextView salePriceView = ViewBindings.findChildViewById(rootView, id);
      if (salePriceView == null) {
        break missingId;
      }

      id = R.id.stockCountView;
      FormEditTextView stockCountView = ViewBindings.findChildViewById(rootView, id);
      if (stockCountView == null) {
        break missingId;
      }

      id = R.id.submitBtn;
      TextView submitBtn = ViewBindings.findChildViewById(rootView, id);
      if (submitBtn == null) {
        break missingId;
      }

      id = R.id.topBar;
      TopBar topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all eleven children were found. A bind on a
      // tree with another root type therefore fails with ClassCastException only when no child is
      // missing.
      return new ProductScanDetailBinding((LinearLayout) rootView, nameView, orderCountView,
          orderPriceView, pmCountView, priceExceptionView, productStateView, promotionPriceView,
          salePriceView, stockCountView, submitBtn, topBar);
    }
    // Reached only by a break, so id is the id whose lookup returned null. getResourceName turns
    // it into package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
