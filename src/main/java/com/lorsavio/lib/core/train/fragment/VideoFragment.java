/*
 * Lists training videos for one code: onActivityCreated binds the list to a video-mode
 * BJTrainAdapter, then requests get_training_video filtered by code and the current tenant id. On
 * success the response is parsed into maps that refill items in place, after which the adapter
 * redraws and shows a thumbnail for each video already cached on disk.
 */
package com.lorsavio.lib.core.train.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.lorsavio.lib.component.view.CommonListView;
import com.lorsavio.lib.core.R;
import com.lorsavio.lib.core.train.TrainType;
import com.lorsavio.lib.core.train.adapter.BJTrainAdapter;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.net.utils.NetWorkMgr.Condition;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import callback.SuccessCallback;

public class VideoFragment extends Fragment {
	
	public BaseActivity activity;
	
	public CommonListView listView;
	
	public BJTrainAdapter adapter;
	
	@SuppressWarnings({"rawtypes"})
	public List items = new ArrayList();
	
	/**
	 * Used only when initData builds its conditions, so it has to be set before onActivityCreated.
	 */
	public String code;
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = (BaseActivity) getActivity();
		
		this.initUI();
		this.initData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// Same layout as the other training fragments; initUI expects it to contain the
		// CommonListView with id lv.
		return inflater.inflate(R.layout.bj_train_fragment, container, false);
	}
	
	
	private void initUI(){
		listView=(CommonListView)this.getView().findViewById(R.id.lv);
		adapter = new BJTrainAdapter(activity, items, TrainType.video.name());
		listView.setAdapter(adapter);
	}

    private void initData(){
    	activity.showWaitDialog("加载界面中...");
    	
    	NetResultParser parser = new NetResultParser(activity);
		
		parser.setSuccHandler(new SuccessCallback() {
			@Override
			public void doWhenSucc(String response) {
				// The adapter reads title, content, video and bj_flag from each map; the video URL
				// also names the local cache file.
				List list = JsonUtils.parseJsonMapList(response);
				
				VideoFragment.applyData(VideoFragment.this,VideoFragment.this.activity, list);
			}
		});
		
		List<Condition> conditions = new ArrayList<Condition>();
		Condition c = new Condition();
		c.setCode("ziliao_code");
		c.setOp("=");
		c.setValue(code);
		conditions.add(c);
		
		Condition tenant_id = new Condition();
		tenant_id.setCode("tenant_id");
		tenant_id.setOp("=");
		tenant_id.setValue(BaseApplication.getTenantId());
		conditions.add(tenant_id);
    	
    	NetWorkMgr.INSTANCE.queryData("mobi2", "get_training_video", null, null, conditions, parser, null);
    }

	public static void applyData(VideoFragment frag,Context context,List list){
		frag.refreshList(context,list);
	}
    
    
    @SuppressWarnings("unchecked")
	private void refreshList(Context context,List list){
		if(this.listView==null){
			return;
		}
		items.clear();
		if(list!=null){
			items.addAll(list);
		}
		
		if(adapter==null){
			adapter = new BJTrainAdapter(context, items, TrainType.video.name());
			listView.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}
	}
    

    public void setCode(String code) {
		this.code = code;
	}
}
