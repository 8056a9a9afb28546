/*
 * Fragment plugged into a host form (FormHost) that adds a required store picker to an attendance
 * sign-in or sign-out form. setData must come first, because it supplies the host and its
 * activity, which the click listener, the checks and the submit step all use. The picked store
 * arrives through onActivityResultAction. beforeSubmit then validates it, and initSubmitJson
 * writes the store guid and the device-to-store distance.
 */
package com.lorsavio.brivolio.project.hsj.fragment;

import app.fragment.FragmentHandler;
import app.fragment.FormHost;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.activity.StoreSelectActivity;
import com.lorsavio.lib.common.bean.StoreInfo;
import com.lorsavio.lib.component.view.FormSelectView;
import com.lorsavio.lib.component.view.ImageOperateView;
import com.lorsavio.lib.component.view.LocateFrameView;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.locate.util.GeoUtil;

import com.lorsavio.base.listener.NoDoubleClickListener;

public class HsjAttendancePersonalizeFragment extends Fragment implements FragmentHandler {
    private BaseActivity activity;

    /**
     * Request code used both to start StoreSelectActivity and to recognise its result in
     * onActivityResultAction.
     */
    private final int REQUESTCODE_SELECTSTORE = 1534;
    // 门店选择控件
    private FormSelectView storeSelectView;

    // 选择的门店信息
    private StoreInfo store;

    private FormHost submitable;

    /**
     * Needs the inflated view, so it wires nothing when getView() is still null.
     */
    private void initUI(){
        View view=getView();
        if(view==null) return;

        storeSelectView = view.findViewById(R.id.storeSelectView);
        storeSelectView.setLabel("打卡门店");
        storeSelectView.setRequired(true);//必填
        storeSelectView.setDividerViewVisible(false);//是否显示下划线
        storeSelectView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent=new Intent(getHostActivity(HsjAttendancePersonalizeFragment.this), StoreSelectActivity.class);
                intent.putExtra("EXTRA_TITLE","门店选择");//顶部标题
                intent.putExtra("param","请输入门店名称或编码");//选择框Hint
                // Started from the host activity rather than the fragment, so the result goes back
                // to that activity with this request code.
                getHostActivity(HsjAttendancePersonalizeFragment.this).startActivityForResult(intent, REQUESTCODE_SELECTSTORE);
            }
        });
    }

    @Override
    public boolean beforeSubmit() {
        //必填
        if(store==null){
            activity.alertError("请选择打卡门店！");
            return false;
        }
        if (submitable.getLocateFrameView().isLocationInvalid()) {
            activity.alertError("请先定位！");
            return false;
        }
        if(!store.isLocateValid()){
            activity.alertError("门店无位置信息，请先采集！");
            return false;
        }
        return true;
    }

    @Override
    public boolean afterSubmitFail(String title, String content) {
        return false;
    }

    @Override
    public String getFragmentIdRes() {
        return "personalizationLayout2";
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public void initSubmitJson(@NonNull JSONObject json) {
        // The host's required flag picks the key pair: required means sign-in (signin_error,
        // signin_store), otherwise sign-out.
        String errorkey,storekey;
        if(submitable.isRequired()){
            errorkey="signin_error";
            storekey="signin_store";
        }else{
            errorkey="signout_error";
            storekey="signout_store";
        }
        if(store.isLocateValid()){
            LocateFrameView locateFrameView =submitable.getLocateFrameView();
            String lat=store.getLat();
            String lon=store.getLon();
            double dis = GeoUtil.stringDistance(locateFrameView.getmLat(),locateFrameView.getmLng(),lat,lon);
            // The cast drops the fraction, so 152.9 becomes 152; a store without coordinates
            // leaves the error key out entirely.
            json.put(errorkey,(int)dis);//偏差距离
        }
        json.put(storekey,storeSelectView.getValue());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initUI();
        // The host may not be set yet; the photo label is changed only when both the host and its
        // image view exist.
        if(submitable!=null){
            ImageOperateView imageOperateView=submitable.getImageOperateView();
            if(imageOperateView!=null) imageOperateView.setLabel("打卡拍照");//拍照标题
        }

    }

    @Override
    public void onActivityResultAction(int i, int i1, Intent intent) {
        if(i==REQUESTCODE_SELECTSTORE){
            if(i1==Activity.RESULT_OK && intent!=null){
                // The returned store replaces the current selection; the select view is updated
                // with its guid as value and its name as text only when it is non-null.
                StoreInfo store= (StoreInfo) intent.getSerializableExtra("RESULT_DATA");
                this.store=store;
                if(this.store!=null){
                    storeSelectView.setValue(store.getGuid());
                    storeSelectView.setContent(store.getName());
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hsj_fragment_attendance_personalize,null);
    }

    @Override
    public void setData(@NonNull FormHost submitable) {
        this.submitable = submitable;
        this.activity = submitable.getActivity();
    }

    public static BaseActivity getHostActivity(HsjAttendancePersonalizeFragment fragment) {
        return fragment.activity;
    }


}
