/*
 * Gives typed access to one row of the common_item_userselect layout: a ConstraintLayout holding a
 * checkbox, header text, image, name, phone and role name. inflate builds the row and passes its
 * root to bind. bind checks six required children in a fixed order and either returns a fully
 * populated binding or throws a NullPointerException naming the first missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorsavio.lib.component.R;
import com.lorsavio.lib.component.view.CheckableImageView;
import com.lorsavio.lib.component.view.CommonImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class UserSelectItemBinding implements ViewBinding {
    public final CheckableImageView checkbox;
    public final TextView header;
    public final CommonImageView image;
    public final TextView name;
    public final TextView phone;
    /**
     * Unlike the LinearLayout-rooted bindings here, this root is a ConstraintLayout, and getRoot
     * returns that type.
     */
    public final ConstraintLayout root;
    public final TextView roleName;

    public UserSelectItemBinding(ConstraintLayout root, CheckableImageView checkbox, TextView header, CommonImageView image, TextView name, TextView phone, TextView roleName) {
        this.root = root;
        this.checkbox = checkbox;
        this.header = header;
        this.image = image;
        this.name = name;
        this.phone = phone;
        this.roleName = roleName;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.root;
    }

    /**
     * Children are checked from checkbox to roleName, and the first absent one decides the
     * reported id.
     */
    public static UserSelectItemBinding bind(View rootView) {
        String missingId;
        // id keeps the id last searched: if checkbox, header and image resolve but name does not,
        // the message is built from R.id.name.
        int id = R.id.checkbox;
        CheckableImageView checkbox = (CheckableImageView) ViewBindings.findChildViewById(rootView, id);
        if (checkbox != null) {
            id = R.id.header;
            TextView header = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (header != null) {
                id = R.id.image;
                CommonImageView image = (CommonImageView) ViewBindings.findChildViewById(rootView, id);
                if (image != null) {
                    id = R.id.name;
                    TextView name = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (name != null) {
                        id = R.id.phone;
                        TextView phone = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (phone != null) {
                            id = R.id.roleName;
                            TextView roleName = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (roleName != null) {
                                // All six children exist. The cast throws ClassCastException if
                                // the row's root is not a ConstraintLayout.
                                return new UserSelectItemBinding((ConstraintLayout) rootView, checkbox, header, image, name, phone, roleName);
                            }
                        }
                    }
                }
            }
        }
        // getResourceName provides the package:type/entry form of the failing id.
        missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static UserSelectItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // For list rows parent is usually the list container. Passing it with attach false applies
        // its layout params, and attachToParent true requires a non-null parent for addView.
        View root = inflater.inflate(R.layout.common_item_userselect, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
