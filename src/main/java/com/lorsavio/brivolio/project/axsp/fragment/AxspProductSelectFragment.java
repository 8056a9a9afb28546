/*
 * Lists the products of one brand with an editable count on each row, and replaces them with
 * keyword search results when text is entered in the search bar. The brand comes from setBrand
 * before onActivityCreated runs initUI and initData, or from changeBrand afterwards. productList
 * is emptied and refilled on every load and shared with the adapter. Each count cell reads its
 * value from the host activity and, after a numeric dialog, writes the new quantity back through
 * activity.updateSku.
 */
package com.lorsavio.brivolio.project.axsp.fragment;

import android.os.Bundle;
import android.text.TextUtils;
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
import com.lorsavio.brivolio.bean.SkuInfo;
import com.lorsavio.brivolio.project.axsp.activity.AxspProductCountSubmitActivity;
import com.lorsavio.lib.component.view.SearchLayoutView;
import com.lorsavio.utils.StringUtils;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import db.DbQueryHelper;

public class AxspProductSelectFragment extends Fragment {
    public AxspProductCountSubmitActivity activity;
    public View rootView;
    public SearchLayoutView searchLayout;

    public CommonAdapter adapter;
    /**
     * Emptied and refilled on every brand load or search rather than replaced, because the adapter
     * was built on this instance.
     */
    public final List productList = new ArrayList();
    public SkuBrandBean brand;

    public AxspProductSelectFragment() {
    }

    /**
     * Without a brand it only shows an error toast and leaves the current rows as they are.
     */
    private void initData() {
        if (brand == null) {
            CommonTools.showErrorToast(activity, "品牌信息为空");
            return;
        }

        productList.clear();
        List<SkuInfo> skuInfoList = SkuInfo.fetchProduct(brand.getGuid());
        productList.addAll(skuInfoList);
        adapter.notifyDataSetChanged();
    }

    private void initUI() {
        ImageView emptyView = (ImageView) this.rootView.findViewById(R.id.panel_emptyview);
        ListView listView = (ListView) this.rootView.findViewById(R.id.panel_listview);
        searchLayout = (SearchLayoutView) this.rootView.findViewById(R.id.search_layout);
        searchLayout.setVisibility(View.VISIBLE);
        searchLayout.setHint("全目录搜索");

        listView.setEmptyView(emptyView);
        listView.setPadding(0, 0, 0, 0);

        // Every search goes through filterProducts, so clearing the keyword brings back the
        // current brand's products.
        searchLayout.setOnSearchListener(new SearchLayoutView.OnSearchListener() {
            public void onSearch(String keyword) {
                filterProducts(keyword);
            }
        });

        adapter = new CommonAdapter<SkuInfo>(this.activity, R.layout.axsp_list_item_productselect, productList) {

            @Override
            public void convert(ViewHolder holder, final SkuInfo item, final int position) {
                TextView nameTsTv = (TextView) holder.getView(R.id.item_name);
                String productName = item.getName();
                String productSpec = item.getItem_speci();
                // The spec is appended only when it is not blank, e.g. name Cream and spec 50ml
                // show as Cream-50ml.
                if (!StringUtils.isBlank(productSpec)) {
                    productName = productName + "-" + productSpec;
                }

                nameTsTv.setText(productName);
                final TextView countTv = (TextView) holder.getView(R.id.item_count);
                // The shown count comes from the activity's quantities, looked up by the product
                // guid, not from the item itself.
                String count = activity.getQuantity(item.getGuid()) + "";
                countTv.setText(count);
                countTv.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        CommonTools.showNumInputDialog(activity, "产品数量", item.fetchQuantity(), new CommonTools.OnNumInputListener() {
                            public void confirm(double num) {
                                // The dialog returns a double; the cast truncates it, so 3.7
                                // becomes 3.
                                int quantity = (int) num;
                                item.setSingle_quantity(quantity);
                                // A search also lists other brands' products, so each takes its own brand's name.
                                SkuBrandBean itemBrand = DbQueryHelper.findOne(SkuBrandBean.class, "guid", item.getBrand_id());
                                item.setBrand_name(itemBrand == null ? null : itemBrand.getName());
                                // Only this cell's text is set; the rest of the list is not
                                // redrawn.
                                countTv.setText("" + quantity);
                                activity.updateSku(quantity, item);
                            }
                        }, false);
                    }
                });

            }
        };
        listView.setAdapter(adapter);
    }

    /**
     * A null or empty keyword falls back to initData for the current brand. Any other keyword
     * replaces the rows with SkuInfo.filterProduct results, a call that is not given the brand.
     */
    private void filterProducts(String filter) {
        if (TextUtils.isEmpty(filter)) {
            initData();
        } else {
            productList.clear();
            List<SkuInfo> skuInfoList = SkuInfo.filterProduct(filter);
            productList.addAll(skuInfoList);
            adapter.notifyDataSetChanged();
        }
    }

    public void setBrand(SkuBrandBean brand) {
        this.brand = brand;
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
        }
    }
    /**
     * Call only after initUI, since it reads searchLayout. With an empty search box it reloads the
     * new brand's products at once; with a search active it only clears the search text and does
     * not call initData itself.
     */
    public void changeBrand(SkuBrandBean brand) {
        this.brand = brand;
        if (TextUtils.isEmpty(searchLayout.getContent())) {
            initData();
        } else {
            searchLayout.setContent("");
        }
    }
}
