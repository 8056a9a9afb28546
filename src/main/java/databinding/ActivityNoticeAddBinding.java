/*
 * Holds typed references to the ten views of activity_notice_add, resolved through the lib core
 * module's R: a top bar, a submit button, a scroll view, two FormEditTextView fields, a
 * FormExpandSelectView, a RemarkView, an ImageOperateView and a FormAttachmentView. inflate builds
 * the tree and passes it to bind. bind resolves the nine child ids in field order and calls the
 * constructor only when all are found. The final fields tie one holder to one view tree; inflating
 * again gives a new holder.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.lorsavio.lib.core.R;
import com.lorsavio.lib.component.view.FormAttachmentView;
import com.lorsavio.lib.component.view.FormEditTextView;
import com.lorsavio.lib.component.view.FormExpandSelectView;
import com.lorsavio.lib.component.view.ImageOperateView;
import com.lorsavio.lib.component.view.RemarkView;
import com.lorsavio.lib.component.view.TopBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View holder for activity_notice_add.
 */
public final class ActivityNoticeAddBinding implements ViewBinding {
    public final LinearLayout root;
    public final TopBar topBar;
    public final Button submitBtn;
    public final ScrollView scrollView;
    public final FormEditTextView titleView;
    public final FormExpandSelectView typeView;
    public final FormEditTextView abstractsView;
    public final RemarkView contentView;
    public final ImageOperateView coverImageView;
    public final FormAttachmentView attachmentView;

    /**
     * Stores its arguments unchecked, so a holder built here directly can hold nulls that bind
     * would have rejected.
     */
    public ActivityNoticeAddBinding(LinearLayout root, TopBar topBar, Button submitBtn, ScrollView scrollView, FormEditTextView titleView, FormExpandSelectView typeView, FormEditTextView abstractsView, RemarkView contentView, ImageOperateView coverImageView, FormAttachmentView attachmentView) {
        this.root = root;
        this.topBar = topBar;
        this.submitBtn = submitBtn;
        this.scrollView = scrollView;
        this.titleView = titleView;
        this.typeView = typeView;
        this.abstractsView = abstractsView;
        this.contentView = contentView;
        this.coverImageView = coverImageView;
        this.attachmentView = attachmentView;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * The first id that the layout lacks is named in the NullPointerException.
     */
    public static ActivityNoticeAddBinding bind(View rootView) {
        // findChildViewById searches only the root's descendants, never the root view itself.
        TopBar topBar = ViewBindings.findChildViewById(rootView, R.id.topBar);
        if (topBar == null) {
            throw missing(rootView, R.id.topBar);
        }
        Button submitBtn = ViewBindings.findChildViewById(rootView, R.id.submitBtn);
        if (submitBtn == null) {
            throw missing(rootView, R.id.submitBtn);
        }
        ScrollView scrollView = ViewBindings.findChildViewById(rootView, R.id.scrollView);
        if (scrollView == null) {
            throw missing(rootView, R.id.scrollView);
        }
        // titleView and abstractsView share the FormEditTextView type, so swapping their ids in
        // the layout would still bind without error.
        FormEditTextView titleView = ViewBindings.findChildViewById(rootView, R.id.titleView);
        if (titleView == null) {
            throw missing(rootView, R.id.titleView);
        }
        FormExpandSelectView typeView = ViewBindings.findChildViewById(rootView, R.id.typeView);
        if (typeView == null) {
            throw missing(rootView, R.id.typeView);
        }
        FormEditTextView abstractsView = ViewBindings.findChildViewById(rootView, R.id.abstractsView);
        if (abstractsView == null) {
            throw missing(rootView, R.id.abstractsView);
        }
        RemarkView contentView = ViewBindings.findChildViewById(rootView, R.id.contentView);
        if (contentView == null) {
            throw missing(rootView, R.id.contentView);
        }
        ImageOperateView coverImageView = ViewBindings.findChildViewById(rootView, R.id.coverImageView);
        if (coverImageView == null) {
            throw missing(rootView, R.id.coverImageView);
        }
        // Checked last: a layout missing only attachmentView fails here, after the eight earlier
        // lookups have succeeded.
        FormAttachmentView attachmentView = ViewBindings.findChildViewById(rootView, R.id.attachmentView);
        if (attachmentView == null) {
            throw missing(rootView, R.id.attachmentView);
        }
        // A root that is not a LinearLayout throws ClassCastException at this cast.
        return new ActivityNoticeAddBinding((LinearLayout) rootView, topBar, submitBtn, scrollView, titleView, typeView, abstractsView, contentView, coverImageView, attachmentView);
    }

    static NullPointerException missing(View rootView, int id) {
        // The message carries the id's package:id/name form from getResourceName.
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }

    public static ActivityNoticeAddBinding inflate(LayoutInflater inflater) {
        // With no parent, the root gets no LayoutParams from its layout_ attributes and is not
        // attached.
        return inflate(inflater, null, false);
    }

    public static ActivityNoticeAddBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false here keeps the inflated root as the returned view; attaching, if asked
        // for, happens through addView.
        View root = inflater.inflate(R.layout.activity_notice_add, parent, false);
        if (attachToParent) {
            // Throws NullPointerException when attachToParent is true and parent is null.
            parent.addView(root);
        }
        return bind(root);
    }
}
