/*
 * Binds the layout btq_activity_order_modify_return to typed fields: a LinearLayout root, four
 * header TextViews, form rows, a RecyclerView, a remark view, a top bar and two button TextViews.
 * inflate builds the layout and hands it to bind. bind resolves the children one id at a time,
 * leaves the labeled block at the first absent one and throws with that id's resource name.
 * contentLayout is the root reused rather than a looked-up child, and the constructor only stores
 * what bind collected.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsavio.brivolio.R;
import com.lorsavio.lib.component.view.FormExpandSelectView;
import com.lorsavio.lib.component.view.FormTextView;
import com.lorsavio.lib.component.view.RemarkView;
import com.lorsavio.lib.component.view.TopBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class OrderModifyReturnBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView headerView1;

  @NonNull
  public final TextView headerView2;

  @NonNull
  public final TextView headerView3;

  @NonNull
  public final TextView headerView4;

  @NonNull
  public final FormTextView orderNoView;

  /**
   * Refers to the same LinearLayout as rootView; bind sets it from the cast root, so the layout
   * needs no separate id for it.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final FormTextView productLabelView;

  @NonNull
  public final FormTextView receiveAmountView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RemarkView remarkView;

  /**
   * Both return buttons are plain TextViews, and bind requires each id, so a layout that lacks
   * either one fails to bind.
   */
  @NonNull
  public final TextView returnAllBtn;

  @NonNull
  public final FormTextView returnAmountView;

  @NonNull
  public final TextView returnBtn;

  @NonNull
  public final FormExpandSelectView returnTypeView;

  @NonNull
  public final FormTextView storeAddrView;

  @NonNull
  public final FormTextView storeNameView;

  @NonNull
  public final TopBar topBar;

  @NonNull
  public final FormTextView totalAmountView;

  /**
   * Assigns fields straight from the arguments with no checks; only bind guarantees that
   * contentLayout and rootView are the same object.
   */
  public OrderModifyReturnBinding(@NonNull LinearLayout rootView, @NonNull TextView headerView1,
      @NonNull TextView headerView2, @NonNull TextView headerView3, @NonNull TextView headerView4,
      @NonNull FormTextView orderNoView, @NonNull LinearLayout contentLayout,
      @NonNull FormTextView productLabelView, @NonNull FormTextView receiveAmountView,
      @NonNull RecyclerView recyclerView, @NonNull RemarkView remarkView,
      @NonNull TextView returnAllBtn, @NonNull FormTextView returnAmountView,
      @NonNull TextView returnBtn, @NonNull FormExpandSelectView returnTypeView,
      @NonNull FormTextView storeAddrView, @NonNull FormTextView storeNameView,
      @NonNull TopBar topBar, @NonNull FormTextView totalAmountView) {
    this.rootView = rootView;
    this.headerView1 = headerView1;
    this.headerView2 = headerView2;
    this.headerView3 = headerView3;
    this.headerView4 = headerView4;
    this.orderNoView = orderNoView;
    this.contentLayout = contentLayout;
    this.productLabelView = productLabelView;
    this.receiveAmountView = receiveAmountView;
    this.recyclerView = recyclerView;
    this.remarkView = remarkView;
    this.returnAllBtn = returnAllBtn;
    this.returnAmountView = returnAmountView;
    this.returnBtn = returnBtn;
    this.returnTypeView = returnTypeView;
    this.storeAddrView = storeAddrView;
    this.storeNameView = storeNameView;
    this.topBar = topBar;
    this.totalAmountView = totalAmountView;
  }

  /**
   * Returns the root LinearLayout, which is the same object held by contentLayout when the binding
   * is built through bind.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attachment, so the returned root is attached to
   * nothing.
   */
  @NonNull
  public static OrderModifyReturnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderModifyReturnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never delegated to the inflater. parent only provides layout parameters here,
    // and attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.btq_activity_order_modify_return, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after addView, so a layout missing a required child has already been added
    // to parent when bind throws.
    return bind(root);
  }

  @NonNull
  public static OrderModifyReturnBinding bind(@NonNull View rootView) {
    // The first missing child view leaves the block and is reported by its id.
    int id;
    // Lookups run in source order and the first null result decides the error. A view that is
    // found but has the wrong class throws ClassCastException at its assignment, not the
    // missing-id error.
    missingId: {
      id = R.id.headerView1;
      TextView headerView1 = ViewBindings.findChildViewById(rootView, id);
      if (headerView1 == null) {
        break missingId;
      }

      id = R.id.headerView2;
      TextView headerView2 = ViewBindings.findChildViewById(rootView, id);
      if (headerView2 == null) {
        break missingId;
      }

      id = R.id.headerView3;
      TextView headerView3 = ViewBindings.findChildViewById(rootView, id);
      if (headerView3 == null) {
        break missingId;
      }

      id = R.id.headerView4;
      TextView headerView4 = ViewBindings.findChildViewById(rootView, id);
      if (headerView4 == null) {
        break missingId;
      }

      id = R.id.orderNoView;
      FormTextView orderNoView = ViewBindings.findChildViewById(rootView, id);
      if (orderNoView == null) {
        break missingId;
      }

      // Casts the root instead of doing a lookup; a root that is not a LinearLayout throws
      // ClassCastException here, after orderNoView has already been checked.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.productLabelView;
      FormTextView productLabelView = ViewBindings.findChildViewById(rootView, id);
      if (productLabelView == null) {
        break missingId;
      }

      id = R.id.receiveAmountView;
      FormTextView receiveAmountView = ViewBindings.findChildViewById(rootView, id);
      if (receiveAmountView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.remarkView;
      RemarkView remarkView = ViewBindings.findChildViewById(rootView, id);
      if (remarkView == null) {
        break missingId;
      }

      id = R.id.returnAllBtn;
      TextView returnAllBtn = ViewBindings.findChildViewById(rootView, id);
      if (returnAllBtn == null) {
        break missingId;
      }

      id = R.id.returnAmountView;
      FormTextView returnAmountView = ViewBindings.findChildViewById(rootView, id);
      if (returnAmountView == null) {
        break missingId;
      }

      id = R.id.returnBtn;
      TextView returnBtn = ViewBindings.findChildViewById(rootView, id);
      if (returnBtn == null) {
        break missingId;
      }

      id = R.id.returnTypeView;
      FormExpandSelectView returnTypeView = ViewBindings.findChildViewById(rootView, id);
      if (returnTypeView == null) {
        break missingId;
      }

      id = R.id.storeAddrView;
      FormTextView storeAddrView = ViewBindings.findChildViewById(rootView, id);
      if (storeAddrView == null) {
        break missingId;
      }

      id = R.id.storeNameView;
      FormTextView storeNameView = ViewBindings.findChildViewById(rootView, id);
      if (storeNameView == null) {
        break missingId;
      }

      id = R.id.topBar;
      TopBar topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.totalAmountView;
      FormTextView totalAmountView = ViewBindings.findChildViewById(rootView, id);
      if (totalAmountView == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded; the root is cast again, so rootView and
      // contentLayout end up as one object.
      return new OrderModifyReturnBinding((LinearLayout) rootView, headerView1, headerView2,
          headerView3, headerView4, orderNoView, contentLayout, productLabelView, receiveAmountView,
          recyclerView, remarkView, returnAllBtn, returnAmountView, returnBtn, returnTypeView,
          storeAddrView, storeNameView, topBar, totalAmountView);
    }
    // Example: if returnBtn is missing, id still holds R.id.returnBtn and the message ends with
    // its package:id/returnBtn resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
