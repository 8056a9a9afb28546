/*
 * Binds one point-management list row whose root is a ConstraintLayout, exposing its alert, name,
 * point and status TextViews. inflate builds the row from zjyg_list_item_pointmgr and calls bind.
 * bind checks the ids in the order alertView, nameView, pointView, statusView and either returns
 * the binding or throws naming the first absent one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorsavio.brivolio.R;

public final class PointMgrItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView alertView;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final TextView pointView;

  @NonNull
  public final TextView statusView;

  public PointMgrItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView alertView,
      @NonNull TextView nameView, @NonNull TextView pointView, @NonNull TextView statusView) {
    this.rootView = rootView;
    this.alertView = alertView;
    this.nameView = nameView;
    this.pointView = pointView;
    this.statusView = statusView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // This is the view bind received and cast, so it is the row itself to place in a list or
    // parent.
    return rootView;
  }

  @NonNull
  public static PointMgrItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unlike the row's children, the root is never looked up by id; it is the object returned
    // here, later cast to ConstraintLayout in bind.
    View root = inflater.inflate(R.layout.zjyg_list_item_pointmgr, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PointMgrItemBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    missingId: {
      id = R.id.alertView;
      TextView alertView = ViewBindings.findChildViewById(rootView, id);
      if (alertView == null) {
        break missingId;
      }

      id = R.id.nameView;
      TextView nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.pointView;
      TextView pointView = ViewBindings.findChildViewById(rootView, id);
      if (pointView == null) {
        break missingId;
      }

      id = R.id.statusView;
      TextView statusView = ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; a root of another type with the same
      // four children would pass every lookup and then fail here.
      return new PointMgrItemBinding((ConstraintLayout) rootView, alertView, nameView, pointView,
          statusView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
