/*
 * Binds the layout zjyg_activity_pointdetail to typed fields: a LinearLayout root holding a
 * DateTimeSelectionView, an ImageView, a ListView, a SmartRefreshLayout and a TopBar. inflate
 * builds the layout and passes it to bind. bind looks up each child in turn, throws naming the
 * first id it does not find, and otherwise hands all the views to the constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorsavio.form.view.DateTimeSelectionView;
import com.lorsavio.brivolio.R;
import com.lorsavio.lib.component.view.TopBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PointDetailBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final DateTimeSelectionView dateView;

  @NonNull
  public final ImageView emptyView;

  @NonNull
  public final ListView listView;

  /**
   * Looked up by R.id.panel_refresh, not by an id that matches the field name, so renaming that id
   * in the layout means changing bind too.
   */
  @NonNull
  public final SmartRefreshLayout refreshPanel;

  @NonNull
  public final TopBar topBar;

  public PointDetailBinding(@NonNull LinearLayout rootView,
      @NonNull DateTimeSelectionView dateView, @NonNull ImageView emptyView,
      @NonNull ListView listView, @NonNull SmartRefreshLayout refreshPanel,
      @NonNull TopBar topBar) {
    this.rootView = rootView;
    this.dateView = dateView;
    this.emptyView = emptyView;
    this.listView = listView;
    this.refreshPanel = refreshPanel;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PointDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PointDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so attachToParent true needs a non-null parent because addView
    // is called on it directly.
    View root = inflater.inflate(R.layout.zjyg_activity_pointdetail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PointDetailBinding bind(@NonNull View rootView) {
    // The first missing child view leaves the block and is reported by its id.
    int id;
    // The first absent id decides the error: with emptyView and topBar both missing, the message
    // names emptyView. A child of the wrong class throws ClassCastException instead.
    missingId: {
      id = R.id.dateView;
      DateTimeSelectionView dateView = ViewBindings.findChildViewById(rootView, id);
      if (dateView == null) {
        break missingId;
      }

      id = R.id.emptyView;
      ImageView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.listView;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.panel_refresh;
      SmartRefreshLayout refreshPanel = ViewBindings.findChildViewById(rootView, id);
      if (refreshPanel == null) {
        break missingId;
      }

      id = R.id.topBar;
      TopBar topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after every lookup has succeeded, so a root of
      // another type throws ClassCastException rather than the missing-view error.
      return new PointDetailBinding((LinearLayout) rootView, dateView, emptyView, listView,
          refreshPanel, topBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
