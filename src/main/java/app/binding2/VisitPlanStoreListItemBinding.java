/*
 * Binds a store row for a visit plan: six text views under a ConstraintLayout root, two of which
 * sit before the distance and line values. inflate creates the row and hands it to bind, and bind
 * finds each child by id. One missing child makes bind throw with the id's resource name, so an
 * instance always has all six views.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorsavio.yefeng.R;

public final class VisitPlanStoreListItemBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind fills it by casting its argument.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView addrView;

  @NonNull
  public final TextView distancePreView;

  @NonNull
  public final TextView distanceView;

  @NonNull
  public final TextView linePreView;

  @NonNull
  public final TextView lineView;

  @NonNull
  public final TextView nameView;

  public VisitPlanStoreListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView addrView, @NonNull TextView distancePreView,
      @NonNull TextView distanceView, @NonNull TextView linePreView, @NonNull TextView lineView,
      @NonNull TextView nameView) {
    this.rootView = rootView;
    this.addrView = addrView;
    this.distancePreView = distancePreView;
    this.distanceView = distanceView;
    this.linePreView = linePreView;
    this.lineView = lineView;
    this.nameView = nameView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VisitPlanStoreListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so inflate returns the row's own root, which bind needs; the caller's
    // attachToParent flag is honoured by the addView below.
    View root = inflater.inflate(R.layout.yefeng_item_visitplan_storelist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VisitPlanStoreListItemBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup so the code after the block can report the first missing
    // child. Order: addrView, distancePreView, distanceView, linePreView, lineView, nameView.
    missingId: {
      id = R.id.addrView;
      TextView addrView = ViewBindings.findChildViewById(rootView, id);
      if (addrView == null) {
        break missingId;
      }

      id = R.id.distancePreView;
      TextView distancePreView = ViewBindings.findChildViewById(rootView, id);
      if (distancePreView == null) {
        break missingId;
      }

      id = R.id.distanceView;
      TextView distanceView = ViewBindings.findChildViewById(rootView, id);
      if (distanceView == null) {
        break missingId;
      }

      id = R.id.linePreView;
      TextView linePreView = ViewBindings.findChildViewById(rootView, id);
      if (linePreView == null) {
        break missingId;
      }

      id = R.id.lineView;
      TextView lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      id = R.id.nameView;
      TextView nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      // ClassCastException is thrown here if the root is not a ConstraintLayout.
      return new VisitPlanStoreListItemBinding((ConstraintLayout) rootView, addrView,
          distancePreView, distanceView, linePreView, lineView, nameView);
    }
    // Reached only through a break; the id is turned into a name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
