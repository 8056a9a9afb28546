/*
 * Holds typed references to the six views of item_approve_list from the workflow module's R: an
 * image view and four text views under a LinearLayout root. inflate builds one row's tree and
 * calls bind. bind resolves the five child ids in field order, starting with iconView, before
 * building the holder.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsavio.workflow.R;
import com.lorsavio.lib.component.view.CommonImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View holder for item_approve_list.
 */
public final class ItemApproveListBinding implements ViewBinding {
    public final LinearLayout root;
    public final CommonImageView iconView;
    /**
     * titleView, contentView, dateView and timeView are all TextViews, so swapped ids in the
     * layout would bind without error.
     */
    public final TextView titleView;
    public final TextView contentView;
    public final TextView dateView;
    public final TextView timeView;

    public ItemApproveListBinding(LinearLayout root, CommonImageView iconView, TextView titleView, TextView contentView, TextView dateView, TextView timeView) {
        this.root = root;
        this.iconView = iconView;
        this.titleView = titleView;
        this.contentView = contentView;
        this.dateView = dateView;
        this.timeView = timeView;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * The first id that the layout lacks is named in the NullPointerException.
     */
    public static ItemApproveListBinding bind(View rootView) {
        // findChildViewById searches below rootView only and never matches the root view's own id.
        CommonImageView iconView = ViewBindings.findChildViewById(rootView, R.id.iconView);
        if (iconView == null) {
            throw missing(rootView, R.id.iconView);
        }
        TextView titleView = ViewBindings.findChildViewById(rootView, R.id.titleView);
        if (titleView == null) {
            throw missing(rootView, R.id.titleView);
        }
        TextView contentView = ViewBindings.findChildViewById(rootView, R.id.contentView);
        if (contentView == null) {
            throw missing(rootView, R.id.contentView);
        }
        TextView dateView = ViewBindings.findChildViewById(rootView, R.id.dateView);
        if (dateView == null) {
            throw missing(rootView, R.id.dateView);
        }
        TextView timeView = ViewBindings.findChildViewById(rootView, R.id.timeView);
        if (timeView == null) {
            throw missing(rootView, R.id.timeView);
        }
        // A root that is not a LinearLayout throws ClassCastException at this cast.
        return new ItemApproveListBinding((LinearLayout) rootView, iconView, titleView, contentView, dateView, timeView);
    }

    static NullPointerException missing(View rootView, int id) {
        // getResourceName supplies the package:id/name form shown in the message.
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }

    public static ItemApproveListBinding inflate(LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes give no LayoutParams, so the row's
        // layout_width and layout_height are not applied.
        return inflate(inflater, null, false);
    }

    public static ItemApproveListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing the list as parent with attachToParent false gives the row the parent's
        // LayoutParams without adding it.
        View root = inflater.inflate(R.layout.item_approve_list, parent, false);
        if (attachToParent) {
            // Needs a non-null parent when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }
}
