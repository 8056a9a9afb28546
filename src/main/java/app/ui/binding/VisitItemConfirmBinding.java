/*
 * Binds a confirmation form screen: a top bar, a form container, six FormEditTextView fields, a
 * FormExpandSelectView status selector, an ImageOperateView, and confirm and cancel
 * LabelIconViews. inflate builds the tree from the layout resource and passes the unattached root
 * to bind. bind looks up twelve child ids in sequence and throws on the first one missing. The
 * fields are fixed at construction, and getRoot returns the LinearLayout they were all found
 * under.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorsavio.brivolio.R;
import com.lorsavio.lib.component.view.FormEditTextView;
import com.lorsavio.lib.component.view.FormExpandSelectView;
import com.lorsavio.lib.component.view.ImageOperateView;
import com.lorsavio.lib.component.view.LabelIconView;
import com.lorsavio.lib.component.view.TopBar;

public final class VisitItemConfirmBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FormEditTextView amountView;

  @NonNull
  public final LabelIconView cancelBtn;

  @NonNull
  public final LabelIconView confirmBtn;

  @NonNull
  public final FormEditTextView dxCountView;

  @NonNull
  public final LinearLayout formView;

  @NonNull
  public final ImageOperateView imageView;

  @NonNull
  public final FormEditTextView pmCountView;

  @NonNull
  public final FormEditTextView priceView;

  @NonNull
  public final FormEditTextView skuCountView;

  @NonNull
  public final FormExpandSelectView statusView;

  @NonNull
  public final TopBar topBar;

  @NonNull
  public final FormEditTextView zxbnCountView;

  /**
   * Stores the references without runtime null checks; the NonNull annotations only guide tooling,
   * so direct callers must supply views from one tree, as bind does.
   */
  public VisitItemConfirmBinding(@NonNull LinearLayout rootView,
      @NonNull FormEditTextView amountView, @NonNull LabelIconView cancelBtn,
      @NonNull LabelIconView confirmBtn, @NonNull FormEditTextView dxCountView,
      @NonNull LinearLayout formView, @NonNull ImageOperateView imageView,
      @NonNull FormEditTextView pmCountView, @NonNull FormEditTextView priceView,
      @NonNull FormEditTextView skuCountView, @NonNull FormExpandSelectView statusView,
      @NonNull TopBar topBar, @NonNull FormEditTextView zxbnCountView) {
    this.rootView = rootView;
    this.amountView = amountView;
    this.cancelBtn = cancelBtn;
    this.confirmBtn = confirmBtn;
    this.dxCountView = dxCountView;
    this.formView = formView;
    this.imageView = imageView;
    this.pmCountView = pmCountView;
    this.priceView = priceView;
    this.skuCountView = skuCountView;
    this.statusView = statusView;
    this.topBar = topBar;
    this.zxbnCountView = zxbnCountView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VisitItemConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false leaves the root without container layout params and detached until
    // the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VisitItemConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns this layout's own root, which bind casts to
    // LinearLayout. Attaching is done separately below and throws if true is passed with a null
    // parent.
    View root = inflater.inflate(R.layout.wtn_activity_visititem_cpph_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VisitItemConfirmBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out of this labelled block with id still holding that lookup's id. For
    // example, if dxCountView is missing, the message names dxCountView and formView through
    // zxbnCountView are never checked.
    missingId: {
      id = R.id.amountView;
      // A view with this id but a class other than FormEditTextView throws ClassCastException at
      // this assignment rather than reaching the missing-id message.
      FormEditTextView amountView = ViewBindings.findChildViewById(rootView, id);
      if (amountView == null) {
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

      id = R.id.dxCountView;
      FormEditTextView dxCountView = ViewBindings.findChildViewById(rootView, id);
      if (dxCountView == null) {
        break missingId;
      }

      id = R.id.formView;
      LinearLayout formView = ViewBindings.findChildViewById(rootView, id);
      if (formView == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageOperateView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.pmCountView;
      FormEditTextView pmCountView = ViewBindings.findChildViewById(rootView, id);
      if (pmCountView == null) {
        break missingId;
      }

      id = R.id.priceView;
      FormEditTextView priceView = ViewBindings.findChildViewById(rootView, id);
      if (priceView == null) {
        break missingId;
      }

      id = R.id.skuCountView;
      FormEditTextView skuCountView = ViewBindings.findChildViewById(rootView, id);
      if (skuCountView == null) {
        break missingId;
      }

      id = R.id.statusView;
      FormExpandSelectView statusView = ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }

      id = R.id.topBar;
      TopBar topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.zxbnCountView;
      FormEditTextView zxbnCountView = ViewBindings.findChildViewById(rootView, id);
      if (zxbnCountView == null) {
        break missingId;
      }

      // The root is cast only after all twelve lookups succeed, so a root that is not a
      // LinearLayout throws ClassCastException only when no id is missing.
      return new VisitItemConfirmBinding((LinearLayout) rootView, amountView, cancelBtn, confirmBtn,
          dxCountView, formView, imageView, pmCountView, priceView, skuCountView, statusView, topBar,
          zxbnCountView);
    }
    // Only a break leads here, so id is always a lookup id; getResourceName turns it into the full
    // resource name shown in the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
