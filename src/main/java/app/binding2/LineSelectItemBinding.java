/*
 * Binds a line select row, whose children are a Barrier, a checkable image, and four text views
 * under a ConstraintLayout root. inflate creates the layout and passes it to bind, which looks up
 * each child by id. If any of the six is missing, bind throws instead of returning a partial
 * binding.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorsavio.lib.component.view.CheckableImageView;
import com.lorsavio.yefeng.R;

public final class LineSelectItemBinding implements ViewBinding {
  /**
   * Same object getRoot returns; set by casting the view handed to bind.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The Barrier is looked up like the other children and is just as required: its absence makes
   * bind throw.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final CheckableImageView checkView;

  @NonNull
  public final TextView countView;

  @NonNull
  public final TextView lineNameView;

  @NonNull
  public final TextView statusView;

  @NonNull
  public final TextView userNameView;

  public LineSelectItemBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull CheckableImageView checkView, @NonNull TextView countView,
      @NonNull TextView lineNameView, @NonNull TextView statusView, @NonNull TextView userNameView) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.checkView = checkView;
    this.countView = countView;
    this.lineNameView = lineNameView;
    this.statusView = statusView;
    this.userNameView = userNameView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LineSelectItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the row root rather than the parent, which bind expects;
    // the root is added to the parent afterwards only when attachToParent is true.
    View root = inflater.inflate(R.layout.yefeng_item_lineselect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LineSelectItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run barrier, checkView, countView, lineNameView, statusView, userNameView; id is set
    // before each, so a break leaves it on the first one missing, e.g. if both checkView and
    // statusView are absent, the error names checkView.
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.checkView;
      CheckableImageView checkView = ViewBindings.findChildViewById(rootView, id);
      if (checkView == null) {
        break missingId;
      }

      id = R.id.countView;
      TextView countView = ViewBindings.findChildViewById(rootView, id);
      if (countView == null) {
        break missingId;
      }

      id = R.id.lineNameView;
      TextView lineNameView = ViewBindings.findChildViewById(rootView, id);
      if (lineNameView == null) {
        break missingId;
      }

      id = R.id.statusView;
      TextView statusView = ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }

      id = R.id.userNameView;
      TextView userNameView = ViewBindings.findChildViewById(rootView, id);
      if (userNameView == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the given root is not a ConstraintLayout.
      return new LineSelectItemBinding((ConstraintLayout) rootView, barrier, checkView, countView,
          lineNameView, statusView, userNameView);
    }
    // Only reached by a break; the id becomes a resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
