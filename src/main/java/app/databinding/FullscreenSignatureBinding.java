/*
 * Gives typed access to the views of the activity_fullscreen_signature layout: a LinearLayout root
 * holding a TopBar, a SignatureView, a label, a require icon and a button row. Either inflate
 * overload produces the root view and passes it to bind. bind checks eight required children in a
 * fixed order and returns a binding only if all are present. Otherwise it throws a
 * NullPointerException that names the first id it failed to find. There is no btn2 here, unlike
 * the inline form signature layout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsavio.lib.component.R;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.signatureview.SignatureView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FullscreenSignatureBinding implements ViewBinding {
    public final TextView btn;
    public final TextView btn3;
    public final LinearLayout btnLayout;
    public final TextView labelView;
    public final LinearLayout root;
    public final TextView requireIcon;
    public final SignatureView signatureView;
    public final TopBar topBar;

    public FullscreenSignatureBinding(LinearLayout root, TextView btn, TextView btn3, LinearLayout btnLayout, TextView labelView, TextView requireIcon, SignatureView signatureView, TopBar topBar) {
        this.root = root;
        this.btn = btn;
        this.btn3 = btn3;
        this.btnLayout = btnLayout;
        this.labelView = labelView;
        this.requireIcon = requireIcon;
        this.signatureView = signatureView;
        this.topBar = topBar;
    }

    @Override
    public LinearLayout getRoot() {
        return this.root;
    }

    public static FullscreenSignatureBinding bind(View rootView) {
        // Only assigned when a lookup fails and control falls out of the nested checks.
        String missingId;
        // id is overwritten before each lookup, so it identifies the view that was missing: if
        // btn, btn3 and btnLayout resolve but labelView does not, the message is built from
        // R.id.labelView.
        int id = R.id.btn;
        TextView btn = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (btn != null) {
            id = R.id.btn3;
            TextView btn3 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (btn3 != null) {
                id = R.id.btnLayout;
                LinearLayout btnLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                if (btnLayout != null) {
                    id = R.id.labelView;
                    TextView labelView = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (labelView != null) {
                        id = R.id.requireIcon;
                        TextView requireIcon = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (requireIcon != null) {
                            id = R.id.signatureView;
                            SignatureView signatureView = (SignatureView) ViewBindings.findChildViewById(rootView, id);
                            if (signatureView != null) {
                                id = R.id.topBar;
                                TopBar topBar = (TopBar) ViewBindings.findChildViewById(rootView, id);
                                if (topBar != null) {
                                    // All seven children were found. rootView itself becomes root,
                                    // and the cast throws ClassCastException if the layout's root
                                    // is not a LinearLayout.
                                    return new FullscreenSignatureBinding((LinearLayout) rootView, btn, btn3, btnLayout, labelView, requireIcon, signatureView, topBar);
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName maps the id to its package:type/entry name for the exception text.
        missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static FullscreenSignatureBinding inflate(LayoutInflater inflater) {
        // With a null parent, no parent layout params are applied and nothing is attached; the
        // caller places the returned root, for example through an activity's content view.
        return inflate(inflater, null, false);
    }

    public static FullscreenSignatureBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attach is always false here; adding the view happens only through addView, which needs a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_fullscreen_signature, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
