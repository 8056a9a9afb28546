/*
 * Binds one stock-out list row: a LinearLayout root holding name, count and time texts, an alert
 * block with its own LinearLayout, two content texts and a label, a call ImageView and a
 * LinearLayoutListView for orders. inflate creates the row from btq_item_stockout_list and passes
 * it to bind. bind resolves the nine children in field order, which is alphabetical by name, and
 * builds the binding only if all are found, so a caller never receives a partly filled binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorsavio.brivolio.R;
import com.lorsavio.lib.component.view.LinearLayoutListView;

public final class StockOutItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView alertContentView1;

  @NonNull
  public final TextView alertContentView2;

  @NonNull
  public final TextView alertLabelView2;

  /**
   * A child container found by its own id, separate from rootView even though both are
   * LinearLayouts.
   */
  @NonNull
  public final LinearLayout alertLayout;

  @NonNull
  public final ImageView callBtn;

  @NonNull
  public final TextView countView;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final LinearLayoutListView orderListView;

  @NonNull
  public final TextView timeView;

  public StockOutItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView alertContentView1, @NonNull TextView alertContentView2,
      @NonNull TextView alertLabelView2, @NonNull LinearLayout alertLayout,
      @NonNull ImageView callBtn, @NonNull TextView countView, @NonNull TextView nameView,
      @NonNull LinearLayoutListView orderListView, @NonNull TextView timeView) {
    this.rootView = rootView;
    this.alertContentView1 = alertContentView1;
    this.alertContentView2 = alertContentView2;
    this.alertLabelView2 = alertLabelView2;
    this.alertLayout = alertLayout;
    this.callBtn = callBtn;
    this.countView = countView;
    this.nameView = nameView;
    this.orderListView = orderListView;
    this.timeView = timeView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StockOutItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; parent only lends layout params, and the manual addView below
    // requires it non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.btq_item_stockout_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StockOutItemBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    missingId: {
      id = R.id.alertContentView1;
      TextView alertContentView1 = ViewBindings.findChildViewById(rootView, id);
      if (alertContentView1 == null) {
        break missingId;
      }

      id = R.id.alertContentView2;
      TextView alertContentView2 = ViewBindings.findChildViewById(rootView, id);
      if (alertContentView2 == null) {
        break missingId;
      }

      id = R.id.alertLabelView2;
      TextView alertLabelView2 = ViewBindings.findChildViewById(rootView, id);
      if (alertLabelView2 == null) {
        break missingId;
      }

      id = R.id.alertLayout;
      // Lookups are typed by the local variable, so a view with the alertLayout id that is not a
      // LinearLayout throws ClassCastException instead of reaching the missing-id path.
      LinearLayout alertLayout = ViewBindings.findChildViewById(rootView, id);
      if (alertLayout == null) {
        break missingId;
      }

      id = R.id.callBtn;
      ImageView callBtn = ViewBindings.findChildViewById(rootView, id);
      if (callBtn == null) {
        break missingId;
      }

      id = R.id.countView;
      TextView countView = ViewBindings.findChildViewById(rootView, id);
      if (countView == null) {
        break missingId;
      }

      id = R.id.nameView;
      TextView nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.orderListView;
      LinearLayoutListView orderListView = ViewBindings.findChildViewById(rootView, id);
      if (orderListView == null) {
        break missingId;
      }

      id = R.id.timeView;
      TextView timeView = ViewBindings.findChildViewById(rootView, id);
      if (timeView == null) {
        break missingId;
      }

      // The root is cast only after all nine children are found, so a wrong root type surfaces
      // here as ClassCastException, not as a missing view.
      return new StockOutItemBinding((LinearLayout) rootView, alertContentView1, alertContentView2,
          alertLabelView2, alertLayout, callBtn, countView, nameView, orderListView, timeView);
    }
    // Only the first missing id is reported; for example, with callBtn and timeView both absent,
    // the message names callBtn, since the search stops at the first break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
