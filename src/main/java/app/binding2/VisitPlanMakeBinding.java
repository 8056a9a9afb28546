/*
 * Holds typed references to the views of the yefeng_activity_visitplan_make layout, among them the
 * com.haibin CalendarView, a MyDateSelectView and a SwipeMenuRecyclerView. The inflate overloads
 * build that layout and hand its root to bind. bind looks up seven children by id in order and
 * returns a binding only when all of them exist. Otherwise it throws, naming the first id that was
 * not found.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.haibin.calendarview.CalendarView;
import com.lorsavio.lib.component.view.MyDateSelectView;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.yefeng.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public final class VisitPlanMakeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView btn;

  @NonNull
  public final CalendarView calendarView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ImageView emptyView;

  @NonNull
  public final MyDateSelectView monthView;

  @NonNull
  public final SwipeMenuRecyclerView recyclerView;

  @NonNull
  public final TopBar topBar;

  public VisitPlanMakeBinding(@NonNull LinearLayout rootView, @NonNull TextView btn,
      @NonNull CalendarView calendarView, @NonNull LinearLayout contentLayout,
      @NonNull ImageView emptyView, @NonNull MyDateSelectView monthView,
      @NonNull SwipeMenuRecyclerView recyclerView, @NonNull TopBar topBar) {
    this.rootView = rootView;
    this.btn = btn;
    this.calendarView = calendarView;
    this.contentLayout = contentLayout;
    this.emptyView = emptyView;
    this.monthView = monthView;
    this.recyclerView = recyclerView;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VisitPlanMakeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VisitPlanMakeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attaching is done below. If attachToParent is
    // true, parent must be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.yefeng_activity_visitplan_make, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VisitPlanMakeBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id left on the missing id, which
    // skips the constructor and reaches the throw. The order here fixes which id is reported
    // first.
    missingId: {
      id = R.id.btn;
      TextView btn = ViewBindings.findChildViewById(rootView, id);
      if (btn == null) {
        break missingId;
      }

      id = R.id.calendarView;
      // Because of the import, this is the com.haibin CalendarView rather than the platform widget
      // of the same simple name.
      CalendarView calendarView = ViewBindings.findChildViewById(rootView, id);
      if (calendarView == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.emptyView;
      ImageView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.monthView;
      MyDateSelectView monthView = ViewBindings.findChildViewById(rootView, id);
      if (monthView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      SwipeMenuRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.topBar;
      TopBar topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeds, so a root that is not a LinearLayout
      // throws ClassCastException here.
      return new VisitPlanMakeBinding((LinearLayout) rootView, btn, calendarView, contentLayout,
          emptyView, monthView, recyclerView, topBar);
    }
    // For example, if the layout lacks the recycler, the message ends in id/recyclerView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
