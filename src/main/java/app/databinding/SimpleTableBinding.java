/*
 * Holds the views of the simple_table layout: a label, five tab cells, a RecyclerView and five
 * footer cells under a LinearLayout root. inflate builds the layout and hands it to bind, which
 * finds each id under the root in field order and stops with an exception at the first one that is
 * absent. The fields are final and set once by the constructor, so a binding always refers to the
 * views it was built from.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorsavio.lib.component.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View holder for simple_table.
 */
public final class SimpleTableBinding implements ViewBinding {
    /**
     * The inflated view itself, cast in bind; if the layout's top element is not a LinearLayout,
     * that cast throws ClassCastException.
     */
    public final LinearLayout root;
    public final TextView label;
    public final TextView tab1;
    public final TextView tab2;
    public final TextView tab3;
    public final TextView tab4;
    public final TextView tab5;
    public final RecyclerView recyclerView;
    public final TextView footer1;
    public final TextView footer2;
    public final TextView footer3;
    public final TextView footer4;
    public final TextView footer5;

    /**
     * Stores the views as given and checks none of them for null; bind is the path that does the
     * checks.
     */
    public SimpleTableBinding(LinearLayout root, TextView label, TextView tab1, TextView tab2, TextView tab3, TextView tab4, TextView tab5, RecyclerView recyclerView, TextView footer1, TextView footer2, TextView footer3, TextView footer4, TextView footer5) {
        this.root = root;
        this.label = label;
        this.tab1 = tab1;
        this.tab2 = tab2;
        this.tab3 = tab3;
        this.tab4 = tab4;
        this.tab5 = tab5;
        this.recyclerView = recyclerView;
        this.footer1 = footer1;
        this.footer2 = footer2;
        this.footer3 = footer3;
        this.footer4 = footer4;
        this.footer5 = footer5;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * The first id that the layout lacks is named in the NullPointerException.
     */
    public static SimpleTableBinding bind(View rootView) {
        // The lookups run in the order of the fields, so a layout lacking both tab3 and footer1
        // fails naming tab3 only.
        TextView label = ViewBindings.findChildViewById(rootView, R.id.label);
        if (label == null) {
            throw missing(rootView, R.id.label);
        }
        TextView tab1 = ViewBindings.findChildViewById(rootView, R.id.tab1);
        if (tab1 == null) {
            throw missing(rootView, R.id.tab1);
        }
        TextView tab2 = ViewBindings.findChildViewById(rootView, R.id.tab2);
        if (tab2 == null) {
            throw missing(rootView, R.id.tab2);
        }
        TextView tab3 = ViewBindings.findChildViewById(rootView, R.id.tab3);
        if (tab3 == null) {
            throw missing(rootView, R.id.tab3);
        }
        TextView tab4 = ViewBindings.findChildViewById(rootView, R.id.tab4);
        if (tab4 == null) {
            throw missing(rootView, R.id.tab4);
        }
        TextView tab5 = ViewBindings.findChildViewById(rootView, R.id.tab5);
        if (tab5 == null) {
            throw missing(rootView, R.id.tab5);
        }
        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recyclerView);
        if (recyclerView == null) {
            throw missing(rootView, R.id.recyclerView);
        }
        TextView footer1 = ViewBindings.findChildViewById(rootView, R.id.footer1);
        if (footer1 == null) {
            throw missing(rootView, R.id.footer1);
        }
        TextView footer2 = ViewBindings.findChildViewById(rootView, R.id.footer2);
        if (footer2 == null) {
            throw missing(rootView, R.id.footer2);
        }
        TextView footer3 = ViewBindings.findChildViewById(rootView, R.id.footer3);
        if (footer3 == null) {
            throw missing(rootView, R.id.footer3);
        }
        TextView footer4 = ViewBindings.findChildViewById(rootView, R.id.footer4);
        if (footer4 == null) {
            throw missing(rootView, R.id.footer4);
        }
        TextView footer5 = ViewBindings.findChildViewById(rootView, R.id.footer5);
        if (footer5 == null) {
            throw missing(rootView, R.id.footer5);
        }
        return new SimpleTableBinding((LinearLayout) rootView, label, tab1, tab2, tab3, tab4, tab5, recyclerView, footer1, footer2, footer3, footer4, footer5);
    }

    /**
     * Returns the exception rather than throwing it, so that each branch in bind reads as throw
     * missing(...) and visibly ends there; getResourceName gives the id's full resource name for
     * the message.
     */
    static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }

    public static SimpleTableBinding inflate(LayoutInflater inflater) {
        // parent is null here, so the root's layout params from the XML are not applied by the
        // inflater.
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true needs a non-null parent; the layout is inflated unattached so that the
     * layout's own root, not parent, is returned.
     */
    public static SimpleTableBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.simple_table, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after addView, so a missing id throws with the view already added to parent.
        return bind(root);
    }
}
