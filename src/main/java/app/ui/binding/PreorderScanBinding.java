/*
 * Holds typed references to a LinearLayout-rooted view tree and six of its child views as final
 * fields. Callers either use inflate, which builds the tree and passes its root to bind, or call
 * bind on a tree they inflated themselves. bind resolves every child by id and calls the
 * constructor only when all six were found. The constructor checks nothing, so only a binding
 * built through bind is sure to hold non-null views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorsavio.brivolio.R;
import com.lorsavio.lib.component.view.FormSelectView;
import com.lorsavio.lib.component.view.SearchLayoutView;
import com.lorsavio.lib.component.view.TopBar;

public final class PreorderScanBinding implements ViewBinding {
  /**
   * This is the object getRoot returns. bind fills it by casting the view it was given, so it is
   * the top of the tree, not a child found by id.
   */
  public final LinearLayout rootView;

  public final TextView countView;

  public final RelativeLayout filterBrandLayout;

  public final ListView panelListView;

  public final SearchLayoutView panelSearch;

  public final TopBar panelTop;

  public final FormSelectView selectView;

  public PreorderScanBinding(LinearLayout rootView, TextView countView,
      RelativeLayout filterBrandLayout, ListView panelListView, SearchLayoutView panelSearch,
      TopBar panelTop, FormSelectView selectView) {
    this.rootView = rootView;
    this.countView = countView;
    this.filterBrandLayout = filterBrandLayout;
    this.panelListView = panelListView;
    this.panelSearch = panelSearch;
    this.panelTop = panelTop;
    this.selectView = selectView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root comes back detached and the add-to-parent branch
   * below is skipped.
   */
  public static PreorderScanBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PreorderScanBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false here, even when the caller asks to attach, so inflate returns
    // the inflated LinearLayout rather than the parent. The parent only supplies layout
    // parameters, and attaching is done by hand on the next lines.
    View root = inflater.inflate(R.layout.axsp_activity_preorder_scan, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  public static PreorderScanBinding bind(View rootView) {
    // A missing required view leaves the block with its id still in `id`.
    int id;
    // The first lookup that returns null ends the search, so only that one id is reported even if
    // later ones are absent too. For example, with count_view present and filter_brand_layout
    // absent, id ends as R.id.filter_brand_layout and the panel and select lookups never run.
    missingId: {
      id = R.id.count_view;
      TextView countView = ViewBindings.findChildViewById(rootView, id);
      if (countView == null) {
        break missingId;
      }

      id = R.id.filter_brand_layout;
      RelativeLayout filterBrandLayout = ViewBindings.findChildViewById(rootView, id);
      if (filterBrandLayout == null) {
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

      id = R.id.selectView;
      FormSelectView selectView = ViewBindings.findChildViewById(rootView, id);
      if (selectView == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded. The cast throws ClassCastException if the
      // given root is not a LinearLayout.
      return new PreorderScanBinding((LinearLayout) rootView, countView, filterBrandLayout,
          panelListView, panelSearch, panelTop, selectView);
    }
    // getResourceName gives the package:type/entry form, so the message ends in something like
    // <package>:id/filter_brand_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
