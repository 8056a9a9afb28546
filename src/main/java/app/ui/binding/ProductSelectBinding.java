/*
 * Binds the activity_product_select layout to eleven typed child views kept in public final
 * fields. inflate builds the tree and passes it to bind, which looks each id up in a fixed order.
 * The constructor runs only when all eleven are found; otherwise bind throws and names the first
 * missing id.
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
import com.lorsavio.brivolio.view.SkuItemView;
import com.lorsavio.lib.component.view.FormInputNumView;
import com.lorsavio.lib.component.view.FormSelectView;
import com.lorsavio.lib.component.view.FormTextView;
import com.lorsavio.lib.component.view.LabelIconView;
import com.lorsavio.lib.component.view.RemarkView;
import com.lorsavio.lib.component.view.TopBar;

/**
 * The fields are public, final and set once, so code holding a binding reads the same view objects
 * for as long as it keeps it.
 */
@SuppressWarnings("all")
public final class ProductSelectBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LabelIconView cancelButton;

  @NonNull
  public final LabelIconView confirmButton;

  /**
   * Three fields share the FormInputNumView type, so only their ids tell them apart:
   * extraBigCount, panel_bigcount and panel_smallcount.
   */
  @NonNull
  public final FormInputNumView extraBigCount;

  @NonNull
  public final FormInputNumView bigCountView;

  @NonNull
  public final FormSelectView promotionView;

  @NonNull
  public final RemarkView remarkView;

  @NonNull
  public final SkuItemView skuInfoView;

  @NonNull
  public final FormInputNumView smallCountView;

  @NonNull
  public final FormTextView stockView;

  @NonNull
  public final FormSelectView warehouseView;

  @NonNull
  public final TopBar productSelectTop;

  /**
   * Takes the views in the same order bind finds them; no lookups or null checks are done here.
   */
  public ProductSelectBinding(@NonNull LinearLayout rootView,
      @NonNull LabelIconView cancelButton, @NonNull LabelIconView confirmButton,
      @NonNull FormInputNumView extraBigCount, @NonNull FormInputNumView bigCountView,
      @NonNull FormSelectView promotionView, @NonNull RemarkView remarkView,
      @NonNull SkuItemView skuInfoView, @NonNull FormInputNumView smallCountView,
      @NonNull FormTextView stockView, @NonNull FormSelectView warehouseView,
      @NonNull TopBar productSelectTop) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.extraBigCount = extraBigCount;
    this.bigCountView = bigCountView;
    this.promotionView = promotionView;
    this.remarkView = remarkView;
    this.skuInfoView = skuInfoView;
    this.smallCountView = smallCountView;
    this.stockView = stockView;
    this.warehouseView = warehouseView;
    this.productSelectTop = productSelectTop;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, so the returned root stands alone until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. When attachToParent is true, the root is added below
    // instead, which needs a non-null parent or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_product_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductSelectBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out and is reported by its resource name.
    int id;
    // Each lookup first assigns id, so a break leaves id at the view that was not found and the
    // single exception path below can name it.
    missingId: {
      id = R.id.cancel_btn;
      LabelIconView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.confirm_btn;
      LabelIconView confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.extraBigCount;
      // The found view is cast to the declared type, so a view with this id but another class
      // throws a ClassCastException rather than the missing-view error.
      FormInputNumView extraBigCount = ViewBindings.findChildViewById(rootView, id);
      if (extraBigCount == null) {
        break missingId;
      }

      id = R.id.panel_bigcount;
      FormInputNumView bigCountView = ViewBindings.findChildViewById(rootView, id);
      if (bigCountView == null) {
        break missingId;
      }

      id = R.id.panel_promotionview;
      FormSelectView promotionView = ViewBindings.findChildViewById(rootView, id);
      if (promotionView == null) {
        break missingId;
      }

      id = R.id.panel_remark;
      RemarkView remarkView = ViewBindings.findChildViewById(rootView, id);
      if (remarkView == null) {
        break missingId;
      }

      id = R.id.panel_skuinfo;
      SkuItemView skuInfoView = ViewBindings.findChildViewById(rootView, id);
      if (skuInfoView == null) {
        break missingId;
      }

      id = R.id.panel_smallcount;
      FormInputNumView smallCountView = ViewBindings.findChildViewById(rootView, id);
      if (smallCountView == null) {
        break missingId;
      }

      id = R.id.panel_stockview;
      FormTextView stockView = ViewBindings.findChildViewById(rootView, id);
      if (stockView == null) {
        break missingId;
      }

      id = R.id.panel_warehouseview;
      FormSelectView warehouseView = ViewBindings.findChildViewById(rootView, id);
      if (warehouseView == null) {
        break missingId;
      }

      id = R.id.product_select_top;
      TopBar productSelectTop = ViewBindings.findChildViewById(rootView, id);
      if (productSelectTop == null) {
        break missingId;
      }

      // Only reached after all eleven views were found. rootView must be a LinearLayout for the
      // cast.
      return new ProductSelectBinding((LinearLayout) rootView, cancelButton, confirmButton,
          extraBigCount, bigCountView, promotionView, remarkView, skuInfoView, smallCountView,
          stockView, warehouseView, productSelectTop);
    }
    // For example, if panel_remark is missing, the five earlier lookups pass, id here is
    // R.id.panel_remark, and the message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
