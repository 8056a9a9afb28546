/*
 * Form row for picking several wine items in a separate selection screen. initBaseData queries the
 * candidate list for the current tenant into dataList. A click hands that list to
 * HzwWineItemSelectActivity through its static setter and starts the activity for a result.
 * onActivityResult copies the activity's static selection into selectMap and shows the short
 * names. getValue rebuilds the same comma-joined text from selectMap, and clear empties the
 * activity's static cache.
 */
package com.lorsavio.brivolio.project.hzw.formrow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.form.row.Row;
import com.lorsavio.form.view.FormSimpleSelectView;
import com.lorsavio.brivolio.project.hzw.activity.HzwWineItemSelectActivity;
import com.lorsavio.lib.net.querymodule.bean.QueryInfo;
import com.lorsavio.lib.net.querymodule.bean.QueryResultInfo;
import com.lorsavio.lib.net.querymodule.handle.MivaTraResultParser;
import com.lorsavio.lib.tool.BaseApplication;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;

import java.util.HashMap;
import java.util.List;

import query.QueryResultCallback;

import app.mivatra.QueryExecutor;

import com.lorsavio.base.listener.NoDoubleClickListener;

public class HzwWineItemSelectRow extends Row {

    private FormSimpleSelectView view;
    /**
     * Copy of the last confirmed selection; it is null until a selection returns, and getValue and
     * isEmpty read it.
     */
    private HashMap<String, JSONObject> selectMap;
    /**
     * Candidate items from the query; this stays null if the query fails or has not finished when
     * the row is clicked.
     */
    private List<JSONObject> dataList;

    /**
     * Lets onActivityResult ignore results that belong to other requests.
     */
    private final static int REQUESTCODE_SELECT = 1804;

    @Override
    public View createView(Context context) {
        view = new FormSimpleSelectView(context);
        view.setLabel(rowInfo.getLabel());
        view.setReadOnly(rowInfo.isReadonly());
        view.setRequired(rowInfo.isRequired());
        view.setHint(rowInfo.getPlaceholder());

        view.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Only the configured read-only flag blocks the click; setReadOnly changes the
                // view alone.
                if (rowInfo.isReadonly()) {
                    return;
                }
                HzwWineItemSelectActivity.setCandidateItems(dataList);
                Intent intent = new Intent(context, HzwWineItemSelectActivity.class);
                formView.startItemActivityForResult(HzwWineItemSelectRow.this, intent, REQUESTCODE_SELECT);
            }
        });

        return view;
    }

    @Override
    public Object getValue() {
        // Returns null before any selection; an empty map yields an empty string.
        if (selectMap == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        // HashMap iteration order is not defined, so short names "A" and "B" may join as "A,B" or
        // "B,A"; the trailing comma is then removed.
        for (JSONObject lineJson : selectMap.values()) {
            builder.append(lineJson.getString("short_name")).append(",");
        }
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void initBaseData(@NonNull List<ObservableSource<Object>> observerList) {
        if (rowInfo.isReadonly())
            return;

        Observable mObservable =
            Observable.create(new ObservableOnSubscribe<Object>() {
                @Override
                public void subscribe(ObservableEmitter<Object> baseEmitter) {

                    MivaTraResultParser parser = new MivaTraResultParser(formView.getContext());
                    parser.setShowAlert(false);
                    parser.setQuerySuccListener(new QueryResultCallback() {
                        @Override
                        public void doWhenSucc(QueryResultInfo result) {
                            // Assigned on success only; the finally callback emits and completes
                            // either way, so form loading never waits on a failed query.
                            dataList = result.fetchJsonListResult();
                        }
                    });
                    parser.setFinallyCallback(new Runnable() {
                        @Override
                        public void run() {
                            baseEmitter.onNext("HzwWineItemSelectRow initBaseData");
                            baseEmitter.onComplete();
                        }
                    });
                    QueryExecutor.execute(new QueryInfo.Builder("7038E46ED6CB1F27E050840A06395AE7").addParameter("tenant_id", BaseApplication.getTenantId()).build(), parser);
                }
            });
        observerList.add(mObservable);
    }

    @Override
    public boolean isEmpty() {
        return selectMap == null || selectMap.isEmpty();
    }

    @Override
    public void readFrom(JSONObject defaultObject) {

    }

    @Override
    public void setReadOnly(boolean readOnly) {
        view.setReadOnly(readOnly);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUESTCODE_SELECT && resultCode == Activity.RESULT_OK) {
            HashMap<String, JSONObject> result = HzwWineItemSelectActivity.getSelectionResult();
            // A null result leaves the previous selection and its displayed text unchanged.
            if (result == null)
                return;
            // Copied into a new map so that later changes to the activity's static map do not
            // alter this row's selection.
            selectMap = new HashMap<>(result);
            StringBuilder builder = new StringBuilder();
            for (JSONObject lineJson : selectMap.values()) {
                builder.append(lineJson.getString("short_name")).append(",");
            }
            if (builder.length() > 0) {
                builder.deleteCharAt(builder.length() - 1);
            }
            view.setContent(builder.toString());
        }
    }

    @Override
    public void clear() {
        // Only the activity's static cache is reset; selectMap and the displayed text are left as
        // they are.
        HzwWineItemSelectActivity.clearCache();
    }
}
