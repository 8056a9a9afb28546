/*
 * Holds typed references to a LinearLayout-rooted view tree and six of its child views, among them
 * a SwipeMenuRecyclerView, as final fields. inflate creates the tree detached, adds it to the
 * parent only on request, and hands the root to bind. bind finds each child by id in a fixed order
 * and builds the binding only when none is absent; otherwise it throws naming the first id not
 * found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorsavio.brivolio.R;
import com.lorsavio.lib.component.view.SearchLayoutView;
import com.lorsavio.lib.component.view.TopBar;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public final class ProductScanBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind sets it by casting its argument, not by an id lookup.
   */
  public final LinearLayout rootView;

  public final TextView addBtn;

  public final ImageView emptyView;

  public final SwipeMenuRecyclerView recyclerView;

  public final SearchLayoutView searchView;

  public final TextView submitBtn;

  public final TopBar topBar;

  public ProductScanBinding(LinearLayout rootView, TextView addBtn, ImageView emptyView,
      SwipeMenuRecyclerView recyclerView, SearchLayoutView searchView, TextView submitBtn,
      TopBar topBar) {
    this.rootView = rootView;
    this.addBtn = addBtn;
    this.emptyView = emptyView;
    this.recyclerView = recyclerView;
    this.searchView = searchView;
    this.submitBtn = submitBtn;
    this.topBar = topBar;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes null and false, so the result is detached and the add-to-parent branch below is
   * skipped.
   */
  public static ProductScanBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ProductScanBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false so inflate returns the LinearLayout root instead of the parent.
    // Attaching, when asked, happens on the next lines.
    View root = inflater.inflate(R.layout.bm_activity_product_scan, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  public static ProductScanBinding bind(View rootView) {
    // A missing required view leaves the block with its id still in `id`.
    int id;
    // Each null result breaks out with id naming that view. For example, if emptyView is absent,
    // id holds R.id.emptyView and recyclerView, searchView, submitBtn and topBar are never looked
    // up.
    missingId: {
      id = R.id.addBtn;
      TextView addBtn = ViewBindings.findChildViewById(rootView, id);
      if (addBtn == null) {
        break missingId;
      }

      id = R.id.emptyView;
      ImageView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      SwipeMenuRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.searchView;
      SearchLayoutView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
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

      // The cast assumes the root passed to bind is a LinearLayout; any other view type throws
      // ClassCastException here, after all lookups succeed.
      return new ProductScanBinding((LinearLayout) rootView, addBtn, emptyView, recyclerView,
          searchView, submitBtn, topBar);
    }
    // Turns the failing id into its resource name, so the exception names the view, e.g. ending in
    // id/emptyView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
