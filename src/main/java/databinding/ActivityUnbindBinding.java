/*
 * Holds typed references to the six views of activity_unbind from the lib core module's R: a top
 * bar, a hint text, a code edit field, and send-code and submit buttons under a LinearLayout root.
 * inflate builds the tree and calls bind, which resolves the five child ids in field order before
 * constructing the holder.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsavio.lib.core.R;
import com.lorsavio.lib.component.view.TopBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View holder for activity_unbind.
 */
public final class ActivityUnbindBinding implements ViewBinding {
    public final LinearLayout root;
    public final TopBar topBar;
    public final TextView hintText;
    public final EditText codeEdit;
    /**
     * sendCodeButton and submitButton are both Buttons, so swapped ids in the layout would still
     * bind.
     */
    public final Button sendCodeButton;
    public final Button submitButton;

    public ActivityUnbindBinding(LinearLayout root, TopBar topBar, TextView hintText, EditText codeEdit, Button sendCodeButton, Button submitButton) {
        this.root = root;
        this.topBar = topBar;
        this.hintText = hintText;
        this.codeEdit = codeEdit;
        this.sendCodeButton = sendCodeButton;
        this.submitButton = submitButton;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * The first id that the layout lacks is named in the NullPointerException.
     */
    public static ActivityUnbindBinding bind(View rootView) {
        // findChildViewById searches below rootView only, so the root view's own id never matches.
        TopBar topBar = ViewBindings.findChildViewById(rootView, R.id.topBar);
        if (topBar == null) {
            throw missing(rootView, R.id.topBar);
        }
        TextView hintText = ViewBindings.findChildViewById(rootView, R.id.hintText);
        if (hintText == null) {
            throw missing(rootView, R.id.hintText);
        }
        EditText codeEdit = ViewBindings.findChildViewById(rootView, R.id.codeEdit);
        if (codeEdit == null) {
            throw missing(rootView, R.id.codeEdit);
        }
        Button sendCodeButton = ViewBindings.findChildViewById(rootView, R.id.sendCodeButton);
        if (sendCodeButton == null) {
            throw missing(rootView, R.id.sendCodeButton);
        }
        Button submitButton = ViewBindings.findChildViewById(rootView, R.id.submitButton);
        if (submitButton == null) {
            throw missing(rootView, R.id.submitButton);
        }
        // Throws ClassCastException here if the layout root is not a LinearLayout.
        return new ActivityUnbindBinding((LinearLayout) rootView, topBar, hintText, codeEdit, sendCodeButton, submitButton);
    }

    static NullPointerException missing(View rootView, int id) {
        // bind throws the returned exception; getResourceName gives the id's package:id/name form.
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }

    public static ActivityUnbindBinding inflate(LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes yield no LayoutParams, and nothing is
        // attached.
        return inflate(inflater, null, false);
    }

    public static ActivityUnbindBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with false returns the layout root itself; a parent, when given, only supplies
        // LayoutParams.
        View root = inflater.inflate(R.layout.activity_unbind, parent, false);
        if (attachToParent) {
            // attachToParent true with a null parent throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }
}
