/*
 * Holds typed references to the views of the payment-date confirmation layout, so screen code
 * reads fields instead of searching the view tree. A caller either uses inflate, which builds the
 * layout and passes its root to bind, or calls bind on a root inflated elsewhere. bind looks up
 * each child id in a fixed order and throws on the first one it cannot find, so a binding returned
 * by bind or inflate has every field set. The root has to be a LinearLayout, because bind casts it
 * to one for both rootView and contentLayout.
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
import com.lorsavio.lib.component.view.FormRefreshView;
import com.lorsavio.lib.component.view.FormTextView;
import com.lorsavio.lib.component.view.LocateFrameView;
import com.lorsavio.lib.component.view.PayTypeView;
import com.lorsavio.lib.component.view.RemarkView;
import com.lorsavio.lib.component.view.TopBar;

/**
 * Instances only hold references: every field is final and is set once by the constructor.
 */
public final class PaymentDateConfirmBinding implements ViewBinding {
  /**
   * Root of the inflated tree and the value getRoot returns; bind passes this same view again as
   * contentLayout.
   */
  @NonNull
  public final LinearLayout rootView;

  /**
   * One of three PayTypeView fields, with phonePayTypeView and remitPayTypeView, each resolved
   * from its own id rather than shared.
   */
  @NonNull
  public final PayTypeView cashPayTypeView;

  @NonNull
  public final View dividerView;

  /**
   * The five footer and five header TextViews come from ten separate ids and are kept as separate
   * fields, not as an array, so code that loops over them must list them itself.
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

  @NonNull
  public final LocateFrameView locateView;

  /**
   * Not found by id: bind assigns the root itself here, so contentLayout and rootView refer to one
   * and the same view.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final FormTextView payTypeLabelView;

  @NonNull
  public final FormTextView paymentDateLabelView;

  @NonNull
  public final DateSelectView paymentDateView;

  @NonNull
  public final PayTypeView phonePayTypeView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RemarkView remarkView;

  @NonNull
  public final PayTypeView remitPayTypeView;

  @NonNull
  public final FormRefreshView statusLayout;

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
   * Stores the given views with no null checks; only bind confirms that each one was found before
   * calling here, so a direct caller must supply real views.
   */
  public PaymentDateConfirmBinding(@NonNull LinearLayout rootView,
      @NonNull PayTypeView cashPayTypeView, @NonNull View dividerView,
      @NonNull TextView footerView1, @NonNull TextView footerView2, @NonNull TextView footerView3,
      @NonNull TextView footerView4, @NonNull TextView footerView5, @NonNull TextView headerView1,
      @NonNull TextView headerView2, @NonNull TextView headerView3, @NonNull TextView headerView4,
      @NonNull TextView headerView5, @NonNull LocateFrameView locateView,
      @NonNull LinearLayout contentLayout, @NonNull FormTextView payTypeLabelView,
      @NonNull FormTextView paymentDateLabelView, @NonNull DateSelectView paymentDateView,
      @NonNull PayTypeView phonePayTypeView, @NonNull RecyclerView recyclerView,
      @NonNull RemarkView remarkView, @NonNull PayTypeView remitPayTypeView,
      @NonNull FormRefreshView statusLayout, @NonNull FormTextView storeAddrView,
      @NonNull FormTextView storeCodeView, @NonNull FormTextView storeNameView,
      @NonNull TextView submitBtn, @NonNull TopBar topBar, @NonNull TextView totalAmountView) {
    this.rootView = rootView;
    this.cashPayTypeView = cashPayTypeView;
    this.dividerView = dividerView;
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
    this.locateView = locateView;
    this.contentLayout = contentLayout;
    this.payTypeLabelView = payTypeLabelView;
    this.paymentDateLabelView = paymentDateLabelView;
    this.paymentDateView = paymentDateView;
    this.phonePayTypeView = phonePayTypeView;
    this.recyclerView = recyclerView;
    this.remarkView = remarkView;
    this.remitPayTypeView = remitPayTypeView;
    this.statusLayout = statusLayout;
    this.storeAddrView = storeAddrView;
    this.storeCodeView = storeCodeView;
    this.storeNameView = storeNameView;
    this.submitBtn = submitBtn;
    this.topBar = topBar;
    this.totalAmountView = totalAmountView;
  }

  /**
   * Returns rootView typed as LinearLayout, narrower than the View that the ViewBinding interface
   * declares, so callers can use LinearLayout methods without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent the root gets no LayoutParams from a container and is left detached; the caller
   * decides where to add it.
   */
  @NonNull
  public static PaymentDateConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentDateConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the parent produce LayoutParams for the root
    // while returning the inflated root itself; with true, inflate would return the parent and
    // bind would search the wrong view.
    View root = inflater.inflate(R.layout.btq_activity_paymentdate_confirm, parent, false);
    // Attaching is done here, after inflation; attachToParent true needs a non-null parent, since
    // addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so a missing child throws with the root already added to the
    // parent.
    return bind(root);
  }

  /**
   * Works on any root whose tree holds these ids, whether inflated here or elsewhere, and builds a
   * new binding on each call.
   */
  @NonNull
  public static PaymentDateConfirmBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends the lookup.
    int id;
    // id always holds the id being looked up, so when a break leaves this block it names the child
    // that was absent. Example: if cashPayTypeView and dividerView are found but footerView1 is
    // not, id is R.id.footerView1 at the break and no later lookup runs.
    missingId: {
      id = R.id.cashPayTypeView;
      // The generic result is cast to the declared type at this assignment, so a view that has the
      // id but a different class fails with ClassCastException here rather than returning null.
      PayTypeView cashPayTypeView = ViewBindings.findChildViewById(rootView, id);
      if (cashPayTypeView == null) {
        break missingId;
      }

      id = R.id.dividerView;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.footerView1;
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

      id = R.id.locateView;
      LocateFrameView locateView = ViewBindings.findChildViewById(rootView, id);
      if (locateView == null) {
        break missingId;
      }

      // contentLayout reuses the root instead of searching an id, so this step cannot break the
      // block; a root that is not a LinearLayout throws ClassCastException at this cast.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.payTypeLabelView;
      FormTextView payTypeLabelView = ViewBindings.findChildViewById(rootView, id);
      if (payTypeLabelView == null) {
        break missingId;
      }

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

      id = R.id.phonePayTypeView;
      PayTypeView phonePayTypeView = ViewBindings.findChildViewById(rootView, id);
      if (phonePayTypeView == null) {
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

      id = R.id.remitPayTypeView;
      PayTypeView remitPayTypeView = ViewBindings.findChildViewById(rootView, id);
      if (remitPayTypeView == null) {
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

      // Reached only when every lookup returned non-null; the arguments must follow the
      // constructor's parameter order, since several neighbouring parameters share a type and a
      // swap would still compile.
      return new PaymentDateConfirmBinding((LinearLayout) rootView, cashPayTypeView, dividerView,
          footerView1, footerView2, footerView3, footerView4, footerView5, headerView1, headerView2,
          headerView3, headerView4, headerView5, locateView, contentLayout, payTypeLabelView,
          paymentDateLabelView, paymentDateView, phonePayTypeView, recyclerView, remarkView,
          remitPayTypeView, statusLayout, storeAddrView, storeCodeView, storeNameView, submitBtn,
          topBar, totalAmountView);
    }
    // getResourceName turns the numeric id into its package:type/entry name, for example ending in
    // id/footerView1, so the message names the missing view instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull return promise; callers never receive
    // a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
