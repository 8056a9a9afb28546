/*
 * Collects the views of a popup panel: month and year figure texts, four LinearLayout groups,
 * labels, a close ImageView, a RecyclerView, two Space spacers and a frame view, all under a
 * ConstraintLayout root. inflate creates the tree from the layout resource and always delegates to
 * bind. bind fetches the 24 children one id at a time, in the same order as the fields, and aborts
 * on the first one that is missing. Only when every lookup succeeds does it cast the root and
 * build the immutable holder.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorsavio.brivolio.R;

/**
 * Each instance belongs to exactly one inflated tree. Binding the same tree twice gives two
 * holders whose fields point at the same views.
 */
public final class PopupMainBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final TextView kpiDivider;

  @NonNull
  public final TextView kpiLabel;

  @NonNull
  public final LinearLayout kpiLayout1;

  @NonNull
  public final LinearLayout kpiLayout2;

  @NonNull
  public final LinearLayout kpiLayout3;

  @NonNull
  public final LinearLayout kpiLayout4;

  @NonNull
  public final TextView monthAverageProgressView;

  @NonNull
  public final TextView monthKpiRankingView;

  @NonNull
  public final TextView monthProgressView;

  @NonNull
  public final TextView monthSalesView;

  @NonNull
  public final TextView monthTargetView;

  @NonNull
  public final TextView notifyLabel;

  /**
   * Declared as plain View, so any view class carrying this id satisfies the lookup, and only its
   * absence can make bind fail.
   */
  @NonNull
  public final View panelFrame;

  /**
   * Both spacers are fetched and exposed like any other child, so removing either from the layout
   * makes bind throw even if no caller reads the field.
   */
  @NonNull
  public final Space panelSpaceBottom;

  @NonNull
  public final Space panelSpaceTop;

  /**
   * Exposed only as a view. Adapter and layout manager are not set here and must be supplied by
   * whoever uses the holder before items can show.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView yearAverageProgressView;

  @NonNull
  public final TextView yearKpiRankingView;

  @NonNull
  public final TextView yearProgressView;

  @NonNull
  public final TextView yearSalesLabelView;

  @NonNull
  public final TextView yearSalesView;

  @NonNull
  public final TextView yearTargetLabelView;

  @NonNull
  public final TextView yearTargetView;

  /**
   * The 25 parameters are assigned one-to-one to same-named fields. bind passes them positionally,
   * so inserting a field means updating the parameter list, the assignments and the call in bind
   * together, keeping all three in the same order.
   */
  public PopupMainBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView closeBtn,
      @NonNull TextView kpiDivider, @NonNull TextView kpiLabel, @NonNull LinearLayout kpiLayout1,
      @NonNull LinearLayout kpiLayout2, @NonNull LinearLayout kpiLayout3,
      @NonNull LinearLayout kpiLayout4, @NonNull TextView monthAverageProgressView,
      @NonNull TextView monthKpiRankingView, @NonNull TextView monthProgressView,
      @NonNull TextView monthSalesView, @NonNull TextView monthTargetView,
      @NonNull TextView notifyLabel, @NonNull View panelFrame, @NonNull Space panelSpaceBottom,
      @NonNull Space panelSpaceTop, @NonNull RecyclerView recyclerView,
      @NonNull TextView yearAverageProgressView, @NonNull TextView yearKpiRankingView,
      @NonNull TextView yearProgressView, @NonNull TextView yearSalesLabelView,
      @NonNull TextView yearSalesView, @NonNull TextView yearTargetLabelView,
      @NonNull TextView yearTargetView) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.kpiDivider = kpiDivider;
    this.kpiLabel = kpiLabel;
    this.kpiLayout1 = kpiLayout1;
    this.kpiLayout2 = kpiLayout2;
    this.kpiLayout3 = kpiLayout3;
    this.kpiLayout4 = kpiLayout4;
    this.monthAverageProgressView = monthAverageProgressView;
    this.monthKpiRankingView = monthKpiRankingView;
    this.monthProgressView = monthProgressView;
    this.monthSalesView = monthSalesView;
    this.monthTargetView = monthTargetView;
    this.notifyLabel = notifyLabel;
    this.panelFrame = panelFrame;
    this.panelSpaceBottom = panelSpaceBottom;
    this.panelSpaceTop = panelSpaceTop;
    this.recyclerView = recyclerView;
    this.yearAverageProgressView = yearAverageProgressView;
    this.yearKpiRankingView = yearKpiRankingView;
    this.yearProgressView = yearProgressView;
    this.yearSalesLabelView = yearSalesLabelView;
    this.yearSalesView = yearSalesView;
    this.yearTargetLabelView = yearTargetLabelView;
    this.yearTargetView = yearTargetView;
  }

  /**
   * Returns the same ConstraintLayout stored in rootView, with the narrower type, so callers such
   * as a popup window can take it directly as content.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to passing no parent and no attach. The root then gets no LayoutParams from its XML
   * size attributes until something adds it to a container.
   */
  @NonNull
  public static PopupMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false ensures the returned view is the ConstraintLayout root,
    // not the parent. Attaching is done manually only when attachToParent is true.
    View root = inflater.inflate(R.layout.ybyn_activity_main_popuwindow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupMainBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up id so a missing view can be reported by name
    int id;
    // Every lookup follows the same pattern: set id, fetch, break on null. The error reports the
    // resource entry name, not the field name. For example, if the first three children exist but
    // the fourth group is absent, the message ends in kpi_layout1, with the underscore, not
    // kpiLayout1.
    missingId: {
      id = R.id.closeBtn;
      ImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.kpi_divider;
      TextView kpiDivider = ViewBindings.findChildViewById(rootView, id);
      if (kpiDivider == null) {
        break missingId;
      }

      id = R.id.kpi_label;
      TextView kpiLabel = ViewBindings.findChildViewById(rootView, id);
      if (kpiLabel == null) {
        break missingId;
      }

      // The four groups are looked up by four separate ids in ascending order, so if several are
      // absent the lowest-numbered one is the one reported.
      id = R.id.kpi_layout1;
      LinearLayout kpiLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (kpiLayout1 == null) {
        break missingId;
      }

      id = R.id.kpi_layout2;
      LinearLayout kpiLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (kpiLayout2 == null) {
        break missingId;
      }

      id = R.id.kpi_layout3;
      LinearLayout kpiLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (kpiLayout3 == null) {
        break missingId;
      }

      id = R.id.kpi_layout4;
      LinearLayout kpiLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (kpiLayout4 == null) {
        break missingId;
      }

      id = R.id.monthAverageProgressView;
      TextView monthAverageProgressView = ViewBindings.findChildViewById(rootView, id);
      if (monthAverageProgressView == null) {
        break missingId;
      }

      id = R.id.monthKpiRankingView;
      TextView monthKpiRankingView = ViewBindings.findChildViewById(rootView, id);
      if (monthKpiRankingView == null) {
        break missingId;
      }

      id = R.id.monthProgressView;
      TextView monthProgressView = ViewBindings.findChildViewById(rootView, id);
      if (monthProgressView == null) {
        break missingId;
      }

      id = R.id.monthSalesView;
      TextView monthSalesView = ViewBindings.findChildViewById(rootView, id);
      if (monthSalesView == null) {
        break missingId;
      }

      id = R.id.monthTargetView;
      TextView monthTargetView = ViewBindings.findChildViewById(rootView, id);
      if (monthTargetView == null) {
        break missingId;
      }

      id = R.id.notifyLabel;
      TextView notifyLabel = ViewBindings.findChildViewById(rootView, id);
      if (notifyLabel == null) {
        break missingId;
      }

      // Because this is fetched as View, no ClassCastException can occur at this step. Every other
      // lookup in this method casts to a narrower type on assignment and can throw one if the id's
      // view has another class.
      id = R.id.panel_frame;
      View panelFrame = ViewBindings.findChildViewById(rootView, id);
      if (panelFrame == null) {
        break missingId;
      }

      id = R.id.panel_space_bottom;
      Space panelSpaceBottom = ViewBindings.findChildViewById(rootView, id);
      if (panelSpaceBottom == null) {
        break missingId;
      }

      id = R.id.panel_space_top;
      Space panelSpaceTop = ViewBindings.findChildViewById(rootView, id);
      if (panelSpaceTop == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.yearAverageProgressView;
      TextView yearAverageProgressView = ViewBindings.findChildViewById(rootView, id);
      if (yearAverageProgressView == null) {
        break missingId;
      }

      id = R.id.yearKpiRankingView;
      TextView yearKpiRankingView = ViewBindings.findChildViewById(rootView, id);
      if (yearKpiRankingView == null) {
        break missingId;
      }

      id = R.id.yearProgressView;
      TextView yearProgressView = ViewBindings.findChildViewById(rootView, id);
      if (yearProgressView == null) {
        break missingId;
      }

      id = R.id.yearSalesLabelView;
      TextView yearSalesLabelView = ViewBindings.findChildViewById(rootView, id);
      if (yearSalesLabelView == null) {
        break missingId;
      }

      id = R.id.yearSalesView;
      TextView yearSalesView = ViewBindings.findChildViewById(rootView, id);
      if (yearSalesView == null) {
        break missingId;
      }

      id = R.id.yearTargetLabelView;
      TextView yearTargetLabelView = ViewBindings.findChildViewById(rootView, id);
      if (yearTargetLabelView == null) {
        break missingId;
      }

      id = R.id.yearTargetView;
      TextView yearTargetView = ViewBindings.findChildViewById(rootView, id);
      if (yearTargetView == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens only after all 24 children were found. A root of a
      // different type therefore throws ClassCastException only when every child is present;
      // otherwise the missing-view error comes first.
      return new PopupMainBinding((ConstraintLayout) rootView, closeBtn, kpiDivider, kpiLabel,
          kpiLayout1, kpiLayout2, kpiLayout3, kpiLayout4, monthAverageProgressView,
          monthKpiRankingView, monthProgressView, monthSalesView, monthTargetView, notifyLabel,
          panelFrame, panelSpaceBottom, panelSpaceTop, recyclerView, yearAverageProgressView,
          yearKpiRankingView, yearProgressView, yearSalesLabelView, yearSalesView,
          yearTargetLabelView, yearTargetView);
    }
    // id holds the last assigned value, which is the id of the lookup that failed. The
    // NullPointerException is thrown so that an incomplete layout fails at bind time, not when a
    // null field is first used.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
