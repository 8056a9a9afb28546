/*
 * Holds typed references to a LinearLayout-rooted view tree and eleven of its child views: four
 * FormTextView, one FormEditTextView, two ImageOperateView, two LabelIconView, an inner
 * LinearLayout and a TopBar. inflate builds the tree detached, adds it to the parent only when
 * asked, and passes the root to bind. bind looks up each child by id in constructor order and
 * stops at the first absent one, throwing with its resource name. When all eleven are found, bind
 * builds the binding. The constructor stores what it is given without checks.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorsavio.brivolio.R;
import com.lorsavio.lib.component.view.FormEditTextView;
import com.lorsavio.lib.component.view.FormTextView;
import com.lorsavio.lib.component.view.ImageOperateView;
import com.lorsavio.lib.component.view.LabelIconView;
import com.lorsavio.lib.component.view.TopBar;

public final class VisitZclbConfirmBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind sets it by casting the view it was handed, so it is never looked up
   * by id.
   */
  public final LinearLayout rootView;

  public final FormTextView assetNoView;

  public final FormTextView assetTypeView;

  public final ImageOperateView barcodeImageView;

  public final FormEditTextView bgPurityView;

  public final LabelIconView cancelBtn;

  public final LabelIconView confirmBtn;

  /**
   * A LinearLayout child found by id, distinct from rootView. bind throws if no view in the tree
   * has the formView id.
   */
  public final LinearLayout formView;

  public final FormTextView responseEmpView;

  public final FormTextView responseMgrView;

  public final TopBar topBar;

  public final ImageOperateView zgImageView;

  /**
   * Four parameters share FormTextView and two each share ImageOperateView and LabelIconView, so
   * swapping two of one type compiles but binds the wrong views. bind passes them in field order.
   */
  public VisitZclbConfirmBinding(LinearLayout rootView, FormTextView assetNoView,
      FormTextView assetTypeView, ImageOperateView barcodeImageView, FormEditTextView bgPurityView,
      LabelIconView cancelBtn, LabelIconView confirmBtn, LinearLayout formView,
      FormTextView responseEmpView, FormTextView responseMgrView, TopBar topBar,
      ImageOperateView zgImageView) {
    this.rootView = rootView;
    this.assetNoView = assetNoView;
    this.assetTypeView = assetTypeView;
    this.barcodeImageView = barcodeImageView;
    this.bgPurityView = bgPurityView;
    this.cancelBtn = cancelBtn;
    this.confirmBtn = confirmBtn;
    this.formView = formView;
    this.responseEmpView = responseEmpView;
    this.responseMgrView = responseMgrView;
    this.topBar = topBar;
    this.zgImageView = zgImageView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes null and false, so the root is returned detached and the addView branch is skipped.
   */
  public static VisitZclbConfirmBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static VisitZclbConfirmBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false so inflate returns the LinearLayout root rather than the
    // parent. The parent only supplies layout parameters, and attaching is handled below.
    View root = inflater.inflate(R.layout.wtn_activity_visititem_zclb_confirm, parent, false);
    if (attachToParent) {
      // A non-null parent is required whenever attachToParent is true, or this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  public static VisitZclbConfirmBinding bind(View rootView) {
    // A missing required view leaves the block with its id still in `id`.
    int id;
    // Each lookup that returns null breaks out with id still naming that view, so only the first
    // absent one is reported. For example, if bgPurityView is absent, id holds R.id.bgPurityView,
    // and cancelBtn through zgImageView are never looked up.
    missingId: {
      id = R.id.assetNoView;
      FormTextView assetNoView = ViewBindings.findChildViewById(rootView, id);
      if (assetNoView == null) {
        break missingId;
      }

      id = R.id.assetTypeView;
      FormTextView assetTypeView = ViewBindings.findChildViewById(rootView, id);
      if (assetTypeView == null) {
        break missingId;
      }

      id = R.id.barcodeImageView;
      ImageOperateView barcodeImageView = ViewBindings.findChildViewById(rootView, id);
      if (barcodeImageView == null) {
        break missingId;
      }

      id = R.id.bgPurityView;
      FormEditTextView bgPurityView = ViewBindings.findChildViewById(rootView, id);
      if (bgPurityView == null) {
        break missingId;
      }

      id = R.id.cancelBtn;
      LabelIconView cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.confirmBtn;
      LabelIconView confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.formView;
      LinearLayout formView = ViewBindings.findChildViewById(rootView, id);
      if (formView == null) {
        break missingId;
      }

      id = R.id.responseEmpView;
      FormTextView responseEmpView = ViewBindings.findChildViewById(rootView, id);
      if (responseEmpView == null) {
        break missingId;
      }

      id = R.id.responseMgrView;
      FormTextView responseMgrView = ViewBindings.findChildViewById(rootView, id);
      if (responseMgrView == null) {
        break missingId;
      }

      id = R.id.topBar;
      TopBar topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.zgImageView;
      ImageOperateView zgImageView = ViewBindings.findChildViewById(rootView, id);
      if (zgImageView == null) {
        break missingId;
      }

      // Reached only after all eleven lookups found views. The cast throws ClassCastException if
      // the root given to bind is not a LinearLayout.
      return new VisitZclbConfirmBinding((LinearLayout) rootView, assetNoView, assetTypeView,
          barcodeImageView, bgPurityView, cancelBtn, confirmBtn, formView, responseEmpView,
          responseMgrView, topBar, zgImageView);
    }
    // Maps the leftover id to its package:type/entry name, so the message ends in something like
    // id/bgPurityView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
