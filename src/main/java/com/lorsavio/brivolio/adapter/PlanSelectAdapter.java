/*
 * RecyclerView adapter for a list of stores whose rows can be dragged to reorder them. Each row
 * shows a 1-based sequence number, the store's name and its code. A drag handle is shown only
 * while dragEnabled is set. The number is found by matching the store's guid against the data
 * list. It is then memoised in positionCache, so later binds skip the scan.
 */
package com.lorsavio.brivolio.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorsavio.brivolio.R;
import com.lorsavio.lib.common.bean.StoreInfo;
import com.lorsavio.lib.tool.BaseActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlanSelectAdapter extends BaseItemDraggableAdapter<StoreInfo, BaseViewHolder> {

    public BaseActivity activity;
    public List<StoreInfo> data;
    /**
     * Maps store guid to its 1-based number. Entries are only ever added in the shown code.
     */
    public Map positionCache = new HashMap();
    public boolean dragEnabled;

    public PlanSelectAdapter(BaseActivity activity, List<StoreInfo> data) {
        super(R.layout.item_plan_adjust, data);
        this.activity = activity;
        this.data = data;
    }

    @Override
    public void convert(BaseViewHolder helper, StoreInfo item) {
        helper.setText(R.id.store_number, String.valueOf(getStoreNumber(item)));
        helper.setText(R.id.store_name, item.getName());
        helper.setText(R.id.store_code, item.getCode());
        ImageView btnDrag = (ImageView)helper.getView(R.id.btn_drag);
        if(dragEnabled){
            btnDrag.setVisibility(View.VISIBLE);
        }else{
            btnDrag.setVisibility(View.GONE);
        }
    }

    /**
     * Example: for data [A, B, C], a lookup of B scans i=0 and i=1, caches B→2 and returns 2.
     * Later calls for B return 2 from the cache without rescanning, even if the list was reordered
     * since. With duplicate guids the first match wins. A guid not in the list returns 0 and is
     * not cached.
     */
    public final int getStoreNumber(StoreInfo storeInfo){
        String guid = storeInfo.getGuid();
        if(positionCache.containsKey(guid)){
            return (Integer)positionCache.get(guid);
        }
        for(int i = 0; i < data.size(); i++){
            StoreInfo store = data.get(i);
            if(store.getGuid().equals(guid)){
                positionCache.put(guid, i+1);
                return i+1;
            }
        }

        return 0;
    }

    /**
     * Takes effect on the next bind of each row, so callers need to refresh the adapter for
     * visible rows to show or hide the handle.
     */
    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }
}
