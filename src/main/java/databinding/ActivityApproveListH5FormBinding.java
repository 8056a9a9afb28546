/*
 * Holds typed references to the views of activity_approve_list_h5_form, resolved through the
 * workflow module's R: a top bar, a search view, a refresh layout, a swipe-menu recycler list and
 * an empty-state image. inflate builds the view tree and passes it to bind. bind resolves the five
 * ids beneath the root in field order and constructs the holder only when every one is found.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorsavio.workflow.R;
import com.lorsavio.lib.component.view.SearchLayoutView;
import com.lorsavio.lib.component.view.TopBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View holder for activity_approve_list_h5_form.
 */
public final class ActivityApproveListH5FormBinding implements ViewBinding {
    /**
     * Set from the rootView argument itself, not from an id lookup.
     */
    public final LinearLayout root;
    public final TopBar topBar;
    public final SearchLayoutView searchView;
    public final SmartRefreshLayout refreshLayout;
    public final SwipeMenuRecyclerView recyclerView;
    public final ImageView emptyView;

    public ActivityApproveListH5FormBinding(LinearLayout root, TopBar topBar, SearchLayoutView searchView, SmartRefreshLayout refreshLayout, SwipeMenuRecyclerView recyclerView, ImageView emptyView) {
        this.root = root;
        this.topBar = topBar;
        this.searchView = searchView;
        this.refreshLayout = refreshLayout;
        this.recyclerView = recyclerView;
        this.emptyView = emptyView;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * The first id that the layout lacks is named in the NullPointerException.
     */
    public static ActivityApproveListH5FormBinding bind(View rootView) {
        // findChildViewById searches below rootView, so an id set on the root view itself would
        // not be found.
        TopBar topBar = ViewBindings.findChildViewById(rootView, R.id.topBar);
        if (topBar == null) {
            throw missing(rootView, R.id.topBar);
        }
        SearchLayoutView searchView = ViewBindings.findChildViewById(rootView, R.id.searchView);
        if (searchView == null) {
            throw missing(rootView, R.id.searchView);
        }
        SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, R.id.refreshLayout);
        if (refreshLayout == null) {
            throw missing(rootView, R.id.refreshLayout);
        }
        SwipeMenuRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recyclerView);
        if (recyclerView == null) {
            throw missing(rootView, R.id.recyclerView);
        }
        ImageView emptyView = ViewBindings.findChildViewById(rootView, R.id.emptyView);
        if (emptyView == null) {
            throw missing(rootView, R.id.emptyView);
        }
        // The root must be a LinearLayout; any other type throws ClassCastException here, after
        // all child lookups have passed.
        return new ActivityApproveListH5FormBinding((LinearLayout) rootView, topBar, searchView, refreshLayout, recyclerView, emptyView);
    }

    static NullPointerException missing(View rootView, int id) {
        // getResourceName turns the numeric id into its package:id/name form for the message.
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }

    public static ActivityApproveListH5FormBinding inflate(LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes yield no LayoutParams, and nothing is
        // attached.
        return inflate(inflater, null, false);
    }

    public static ActivityApproveListH5FormBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the returned view as the inflated root; the parent only supplies
        // LayoutParams until addView below.
        View root = inflater.inflate(R.layout.activity_approve_list_h5_form, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null, or this throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }
}
