/*
 * Gives the order-confirm screen typed access to its views: amount texts, two PayTypeView choices,
 * an editable received-amount field, a remark field, a top bar and a submit button. inflate
 * creates the tree from the layout resource, and bind then looks up every child by id, stopping at
 * the first one that is absent. The resulting holder exposes the LinearLayout root twice, as
 * rootView and rootLayout, and all fields are final once the constructor returns. Callers read
 * views from the fields and never look ids up again.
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
import com.lorsavio.lib.component.view.FormEditTextView;
import com.lorsavio.lib.component.view.PayTypeView;
import com.lorsavio.lib.component.view.RemarkView;
import com.lorsavio.lib.component.view.TopBar;

public final class OrderConfirmMoneyBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final PayTypeView cashPayTypeView;

  @NonNull
  public final FormEditTextView currReceiveAmountView;

  @NonNull
  public final TextView discountAmountView;

  @NonNull
  public final TextView oldTotalAmountView;

  @NonNull
  public final TextView orderNoView;

  /**
   * Refers to the same object as rootView, because bind fills it by casting the root rather than
   * by an id lookup.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView payTypeLabelView;

  @NonNull
  public final LinearLayout payTypeLayout;

  @NonNull
  public final PayTypeView phonePayTypeView;

  @NonNull
  public final TextView receivedAmountPreView;

  @NonNull
  public final TextView receivedAmountView;

  @NonNull
  public final TextView remainAmountPreView;

  @NonNull
  public final TextView remainAmountView;

  @NonNull
  public final RemarkView remarkView;

  @NonNull
  public final TextView submitBtn;

  @NonNull
  public final TopBar topBar;

  @NonNull
  public final TextView totalAmountPreView;

  @NonNull
  public final TextView totalAmountView;

  /**
   * Parameters follow field order, and bind passes arguments in exactly this order. Most are
   * TextViews, so a reordering here that is not mirrored in bind still compiles but silently swaps
   * which view each field holds.
   */
  public OrderConfirmMoneyBinding(@NonNull LinearLayout rootView,
      @NonNull PayTypeView cashPayTypeView, @NonNull FormEditTextView currReceiveAmountView,
      @NonNull TextView discountAmountView, @NonNull TextView oldTotalAmountView,
      @NonNull TextView orderNoView, @NonNull LinearLayout rootLayout,
      @NonNull TextView payTypeLabelView, @NonNull LinearLayout payTypeLayout,
      @NonNull PayTypeView phonePayTypeView, @NonNull TextView receivedAmountPreView,
      @NonNull TextView receivedAmountView, @NonNull TextView remainAmountPreView,
      @NonNull TextView remainAmountView, @NonNull RemarkView remarkView,
      @NonNull TextView submitBtn, @NonNull TopBar topBar, @NonNull TextView totalAmountPreView,
      @NonNull TextView totalAmountView) {
    this.rootView = rootView;
    this.cashPayTypeView = cashPayTypeView;
    this.currReceiveAmountView = currReceiveAmountView;
    this.discountAmountView = discountAmountView;
    this.oldTotalAmountView = oldTotalAmountView;
    this.orderNoView = orderNoView;
    this.rootLayout = rootLayout;
    this.payTypeLabelView = payTypeLabelView;
    this.payTypeLayout = payTypeLayout;
    this.phonePayTypeView = phonePayTypeView;
    this.receivedAmountPreView = receivedAmountPreView;
    this.receivedAmountView = receivedAmountView;
    this.remainAmountPreView = remainAmountPreView;
    this.remainAmountView = remainAmountView;
    this.remarkView = remarkView;
    this.submitBtn = submitBtn;
    this.topBar = topBar;
    this.totalAmountPreView = totalAmountPreView;
    this.totalAmountView = totalAmountView;
  }

  /**
   * Narrows ViewBinding's return type to LinearLayout, so callers can use layout-specific methods
   * on the root without casting.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, the root's own layout_ width and height attributes get no parent to
   * produce LayoutParams from, so whoever later adds the root decides its size.
   */
  @NonNull
  public static OrderConfirmMoneyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderConfirmMoneyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the layout root instead of parent, which matters because bind
    // casts it to LinearLayout. Attaching is then done by hand only when requested.
    View root = inflater.inflate(R.layout.btq_activity_order_confirm_money2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderConfirmMoneyBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up id so a missing view can be reported by name
    int id;
    // The first lookup that returns null breaks to the error path below, so later ids are never
    // checked and only one missing view is reported per call, the earliest in this order.
    missingId: {
      id = R.id.cashPayTypeView;
      // findChildViewById is generic, and its result is cast to the declared type on assignment. A
      // view that has this id but is not a PayTypeView therefore throws ClassCastException here
      // rather than reaching the missing-view error.
      PayTypeView cashPayTypeView = ViewBindings.findChildViewById(rootView, id);
      if (cashPayTypeView == null) {
        break missingId;
      }

      // The id name differs from the field name, so a missing-view error for this field names
      // currReceiveAmount, not currReceiveAmountView.
      id = R.id.currReceiveAmount;
      FormEditTextView currReceiveAmountView = ViewBindings.findChildViewById(rootView, id);
      if (currReceiveAmountView == null) {
        break missingId;
      }

      id = R.id.discountAmountView;
      TextView discountAmountView = ViewBindings.findChildViewById(rootView, id);
      if (discountAmountView == null) {
        break missingId;
      }

      id = R.id.oldTotalAmountView;
      TextView oldTotalAmountView = ViewBindings.findChildViewById(rootView, id);
      if (oldTotalAmountView == null) {
        break missingId;
      }

      id = R.id.orderNoView;
      TextView orderNoView = ViewBindings.findChildViewById(rootView, id);
      if (orderNoView == null) {
        break missingId;
      }

      // the root view itself is also exposed as a field
      LinearLayout rootLayout = (LinearLayout) rootView;

      // By this point rootView has already been cast to LinearLayout, so a root of any other type
      // throws ClassCastException after the first five ids pass, before the rest are checked.
      id = R.id.payTypeLabelView;
      TextView payTypeLabelView = ViewBindings.findChildViewById(rootView, id);
      if (payTypeLabelView == null) {
        break missingId;
      }

      id = R.id.payTypeLayout;
      LinearLayout payTypeLayout = ViewBindings.findChildViewById(rootView, id);
      if (payTypeLayout == null) {
        break missingId;
      }

      id = R.id.phonePayTypeView;
      PayTypeView phonePayTypeView = ViewBindings.findChildViewById(rootView, id);
      if (phonePayTypeView == null) {
        break missingId;
      }

      id = R.id.receivedAmountPreView;
      TextView receivedAmountPreView = ViewBindings.findChildViewById(rootView, id);
      if (receivedAmountPreView == null) {
        break missingId;
      }

      id = R.id.receivedAmountView;
      TextView receivedAmountView = ViewBindings.findChildViewById(rootView, id);
      if (receivedAmountView == null) {
        break missingId;
      }

      id = R.id.remainAmountPreView;
      TextView remainAmountPreView = ViewBindings.findChildViewById(rootView, id);
      if (remainAmountPreView == null) {
        break missingId;
      }

      id = R.id.remainAmountView;
      TextView remainAmountView = ViewBindings.findChildViewById(rootView, id);
      if (remainAmountView == null) {
        break missingId;
      }

      id = R.id.remarkView;
      RemarkView remarkView = ViewBindings.findChildViewById(rootView, id);
      if (remarkView == null) {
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

      id = R.id.totalAmountPreView;
      TextView totalAmountPreView = ViewBindings.findChildViewById(rootView, id);
      if (totalAmountPreView == null) {
        break missingId;
      }

      id = R.id.totalAmountView;
      TextView totalAmountView = ViewBindings.findChildViewById(rootView, id);
      if (totalAmountView == null) {
        break missingId;
      }

      // All seventeen lookups succeeded. The cast repeats the one made for rootLayout, so both
      // root fields hold one instance.
      return new OrderConfirmMoneyBinding((LinearLayout) rootView, cashPayTypeView,
          currReceiveAmountView, discountAmountView, oldTotalAmountView, orderNoView, rootLayout,
          payTypeLabelView, payTypeLayout, phonePayTypeView, receivedAmountPreView,
          receivedAmountView, remainAmountPreView, remainAmountView, remarkView, submitBtn, topBar,
          totalAmountPreView, totalAmountView);
    }
    // Only reached through a break, so id names the view whose lookup returned null.
    // getResourceName turns it into a readable package:type/entry string for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
