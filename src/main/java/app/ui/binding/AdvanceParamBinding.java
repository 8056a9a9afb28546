/*
 * Wraps one inflated advanced-parameter row and hands out typed references to its child views, so
 * callers avoid repeated lookups. inflate builds the view tree from the layout resource and passes
 * its root to bind. bind resolves each required child id in turn, then either returns a populated
 * instance or throws naming the first id it could not find. The root is stored twice, as rootView
 * and as layout, so both fields refer to the same LinearLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorsavio.brivolio.R;

public final class AdvanceParamBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Not looked up by id: bind assigns the cast root itself here, so this is the same object as
   * rootView.
   */
  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final TextView contentView1;

  @NonNull
  public final TextView contentView2;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView isRequired;

  @NonNull
  public final LinearLayout labelView;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final TextView textLabel;

  public AdvanceParamBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layout,
      @NonNull TextView contentView1, @NonNull TextView contentView2,
      @NonNull ImageView iconView, @NonNull TextView isRequired, @NonNull LinearLayout labelView,
      @NonNull TextView nameView, @NonNull TextView textLabel) {
    this.rootView = rootView;
    this.layout = layout;
    this.contentView1 = contentView1;
    this.contentView2 = contentView2;
    this.iconView = iconView;
    this.isRequired = isRequired;
    this.labelView = labelView;
    this.nameView = nameView;
    this.textLabel = textLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdvanceParamBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false means the new tree gets no container layout params and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdvanceParamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the layout's own root instead of the
    // parent, which bind needs; attaching is done separately below, and a true flag with a null
    // parent throws at addView.
    View root = inflater.inflate(R.layout.jgs_view_advance_param, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdvanceParamBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labelled block with id still holding that lookup's id, so
    // the code after the block can report it. For example, if contentView1 and contentView2 are
    // found but iconView is not, id equals R.id.iconView and the later lookups never run.
    missingId: {
      // This cast runs before any lookup, so a root that is not a LinearLayout fails here with
      // ClassCastException rather than with the missing-id error.
      LinearLayout layout = (LinearLayout) rootView;

      id = R.id.contentView1;
      TextView contentView1 = ViewBindings.findChildViewById(rootView, id);
      if (contentView1 == null) {
        break missingId;
      }

      id = R.id.contentView2;
      TextView contentView2 = ViewBindings.findChildViewById(rootView, id);
      if (contentView2 == null) {
        break missingId;
      }

      id = R.id.iconView;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.isRequired;
      TextView isRequired = ViewBindings.findChildViewById(rootView, id);
      if (isRequired == null) {
        break missingId;
      }

      id = R.id.labelView;
      LinearLayout labelView = ViewBindings.findChildViewById(rootView, id);
      if (labelView == null) {
        break missingId;
      }

      id = R.id.nameView;
      TextView nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.text_label;
      TextView textLabel = ViewBindings.findChildViewById(rootView, id);
      if (textLabel == null) {
        break missingId;
      }

      return new AdvanceParamBinding((LinearLayout) rootView, layout, contentView1,
          contentView2, iconView, isRequired, labelView, nameView, textLabel);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full
    // package:type/name form for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
