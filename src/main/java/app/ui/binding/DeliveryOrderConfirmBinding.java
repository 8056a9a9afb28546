/*
 * Binds the views of the delivery_order_confirm layout to typed fields. bind looks up each
 * required child by its id, checking them in a fixed order and stopping at the first one absent,
 * then casts the given root to LinearLayout. inflate creates the layout, optionally adds it to a
 * parent, and hands the new root to bind. The constructor stores whatever it is given, so bind is
 * the path that guarantees every field is non-null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorsavio.brivolio.R;
import com.lorsavio.lib.component.view.FormEditTextView;
import com.lorsavio.lib.component.view.ImageOperateView;
import com.lorsavio.lib.component.view.LabelIconView;
import com.lorsavio.lib.component.view.LocateFrameView;
import com.lorsavio.lib.component.view.TopBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View holder for delivery_order_confirm.
 */
public final class DeliveryOrderConfirmBinding implements ViewBinding {
    /**
     * The view passed to bind, which getRoot returns; the layout's root must be a LinearLayout for
     * the cast in bind to succeed.
     */
    public final LinearLayout root;
    public final TopBar topBar;
    public final LabelIconView confirmBtn;
    public final ScrollView scrollView;
    public final TextView orderNumView;
    public final TextView inventoryNumView;
    public final TextView storeNameView;
    public final TextView storeAddrView;
    public final TextView amountView;
    public final LocateFrameView locationView;
    public final ImageOperateView photoView;
    public final FormEditTextView remarkView;

    /**
     * Takes the views as they are, with no null or type checks; callers outside bind must supply a
     * matching set themselves.
     */
    public DeliveryOrderConfirmBinding(LinearLayout root, TopBar topBar, LabelIconView confirmBtn, ScrollView scrollView, TextView orderNumView, TextView inventoryNumView, TextView storeNameView, TextView storeAddrView, TextView amountView, LocateFrameView locationView, ImageOperateView photoView, FormEditTextView remarkView) {
        this.root = root;
        this.topBar = topBar;
        this.confirmBtn = confirmBtn;
        this.scrollView = scrollView;
        this.orderNumView = orderNumView;
        this.inventoryNumView = inventoryNumView;
        this.storeNameView = storeNameView;
        this.storeAddrView = storeAddrView;
        this.amountView = amountView;
        this.locationView = locationView;
        this.photoView = photoView;
        this.remarkView = remarkView;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * The first id that the layout lacks is named in the NullPointerException.
     */
    public static DeliveryOrderConfirmBinding bind(View rootView) {
        // findChildViewById searches the views under rootView by id and returns null when none
        // matches; the order of these checks decides which id the exception names when several are
        // absent.
        TopBar topBar = ViewBindings.findChildViewById(rootView, R.id.topBar);
        if (topBar == null) {
            throw missing(rootView, R.id.topBar);
        }
        LabelIconView confirmBtn = ViewBindings.findChildViewById(rootView, R.id.confirmBtn);
        if (confirmBtn == null) {
            throw missing(rootView, R.id.confirmBtn);
        }
        ScrollView scrollView = ViewBindings.findChildViewById(rootView, R.id.scrollView);
        if (scrollView == null) {
            throw missing(rootView, R.id.scrollView);
        }
        TextView orderNumView = ViewBindings.findChildViewById(rootView, R.id.orderNumView);
        if (orderNumView == null) {
            throw missing(rootView, R.id.orderNumView);
        }
        TextView inventoryNumView = ViewBindings.findChildViewById(rootView, R.id.inventoryNumView);
        if (inventoryNumView == null) {
            throw missing(rootView, R.id.inventoryNumView);
        }
        TextView storeNameView = ViewBindings.findChildViewById(rootView, R.id.storeNameView);
        if (storeNameView == null) {
            throw missing(rootView, R.id.storeNameView);
        }
        TextView storeAddrView = ViewBindings.findChildViewById(rootView, R.id.storeAddrView);
        if (storeAddrView == null) {
            throw missing(rootView, R.id.storeAddrView);
        }
        TextView amountView = ViewBindings.findChildViewById(rootView, R.id.amountView);
        if (amountView == null) {
            throw missing(rootView, R.id.amountView);
        }
        // The match is cast to the declared type at this assignment, so a view with this id but
        // another class fails with ClassCastException here rather than at the null check.
        LocateFrameView locationView = ViewBindings.findChildViewById(rootView, R.id.locationView);
        if (locationView == null) {
            throw missing(rootView, R.id.locationView);
        }
        ImageOperateView photoView = ViewBindings.findChildViewById(rootView, R.id.photoView);
        if (photoView == null) {
            throw missing(rootView, R.id.photoView);
        }
        FormEditTextView remarkView = ViewBindings.findChildViewById(rootView, R.id.remarkView);
        if (remarkView == null) {
            throw missing(rootView, R.id.remarkView);
        }
        // The cast runs only after every child was found; a root that is not a LinearLayout fails
        // here with ClassCastException.
        return new DeliveryOrderConfirmBinding((LinearLayout) rootView, topBar, confirmBtn, scrollView, orderNumView, inventoryNumView, storeNameView, storeAddrView, amountView, locationView, photoView, remarkView);
    }

    /**
     * Builds the exception rather than throwing it, so each caller can write throw missing(...);
     * the message carries the id's full resource name from getResourceName.
     */
    static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }

    public static DeliveryOrderConfirmBinding inflate(LayoutInflater inflater) {
        // With no parent, layout attributes of the root that depend on a parent are not applied at
        // inflation.
        return inflate(inflater, null, false);
    }

    public static DeliveryOrderConfirmBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always inflates unattached so the returned view is the layout's root, not the parent,
        // and attaching is then done by hand; attachToParent true with a null parent throws
        // NullPointerException at addView.
        View root = inflater.inflate(R.layout.delivery_order_confirm, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
