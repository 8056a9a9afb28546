/*
 * Binds the jgs_activity_store_advancedetail layout to four child views: two TextViews, a
 * SimpleTableView and a TopBar. The inflate overloads create the tree and hand it to bind. bind
 * either finds all four ids in order and calls the constructor, or throws for the first missing
 * one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorsavio.brivolio.R;
import com.lorsavio.lib.component.view.SimpleTableView;
import com.lorsavio.lib.component.view.TopBar;

@SuppressWarnings("all")
public final class StoreAdvanceDetailBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Bound from the id btn. The field name and the id differ, so renaming the field leaves the
   * lookup unchanged.
   */
  @NonNull
  public final TextView button;

  @NonNull
  public final SimpleTableView storeDetail;

  @NonNull
  public final TopBar topBar;

  @NonNull
  public final TextView totalAdvanceView;

  public StoreAdvanceDetailBinding(@NonNull LinearLayout rootView, @NonNull TextView button,
      @NonNull SimpleTableView storeDetail, @NonNull TopBar topBar,
      @NonNull TextView totalAdvanceView) {
    this.rootView = rootView;
    this.button = button;
    this.storeDetail = storeDetail;
    this.topBar = topBar;
    this.totalAdvanceView = totalAdvanceView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreAdvanceDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the caller places the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoreAdvanceDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. A true attachToParent adds the root below and needs a
    // non-null parent, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.jgs_activity_store_advancedetail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreAdvanceDetailBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out and is reported by its resource name.
    int id;
    // id tracks the id being tried, so a break carries the missing view's id to the exception
    // below.
    missingId: {
      id = R.id.btn;
      TextView button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.storeDetail;
      SimpleTableView storeDetail = ViewBindings.findChildViewById(rootView, id);
      if (storeDetail == null) {
        break missingId;
      }

      id = R.id.topBar;
      TopBar topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.totalAdvanceView;
      TextView totalAdvanceView = ViewBindings.findChildViewById(rootView, id);
      if (totalAdvanceView == null) {
        break missingId;
      }

      // All four lookups succeeded. rootView must be a LinearLayout or this cast throws a
      // ClassCastException.
      return new StoreAdvanceDetailBinding((LinearLayout) rootView, button, storeDetail, topBar,
          totalAdvanceView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
