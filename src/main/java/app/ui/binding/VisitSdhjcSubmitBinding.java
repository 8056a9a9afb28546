/*
 * Holds typed references to a LinearLayout-rooted view tree and nine of its child views: seven
 * ImageOperateView, an inner LinearLayout and a TopBar. inflate creates the tree without attaching
 * it, adds it to the parent on request, and passes its root to bind. bind resolves each child by
 * id in a fixed order and builds the binding only if every lookup found a view. Otherwise it
 * throws with the name of the first id not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorsavio.brivolio.R;
import com.lorsavio.lib.component.view.ImageOperateView;
import com.lorsavio.lib.component.view.TopBar;

public final class VisitSdhjcSubmitBinding implements ViewBinding {
  /**
   * The view getRoot returns. bind takes it by cast from its argument rather than by id.
   */
  public final LinearLayout rootView;

  public final ImageOperateView bgrgImageView;

  public final ImageOperateView ckImageView;

  public final ImageOperateView cnbzImageView;

  public final ImageOperateView ddclImageView;

  public final LinearLayout formView;

  public final ImageOperateView heapImageView;

  public final ImageOperateView hjImageView;

  public final TopBar topBar;

  public final ImageOperateView zhclImageView;

  /**
   * Stores arguments without checks. Seven of them are ImageOperateView, so swapping two compiles
   * but binds the wrong views; bind passes them in field order.
   */
  public VisitSdhjcSubmitBinding(LinearLayout rootView, ImageOperateView bgrgImageView,
      ImageOperateView ckImageView, ImageOperateView cnbzImageView,
      ImageOperateView ddclImageView, LinearLayout formView, ImageOperateView heapImageView,
      ImageOperateView hjImageView, TopBar topBar, ImageOperateView zhclImageView) {
    this.rootView = rootView;
    this.bgrgImageView = bgrgImageView;
    this.ckImageView = ckImageView;
    this.cnbzImageView = cnbzImageView;
    this.ddclImageView = ddclImageView;
    this.formView = formView;
    this.heapImageView = heapImageView;
    this.hjImageView = hjImageView;
    this.topBar = topBar;
    this.zhclImageView = zhclImageView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Uses a null parent and false, so the root comes back detached and the addView branch is
   * skipped.
   */
  public static VisitSdhjcSubmitBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static VisitSdhjcSubmitBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false so the call returns the inflated LinearLayout rather than the
    // parent. Attaching happens by hand on the next lines when asked.
    View root = inflater.inflate(R.layout.wtn_activity_visititem_sdhjc_submit, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  public static VisitSdhjcSubmitBinding bind(View rootView) {
    // A missing required view leaves the block with its id still in `id`.
    int id;
    // A null lookup breaks out at once, so only the first absent view is reported. With
    // ckImageView and hjImageView both absent, id ends as R.id.ckImageView, and cnbzImageView
    // onward are never looked up.
    missingId: {
      id = R.id.bgrgImageView;
      ImageOperateView bgrgImageView = ViewBindings.findChildViewById(rootView, id);
      if (bgrgImageView == null) {
        break missingId;
      }

      id = R.id.ckImageView;
      ImageOperateView ckImageView = ViewBindings.findChildViewById(rootView, id);
      if (ckImageView == null) {
        break missingId;
      }

      id = R.id.cnbzImageView;
      ImageOperateView cnbzImageView = ViewBindings.findChildViewById(rootView, id);
      if (cnbzImageView == null) {
        break missingId;
      }

      id = R.id.ddclImageView;
      ImageOperateView ddclImageView = ViewBindings.findChildViewById(rootView, id);
      if (ddclImageView == null) {
        break missingId;
      }

      id = R.id.formView;
      LinearLayout formView = ViewBindings.findChildViewById(rootView, id);
      if (formView == null) {
        break missingId;
      }

      id = R.id.heapImageView;
      ImageOperateView heapImageView = ViewBindings.findChildViewById(rootView, id);
      if (heapImageView == null) {
        break missingId;
      }

      id = R.id.hjImageView;
      ImageOperateView hjImageView = ViewBindings.findChildViewById(rootView, id);
      if (hjImageView == null) {
        break missingId;
      }

      id = R.id.topBar;
      TopBar topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.zhclImageView;
      ImageOperateView zhclImageView = ViewBindings.findChildViewById(rootView, id);
      if (zhclImageView == null) {
        break missingId;
      }

      // Reached only after all nine lookups found views. The cast throws ClassCastException if the
      // root passed to bind is not a LinearLayout.
      return new VisitSdhjcSubmitBinding((LinearLayout) rootView, bgrgImageView, ckImageView,
          cnbzImageView, ddclImageView, formView, heapImageView, hjImageView, topBar,
          zhclImageView);
    }
    // getResourceName turns the leftover id into its package:type/entry form, so the message ends
    // in something like id/ckImageView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
