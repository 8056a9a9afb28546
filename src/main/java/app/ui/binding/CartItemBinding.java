/*
 * Holds the views of the cart_item layout: a segment label, a product block with a checkable
 * select icon and two SkuItemView rows, and extra, order and remark sections with their text.
 * inflate builds the layout and passes it to bind, which finds all eleven child ids in field order
 * and throws at the first one absent. The constructor stores them once in final fields, so a
 * binding keeps pointing at the views it was built from.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.view.SkuItemView;
import com.lorsavio.lib.component.view.CheckableImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View holder for cart_item.
 */
public final class CartItemBinding implements ViewBinding {
    /**
     * The inflated row itself; bind casts rootView to LinearLayout, so the layout's top element
     * must be one.
     */
    public final LinearLayout root;
    public final TextView panelSegment;
    public final LinearLayout panelProductLayout;
    public final CheckableImageView panelSelecticon;
    public final SkuItemView panelItem;
    public final SkuItemView skuItemView;
    public final LinearLayout extraLayout;
    public final LinearLayout perOrderLayout;
    public final TextView preOrderNameView;
    public final TextView preOrderRemainView;
    public final LinearLayout remarkLayout;
    public final TextView remarkView;

    /**
     * Stores the given views without checking any of them for null; only bind does those checks.
     */
    public CartItemBinding(LinearLayout root, TextView panelSegment, LinearLayout panelProductLayout, CheckableImageView panelSelecticon, SkuItemView panelItem, SkuItemView skuItemView, LinearLayout extraLayout, LinearLayout perOrderLayout, TextView preOrderNameView, TextView preOrderRemainView, LinearLayout remarkLayout, TextView remarkView) {
        this.root = root;
        this.panelSegment = panelSegment;
        this.panelProductLayout = panelProductLayout;
        this.panelSelecticon = panelSelecticon;
        this.panelItem = panelItem;
        this.skuItemView = skuItemView;
        this.extraLayout = extraLayout;
        this.perOrderLayout = perOrderLayout;
        this.preOrderNameView = preOrderNameView;
        this.preOrderRemainView = preOrderRemainView;
        this.remarkLayout = remarkLayout;
        this.remarkView = remarkView;
    }

    @Override
    public LinearLayout getRoot() {
        // Returns the LinearLayout type, narrower than ViewBinding's View, so callers need no
        // cast.
        return root;
    }

    /**
     * The first id that the layout lacks is named in the NullPointerException.
     */
    public static CartItemBinding bind(View rootView) {
        // Lookups follow the field order and search under rootView; a layout lacking both
        // panelItem and remarkView fails naming panelItem, and nothing after it is looked up.
        TextView panelSegment = ViewBindings.findChildViewById(rootView, R.id.panelSegment);
        if (panelSegment == null) {
            throw missing(rootView, R.id.panelSegment);
        }
        LinearLayout panelProductLayout = ViewBindings.findChildViewById(rootView, R.id.panelProductLayout);
        if (panelProductLayout == null) {
            throw missing(rootView, R.id.panelProductLayout);
        }
        CheckableImageView panelSelecticon = ViewBindings.findChildViewById(rootView, R.id.panelSelecticon);
        if (panelSelecticon == null) {
            throw missing(rootView, R.id.panelSelecticon);
        }
        // panelItem and skuItemView are both SkuItemView and each is required under its own id.
        SkuItemView panelItem = ViewBindings.findChildViewById(rootView, R.id.panelItem);
        if (panelItem == null) {
            throw missing(rootView, R.id.panelItem);
        }
        SkuItemView skuItemView = ViewBindings.findChildViewById(rootView, R.id.skuItemView);
        if (skuItemView == null) {
            throw missing(rootView, R.id.skuItemView);
        }
        LinearLayout extraLayout = ViewBindings.findChildViewById(rootView, R.id.extraLayout);
        if (extraLayout == null) {
            throw missing(rootView, R.id.extraLayout);
        }
        LinearLayout perOrderLayout = ViewBindings.findChildViewById(rootView, R.id.perOrderLayout);
        if (perOrderLayout == null) {
            throw missing(rootView, R.id.perOrderLayout);
        }
        TextView preOrderNameView = ViewBindings.findChildViewById(rootView, R.id.preOrderNameView);
        if (preOrderNameView == null) {
            throw missing(rootView, R.id.preOrderNameView);
        }
        TextView preOrderRemainView = ViewBindings.findChildViewById(rootView, R.id.preOrderRemainView);
        if (preOrderRemainView == null) {
            throw missing(rootView, R.id.preOrderRemainView);
        }
        LinearLayout remarkLayout = ViewBindings.findChildViewById(rootView, R.id.remarkLayout);
        if (remarkLayout == null) {
            throw missing(rootView, R.id.remarkLayout);
        }
        TextView remarkView = ViewBindings.findChildViewById(rootView, R.id.remarkView);
        if (remarkView == null) {
            throw missing(rootView, R.id.remarkView);
        }
        // Reached only when all eleven lookups found a view, so every field of the result is
        // non-null.
        return new CartItemBinding((LinearLayout) rootView, panelSegment, panelProductLayout, panelSelecticon, panelItem, skuItemView, extraLayout, perOrderLayout, preOrderNameView, preOrderRemainView, remarkLayout, remarkView);
    }

    /**
     * Returns the exception for bind to throw; getResourceName gives the id's full resource name
     * for the message.
     */
    static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }

    public static CartItemBinding inflate(LayoutInflater inflater) {
        // parent is null here, so the inflater does not apply the root's layout params from the
        // XML.
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true needs a non-null parent; the layout is inflated unattached so that its
     * own root, not parent, is returned and bound.
     */
    public static CartItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.cart_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after addView, so a missing id throws with the row already added to parent.
        return bind(root);
    }
}
