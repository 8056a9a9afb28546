/*
 * Wraps the name row layout. bind finds its single nameText view under the LinearLayout root and
 * throws if it is absent; inflate builds the layout and then binds it.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsavio.brivolio.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View holder for list_item_name.
 */
public final class ListItemBinding implements ViewBinding {
    public final LinearLayout root;
    public final TextView nameText;

    public ListItemBinding(LinearLayout root, TextView nameText) {
        this.root = root;
        this.nameText = nameText;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * The first id that the layout lacks is named in the NullPointerException.
     */
    public static ListItemBinding bind(View rootView) {
        // The lookup searches below rootView, so a root that is itself the name text view does not
        // count.
        TextView nameText = ViewBindings.findChildViewById(rootView, R.id.nameText);
        if (nameText == null) {
            throw missing(rootView, R.id.nameText);
        }
        return new ListItemBinding((LinearLayout) rootView, nameText);
    }

    static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }

    public static ListItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The one-argument inflate passes a null parent and no attach, so the row gets no layout
     * params from a parent. Attaching needs a non-null parent.
     */
    public static ListItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.list_item_name, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
