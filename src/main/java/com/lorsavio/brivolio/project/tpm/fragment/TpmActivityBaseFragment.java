/*
 * Holds the activity, store and JSON record that a host passes in through setData, and renders
 * them in two steps once the host activity is created. Subclasses build their views in initUI;
 * parseData runs afterwards only when a record was supplied.
 */
package com.lorsavio.brivolio.project.tpm.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;

public abstract class TpmActivityBaseFragment extends Fragment {
    protected String activityId;
    protected String activityName;
    protected String storeId;
    protected String storeName;
    protected JSONObject data;

    public abstract void initUI();
    public abstract void parseData();

    /**
     * initUI runs on every creation. parseData runs only when setData gave a non-null record, so
     * subclasses may read data there without a null check.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initUI();
        if(data !=null){
            parseData();
        }
    }

    public void setData(String activityId,String activityName,String storeId,String storeName,JSONObject data){
        this.activityId=activityId;
        this.activityName=activityName;
        this.storeId=storeId;
        this.storeName=storeName;
        this.data=data;
    }

}
