/*
 * Holds typed references to the views of the store-select row layout: a checkable image, four text
 * views and an arrow image, all under a LinearLayout root. inflate builds the layout and passes it
 * to bind. bind looks up each child by id, fails at the first one that is absent, and wraps the
 * results in an instance whose fields never change and whose getRoot returns the root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsavio.lib.core.R;
import com.lorsavio.lib.component.view.CheckableImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View holder for item_store_select.
 */
public final class ItemStoreBinding implements ViewBinding {
    /**
     * The inflated layout itself. bind casts the view it is given to LinearLayout, so a layout
     * with any other root type fails with ClassCastException.
     */
    public final LinearLayout root;
    public final CheckableImageView checkbox;
    public final TextView nameText;
    public final TextView addressText;
    public final TextView distanceText;
    public final TextView storeTypeText;
    public final ImageView arrow;

    public ItemStoreBinding(LinearLayout root, CheckableImageView checkbox, TextView nameText, TextView addressText, TextView distanceText, TextView storeTypeText, ImageView arrow) {
        this.root = root;
        this.checkbox = checkbox;
        this.nameText = nameText;
        this.addressText = addressText;
        this.distanceText = distanceText;
        this.storeTypeText = storeTypeText;
        this.arrow = arrow;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * The first id that the layout lacks is named in the NullPointerException.
     */
    public static ItemStoreBinding bind(View rootView) {
        // Lookups run in field order and stop at the first null, so a layout that lacks both
        // checkbox and arrow reports only checkbox.
        CheckableImageView checkbox = ViewBindings.findChildViewById(rootView, R.id.checkbox);
        if (checkbox == null) {
            throw missing(rootView, R.id.checkbox);
        }
        TextView nameText = ViewBindings.findChildViewById(rootView, R.id.nameText);
        if (nameText == null) {
            throw missing(rootView, R.id.nameText);
        }
        TextView addressText = ViewBindings.findChildViewById(rootView, R.id.addressText);
        if (addressText == null) {
            throw missing(rootView, R.id.addressText);
        }
        TextView distanceText = ViewBindings.findChildViewById(rootView, R.id.distanceText);
        if (distanceText == null) {
            throw missing(rootView, R.id.distanceText);
        }
        TextView storeTypeText = ViewBindings.findChildViewById(rootView, R.id.storeTypeText);
        if (storeTypeText == null) {
            throw missing(rootView, R.id.storeTypeText);
        }
        ImageView arrow = ViewBindings.findChildViewById(rootView, R.id.arrow);
        if (arrow == null) {
            throw missing(rootView, R.id.arrow);
        }
        return new ItemStoreBinding((LinearLayout) rootView, checkbox, nameText, addressText, distanceText, storeTypeText, arrow);
    }

    static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }

    public static ItemStoreBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemStoreBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater is never asked to attach, because it would then return the parent instead
        // of the new row. Passing the parent still lets it build layout params for the row.
        View root = inflater.inflate(R.layout.item_store_select, parent, false);
        // When attachToParent is true, parent must not be null.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
