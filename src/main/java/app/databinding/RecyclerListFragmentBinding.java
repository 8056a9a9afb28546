/*
 * Gives typed access to the common_recyclerlist_fragment layout: a LinearLayout with a search box,
 * date and date-time pickers, a header item and a pull-to-refresh RecyclerView with an empty-state
 * image. inflate creates the tree and hands its root to bind. bind resolves seven required
 * children in a fixed order. It returns a binding with every field non-null, or throws a
 * NullPointerException naming the first id it could not find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorsavio.form.view.DateTimeSelectionView;
import com.lorsavio.lib.component.R;
import com.lorsavio.lib.component.view.DateSelectView;
import com.lorsavio.lib.component.view.SearchLayoutView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RecyclerListFragmentBinding implements ViewBinding {
    public final DateSelectView panelDateView;
    public final ImageView panelEmptyView;
    public final TextView panelItem;
    public final SmartRefreshLayout panelRefresh;
    public final DateTimeSelectionView panelTimeView;
    public final RecyclerView recyclerView;
    public final LinearLayout root;
    public final SearchLayoutView searchLayout;

    /**
     * Arguments follow the field order after root. panelItem is the only TextView, but keep
     * positions aligned because other views are found by type-specific casts in bind.
     */
    public RecyclerListFragmentBinding(LinearLayout root, DateSelectView panelDateView, ImageView panelEmptyView, TextView panelItem, SmartRefreshLayout panelRefresh, DateTimeSelectionView panelTimeView, RecyclerView recyclerView, SearchLayoutView searchLayout) {
        this.root = root;
        this.panelDateView = panelDateView;
        this.panelEmptyView = panelEmptyView;
        this.panelItem = panelItem;
        this.panelRefresh = panelRefresh;
        this.panelTimeView = panelTimeView;
        this.recyclerView = recyclerView;
        this.searchLayout = searchLayout;
    }

    @Override
    public LinearLayout getRoot() {
        return this.root;
    }

    /**
     * Lookup order runs from panel_dateview to search_layout, with recyclerView checked second to
     * last. Only the first missing id is ever reported.
     */
    public static RecyclerListFragmentBinding bind(View rootView) {
        // Set only once a lookup has failed.
        String missingId;
        // id holds the id last attempted: if the first five views resolve but recyclerView does
        // not, id is R.id.recyclerView and the exception names it.
        int id = R.id.panel_dateview;
        DateSelectView panelDateView = (DateSelectView) ViewBindings.findChildViewById(rootView, id);
        if (panelDateView != null) {
            id = R.id.panel_emptyview;
            ImageView panelEmptyView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (panelEmptyView != null) {
                id = R.id.panel_item;
                TextView panelItem = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (panelItem != null) {
                    id = R.id.panel_refresh;
                    SmartRefreshLayout panelRefresh = (SmartRefreshLayout) ViewBindings.findChildViewById(rootView, id);
                    if (panelRefresh != null) {
                        id = R.id.panel_timeview;
                        DateTimeSelectionView panelTimeView = (DateTimeSelectionView) ViewBindings.findChildViewById(rootView, id);
                        if (panelTimeView != null) {
                            id = R.id.recyclerView;
                            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                            if (recyclerView != null) {
                                id = R.id.search_layout;
                                SearchLayoutView searchLayout = (SearchLayoutView) ViewBindings.findChildViewById(rootView, id);
                                if (searchLayout != null) {
                                    // Reached only with all seven children present. Casting
                                    // rootView throws ClassCastException if the layout root is not
                                    // a LinearLayout.
                                    return new RecyclerListFragmentBinding((LinearLayout) rootView, panelDateView, panelEmptyView, panelItem, panelRefresh, panelTimeView, recyclerView, searchLayout);
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName converts the id into readable package:type/entry text.
        missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static RecyclerListFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates against parent with attach false so parent's layout params apply. Attaching
        // depends only on attachToParent, which needs a non-null parent.
        View root = inflater.inflate(R.layout.common_recyclerlist_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
