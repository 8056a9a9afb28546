/*
 * Binds the views of the yefeng_activity_visitplan_storelist layout: two button TextViews, an
 * empty-state ImageView, a LinearLayout and TextView pair for locating, an androidx RecyclerView,
 * a SearchLayoutView and a TopBar. The inflate overloads create the layout and pass its root to
 * bind. bind looks up the eight children by id in turn and builds the binding once all are
 * present. The first id whose lookup returns null is named in the NullPointerException it throws.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorsavio.lib.component.view.SearchLayoutView;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.yefeng.R;

public final class VisitPlanStoreListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView cancelBtn;

  @NonNull
  public final TextView confirmBtn;

  @NonNull
  public final ImageView emptyView;

  @NonNull
  public final LinearLayout locateLayout;

  @NonNull
  public final TextView locateView;

  /**
   * This is the androidx RecyclerView, unlike the SwipeMenuRecyclerView used in
   * VisitPlanMakeBinding.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SearchLayoutView searchView;

  @NonNull
  public final TopBar topBar;

  public VisitPlanStoreListBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cancelBtn, @NonNull TextView confirmBtn, @NonNull ImageView emptyView,
      @NonNull LinearLayout locateLayout, @NonNull TextView locateView,
      @NonNull RecyclerView recyclerView, @NonNull SearchLayoutView searchView,
      @NonNull TopBar topBar) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.confirmBtn = confirmBtn;
    this.emptyView = emptyView;
    this.locateLayout = locateLayout;
    this.locateView = locateView;
    this.recyclerView = recyclerView;
    this.searchView = searchView;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VisitPlanStoreListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VisitPlanStoreListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params; the view is attached below by hand. If
    // attachToParent is true, parent must be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.yefeng_activity_visitplan_storelist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VisitPlanStoreListBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out of this labeled block with id still holding the failed id, skipping
    // the constructor. Lookups run in this order, so only the earliest missing view is reported.
    missingId: {
      id = R.id.cancelBtn;
      TextView cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.confirmBtn;
      TextView confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.emptyView;
      ImageView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.locateLayout;
      LinearLayout locateLayout = ViewBindings.findChildViewById(rootView, id);
      if (locateLayout == null) {
        break missingId;
      }

      id = R.id.locateView;
      TextView locateView = ViewBindings.findChildViewById(rootView, id);
      if (locateView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.searchView;
      SearchLayoutView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.topBar;
      TopBar topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all eight lookups succeed. A root of another
      // class throws ClassCastException here instead of the missing-view error.
      return new VisitPlanStoreListBinding((LinearLayout) rootView, cancelBtn, confirmBtn,
          emptyView, locateLayout, locateView, recyclerView, searchView, topBar);
    }
    // For example, a layout without the search view yields a message ending in id/searchView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
