/*
 * Lists all SkuClassBean rows read through DbQueryHelper and keeps one of them marked as checked.
 * Each change of the checked category is passed to the host ProductBrandSelectActivity through
 * updateBrandFragment with that category's guid. On start the first category is checked and
 * reported, matching the initial selectedIndex of 0, and later taps move the mark.
 */
package com.lorsavio.brivolio.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.activity.ProductBrandSelectActivity;
import com.lorsavio.brivolio.adapter.CategoryListAdapter;
import com.lorsavio.brivolio.bean.SkuClassBean;
import db.DbQueryHelper;

import java.util.ArrayList;
import java.util.List;

public class ProductCategoryFragment extends Fragment{
    public ListView listView;
    public CategoryListAdapter adapter;
    public List<SkuClassBean> categoryList = new ArrayList<>();
    public ProductBrandSelectActivity activity;
    /**
     * Index in categoryList of the checked category; starts at 0 to match the row that initData
     * checks.
     */
    public int selectedIndex = 0;

    private void initData(){
        categoryList.clear();
        List<SkuClassBean> categoryBeans = DbQueryHelper.queryAll(SkuClassBean.class);
        if(categoryBeans!=null){
            categoryList.addAll(categoryBeans);
        }
        // With an empty list nothing is checked and the host is told of no category.
        if(!categoryList.isEmpty()){
            SkuClassBean bean = categoryList.get(0);
            bean.setCheaked(true);
            activity.updateBrandFragment(bean.getGuid());
        }
        // Needs the adapter created by initUI, which is why onActivityCreated calls initUI first.
        adapter.notifyDataSetChanged();
    }

    private void initUI() {
        View mRootView = getView();
        listView = mRootView.findViewById(R.id.panel_listview);
        adapter = new CategoryListAdapter(activity,categoryList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the already checked row does nothing; otherwise the old row is unchecked
                // before the index moves, so one row stays checked, and the host gets the new
                // guid. E.g. tapping position 2 while 0 is checked unchecks item 0, checks item 2
                // and sends item 2's guid.
                if(selectedIndex!=position){
                    categoryList.get(selectedIndex).setCheaked(false);
                    selectedIndex = position;
                    SkuClassBean bean = categoryList.get(selectedIndex);
                    bean.setCheaked(true);
                    adapter.notifyDataSetChanged();
                    activity.updateBrandFragment(bean.getGuid());
                }
            }
        });

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bj_categorylist_fragment,container,false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host must be a ProductBrandSelectActivity, since initData and the click handler call
        // updateBrandFragment on it.
        activity = (ProductBrandSelectActivity) getActivity();
        initUI();
        initData();
    }
}
