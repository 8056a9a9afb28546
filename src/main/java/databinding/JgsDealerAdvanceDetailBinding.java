/*
 * Holds typed references to the views of the dealer advance detail screen: a top bar, a scroll
 * view, a total-amount text view and two table views, all under a LinearLayout root. inflate
 * builds the layout and hands it to bind. bind resolves each child by id in turn and throws at the
 * first one that is absent, so an instance returned by bind has every field non-null.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorsavio.brivolio.R;
import com.lorsavio.lib.component.view.SimpleTableView;
import com.lorsavio.lib.component.view.TopBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View holder for jgs_dealer_advance_detail.
 */
public final class JgsDealerAdvanceDetailBinding implements ViewBinding {
    /**
     * Returned by getRoot. bind gets it by casting the view it was given, so it is the view passed
     * in and not one of its children.
     */
    public final LinearLayout root;
    public final TopBar topBar;
    public final ScrollView scrollView;
    public final TextView totalAmountView;
    public final SimpleTableView dealerReceiptList;
    public final SimpleTableView storeReceiptList;

    public JgsDealerAdvanceDetailBinding(LinearLayout root, TopBar topBar, ScrollView scrollView, TextView totalAmountView, SimpleTableView dealerReceiptList, SimpleTableView storeReceiptList) {
        this.root = root;
        this.topBar = topBar;
        this.scrollView = scrollView;
        this.totalAmountView = totalAmountView;
        this.dealerReceiptList = dealerReceiptList;
        this.storeReceiptList = storeReceiptList;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * The first id that the layout lacks is named in the NullPointerException.
     */
    public static JgsDealerAdvanceDetailBinding bind(View rootView) {
        // Each id is checked before the next one is looked up. With scrollView and
        // storeReceiptList both absent, the exception names scrollView.
        TopBar topBar = ViewBindings.findChildViewById(rootView, R.id.topBar);
        if (topBar == null) {
            throw missing(rootView, R.id.topBar);
        }
        ScrollView scrollView = ViewBindings.findChildViewById(rootView, R.id.scrollView);
        if (scrollView == null) {
            throw missing(rootView, R.id.scrollView);
        }
        TextView totalAmountView = ViewBindings.findChildViewById(rootView, R.id.totalAmountView);
        if (totalAmountView == null) {
            throw missing(rootView, R.id.totalAmountView);
        }
        SimpleTableView dealerReceiptList = ViewBindings.findChildViewById(rootView, R.id.dealerReceiptList);
        if (dealerReceiptList == null) {
            throw missing(rootView, R.id.dealerReceiptList);
        }
        SimpleTableView storeReceiptList = ViewBindings.findChildViewById(rootView, R.id.storeReceiptList);
        if (storeReceiptList == null) {
            throw missing(rootView, R.id.storeReceiptList);
        }
        return new JgsDealerAdvanceDetailBinding((LinearLayout) rootView, topBar, scrollView, totalAmountView, dealerReceiptList, storeReceiptList);
    }

    /**
     * Builds the exception instead of throwing it, so each caller's throw statement ends its
     * branch. getResourceName gives the absent id in its full package:type/entry form.
     */
    static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }

    public static JgsDealerAdvanceDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static JgsDealerAdvanceDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that the inflater returns the inflated screen, which bind
        // needs as its root. The parent, when given, only supplies layout params, and the view is
        // added to it by hand below.
        View root = inflater.inflate(R.layout.jgs_dealer_advance_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
