/*
 * Holds typed references to a row layout made of a LinearLayout root and two TextView children, so
 * callers read nameView and numView without doing their own lookups. inflate builds the layout and
 * hands it to bind, which resolves both children and throws if either is absent; the constructor
 * only stores what bind found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorsavio.brivolio.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AttendanceDetailItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final TextView numView;

  /**
   * Stores the given views without checking them; only the bind path guarantees that all three are
   * real views from the layout.
   */
  public AttendanceDetailItemBinding(@NonNull LinearLayout rootView, @NonNull TextView nameView,
      @NonNull TextView numView) {
    this.rootView = rootView;
    this.nameView = nameView;
    this.numView = numView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AttendanceDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent only supplies layout parameters and the
    // addView below does the attaching; this means parent must be non-null whenever attachToParent
    // is true.
    View root = inflater.inflate(R.layout.yefeng_item_attendance_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AttendanceDetailItemBinding bind(@NonNull View rootView) {
    // The first missing child view leaves the block and is reported by its id.
    int id;
    missingId: {
      id = R.id.nameView;
      TextView nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.numView;
      TextView numView = ViewBindings.findChildViewById(rootView, id);
      if (numView == null) {
        break missingId;
      }

      return new AttendanceDetailItemBinding((LinearLayout) rootView, nameView, numView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
