/*
 * Gives typed, final references to the views of an attendance detail layout. The inflate overloads
 * build the view tree from the layout resource, attach it to a parent only when asked, and then
 * pass the root to bind. bind looks up eleven required children by id in a fixed order. It throws
 * on the first one it cannot find; otherwise it hands the root and all the children to the
 * constructor, which only stores them.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorsavio.brivolio.R;
import com.lorsavio.lib.component.view.TopBar;

public final class AttendanceDetailBinding implements ViewBinding {
    /**
     * The root passed to bind, cast to ConstraintLayout, and the same object that getRoot returns.
     * It is a different view from containerLayout, which bind finds by id among the root's
     * descendants.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout alertLayout;

    @NonNull
    public final View bgView;

    @NonNull
    public final ConstraintLayout containerLayout;

    @NonNull
    public final TextView contentView;

    @NonNull
    public final ImageView emptyView;

    @NonNull
    public final LinearLayout labelLayout;

    @NonNull
    public final TextView labelView;

    @NonNull
    public final ListView listView;

    @NonNull
    public final TextView numberView;

    @NonNull
    public final TextView submitBtn;

    @NonNull
    public final TopBar topBar;

    public AttendanceDetailBinding(@NonNull ConstraintLayout rootView,
            @NonNull LinearLayout alertLayout, @NonNull View bgView,
            @NonNull ConstraintLayout containerLayout, @NonNull TextView contentView,
            @NonNull ImageView emptyView, @NonNull LinearLayout labelLayout,
            @NonNull TextView labelView, @NonNull ListView listView, @NonNull TextView numberView,
            @NonNull TextView submitBtn, @NonNull TopBar topBar) {
        this.rootView = rootView;
        this.alertLayout = alertLayout;
        this.bgView = bgView;
        this.containerLayout = containerLayout;
        this.contentView = contentView;
        this.emptyView = emptyView;
        this.labelLayout = labelLayout;
        this.labelView = labelView;
        this.listView = listView;
        this.numberView = numberView;
        this.submitBtn = submitBtn;
        this.topBar = topBar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AttendanceDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater has no container to build layout parameters for the root,
        // and the result is left unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AttendanceDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent while keeping attachToRoot false lets the inflater make layout parameters
        // suited to that parent, and the inflated root itself is what comes back; attaching is
        // done separately below. A true attachToParent therefore needs a non-null parent, since
        // addView is called on it.
        View root = inflater.inflate(R.layout.yefeng_activity_attendance_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AttendanceDetailBinding bind(@NonNull View rootView) {
        // id keeps the last looked-up view id so a missing view can be reported by name.
        int id;
        // Each step sets id before its lookup, so a break leaves id naming the view that was not
        // found. Only the first absent view is reported: if bgView and topBar were both absent,
        // the search would stop at bgView, checked second, and the message would name it.
        missingId: {
            id = R.id.alertLayout;
            LinearLayout alertLayout = ViewBindings.findChildViewById(rootView, id);
            if (alertLayout == null) {
                break missingId;
            }

            id = R.id.bgView;
            View bgView = ViewBindings.findChildViewById(rootView, id);
            if (bgView == null) {
                break missingId;
            }

            id = R.id.containerLayout;
            ConstraintLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
            if (containerLayout == null) {
                break missingId;
            }

            id = R.id.contentView;
            TextView contentView = ViewBindings.findChildViewById(rootView, id);
            if (contentView == null) {
                break missingId;
            }

            id = R.id.emptyView;
            ImageView emptyView = ViewBindings.findChildViewById(rootView, id);
            if (emptyView == null) {
                break missingId;
            }

            id = R.id.labelLayout;
            LinearLayout labelLayout = ViewBindings.findChildViewById(rootView, id);
            if (labelLayout == null) {
                break missingId;
            }

            id = R.id.labelView;
            TextView labelView = ViewBindings.findChildViewById(rootView, id);
            if (labelView == null) {
                break missingId;
            }

            id = R.id.listView;
            ListView listView = ViewBindings.findChildViewById(rootView, id);
            if (listView == null) {
                break missingId;
            }

            id = R.id.numberView;
            TextView numberView = ViewBindings.findChildViewById(rootView, id);
            if (numberView == null) {
                break missingId;
            }

            id = R.id.submitBtn;
            TextView submitBtn = ViewBindings.findChildViewById(rootView, id);
            if (submitBtn == null) {
                break missingId;
            }

            id = R.id.topBar;
            TopBar topBar = ViewBindings.findChildViewById(rootView, id);
            if (topBar == null) {
                break missingId;
            }

            // The root must really be a ConstraintLayout. Any other root type makes this cast
            // throw ClassCastException, after every child lookup has already passed.
            return new AttendanceDetailBinding((ConstraintLayout) rootView, alertLayout, bgView,
                    containerLayout, contentView, emptyView, labelLayout, labelView, listView,
                    numberView, submitBtn, topBar);
        }
        // Reached only through a break. getResourceName turns the numeric id into its full
        // resource name, so the message ends in a readable entry such as id/bgView instead of a
        // number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
