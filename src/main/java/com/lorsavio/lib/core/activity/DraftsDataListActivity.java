/*
 * Lists saved form drafts from DraftsMgr in a swipe list, where each row can be opened for editing
 * or swiped to reveal a delete button. The outer dataList field holds the drafts. initData
 * replaces it with a fresh load and switches between the list and an empty image. The inner
 * adapter reads that field on every call, so it always sees the current list. Drafts reload in
 * onResume, after deletions, and when an editor returns RESULT_OK.
 */
package com.lorsavio.lib.core.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.lib.component.view.SwipeListView;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.core.R;
import com.lorsavio.lib.form.ICreateForm;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.DraftsInfo;
import com.lorsavio.lib.tool.controller.ControllerCallback;
import com.lorsavio.utils.DateUtil;
import com.lorsavio.utils.StringUtils;

import drafts.DraftsMgr;

import java.util.ArrayList;
import java.util.List;

public class DraftsDataListActivity extends BaseActivity implements TopBarClickListener {
    private DrafsAdapter adapter;
    /**
     * Raw list whose elements are DraftsInfo objects; getView casts each element back to
     * DraftsInfo.
     */
    private List dataList=new ArrayList<>();
    private SwipeListView listView;
    private Context activityContext;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drafsdata_main);
        // Kept for the adapter's inflater and for toasts shown from row listeners.
        activityContext=this;
        // initUI must run first because initData touches emptyView, listView and adapter, which
        // stay null until initUI assigns them.
        initUI();
        initData();
    }

    @Override
    public void onResume(){
        super.onResume();
        // Also runs on the first start right after onCreate, so the drafts load twice then;
        // afterwards it refreshes the list each time the screen returns to the front.
        initData();
    }
    private ImageView emptyView;

    private void initData() {
        if(dataList!=null){
            dataList.clear();
        }
        // The reference is replaced, not refilled. The adapter still sees the new list because its
        // methods read the dataList field on each call.
        dataList= DraftsMgr.loadDrafts();
        // With zero drafts the empty image takes the list's place entirely, and the list is hidden
        // with GONE.
        if(dataList.size()==0){
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }else{
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    private void initUI() {
        Intent intent = getIntent();
        String title = intent.getStringExtra("EXTRA_TITLE");
        TopBar topBar=(TopBar)findViewById(R.id.form_topbar);
        topBar.setTitle(title);
        topBar.setTopBarClickListener(this);
        emptyView = (ImageView) findViewById(R.id.no_data);
        listView = (SwipeListView) findViewById(R.id.lv);
        adapter=new DrafsAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    public void leftBtnClick(){
        back();
    }

    @Override
    public void rightBtnClick(){
        // After confirmation every draft is removed from storage and initData reloads, which
        // leaves the empty image showing.
        CommonTools.showConfirmPromptDialog(this, "是否全部删除?", null, new Runnable() {
            @Override
            public void run() {
                DraftsMgr.clearAll();
                initData();
            }
        });
    }

    public class DrafsAdapter extends BaseAdapter {

        public void clear() {
            dataList.clear();
            notifyDataSetChanged();
        }


        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A row view is inflated only when no recycled view is offered, and its child views
            // are cached in a ViewHolder through the tag; reused rows only rebind data below.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(activityContext).inflate(R.layout.adapter_drafsdata_item, null);
                holder.detailViewGroup = (RelativeLayout) convertView.findViewById(R.id.off_line_layout);
                holder.nameView = (TextView) convertView.findViewById(R.id.offline_name);
                holder.commentsView = (TextView) convertView.findViewById(R.id.offline_context);
                holder.timeView = (TextView) convertView.findViewById(R.id.off_line_time);
                holder.delect = (TextView) convertView.findViewById(R.id.stick_delect);
                // The content area fills the row, while the delete button's width comes from
                // listView.getRightViewWidth().
                LinearLayout.LayoutParams params_content = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                holder.detailViewGroup.setLayoutParams(params_content);
                LinearLayout.LayoutParams params_del = new LinearLayout.LayoutParams(listView.getRightViewWidth(), LinearLayout.LayoutParams.MATCH_PARENT);
                holder.delect.setLayoutParams(params_del);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final DraftsInfo data = (DraftsInfo) dataList.get(position);
            final String dataId = data.getId();
            final String name = data.getShowname();
            final String comments = data.getComments();
                holder.nameView.setText(name);
                holder.timeView.setText(DateUtil.formatDateTimeMillis(data.getDatatime()));
                // Blank comments are set to empty text explicitly because a recycled row would
                // otherwise keep the previous draft's comment.
                if (!StringUtils.isBlank(comments)) {
                    holder.commentsView.setText(comments);
                } else {
                    holder.commentsView.setText("");
                }
            holder.delect.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    CommonTools.showConfirmPromptDialog(DraftsDataListActivity.this, "是否确定删除?", null, new Runnable() {
                        @Override
                        public void run() {
                            // The draft is deleted from storage by id. Removing the captured
                            // position from the in-memory list is then overtaken by initData,
                            // which reloads everything from DraftsMgr.
                            DraftsMgr.deleteDraft(dataId);
                            dataList.remove(position);
                            initData();
                        }
                    });
                }
            });

            holder.detailViewGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The draft names the activity that edits it. That class is instantiated
                        // through its no-arg constructor only to test whether it implements
                        // ControllerCallback. A missing class, a failed instantiation or a bad
                        // configcode all end in the catch, which shows the same not-editable
                        // toast.
                        Class activityClass = Class.forName(data.getShowclass());
                        if (activityClass.newInstance() instanceof ControllerCallback) {
                            Intent it = new Intent(DraftsDataListActivity.this, activityClass);
                            // The editor receives the whole draft as JSON, plus its id, and its
                            // display name as the title.
                            it.putExtra("drafts_data", JSON.toJSONString(data));
                            it.putExtra("data_id", data.getId());
                            it.putExtra("EXTRA_TITLE", name);
                            String configcode=data.getConfigcode();
                            // When configcode is present, that class is instantiated as the form
                            // definition and sent together with its class name.
                            if(!TextUtils.isEmpty(configcode)) {
                                Class cls = Class.forName(configcode);
                                it.putExtra("EXTRA_DATA", (ICreateForm) cls.newInstance());
                                it.putExtra("EXTRA_CREATORPATH", configcode);
                            }
                            startActivityForResult(it, 2000);
                        } else {
                            CommonTools.showToastWithDuration(activityContext, "本条数据不可编辑！", 2);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        CommonTools.showToastWithDuration(activityContext, "本条数据不可编辑！", 2);
                    }
                }
            });
            return convertView;
        }

        public class ViewHolder {
            public TextView nameView;
            public TextView commentsView;
            public TextView timeView;
            public TextView statusView;
            public RelativeLayout detailViewGroup;
            public TextView delect;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads on RESULT_OK for any request code, including the 2000 used for editors; other
        // results leave the list unchanged.
        if (resultCode == RESULT_OK) {
            initData();
        }

    }
}
