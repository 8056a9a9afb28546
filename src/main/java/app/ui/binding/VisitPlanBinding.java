/*
 * Binds the activity_visitplan layout to nine typed child views, including three radio buttons, a
 * FlowRadioGroup, a ViewPager and a TopBar. inflate creates the tree and passes it to bind, which
 * looks the ids up in a fixed order. bind builds the binding only when all nine are found;
 * otherwise it throws for the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.lorsavio.brivolio.R;
import com.lorsavio.lib.component.view.FlowRadioGroup;
import com.lorsavio.lib.component.view.TopBar;

@SuppressWarnings("all")
public final class VisitPlanBinding implements ViewBinding {
  /**
   * Root of the bound tree. bind casts the view it receives to LinearLayout, so another top-level
   * type fails there.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout progressLayout;

  /**
   * contentRadio to contentRadio3 are bound from radiobtn_content, radiobtn_content2 and
   * radiobtn_content3. The first two ids are also used by PlaceOrderMainBinding, which is harmless
   * since each lookup stays under its own binding's root.
   */
  @NonNull
  public final RadioButton contentRadio;

  @NonNull
  public final RadioButton contentRadio2;

  @NonNull
  public final RadioButton contentRadio3;

  @NonNull
  public final FlowRadioGroup radioGroup;

  @NonNull
  public final ProgressBar updateProgress;

  @NonNull
  public final TextView updateStatus;

  @NonNull
  public final ViewPager visitPlanPager;

  @NonNull
  public final TopBar visitPlanTopBar;

  /**
   * Stores the views as passed; only bind checks that each one was found.
   */
  public VisitPlanBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout progressLayout, @NonNull RadioButton contentRadio,
      @NonNull RadioButton contentRadio2, @NonNull RadioButton contentRadio3,
      @NonNull FlowRadioGroup radioGroup, @NonNull ProgressBar updateProgress,
      @NonNull TextView updateStatus, @NonNull ViewPager visitPlanPager,
      @NonNull TopBar visitPlanTopBar) {
    this.rootView = rootView;
    this.progressLayout = progressLayout;
    this.contentRadio = contentRadio;
    this.contentRadio2 = contentRadio2;
    this.contentRadio3 = contentRadio3;
    this.radioGroup = radioGroup;
    this.updateProgress = updateProgress;
    this.updateStatus = updateStatus;
    this.visitPlanPager = visitPlanPager;
    this.visitPlanTopBar = visitPlanTopBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VisitPlanBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and leaves attaching to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VisitPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. If attachToParent is true, the root is added below, and a null
    // parent then throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_visitplan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VisitPlanBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out and is reported by its resource name.
    int id;
    // id always holds the id of the current lookup, so any break leaves it naming the view that
    // was missing.
    missingId: {
      id = R.id.progressLayout;
      // The found view is cast to the declared type, so a view with this id but a different class
      // raises a ClassCastException instead of the missing-view error.
      LinearLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.radiobtn_content;
      RadioButton contentRadio = ViewBindings.findChildViewById(rootView, id);
      if (contentRadio == null) {
        break missingId;
      }

      id = R.id.radiobtn_content2;
      RadioButton contentRadio2 = ViewBindings.findChildViewById(rootView, id);
      if (contentRadio2 == null) {
        break missingId;
      }

      id = R.id.radiobtn_content3;
      RadioButton contentRadio3 = ViewBindings.findChildViewById(rootView, id);
      if (contentRadio3 == null) {
        break missingId;
      }

      id = R.id.radiogroup;
      FlowRadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.update_progress;
      ProgressBar updateProgress = ViewBindings.findChildViewById(rootView, id);
      if (updateProgress == null) {
        break missingId;
      }

      id = R.id.update_status;
      TextView updateStatus = ViewBindings.findChildViewById(rootView, id);
      if (updateStatus == null) {
        break missingId;
      }

      id = R.id.visit_plan_pager;
      ViewPager visitPlanPager = ViewBindings.findChildViewById(rootView, id);
      if (visitPlanPager == null) {
        break missingId;
      }

      id = R.id.visit_plan_topbar;
      TopBar visitPlanTopBar = ViewBindings.findChildViewById(rootView, id);
      if (visitPlanTopBar == null) {
        break missingId;
      }

      // Only reached with all nine views found.
      return new VisitPlanBinding((LinearLayout) rootView, progressLayout, contentRadio,
          contentRadio2, contentRadio3, radioGroup, updateProgress, updateStatus, visitPlanPager,
          visitPlanTopBar);
    }
    // For example, if update_status is absent, the first six lookups pass and id is
    // R.id.update_status here, so the message carries its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
