/*
 * Binds the views of the point ranking layout to final fields, produced by inflate, which creates
 * the layout and passes its root to bind, or by bind on an existing root. bind resolves each id in
 * order and throws a NullPointerException naming the first absent child, so a binding it returns
 * is complete. Several fields take their ids under other names: refreshLayout from panel_refresh
 * and the three radio buttons from radiobtn_content, radiobtn_content2 and radiobtn_content3.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorsavio.brivolio.R;
import com.lorsavio.lib.component.view.FlowRadioGroup;
import com.lorsavio.lib.component.view.TopBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class PointRankingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView emptyView;

  @NonNull
  public final ListView listView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  /**
   * A FlowRadioGroup holding the three RadioButton fields below, each of which is still found by
   * its own id.
   */
  @NonNull
  public final FlowRadioGroup radioGroup;

  @NonNull
  public final RadioButton radioButton;

  @NonNull
  public final RadioButton radioButton2;

  @NonNull
  public final RadioButton radioButton3;

  @NonNull
  public final TopBar topBar;

  /**
   * Stores the views without checks; bind ensures each one is non-null first.
   */
  public PointRankingBinding(@NonNull LinearLayout rootView, @NonNull ImageView emptyView,
      @NonNull ListView listView, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull FlowRadioGroup radioGroup, @NonNull RadioButton radioButton,
      @NonNull RadioButton radioButton2, @NonNull RadioButton radioButton3,
      @NonNull TopBar topBar) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.listView = listView;
    this.refreshLayout = refreshLayout;
    this.radioGroup = radioGroup;
    this.radioButton = radioButton;
    this.radioButton2 = radioButton2;
    this.radioButton3 = radioButton3;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PointRankingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PointRankingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root for bind, and the parent only
    // supplies LayoutParams.
    View root = inflater.inflate(R.layout.zjyg_activity_pointranking, parent, false);
    // attachToParent true requires a non-null parent for this addView call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PointRankingBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends the lookup.
    int id;
    // id holds the lookup in progress, so a break leaves it on the missing view. Example: if the
    // group is found but radiobtn_content2 is not, id is R.id.radiobtn_content2 when the error is
    // built.
    missingId: {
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
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.radioGroup;
      FlowRadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      // The field name radioButton differs from its id radiobtn_content; the same holds for
      // radioButton2 and radioButton3.
      id = R.id.radiobtn_content;
      RadioButton radioButton = ViewBindings.findChildViewById(rootView, id);
      if (radioButton == null) {
        break missingId;
      }

      id = R.id.radiobtn_content2;
      RadioButton radioButton2 = ViewBindings.findChildViewById(rootView, id);
      if (radioButton2 == null) {
        break missingId;
      }

      id = R.id.radiobtn_content3;
      RadioButton radioButton3 = ViewBindings.findChildViewById(rootView, id);
      if (radioButton3 == null) {
        break missingId;
      }

      id = R.id.topBar;
      TopBar topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded; the root must be a LinearLayout or this cast
      // throws ClassCastException.
      return new PointRankingBinding((LinearLayout) rootView, emptyView, listView, refreshLayout,
          radioGroup, radioButton, radioButton2, radioButton3, topBar);
    }
    // Converts the numeric id to its package:type/entry name so the message says which view is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
