/*
 * Binds the views of the notice-list fragment layout to typed, final fields, so callers reach them
 * without looking up each id. inflate builds the layout without attaching it, adds it to the
 * parent only when asked, and then passes the root to bind. bind finds each required child by id
 * in a fixed order and either returns the filled binding or throws, naming the first id it could
 * not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorsavio.form.view.DateTimeSelectionView;
import com.lorsavio.lib.component.view.SearchLayoutView;
import com.lorsavio.lib.im.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class FragmentNoticeListBinding implements ViewBinding {
    @NonNull
    public final DateTimeSelectionView dateView;

    @NonNull
    public final ImageView emptyView;

    @NonNull
    public final ListView listView;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final SearchLayoutView searchView;

    /**
     * The root passed to bind, cast to LinearLayout; getRoot returns it so the caller can attach
     * or set it as content.
     */
    @NonNull
    public final LinearLayout rootView;

    public FragmentNoticeListBinding(
    @NonNull LinearLayout rootView,
    @NonNull DateTimeSelectionView dateView,
    @NonNull ImageView emptyView,
    @NonNull ListView listView,
    @NonNull SmartRefreshLayout refreshLayout,
    @NonNull SearchLayoutView searchView
  ) {
        this.rootView = rootView;
        this.dateView = dateView;
        this.emptyView = emptyView;
        this.listView = listView;
        this.refreshLayout = refreshLayout;
        this.searchView = searchView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentNoticeListBinding inflate(
    @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false makes the call return the layout's own root rather
        // than the parent, which is what bind must search; the optional addView below does the
        // attaching instead.
        View root = inflater.inflate(R.layout.fragment_noticelist, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentNoticeListBinding bind(
    @NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        missingId: {
            id = R.id.dateView;
            DateTimeSelectionView dateView = ViewBindings.findChildViewById(rootView, id);
            if (dateView == null) {
                break missingId;
            }

            id = R.id.emptyView;
            ImageView emptyView = ViewBindings.findChildViewById(rootView, id);
            if (emptyView == null) {
                break missingId;
            }

            id = R.id.listView;
            ListView listView = ViewBindings.findChildViewById(rootView, id);
            if (listView == null) {
                break missingId;
            }

            id = R.id.refreshLayout;
            SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.searchView;
            SearchLayoutView searchView = ViewBindings.findChildViewById(rootView, id);
            if (searchView == null) {
                break missingId;
            }

            // The cast needs the layout root to be a LinearLayout; any other root type raises
            // ClassCastException here rather than the missing-view error.
            return new FragmentNoticeListBinding((LinearLayout) rootView, dateView, emptyView,
                    listView, refreshLayout, searchView);
        }
        // getResourceName turns the numeric id held when the block was left into its readable
        // resource name, so the exception message names the absent view rather than a bare
        // integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
