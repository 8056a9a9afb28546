/*
 * Gives typed access to the common_querylist_layout2 layout. That is a LinearLayout query screen
 * with a top bar, search box, date-time picker, parameter row, alert and divider text, select-all
 * controls and a pull-to-refresh ListView with an empty-state image. bind verifies thirteen
 * required children in a fixed order and keeps the root view under two fields, root and container.
 * It returns a binding only when every child is present, otherwise it throws a
 * NullPointerException naming the first missing id. The inflate overloads build the tree and
 * always go through bind.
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

public final class QueryListLayout2Binding implements ViewBinding {
    public final TextView allBtn;
    public final CheckableImageView checkbox;
    /**
     * Same object as root: bind passes rootView for both, so the two fields are interchangeable
     * references to one view.
     */
    public final LinearLayout container;
    public final TextView panelAlert;
    public final TextView panelDivider;
    public final ImageView panelEmptyView;
    public final TextView panelItem;
    public final ListView panelListView;
    public final SmartRefreshLayout panelRefresh;
    public final SearchLayoutView panelSearch;
    public final DateTimeSelectionView panelTimeView;
    public final TopBar panelTop;
    public final LinearLayout paramLayout;
    public final LinearLayout root;

    /**
     * container is the seventh argument, between panelEmptyView and panelItem, not where the field
     * list places it. Many neighbouring parameters are TextView or LinearLayout, so a misordered
     * call still compiles and silently swaps views.
     */
    public QueryListLayout2Binding(LinearLayout root, TextView allBtn, CheckableImageView checkbox, TextView panelAlert, TextView panelDivider, ImageView panelEmptyView, LinearLayout container, TextView panelItem, ListView panelListView, SmartRefreshLayout panelRefresh, SearchLayoutView panelSearch, DateTimeSelectionView panelTimeView, TopBar panelTop, LinearLayout paramLayout) {
        this.root = root;
        this.allBtn = allBtn;
        this.checkbox = checkbox;
        this.panelAlert = panelAlert;
        this.panelDivider = panelDivider;
        this.panelEmptyView = panelEmptyView;
        this.container = container;
        this.panelItem = panelItem;
        this.panelListView = panelListView;
        this.panelRefresh = panelRefresh;
        this.panelSearch = panelSearch;
        this.panelTimeView = panelTimeView;
        this.panelTop = panelTop;
        this.paramLayout = paramLayout;
    }

    @Override
    public LinearLayout getRoot() {
        return this.root;
    }

    /**
     * Children are checked from allBtn through paramLayout. That order decides which id the
     * exception reports when more than one is absent.
     */
    public static QueryListLayout2Binding bind(View rootView) {
        // Assigned only on the failure path after the nested checks.
        String missingId;
        // id is reassigned before every lookup and so names the view that was absent: if allBtn,
        // checkbox and panel_alert resolve but panel_divider does not, the message comes from
        // R.id.panel_divider.
        int id = R.id.allBtn;
        TextView allBtn = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (allBtn != null) {
            id = R.id.checkbox;
            CheckableImageView checkbox = (CheckableImageView) ViewBindings.findChildViewById(rootView, id);
            if (checkbox != null) {
                id = R.id.panel_alert;
                TextView panelAlert = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (panelAlert != null) {
                    id = R.id.panel_divider;
                    TextView panelDivider = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (panelDivider != null) {
                        id = R.id.panel_emptyview;
                        ImageView panelEmptyView = (ImageView) ViewBindings.findChildViewById(rootView, id);
                        if (panelEmptyView != null) {
                            // the root view also serves as the container
                            LinearLayout container = (LinearLayout) rootView;
                            // The root cast above happens once panel_emptyview is found. A root
                            // that is not a LinearLayout therefore fails with ClassCastException
                            // before the remaining ids are checked.
                            id = R.id.panel_item;
                            TextView panelItem = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (panelItem != null) {
                                id = R.id.panel_listview;
                                ListView panelListView = (ListView) ViewBindings.findChildViewById(rootView, id);
                                if (panelListView != null) {
                                    id = R.id.panel_refresh;
                                    SmartRefreshLayout panelRefresh = (SmartRefreshLayout) ViewBindings.findChildViewById(rootView, id);
                                    if (panelRefresh != null) {
                                        id = R.id.panel_search;
                                        SearchLayoutView panelSearch = (SearchLayoutView) ViewBindings.findChildViewById(rootView, id);
                                        if (panelSearch != null) {
                                            id = R.id.panel_timeview;
                                            DateTimeSelectionView panelTimeView = (DateTimeSelectionView) ViewBindings.findChildViewById(rootView, id);
                                            if (panelTimeView != null) {
                                                id = R.id.panel_top;
                                                TopBar panelTop = (TopBar) ViewBindings.findChildViewById(rootView, id);
                                                if (panelTop != null) {
                                                    id = R.id.paramLayout;
                                                    LinearLayout paramLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                    if (paramLayout != null) {
                                                        // container fills both the root slot and the
                                                        // container slot, so getRoot and the container field
                                                        // return the same view.
                                                        return new QueryListLayout2Binding(container, allBtn, checkbox, panelAlert, panelDivider, panelEmptyView, container, panelItem, panelListView, panelRefresh, panelSearch, panelTimeView, panelTop, paramLayout);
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
        // getResourceName gives the package:type/entry form of the failing id.
        missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static QueryListLayout2Binding inflate(LayoutInflater inflater) {
        // No parent, so no parent layout params and no attaching; the caller places the returned
        // root.
        return inflate(inflater, null, false);
    }

    public static QueryListLayout2Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attach is false here so attaching happens only through addView, which requires a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.common_querylist_layout2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
