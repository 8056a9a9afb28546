/*
 * Gives typed access to the views of the form_signatureview_layout layout, whose root is a
 * LinearLayout. The inflate method builds the view tree and hands its root to bind. bind looks up
 * seven required children by id in a fixed order and builds the binding only when every lookup
 * succeeds. The first lookup that returns null ends the chain with a NullPointerException that
 * names the missing id. Callers then use the public fields and getRoot instead of searching the
 * tree themselves.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsavio.lib.component.R;
import com.lorsavio.lib.component.view.signatureview.SignatureView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FormSignatureViewBinding implements ViewBinding {
    public final TextView btn;
    public final TextView btn2;
    public final TextView btn3;
    public final LinearLayout btnLayout;
    public final TextView labelView;
    public final LinearLayout root;
    public final TextView requireIcon;
    public final SignatureView signatureView;

    public FormSignatureViewBinding(LinearLayout root, TextView btn, TextView btn2, TextView btn3, LinearLayout btnLayout, TextView labelView, TextView requireIcon, SignatureView signatureView) {
        this.root = root;
        this.btn = btn;
        this.btn2 = btn2;
        this.btn3 = btn3;
        this.btnLayout = btnLayout;
        this.labelView = labelView;
        this.requireIcon = requireIcon;
        this.signatureView = signatureView;
    }

    @Override
    public LinearLayout getRoot() {
        return this.root;
    }

    public static FormSignatureViewBinding bind(View rootView) {
        // Declared up front because it is only filled in on the failure path after the nested
        // checks.
        String missingId;
        // id always holds the id most recently looked up, so the failure path knows which view was
        // absent: if btn and btn2 are found but btn3 is not, id is still R.id.btn3 and the message
        // names that entry.
        int id = R.id.btn;
        TextView btn = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (btn != null) {
            id = R.id.btn2;
            TextView btn2 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (btn2 != null) {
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
                                    // Reached only when all seven lookups return a view. The cast
                                    // throws ClassCastException rather than the missing-view error
                                    // if rootView is not a LinearLayout.
                                    return new FormSignatureViewBinding((LinearLayout) rootView, btn, btn2, btn3, btnLayout, labelView, requireIcon, signatureView);
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its package:type/entry name, which makes the
        // message readable.
        missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static FormSignatureViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is inflated against parent with attach set to false, so parent's layout
        // params still size the root while attaching stays under attachToParent. parent must be
        // non-null whenever attachToParent is true, or addView fails.
        View root = inflater.inflate(R.layout.form_signatureview_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
