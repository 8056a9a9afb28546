/*
 * Binds the views of the main notice-list screen, a top bar, a radio group with two buttons and a
 * view pager, to typed, final fields under a LinearLayout root. Both inflate overloads build the
 * layout without attaching and end in bind. bind checks each required child in turn and throws
 * with the first missing id's resource name, so a binding that is returned never holds a null
 * view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.lorsavio.lib.component.view.FlowRadioGroup;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.im.R;

public final class NoticeListBinding implements ViewBinding {
    @NonNull
    public final RadioButton contentButton;

    @NonNull
    public final RadioButton content2Button;

    @NonNull
    public final FlowRadioGroup radioGroup;

    @NonNull
    public final TopBar topBar;

    @NonNull
    public final ViewPager viewPager;

    @NonNull
    public final LinearLayout rootView;

    public NoticeListBinding(
    @NonNull LinearLayout rootView,
    @NonNull RadioButton contentButton,
    @NonNull RadioButton content2Button,
    @NonNull FlowRadioGroup radioGroup,
    @NonNull TopBar topBar,
    @NonNull ViewPager viewPager
  ) {
        this.rootView = rootView;
        this.contentButton = contentButton;
        this.content2Button = content2Button;
        this.radioGroup = radioGroup;
        this.topBar = topBar;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Convenience form for a root with no parent, for example an activity content view; it
     * delegates with a null parent and no attachment.
     */
    @NonNull
    public static NoticeListBinding inflate(
    @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NoticeListBinding inflate(
    @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is false so that bind receives the inflated root itself; when attachToParent is
        // true the root is added to the parent just below.
        View root = inflater.inflate(R.layout.activity_noticelist_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NoticeListBinding bind(
    @NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        missingId: {
            id = R.id.radiobtn_content;
            RadioButton contentButton = ViewBindings.findChildViewById(rootView, id);
            if (contentButton == null) {
                break missingId;
            }

            id = R.id.radiobtn_content2;
            RadioButton content2Button = ViewBindings.findChildViewById(rootView, id);
            if (content2Button == null) {
                break missingId;
            }

            id = R.id.radiogroup;
            FlowRadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
            if (radioGroup == null) {
                break missingId;
            }

            id = R.id.topBar;
            TopBar topBar = ViewBindings.findChildViewById(rootView, id);
            if (topBar == null) {
                break missingId;
            }

            id = R.id.viewPager;
            ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // The root must be a LinearLayout for this cast to succeed; another root type fails
            // with ClassCastException instead of the missing-view error.
            return new NoticeListBinding((LinearLayout) rootView, contentButton, content2Button,
                    radioGroup, topBar, viewPager);
        }
        // The id still holds the value set just before the failed lookup, so the message names
        // exactly the view that was absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
