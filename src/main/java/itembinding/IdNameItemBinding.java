/*
 * View binding for the id_name_item layout: inflate builds the layout and may add it to a parent,
 * then bind looks up the name text view and wraps it together with the root LinearLayout.
 */
package itembinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsavio.brivolio.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View holder for id_name_item.
 */
public final class IdNameItemBinding implements ViewBinding {
    public final LinearLayout root;
    public final TextView nameView;

    public IdNameItemBinding(LinearLayout root, TextView nameView) {
        this.root = root;
        this.nameView = nameView;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * The first id that the layout lacks is named in the NullPointerException.
     */
    public static IdNameItemBinding bind(View rootView) {
        TextView nameView = ViewBindings.findChildViewById(rootView, R.id.nameView);
        if (nameView == null) {
            // Fails at once, naming the resource of the absent id, instead of returning a binding
            // with a null field.
            throw missing(rootView, R.id.nameView);
        }
        // The cast requires the layout root to be a LinearLayout; any other root throws
        // ClassCastException.
        return new IdNameItemBinding((LinearLayout) rootView, nameView);
    }

    static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }

    public static IdNameItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static IdNameItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToParent false so the parent only supplies layout params; the view
        // is added by hand below, which needs a non-null parent.
        View root = inflater.inflate(R.layout.id_name_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
