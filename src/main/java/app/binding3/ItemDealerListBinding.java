/*
 * View binding for the dealer list row layout: inflate builds the layout and may add it to a
 * parent, then bind looks up each required child by resource ID and stores the views in final
 * public fields. A single missing child aborts bind with a NullPointerException naming that ID, so
 * a constructed binding always holds every view. The root LinearLayout is stored twice, as root
 * and as contentLayout.
 */
package app.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorsavio.lib.common.R;

public final class ItemDealerListBinding implements ViewBinding {
  /**
   * Same object as contentLayout, because bind passes the root view for both.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView addrView;

  @NonNull
  public final TextView amountPreView;

  @NonNull
  public final TextView amountView;

  @NonNull
  public final TextView btn;

  @NonNull
  public final TextView btn2;

  @NonNull
  public final TextView codeView;

  @NonNull
  public final TextView contactView;

  /**
   * Not found by ID: bind casts the root view itself, so this always equals root.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView masterView;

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

  public ItemDealerListBinding(@NonNull LinearLayout root, @NonNull TextView addrView,
      @NonNull TextView amountPreView, @NonNull TextView amountView, @NonNull TextView btn,
      @NonNull TextView btn2, @NonNull TextView codeView, @NonNull TextView contactView,
      @NonNull LinearLayout contentLayout, @NonNull TextView masterView,
      @NonNull TextView nameView, @NonNull LinearLayout stateLayout, @NonNull TextView stateView,
      @NonNull TextView stateView2, @NonNull TextView stateView3) {
    this.root = root;
    this.addrView = addrView;
    this.amountPreView = amountPreView;
    this.amountView = amountView;
    this.btn = btn;
    this.btn2 = btn2;
    this.codeView = codeView;
    this.contactView = contactView;
    this.contentLayout = contentLayout;
    this.masterView = masterView;
    this.nameView = nameView;
    this.stateLayout = stateLayout;
    this.stateView = stateView;
    this.stateView2 = stateView2;
    this.stateView3 = stateView3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemDealerListBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false makes the call return the new row instead of the parent,
    // while the parent still supplies layout parameters; attaching is done by hand below.
    View root = inflater.inflate(R.layout.common_item_dealerlist, parent, false);
    // When true, the row is appended as the parent's last child before binding; the lookups in
    // bind start from the row either way.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDealerListBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after any break it still holds the ID whose
    // lookup failed.
    int id;
    // Every failed lookup breaks out of this block to the throw below, and the only normal exit is
    // the return at its end. Lookups run in field order, so with both btn and stateView absent the
    // error names btn.
    missingId: {
      id = R.id.addrView;
      // A null result means no view with this ID was found under the root, which sends control to
      // the throw.
      TextView addrView = ViewBindings.findChildViewById(rootView, id);
      if (addrView == null) {
        break missingId;
      }

      id = R.id.amountPreView;
      TextView amountPreView = ViewBindings.findChildViewById(rootView, id);
      if (amountPreView == null) {
        break missingId;
      }

      id = R.id.amountView;
      TextView amountView = ViewBindings.findChildViewById(rootView, id);
      if (amountView == null) {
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

      id = R.id.contactView;
      TextView contactView = ViewBindings.findChildViewById(rootView, id);
      if (contactView == null) {
        break missingId;
      }

      // A plain cast, not a lookup: a root that is not a LinearLayout fails here with
      // ClassCastException rather than the missing-ID message.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.masterView;
      TextView masterView = ViewBindings.findChildViewById(rootView, id);
      if (masterView == null) {
        break missingId;
      }

      id = R.id.nameView;
      TextView nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.stateLayout;
      // The result is typed by the assignment, so a view with this ID that is not a LinearLayout
      // throws ClassCastException here.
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

      return new ItemDealerListBinding((LinearLayout) rootView, addrView, amountPreView, amountView,
          btn, btn2, codeView, contactView, contentLayout, masterView, nameView, stateLayout,
          stateView, stateView2, stateView3);
    }
    // getResourceName gives the full name in the form package:id/entry, and itself throws
    // Resources.NotFoundException for an ID the resources do not know.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
