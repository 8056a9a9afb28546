/*
 * Gives typed, final references to the views of one layout resource. inflate builds the tree from
 * that resource, attaches it to a parent only when asked, and passes the root to bind. bind looks
 * up 28 children by id in a fixed order and throws on the first one it cannot find. It also casts
 * the root to LinearLayout and uses that same object as containerLayout, then hands all 30
 * references to the constructor, which only stores them.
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
import com.lorsavio.lib.component.view.FormRefreshView;
import com.lorsavio.lib.component.view.FormTextView;
import com.lorsavio.lib.component.view.LocateFrameView;
import com.lorsavio.lib.component.view.PayTypeView;
import com.lorsavio.lib.component.view.RemarkView;
import com.lorsavio.lib.component.view.TopBar;

public final class BtqActivityOrderConfirmMoneyBinding implements ViewBinding {
    /**
     * Holds the root passed to bind, and getRoot returns it. bind also passes this same object as
     * containerLayout, so the two fields are one view and a change through either applies to the
     * whole bound tree.
     */
    @NonNull
    public final LinearLayout rootView;

    /**
     * cashPayTypeView, phonePayTypeView and remitPayTypeView share the PayTypeView class, but each
     * is found by its own id, and bind fails unless all three exist.
     */
    @NonNull
    public final PayTypeView cashPayTypeView;

    @NonNull
    public final FormTextView discountAmountView;

    @NonNull
    public final View dividerView;

    /**
     * headerView1 to headerView4 are four separate TextView lookups, checked in numeric order, and
     * an absent one is reported by its own id.
     */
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
    public final FormTextView oldTotalAmountView;

    @NonNull
    public final FormTextView orderNoView;

    /**
     * Never looked up by id. bind casts the root into this field, so it is not a child of rootView
     * but the very same reference.
     */
    @NonNull
    public final LinearLayout containerLayout;

    @NonNull
    public final FormTextView payTypeLabelView;

    @NonNull
    public final LinearLayout payTypeLayout;

    @NonNull
    public final PayTypeView phonePayTypeView;

    @NonNull
    public final FormTextView productLabelView;

    @NonNull
    public final TextView receiveAmountView;

    /**
     * Only located here. This class sets no adapter or layout manager on it, so that setup is left
     * to code using the binding.
     */
    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final RemarkView remarkView;

    @NonNull
    public final PayTypeView remitPayTypeView;

    @NonNull
    public final FormTextView returnAmountView;

    @NonNull
    public final TextView returnOrderLabelView;

    @NonNull
    public final LinearLayout returnOrderLayout;

    @NonNull
    public final FormTextView returnOrderNoView;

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
     * Takes 30 views by position. Ten parameters are FormTextView, seven are TextView and three
     * are PayTypeView, so swapping two arguments of the same type still compiles and puts the
     * wrong view in a field. Nothing is checked here; the fields are sure to be non-null only for
     * objects built by bind.
     */
    public BtqActivityOrderConfirmMoneyBinding(@NonNull LinearLayout rootView,
            @NonNull PayTypeView cashPayTypeView, @NonNull FormTextView discountAmountView,
            @NonNull View dividerView, @NonNull TextView headerView1,
            @NonNull TextView headerView2, @NonNull TextView headerView3,
            @NonNull TextView headerView4, @NonNull LocateFrameView locateView,
            @NonNull FormTextView oldTotalAmountView, @NonNull FormTextView orderNoView,
            @NonNull LinearLayout containerLayout, @NonNull FormTextView payTypeLabelView,
            @NonNull LinearLayout payTypeLayout, @NonNull PayTypeView phonePayTypeView,
            @NonNull FormTextView productLabelView, @NonNull TextView receiveAmountView,
            @NonNull RecyclerView recyclerView, @NonNull RemarkView remarkView,
            @NonNull PayTypeView remitPayTypeView, @NonNull FormTextView returnAmountView,
            @NonNull TextView returnOrderLabelView, @NonNull LinearLayout returnOrderLayout,
            @NonNull FormTextView returnOrderNoView, @NonNull FormRefreshView statusLayout,
            @NonNull FormTextView storeAddrView, @NonNull FormTextView storeNameView,
            @NonNull TextView submitBtn, @NonNull TopBar topBar,
            @NonNull FormTextView totalAmountView) {
        // Each field is final, so a binding's references cannot change after construction.
        this.rootView = rootView;
        this.cashPayTypeView = cashPayTypeView;
        this.discountAmountView = discountAmountView;
        this.dividerView = dividerView;
        this.headerView1 = headerView1;
        this.headerView2 = headerView2;
        this.headerView3 = headerView3;
        this.headerView4 = headerView4;
        this.locateView = locateView;
        this.oldTotalAmountView = oldTotalAmountView;
        this.orderNoView = orderNoView;
        this.containerLayout = containerLayout;
        this.payTypeLabelView = payTypeLabelView;
        this.payTypeLayout = payTypeLayout;
        this.phonePayTypeView = phonePayTypeView;
        this.productLabelView = productLabelView;
        this.receiveAmountView = receiveAmountView;
        this.recyclerView = recyclerView;
        this.remarkView = remarkView;
        this.remitPayTypeView = remitPayTypeView;
        this.returnAmountView = returnAmountView;
        this.returnOrderLabelView = returnOrderLabelView;
        this.returnOrderLayout = returnOrderLayout;
        this.returnOrderNoView = returnOrderNoView;
        this.statusLayout = statusLayout;
        this.storeAddrView = storeAddrView;
        this.storeNameView = storeNameView;
        this.submitBtn = submitBtn;
        this.topBar = topBar;
        this.totalAmountView = totalAmountView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Declared to return LinearLayout rather than View, so callers get the root, which is also
        // containerLayout, without a cast.
        return rootView;
    }

    @NonNull
    public static BtqActivityOrderConfirmMoneyBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment, so the root gets no layout parameters from a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BtqActivityOrderConfirmMoneyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, the parent only shapes the layout parameters, and the inflated
        // root, not the parent, is what gets bound. When attachToParent is true the parent must be
        // non-null, since the root is added to it by hand.
        View root = inflater.inflate(R.layout.btq_activity_order_confirm_money, parent, false);
        if (attachToParent) {
            // The single-argument addView places the root after any children the parent already
            // has.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BtqActivityOrderConfirmMoneyBinding bind(@NonNull View rootView) {
        // id keeps the last looked-up view id so a missing view can be reported by name.
        int id;
        // Every lookup first writes its id, so on a break id names the absent view. Lookups stop
        // at the first failure: if both dividerView and totalAmountView are absent, only
        // dividerView is reported, because it is checked third and totalAmountView last.
        missingId: {
            id = R.id.cashPayTypeView;
            // findChildViewById is generic, so the view under each id is cast to the declared
            // local type at assignment. A view of another class under that id throws
            // ClassCastException instead of reaching the missing-view message.
            PayTypeView cashPayTypeView = ViewBindings.findChildViewById(rootView, id);
            if (cashPayTypeView == null) {
                break missingId;
            }

            id = R.id.discountAmountView;
            FormTextView discountAmountView = ViewBindings.findChildViewById(rootView, id);
            if (discountAmountView == null) {
                break missingId;
            }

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

            id = R.id.oldTotalAmountView;
            FormTextView oldTotalAmountView = ViewBindings.findChildViewById(rootView, id);
            if (oldTotalAmountView == null) {
                break missingId;
            }

            id = R.id.orderNoView;
            FormTextView orderNoView = ViewBindings.findChildViewById(rootView, id);
            if (orderNoView == null) {
                break missingId;
            }

            // This step sets no id and uses the root directly. If the root is not a LinearLayout,
            // the cast throws ClassCastException here, so the lookups after it never run and no
            // missing-view message is built.
            LinearLayout containerLayout = (LinearLayout) rootView;

            id = R.id.payTypeLabelView;
            FormTextView payTypeLabelView = ViewBindings.findChildViewById(rootView, id);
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

            id = R.id.productLabelView;
            FormTextView productLabelView = ViewBindings.findChildViewById(rootView, id);
            if (productLabelView == null) {
                break missingId;
            }

            id = R.id.receiveAmountView;
            TextView receiveAmountView = ViewBindings.findChildViewById(rootView, id);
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

            id = R.id.remitPayTypeView;
            PayTypeView remitPayTypeView = ViewBindings.findChildViewById(rootView, id);
            if (remitPayTypeView == null) {
                break missingId;
            }

            id = R.id.returnAmountView;
            FormTextView returnAmountView = ViewBindings.findChildViewById(rootView, id);
            if (returnAmountView == null) {
                break missingId;
            }

            id = R.id.returnOrderLabelView;
            TextView returnOrderLabelView = ViewBindings.findChildViewById(rootView, id);
            if (returnOrderLabelView == null) {
                break missingId;
            }

            id = R.id.returnOrderLayout;
            LinearLayout returnOrderLayout = ViewBindings.findChildViewById(rootView, id);
            if (returnOrderLayout == null) {
                break missingId;
            }

            id = R.id.returnOrderNoView;
            FormTextView returnOrderNoView = ViewBindings.findChildViewById(rootView, id);
            if (returnOrderNoView == null) {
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

            // The last of the 28 lookups; reaching the return below means every required child was
            // found.
            id = R.id.totalAmountView;
            FormTextView totalAmountView = ViewBindings.findChildViewById(rootView, id);
            if (totalAmountView == null) {
                break missingId;
            }

            // The root cast here repeats the one already done for containerLayout, so it cannot
            // fail at this point. The arguments must follow the constructor's parameter order
            // exactly.
            return new BtqActivityOrderConfirmMoneyBinding((LinearLayout) rootView, cashPayTypeView,
                    discountAmountView, dividerView, headerView1, headerView2, headerView3,
                    headerView4, locateView, oldTotalAmountView, orderNoView, containerLayout,
                    payTypeLabelView, payTypeLayout, phonePayTypeView, productLabelView,
                    receiveAmountView, recyclerView, remarkView, remitPayTypeView,
                    returnAmountView, returnOrderLabelView, returnOrderLayout, returnOrderNoView,
                    statusLayout, storeAddrView, storeNameView, submitBtn, topBar, totalAmountView);
        }
        // Reached only through a break. getResourceName gives the full resource name for id, so a
        // failure at the third lookup produces a message ending in id/dividerView.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
