/*
 * Binds the layout btq_activity_order_confirm_return to typed fields: a LinearLayout root plus
 * header TextViews, form rows, a RecyclerView, a remark view, a top bar and a submit TextView.
 * Either inflate overload builds the layout and passes it to bind. bind looks up each child by id
 * in a fixed order, stops at the first one not found and throws an exception naming that id. The
 * constructor just stores what bind collected, and contentLayout is not looked up but reuses the
 * root.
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
import com.lorsavio.lib.component.view.FormRefreshView;
import com.lorsavio.lib.component.view.FormTextView;
import com.lorsavio.lib.component.view.LocateFrameView;
import com.lorsavio.lib.component.view.RemarkView;
import com.lorsavio.lib.component.view.TopBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class OrderConfirmReturnBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Typed only as View, so the lookup accepts whatever view class the layout declares for this id.
   */
  @NonNull
  public final View dividerView;

  @NonNull
  public final TextView headerView1;

  @NonNull
  public final TextView headerView2;

  @NonNull
  public final TextView headerView3;

  @NonNull
  public final TextView headerView4;

  @NonNull
  public final LocateFrameView locateView;

  @NonNull
  public final FormTextView orderNoView;

  /**
   * Same object as rootView: bind assigns the cast root here instead of looking up a child, so
   * this reference needs no id of its own in the layout.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final FormTextView productLabelView;

  @NonNull
  public final FormTextView reasonView;

  @NonNull
  public final FormTextView receiveAmountView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RemarkView remarkView;

  @NonNull
  public final FormTextView returnAmountView;

  @NonNull
  public final FormExpandSelectView returnTypeView;

  @NonNull
  public final FormRefreshView statusLayout;

  @NonNull
  public final FormTextView storeAddrView;

  @NonNull
  public final FormTextView storeNameView;

  @NonNull
  public final TextView submitBtn;

  @NonNull
  public final TopBar topBar;

  @NonNull
  public final FormTextView totalAmountView;

  /**
   * Copies each argument into the field of the same name, with no lookup or null check, so code
   * calling this outside bind must supply real views itself.
   */
  public OrderConfirmReturnBinding(@NonNull LinearLayout rootView, @NonNull View dividerView,
      @NonNull TextView headerView1, @NonNull TextView headerView2, @NonNull TextView headerView3,
      @NonNull TextView headerView4, @NonNull LocateFrameView locateView,
      @NonNull FormTextView orderNoView, @NonNull LinearLayout contentLayout,
      @NonNull FormTextView productLabelView, @NonNull FormTextView reasonView,
      @NonNull FormTextView receiveAmountView, @NonNull RecyclerView recyclerView,
      @NonNull RemarkView remarkView, @NonNull FormTextView returnAmountView,
      @NonNull FormExpandSelectView returnTypeView, @NonNull FormRefreshView statusLayout,
      @NonNull FormTextView storeAddrView, @NonNull FormTextView storeNameView,
      @NonNull TextView submitBtn, @NonNull TopBar topBar, @NonNull FormTextView totalAmountView) {
    this.rootView = rootView;
    this.dividerView = dividerView;
    this.headerView1 = headerView1;
    this.headerView2 = headerView2;
    this.headerView3 = headerView3;
    this.headerView4 = headerView4;
    this.locateView = locateView;
    this.orderNoView = orderNoView;
    this.contentLayout = contentLayout;
    this.productLabelView = productLabelView;
    this.reasonView = reasonView;
    this.receiveAmountView = receiveAmountView;
    this.recyclerView = recyclerView;
    this.remarkView = remarkView;
    this.returnAmountView = returnAmountView;
    this.returnTypeView = returnTypeView;
    this.statusLayout = statusLayout;
    this.storeAddrView = storeAddrView;
    this.storeNameView = storeNameView;
    this.submitBtn = submitBtn;
    this.topBar = topBar;
    this.totalAmountView = totalAmountView;
  }

  /**
   * Returns the LinearLayout root, which is also the object contentLayout refers to.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent and no attachment; with a null parent the inflater has no parent from which to
   * build layout parameters for the root.
   */
  @NonNull
  public static OrderConfirmReturnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderConfirmReturnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach. When parent is given it only supplies layout
    // parameters, and the explicit addView below does the attaching, so attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.btq_activity_order_confirm_return, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so a missing child throws while the root is already inside
    // parent.
    return bind(root);
  }

  @NonNull
  public static OrderConfirmReturnBinding bind(@NonNull View rootView) {
    // The first missing child view leaves the block and is reported by its id.
    int id;
    // Each lookup takes its result type from the variable it is assigned to, so a view whose class
    // in the layout does not match throws ClassCastException here rather than reporting a missing
    // id. The order also decides the message: if both headerView2 and topBar are absent, only
    // headerView2 is named.
    missingId: {
      id = R.id.dividerView;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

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

      id = R.id.locateView;
      LocateFrameView locateView = ViewBindings.findChildViewById(rootView, id);
      if (locateView == null) {
        break missingId;
      }

      id = R.id.orderNoView;
      FormTextView orderNoView = ViewBindings.findChildViewById(rootView, id);
      if (orderNoView == null) {
        break missingId;
      }

      // No lookup here: the root itself is cast and reused, so this step cannot break out, and a
      // root that is not a LinearLayout throws ClassCastException before the remaining lookups
      // run.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.productLabelView;
      FormTextView productLabelView = ViewBindings.findChildViewById(rootView, id);
      if (productLabelView == null) {
        break missingId;
      }

      id = R.id.reasonView;
      FormTextView reasonView = ViewBindings.findChildViewById(rootView, id);
      if (reasonView == null) {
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

      id = R.id.returnAmountView;
      FormTextView returnAmountView = ViewBindings.findChildViewById(rootView, id);
      if (returnAmountView == null) {
        break missingId;
      }

      id = R.id.returnTypeView;
      FormExpandSelectView returnTypeView = ViewBindings.findChildViewById(rootView, id);
      if (returnTypeView == null) {
        break missingId;
      }

      id = R.id.statusLayout;
      FormRefreshView statusLayout = ViewBindings.findChildViewById(rootView, id);
      if (statusLayout == null) {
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

      id = R.id.submitBtn;
      TextView submitBtn = ViewBindings.findChildViewById(rootView, id);
      if (submitBtn == null) {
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

      // Reached only when every lookup above found a view; rootView is cast again for the root
      // field, which makes rootView and contentLayout the same object.
      return new OrderConfirmReturnBinding((LinearLayout) rootView, dividerView, headerView1,
          headerView2, headerView3, headerView4, locateView, orderNoView, contentLayout,
          productLabelView, reasonView, receiveAmountView, recyclerView, remarkView,
          returnAmountView, returnTypeView, statusLayout, storeAddrView, storeNameView, submitBtn,
          topBar, totalAmountView);
    }
    // id still holds the value set just before the failed lookup, and getResourceName turns it
    // into a readable package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as a NullPointerException, so callers that want to catch this error
    // must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
