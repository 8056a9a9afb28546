/*
 * Gives typed, final references to the views of one layout resource, built from custom form view
 * classes in two packages. inflate builds the tree, attaches it to a parent only when asked, and
 * passes the root to bind. bind looks up thirteen children by id in a fixed order, throws on the
 * first one absent, and casts the root to LinearLayout. Two different classes named
 * FormEditTextView appear, so the declared type of each lookup decides which class the view under
 * that id must be.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorsavio.form.view.FormSelectRadioView;
import com.lorsavio.brivolio.R;
import com.lorsavio.lib.component.view.DateSelectView;
import com.lorsavio.lib.component.view.FormEditTextView;
import com.lorsavio.lib.component.view.FormSelectView;
import com.lorsavio.lib.component.view.ImageOperateView;
import com.lorsavio.lib.component.view.TopBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class VisitExecBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    /**
     * activityCheckView and displayCheckView are both FormSelectRadioView, and activityImageView
     * and displayImageView are both ImageOperateView; each is found by its own id.
     */
    @NonNull
    public final FormSelectRadioView activityCheckView;

    @NonNull
    public final ImageOperateView activityImageView;

    /**
     * bind requires the view under this id to be the imported com.lorsavio.lib.component.view
     * class. A view of the same-named class from com.lorsavio.form.view would fail the cast there.
     */
    @NonNull
    public final FormEditTextView activityNameView;

    /**
     * Written fully qualified because the imported FormEditTextView is the
     * com.lorsavio.lib.component.view class. activityNameView uses that one; both remark views use
     * this one.
     */
    @NonNull
    public final com.lorsavio.form.view.FormEditTextView activityRemarkView;

    /**
     * cashDateView, endDisplayDateView and startDisplayDateView are all DateSelectView, and this
     * class keeps no link between the start and end fields.
     */
    @NonNull
    public final DateSelectView cashDateView;

    @NonNull
    public final FormSelectRadioView displayCheckView;

    @NonNull
    public final ImageOperateView displayImageView;

    @NonNull
    public final DateSelectView endDisplayDateView;

    @NonNull
    public final com.lorsavio.form.view.FormEditTextView otherRemarkView;

    @NonNull
    public final FormSelectView policyView;

    @NonNull
    public final DateSelectView startDisplayDateView;

    @NonNull
    public final TextView submitBtn;

    @NonNull
    public final TopBar topBar;

    /**
     * Takes fourteen views by position, with no checks. Several parameters share a type: three
     * DateSelectView, two FormSelectRadioView, two ImageOperateView and two of the fully qualified
     * FormEditTextView. Swapping two same-typed arguments therefore compiles but puts the wrong
     * view in a field.
     */
    public VisitExecBinding(@NonNull LinearLayout rootView,
            @NonNull FormSelectRadioView activityCheckView,
            @NonNull ImageOperateView activityImageView,
            @NonNull FormEditTextView activityNameView,
            @NonNull com.lorsavio.form.view.FormEditTextView activityRemarkView,
            @NonNull DateSelectView cashDateView,
            @NonNull FormSelectRadioView displayCheckView,
            @NonNull ImageOperateView displayImageView,
            @NonNull DateSelectView endDisplayDateView,
            @NonNull com.lorsavio.form.view.FormEditTextView otherRemarkView,
            @NonNull FormSelectView policyView, @NonNull DateSelectView startDisplayDateView,
            @NonNull TextView submitBtn, @NonNull TopBar topBar) {
        this.rootView = rootView;
        this.activityCheckView = activityCheckView;
        this.activityImageView = activityImageView;
        this.activityNameView = activityNameView;
        this.activityRemarkView = activityRemarkView;
        this.cashDateView = cashDateView;
        this.displayCheckView = displayCheckView;
        this.displayImageView = displayImageView;
        this.endDisplayDateView = endDisplayDateView;
        this.otherRemarkView = otherRemarkView;
        this.policyView = policyView;
        this.startDisplayDateView = startDisplayDateView;
        this.submitBtn = submitBtn;
        this.topBar = topBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VisitExecBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attachment, so the root gets no container layout parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VisitExecBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false, so the inflated root itself is bound. A true attachToParent
        // requires a non-null parent, which the root is then added to.
        View root = inflater.inflate(R.layout.yefeng_activity_visitexec, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VisitExecBinding bind(@NonNull View rootView) {
        // id keeps the last looked-up view id so a missing view can be reported by name.
        int id;
        // Each lookup stores its id first, so after a break id names the absent view, and only the
        // first of several absent views is reported. For example, with cashDateView and policyView
        // both absent, the message names cashDateView, which is checked fifth.
        missingId: {
            id = R.id.activityCheckView;
            // findChildViewById is generic, so each found view is cast to the declared local type
            // at assignment. A view of another class under the id throws ClassCastException rather
            // than reaching the missing-view message.
            FormSelectRadioView activityCheckView = ViewBindings.findChildViewById(rootView, id);
            if (activityCheckView == null) {
                break missingId;
            }

            id = R.id.activityImageView;
            ImageOperateView activityImageView = ViewBindings.findChildViewById(rootView, id);
            if (activityImageView == null) {
                break missingId;
            }

            id = R.id.activityNameView;
            FormEditTextView activityNameView = ViewBindings.findChildViewById(rootView, id);
            if (activityNameView == null) {
                break missingId;
            }

            id = R.id.activityRemarkView;
            // Declared with the com.lorsavio.form.view type, so this lookup and the
            // otherRemarkView one accept a different class from the activityNameView lookup.
            com.lorsavio.form.view.FormEditTextView activityRemarkView = ViewBindings.findChildViewById(rootView, id);
            if (activityRemarkView == null) {
                break missingId;
            }

            id = R.id.cashDateView;
            DateSelectView cashDateView = ViewBindings.findChildViewById(rootView, id);
            if (cashDateView == null) {
                break missingId;
            }

            id = R.id.displayCheckView;
            FormSelectRadioView displayCheckView = ViewBindings.findChildViewById(rootView, id);
            if (displayCheckView == null) {
                break missingId;
            }

            id = R.id.displayImageView;
            ImageOperateView displayImageView = ViewBindings.findChildViewById(rootView, id);
            if (displayImageView == null) {
                break missingId;
            }

            id = R.id.endDisplayDateView;
            DateSelectView endDisplayDateView = ViewBindings.findChildViewById(rootView, id);
            if (endDisplayDateView == null) {
                break missingId;
            }

            id = R.id.otherRemarkView;
            com.lorsavio.form.view.FormEditTextView otherRemarkView = ViewBindings.findChildViewById(rootView, id);
            if (otherRemarkView == null) {
                break missingId;
            }

            id = R.id.policyView;
            FormSelectView policyView = ViewBindings.findChildViewById(rootView, id);
            if (policyView == null) {
                break missingId;
            }

            id = R.id.startDisplayDateView;
            DateSelectView startDisplayDateView = ViewBindings.findChildViewById(rootView, id);
            if (startDisplayDateView == null) {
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

            // Reached only after all thirteen lookups succeed. A root that is not a LinearLayout
            // throws ClassCastException here, after the lookups rather than before them.
            return new VisitExecBinding((LinearLayout) rootView, activityCheckView, activityImageView,
                    activityNameView, activityRemarkView, cashDateView, displayCheckView,
                    displayImageView, endDisplayDateView, otherRemarkView, policyView,
                    startDisplayDateView, submitBtn, topBar);
        }
        // Reached only through a break. getResourceName gives the full resource name for id, so
        // the message ends in an entry such as id/cashDateView.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
