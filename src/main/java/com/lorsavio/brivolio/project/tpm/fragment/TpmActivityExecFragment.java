/*
 * Lets the user record a promotion's execution at one store: photos of the event scene, the
 * storefront and the POP display, plus a remark, and then submit them. The host calls setData
 * before the fragment is shown. onCreateView binds the views, and initUI (through the base class)
 * labels them and shows the activity and store names. A non-null data record makes the form
 * read-only, and parseData fills it with the saved remark and images. Camera results are passed to
 * the three image views. submit checks that each photo set is non-empty and then uploads the form
 * fields and image files in one insert.
 */
package com.lorsavio.brivolio.project.tpm.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.R;
import com.lorsavio.lib.common.visitstep.VisitStepHelper;
import com.lorsavio.lib.component.view.FormTextView;
import com.lorsavio.lib.component.view.ImageOperateView;
import com.lorsavio.lib.component.view.RemarkView;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import callback.SuccessCallback;

public class TpmActivityExecFragment extends TpmActivityBaseFragment {

    private BaseActivity activity;

    private FormTextView activityNameView;
    private FormTextView storeNameView;
    private ImageOperateView imageView1;
    private ImageOperateView imageView2;
    private ImageOperateView imageView3;
    private RemarkView remarkView;


    /**
     * This runs from onActivityCreated, after onCreateView has bound these views, so the fields
     * are non-null here.
     */
    @Override
    public void initUI() {
        activity=(BaseActivity)getActivity();

        activityNameView.setLabel("促销活动:");
        activityNameView.applyReadOnlyStyle();
        storeNameView.setLabel("门店名称:");
        storeNameView.applyReadOnlyStyle();

        imageView1.setData(1);
        imageView1.setLabel("活动现场");
        imageView2.setData(2);
        imageView2.setLabel("门头照");
        imageView3.setData(3);
        imageView3.setLabel("POP照片");
        remarkView.setLabel("备注说明");
        remarkView.setHint("请输入");
        remarkView.refreshView();

        // A supplied record means an existing execution is being viewed, so photos and remark are
        // locked. parseData then loads their saved values.
        if(data !=null){
            imageView1.setReadOnly(true);
            imageView2.setReadOnly(true);
            imageView3.setReadOnly(true);
            remarkView.setReadOnly(true);
        }
        activityNameView.setContent(activityName);
        storeNameView.setContent(storeName);
    }

    /**
     * The result goes to all three image views in turn, so whichever view started the camera can
     * take it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        imageView1.handleCameraResult(requestCode, resultCode, data);
        imageView2.handleCameraResult(requestCode, resultCode, data);
        imageView3.handleCameraResult(requestCode, resultCode, data);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the fragment container applies its own layout params.
        View view=inflater.inflate(R.layout.tpm_fragment_activityexec,null);
        activityNameView=(FormTextView)view.findViewById(R.id.activityNameView);
        storeNameView=(FormTextView)view.findViewById(R.id.storeNameView);
        imageView1=(ImageOperateView)view.findViewById(R.id.imageView1);
        imageView2=(ImageOperateView)view.findViewById(R.id.imageView2);
        imageView3=(ImageOperateView)view.findViewById(R.id.imageView3);
        remarkView=(RemarkView)view.findViewById(R.id.remarkView);
        return view;
    }

    @Override
    public void parseData() {
        remarkView.setContent(data.getString("remark"));
        String imgNames1=data.getString("img_scene");
        String imgNames2=data.getString("img_store");
        String imgNames3=data.getString("img_pop");
        imageView1.loadFromServerNames(imgNames1);
        imageView2.loadFromServerNames(imgNames2);
        imageView3.loadFromServerNames(imgNames3);
    }

    /**
     * The checks run in order scene, storefront, POP. The first empty set shows its alert and
     * returns before any dialog or request.
     */
    public void submit(){
        if(imageView1.isListEmpty()){
            activity.alertError("请拍摄活动现场照片！");
            return ;
        }
        if(imageView2.isListEmpty()){
            activity.alertError("请拍摄门头照！");
            return ;
        }
        if(imageView3.isListEmpty()){
            activity.alertError("请拍摄POP照片！");
            return ;
        }

        activity.showWaitDialog("上报数据中...");

        // This local object hides the data field, so the payload is built only from the current
        // views and setData ids.
        JSONObject data=new JSONObject();
        data.put("emp_guid", BaseApplication.getUserGuid());
        data.put("act_guid",activityId);
        data.put("app_key","tpm_activity_exec");
        data.put("store_guid",storeId);
        data.put("img_scene",imageView1.getAllFileNameList());
        data.put("img_store",imageView2.getAllFileNameList());
        data.put("img_pop",imageView3.getAllFileNameList());
        data.put("remark", remarkView.getContent());

        NetResultParser resultParser=new NetResultParser(activity);
        // On success the fragment shows a message, stores the visit step result in a new intent,
        // and leaves the screen.
        resultParser.setSuccessListener(new SuccessCallback() {
            @Override
            public void doWhenSucc(String result) {
                activity.alertSucc("数据上报成功！");
                Intent intent = new Intent();
                VisitStepHelper.setStepsResult(activity, intent);
                activity.back();
            }
        });
        // A fresh id is made on each call. Submitting twice therefore sends two records under
        // different ids.
        String uuid= StringUtils.generateUuid();
        // The image files of all three views go in one upload list. Their names are already listed
        // per category in the JSON above.
        List<File> fileList=new ArrayList<>();
        fileList.addAll(imageView1.getAllFileList1());
        fileList.addAll(imageView2.getAllFileList1());
        fileList.addAll(imageView3.getAllFileList1());
        NetWorkMgr.INSTANCE.execCloudInsert("tpm_activity_form",uuid,"60E8942E0DEB43208C0E70653F161A02",data,fileList,resultParser);
    }
    
}
