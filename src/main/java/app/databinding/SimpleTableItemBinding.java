/*
 * Holds the five text cells of one simple_table_item row under its LinearLayout root. inflate
 * builds the row and passes it to bind, which finds the cells in order cell1 to cell5 and throws
 * at the first missing one, so a finished binding has every field non-null.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsavio.lib.component.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View holder for simple_table_item.
 */
public final class SimpleTableItemBinding implements ViewBinding {
    /**
     * The row view itself; bind casts rootView, so the layout's top element must be a
     * LinearLayout.
     */
    public final LinearLayout root;
    public final TextView cell1;
    public final TextView cell2;
    public final TextView cell3;
    public final TextView cell4;
    public final TextView cell5;

    public SimpleTableItemBinding(LinearLayout root, TextView cell1, TextView cell2, TextView cell3, TextView cell4, TextView cell5) {
        this.root = root;
        this.cell1 = cell1;
        this.cell2 = cell2;
        this.cell3 = cell3;
        this.cell4 = cell4;
        this.cell5 = cell5;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * The first id that the layout lacks is named in the NullPointerException.
     */
    public static SimpleTableItemBinding bind(View rootView) {
        // Each lookup searches under rootView; a layout lacking cell2 and cell4 fails naming
        // cell2, and later cells are never looked up.
        TextView cell1 = ViewBindings.findChildViewById(rootView, R.id.cell1);
        if (cell1 == null) {
            throw missing(rootView, R.id.cell1);
        }
        TextView cell2 = ViewBindings.findChildViewById(rootView, R.id.cell2);
        if (cell2 == null) {
            throw missing(rootView, R.id.cell2);
        }
        TextView cell3 = ViewBindings.findChildViewById(rootView, R.id.cell3);
        if (cell3 == null) {
            throw missing(rootView, R.id.cell3);
        }
        TextView cell4 = ViewBindings.findChildViewById(rootView, R.id.cell4);
        if (cell4 == null) {
            throw missing(rootView, R.id.cell4);
        }
        TextView cell5 = ViewBindings.findChildViewById(rootView, R.id.cell5);
        if (cell5 == null) {
            throw missing(rootView, R.id.cell5);
        }
        return new SimpleTableItemBinding((LinearLayout) rootView, cell1, cell2, cell3, cell4, cell5);
    }

    /**
     * Returned, not thrown, so bind can throw it in one statement; the message names the id's full
     * resource name.
     */
    static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }

    public static SimpleTableItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With attachToParent true, parent must be non-null; the row is added only after inflating
     * unattached, so the row, not parent, is what bind receives.
     */
    public static SimpleTableItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.simple_table_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
