/*
 * Edits a store-visit summary that persists as one JSON string under "Store_Summary" in DbEditor.
 * onCreate reads the employee, mobile and store ids from the intent and loads any saved summary
 * into summaryData. initViews then fills the rating, remark and plan from it and shows the user's
 * avatar and name. initData fetches task options from the server into the multi-check view. The
 * confirm button copies the form into summaryData, saves it and closes, so the next open starts
 * from the saved values.
 */
package com.lorsavio.brivolio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.bean.IdName;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.bean.NextTask;
import com.lorsavio.lib.component.view.CommonImageView;
import com.lorsavio.lib.component.view.MultiCheckView;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.IMUser;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.utils.StringUtils;
import com.lorsavio.base.listener.NoDoubleClickListener;
import callback.SuccessCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * @Title: StoreSummaryActivity.java
 * @Description: 门店总结界面
 */
public class StoreSummaryActivity extends BaseActivity {

	/**
	 * Written into the saved summary as emp_guid; storeGuid below is written as store_guid.
	 */
	public String empGuid;
   
    public MultiCheckView evaluateView;
    public RatingBar ratingBar;
    /**
     * Starts empty and is replaced by the saved summary when one exists; it is both the source of
     * the initial form values and the object that gets saved.
     */
    public JSONObject summaryData=new JSONObject();
    public String mobile;
    public EditText remarkEdit,planEdit;
	public String storeGuid;

	/**
	 * Binds the form views, fills them from summaryData and the user found by mobile, and wires
	 * the confirm button.
	 */
	private void initViews()
	{	
		evaluateView = (MultiCheckView) findViewById(R.id.evaluate_select);
        ratingBar = (RatingBar) findViewById(R.id.summary_ratingbar);

        CommonImageView imageView = (CommonImageView) findViewById(R.id.summary_dsr_avatar);
        imageView.setCircularImage(true);
        imageView.setPhone(mobile);
        // The avatar text is the last character of the user's name, so "张三" gives "三", while a
        // one-character name is used whole. With no user or an empty name, the image loads an
        // empty URL and the name label keeps its layout text.
        IMUser user=IMUser.getUser(mobile);
        TextView name = (TextView) findViewById(R.id.summary_dsr_name);
        if(user!=null&&!TextUtils.isEmpty(user.getName())){
            int length = user.getName().length();
            if(length > 1)
                imageView.setText(user.getName().substring(length - 1, length));
            else
                imageView.setText(user.getName());
            imageView.loadImage(user.getIcon());
            name.setText(user.getName());

        }
        else{

            imageView.loadImage("");
        }
		// The rating is set only when the saved summary has star_level.
		Float level = summaryData.getFloat("star_level");
		if(level!=null)
			ratingBar.setRating(level);
        TopBar topBar = (TopBar) findViewById(R.id.store_summary_top);
        topBar.setTitle("门店总结");
        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                back();
            }

            @Override
            public void rightBtnClick() {

            }
        });


        remarkEdit = (EditText) findViewById(R.id.content_remark);
        planEdit = (EditText) findViewById(R.id.assist_task);
		String remark = summaryData.getString("remark");
		String plan = summaryData.getString("plan");
        remarkEdit.setText(remark);
        planEdit.setText(plan);
        TextView checkOver = (TextView) findViewById(R.id.check_over);
        checkOver.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                String remartStr =remarkEdit.getText().toString();
                String planStr = planEdit.getText().toString();
                // The selected tasks are saved under "task", but nothing in this class reads them
                // back into the view.
                List<IdName> select = evaluateView.getSelectList();
                float rate = ratingBar.getRating();
                // Each confirmation stores a freshly generated guid, even when a saved summary was
                // loaded.
                summaryData.put("guid", StringUtils.generateUuid());
                summaryData.put("remark",remartStr);
                summaryData.put("star_level",rate);
                summaryData.put("task",select);
                summaryData.put("store_guid",storeGuid);
                summaryData.put("plan",planStr);
                summaryData.put("emp_guid",empGuid);
                // Overwrites the single saved summary; onCreate reads it back on the next open.
                DbEditor.INSTANCE.putPromptly("Store_Summary",summaryData.toJSONString());
                back();
            }
        });
	}


    /**
     * Turns each returned NextTask into an IdName, with guid as id and caption as name. A null
     * parse result yields an empty option list.
     */
    private void initData(){
	    NetResultParser parser=new NetResultParser(this);
	    parser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String resultData) {
                List<NextTask> nextTasks= JSON.parseArray(resultData, NextTask.class);
                List<IdName> idNameList=new ArrayList<>();
                if(nextTasks!=null){
                    for (NextTask nextTask : nextTasks) {
                        IdName idName=new IdName();
                        idName.setId(nextTask.getGuid());
                        idName.setName(nextTask.getCaption());
                        idNameList.add(idName);
                    }
                }
                evaluateView.setDataList(idNameList);
            }
        });
        NetWorkMgr.INSTANCE.queryData("mobi2","get_store_task",null,null,null,parser,null);
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_storesummary);
        Intent intent=getIntent();
        empGuid=intent.getStringExtra("emp_guid");
        mobile=intent.getStringExtra("mobile");
        storeGuid=intent.getStringExtra("store_guid");
		// A missing entry defaults to "", which keeps the empty summaryData.
		String summaryStr = DbEditor.INSTANCE.getString("Store_Summary", "");
		if(!TextUtils.isEmpty(summaryStr))
		summaryData= JSON.parseObject(summaryStr);
        // initViews must come first, because the task response is written into evaluateView.
        initViews();
        initData();
	}


    /**
     * Static accessors return the activity's current field values; the view fields are null until
     * initViews has run.
     */
    public static EditText getPlanEdit(StoreSummaryActivity activity) {
        return activity.planEdit;
    }

    public static EditText getRemarkEdit(StoreSummaryActivity activity) {
        return activity.remarkEdit;
    }

    public static String getEmpGuid(StoreSummaryActivity activity) {
        return activity.empGuid;
    }

    public static MultiCheckView getEvaluateView(StoreSummaryActivity activity) {
        return activity.evaluateView;
    }

    public static RatingBar getRatingBar(StoreSummaryActivity activity) {
        return activity.ratingBar;
    }

    public static String getStoreGuid(StoreSummaryActivity activity) {
        return activity.storeGuid;
    }

    public static JSONObject getSummaryData(StoreSummaryActivity activity) {
        return activity.summaryData;
    }
}
