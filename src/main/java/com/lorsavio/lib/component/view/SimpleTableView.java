/*
 * Detail table of up to five columns: header tabs, a RecyclerView of JSONObject rows, and footer
 * cells, all inflated through data binding. Each row's cells are filled by bindCell, which reads
 * the value for a column from itemKeyList, or turns one chosen column into a button that calls
 * ISimpleTableLogic. Calls must follow an order: setButton before setTabList so the header of the
 * button column is centred, and setTabList and setItemKeyList before setDataList, since rows bind
 * nothing until both lists exist. setFooterTabList walks tabList, so it has no effect before
 * setTabList.
 */
package com.lorsavio.lib.component.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.lib.component.R;
import com.zhy.adapter.recyclerview.ItemBindingAdapter;
import com.lorsavio.base.listener.NoDoubleClickListener;
import app.databinding.SimpleTableBinding;
import app.databinding.SimpleTableItemBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * 明细表格
 *
 */

public class SimpleTableView extends LinearLayout {
    /**
     * Callback that decides, per row and column, whether the button cell is active, and handles
     * its clicks.
     */
    public interface ISimpleTableLogic{
        void onItemBtnClick(JSONObject item,int position,int subPosition);
        boolean isItemBtnClickClickable(JSONObject item,int position,int subPosition);
    }
    /**
     * Headers and footers are listed in column order, so list index i matches the cell subPosition
     * i in bindCell.
     */
    public final List<TextView> tabViews=new ArrayList<>();
    public final List<TextView> footerViews=new ArrayList<>();
    public Context context;
    public ItemBindingAdapter adapter;

    public String buttonText;
    /**
     * -1 means no button column, because subPositions only run from 0 to 4.
     */
    public int buttonPosition=-1;
    public int textColorBlue,textColorGray;
    public ISimpleTableLogic logic;
    public List tabList;
    public List<String> itemKeyList;
    public SimpleTableBinding binding;

    public SimpleTableView(Context context) {
        this(context,null);
    }

    public SimpleTableView(Context context, AttributeSet attrs) {
        super(context,attrs);
        this.context=context;
        initViews();
    }

    /**
     * Fills one cell, where tabs and items are the sizes of the header and key lists. Cells at or
     * past the header count are left as they are. The button column takes priority over data.
     * Example: with tabs=3, items=2 and buttonPosition=2, cells 0 and 1 show item values, cell 2
     * shows the button, and cells 3 and 4 stay untouched.
     */
    public final void bindCell(int tabs,int items,TextView cell,JSONObject item,int position,int subPosition){
        if(tabs>subPosition){
            cell.setVisibility(VISIBLE);

            if(buttonPosition==subPosition){
                cell.setGravity(Gravity.CENTER);
                cell.setText(buttonText);
                // With no logic set, the button counts as clickable.
                boolean clickable=true;
                if(logic!=null){
                    clickable=logic.isItemBtnClickClickable(item,position,subPosition);
                }
                if(clickable){
                    cell.setTextColor(textColorBlue);
                    cell.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            if(logic!=null){
                                logic.onItemBtnClick(item,position,subPosition);
                            }
                        }
                    });
                }
                else{
                    cell.setTextColor(textColorGray);
                    // The listener is cleared because holders are recycled, and a cell that was
                    // active for an earlier row would otherwise keep calling back for the wrong
                    // item.
                    cell.setOnClickListener(null);
                }

            }
            else if(items>subPosition){
                String key=itemKeyList.get(subPosition);
                cell.setText(item.getString(key));
            }
        }
    }

    public final void initViews(){
        textColorBlue=context.getResources().getColor(R.color.text_blue);
        textColorGray=context.getResources().getColor(R.color.text_gray);
        LayoutInflater inflater=LayoutInflater.from(context);
        // attachToRoot is true, so the table layout becomes this view's child.
        binding=SimpleTableBinding.inflate(inflater,this,true);
        tabViews.add(binding.tab1);
        tabViews.add(binding.tab2);
        tabViews.add(binding.tab3);
        tabViews.add(binding.tab4);
        tabViews.add(binding.tab5);

        footerViews.add(binding.footer1);
        footerViews.add(binding.footer2);
        footerViews.add(binding.footer3);
        footerViews.add(binding.footer4);
        footerViews.add(binding.footer5);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));
        binding.recyclerView.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
        // Rows are JSONObjects paired with the generated item binding, and every row reuses the
        // same inflater.
        adapter=new ItemBindingAdapter<JSONObject, SimpleTableItemBinding>() {

            @Override
            public SimpleTableItemBinding createItemViewBinding(@NonNull ViewGroup parent) {
                return SimpleTableItemBinding.inflate(inflater,parent,false);
            }


            @Override
            public void convertView(@NonNull SimpleTableItemBinding holder, final JSONObject item,final int position) {
                // Rows bind nothing until both the header list and the key list have been set.
                if(tabList!=null&&itemKeyList!=null){
                    int tabs=tabList.size();
                    int items=itemKeyList.size();
                    bindCell(tabs,items,holder.cell1,item,position,0);
                    bindCell(tabs,items,holder.cell2,item,position,1);
                    bindCell(tabs,items,holder.cell3,item,position,2);
                    bindCell(tabs,items,holder.cell4,item,position,3);
                    bindCell(tabs,items,holder.cell5,item,position,4);
                }
            }
        };
        binding.recyclerView.setAdapter(adapter);
    }
    public void setDataList(List dataList){
        adapter.refreshData(dataList);
    }
    public List<JSONObject> getDataList(){
        return adapter.getDatas();
    }
    public int getSize(){
        return adapter.size();
    }
    public void setButton(String btnText,int subPosition){
        this.buttonText=btnText;
        this.buttonPosition=subPosition;
    }
    /**
     * Loops over the header count, not the footer count. Example: with 4 headers and 2 footer
     * texts, footers 1 and 2 get text, footers 3 and 4 become INVISIBLE so the column width is
     * kept, and footer 5 is untouched.
     */
    public void setFooterTabList(List<String> footerTabList){
        if(tabList!=null&&footerTabList!=null){
            for(int i=0;i<tabList.size();i++){
                if(i<footerTabList.size()){
                    if(i<footerViews.size()){
                        TextView t1=footerViews.get(i);
                        t1.setText(footerTabList.get(i));
                        t1.setVisibility(VISIBLE);
                    }
                }
                else{
                    if(i<footerViews.size()){
                        footerViews.get(i).setVisibility(INVISIBLE);
                    }
                }
            }
        }
    }
    public void setItemKeyList(List<String> keyList){
        this.itemKeyList=keyList;
    }
    public void setLabel(String label){
        this.binding.label.setText(label);
    }
    public void setLogic(ISimpleTableLogic logic){
        this.logic=logic;
    }
    /**
     * Only headers inside the list are made visible. Headers past its length are not hidden here.
     */
    public void setTabList(List<String> tabList){
        this.tabList=tabList;
        if(tabList!=null){
            for(int i=0;i<tabList.size();i++){
                if(i<tabViews.size()){
                    TextView t1=tabViews.get(i);
                    if(buttonPosition==i){
                        t1.setGravity(Gravity.CENTER);
                    }
                    t1.setText(tabList.get(i));
                    t1.setVisibility(VISIBLE);
                }
            }
        }
    }
}
