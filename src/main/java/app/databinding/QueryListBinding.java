/*
 * Gives typed access to the common_layout_querylist layout. That is a LinearLayout screen with a
 * top bar, search box, date-time picker, parameter row, select-all controls and a pull-to-refresh
 * ListView with an empty-state image. bind verifies thirteen required children in a fixed order
 * and stores the root twice, as root and as container. Any absent child aborts with a
 * NullPointerException naming its id. The inflate overloads create the tree and always finish
 * through bind, so every binding they return has all fields non-null.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsavio.form.view.DateTimeSelectionView;
import com.lorsavio.lib.component.R;
import com.lorsavio.lib.component.view.CheckableImageView;
import com.lorsavio.lib.component.view.SearchLayoutView;
import com.lorsavio.lib.component.view.TopBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class QueryListBinding implements ViewBinding {
    public final TextView alertView;
    public final TextView allBtn;
    public final CheckableImageView checkbox;
    /**
     * Refers to the same LinearLayout as root; bind passes rootView for both, so changes through
     * either field affect one view.
     */
    public final LinearLayout container;
    public final ImageView emptyView;
    public final TextView itemView;
    public final TextView itemView2;
    public final ListView listView;
    public final LinearLayout paramLayout;
    public final SmartRefreshLayout refreshLayout;
    public final LinearLayout root;
    public final SearchLayoutView searchView;
    public final DateTimeSelectionView timeView;
    public final TopBar topBar;

    /**
     * Parameter order differs from field order: container sits between listView and paramLayout.
     * Callers building this directly must match that position, because several arguments share the
     * type LinearLayout or TextView and a swap would still compile.
     */
    public QueryListBinding(LinearLayout root, TextView alertView, TextView allBtn, CheckableImageView checkbox, ImageView emptyView, TextView itemView, TextView itemView2, ListView listView, LinearLayout container, LinearLayout paramLayout, SmartRefreshLayout refreshLayout, SearchLayoutView searchView, DateTimeSelectionView timeView, TopBar topBar) {
        this.root = root;
        this.alertView = alertView;
        this.allBtn = allBtn;
        this.checkbox = checkbox;
        this.emptyView = emptyView;
        this.itemView = itemView;
        this.itemView2 = itemView2;
        this.listView = listView;
        this.container = container;
        this.paramLayout = paramLayout;
        this.refreshLayout = refreshLayout;
        this.searchView = searchView;
        this.timeView = timeView;
        this.topBar = topBar;
    }

    @Override
    public LinearLayout getRoot() {
        return this.root;
    }

    /**
     * Lookups run from alertView to topBar. The order decides which id is reported when several
     * are missing, since only the first gap is reported.
     */
    public static QueryListBinding bind(View rootView) {
        // Filled only on the failure path after the nested checks.
        String missingId;
        // id tracks the id under test: if alertView, allBtn and checkbox resolve but emptyView
        // does not, id stays R.id.emptyView and the exception names it.
        int id = R.id.alertView;
        TextView alertView = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (alertView != null) {
            id = R.id.allBtn;
            TextView allBtn = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (allBtn != null) {
                id = R.id.checkbox;
                CheckableImageView checkbox = (CheckableImageView) ViewBindings.findChildViewById(rootView, id);
                if (checkbox != null) {
                    id = R.id.emptyView;
                    ImageView emptyView = (ImageView) ViewBindings.findChildViewById(rootView, id);
                    if (emptyView != null) {
                        id = R.id.itemView;
                        TextView itemView = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (itemView != null) {
                            id = R.id.itemView2;
                            TextView itemView2 = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (itemView2 != null) {
                                id = R.id.listView;
                                ListView listView = (ListView) ViewBindings.findChildViewById(rootView, id);
                                if (listView != null) {
                                    // the root view also serves as the container
                                    LinearLayout container = (LinearLayout) rootView;
                                    // The root cast just above runs once listView is found. A root
                                    // that is not a LinearLayout fails there with
                                    // ClassCastException, even if a later child such as
                                    // paramLayout is also missing.
                                    id = R.id.paramLayout;
                                    LinearLayout paramLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                    if (paramLayout != null) {
                                        id = R.id.refreshLayout;
                                        SmartRefreshLayout refreshLayout = (SmartRefreshLayout) ViewBindings.findChildViewById(rootView, id);
                                        if (refreshLayout != null) {
                                            id = R.id.searchView;
                                            SearchLayoutView searchView = (SearchLayoutView) ViewBindings.findChildViewById(rootView, id);
                                            if (searchView != null) {
                                                id = R.id.timeView;
                                                DateTimeSelectionView timeView = (DateTimeSelectionView) ViewBindings.findChildViewById(rootView, id);
                                                if (timeView != null) {
                                                    id = R.id.topBar;
                                                    TopBar topBar = (TopBar) ViewBindings.findChildViewById(rootView, id);
                                                    if (topBar != null) {
                                                        // container is passed as both the root argument and
                                                        // the container argument, which ties the two fields
                                                        // to the same view.
                                                        return new QueryListBinding(container, alertView, allBtn, checkbox, emptyView, itemView, itemView2, listView, container, paramLayout, refreshLayout, searchView, timeView, topBar);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName yields the package:type/entry form of the failing id for the message.
        missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static QueryListBinding inflate(LayoutInflater inflater) {
        // A null parent means no parent layout params and no attaching; the caller decides where
        // the root goes.
        return inflate(inflater, null, false);
    }

    public static QueryListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attach is false so that attaching depends only on attachToParent. parent must be
        // non-null when that flag is true, or addView fails.
        View root = inflater.inflate(R.layout.common_layout_querylist, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
