/*
 * Holds typed references to the root ConstraintLayout and five children of an association line
 * list row. inflate builds the layout and passes it to bind; bind can also be called on an already
 * inflated view. Any missing child makes bind throw, so every field of an instance is set.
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

import com.lorsavio.lib.component.view.SimpleFlowLayout;
import com.lorsavio.yefeng.R;

public final class AssociationLineListItemBinding implements ViewBinding {
  /**
   * The same object getRoot returns; bind obtains it by casting the view it is given.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView countView;

  @NonNull
  public final SimpleFlowLayout filterContainer;

  @NonNull
  public final TextView lineNameView;

  @NonNull
  public final TextView stateView;

  @NonNull
  public final TextView userNameView;

  public AssociationLineListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView countView, @NonNull SimpleFlowLayout filterContainer,
      @NonNull TextView lineNameView, @NonNull TextView stateView, @NonNull TextView userNameView) {
    this.rootView = rootView;
    this.countView = countView;
    this.filterContainer = filterContainer;
    this.lineNameView = lineNameView;
    this.stateView = stateView;
    this.userNameView = userNameView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AssociationLineListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach false so the inflated root, not the parent, is returned,
    // while the parent still supplies layout parameters; attaching is done by hand afterwards.
    View root = inflater.inflate(R.layout.yefeng_item_association_linelist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AssociationLineListItemBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before looking it up, so a break leaves id holding the first id not
    // found; the order of the steps decides which id the error names when several are missing.
    missingId: {
      id = R.id.countView;
      TextView countView = ViewBindings.findChildViewById(rootView, id);
      if (countView == null) {
        break missingId;
      }

      id = R.id.filterContainer;
      SimpleFlowLayout filterContainer = ViewBindings.findChildViewById(rootView, id);
      if (filterContainer == null) {
        break missingId;
      }

      id = R.id.lineNameView;
      TextView lineNameView = ViewBindings.findChildViewById(rootView, id);
      if (lineNameView == null) {
        break missingId;
      }

      id = R.id.stateView;
      TextView stateView = ViewBindings.findChildViewById(rootView, id);
      if (stateView == null) {
        break missingId;
      }

      id = R.id.userNameView;
      TextView userNameView = ViewBindings.findChildViewById(rootView, id);
      if (userNameView == null) {
        break missingId;
      }

      // Throws ClassCastException if the given root is not a ConstraintLayout.
      return new AssociationLineListItemBinding((ConstraintLayout) rootView, countView,
          filterContainer, lineNameView, stateView, userNameView);
    }
    // Reached only through a break; getResourceName turns the numeric id into a readable name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
