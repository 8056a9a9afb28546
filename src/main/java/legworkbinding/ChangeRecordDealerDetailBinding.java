/*
 * View binding for the change_record_dealer_detail layout. bind finds the top bar, the five form
 * rows (dealer, contact, contact way, address, balance) and the record button under the root and
 * keeps them in final fields; inflate builds the layout first and may add it to a parent. Any
 * missing view stops binding with a NullPointerException that names the absent id.
 */
package legworkbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lorsavio.brivolio.R;
import com.lorsavio.lib.component.view.FormTextView;
import com.lorsavio.lib.component.view.TopBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View holder for change_record_dealer_detail.
 */
public final class ChangeRecordDealerDetailBinding implements ViewBinding {
    /**
     * Root of the inflated layout, also returned by getRoot; bind requires it to be a
     * LinearLayout.
     */
    public final LinearLayout root;
    public final TopBar topBar;
    public final FormTextView dealerRow;
    public final FormTextView contactRow;
    public final FormTextView contactWayRow;
    public final FormTextView addressRow;
    public final FormTextView balanceRow;
    public final Button chanceRecordButton;

    public ChangeRecordDealerDetailBinding(LinearLayout root, TopBar topBar, FormTextView dealerRow, FormTextView contactRow, FormTextView contactWayRow, FormTextView addressRow, FormTextView balanceRow, Button chanceRecordButton) {
        this.root = root;
        this.topBar = topBar;
        this.dealerRow = dealerRow;
        this.contactRow = contactRow;
        this.contactWayRow = contactWayRow;
        this.addressRow = addressRow;
        this.balanceRow = balanceRow;
        this.chanceRecordButton = chanceRecordButton;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * The first id that the layout lacks is named in the NullPointerException.
     */
    public static ChangeRecordDealerDetailBinding bind(View rootView) {
        // Each lookup throws as soon as its id is absent, so when several views are missing only
        // the first one in this order is reported.
        TopBar topBar = ViewBindings.findChildViewById(rootView, R.id.topBar);
        if (topBar == null) {
            throw missing(rootView, R.id.topBar);
        }
        FormTextView dealerRow = ViewBindings.findChildViewById(rootView, R.id.dealerRow);
        if (dealerRow == null) {
            throw missing(rootView, R.id.dealerRow);
        }
        FormTextView contactRow = ViewBindings.findChildViewById(rootView, R.id.contactRow);
        if (contactRow == null) {
            throw missing(rootView, R.id.contactRow);
        }
        FormTextView contactWayRow = ViewBindings.findChildViewById(rootView, R.id.contactWayRow);
        if (contactWayRow == null) {
            throw missing(rootView, R.id.contactWayRow);
        }
        FormTextView addressRow = ViewBindings.findChildViewById(rootView, R.id.addressRow);
        if (addressRow == null) {
            throw missing(rootView, R.id.addressRow);
        }
        FormTextView balanceRow = ViewBindings.findChildViewById(rootView, R.id.balanceRow);
        if (balanceRow == null) {
            throw missing(rootView, R.id.balanceRow);
        }
        Button chanceRecordButton = ViewBindings.findChildViewById(rootView, R.id.chanceRecordButton);
        if (chanceRecordButton == null) {
            throw missing(rootView, R.id.chanceRecordButton);
        }
        // The cast assumes the layout root is a LinearLayout; any other root fails here with
        // ClassCastException, after all the children were found.
        return new ChangeRecordDealerDetailBinding((LinearLayout) rootView, topBar, dealerRow, contactRow, contactWayRow, addressRow, balanceRow, chanceRecordButton);
    }

    static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }

    public static ChangeRecordDealerDetailBinding inflate(LayoutInflater inflater) {
        // Inflates without a parent, so the layout attributes on the root have no container to
        // build layout params from.
        return inflate(inflater, null, false);
    }

    public static ChangeRecordDealerDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToParent false so the parent only supplies layout params; the view
        // is added by hand below, and bind runs the same way in both cases.
        View root = inflater.inflate(R.layout.change_record_dealer_detail, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }
}
