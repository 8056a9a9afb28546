/*
 * Binds a line list row: the root ConstraintLayout plus four text views and a drag icon. inflate
 * creates the layout and delegates to bind, which resolves every child by id and throws if one is
 * absent. A constructed binding therefore never holds a null field.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorsavio.yefeng.R;

public final class LineListItemBinding implements ViewBinding {
  /**
   * Also returned by getRoot; bind fills it by casting its argument.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView countView;

  @NonNull
  public final ImageView dragIconView;

  @NonNull
  public final TextView lineNameView;

  @NonNull
  public final TextView numView;

  @NonNull
  public final TextView userNameView;

  public LineListItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView countView,
      @NonNull ImageView dragIconView, @NonNull TextView lineNameView, @NonNull TextView numView,
      @NonNull TextView userNameView) {
    this.rootView = rootView;
    this.countView = countView;
    this.dragIconView = dragIconView;
    this.lineNameView = lineNameView;
    this.numView = numView;
    this.userNameView = userNameView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LineListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false, inflate returns the layout's own root, which bind needs; when the
    // caller asks, the root is added to the parent afterwards.
    View root = inflater.inflate(R.layout.yefeng_item_linelist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LineListItemBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup so that, after a break, it names the first child the search
    // failed on. Lookups go countView, dragIconView, lineNameView, numView, userNameView.
    missingId: {
      id = R.id.countView;
      TextView countView = ViewBindings.findChildViewById(rootView, id);
      if (countView == null) {
        break missingId;
      }

      id = R.id.dragIconView;
      ImageView dragIconView = ViewBindings.findChildViewById(rootView, id);
      if (dragIconView == null) {
        break missingId;
      }

      id = R.id.lineNameView;
      TextView lineNameView = ViewBindings.findChildViewById(rootView, id);
      if (lineNameView == null) {
        break missingId;
      }

      id = R.id.numView;
      TextView numView = ViewBindings.findChildViewById(rootView, id);
      if (numView == null) {
        break missingId;
      }

      id = R.id.userNameView;
      TextView userNameView = ViewBindings.findChildViewById(rootView, id);
      if (userNameView == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails here with ClassCastException.
      return new LineListItemBinding((ConstraintLayout) rootView, countView, dragIconView,
          lineNameView, numView, userNameView);
    }
    // Runs only after a break; the id is resolved to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
