/*
 * Holds typed references to the views of the approval form list screen: a top bar, four
 * LinearLayout sections and a RecyclerView, all under a LinearLayout root. inflate builds the
 * layout and gives it to bind. bind resolves the six children by id in declaration order, throws
 * at the first absent one, and returns an instance whose fields never change.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.lorsavio.workflow.R;
import com.lorsavio.lib.component.view.TopBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View holder for work_approve_h5_form.
 */
public final class WorkApproveH5FormBinding implements ViewBinding {
    /**
     * The view bind was given, cast to LinearLayout. getRoot returns it, and a root of any other
     * type fails the cast.
     */
    public final LinearLayout root;
    public final TopBar topBar;
    public final LinearLayout forMeApprovalLayout;
    public final LinearLayout haveDoneLayout;
    public final LinearLayout copyLayout;
    public final LinearLayout applyLayout;
    public final RecyclerView recyclerView;

    public WorkApproveH5FormBinding(LinearLayout root, TopBar topBar, LinearLayout forMeApprovalLayout, LinearLayout haveDoneLayout, LinearLayout copyLayout, LinearLayout applyLayout, RecyclerView recyclerView) {
        this.root = root;
        this.topBar = topBar;
        this.forMeApprovalLayout = forMeApprovalLayout;
        this.haveDoneLayout = haveDoneLayout;
        this.copyLayout = copyLayout;
        this.applyLayout = applyLayout;
        this.recyclerView = recyclerView;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * The first id that the layout lacks is named in the NullPointerException.
     */
    public static WorkApproveH5FormBinding bind(View rootView) {
        TopBar topBar = ViewBindings.findChildViewById(rootView, R.id.topBar);
        if (topBar == null) {
            throw missing(rootView, R.id.topBar);
        }
        // The four section layouts share one type, so only their ids tell them apart. If the ids
        // were swapped in the layout, binding would succeed but attach the fields to the wrong
        // sections.
        LinearLayout forMeApprovalLayout = ViewBindings.findChildViewById(rootView, R.id.forMeApprovalLayout);
        if (forMeApprovalLayout == null) {
            throw missing(rootView, R.id.forMeApprovalLayout);
        }
        LinearLayout haveDoneLayout = ViewBindings.findChildViewById(rootView, R.id.haveDoneLayout);
        if (haveDoneLayout == null) {
            throw missing(rootView, R.id.haveDoneLayout);
        }
        LinearLayout copyLayout = ViewBindings.findChildViewById(rootView, R.id.copyLayout);
        if (copyLayout == null) {
            throw missing(rootView, R.id.copyLayout);
        }
        LinearLayout applyLayout = ViewBindings.findChildViewById(rootView, R.id.applyLayout);
        if (applyLayout == null) {
            throw missing(rootView, R.id.applyLayout);
        }
        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recyclerView);
        if (recyclerView == null) {
            throw missing(rootView, R.id.recyclerView);
        }
        // Reached only when all six lookups succeeded, so every child field is non-null.
        return new WorkApproveH5FormBinding((LinearLayout) rootView, topBar, forMeApprovalLayout, haveDoneLayout, copyLayout, applyLayout, recyclerView);
    }

    /**
     * The message names the absent id by its full resource name.
     */
    static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }

    public static WorkApproveH5FormBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static WorkApproveH5FormBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating without attaching keeps the returned view as the form root instead of the
        // parent, and the parent only provides layout params. Attaching needs a non-null parent.
        View root = inflater.inflate(R.layout.work_approve_h5_form, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
