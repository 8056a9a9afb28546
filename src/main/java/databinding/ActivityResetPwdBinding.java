/*
 * Holds typed references to the five views of activity_reset_pwd from the lib core module's R: a
 * top bar, two password edit fields and a submit button under a LinearLayout root. inflate builds
 * the tree and calls bind, which resolves the four child ids in field order before constructing
 * the holder.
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
 * View holder for activity_reset_pwd.
 */
public final class ActivityResetPwdBinding implements ViewBinding {
    public final LinearLayout root;
    public final TopBar topBar;
    /**
     * newPasswordEdit and confirmPasswordEdit share a type, so swapped ids in the layout would
     * bind without error.
     */
    public final EditText newPasswordEdit;
    public final EditText confirmPasswordEdit;
    public final Button submitButton;

    public ActivityResetPwdBinding(LinearLayout root, TopBar topBar, EditText newPasswordEdit, EditText confirmPasswordEdit, Button submitButton) {
        this.root = root;
        this.topBar = topBar;
        this.newPasswordEdit = newPasswordEdit;
        this.confirmPasswordEdit = confirmPasswordEdit;
        this.submitButton = submitButton;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * The first id that the layout lacks is named in the NullPointerException.
     */
    public static ActivityResetPwdBinding bind(View rootView) {
        TopBar topBar = ViewBindings.findChildViewById(rootView, R.id.topBar);
        if (topBar == null) {
            throw missing(rootView, R.id.topBar);
        }
        // Reached only if topBar was found; if a layout is missing both edit fields, the message
        // names newPasswordEdit.
        EditText newPasswordEdit = ViewBindings.findChildViewById(rootView, R.id.newPasswordEdit);
        if (newPasswordEdit == null) {
            throw missing(rootView, R.id.newPasswordEdit);
        }
        EditText confirmPasswordEdit = ViewBindings.findChildViewById(rootView, R.id.confirmPasswordEdit);
        if (confirmPasswordEdit == null) {
            throw missing(rootView, R.id.confirmPasswordEdit);
        }
        Button submitButton = ViewBindings.findChildViewById(rootView, R.id.submitButton);
        if (submitButton == null) {
            throw missing(rootView, R.id.submitButton);
        }
        // A root other than LinearLayout throws ClassCastException at this cast.
        return new ActivityResetPwdBinding((LinearLayout) rootView, topBar, newPasswordEdit, confirmPasswordEdit, submitButton);
    }

    static NullPointerException missing(View rootView, int id) {
        // getResourceName supplies the package:id/name form used in the message.
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }

    public static ActivityResetPwdBinding inflate(LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes give no LayoutParams, and nothing is
        // attached.
        return inflate(inflater, null, false);
    }

    public static ActivityResetPwdBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflated root as the result; the parent, if given, only supplies
        // LayoutParams.
        View root = inflater.inflate(R.layout.activity_reset_pwd, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }
}
