/*
 * Holds typed references to a LinearLayout-rooted view tree and sixteen of its child views: two
 * LabelIconView, three ImageOperateView, seven FormEditTextView, one FormExpandSelectView, one
 * RemarkView, one inner LinearLayout and one TopBar. inflate builds the tree detached, attaches it
 * to the parent only when asked, and passes the root to bind. bind looks up each child by id in
 * constructor order, stops at the first absent one, and throws with its resource name. When every
 * lookup succeeds, bind builds the binding. The constructor does no checking of its own.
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
import com.lorsavio.lib.component.view.FormExpandSelectView;
import com.lorsavio.lib.component.view.ImageOperateView;
import com.lorsavio.lib.component.view.LabelIconView;
import com.lorsavio.lib.component.view.RemarkView;
import com.lorsavio.lib.component.view.TopBar;

public final class VisitJpdjConfirmBinding implements ViewBinding {
  /**
   * The top of the tree and the value of getRoot. bind obtains it by casting the view it was
   * handed, so it never goes through an id lookup.
   */
  public final LinearLayout rootView;

  public final LabelIconView cancelBtn;

  public final LabelIconView confirmBtn;

  public final ImageOperateView displayImageView;

  /**
   * A child LinearLayout found by id, separate from rootView. bind fails if the layout does not
   * give it the formView id.
   */
  public final LinearLayout formView;

  public final FormExpandSelectView giftCheckView;

  public final FormEditTextView heapCountView;

  public final FormEditTextView jpBrandView;

  public final FormEditTextView jpCategoryView;

  public final FormEditTextView jpPriceView;

  public final FormEditTextView kbCountView;

  public final FormEditTextView pmCountView;

  public final ImageOperateView priceImageView;

  public final ImageOperateView promotionImageView;

  public final RemarkView remarkView;

  public final FormEditTextView skuCountView;

  public final TopBar topBar;

  /**
   * Copies the views as given with no null or type checks. Seven parameters share FormEditTextView
   * and three share ImageOperateView, so swapping two of the same type compiles but binds the
   * wrong views.
   */
  public VisitJpdjConfirmBinding(LinearLayout rootView, LabelIconView cancelBtn,
      LabelIconView confirmBtn, ImageOperateView displayImageView, LinearLayout formView,
      FormExpandSelectView giftCheckView, FormEditTextView heapCountView,
      FormEditTextView jpBrandView, FormEditTextView jpCategoryView, FormEditTextView jpPriceView,
      FormEditTextView kbCountView, FormEditTextView pmCountView, ImageOperateView priceImageView,
      ImageOperateView promotionImageView, RemarkView remarkView, FormEditTextView skuCountView,
      TopBar topBar) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.confirmBtn = confirmBtn;
    this.displayImageView = displayImageView;
    this.formView = formView;
    this.giftCheckView = giftCheckView;
    this.heapCountView = heapCountView;
    this.jpBrandView = jpBrandView;
    this.jpCategoryView = jpCategoryView;
    this.jpPriceView = jpPriceView;
    this.kbCountView = kbCountView;
    this.pmCountView = pmCountView;
    this.priceImageView = priceImageView;
    this.promotionImageView = promotionImageView;
    this.remarkView = remarkView;
    this.skuCountView = skuCountView;
    this.topBar = topBar;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root is returned detached and never reaches the addView
   * branch.
   */
  public static VisitJpdjConfirmBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static VisitJpdjConfirmBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false so inflate returns this layout's LinearLayout root rather than
    // the parent. The parent, when given, only supplies layout parameters, and attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.wtn_activity_visititem_jpdj_confirm, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true, otherwise this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  public static VisitJpdjConfirmBinding bind(View rootView) {
    // A missing required view leaves the block with its id still in `id`.
    int id;
    // The lookups run in the listed order and the first null breaks out, so later views are not
    // searched. For example, if jpPriceView and remarkView are both absent, id ends as
    // R.id.jpPriceView and only that name is reported.
    missingId: {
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

      id = R.id.displayImageView;
      ImageOperateView displayImageView = ViewBindings.findChildViewById(rootView, id);
      if (displayImageView == null) {
        break missingId;
      }

      id = R.id.formView;
      LinearLayout formView = ViewBindings.findChildViewById(rootView, id);
      if (formView == null) {
        break missingId;
      }

      id = R.id.giftCheckView;
      FormExpandSelectView giftCheckView = ViewBindings.findChildViewById(rootView, id);
      if (giftCheckView == null) {
        break missingId;
      }

      id = R.id.heapCountView;
      FormEditTextView heapCountView = ViewBindings.findChildViewById(rootView, id);
      if (heapCountView == null) {
        break missingId;
      }

      id = R.id.jpBrandView;
      FormEditTextView jpBrandView = ViewBindings.findChildViewById(rootView, id);
      if (jpBrandView == null) {
        break missingId;
      }

      id = R.id.jpCategoryView;
      FormEditTextView jpCategoryView = ViewBindings.findChildViewById(rootView, id);
      if (jpCategoryView == null) {
        break missingId;
      }

      id = R.id.jpPriceView;
      FormEditTextView jpPriceView = ViewBindings.findChildViewById(rootView, id);
      if (jpPriceView == null) {
        break missingId;
      }

      id = R.id.kbCountView;
      FormEditTextView kbCountView = ViewBindings.findChildViewById(rootView, id);
      if (kbCountView == null) {
        break missingId;
      }

      id = R.id.pmCountView;
      FormEditTextView pmCountView = ViewBindings.findChildViewById(rootView, id);
      if (pmCountView == null) {
        break missingId;
      }

      id = R.id.priceImageView;
      ImageOperateView priceImageView = ViewBindings.findChildViewById(rootView, id);
      if (priceImageView == null) {
        break missingId;
      }

      id = R.id.promotionImageView;
      ImageOperateView promotionImageView = ViewBindings.findChildViewById(rootView, id);
      if (promotionImageView == null) {
        break missingId;
      }

      id = R.id.remarkView;
      RemarkView remarkView = ViewBindings.findChildViewById(rootView, id);
      if (remarkView == null) {
        break missingId;
      }

      id = R.id.skuCountView;
      FormEditTextView skuCountView = ViewBindings.findChildViewById(rootView, id);
      if (skuCountView == null) {
        break missingId;
      }

      id = R.id.topBar;
      TopBar topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      // Reached only after all sixteen lookups returned views. The cast throws ClassCastException
      // if the root passed to bind is not a LinearLayout.
      return new VisitJpdjConfirmBinding((LinearLayout) rootView, cancelBtn, confirmBtn,
          displayImageView, formView, giftCheckView, heapCountView, jpBrandView, jpCategoryView,
          jpPriceView, kbCountView, pmCountView, priceImageView, promotionImageView, remarkView,
          skuCountView, topBar);
    }
    // Converts the id left by the failed lookup into a package:type/entry name, so the message
    // ends with something like id/jpPriceView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
