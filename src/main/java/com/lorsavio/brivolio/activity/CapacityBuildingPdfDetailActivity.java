/*
 * Shows a PDF capacity-building item. It hands a PDFView to the base class as its extra view,
 * which stays invisible until the file is downloaded, and then loads the local file into it.
 */
package com.lorsavio.brivolio.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.github.barteksc.pdfviewer.PDFView;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.capacitybuilding.bean.CapacityBuildingDetailInfo;

import java.io.File;

public class CapacityBuildingPdfDetailActivity extends CapacityBuildingDetailAbstractActivity {

    /* 界面组件 */
    public PDFView pdfView;

    @Override
    public View createExtraView() {
        // Runs before initUI, so pdfView is set before the base class can call showLocalFile.
        pdfView = findViewById(R.id.panel_pdfview);
        return pdfView;
    }

    @Override
    public int getContentType() {
        // Selects the PDF layout and the storageDir/<capacityGuid>.pdf path in the base class.
        return 1;
    }

    @Override
    public void showLocalFile(File lf) {
        pdfView.fromFile(lf).load();
    }

    /**
     * Same launch contract as the other detail activities: JSON item in EXTRA_HTMLPARAM and the
     * flag in "param".
     */
    public static void startDetailActivity(Activity activity, CapacityBuildingDetailInfo info,boolean hasCapacityGuid){
        String jsonParam=JSON.toJSONString(info);

        Intent _intent=new Intent(activity,CapacityBuildingPdfDetailActivity.class);
        _intent.putExtra("EXTRA_HTMLPARAM",jsonParam);
        _intent.putExtra("param",hasCapacityGuid);
        activity.startActivity(_intent);
    }
}
