/*
 * Exposes the content, date and point TextViews of one point-detail list row whose root is a
 * LinearLayout. inflate produces the row from zjyg_list_item_pointdetail and hands it to bind,
 * which resolves the three children by id and builds the binding only when all are present.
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

public final class PointDetailItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView itemContentView;

  @NonNull
  public final TextView itemDateView;

  @NonNull
  public final TextView itemPointView;

  public PointDetailItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView itemContentView, @NonNull TextView itemDateView,
      @NonNull TextView itemPointView) {
    this.rootView = rootView;
    this.itemContentView = itemContentView;
    this.itemDateView = itemDateView;
    this.itemPointView = itemPointView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PointDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred so the inflater only borrows parent for layout params; addView below
    // is the single place the row joins parent, and it needs parent non-null.
    View root = inflater.inflate(R.layout.zjyg_list_item_pointdetail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PointDetailItemBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    missingId: {
      // The result type is inferred from the local variable, so a view with this id that is not a
      // TextView fails with ClassCastException rather than returning null.
      id = R.id.itemContentView;
      TextView itemContentView = ViewBindings.findChildViewById(rootView, id);
      if (itemContentView == null) {
        break missingId;
      }

      id = R.id.itemDateView;
      TextView itemDateView = ViewBindings.findChildViewById(rootView, id);
      if (itemDateView == null) {
        break missingId;
      }

      id = R.id.itemPointView;
      TextView itemPointView = ViewBindings.findChildViewById(rootView, id);
      if (itemPointView == null) {
        break missingId;
      }

      return new PointDetailItemBinding((LinearLayout) rootView, itemContentView, itemDateView,
          itemPointView);
    }
    // With itemDateView absent, for example, the message ends with id/itemDateView, and the
    // already-found itemContentView is discarded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
