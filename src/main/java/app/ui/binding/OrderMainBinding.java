/*
 * Builds a typed holder for the activity_ordermain layout: the inflate overloads create the view
 * tree and pass it to bind, which finds nine child views by id in a fixed order. When every lookup
 * succeeds, the constructor stores them in public final fields. Otherwise bind throws and names
 * the first id it could not find. Callers then use the fields and getRoot instead of searching the
 * tree again.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorsavio.brivolio.R;
import com.lorsavio.lib.component.view.CheckableImageView;
import com.lorsavio.lib.component.view.SearchLayoutView;
import com.lorsavio.lib.component.view.TopBar;

@SuppressWarnings("all")
public final class OrderMainBinding implements ViewBinding {
  /**
   * Root of the bound tree. bind casts the view it receives to LinearLayout, so a layout with
   * another top-level type fails there with a ClassCastException.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CheckableImageView checkPreOrderBtn;

  @NonNull
  public final LinearLayout checkPreOrderLayout;

  @NonNull
  public final TextView filterBrandIcon;

  @NonNull
  public final RelativeLayout filterBrandLayout;

  @NonNull
  public final ImageView filterClear;

  @NonNull
  public final TextView filterCountView;

  @NonNull
  public final ListView panelListView;

  @NonNull
  public final SearchLayoutView panelSearch;

  @NonNull
  public final TopBar panelTop;

  /**
   * Stores the views as given, with no lookup or null check; only bind makes sure each one was
   * actually found.
   */
  public OrderMainBinding(@NonNull LinearLayout rootView,
      @NonNull CheckableImageView checkPreOrderBtn, @NonNull LinearLayout checkPreOrderLayout,
      @NonNull TextView filterBrandIcon, @NonNull RelativeLayout filterBrandLayout,
      @NonNull ImageView filterClear, @NonNull TextView filterCountView,
      @NonNull ListView panelListView, @NonNull SearchLayoutView panelSearch,
      @NonNull TopBar panelTop) {
    this.rootView = rootView;
    this.checkPreOrderBtn = checkPreOrderBtn;
    this.checkPreOrderLayout = checkPreOrderLayout;
    this.filterBrandIcon = filterBrandIcon;
    this.filterBrandLayout = filterBrandLayout;
    this.filterClear = filterClear;
    this.filterCountView = filterCountView;
    this.panelListView = panelListView;
    this.panelSearch = panelSearch;
    this.panelTop = panelTop;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderMainBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so layout attributes on the root that need a parent container
    // are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation itself never attaches. The parent only supplies layout parameters, and the addView
    // below adds the root once. With attachToParent true, parent must not be null or addView
    // throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_ordermain, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderMainBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out and is reported by its resource name.
    int id;
    // Each lookup sets id before searching, so after any break id still holds the id that failed,
    // and the labeled block sends every failure to the single throw below.
    missingId: {
      id = R.id.checkPreOrderBtn;
      // The result is cast to the declared type, so a view that has this id but another class
      // fails with a ClassCastException rather than the missing-view error.
      CheckableImageView checkPreOrderBtn = ViewBindings.findChildViewById(rootView, id);
      if (checkPreOrderBtn == null) {
        break missingId;
      }

      id = R.id.checkPreOrderLayout;
      LinearLayout checkPreOrderLayout = ViewBindings.findChildViewById(rootView, id);
      if (checkPreOrderLayout == null) {
        break missingId;
      }

      id = R.id.filter_brand_icon;
      TextView filterBrandIcon = ViewBindings.findChildViewById(rootView, id);
      if (filterBrandIcon == null) {
        break missingId;
      }

      id = R.id.filter_brand_layout;
      RelativeLayout filterBrandLayout = ViewBindings.findChildViewById(rootView, id);
      if (filterBrandLayout == null) {
        break missingId;
      }

      id = R.id.filter_clear;
      ImageView filterClear = ViewBindings.findChildViewById(rootView, id);
      if (filterClear == null) {
        break missingId;
      }

      id = R.id.filter_count_view;
      TextView filterCountView = ViewBindings.findChildViewById(rootView, id);
      if (filterCountView == null) {
        break missingId;
      }

      id = R.id.panel_listview;
      ListView panelListView = ViewBindings.findChildViewById(rootView, id);
      if (panelListView == null) {
        break missingId;
      }

      id = R.id.panel_search;
      SearchLayoutView panelSearch = ViewBindings.findChildViewById(rootView, id);
      if (panelSearch == null) {
        break missingId;
      }

      id = R.id.panel_top;
      TopBar panelTop = ViewBindings.findChildViewById(rootView, id);
      if (panelTop == null) {
        break missingId;
      }

      return new OrderMainBinding((LinearLayout) rootView, checkPreOrderBtn, checkPreOrderLayout,
          filterBrandIcon, filterBrandLayout, filterClear, filterCountView, panelListView,
          panelSearch, panelTop);
    }
    // For example, if filter_brand_icon is absent, the checks for the two earlier views pass and
    // id here is R.id.filter_brand_icon, whose full package:type/entry name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
