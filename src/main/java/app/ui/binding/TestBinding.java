/*
 * Binds the activity_test layout to its FormSignatureView and SimpleTableView. inflate builds the
 * tree and calls bind, which looks up the two ids in order and either stores both views or throws
 * and names the one not found.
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
import com.lorsavio.lib.component.view.SimpleTableView;
import com.lorsavio.lib.component.view.signatureview.FormSignatureView;

@SuppressWarnings("all")
public final class TestBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FormSignatureView signatureView;

  @NonNull
  public final SimpleTableView tableView;

  public TestBinding(@NonNull LinearLayout rootView,
      @NonNull FormSignatureView signatureView, @NonNull SimpleTableView tableView) {
    this.rootView = rootView;
    this.signatureView = signatureView;
    this.tableView = tableView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TestBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; the caller places the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TestBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent, when given, only shapes layout parameters. Attaching happens below and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TestBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out and is reported by its resource name.
    int id;
    missingId: {
      id = R.id.signatureView;
      FormSignatureView signatureView = ViewBindings.findChildViewById(rootView, id);
      if (signatureView == null) {
        break missingId;
      }

      id = R.id.tableView;
      SimpleTableView tableView = ViewBindings.findChildViewById(rootView, id);
      if (tableView == null) {
        break missingId;
      }

      // Both views were found. rootView must be a LinearLayout for this cast.
      return new TestBinding((LinearLayout) rootView, signatureView, tableView);
    }
    // If only tableView is missing, signatureView passes and id here is R.id.tableView, so the
    // message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
