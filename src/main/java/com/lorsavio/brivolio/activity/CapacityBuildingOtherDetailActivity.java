/*
 * Shows a capacity-building item that is neither PDF nor video. There is no embedded viewer, and
 * the file goes to the public Downloads path chosen by the base class. Once the file is present, a
 * tap hands it to another app through an intent from FileOpenUtil. The launcher passes the item as
 * JSON in the same extras the base class reads.
 */
package com.lorsavio.brivolio.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.capacitybuilding.bean.CapacityBuildingDetailInfo;
import com.lorsavio.lib.tool.util.FileOpenUtil;

import java.io.File;

import com.lorsavio.base.listener.NoDoubleClickListener;

public class CapacityBuildingOtherDetailActivity extends CapacityBuildingDetailAbstractActivity {

    /* 界面组件 */
    public View scanLabelView;

    @Override
    public View createExtraView() {
        // Null tells the base class there is no viewer to show or hide.
        return null;
    }

    @Override
    public void showLocalFile(File lf) {
        // The path is written into the alert text even though the alert is then hidden, and the
        // download icon and scan label stay visible.
        startDownloadAlert.setText("文件路径:"+lf.getPath());

        startDownloadAlert.setVisibility(View.GONE);
        startDownloadIcon.setVisibility(View.VISIBLE);
        scanLabelView.setVisibility(View.VISIBLE);
    }

    @Override
    public int getContentType() {
        // Matches the base class's "other" type, which selects the other layout and the Downloads
        // path.
        return 3;
    }

    @Override
    public void initUI() {
        // Looked up before super.initUI, because that call may already invoke showLocalFile, which
        // uses this view.
        scanLabelView=findViewById(R.id.scanLabelView);

        super.initUI();

        // Replaces the base listener: with a local file present, a tap opens it externally; taps
        // during a download are ignored.
        detailLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                boolean hasLocal = hasLocalFile();
                if(hasLocal || downloading){
                    if(hasLocal){
                        try{
                            Intent intent = FileOpenUtil.getFileIntent(CapacityBuildingOtherDetailActivity.this, localFile);

                            if(intent!=null){
                                startActivity(intent);
                            }
                        }catch(Exception e){
                            e.printStackTrace();
                            alertError("不支持的文件类型！");
                        }
                    }
                }else{
                    readAndDownload();
                }
            }
        });
    }

    /**
     * The item is serialized to EXTRA_HTMLPARAM, and the flag is stored under "param", where the
     * base class reads it as hasBizGuid.
     */
    public static void startDetailActivity(Activity activity, CapacityBuildingDetailInfo info,boolean hasCapacityGuid){
        String jsonParam=JSON.toJSONString(info);

        Intent _intent=new Intent(activity,CapacityBuildingOtherDetailActivity.class);
        _intent.putExtra("EXTRA_HTMLPARAM",jsonParam);
        _intent.putExtra("param",hasCapacityGuid);
        activity.startActivity(_intent);
    }
}
