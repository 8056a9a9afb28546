/*
 * A form row that edits a list of stores, each with its own activity record, kept in
 * storeActivityMap keyed by store guid. In edit mode, initBaseData fetches the activity's cost
 * limits and selectable items from a cloud endpoint using the base value's ma_guid, and keeps them
 * for the per-store edit fragments. Tapping a store opens an edit fragment that reads and saves
 * that store's record through callbacks into the map, and can step to the next store in the view's
 * list. getValue returns the map's records as a JSON array, and readFrom rebuilds both the map and
 * the displayed store list from a saved value.
 */
package com.lorsavio.brivolio.project.tpm2.formrow;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.form.bean.FormBaseRowInfo;
import com.lorsavio.form.row.Row;
import com.lorsavio.form.view.FormModuleView;
import com.lorsavio.brivolio.project.tpm2.fragment.TpmStoreActivityEditFragment;
import com.lorsavio.brivolio.project.tpm2.view.TpmSelectStoreView;
import com.lorsavio.lib.common.bean.StoreInfo;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.utils.JsonUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import callback.SuccessCallback;

/**
 * 选择门店行，根据【活动】的tpm_marketing_activity_item属性的值来显示需要填写的活动内容。
 */
public class TpmSelectStoreRow extends Row {

    private TpmSelectStoreView view;
    /**
     * Maps each store guid to that store's activity record. getValue, isEmpty and the edit
     * fragment all use this map, and it iterates in HashMap order, not in the order the stores
     * appear in the view.
     */
    private HashMap<String, JSONObject> storeActivityMap = new HashMap<>();

    /**
     * Both arrays stay null until the detail request succeeds, and they are never set in read-only
     * mode, where initBaseData returns early. Each edit fragment receives them as they are at the
     * moment it is built.
     */
    private JSONArray tpmMarketingActivityCost; //条线活动成本限制
    private JSONArray tpmMarketingActivityItems;   //条线活动可以选择的项

    @Override
    public View createView(Context context) {
        view = new TpmSelectStoreView(context);
        view.setReadOnly(rowInfo.isReadonly());
        view.setListener(new TpmSelectStoreView.OnCustomActionListener() {

            @Override
            public void gotoAction(Intent intent, Integer requestCode) {
                // Only request code 1745 is forwarded to the form, and other requests from the
                // view are dropped. The result comes back through onActivityResult to the view's
                // handleResult.
                if (requestCode.intValue() == 1745) {
                    formView.startItemActivityForResult(TpmSelectStoreRow.this, intent, requestCode);
                }
            }

            @Override
            public void afterAddData() {
                // 滚动到最底部
                NestedScrollView scrollView = formView.getScrollView();
                if (scrollView != null) {
                    // The row's bottom edge, relative to its parent, is used as the scroll target
                    // so that newly added stores come into sight.
                    int scrollViewBottom = view.getBottom();
                    scrollView.smoothScrollTo(scrollView.getScrollX(), scrollViewBottom);
                }
            }

            @Override
            public void onItemClick(StoreInfo storeInfo, int position) {
                TpmStoreActivityEditFragment storeEditFragment = getStoreEditFragment(storeInfo, position);
                formView.detachFragment(storeEditFragment);
            }

            @Override
            public void onDeleteData(StoreInfo storeInfo) {
                // Removing the record from the map drops it from getValue, and removing the last
                // one makes isEmpty true.
                storeActivityMap.remove(storeInfo.getGuid());
            }
        });
        return view;
    }

    @Override
    public Object getValue() {
        JSONArray array = new JSONArray();
        // Each store contributes exactly one record, because the map holds one entry per guid.
        array.addAll(storeActivityMap.values());
        return array;
    }

    @Override
    public boolean isEmpty() {
        return storeActivityMap.isEmpty();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        view.handleResult(requestCode, resultCode, data);
    }

    @Override
    public String getEmptyAlert() {
        return "请填写门店活动信息！";
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void readFrom(JSONObject formValue) {
        // A form value without this row's key leaves both the map and the view as they were.
        if (formValue.containsKey(this.key)) {
            String value = formValue.getString(this.key);
            List<JSONObject> list = JsonUtils.parseJsonObjectList(value);
            List<StoreInfo> storeList = new ArrayList<>();
            for (JSONObject storeActivityObj : list) {
                String storeGuid = storeActivityObj.getString("store_guid");
                // A guid that does not resolve to a StoreInfo is left out of the displayed list,
                // but its record is still stored. For example, a saved value with three stores,
                // one of them unknown, shows two stores while getValue returns three records.
                StoreInfo storeInfo = StoreInfo.getStoreWithGuid2(storeGuid);
                if (storeInfo != null) {
                    storeList.add(storeInfo);
                }
                // If a guid appears twice, the later record replaces the earlier one in the map.
                storeActivityMap.put(storeGuid, storeActivityObj);
            }
            view.replaceData(storeList);
        }
    }

    @Override
    public void setData(FormModuleView view, FormBaseRowInfo info) {
        super.setData(view, info);
        // Marks the row as required after the base setup, whatever the row info said before.
        rowInfo.setRequired(true);
    }

    @Override
    public void setReadOnly(boolean isReadOnly) {
        // This calls the view directly, so createView must have run first.
        view.setReadOnly(isReadOnly);

    }

    @Override
    public void initBaseData(@NonNull List<ObservableSource<Object>> subscribers) {
        // Read-only forms skip the request, so the cost and item arrays stay null there.
        if (this.rowInfo.isReadonly()) {
            return;
        }
        // 添加自定义的SQL
        subscribers.add(Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) {
                // 定义SQL结果处理器
                NetResultParser parser = new NetResultParser(formView.getContext());
                parser.setShowAlert(false);
                parser.setKeepWaitDialog(true);
                // 定义查询结果的回调方法
                parser.setSuccHandler(new SuccessCallback() {
                    @Override
                    public void doWhenSucc(String result) {
                        JSONObject jsonObject = JSON.parseObject(result);
                        // A missing key leaves that array null.
                        TpmSelectStoreRow.this.tpmMarketingActivityCost = jsonObject.getJSONArray("tpmMarketingActivityCost");
                        TpmSelectStoreRow.this.tpmMarketingActivityItems = jsonObject.getJSONArray("tpmMarketingActivityItems");
                    }
                });
                parser.setFinallyCallback(new Runnable() {
                    @Override
                    public void run() {
                        // Emitting in the finally callback ends this base-data source whether the
                        // request succeeded or failed.
                        emitter.onNext("TpmSelectStoreRow initBaseData");
                        emitter.onComplete();
                    }
                });
                // 执行请求
                JSONObject baseValue = formView.getBaseValue();
                String activityGuid = baseValue != null ? baseValue.getString("ma_guid") : null;
                // If there is no base value or no ma_guid, string concatenation puts the text null
                // after guid=.
                String msg = "sfa-service/standard/tpm/marketing-activity/detail?guid=" + activityGuid;

                NetWorkMgr.INSTANCE.execCloudInterface(msg, true, parser);
            }
        }));
    }

    /**
     * 设置store编辑界面的参数;
     *
     * @param storeInfo
     */
    private TpmStoreActivityEditFragment getStoreEditFragment(final StoreInfo storeInfo, final int storePosition) {
        // A new fragment is built for each tap and wired to this row's map and view. Its save
        // callback writes straight into storeActivityMap and marks that position as modified in
        // the view.
        TpmStoreActivityEditFragment storeFragment = new TpmStoreActivityEditFragment();
        storeFragment.setModuleView(formView);
        storeFragment.setReadOnly(rowInfo.isReadonly());
        storeFragment.setMarketingData(tpmMarketingActivityCost, tpmMarketingActivityItems);
        storeFragment.setOperable(new TpmStoreActivityEditFragment.TpmStoreActivityEditable() {
            @Override
            public void save(String storeGuid, JSONObject obj, int storePosition) {
                storeActivityMap.put(storeGuid, obj);
                view.setStoreModified(storePosition);
            }

            @Override
            public JSONObject getSubmitData(String storeGuid) {
                return storeActivityMap.get(storeGuid);
            }

            @Override
            public StoreInfo getNextStore(int currentPosition) {
                // Example: with three stores, current position 2 gives next position 3, which
                // equals the size, so the method returns null to signal there is no next store.
                // Current position 1 returns the store at index 2.
                int nextPosition = currentPosition + 1;
                List<StoreInfo> dataList = view.getDataList();
                if (nextPosition >= dataList.size()) {
                    return null;
                }
                return dataList.get(nextPosition);
            }
        });
        // Passes in the store's existing record, or null if none has been saved yet, so the
        // fragment can start from it.
        storeFragment.setStoreArgs(storeInfo, storePosition, storeActivityMap.get(storeInfo.getGuid()));
        return storeFragment;
    }
}
