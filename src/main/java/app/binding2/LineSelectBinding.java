/*
 * Binds the views of the yefeng_activity_lineselect layout to typed fields so callers can reach
 * them without their own findViewById calls. Either inflate overload builds the layout and hands
 * its root to bind. bind looks up eleven child views by id in a fixed order, takes the root itself
 * by cast, and passes all of them to the constructor. If a lookup returns null, the search stops
 * and bind throws an error naming that id. Every field is final and set once, so a binding keeps
 * pointing at the view tree it was built from.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorsavio.lib.component.view.CheckableImageView;
import com.lorsavio.lib.component.view.SearchLayoutView;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.yefeng.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class LineSelectBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView allButton;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final CheckableImageView checkbox;

  @NonNull
  public final TextView panelDivider;

  @NonNull
  public final ImageView panelEmptyView;

  /**
   * This is the same object as rootView. bind fills it by casting the root rather than by an id
   * lookup, so the two fields are two names for one view.
   */
  @NonNull
  public final LinearLayout wrapperLayout;

  @NonNull
  public final ListView panelListView;

  @NonNull
  public final SmartRefreshLayout panelRefresh;

  @NonNull
  public final SearchLayoutView panelSearch;

  @NonNull
  public final TopBar panelTop;

  @NonNull
  public final LinearLayout paramLayout;

  @NonNull
  public final TextView submitBtn;

  public LineSelectBinding(@NonNull LinearLayout rootView, @NonNull TextView allButton,
      @NonNull TextView cancelButton, @NonNull CheckableImageView checkbox,
      @NonNull TextView panelDivider, @NonNull ImageView panelEmptyView,
      @NonNull LinearLayout wrapperLayout, @NonNull ListView panelListView,
      @NonNull SmartRefreshLayout panelRefresh, @NonNull SearchLayoutView panelSearch,
      @NonNull TopBar panelTop, @NonNull LinearLayout paramLayout,
      @NonNull TextView submitBtn) {
    this.rootView = rootView;
    this.allButton = allButton;
    this.cancelButton = cancelButton;
    this.checkbox = checkbox;
    this.panelDivider = panelDivider;
    this.panelEmptyView = panelEmptyView;
    this.wrapperLayout = wrapperLayout;
    this.panelListView = panelListView;
    this.panelRefresh = panelRefresh;
    this.panelSearch = panelSearch;
    this.panelTop = panelTop;
    this.paramLayout = paramLayout;
    this.submitBtn = submitBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LineSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LineSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params from it, while false leaves the
    // attaching to the code below. Calling with attachToParent true and a null parent makes
    // addView throw NullPointerException.
    View root = inflater.inflate(R.layout.yefeng_activity_lineselect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LineSelectBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out of this labeled block past the constructor to the throw, with
    // id still holding the id that was not found. The lookups run in this order, so when several
    // views are missing only the earliest one is reported.
    missingId: {
      id = R.id.allBtn;
      TextView allButton = ViewBindings.findChildViewById(rootView, id);
      if (allButton == null) {
        break missingId;
      }

      id = R.id.cancelBtn;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.checkbox;
      CheckableImageView checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.panel_divider;
      TextView panelDivider = ViewBindings.findChildViewById(rootView, id);
      if (panelDivider == null) {
        break missingId;
      }

      id = R.id.panel_emptyview;
      ImageView panelEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (panelEmptyView == null) {
        break missingId;
      }

      // The root is taken by cast instead of a lookup, because the lookups search only its
      // children. A root that is not a LinearLayout throws ClassCastException here, before the
      // remaining ids are checked.
      LinearLayout wrapperLayout = (LinearLayout) rootView;

      id = R.id.panel_listview;
      ListView panelListView = ViewBindings.findChildViewById(rootView, id);
      if (panelListView == null) {
        break missingId;
      }

      id = R.id.panel_refresh;
      SmartRefreshLayout panelRefresh = ViewBindings.findChildViewById(rootView, id);
      if (panelRefresh == null) {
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

      id = R.id.paramLayout;
      LinearLayout paramLayout = ViewBindings.findChildViewById(rootView, id);
      if (paramLayout == null) {
        break missingId;
      }

      id = R.id.submitBtn;
      TextView submitBtn = ViewBindings.findChildViewById(rootView, id);
      if (submitBtn == null) {
        break missingId;
      }

      // wrapperLayout is passed twice: once as the root and once for the field of the same name.
      return new LineSelectBinding(wrapperLayout, allButton, cancelButton, checkbox, panelDivider,
          panelEmptyView, wrapperLayout, panelListView, panelRefresh, panelSearch, panelTop,
          paramLayout, submitBtn);
    }
    // getResourceName gives the package-qualified name, so a missing submit button yields a
    // message ending in id/submitBtn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
