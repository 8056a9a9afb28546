/*
 * Shows the title and remark of one visit key point, read from a DataInfo passed as the EXTRA_DATA
 * extra, and closes when the cancel image is tapped.
 */
package com.lorsavio.brivolio.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsavio.base.bean.DataInfo;
import com.lorsavio.brivolio.R;
import com.lorsavio.lib.tool.BaseActivity;

import java.util.Map;

/**
 * 门店拜访重点显示界面
 */
public class StoreVisitMainPointShowActivity extends BaseActivity
{
    public Map dataMap;

    private void initUI()
    {
        TextView title=(TextView)findViewById(R.id.title);
        TextView content=(TextView)findViewById(R.id.remark);
        ImageView btnCancel=(ImageView)findViewById(R.id.btn_cancel);
        // Without the extra the text views keep their layout text. The map's title and remark
        // values are cast to CharSequence.
        if(dataMap!=null)
        {
            title.setText((CharSequence)dataMap.get("title"));
            content.setText((CharSequence)dataMap.get("remark"));
        }
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.common_simplecontent_detail);
        DataInfo dataInfo=(DataInfo) getIntent().getParcelableExtra("EXTRA_DATA");
        if(dataInfo!=null)
            dataMap=dataInfo.getMap();
        initUI();
    }
}
