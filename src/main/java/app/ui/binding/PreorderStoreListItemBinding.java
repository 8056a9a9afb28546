/*
 * Holds typed references to a LinearLayout-rooted view tree: twelve child views found by id, plus
 * itemContainer, which is the root itself. inflate builds the tree without attaching it,
 * optionally adds it to the given parent, and passes the root to bind. bind looks up each child in
 * a fixed order and stops at the first one that is absent, throwing with that view's resource
 * name; otherwise it builds the binding. The constructor copies its arguments without checks, so
 * only bind guarantees non-null fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorsavio.brivolio.R;
import com.lorsavio.lib.component.view.LabelIconView;

public final class PreorderStoreListItemBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final TextView bookStatus;

  public final TextView btn;

  public final TextView btn2;

  public final LinearLayout managerInfo;

  /**
   * When built by bind this is the same object as rootView, so changes made through either field,
   * such as padding or added children, show on both.
   */
  public final LinearLayout itemContainer;

  public final TextView storeAddress;

  public final TextView storeCode;

  public final TextView storeMaster;

  public final TextView storeMasterContent;

  public final TextView storeName;

  public final LabelIconView storePhone;

  public final TextView storeType;

  public final TextView visitState;

  /**
   * Stores arguments as given. The order mixes many TextView parameters, so swapping two of them
   * still compiles but points a field at the wrong view.
   */
  public PreorderStoreListItemBinding(LinearLayout rootView, TextView bookStatus, TextView btn,
      TextView btn2, LinearLayout managerInfo, LinearLayout itemContainer, TextView storeAddress,
      TextView storeCode, TextView storeMaster, TextView storeMasterContent, TextView storeName,
      LabelIconView storePhone, TextView storeType, TextView visitState) {
    this.rootView = rootView;
    this.bookStatus = bookStatus;
    this.btn = btn;
    this.btn2 = btn2;
    this.managerInfo = managerInfo;
    this.itemContainer = itemContainer;
    this.storeAddress = storeAddress;
    this.storeCode = storeCode;
    this.storeMaster = storeMaster;
    this.storeMasterContent = storeMasterContent;
    this.storeName = storeName;
    this.storePhone = storePhone;
    this.storeType = storeType;
    this.visitState = visitState;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * This is the one inflate entry point, so callers always state a parent and whether to attach. A
   * null parent works only with attachToParent false, since the add below needs a real ViewGroup.
   */
  public static PreorderStoreListItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false so the call returns the inflated root, not the parent. The
    // parent still supplies layout parameters for the root's layout attributes.
    View root = inflater.inflate(R.layout.axsp_item_preorder_storelist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PreorderStoreListItemBinding bind(View rootView) {
    // A missing required view leaves the block with its id still in `id`.
    int id;
    // Lookups run in constructor order, and the first null breaks out. A layout lacking both btn
    // and store_name therefore reports only btn.
    missingId: {
      id = R.id.bookStatus;
      TextView bookStatus = ViewBindings.findChildViewById(rootView, id);
      if (bookStatus == null) {
        break missingId;
      }

      id = R.id.btn;
      TextView btn = ViewBindings.findChildViewById(rootView, id);
      if (btn == null) {
        break missingId;
      }

      id = R.id.btn2;
      TextView btn2 = ViewBindings.findChildViewById(rootView, id);
      if (btn2 == null) {
        break missingId;
      }

      id = R.id.manager_info;
      LinearLayout managerInfo = ViewBindings.findChildViewById(rootView, id);
      if (managerInfo == null) {
        break missingId;
      }

      // Needs no lookup and no null check because the container is the root view itself, taken by
      // cast. The cast throws ClassCastException if the root is not a LinearLayout.
      LinearLayout itemContainer = (LinearLayout) rootView;

      id = R.id.store_address;
      TextView storeAddress = ViewBindings.findChildViewById(rootView, id);
      if (storeAddress == null) {
        break missingId;
      }

      id = R.id.store_code;
      TextView storeCode = ViewBindings.findChildViewById(rootView, id);
      if (storeCode == null) {
        break missingId;
      }

      id = R.id.store_master;
      TextView storeMaster = ViewBindings.findChildViewById(rootView, id);
      if (storeMaster == null) {
        break missingId;
      }

      id = R.id.store_master_content;
      TextView storeMasterContent = ViewBindings.findChildViewById(rootView, id);
      if (storeMasterContent == null) {
        break missingId;
      }

      id = R.id.store_name;
      TextView storeName = ViewBindings.findChildViewById(rootView, id);
      if (storeName == null) {
        break missingId;
      }

      id = R.id.store_phone;
      LabelIconView storePhone = ViewBindings.findChildViewById(rootView, id);
      if (storePhone == null) {
        break missingId;
      }

      id = R.id.store_type;
      TextView storeType = ViewBindings.findChildViewById(rootView, id);
      if (storeType == null) {
        break missingId;
      }

      id = R.id.visit_state;
      TextView visitState = ViewBindings.findChildViewById(rootView, id);
      if (visitState == null) {
        break missingId;
      }

      // Only reached after all twelve lookups returned views. The root is cast again, so rootView
      // and itemContainer end up as the same object.
      return new PreorderStoreListItemBinding((LinearLayout) rootView, bookStatus, btn, btn2,
          managerInfo, itemContainer, storeAddress, storeCode, storeMaster, storeMasterContent,
          storeName, storePhone, storeType, visitState);
    }
    // The message carries the entry name of the id left by the failed lookup, e.g.
    // <package>:id/store_phone when only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
