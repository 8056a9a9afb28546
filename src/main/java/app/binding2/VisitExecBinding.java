/*
 * Binds the form views of the yefeng_activity_check_visitexec layout. These include parallel
 * activity and display groups of FormSelectRadioView, ImageOperateView, FormTextView and
 * LinearLayout fields, each with verify counterparts, and the activity group alone adds a name
 * field and a remark field. There are also three DateSelectView fields, a FormSelectView, another
 * remark field, a submit TextView and a TopBar. The inflate overloads create the layout and pass
 * its root to bind, which fetches twenty-three children by id in turn. Once all are found, bind
 * passes them, with the root cast to LinearLayout, to the constructor. The first lookup that finds
 * nothing ends the search and becomes the id named in the thrown NullPointerException.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorsavio.form.view.FormSelectRadioView;
import com.lorsavio.lib.component.view.DateSelectView;
import com.lorsavio.lib.component.view.FormEditTextView;
import com.lorsavio.lib.component.view.FormSelectView;
import com.lorsavio.lib.component.view.FormTextView;
import com.lorsavio.lib.component.view.ImageOperateView;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.yefeng.R;

public final class VisitExecBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FormSelectRadioView activityCheckView;

  @NonNull
  public final ImageOperateView activityImageView;

  @NonNull
  public final FormTextView activityLabelView;

  /**
   * This LinearLayout is found among the root's children, so it is a different view from rootView.
   * displayLayout is its counterpart in the display group.
   */
  @NonNull
  public final LinearLayout activityLayout;

  @NonNull
  public final FormEditTextView activityNameView;

  /**
   * This is the com.lorsavio.form.view FormEditTextView, a different class from the one used for
   * activityNameView. The other remark fields use this class too.
   */
  @NonNull
  public final com.lorsavio.form.view.FormEditTextView activityRemarkView;

  /**
   * Each verify field has the same type as its non-verify partner, so the check and verify-check
   * pairs can be passed in each other's place without a type error.
   */
  @NonNull
  public final FormSelectRadioView activityVerifyCheckView;

  @NonNull
  public final ImageOperateView activityVerifyImageView;

  @NonNull
  public final com.lorsavio.form.view.FormEditTextView activityVerifyRemarkView;

  @NonNull
  public final DateSelectView cashDateView;

  @NonNull
  public final FormSelectRadioView displayCheckView;

  @NonNull
  public final ImageOperateView displayImageView;

  @NonNull
  public final FormTextView displayLabelView;

  @NonNull
  public final LinearLayout displayLayout;

  @NonNull
  public final FormSelectRadioView displayVerifyCheckView;

  @NonNull
  public final ImageOperateView displayVerifyImageView;

  @NonNull
  public final com.lorsavio.form.view.FormEditTextView displayVerifyRemarkView;

  @NonNull
  public final DateSelectView endDisplayDateView;

  @NonNull
  public final com.lorsavio.form.view.FormEditTextView otherRemarkView;

  /**
   * This is the only FormSelectView; the check fields use FormSelectRadioView instead.
   */
  @NonNull
  public final FormSelectView policyView;

  @NonNull
  public final DateSelectView startDisplayDateView;

  @NonNull
  public final TextView submitBtn;

  @NonNull
  public final TopBar topBar;

  /**
   * Arguments are stored as given, with no checks. Four parameters are FormSelectRadioView, four
   * are ImageOperateView, four are the form.view FormEditTextView and three are DateSelectView. A
   * call that swaps two of the same type still compiles but wires the wrong views, so bind must
   * keep this exact order.
   */
  public VisitExecBinding(@NonNull LinearLayout rootView,
      @NonNull FormSelectRadioView activityCheckView, @NonNull ImageOperateView activityImageView,
      @NonNull FormTextView activityLabelView, @NonNull LinearLayout activityLayout,
      @NonNull FormEditTextView activityNameView,
      @NonNull com.lorsavio.form.view.FormEditTextView activityRemarkView,
      @NonNull FormSelectRadioView activityVerifyCheckView,
      @NonNull ImageOperateView activityVerifyImageView,
      @NonNull com.lorsavio.form.view.FormEditTextView activityVerifyRemarkView,
      @NonNull DateSelectView cashDateView,
      @NonNull FormSelectRadioView displayCheckView, @NonNull ImageOperateView displayImageView,
      @NonNull FormTextView displayLabelView, @NonNull LinearLayout displayLayout,
      @NonNull FormSelectRadioView displayVerifyCheckView,
      @NonNull ImageOperateView displayVerifyImageView,
      @NonNull com.lorsavio.form.view.FormEditTextView displayVerifyRemarkView,
      @NonNull DateSelectView endDisplayDateView,
      @NonNull com.lorsavio.form.view.FormEditTextView otherRemarkView,
      @NonNull FormSelectView policyView,
      @NonNull DateSelectView startDisplayDateView, @NonNull TextView submitBtn,
      @NonNull TopBar topBar) {
    this.rootView = rootView;
    this.activityCheckView = activityCheckView;
    this.activityImageView = activityImageView;
    this.activityLabelView = activityLabelView;
    this.activityLayout = activityLayout;
    this.activityNameView = activityNameView;
    this.activityRemarkView = activityRemarkView;
    this.activityVerifyCheckView = activityVerifyCheckView;
    this.activityVerifyImageView = activityVerifyImageView;
    this.activityVerifyRemarkView = activityVerifyRemarkView;
    this.cashDateView = cashDateView;
    this.displayCheckView = displayCheckView;
    this.displayImageView = displayImageView;
    this.displayLabelView = displayLabelView;
    this.displayLayout = displayLayout;
    this.displayVerifyCheckView = displayVerifyCheckView;
    this.displayVerifyImageView = displayVerifyImageView;
    this.displayVerifyRemarkView = displayVerifyRemarkView;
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
    // With no parent, the root gets no layout params from a parent and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VisitExecBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching happens below by hand. If attachToParent
    // is true, parent must be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.yefeng_activity_check_visitexec, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VisitExecBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out of this labeled block with id still set to the failed id, so the
    // constructor is skipped and the code below reports that id. Because the checks run in
    // sequence, only the first of several missing views is named.
    missingId: {
      id = R.id.activityCheckView;
      // findChildViewById returns whatever view holds the id, typed by this assignment. A view of
      // an unrelated class under that id throws ClassCastException here instead of reaching the
      // missing-view path.
      FormSelectRadioView activityCheckView = ViewBindings.findChildViewById(rootView, id);
      if (activityCheckView == null) {
        break missingId;
      }

      id = R.id.activityImageView;
      ImageOperateView activityImageView = ViewBindings.findChildViewById(rootView, id);
      if (activityImageView == null) {
        break missingId;
      }

      id = R.id.activityLabelView;
      FormTextView activityLabelView = ViewBindings.findChildViewById(rootView, id);
      if (activityLabelView == null) {
        break missingId;
      }

      id = R.id.activityLayout;
      LinearLayout activityLayout = ViewBindings.findChildViewById(rootView, id);
      if (activityLayout == null) {
        break missingId;
      }

      id = R.id.activityNameView;
      FormEditTextView activityNameView = ViewBindings.findChildViewById(rootView, id);
      if (activityNameView == null) {
        break missingId;
      }

      id = R.id.activityRemarkView;
      // The full package name is needed because the short name FormEditTextView is imported for
      // the lib.component class used by activityNameView.
      com.lorsavio.form.view.FormEditTextView activityRemarkView = ViewBindings.findChildViewById(rootView, id);
      if (activityRemarkView == null) {
        break missingId;
      }

      id = R.id.activityVerifyCheckView;
      FormSelectRadioView activityVerifyCheckView = ViewBindings.findChildViewById(rootView, id);
      if (activityVerifyCheckView == null) {
        break missingId;
      }

      id = R.id.activityVerifyImageView;
      ImageOperateView activityVerifyImageView = ViewBindings.findChildViewById(rootView, id);
      if (activityVerifyImageView == null) {
        break missingId;
      }

      id = R.id.activityVerifyRemarkView;
      com.lorsavio.form.view.FormEditTextView activityVerifyRemarkView = ViewBindings.findChildViewById(rootView, id);
      if (activityVerifyRemarkView == null) {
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

      id = R.id.displayLabelView;
      FormTextView displayLabelView = ViewBindings.findChildViewById(rootView, id);
      if (displayLabelView == null) {
        break missingId;
      }

      id = R.id.displayLayout;
      LinearLayout displayLayout = ViewBindings.findChildViewById(rootView, id);
      if (displayLayout == null) {
        break missingId;
      }

      id = R.id.displayVerifyCheckView;
      FormSelectRadioView displayVerifyCheckView = ViewBindings.findChildViewById(rootView, id);
      if (displayVerifyCheckView == null) {
        break missingId;
      }

      id = R.id.displayVerifyImageView;
      ImageOperateView displayVerifyImageView = ViewBindings.findChildViewById(rootView, id);
      if (displayVerifyImageView == null) {
        break missingId;
      }

      id = R.id.displayVerifyRemarkView;
      com.lorsavio.form.view.FormEditTextView displayVerifyRemarkView = ViewBindings.findChildViewById(rootView, id);
      if (displayVerifyRemarkView == null) {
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

      // The root cast runs only after all twenty-three lookups succeed, so a root that is not a
      // LinearLayout raises ClassCastException here. The arguments follow the constructor's
      // parameter order one for one.
      return new VisitExecBinding((LinearLayout) rootView, activityCheckView, activityImageView,
          activityLabelView, activityLayout, activityNameView, activityRemarkView,
          activityVerifyCheckView, activityVerifyImageView, activityVerifyRemarkView, cashDateView,
          displayCheckView, displayImageView, displayLabelView, displayLayout,
          displayVerifyCheckView, displayVerifyImageView, displayVerifyRemarkView, endDisplayDateView,
          otherRemarkView, policyView, startDisplayDateView, submitBtn, topBar);
    }
    // For example, a layout without the policy selector passes the first nineteen lookups and
    // breaks at the twentieth. The message then reads "Missing required view with ID:" followed by
    // the package-qualified name ending in id/policyView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
