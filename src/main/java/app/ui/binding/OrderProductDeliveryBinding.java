/*
 * Binds the jgs_item_orderproduct_delivery layout to six typed child views held in public final
 * fields. Only the three-argument inflate is offered, so a caller always states the parent and
 * whether to attach. inflate builds the tree and passes it to bind, which checks the ids in order
 * and either calls the constructor or throws for the first one not found.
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

@SuppressWarnings("all")
public final class OrderProductDeliveryBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView currCountLabelView;

  @NonNull
  public final LinearLayout currCountLayout;

  @NonNull
  public final TextView currCountView;

  @NonNull
  public final TextView deliveredCountView;

  @NonNull
  public final SkuItemView skuView;

  @NonNull
  public final TextView stockView;

  /**
   * Assigns each view as given, so a binding holds the same view objects for as long as it is
   * kept.
   */
  public OrderProductDeliveryBinding(@NonNull LinearLayout rootView,
      @NonNull TextView currCountLabelView, @NonNull LinearLayout currCountLayout,
      @NonNull TextView currCountView, @NonNull TextView deliveredCountView,
      @NonNull SkuItemView skuView, @NonNull TextView stockView) {
    this.rootView = rootView;
    this.currCountLabelView = currCountLabelView;
    this.currCountLayout = currCountLayout;
    this.currCountView = currCountView;
    this.deliveredCountView = deliveredCountView;
    this.skuView = skuView;
    this.stockView = stockView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderProductDeliveryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, which may be null, only shapes the root's layout parameters; attaching is left
    // to the step below, so a root can be inflated without being added.
    View root = inflater.inflate(R.layout.jgs_item_orderproduct_delivery, parent, false);
    // Attaching needs a non-null parent; a null one makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderProductDeliveryBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out and is reported by its resource name.
    int id;
    missingId: {
      id = R.id.currCountLabelView;
      TextView currCountLabelView = ViewBindings.findChildViewById(rootView, id);
      if (currCountLabelView == null) {
        break missingId;
      }

      id = R.id.currCountLayout;
      LinearLayout currCountLayout = ViewBindings.findChildViewById(rootView, id);
      if (currCountLayout == null) {
        break missingId;
      }

      id = R.id.currCountView;
      TextView currCountView = ViewBindings.findChildViewById(rootView, id);
      if (currCountView == null) {
        break missingId;
      }

      // The field is named deliveredCountView while the layout id is deliveryedCountView. Renaming
      // either side must keep this lookup matching the id in the layout.
      id = R.id.deliveryedCountView;
      TextView deliveredCountView = ViewBindings.findChildViewById(rootView, id);
      if (deliveredCountView == null) {
        break missingId;
      }

      id = R.id.skuView;
      SkuItemView skuView = ViewBindings.findChildViewById(rootView, id);
      if (skuView == null) {
        break missingId;
      }

      id = R.id.stockView;
      TextView stockView = ViewBindings.findChildViewById(rootView, id);
      if (stockView == null) {
        break missingId;
      }

      // Reached only after all six lookups returned non-null. rootView must be a LinearLayout for
      // the cast.
      return new OrderProductDeliveryBinding((LinearLayout) rootView, currCountLabelView,
          currCountLayout, currCountView, deliveredCountView, skuView, stockView);
    }
    // id still holds the id of the failed lookup here, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
