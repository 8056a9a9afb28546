/*
 * Binds the shopping cart screen: a top bar, an address selector, a RecyclerView list with an
 * empty-state image, remark controls, a select-all toggle, amount texts, save and submit texts,
 * and a warehouse text. inflate loads the layout resource and hands the unattached root to bind.
 * bind resolves fifteen child ids in order and returns a binding only when all of them exist;
 * otherwise it throws naming the first missing one. The fields are assigned once in the
 * constructor and are public final, so callers read views directly from the binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorsavio.brivolio.R;
import com.lorsavio.lib.component.view.CheckableImageView;
import com.lorsavio.lib.component.view.FormSelectView;
import com.lorsavio.lib.component.view.TopBar;

public final class ShoppingCartBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FormSelectView addrSelectView;

  @NonNull
  public final CheckableImageView allSelect;

  @NonNull
  public final TextView amount;

  @NonNull
  public final TextView amountPre;

  @NonNull
  public final ImageView emptyView;

  @NonNull
  public final LinearLayout panelBottom;

  @NonNull
  public final TextView panelItem;

  /**
   * bind sets no adapter or layout manager on this RecyclerView; anything the layout XML does not
   * declare is up to the caller before items can appear.
   */
  @NonNull
  public final RecyclerView panelList;

  @NonNull
  public final TopBar panelTop;

  @NonNull
  public final TextView remarkBtn;

  /**
   * Typed as plain View, so the lookup accepts whatever view class carries this id, and callers
   * get only View methods unless they cast.
   */
  @NonNull
  public final View remarkDivider;

  @NonNull
  public final LinearLayout remarkLayout;

  @NonNull
  public final TextView tvSave;

  @NonNull
  public final TextView tvSubmit;

  @NonNull
  public final TextView warehouseView;

  /**
   * Stores the references as given, without runtime null checks. bind is the path that guarantees
   * all fifteen children came from the same root.
   */
  public ShoppingCartBinding(@NonNull LinearLayout rootView,
      @NonNull FormSelectView addrSelectView, @NonNull CheckableImageView allSelect,
      @NonNull TextView amount, @NonNull TextView amountPre, @NonNull ImageView emptyView,
      @NonNull LinearLayout panelBottom, @NonNull TextView panelItem,
      @NonNull RecyclerView panelList, @NonNull TopBar panelTop, @NonNull TextView remarkBtn,
      @NonNull View remarkDivider, @NonNull LinearLayout remarkLayout, @NonNull TextView tvSave,
      @NonNull TextView tvSubmit, @NonNull TextView warehouseView) {
    this.rootView = rootView;
    this.addrSelectView = addrSelectView;
    this.allSelect = allSelect;
    this.amount = amount;
    this.amountPre = amountPre;
    this.emptyView = emptyView;
    this.panelBottom = panelBottom;
    this.panelItem = panelItem;
    this.panelList = panelList;
    this.panelTop = panelTop;
    this.remarkBtn = remarkBtn;
    this.remarkDivider = remarkDivider;
    this.remarkLayout = remarkLayout;
    this.tvSave = tvSave;
    this.tvSubmit = tvSubmit;
    this.warehouseView = warehouseView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShoppingCartBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params are not resolved against a container and the view
    // stays detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShoppingCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching here makes inflate return the layout's own root rather than the parent; the
    // flag is then honoured by the addView call, which throws if attachToParent is true and parent
    // is null.
    View root = inflater.inflate(R.layout.axsp_activity_order_shoppingcart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShoppingCartBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id still set to that lookup. For example, if panel_list
    // is missing after addrSelectView through panel_item were found, the message names panel_list
    // and panel_top onward are never looked up.
    missingId: {
      id = R.id.addrSelectView;
      FormSelectView addrSelectView = ViewBindings.findChildViewById(rootView, id);
      if (addrSelectView == null) {
        break missingId;
      }

      id = R.id.allSelect;
      CheckableImageView allSelect = ViewBindings.findChildViewById(rootView, id);
      if (allSelect == null) {
        break missingId;
      }

      id = R.id.amount;
      TextView amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.amount_pre;
      TextView amountPre = ViewBindings.findChildViewById(rootView, id);
      if (amountPre == null) {
        break missingId;
      }

      id = R.id.emptyView;
      ImageView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.panel_bottom;
      LinearLayout panelBottom = ViewBindings.findChildViewById(rootView, id);
      if (panelBottom == null) {
        break missingId;
      }

      id = R.id.panel_item;
      TextView panelItem = ViewBindings.findChildViewById(rootView, id);
      if (panelItem == null) {
        break missingId;
      }

      id = R.id.panel_list;
      // findChildViewById returns null for an absent id. A view with this id but a class other
      // than RecyclerView throws ClassCastException here instead of taking the missing-id path.
      RecyclerView panelList = ViewBindings.findChildViewById(rootView, id);
      if (panelList == null) {
        break missingId;
      }

      id = R.id.panel_top;
      TopBar panelTop = ViewBindings.findChildViewById(rootView, id);
      if (panelTop == null) {
        break missingId;
      }

      id = R.id.remarkBtn;
      TextView remarkBtn = ViewBindings.findChildViewById(rootView, id);
      if (remarkBtn == null) {
        break missingId;
      }

      id = R.id.remarkDivider;
      View remarkDivider = ViewBindings.findChildViewById(rootView, id);
      if (remarkDivider == null) {
        break missingId;
      }

      id = R.id.remarkLayout;
      LinearLayout remarkLayout = ViewBindings.findChildViewById(rootView, id);
      if (remarkLayout == null) {
        break missingId;
      }

      id = R.id.tvSave;
      TextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      id = R.id.tvSubmit;
      TextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      id = R.id.warehouseView;
      TextView warehouseView = ViewBindings.findChildViewById(rootView, id);
      if (warehouseView == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeded, so a non-LinearLayout root surfaces as
      // ClassCastException only when no id is missing.
      return new ShoppingCartBinding((LinearLayout) rootView, addrSelectView, allSelect, amount,
          amountPre, emptyView, panelBottom, panelItem, panelList, panelTop, remarkBtn, remarkDivider,
          remarkLayout, tvSave, tvSubmit, warehouseView);
    }
    // Reached only via a break, so id is a real lookup id; getResourceName gives its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
