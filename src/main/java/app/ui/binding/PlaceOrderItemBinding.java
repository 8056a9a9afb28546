/*
 * Binds the views of one place-order list item: address, code and name texts, pre-amount and
 * amount pairs, two action texts, contact rows, master texts and a state area with three texts.
 * Only the three-argument inflate exists, so callers always supply a parent, or null, and an
 * attach flag. bind resolves nineteen child ids in the same order as the fields, then either
 * builds the binding or throws with the first missing id. The layout field and rootView both point
 * at the root LinearLayout.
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
import com.lorsavio.lib.component.view.LabelIconView;

public final class PlaceOrderItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView addrView;

  @NonNull
  public final TextView amountPreView;

  @NonNull
  public final TextView amountPreView2;

  @NonNull
  public final TextView amountView;

  @NonNull
  public final TextView amountView2;

  @NonNull
  public final TextView btn;

  @NonNull
  public final TextView btn2;

  @NonNull
  public final TextView codeView;

  @NonNull
  public final LinearLayout contactLayout;

  @NonNull
  public final LinearLayout contactLayout2;

  @NonNull
  public final TextView contactView;

  /**
   * Unlike contactView, this one is a LabelIconView rather than a TextView, so code that fills the
   * two contact entries has to handle it with that class's API.
   */
  @NonNull
  public final LabelIconView contactView2;

  /**
   * Taken from the root itself rather than from a lookup, so this is the same object as rootView.
   */
  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final TextView masterView;

  @NonNull
  public final TextView masterView2;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final LinearLayout stateLayout;

  @NonNull
  public final TextView stateView;

  @NonNull
  public final TextView stateView2;

  @NonNull
  public final TextView stateView3;

  /**
   * The argument order must match the field list. Many parameters share the TextView type, so
   * swapping two still compiles and binds text to the wrong view.
   */
  public PlaceOrderItemBinding(@NonNull LinearLayout rootView, @NonNull TextView addrView,
      @NonNull TextView amountPreView, @NonNull TextView amountPreView2,
      @NonNull TextView amountView, @NonNull TextView amountView2, @NonNull TextView btn,
      @NonNull TextView btn2, @NonNull TextView codeView, @NonNull LinearLayout contactLayout,
      @NonNull LinearLayout contactLayout2, @NonNull TextView contactView,
      @NonNull LabelIconView contactView2, @NonNull LinearLayout layout,
      @NonNull TextView masterView, @NonNull TextView masterView2, @NonNull TextView nameView,
      @NonNull LinearLayout stateLayout, @NonNull TextView stateView, @NonNull TextView stateView2,
      @NonNull TextView stateView3) {
    this.rootView = rootView;
    this.addrView = addrView;
    this.amountPreView = amountPreView;
    this.amountPreView2 = amountPreView2;
    this.amountView = amountView;
    this.amountView2 = amountView2;
    this.btn = btn;
    this.btn2 = btn2;
    this.codeView = codeView;
    this.contactLayout = contactLayout;
    this.contactLayout2 = contactLayout2;
    this.contactView = contactView;
    this.contactView2 = contactView2;
    this.layout = layout;
    this.masterView = masterView;
    this.masterView2 = masterView2;
    this.nameView = nameView;
    this.stateLayout = stateLayout;
    this.stateView = stateView;
    this.stateView2 = stateView2;
    this.stateView3 = stateView3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * A caller without a container can pass null and false; passing true with a null parent throws
   * at addView.
   */
  @NonNull
  public static PlaceOrderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view as the item root, which bind casts to
    // LinearLayout. A non-null parent still supplies the layout params.
    View root = inflater.inflate(R.layout.jgs_item_placeorder_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlaceOrderItemBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block folds nineteen null checks into one exit: each break leaves id set to the
    // failing lookup. For example, if codeView is missing, the message names codeView and the
    // lookups from contactLayout onward are skipped.
    missingId: {
      id = R.id.addrView;
      // A view with the right id but a class other than TextView throws ClassCastException at this
      // assignment rather than going through the missing-id report.
      TextView addrView = ViewBindings.findChildViewById(rootView, id);
      if (addrView == null) {
        break missingId;
      }

      id = R.id.amountPreView;
      TextView amountPreView = ViewBindings.findChildViewById(rootView, id);
      if (amountPreView == null) {
        break missingId;
      }

      id = R.id.amountPreView2;
      TextView amountPreView2 = ViewBindings.findChildViewById(rootView, id);
      if (amountPreView2 == null) {
        break missingId;
      }

      id = R.id.amountView;
      TextView amountView = ViewBindings.findChildViewById(rootView, id);
      if (amountView == null) {
        break missingId;
      }

      id = R.id.amountView2;
      TextView amountView2 = ViewBindings.findChildViewById(rootView, id);
      if (amountView2 == null) {
        break missingId;
      }

      id = R.id.btn;
      TextView btn = ViewBindings.findChildViewById(rootView, id);
      if (btn == null) {
        break missingId;
      }

      id = R.id.btn2;
      TextView btn2 = ViewBindings.findChildViewById(rootView, id);
      if (btn2 == null) {
        break missingId;
      }

      id = R.id.codeView;
      TextView codeView = ViewBindings.findChildViewById(rootView, id);
      if (codeView == null) {
        break missingId;
      }

      id = R.id.contactLayout;
      LinearLayout contactLayout = ViewBindings.findChildViewById(rootView, id);
      if (contactLayout == null) {
        break missingId;
      }

      id = R.id.contactLayout2;
      LinearLayout contactLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (contactLayout2 == null) {
        break missingId;
      }

      id = R.id.contactView;
      TextView contactView = ViewBindings.findChildViewById(rootView, id);
      if (contactView == null) {
        break missingId;
      }

      id = R.id.contactView2;
      LabelIconView contactView2 = ViewBindings.findChildViewById(rootView, id);
      if (contactView2 == null) {
        break missingId;
      }

      // This cast sits between lookups. If the root is not a LinearLayout, a failure in any of the
      // first twelve lookups still gives the missing-id error; otherwise the ClassCastException
      // happens here.
      LinearLayout layout = (LinearLayout) rootView;

      id = R.id.masterView;
      TextView masterView = ViewBindings.findChildViewById(rootView, id);
      if (masterView == null) {
        break missingId;
      }

      id = R.id.masterView2;
      TextView masterView2 = ViewBindings.findChildViewById(rootView, id);
      if (masterView2 == null) {
        break missingId;
      }

      id = R.id.nameView;
      TextView nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.stateLayout;
      LinearLayout stateLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateLayout == null) {
        break missingId;
      }

      id = R.id.stateView;
      TextView stateView = ViewBindings.findChildViewById(rootView, id);
      if (stateView == null) {
        break missingId;
      }

      id = R.id.stateView2;
      TextView stateView2 = ViewBindings.findChildViewById(rootView, id);
      if (stateView2 == null) {
        break missingId;
      }

      id = R.id.stateView3;
      TextView stateView3 = ViewBindings.findChildViewById(rootView, id);
      if (stateView3 == null) {
        break missingId;
      }

      // The root is cast again for the rootView argument; this gives the same object that layout
      // already holds.
      return new PlaceOrderItemBinding((LinearLayout) rootView, addrView, amountPreView,
          amountPreView2, amountView, amountView2, btn, btn2, codeView, contactLayout,
          contactLayout2, contactView, contactView2, layout, masterView, masterView2, nameView,
          stateLayout, stateView, stateView2, stateView3);
    }
    // The block's normal exit is the return, so id here is always one of the lookup ids;
    // getResourceName turns it into the full resource name shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
