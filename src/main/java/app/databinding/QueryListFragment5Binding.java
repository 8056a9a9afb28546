/*
 * Gives typed access to the common_querylist_fragment5 layout: a LinearLayout with a search box,
 * date and date-time pickers, a header item and a pull-to-refresh ListView with an empty-state
 * image. inflate builds the tree and passes the root to bind. bind checks seven required children
 * in a fixed order and either returns a fully populated binding or throws a NullPointerException
 * naming the first missing id.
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
import com.lorsavio.lib.component.view.DateSelectView;
import com.lorsavio.lib.component.view.SearchLayoutView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class QueryListFragment5Binding implements ViewBinding {
    public final DateSelectView panelDateView;
    public final ImageView panelEmptyView;
    public final TextView panelItem;
    public final ListView panelListView;
    public final SmartRefreshLayout panelRefresh;
    public final DateTimeSelectionView panelTimeView;
    public final LinearLayout root;
    public final SearchLayoutView searchLayout;

    /**
     * Arguments follow the field order after root. Several share a type with neighbours, for
     * example the two picker views are different classes, but panelItem is a plain TextView, so
     * keep positions aligned when editing.
     */
    public QueryListFragment5Binding(LinearLayout root, DateSelectView panelDateView, ImageView panelEmptyView, TextView panelItem, ListView panelListView, SmartRefreshLayout panelRefresh, DateTimeSelectionView panelTimeView, SearchLayoutView searchLayout) {
        this.root = root;
        this.panelDateView = panelDateView;
        this.panelEmptyView = panelEmptyView;
        this.panelItem = panelItem;
        this.panelListView = panelListView;
        this.panelRefresh = panelRefresh;
        this.panelTimeView = panelTimeView;
        this.searchLayout = searchLayout;
    }

    @Override
    public LinearLayout getRoot() {
        return this.root;
    }

    /**
     * Lookup order runs from panel_dateview to search_layout. Only the first absent id is
     * reported, so a layout missing several children shows one at a time.
     */
    public static QueryListFragment5Binding bind(View rootView) {
        // Used only after a lookup has failed.
        String missingId;
        // id keeps the id last searched for: if panel_dateview and panel_emptyview resolve but
        // panel_item does not, the message comes from R.id.panel_item.
        int id = R.id.panel_dateview;
        DateSelectView panelDateView = (DateSelectView) ViewBindings.findChildViewById(rootView, id);
        if (panelDateView != null) {
            id = R.id.panel_emptyview;
            ImageView panelEmptyView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (panelEmptyView != null) {
                id = R.id.panel_item;
                TextView panelItem = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (panelItem != null) {
                    id = R.id.panel_listview;
                    ListView panelListView = (ListView) ViewBindings.findChildViewById(rootView, id);
                    if (panelListView != null) {
                        id = R.id.panel_refresh;
                        SmartRefreshLayout panelRefresh = (SmartRefreshLayout) ViewBindings.findChildViewById(rootView, id);
                        if (panelRefresh != null) {
                            id = R.id.panel_timeview;
                            DateTimeSelectionView panelTimeView = (DateTimeSelectionView) ViewBindings.findChildViewById(rootView, id);
                            if (panelTimeView != null) {
                                id = R.id.search_layout;
                                SearchLayoutView searchLayout = (SearchLayoutView) ViewBindings.findChildViewById(rootView, id);
                                if (searchLayout != null) {
                                    // Reached only with every child found. Casting rootView throws
                                    // ClassCastException if the layout root is not a LinearLayout.
                                    return new QueryListFragment5Binding((LinearLayout) rootView, panelDateView, panelEmptyView, panelItem, panelListView, panelRefresh, panelTimeView, searchLayout);
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName converts the numeric id to package:type/entry text for the message.
        missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static QueryListFragment5Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates against parent without attaching so parent's layout params apply. parent must
        // be non-null when attachToParent is true, or addView fails.
        View root = inflater.inflate(R.layout.common_querylist_fragment5, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
