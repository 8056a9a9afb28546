/*
 * Screen for adding a store check record. It builds a three-section form (photos, a required title
 * and a required remark) and, on confirm, validates it and inserts the values with the store guid,
 * employee guid and local date into "sfa_store_check". The guids are read from the launching
 * Intent in onCreate before the form is set up. On a successful insert it sets RESULT_OK and goes
 * back, so the caller can tell that a record was added.
 */
package com.lorsavio.brivolio.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import callback.SuccessCallback;
import com.lorsavio.base.listener.NoDoubleClickListener;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.R;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.form.Form;
import com.lorsavio.lib.form.SectionInfo;
import com.lorsavio.lib.form.rowinfo.AbstractRowInfo;
import com.lorsavio.lib.form.rowinfo.PhotoTakeRowInfo;
import com.lorsavio.lib.form.rowinfo.RemarkViewRowInfo;
import com.lorsavio.lib.form.rowinfo.TextEditRowInfo;
import com.lorsavio.lib.form.view.FormView;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.util.TimeUtil;
import com.lorsavio.net.handle.NetResultParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 新增检查项
 */
public class AddCheckActivity extends BaseActivity {
    /**
     * Store guid from the launching Intent; it is null when the extra is absent and is sent as it
     * is.
     */
    public String storeGuid;
    /**
     * Employee guid from the launching Intent, with the same null behaviour as storeGuid.
     */
    public String empGuid;
    /**
     * Bound in setupForm and used both to validate and collect submit data and to receive
     * forwarded activity results.
     */
    public FormView formView;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the form view; formView is assigned during onCreate, so it is
        // set by the time a result arrives.
        formView.dispatchActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addcheck);
        storeGuid = getIntent().getStringExtra("store_guid");
        empGuid = getIntent().getStringExtra("emp_guid");
        // Runs after the guids are read, although the form only reads them at submit time.
        setupForm();
    }

    /**
     * Builds the form model in code, binds it to the view, then wires the confirm and back
     * buttons.
     */
    private void setupForm(){
        Form form = new Form();
        form.setModelCode("sfa_store_check");
        List<SectionInfo> sections = new ArrayList<SectionInfo>();
        SectionInfo sectionImage = new SectionInfo();
        PhotoTakeRowInfo photoRow = new PhotoTakeRowInfo();
        photoRow.setKey("image");
        // Up to 3 photos; unlike the title and remark rows, this row is not marked required.
        photoRow.setMaxPicCount(3);
        SectionInfo sectionTitle = new SectionInfo();
        AbstractRowInfo rowTitle = new TextEditRowInfo();
        rowTitle.setRequired(true);
        rowTitle.setEmptyMsg("检查标题不能为空");
        rowTitle.setKey("title");
        rowTitle.setLabel("检查标题：");
        SectionInfo sectionRemark = new SectionInfo();
        AbstractRowInfo rowRemark = new RemarkViewRowInfo();
        rowRemark.setLabel("备注：");
        rowRemark.setKey("remark");
        rowRemark.setRequired(true);
        rowRemark.setEmptyMsg("备注不能为空");

        sectionImage.addRowInfo(photoRow);
        sectionTitle.addRowInfo(rowTitle);
        sectionRemark.addRowInfo(rowRemark);
        // Sections are added in display order: photos, then title, then remark.
        sections.add(sectionImage);
        sections.add(sectionTitle);
        sections.add(sectionRemark);
        form.setSectionInfoList(sections);
        formView = (FormView)findViewById(R.id.check_form);
        formView.setForm(form);
        TextView tvOK = (TextView)findViewById(R.id.check_confirm);
        tvOK.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(final View v) {
                // If a required row such as the title or remark is empty, validation fails and
                // nothing is sent.
                boolean isPass = formView.validateRows(); // 检测没有通过，直接返回
                if(!isPass)
                    return;
                JSONObject dataJson = new JSONObject();
                dataJson.put("store_guid", storeGuid);
                dataJson.put("emp_guid", empGuid);
                dataJson.put("check_date", TimeUtil.getLocalDate());
                // The form view is handed dataJson and returns the list of files that goes with
                // the insert.
                List files = formView.collectSubmitFiles(dataJson);
                NetResultParser resultParser = new NetResultParser(v.getContext());
                resultParser.setSuccHandler(new SuccessCallback() {
                    @Override
                    public void doWhenSucc(String res) {
                        // RESULT_OK is set only after a successful insert, just before the screen
                        // closes.
                        setResult(Activity.RESULT_OK);
                        back();
                    }
                });
                // Inserts into "sfa_store_check", the same code the form uses as its model code.
                NetWorkMgr.INSTANCE.insert("mobi2", "sfa_store_check", dataJson, files, null, null, false, resultParser);
            }
        });
        TopBar topBar = (TopBar)findViewById(R.id.addcheck_top);
        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                // Going back from the top bar leaves without setting a result; the right button
                // does nothing.
                back();
            }

            @Override
            public void rightBtnClick() {

            }
        });
    }
}
