/*
 * Binds the views of the payment-date detail layout to final fields, built either by inflate,
 * which creates the layout and hands its root to bind, or by bind on a root that already exists.
 * bind resolves the ids one after another and stops at the first absent child with a
 * NullPointerException naming it, so a binding it returns has all fields set. The root serves as
 * both rootView and contentLayout and has to be a LinearLayout.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorsavio.brivolio.R;
import com.lorsavio.lib.component.view.DateSelectView;
import com.lorsavio.lib.component.view.FormTextView;
import com.lorsavio.lib.component.view.RemarkView;
import com.lorsavio.lib.component.view.TopBar;

/**
 * Unlike the confirmation binding, this one has no pay-type views, locate view, divider or status
 * layout, so code written against those fields cannot use this class.
 */
public final class PaymentDateDetailBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot; contentLayout points at this same object.
   */
  @NonNull
  public final LinearLayout rootView;

  /**
   * footerView1 to footerView5 and headerView1 to headerView5 are ten independent TextViews, each
   * found by its own id.
   */
  @NonNull
  public final TextView footerView1;

  @NonNull
  public final TextView footerView2;

  @NonNull
  public final TextView footerView3;

  @NonNull
  public final TextView footerView4;

  @NonNull
  public final TextView footerView5;

  @NonNull
  public final TextView headerView1;

  @NonNull
  public final TextView headerView2;

  @NonNull
  public final TextView headerView3;

  @NonNull
  public final TextView headerView4;

  @NonNull
  public final TextView headerView5;

  /**
   * Filled by bind with the root itself rather than by an id lookup.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final FormTextView paymentDateLabelView;

  @NonNull
  public final DateSelectView paymentDateView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RemarkView remarkView;

  @NonNull
  public final FormTextView storeAddrView;

  @NonNull
  public final FormTextView storeCodeView;

  @NonNull
  public final FormTextView storeNameView;

  @NonNull
  public final TextView submitBtn;

  @NonNull
  public final TopBar topBar;

  @NonNull
  public final TextView totalAmountView;

  /**
   * Assigns each parameter to the matching field with no checks; bind is the caller that
   * guarantees none is null.
   */
  public PaymentDateDetailBinding(@NonNull LinearLayout rootView, @NonNull TextView footerView1,
      @NonNull TextView footerView2, @NonNull TextView footerView3, @NonNull TextView footerView4,
      @NonNull TextView footerView5, @NonNull TextView headerView1, @NonNull TextView headerView2,
      @NonNull TextView headerView3, @NonNull TextView headerView4, @NonNull TextView headerView5,
      @NonNull LinearLayout contentLayout, @NonNull FormTextView paymentDateLabelView,
      @NonNull DateSelectView paymentDateView, @NonNull RecyclerView recyclerView,
      @NonNull RemarkView remarkView, @NonNull FormTextView storeAddrView,
      @NonNull FormTextView storeCodeView, @NonNull FormTextView storeNameView,
      @NonNull TextView submitBtn, @NonNull TopBar topBar, @NonNull TextView totalAmountView) {
    this.rootView = rootView;
    this.footerView1 = footerView1;
    this.footerView2 = footerView2;
    this.footerView3 = footerView3;
    this.footerView4 = footerView4;
    this.footerView5 = footerView5;
    this.headerView1 = headerView1;
    this.headerView2 = headerView2;
    this.headerView3 = headerView3;
    this.headerView4 = headerView4;
    this.headerView5 = headerView5;
    this.contentLayout = contentLayout;
    this.paymentDateLabelView = paymentDateLabelView;
    this.paymentDateView = paymentDateView;
    this.recyclerView = recyclerView;
    this.remarkView = remarkView;
    this.storeAddrView = storeAddrView;
    this.storeCodeView = storeCodeView;
    this.storeNameView = storeNameView;
    this.submitBtn = submitBtn;
    this.topBar = topBar;
    this.totalAmountView = totalAmountView;
  }

  /**
   * The LinearLayout return type narrows the interface's View, saving callers a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root receives no LayoutParams from a container and stays
   * detached until the caller adds it.
   */
  @NonNull
  public static PaymentDateDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentDateDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to create LayoutParams; attachToRoot is false so that inflate
    // returns the layout's own root, which bind needs, rather than the parent.
    View root = inflater.inflate(R.layout.btq_activity_paymentdate_detail, parent, false);
    // attachToParent true requires a non-null parent because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after the optional addView, so if a child is missing the exception comes
    // after the root was attached.
    return bind(root);
  }

  @NonNull
  public static PaymentDateDetailBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends the lookup.
    int id;
    // The break target lets every failed lookup jump straight to the shared error path below; id
    // keeps the last id tried, which is the missing one. Example: with all footers present but
    // headerView3 absent, the break leaves id set to R.id.headerView3.
    missingId: {
      id = R.id.footerView1;
      // The cast to the declared view type happens at this assignment, so a view of another class
      // under this id throws ClassCastException.
      TextView footerView1 = ViewBindings.findChildViewById(rootView, id);
      if (footerView1 == null) {
        break missingId;
      }

      id = R.id.footerView2;
      TextView footerView2 = ViewBindings.findChildViewById(rootView, id);
      if (footerView2 == null) {
        break missingId;
      }

      id = R.id.footerView3;
      TextView footerView3 = ViewBindings.findChildViewById(rootView, id);
      if (footerView3 == null) {
        break missingId;
      }

      id = R.id.footerView4;
      TextView footerView4 = ViewBindings.findChildViewById(rootView, id);
      if (footerView4 == null) {
        break missingId;
      }

      id = R.id.footerView5;
      TextView footerView5 = ViewBindings.findChildViewById(rootView, id);
      if (footerView5 == null) {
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

      id = R.id.headerView5;
      TextView headerView5 = ViewBindings.findChildViewById(rootView, id);
      if (headerView5 == null) {
        break missingId;
      }

      // No lookup here, so this step cannot fail the block; a non-LinearLayout root throws
      // ClassCastException at this cast.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.paymentDateLabelView;
      FormTextView paymentDateLabelView = ViewBindings.findChildViewById(rootView, id);
      if (paymentDateLabelView == null) {
        break missingId;
      }

      id = R.id.paymentDateView;
      DateSelectView paymentDateView = ViewBindings.findChildViewById(rootView, id);
      if (paymentDateView == null) {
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

      id = R.id.storeAddrView;
      FormTextView storeAddrView = ViewBindings.findChildViewById(rootView, id);
      if (storeAddrView == null) {
        break missingId;
      }

      id = R.id.storeCodeView;
      FormTextView storeCodeView = ViewBindings.findChildViewById(rootView, id);
      if (storeCodeView == null) {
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
      TextView totalAmountView = ViewBindings.findChildViewById(rootView, id);
      if (totalAmountView == null) {
        break missingId;
      }

      // Only reached after all lookups succeeded; argument order must match the constructor, where
      // adjacent TextView parameters could be swapped without a compile error.
      return new PaymentDateDetailBinding((LinearLayout) rootView, footerView1, footerView2,
          footerView3, footerView4, footerView5, headerView1, headerView2, headerView3, headerView4,
          headerView5, contentLayout, paymentDateLabelView, paymentDateView, recyclerView,
          remarkView, storeAddrView, storeCodeView, storeNameView, submitBtn, topBar,
          totalAmountView);
    }
    // Resolves the numeric id to its package:type/entry name so the message names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding is returned; the exception ends the call.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
