/*
 * Holds typed references to the views of activity_find_back_pwd, resolved through the lib core
 * module's R: a top bar, three edit fields, a get-code button and a submit button. inflate builds
 * the tree from the layout and passes it to bind. bind resolves the six ids beneath the root one
 * by one and only then constructs the holder, whose final fields never change afterwards.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lorsavio.lib.core.R;
import com.lorsavio.lib.component.view.TopBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View holder for activity_find_back_pwd.
 */
public final class ActivityFindBackPwdBinding implements ViewBinding {
    public final LinearLayout root;
    public final TopBar topBar;
    public final EditText tenantCodeEdit;
    public final EditText phoneEdit;
    public final EditText verifyCodeEdit;
    public final Button getCodeBtn;
    public final Button submitBtn;

    public ActivityFindBackPwdBinding(LinearLayout root, TopBar topBar, EditText tenantCodeEdit, EditText phoneEdit, EditText verifyCodeEdit, Button getCodeBtn, Button submitBtn) {
        this.root = root;
        this.topBar = topBar;
        this.tenantCodeEdit = tenantCodeEdit;
        this.phoneEdit = phoneEdit;
        this.verifyCodeEdit = verifyCodeEdit;
        this.getCodeBtn = getCodeBtn;
        this.submitBtn = submitBtn;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * The first id that the layout lacks is named in the NullPointerException.
     */
    public static ActivityFindBackPwdBinding bind(View rootView) {
        // Lookups run in field order. If phoneEdit and submitBtn were both absent, phoneEdit's
        // check comes first, so the exception names only phoneEdit.
        TopBar topBar = ViewBindings.findChildViewById(rootView, R.id.topBar);
        if (topBar == null) {
            throw missing(rootView, R.id.topBar);
        }
        EditText tenantCodeEdit = ViewBindings.findChildViewById(rootView, R.id.tenantCodeEdit);
        if (tenantCodeEdit == null) {
            throw missing(rootView, R.id.tenantCodeEdit);
        }
        EditText phoneEdit = ViewBindings.findChildViewById(rootView, R.id.phoneEdit);
        if (phoneEdit == null) {
            throw missing(rootView, R.id.phoneEdit);
        }
        EditText verifyCodeEdit = ViewBindings.findChildViewById(rootView, R.id.verifyCodeEdit);
        if (verifyCodeEdit == null) {
            throw missing(rootView, R.id.verifyCodeEdit);
        }
        Button getCodeBtn = ViewBindings.findChildViewById(rootView, R.id.getCodeBtn);
        if (getCodeBtn == null) {
            throw missing(rootView, R.id.getCodeBtn);
        }
        Button submitBtn = ViewBindings.findChildViewById(rootView, R.id.submitBtn);
        if (submitBtn == null) {
            throw missing(rootView, R.id.submitBtn);
        }
        // The cast needs the layout's root to be a LinearLayout; any other root type throws
        // ClassCastException here.
        return new ActivityFindBackPwdBinding((LinearLayout) rootView, topBar, tenantCodeEdit, phoneEdit, verifyCodeEdit, getCodeBtn, submitBtn);
    }

    static NullPointerException missing(View rootView, int id) {
        // Builds the exception but does not throw it; bind throws what this returns.
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }

    public static ActivityFindBackPwdBinding inflate(LayoutInflater inflater) {
        // Inflates without a parent, so the root keeps no LayoutParams and is not attached.
        return inflate(inflater, null, false);
    }

    public static ActivityFindBackPwdBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the returned view as the inflated root; the parent, if any, still
        // supplies LayoutParams.
        View root = inflater.inflate(R.layout.activity_find_back_pwd, parent, false);
        // When attachToParent is true, parent must not be null.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
