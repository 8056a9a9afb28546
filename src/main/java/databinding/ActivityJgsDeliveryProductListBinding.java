/*
 * Holds typed references to the eleven views of activity_jgs_delivery_product_list, resolved
 * through the brivolio module's R: a top bar, a submit button, a scroll view, an order number
 * text, a photo view, two LinearLayout views, an arrow image and two list views. inflate builds
 * the tree from that layout and hands it to bind. bind resolves the ten child ids in field order
 * and only then calls the constructor. To add a view to the holder, change four things together: a
 * field, a constructor parameter, a lookup in bind and an argument in the final call.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorsavio.brivolio.R;
import com.lorsavio.lib.component.view.ImageOperateView;
import com.lorsavio.lib.component.view.LinearLayoutListView;
import com.lorsavio.lib.component.view.TopBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View holder for activity_jgs_delivery_product_list.
 */
public final class ActivityJgsDeliveryProductListBinding implements ViewBinding {
    public final LinearLayout root;
    public final TopBar topBar;
    public final Button submitButton;
    public final ScrollView scrollView;
    public final TextView orderNoText;
    public final ImageOperateView photoView;
    /**
     * Like giftLayout, this LinearLayout is found by id below the root; root, by contrast, is the
     * rootView argument itself.
     */
    public final LinearLayout productExpandView;
    public final ImageView arrowView;
    public final LinearLayoutListView productListView;
    public final LinearLayout giftLayout;
    public final LinearLayoutListView giftListView;

    /**
     * Stores its arguments without checks; only bind guarantees that every field is non-null.
     */
    public ActivityJgsDeliveryProductListBinding(LinearLayout root, TopBar topBar, Button submitButton, ScrollView scrollView, TextView orderNoText, ImageOperateView photoView, LinearLayout productExpandView, ImageView arrowView, LinearLayoutListView productListView, LinearLayout giftLayout, LinearLayoutListView giftListView) {
        this.root = root;
        this.topBar = topBar;
        this.submitButton = submitButton;
        this.scrollView = scrollView;
        this.orderNoText = orderNoText;
        this.photoView = photoView;
        this.productExpandView = productExpandView;
        this.arrowView = arrowView;
        this.productListView = productListView;
        this.giftLayout = giftLayout;
        this.giftListView = giftListView;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * The first id that the layout lacks is named in the NullPointerException.
     */
    public static ActivityJgsDeliveryProductListBinding bind(View rootView) {
        // findChildViewById looks only below rootView, so an id placed on the root view itself is
        // not found.
        TopBar topBar = ViewBindings.findChildViewById(rootView, R.id.topBar);
        if (topBar == null) {
            throw missing(rootView, R.id.topBar);
        }
        Button submitButton = ViewBindings.findChildViewById(rootView, R.id.submitButton);
        if (submitButton == null) {
            throw missing(rootView, R.id.submitButton);
        }
        ScrollView scrollView = ViewBindings.findChildViewById(rootView, R.id.scrollView);
        if (scrollView == null) {
            throw missing(rootView, R.id.scrollView);
        }
        TextView orderNoText = ViewBindings.findChildViewById(rootView, R.id.orderNoText);
        if (orderNoText == null) {
            throw missing(rootView, R.id.orderNoText);
        }
        ImageOperateView photoView = ViewBindings.findChildViewById(rootView, R.id.photoView);
        if (photoView == null) {
            throw missing(rootView, R.id.photoView);
        }
        LinearLayout productExpandView = ViewBindings.findChildViewById(rootView, R.id.productExpandView);
        if (productExpandView == null) {
            throw missing(rootView, R.id.productExpandView);
        }
        ImageView arrowView = ViewBindings.findChildViewById(rootView, R.id.arrowView);
        if (arrowView == null) {
            throw missing(rootView, R.id.arrowView);
        }
        LinearLayoutListView productListView = ViewBindings.findChildViewById(rootView, R.id.productListView);
        if (productListView == null) {
            throw missing(rootView, R.id.productListView);
        }
        // If a layout lacked both giftLayout and giftListView, this check fails first and the
        // message names giftLayout alone.
        LinearLayout giftLayout = ViewBindings.findChildViewById(rootView, R.id.giftLayout);
        if (giftLayout == null) {
            throw missing(rootView, R.id.giftLayout);
        }
        LinearLayoutListView giftListView = ViewBindings.findChildViewById(rootView, R.id.giftListView);
        if (giftListView == null) {
            throw missing(rootView, R.id.giftListView);
        }
        // The cast requires a LinearLayout root; any other type throws ClassCastException, but
        // only after all ten lookups have passed.
        return new ActivityJgsDeliveryProductListBinding((LinearLayout) rootView, topBar, submitButton, scrollView, orderNoText, photoView, productExpandView, arrowView, productListView, giftLayout, giftListView);
    }

    static NullPointerException missing(View rootView, int id) {
        // getResourceName gives the id's package:id/name form for the message; bind throws what
        // this returns.
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }

    public static ActivityJgsDeliveryProductListBinding inflate(LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes give no LayoutParams, and nothing is
        // attached.
        return inflate(inflater, null, false);
    }

    public static ActivityJgsDeliveryProductListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with false keeps the returned view as the layout root; a parent, when given,
        // only supplies LayoutParams.
        View root = inflater.inflate(R.layout.activity_jgs_delivery_product_list, parent, false);
        if (attachToParent) {
            // attachToParent true requires a non-null parent.
            parent.addView(root);
        }
        return bind(root);
    }
}
