/*
 * Shows the brand list of the product count screen, keeps one brand marked as checked, and reports
 * each choice to the host activity. The host must be an AxspProductCountSubmitActivity, since
 * onActivityCreated casts to it. onActivityCreated builds the list and its adapter in initUI,
 * fills brandList in initData, then passes the default brand to activity.showProductSelect. A
 * later tap on another row moves the check mark and calls showProductSelect again;
 * selectedPosition records which row to uncheck next time.
 */
package com.lorsavio.brivolio.project.axsp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lorsavio.base.util.CommonTools;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.bean.SkuBrandBean;
import com.lorsavio.brivolio.project.axsp.activity.AxspProductCountSubmitActivity;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class AxspBrandListFragment extends Fragment {

    public AxspProductCountSubmitActivity activity;
    public View rootView;

    public CommonAdapter adapter;
    /**
     * Untyped list holding SkuBrandBean entries; the adapter is built on this same instance, which
     * is filled once, in initData.
     */
    public final List brandList = new ArrayList();
    /**
     * Starts at 0 because ensureDefaultSelection checks the first brand, so the first tap on
     * another row unchecks index 0.
     */
    public int selectedPosition = 0;
    public SkuBrandBean selectedBrand;

    public AxspBrandListFragment() {
    }

    /**
     * Must run after initUI, which creates adapter. With no brands nothing is added, selectedBrand
     * stays null and the list view shows its empty image instead.
     */
    private void initData() {
        List<SkuBrandBean> skuBrandBeanList = SkuBrandBean.getNonEmptyBrand();
        if (!skuBrandBeanList.isEmpty()) {
            brandList.addAll(skuBrandBeanList);
            ensureDefaultSelection(brandList);
            adapter.notifyDataSetChanged();
        }

    }

    private void initUI() {
        ImageView emptyView = this.rootView.findViewById(R.id.panel_emptyview);
        ListView listView = this.rootView.findViewById(R.id.panel_listview);
        TextView itemColumn = this.rootView.findViewById(R.id.panel_item);
        // This list does not use the item header of the shared query layout.
        itemColumn.setVisibility(View.GONE);
        listView.setEmptyView(emptyView);
        listView.setPadding(0, 0, 0, 0);

        adapter = new CommonAdapter<SkuBrandBean>(this.activity, R.layout.braun_list_item_brandselect, brandList) {
            @Override
            public void convert(ViewHolder holder, final SkuBrandBean item, final int position) {
                TextView nameTv = (TextView) holder.getView(R.id.item_productname);
                if (item.isChecked()) {
                    nameTv.setTextColor(0xff157efb);
                } else {
                    nameTv.setTextColor(0xff000000);
                }
                nameTv.setBackgroundColor(0xffffffff);
                nameTv.setText(item.getName());

                nameTv.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Tapping the row that is already checked does nothing. Moving from row 0
                        // to row 2, for example, unchecks row 0, checks row 2, redraws the list so
                        // both text colours change, and then hands the new brand to the activity.
                        if (selectedPosition != position) {
                            ((SkuBrandBean) brandList.get(selectedPosition)).setChecked(false);
                            item.setChecked(true);
                            selectedPosition = position;
                            adapter.notifyDataSetChanged();
                            activity.showProductSelect(item);
                        }
                    }
                });
            }
        };
        listView.setAdapter(adapter);
    }

    /**
     * Picks the first brand only when none has been chosen yet, so a later call keeps the existing
     * choice; with brands A, B and C it checks A.
     */
    public final void ensureDefaultSelection(List orderTypeItems) {
        if (selectedBrand == null && !orderTypeItems.isEmpty()) {
            selectedBrand = (SkuBrandBean) orderTypeItems.get(0);
            selectedBrand.setChecked(true);
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.common_querylist_fragment, (ViewGroup) null);
        return rootView;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.activity = (AxspProductCountSubmitActivity) this.getActivity();
        this.rootView = this.getView();
        if (this.rootView == null) {
            CommonTools.showErrorToast(this.activity, "界面加载异常");
        } else {
            this.initUI();
            this.initData();
            // An empty brand list leaves selectedBrand null, and then the activity gets no
            // showProductSelect call.
            if (selectedBrand != null) {
                activity.showProductSelect(selectedBrand);
            }

        }
    }

}
