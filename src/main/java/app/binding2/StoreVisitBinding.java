/*
 * Gives typed access to the views of the yefeng_activity_storevisit_main layout: three
 * RadioButtons, a FlowRadioGroup, a TopBar and a ViewPager. The inflate overloads build the layout
 * and pass its root to bind. bind finds the six children by id one after another and constructs
 * the binding only when all of them are present. Otherwise it throws with the resource name of the
 * first id it could not find.
 */
package app.binding2;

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

import com.lorsavio.lib.component.view.FlowRadioGroup;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.yefeng.R;

public final class StoreVisitBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RadioButton radioContent;

  @NonNull
  public final RadioButton radioContent2;

  @NonNull
  public final RadioButton radioContent3;

  @NonNull
  public final FlowRadioGroup radioGroup;

  @NonNull
  public final TopBar topBar;

  @NonNull
  public final ViewPager viewPager;

  public StoreVisitBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton radioContent, @NonNull RadioButton radioContent2,
      @NonNull RadioButton radioContent3, @NonNull FlowRadioGroup radioGroup,
      @NonNull TopBar topBar, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.radioContent = radioContent;
    this.radioContent2 = radioContent2;
    this.radioContent3 = radioContent3;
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
  public static StoreVisitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoreVisitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can build layout params. The view is added by hand
    // below, so attachToParent true needs a non-null parent, or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.yefeng_activity_storevisit_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreVisitBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out of this block with id left on the failed id, skipping the
    // constructor. The order of the lookups decides which id is reported when several are missing.
    missingId: {
      id = R.id.radiobtn_content;
      RadioButton radioContent = ViewBindings.findChildViewById(rootView, id);
      if (radioContent == null) {
        break missingId;
      }

      id = R.id.radiobtn_content2;
      RadioButton radioContent2 = ViewBindings.findChildViewById(rootView, id);
      if (radioContent2 == null) {
        break missingId;
      }

      id = R.id.radiobtn_content3;
      RadioButton radioContent3 = ViewBindings.findChildViewById(rootView, id);
      if (radioContent3 == null) {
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

      // The root is cast only after all six lookups succeed, so a root that is not a LinearLayout
      // throws ClassCastException here instead of the missing-view error.
      return new StoreVisitBinding((LinearLayout) rootView, radioContent, radioContent2,
          radioContent3, radioGroup, topBar, viewPager);
    }
    // For example, a layout without the view pager produces a message ending in id/viewPager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
