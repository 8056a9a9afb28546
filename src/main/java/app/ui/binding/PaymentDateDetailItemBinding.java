/*
 * Binds one payment-date detail row: a LinearLayout root holding five TextViews exposed as public
 * final fields. The usual path is inflate, which builds the row and then delegates to bind; bind
 * can also be called on a view inflated elsewhere. It either returns a binding with every field
 * filled or throws before any binding exists.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorsavio.brivolio.R;

public final class PaymentDateDetailItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView contentView1;

  @NonNull
  public final TextView contentView2;

  @NonNull
  public final TextView contentView3;

  @NonNull
  public final TextView contentView4;

  @NonNull
  public final TextView contentView5;

  public PaymentDateDetailItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView contentView1, @NonNull TextView contentView2, @NonNull TextView contentView3,
      @NonNull TextView contentView4, @NonNull TextView contentView5) {
    this.rootView = rootView;
    this.contentView1 = contentView1;
    this.contentView2 = contentView2;
    this.contentView3 = contentView3;
    this.contentView4 = contentView4;
    this.contentView5 = contentView5;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentDateDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here; when attachToParent is true it must be non-null,
    // because the explicit addView below dereferences it.
    View root = inflater.inflate(R.layout.btq_item_paymentdate_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentDateDetailItemBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // Lookups run contentView1 through contentView5 in order; if, say, contentView3 and
    // contentView5 are both absent, id is left at contentView3 and only that name appears in the
    // message.
    missingId: {
      id = R.id.contentView1;
      TextView contentView1 = ViewBindings.findChildViewById(rootView, id);
      if (contentView1 == null) {
        break missingId;
      }

      id = R.id.contentView2;
      TextView contentView2 = ViewBindings.findChildViewById(rootView, id);
      if (contentView2 == null) {
        break missingId;
      }

      id = R.id.contentView3;
      TextView contentView3 = ViewBindings.findChildViewById(rootView, id);
      if (contentView3 == null) {
        break missingId;
      }

      id = R.id.contentView4;
      TextView contentView4 = ViewBindings.findChildViewById(rootView, id);
      if (contentView4 == null) {
        break missingId;
      }

      id = R.id.contentView5;
      TextView contentView5 = ViewBindings.findChildViewById(rootView, id);
      if (contentView5 == null) {
        break missingId;
      }

      return new PaymentDateDetailItemBinding((LinearLayout) rootView, contentView1, contentView2,
          contentView3, contentView4, contentView5);
    }
    // getResourceName turns the numeric id into its package:type/entry name, for example one
    // ending in id/contentView3, so the exception text names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
