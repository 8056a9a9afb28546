/*
 * Shows in a grid the brands that SkuBrandBean returns for a class code and hands the tapped
 * brand's name and guid back to the host ProductBrandSelectActivity. The class code can arrive
 * before or after the view exists. setClassCode reloads the list at once, and onActivityCreated
 * reloads it again once the adapter is built if a code was already set.
 */
package com.lorsavio.brivolio.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.activity.ProductBrandSelectActivity;
import com.lorsavio.brivolio.adapter.BrandListAdapter;
import com.lorsavio.brivolio.bean.SkuBrandBean;

import java.util.ArrayList;
import java.util.List;

public class ProductBrandFragment extends Fragment{
    public String  classCode;
    public GridView gridView;
    public BrandListAdapter adapter;
    public ProductBrandSelectActivity activity;
    public List<SkuBrandBean> brandList = new ArrayList<>();
    /**
     * Refills brandList in place, so the list given to the adapter and read by the click handler
     * stays the same object; the adapter is notified only once initUI has created it.
     */
    private void initData(){
        brandList.clear();
        List<SkuBrandBean> skuBrandBeans = SkuBrandBean.getSkuBrandWithClassCode(classCode);
        if(skuBrandBeans!=null) {
            brandList.addAll(skuBrandBeans);
        }
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
    }
    private void initUI(){
        View mRootView = getView();
        gridView = mRootView.findViewById(R.id.panel_gridview);
        // The tapped position is used as an index into brandList, the list the adapter was given.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String brand_name =  brandList.get(position).getName();
                String brand_guid =  brandList.get(position).getGuid();
                activity.returnResult(brand_name,brand_guid);
            }
        });
        adapter = new BrandListAdapter(getActivity(),brandList);
        gridView.setAdapter(adapter);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bj_brandlist_fragment,container,false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (ProductBrandSelectActivity) getActivity();
        initUI();
        // Skipped when no class code has been set yet; a later setClassCode loads the data.
        if(classCode!=null) {
            initData();
        }
    }

    /**
     * Can run before the view exists: initData then only fills brandList, as the adapter is still
     * null.
     */
    public void setClassCode(String classCode) {
        this.classCode = classCode;
        initData();
    }
}
