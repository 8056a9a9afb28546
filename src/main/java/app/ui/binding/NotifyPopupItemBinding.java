/*
 * Holds typed references to the six child views of one inflated notification row, plus its
 * ConstraintLayout root, so callers reach them through fields instead of repeated id lookups.
 * inflate builds the view tree from the layout resource and hands it to bind. bind resolves each
 * id in a fixed order and either returns a holder or throws, naming the first id it could not
 * find. Every field is final and set once in the constructor, so a holder keeps pointing at the
 * tree it was bound to.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorsavio.brivolio.R;

public final class NotifyPopupItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView itemDivider;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final TextView itemSetTop;

  @NonNull
  public final TextView itemStatus;

  @NonNull
  public final TextView itemTime;

  @NonNull
  public final LinearLayout layout;

  /**
   * Arguments are stored exactly as given, and bind supplies them in field order. Five of them are
   * TextViews, so swapping two of those arguments still compiles but points fields at the wrong
   * views.
   */
  public NotifyPopupItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView itemDivider, @NonNull TextView itemName, @NonNull TextView itemSetTop,
      @NonNull TextView itemStatus, @NonNull TextView itemTime, @NonNull LinearLayout layout) {
    this.rootView = rootView;
    this.itemDivider = itemDivider;
    this.itemName = itemName;
    this.itemSetTop = itemSetTop;
    this.itemStatus = itemStatus;
    this.itemTime = itemTime;
    this.layout = layout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotifyPopupItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value the inflated layout root rather than parent, which bind
    // needs for its cast. A non-null parent still supplies matching LayoutParams, and the attach
    // is done explicitly below.
    View root = inflater.inflate(R.layout.ybyn_recycle_item_popupwindow_notify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotifyPopupItemBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up id so a missing view can be reported by name
    int id;
    // Each lookup breaks out of this block on its first null and skips the later ids, so only the
    // first absent view in this order is reported. For example, if item_divider and item_name are
    // found but item_set_top is not, id still holds item_set_top and the message ends in a name of
    // the form package:id/item_set_top.
    missingId: {
      id = R.id.item_divider;
      TextView itemDivider = ViewBindings.findChildViewById(rootView, id);
      if (itemDivider == null) {
        break missingId;
      }

      id = R.id.item_name;
      TextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      id = R.id.item_set_top;
      TextView itemSetTop = ViewBindings.findChildViewById(rootView, id);
      if (itemSetTop == null) {
        break missingId;
      }

      id = R.id.item_status;
      TextView itemStatus = ViewBindings.findChildViewById(rootView, id);
      if (itemStatus == null) {
        break missingId;
      }

      id = R.id.item_time;
      TextView itemTime = ViewBindings.findChildViewById(rootView, id);
      if (itemTime == null) {
        break missingId;
      }

      id = R.id.layout;
      LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only after all six children were found, so a root of
      // another type throws ClassCastException here instead of the NullPointerException below.
      return new NotifyPopupItemBinding((ConstraintLayout) rootView, itemDivider, itemName,
          itemSetTop, itemStatus, itemTime, layout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
