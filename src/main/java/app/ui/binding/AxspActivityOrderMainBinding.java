/*
 * Holds typed references to the views of the order main screen: a top bar, a search view, a
 * pre-order check toggle, brand filter controls with a clear icon and a count text, an empty-state
 * image and three list views. inflate creates the tree from the layout resource and delegates to
 * bind. bind looks up thirteen child ids in a fixed order and builds the binding only when all of
 * them are found. Callers reach the child views through public final fields that are set once in
 * the constructor, and getRoot returns the top LinearLayout.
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

public final class AxspActivityOrderMainBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CheckableImageView checkPreOrderBtn;

  @NonNull
  public final LinearLayout checkPreOrderLayout;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView filterBrandIcon;

  @NonNull
  public final RelativeLayout filterBrandLayout;

  @NonNull
  public final ImageView filterClear;

  @NonNull
  public final TextView filterCountView;

  @NonNull
  public final ImageView panelEmptyview;

  @NonNull
  public final ListView panelListview;

  @NonNull
  public final ListView panelListview2;

  @NonNull
  public final ListView panelListview3;

  @NonNull
  public final SearchLayoutView panelSearch;

  @NonNull
  public final TopBar panelTop;

  /**
   * Stores the references as given. The NonNull annotations are not checked at runtime, so a
   * direct caller must pass views from one tree; bind meets this by looking every view up under
   * the same root.
   */
  public AxspActivityOrderMainBinding(@NonNull LinearLayout rootView,
      @NonNull CheckableImageView checkPreOrderBtn, @NonNull LinearLayout checkPreOrderLayout,
      @NonNull LinearLayout contentLayout, @NonNull TextView filterBrandIcon,
      @NonNull RelativeLayout filterBrandLayout, @NonNull ImageView filterClear,
      @NonNull TextView filterCountView, @NonNull ImageView panelEmptyview,
      @NonNull ListView panelListview, @NonNull ListView panelListview2,
      @NonNull ListView panelListview3, @NonNull SearchLayoutView panelSearch,
      @NonNull TopBar panelTop) {
    this.rootView = rootView;
    this.checkPreOrderBtn = checkPreOrderBtn;
    this.checkPreOrderLayout = checkPreOrderLayout;
    this.contentLayout = contentLayout;
    this.filterBrandIcon = filterBrandIcon;
    this.filterBrandLayout = filterBrandLayout;
    this.filterClear = filterClear;
    this.filterCountView = filterCountView;
    this.panelEmptyview = panelEmptyview;
    this.panelListview = panelListview;
    this.panelListview2 = panelListview2;
    this.panelListview3 = panelListview3;
    this.panelSearch = panelSearch;
    this.panelTop = panelTop;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout the constructor received, which bind obtains by casting the
    // inflated or supplied root.
    return rootView;
  }

  @NonNull
  public static AxspActivityOrderMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's layout params are not resolved against a container and the
    // view is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AxspActivityOrderMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the layout's own root rather than the
    // parent, so bind always starts from the right view; the attach flag is handled in the next
    // step.
    View root = inflater.inflate(R.layout.axsp_activity_order_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AxspActivityOrderMainBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks to the throw below with id set to that lookup's id, so only the first
    // missing view is reported and later ids go unchecked. For example, if filter_clear and
    // panel_search are both absent, the message names only filter_clear.
    missingId: {
      id = R.id.checkPreOrderBtn;
      // findChildViewById returns null when the id is absent among the root's children, hence the
      // null check after each lookup. A view that has the right id but a class other than the
      // local's type throws ClassCastException at this assignment, outside the missing-id path.
      CheckableImageView checkPreOrderBtn = ViewBindings.findChildViewById(rootView, id);
      if (checkPreOrderBtn == null) {
        break missingId;
      }

      id = R.id.checkPreOrderLayout;
      LinearLayout checkPreOrderLayout = ViewBindings.findChildViewById(rootView, id);
      if (checkPreOrderLayout == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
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

      id = R.id.panel_emptyview;
      ImageView panelEmptyview = ViewBindings.findChildViewById(rootView, id);
      if (panelEmptyview == null) {
        break missingId;
      }

      id = R.id.panel_listview;
      ListView panelListview = ViewBindings.findChildViewById(rootView, id);
      if (panelListview == null) {
        break missingId;
      }

      id = R.id.panel_listview2;
      ListView panelListview2 = ViewBindings.findChildViewById(rootView, id);
      if (panelListview2 == null) {
        break missingId;
      }

      id = R.id.panel_listview3;
      ListView panelListview3 = ViewBindings.findChildViewById(rootView, id);
      if (panelListview3 == null) {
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

      // The root is cast only after all thirteen lookups succeed, so a non-LinearLayout root shows
      // up as ClassCastException only when no id is missing.
      return new AxspActivityOrderMainBinding((LinearLayout) rootView, checkPreOrderBtn, checkPreOrderLayout,
          contentLayout, filterBrandIcon, filterBrandLayout, filterClear, filterCountView,
          panelEmptyview, panelListview, panelListview2, panelListview3, panelSearch, panelTop);
    }
    // Only a break leads here, so id always holds a real lookup id; getResourceName maps it to its
    // full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
