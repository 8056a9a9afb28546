/*
 * Gives typed, final references to the views of one layout resource. inflate builds the tree,
 * attaches it to a parent only when asked, and passes the root to bind. bind looks up ten children
 * by id in a fixed order and throws on the first one it cannot find. The root is cast to
 * LinearLayout and stored both as rootView and as containerLayout; the constructor only stores the
 * twelve references.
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
import com.lorsavio.lib.component.view.FormRefreshView;
import com.lorsavio.lib.component.view.FormTextView;
import com.lorsavio.lib.component.view.LocateFrameView;
import com.lorsavio.lib.component.view.RemarkView;
import com.lorsavio.lib.component.view.TopBar;

public final class OrderConfirmReceiveBinding implements ViewBinding {
    /**
     * Same object as containerLayout, since bind supplies the root for both; getRoot returns it.
     */
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final FormTextView amountView;

    @NonNull
    public final View dividerView;

    @NonNull
    public final LocateFrameView locateView;

    @NonNull
    public final FormTextView orderNoView;

    /**
     * Never found by id. It is the root itself, not a child, so it changes together with rootView.
     */
    @NonNull
    public final LinearLayout containerLayout;

    @NonNull
    public final RemarkView remarkView;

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

    /**
     * Takes twelve views by position, with no checks. Four parameters are FormTextView, so
     * swapping two of them still compiles but puts the wrong views in those fields.
     */
    public OrderConfirmReceiveBinding(@NonNull LinearLayout rootView,
            @NonNull FormTextView amountView, @NonNull View dividerView,
            @NonNull LocateFrameView locateView, @NonNull FormTextView orderNoView,
            @NonNull LinearLayout containerLayout,
            @NonNull RemarkView remarkView, @NonNull FormRefreshView statusLayout,
            @NonNull FormTextView storeAddrView, @NonNull FormTextView storeNameView,
            @NonNull TextView submitBtn, @NonNull TopBar topBar) {
        this.rootView = rootView;
        this.amountView = amountView;
        this.dividerView = dividerView;
        this.locateView = locateView;
        this.orderNoView = orderNoView;
        this.containerLayout = containerLayout;
        this.remarkView = remarkView;
        this.statusLayout = statusLayout;
        this.storeAddrView = storeAddrView;
        this.storeNameView = storeNameView;
        this.submitBtn = submitBtn;
        this.topBar = topBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static OrderConfirmReceiveBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attachment, so the root is built without a container's layout
        // parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OrderConfirmReceiveBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false, so the inflated root itself is returned and bound. A true
        // attachToParent needs a non-null parent, because the root is then added to it directly.
        View root = inflater.inflate(R.layout.btq_activity_order_confirm_receive, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static OrderConfirmReceiveBinding bind(@NonNull View rootView) {
        // id keeps the last looked-up view id so a missing view can be reported by name.
        int id;
        // Each step records its id before searching, so a break leaves id naming the absent view,
        // and only the first failure is reported. For example, with remarkView and topBar both
        // absent, the message names remarkView, which is checked fifth.
        missingId: {
            id = R.id.amountView;
            // The generic lookup casts the found view to FormTextView at assignment. A view of
            // another class under this id throws ClassCastException rather than the missing-view
            // error.
            FormTextView amountView = ViewBindings.findChildViewById(rootView, id);
            if (amountView == null) {
                break missingId;
            }

            id = R.id.dividerView;
            View dividerView = ViewBindings.findChildViewById(rootView, id);
            if (dividerView == null) {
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

            // This step sets no id. A root that is not a LinearLayout throws ClassCastException
            // here, before the remaining lookups run.
            LinearLayout containerLayout = (LinearLayout) rootView;

            id = R.id.remarkView;
            RemarkView remarkView = ViewBindings.findChildViewById(rootView, id);
            if (remarkView == null) {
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

            // The repeated root cast cannot fail once the containerLayout step has passed.
            return new OrderConfirmReceiveBinding((LinearLayout) rootView, amountView, dividerView,
                    locateView, orderNoView, containerLayout, remarkView, statusLayout, storeAddrView,
                    storeNameView, submitBtn, topBar);
        }
        // Reached only through a break. getResourceName turns id into a full resource name, so the
        // message ends in a readable entry such as id/remarkView.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
