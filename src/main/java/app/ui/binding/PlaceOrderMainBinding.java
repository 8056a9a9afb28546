/*
 * Binds the jgs_activity_placeorder_main layout. inflate creates the tree, and bind fetches two
 * radio buttons, a FlowRadioGroup, a TopBar and a ViewPager by id, then stores them through the
 * constructor. A failed lookup stops bind at that id and throws, so a returned binding always has
 * all five views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.lorsavio.brivolio.R;
import com.lorsavio.lib.component.view.FlowRadioGroup;
import com.lorsavio.lib.component.view.TopBar;

@SuppressWarnings("all")
public final class PlaceOrderMainBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RadioButton contentRadio;

  @NonNull
  public final RadioButton contentRadio2;

  @NonNull
  public final FlowRadioGroup radioGroup;

  @NonNull
  public final TopBar topBar;

  @NonNull
  public final ViewPager viewPager;

  public PlaceOrderMainBinding(@NonNull LinearLayout rootView, @NonNull RadioButton contentRadio,
      @NonNull RadioButton contentRadio2, @NonNull FlowRadioGroup radioGroup,
      @NonNull TopBar topBar, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.contentRadio = contentRadio;
    this.contentRadio2 = contentRadio2;
    this.radioGroup = radioGroup;
    this.topBar = topBar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlaceOrderMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and attachToParent false, so the caller
    // attaches the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlaceOrderMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent may be null here. It only helps build layout parameters, and the root is added by
    // hand below when attaching is asked for.
    View root = inflater.inflate(R.layout.jgs_activity_placeorder_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlaceOrderMainBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out and is reported by its resource name.
    int id;
    missingId: {
      // radiobtn_content and radiobtn_content2 are the same ids VisitPlanBinding looks up. This
      // causes no clash, because each lookup searches only under the rootView passed in.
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

      id = R.id.radiogroup;
      FlowRadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.topBar;
      TopBar topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // All five lookups succeeded. The cast needs rootView to be a LinearLayout or it throws a
      // ClassCastException.
      return new PlaceOrderMainBinding((LinearLayout) rootView, contentRadio, contentRadio2,
          radioGroup, topBar, viewPager);
    }
    // Turns the failed id into its full package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
