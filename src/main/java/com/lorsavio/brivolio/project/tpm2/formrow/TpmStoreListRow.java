/*
 * Lists an activity application's stores for cost verification and keeps one verification record
 * and file list per store guid. In edit mode, initBaseData queries the stores by act_apply_guid,
 * which fills the list and actDetailGuidMap. Tapping a store opens a TpmStoreCostVerifyFragment,
 * whose save callback writes into costVerifyMap and fileMap. getValue and initSubmitFiles submit
 * the contents of those maps. isEmpty compares how many stores were saved with how many were
 * queried. In read-only mode, readFrom rebuilds the list and records from saved data instead of
 * querying.
 */
package com.lorsavio.brivolio.project.tpm2.formrow;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.form.bean.FormBaseRowInfo;
import com.lorsavio.form.row.Row;
import com.lorsavio.form.view.FormModuleView;
import com.lorsavio.brivolio.project.tpm2.fragment.TpmStoreCostVerifyFragment;
import com.lorsavio.brivolio.project.tpm2.view.TpmSelectStoreView;
import com.lorsavio.lib.common.bean.StoreInfo;
import com.lorsavio.lib.net.querymodule.bean.QueryInfo;
import com.lorsavio.lib.net.querymodule.bean.QueryResultInfo;
import com.lorsavio.lib.net.querymodule.handle.MivaTraResultParser;
import com.lorsavio.utils.JsonUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import query.QueryResultCallback;

import app.mivatra.QueryExecutor;

/**
 * 门店费用核销列表行
 */
public class TpmStoreListRow extends Row {
    private TpmSelectStoreView view;
    // 门店 与 活动明细ID对应
    private HashMap<String, String> actDetailGuidMap = new HashMap<>();
    // 门店 与 费用核销
    private HashMap<String, JSONObject> costVerifyMap = new HashMap<>();
    // 门店 与 文件
    private HashMap<String, List<File>> fileMap = new HashMap<>();

    @Override
    public View createView(Context context) {
        view = new TpmSelectStoreView(context);
        view.setReadOnly(rowInfo.isReadonly());
        // The stores come only from the query, so the user cannot add any.
        view.setCanAdd(false);
        view.setListener(new TpmSelectStoreView.OnCustomActionListener() {
            @Override
            public void onItemClick(StoreInfo storeInfo, int position) {
                // Each tap builds a new fragment seeded with that store's last saved record and
                // files.
                formView.detachFragment(getCostVerifyFragment(storeInfo, position));
            }

            @Override
            public void afterAddData() {//滚动至底部
                NestedScrollView scrollView = formView.getScrollView();
                if (scrollView != null) {
                    // Scrolls to the row's bottom edge so that newly added entries come into view.
                    int bottom = view.getBottom();
                    scrollView.smoothScrollTo(scrollView.getScrollX(), bottom);
                }
            }

            @Override
            public void onDeleteData(StoreInfo model) {
                // Dropping the saved record and files keeps a removed store out of the submission.
                costVerifyMap.remove(model.getGuid());
                fileMap.remove(model.getGuid());
            }

            @Override
            public void gotoAction(Intent intent, Integer requestCode) {
                // Only this request code is forwarded to the form; its result returns through
                // onActivityResult to view.handleResult.
                if (requestCode == 0x6D1) {
                    formView.startItemActivityForResult(TpmStoreListRow.this, intent, requestCode);
                }
            }
        });
        return view;
    }

    private TpmStoreCostVerifyFragment getCostVerifyFragment(StoreInfo storeInfo, int position) {
        TpmStoreCostVerifyFragment fm = new TpmStoreCostVerifyFragment();
        fm.setModuleView(formView);
        fm.setReadOnly(rowInfo.isReadonly());
        fm.setOperable(new TpmStoreCostVerifyFragment.TpmStoreCostVerifyOperable() {
            @Override
            public StoreInfo getNextStore(int position) {
                // Lets the fragment move to the following store; past the end it gets null. For
                // example, with 3 stores, position 2 gives index 3 and returns null.
                int index = position + 1;
                List<StoreInfo> models = view.getDataList();
                if (index >= models.size()) {
                    return null;
                }
                return models.get(index);
            }

            @Override
            public List<File> getSubmitFileList(String gId) {
                return fileMap.get(gId);
            }

            @Override
            public JSONObject getSubmitData(String gId) {
                return costVerifyMap.get(gId);
            }

            @Override
            public void save(String gId, JSONObject costVerifyJson, List<File> files, int position) {
                // Tags the record with the activity detail guid that the query matched to this
                // store.
                costVerifyJson.put("act_detail_guid", actDetailGuidMap.get(gId));

                costVerifyMap.put(gId, costVerifyJson);
                fileMap.put(gId, files);
                view.setStoreModified(position);
            }
        });
        // Passing the earlier save means a reopened store shows its previous input; for a store
        // not yet saved, the record and files are null.
        fm.setStoreArgs(storeInfo, position, costVerifyMap.get(storeInfo.getGuid()), fileMap.get(storeInfo.getGuid()));
        return fm;
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void initSubmitFiles(@NonNull List<File> files, @Nullable Map<String, List<File>> fileMap) {
        // Files from every store go into the caller's shared list.
        for (List<File> list : this.fileMap.values()) {
            files.addAll(list);
        }
    }

    @Override
    public void initBaseData(@NonNull List<ObservableSource<Object>> sources) {
        // Read-only forms skip the query, because readFrom supplies the stores from saved data.
        if (rowInfo.isReadonly()) {
            return;
        }
        sources.add(Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(final ObservableEmitter<Object> emitter) {
                MivaTraResultParser parser = new MivaTraResultParser(view.getContext());
                parser.setKeepWaitDialog(false);
                parser.setQuerySuccListener(new QueryResultCallback() {
                    @Override
                    public void doWhenSucc(QueryResultInfo result) {
                        List<JSONObject> list = result.fetchJsonListResult();
                        // Cleared before refilling so that a repeated query leaves no stale detail
                        // guids. A store guid returned twice keeps its last detail guid but
                        // appears twice in the list.
                        actDetailGuidMap.clear();
                        List<StoreInfo> storeList = new ArrayList<>();
                        for (JSONObject one : list) {
                            String guid = one.getString("guid");
                            String storeGuid = one.getString("store_guid");
                            String storeName = one.getString("store_name");
                            String address = one.getString("address");
                            actDetailGuidMap.put(storeGuid, guid);
                            StoreInfo storeInfo = new StoreInfo();
                            storeInfo.setGuid(storeGuid);
                            storeInfo.setName(storeName);
                            storeInfo.setAddress(address);
                            storeList.add(storeInfo);
                        }
                        view.replaceData(storeList);
                    }
                });
                // 请求完成
                parser.setFinallyCallback(new Runnable() {
                    @Override
                    public void run() {
                        emitter.onComplete();
                    }
                });

                // Without a base value, apply_id is sent as null.
                String actApplyGuid = null;
                JSONObject baseValue = formView.getBaseValue();
                if (baseValue != null) {
                    actApplyGuid = baseValue.getString("act_apply_guid");
                }
                QueryInfo queryInfo = new QueryInfo.Builder("9BA1833134FC6829E050840A06394D45")
                        .addParameter("apply_id", actApplyGuid)
                        .build();
                QueryExecutor.execute(queryInfo, parser);
            }
        }));
    }

    @Override
    public String getEmptyAlert() {
        return "请填写门店费用信息！";
    }

    @Override
    public void setData(FormModuleView view, FormBaseRowInfo info) {
        super.setData(view, info);
        // Forced to required whatever the form config says, so isEmpty and getEmptyAlert apply.
        rowInfo.setRequired(true);
    }

    @Override
    public Object getValue() {
        JSONArray these = new JSONArray();
        // One verification record per saved store, each carrying its act_detail_guid when saved
        // through the fragment.
        these.addAll(costVerifyMap.values());
        return these;
    }

    @Override
    public void setReadOnly(boolean readOnly) {
        view.setReadOnly(readOnly);
    }

    @Override
    public boolean isEmpty() {
        // The row stays empty until every queried store has a saved record. For example, 3 stores
        // queried and 2 saved makes it empty, and the form shows getEmptyAlert.
        return costVerifyMap.size() != actDetailGuidMap.size();
    }

    @Override
    public void readFrom(JSONObject data) {
        // 阅读模式才直接用
        if (!rowInfo.isReadonly() || !data.containsKey(key)) {
            return;
        }
        List<JSONObject> list = JsonUtils.parseJsonObjectList(data.getString(key));
        List<StoreInfo> storeList = new ArrayList<>();
        for (JSONObject one : list) {
            String storeGuid = one.getString("store_guid");
            // Stores that getStoreWithGuid2 cannot resolve are left out of the list, but their
            // saved records are still kept.
            StoreInfo storeInfo = StoreInfo.getStoreWithGuid2(storeGuid);
            if (storeInfo != null) {
                storeList.add(storeInfo);
            }
            costVerifyMap.put(storeGuid, one);
        }
        view.replaceData(storeList);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        view.handleResult(requestCode, resultCode, data);
    }
}
