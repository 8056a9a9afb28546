/*
 * Binds the views of the point management layout to final fields, reached through inflate, which
 * creates the layout and passes its root to bind, or through bind on an existing root. bind looks
 * up each id in turn and throws a NullPointerException naming the first absent one, so a binding
 * it returns has every field set. The root is cast to LinearLayout for rootView, and refreshLayout
 * is resolved from the panel_refresh id rather than an id matching its field name.
 */
package app.ui.binding;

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

import com.lorsavio.brivolio.R;
import com.lorsavio.lib.component.view.TopBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class PointMgrBinding implements ViewBinding {
  /**
   * Root of the inflated tree and the value getRoot returns.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView emptyView;

  /**
   * levelLayout, teamPointRankingBtn and totalPointRankingBtn are typed as LinearLayout, so code
   * using them as buttons relies on click handling set on a layout rather than a Button.
   */
  @NonNull
  public final LinearLayout levelLayout;

  @NonNull
  public final TextView levelView;

  @NonNull
  public final ListView listView;

  /**
   * Bound from R.id.panel_refresh, so a search of the layout for this field's name will not find
   * its id.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final LinearLayout teamPointRankingBtn;

  @NonNull
  public final TextView teamPointRankingView;

  @NonNull
  public final TextView todayPointView;

  @NonNull
  public final TopBar topBar;

  @NonNull
  public final TextView totalPersonCountView;

  @NonNull
  public final LinearLayout totalPointRankingBtn;

  @NonNull
  public final TextView totalPointRankingView;

  @NonNull
  public final TextView totalPointView;

  /**
   * Copies the views into fields without null checks; bind is what confirms each one exists.
   */
  public PointMgrBinding(@NonNull LinearLayout rootView, @NonNull ImageView emptyView,
      @NonNull LinearLayout levelLayout, @NonNull TextView levelView, @NonNull ListView listView,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull LinearLayout teamPointRankingBtn,
      @NonNull TextView teamPointRankingView, @NonNull TextView todayPointView,
      @NonNull TopBar topBar, @NonNull TextView totalPersonCountView,
      @NonNull LinearLayout totalPointRankingBtn, @NonNull TextView totalPointRankingView,
      @NonNull TextView totalPointView) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.levelLayout = levelLayout;
    this.levelView = levelView;
    this.listView = listView;
    this.refreshLayout = refreshLayout;
    this.teamPointRankingBtn = teamPointRankingBtn;
    this.teamPointRankingView = teamPointRankingView;
    this.todayPointView = todayPointView;
    this.topBar = topBar;
    this.totalPersonCountView = totalPersonCountView;
    this.totalPointRankingBtn = totalPointRankingBtn;
    this.totalPointRankingView = totalPointRankingView;
    this.totalPointView = totalPointView;
  }

  /**
   * Covariant return of LinearLayout instead of View, so no cast is needed by callers.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PointMgrBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PointMgrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout's own root for bind; the parent, when
    // given, only supplies LayoutParams.
    View root = inflater.inflate(R.layout.zjyg_activity_pointmgr, parent, false);
    // A true attachToParent needs a non-null parent, as addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PointMgrBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends the lookup.
    int id;
    // id tracks the lookup in progress, so after a break it names the missing view. Example: if
    // emptyView, levelLayout and levelView are found but listView is not, id is R.id.listView and
    // the remaining lookups are skipped.
    missingId: {
      id = R.id.emptyView;
      ImageView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.levelLayout;
      LinearLayout levelLayout = ViewBindings.findChildViewById(rootView, id);
      if (levelLayout == null) {
        break missingId;
      }

      id = R.id.levelView;
      TextView levelView = ViewBindings.findChildViewById(rootView, id);
      if (levelView == null) {
        break missingId;
      }

      id = R.id.listView;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      // The id here is panel_refresh while the field is refreshLayout; a renamed id in the layout
      // has to be changed here too.
      id = R.id.panel_refresh;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.teamPointRankingBtn;
      LinearLayout teamPointRankingBtn = ViewBindings.findChildViewById(rootView, id);
      if (teamPointRankingBtn == null) {
        break missingId;
      }

      id = R.id.teamPointRankingView;
      TextView teamPointRankingView = ViewBindings.findChildViewById(rootView, id);
      if (teamPointRankingView == null) {
        break missingId;
      }

      id = R.id.todayPointView;
      TextView todayPointView = ViewBindings.findChildViewById(rootView, id);
      if (todayPointView == null) {
        break missingId;
      }

      id = R.id.topBar;
      TopBar topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.totalPersonCountView;
      TextView totalPersonCountView = ViewBindings.findChildViewById(rootView, id);
      if (totalPersonCountView == null) {
        break missingId;
      }

      id = R.id.totalPointRankingBtn;
      LinearLayout totalPointRankingBtn = ViewBindings.findChildViewById(rootView, id);
      if (totalPointRankingBtn == null) {
        break missingId;
      }

      id = R.id.totalPointRankingView;
      TextView totalPointRankingView = ViewBindings.findChildViewById(rootView, id);
      if (totalPointRankingView == null) {
        break missingId;
      }

      id = R.id.totalPointView;
      TextView totalPointView = ViewBindings.findChildViewById(rootView, id);
      if (totalPointView == null) {
        break missingId;
      }

      // Runs only after every lookup succeeded; the root is cast to LinearLayout here, so another
      // root type throws ClassCastException.
      return new PointMgrBinding((LinearLayout) rootView, emptyView, levelLayout, levelView,
          listView, refreshLayout, teamPointRankingBtn, teamPointRankingView, todayPointView, topBar,
          totalPersonCountView, totalPointRankingBtn, totalPointRankingView, totalPointView);
    }
    // Turns the numeric id into its package:type/entry name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
