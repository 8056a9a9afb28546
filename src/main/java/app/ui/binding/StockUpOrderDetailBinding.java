/*
 * Binds the stock-up order detail screen: a LinearLayout root with a TopBar, FormTextView fields
 * for code, employee, warehouse, time, product label and total amount, four header TextViews, a
 * RecyclerView and a submit TextView. inflate has a parent-less overload and a three-argument
 * form; both inflate btq_activity_stockuporder_detail without attaching and then call bind. bind
 * looks up thirteen children by id in a fixed order and throws on the first absent one;
 * contentLayout alone is not looked up but taken from the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorsavio.brivolio.R;
import com.lorsavio.lib.component.view.FormTextView;
import com.lorsavio.lib.component.view.TopBar;

public final class StockUpOrderDetailBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FormTextView empView;

  @NonNull
  public final TextView headerView1;

  @NonNull
  public final TextView headerView2;

  @NonNull
  public final TextView headerView3;

  @NonNull
  public final TextView headerView4;

  /**
   * Holds the same LinearLayout instance as rootView, because bind assigns the cast root to both;
   * changes made through one are visible through the other.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final FormTextView productLabelView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final FormTextView stockUpCodeView;

  @NonNull
  public final TextView submitBtn;

  @NonNull
  public final FormTextView timeView;

  @NonNull
  public final TopBar topBar;

  @NonNull
  public final FormTextView totalAmountView;

  @NonNull
  public final FormTextView wareHouseView;

  public StockUpOrderDetailBinding(@NonNull LinearLayout rootView,
      @NonNull FormTextView empView, @NonNull TextView headerView1, @NonNull TextView headerView2,
      @NonNull TextView headerView3, @NonNull TextView headerView4,
      @NonNull LinearLayout contentLayout, @NonNull FormTextView productLabelView,
      @NonNull RecyclerView recyclerView, @NonNull FormTextView stockUpCodeView,
      @NonNull TextView submitBtn, @NonNull FormTextView timeView, @NonNull TopBar topBar,
      @NonNull FormTextView totalAmountView, @NonNull FormTextView wareHouseView) {
    this.rootView = rootView;
    this.empView = empView;
    this.headerView1 = headerView1;
    this.headerView2 = headerView2;
    this.headerView3 = headerView3;
    this.headerView4 = headerView4;
    this.contentLayout = contentLayout;
    this.productLabelView = productLabelView;
    this.recyclerView = recyclerView;
    this.stockUpCodeView = stockUpCodeView;
    this.submitBtn = submitBtn;
    this.timeView = timeView;
    this.topBar = topBar;
    this.totalAmountView = totalAmountView;
    this.wareHouseView = wareHouseView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StockUpOrderDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false means no layout params from a parent and no addView, so this
    // overload never dereferences parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StockUpOrderDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Same order as in the other bindings: inflate unattached, attach by hand only on request,
    // then bind; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.btq_activity_stockuporder_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StockUpOrderDetailBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // id is reassigned before each lookup, so on break it names the missing view; the lookups run
    // empView, headerView1 to headerView4, then productLabelView onward in field order.
    missingId: {
      id = R.id.empView;
      FormTextView empView = ViewBindings.findChildViewById(rootView, id);
      if (empView == null) {
        break missingId;
      }

      id = R.id.headerView1;
      TextView headerView1 = ViewBindings.findChildViewById(rootView, id);
      if (headerView1 == null) {
        break missingId;
      }

      id = R.id.headerView2;
      TextView headerView2 = ViewBindings.findChildViewById(rootView, id);
      if (headerView2 == null) {
        break missingId;
      }

      id = R.id.headerView3;
      TextView headerView3 = ViewBindings.findChildViewById(rootView, id);
      if (headerView3 == null) {
        break missingId;
      }

      id = R.id.headerView4;
      TextView headerView4 = ViewBindings.findChildViewById(rootView, id);
      if (headerView4 == null) {
        break missingId;
      }

      // No id is set and nothing is checked here: the root is reused as contentLayout, so a
      // ClassCastException is the only possible failure, and a later missing child is still
      // reported by its own id.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.productLabelView;
      FormTextView productLabelView = ViewBindings.findChildViewById(rootView, id);
      if (productLabelView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.stockUpCodeView;
      FormTextView stockUpCodeView = ViewBindings.findChildViewById(rootView, id);
      if (stockUpCodeView == null) {
        break missingId;
      }

      id = R.id.submitBtn;
      TextView submitBtn = ViewBindings.findChildViewById(rootView, id);
      if (submitBtn == null) {
        break missingId;
      }

      id = R.id.timeView;
      FormTextView timeView = ViewBindings.findChildViewById(rootView, id);
      if (timeView == null) {
        break missingId;
      }

      id = R.id.topBar;
      TopBar topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.totalAmountView;
      FormTextView totalAmountView = ViewBindings.findChildViewById(rootView, id);
      if (totalAmountView == null) {
        break missingId;
      }

      id = R.id.wareHouseView;
      FormTextView wareHouseView = ViewBindings.findChildViewById(rootView, id);
      if (wareHouseView == null) {
        break missingId;
      }

      // rootView is cast a second time here; it is the same object as contentLayout, so if the
      // first cast succeeded this one does too.
      return new StockUpOrderDetailBinding((LinearLayout) rootView, empView, headerView1,
          headerView2, headerView3, headerView4, contentLayout, productLabelView, recyclerView,
          stockUpCodeView, submitBtn, timeView, topBar, totalAmountView, wareHouseView);
    }
    // If recyclerView is the first absent child, id holds R.id.recyclerView and the message ends
    // with id/recyclerView; the views found before it are discarded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
