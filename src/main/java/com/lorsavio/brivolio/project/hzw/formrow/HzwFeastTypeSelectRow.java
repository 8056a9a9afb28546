/*
 * Form row offering a dropdown of banquet types taken from the dictionary list "banquet_type",
 * using each entry's code as the value and its name as the label. Every other method reads the
 * view field, so createView must run first.
 */
package com.lorsavio.brivolio.project.hzw.formrow;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.form.row.Row;
import com.lorsavio.form.view.FormExpandSelectView;
import com.lorsavio.lib.tool.bean.DictInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;

import java.util.List;

public class HzwFeastTypeSelectRow extends Row {

    private FormExpandSelectView view;

    @Override
    public View createView(Context context) {
        view = new FormExpandSelectView(context);
        view.setLabel(rowInfo.getLabel());
        view.setReadOnly(rowInfo.isReadonly());
        view.setRequired(rowInfo.isRequired());
        view.setHint(rowInfo.getPlaceholder());

        return view;
    }

    @Override
    public Object getValue() {
        return view.getValue();
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void initBaseData(@NonNull List<ObservableSource<Object>> observerList) {
        // Read-only rows register no loader, so their options are never filled.
        if (rowInfo.isReadonly())
            return;

        Observable mObservable =
            Observable.create(new ObservableOnSubscribe<Object>() {
                @Override
                public void subscribe(ObservableEmitter<Object> baseEmitter) {
                    // Options are fetched synchronously inside subscribe; the emitted string only
                    // marks that this loader has finished.
                    List<JSONObject> rows = DictInfo.fetchJsonList("banquet_type");
                    view.loadOptions("code", "name", rows);
                    baseEmitter.onNext("HzwFeastTypeSelectRow initBaseData");
                    baseEmitter.onComplete();
                }
            });

        observerList.add(mObservable);
    }

    @Override
    public boolean isEmpty() {
        // Emptiness is judged by the view's displayed content, not by getValue.
        return view.isContentEmpty();
    }

    @Override
    public void readFrom(JSONObject defaultObject) {

    }

    @Override
    public void setReadOnly(boolean readOnly) {
        view.setReadOnly(readOnly);
    }

}
