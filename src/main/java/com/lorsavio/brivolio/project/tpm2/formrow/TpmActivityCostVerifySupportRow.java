/*
 * An invisible form row that, only in read-only mode, looks up activity details by the form's
 * business id and copies them into other rows of the same form. initBaseData adds an Observable to
 * the list the form supplies. When subscribed, it runs one query keyed by the business id and
 * fills the act_title row with the title and type, and the start_time and end_time date rows with
 * their times. The Observable emits one item and completes in the parser's finally callback, so
 * that source finishes whether or not the query returned data. The row has no view or value of its
 * own.
 */
package com.lorsavio.brivolio.project.tpm2.formrow;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.form.row.FormDateRow;
import com.lorsavio.form.row.Row;
import com.lorsavio.lib.net.querymodule.bean.QueryInfo;
import com.lorsavio.lib.net.querymodule.bean.QueryResultInfo;
import com.lorsavio.lib.net.querymodule.handle.MivaTraResultParser;

import app.form.field.FormItem;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;

import java.util.List;

import query.QueryResultCallback;

import app.mivatra.QueryExecutor;

/**
 * 只读时根据业务标识查询活动信息，回填活动名称、活动类型和起止时间
 */
public class TpmActivityCostVerifySupportRow extends Row {

    @Override
    public void initBaseData(@NonNull List<ObservableSource<Object>> subscribers) {
        // Editable forms skip the lookup entirely and add nothing to subscribers.
        if (!this.rowInfo.isReadonly()) {
            return;
        }
        // 添加自定义的SQL
        subscribers.add(Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) {
                // 定义SQL结果处理器
                MivaTraResultParser parser = new MivaTraResultParser(formView.getContext());
                parser.setKeepWaitDialog(true);
                // 定义查询结果的回调方法
                parser.setQuerySuccListener(new QueryResultCallback() {
                    @Override
                    public void doWhenSucc(QueryResultInfo resultInfo) {
                        JSONObject resultObj = resultInfo.fetchJsonResult();
                        // A null result leaves all the target rows untouched.
                        if (resultObj != null) {
                            String actTitle = resultObj.getString("act_title");
                            String actType = resultObj.getString("act_type");
                            String startTime = resultObj.getString("start_time");
                            String endTime = resultObj.getString("end_time");

                            FormItem thisRow = formView.findRow("act_title");
                            if (thisRow != null) {
                                // Title and type go into one JSON object, because a row such as
                                // TpmLabelIconRow reads act_title and act_type together from a
                                // single record in readFrom.
                                JSONObject text_value = new JSONObject();
                                text_value.put("act_title", actTitle);
                                text_value.put("act_type", actType);
                                thisRow.readFrom(text_value);
                            }

                            FormItem timeRow = formView.findRow("start_time");
                            // instanceof also rejects null, so a missing row or a row that is not
                            // a date row is skipped without error.
                            if (timeRow instanceof FormDateRow) {
                                ((FormDateRow) timeRow).setData(startTime);
                            }
                            timeRow = formView.findRow("end_time");
                            if (timeRow instanceof FormDateRow) {
                                ((FormDateRow) timeRow).setData(endTime);
                            }
                        }
                    }
                });
                parser.setFinallyCallback(new Runnable() {
                    @Override
                    public void run() {
                        // Completing here rather than in the success callback ends this base-data
                        // source even when the query fails.
                        emitter.onNext("TpmActivityCostVerifySupportRow initBaseData");
                        emitter.onComplete();
                    }
                });
                // 执行查询
                JSONObject baseValue = formView.getBaseValue();
                // With no base value, the parameter is null and the query still runs.
                String applyHxGuid = baseValue != null ? baseValue.getString("{VALUEKEY_BUSINESSID}") : null;

                QueryExecutor.queryList(new QueryInfo.Builder("A01B2E0B7B00DF0CE050840A06391A4E")
                        .addParameter("apply_hx_guid", applyHxGuid)
                        .build(), parser);
            }
        }));
    }

    @Override
    public Object getValue() {
        // The row contributes no value and never reports itself empty, so a required-field check
        // does not stop on it.
        return null;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public void readFrom(JSONObject record) {
    }

    @Override
    public View createView(Context context) {
        // Returns no view, because the row exists only for its base-data lookup.
        return null;
    }

    @Override
    public View getView() {
        return null;
    }
}
