/*
 * A notice management list loads the employee's submitted notices from a server query on every
 * resume. It keeps the full result in allNotices and the shown subset in displayList, which backs
 * the adapter. Search rebuilds displayList from allNotices by title substring. Delete flags the
 * record on the server and then removes it from both lists. Each row's buttons follow its
 * push_status: pushed rows offer only view, others offer edit, delete and push; view and push act
 * only when ProjectCodeUtil.isPassing() is true.
 */
package com.lorsavio.lib.core.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.lib.component.activity.NaviWebViewActivity;
import com.lorsavio.lib.component.view.SearchLayoutView;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.core.R;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.lib.tool.util.ProjectCodeUtil;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.utils.StringUtils;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import com.lorsavio.base.listener.NoDoubleClickListener;
import callback.SuccessCallback;

import java.util.ArrayList;
import java.util.List;

public class NoticeAddListActivity extends BaseActivity
{
	/**
	 * 显示列表
	 */
	public List displayList=new ArrayList<>();
	/**
	 * 所有列表
	 */
	public List allNotices=new ArrayList<>();
	/**
	 * 列表适配器
	 */
	public CommonAdapter listAdapter;
	//已推送颜色
	public int pushedColor;
	//未推送颜色
	public int unpushedColor;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_querylist_layout2);
		Resources resources=getResources();
		pushedColor=resources.getColor(R.color.text_blue);
		unpushedColor=resources.getColor(R.color.text_red);
		initUI();
	}
	
	/**
	 * 
	 * 功能描述：初始化ui
	 */
	private void initUI()
	{
		TopBar topBar=(TopBar) findViewById(R.id.panel_top);
		ListView listView=(ListView) findViewById(R.id.panel_listview);
		ImageView emptyView=(ImageView) findViewById(R.id.panel_emptyview);
		final SearchLayoutView searchView=(SearchLayoutView) findViewById(R.id.panel_search);
		// title comes from BaseActivity; when it is unset, the default heading is used.
		if(title==null)
		{
			title="公告管理";
		}
		topBar.setTitle(title);
		topBar.setRightText("新建");
		searchView.setHint("请输入标题信息");
		searchView.setVisibility(View.VISIBLE);
		listView.setEmptyView(emptyView);
		topBar.setTopBarClickListener(new TopBarClickListener()
		{
			
			@Override
			public void rightBtnClick()
			{
				NoticeAddActivity.gotoAction(NoticeAddListActivity.this,null);
			}
			
			@Override
			public void leftBtnClick()
			{
				back();
			}
		});
		searchView.setOnSearchListener(new SearchLayoutView.OnSearchListener()
		{
			@Override
			public void onSearch(String tag)
			{
				filterNotices(tag);
			}
		});
		listAdapter=new CommonAdapter<JSONObject>(this, R.layout.notice_item_addlist, displayList)
		{
			
			@Override
			public void convert(ViewHolder helper, JSONObject item, int position)
			{
				final JSONObject noticeObj=item;
				// This captures the row's index in displayList at bind time; deleteNotice removes
				// by this index.
				final int deletePos=position;
				TextView titleView=helper.getView(R.id.titleView);
				TextView statusView=helper.getView(R.id.statusView);
				TextView timeView=helper.getView(R.id.timeView);
				TextView itemBtn=helper.getView(R.id.item_btn);
				TextView itemBtn2=helper.getView(R.id.item_btn2);
				TextView itemBtn3=helper.getView(R.id.item_btn3);
				final String guid=noticeObj.getString("guid");
				String notice_title=noticeObj.getString("title");
				final String status=noticeObj.getString("push_status");
				String time=noticeObj.getString("datatime");
				titleView.setText(notice_title);
				statusView.setText(status);
				timeView.setText("时间:"+time);
				// The comparison is exact, so any other value, including null, is treated as
				// unpushed.
				if("已推送".equals(status))
				{
					statusView.setTextColor(pushedColor);
					itemBtn.setVisibility(View.GONE);
					itemBtn2.setVisibility(View.GONE);
					itemBtn3.setVisibility(View.VISIBLE);
					itemBtn3.setText("查看");
				}
				else 
				{
					statusView.setTextColor(unpushedColor);
					itemBtn.setVisibility(View.VISIBLE);
					itemBtn2.setVisibility(View.VISIBLE);
					itemBtn3.setVisibility(View.VISIBLE);
					itemBtn3.setText("推送");
				}
				itemBtn.setOnClickListener(new NoDoubleClickListener()
				{
					@Override
					public void onNoDoubleClick(View v)
					{
						NoticeAddActivity.gotoAction(NoticeAddListActivity.this,noticeObj);
					}
				});
				itemBtn2.setOnClickListener(new NoDoubleClickListener()
				{
					
					@Override
					public void onNoDoubleClick(View v)
					{
						CommonTools.showConfirmPromptDialog(NoticeAddListActivity.this, "确认删除公告?", null, new Runnable()
						{
							@Override
							public void run()
							{
								deleteNotice(noticeObj, deletePos);
							}
						});
					}
				});
				itemBtn3.setOnClickListener(new NoDoubleClickListener()
				{
					@Override
					public void onNoDoubleClick(View v)
					{
						// Outside passing mode, this button does nothing for either status.
						if(ProjectCodeUtil.isPassing())
						{
							if("已推送".equals(status))
							{
								String url=StringUtils.joinPaths(BaseApplication.getCloudBaseUrl(),"pssing-biz/feedback-html5/notice.html?notice_guid="+guid);
								NaviWebViewActivity.startWebPage(NoticeAddListActivity.this, url, "通知公告", false, true, false);
							}
							else
							{
								// This is an implicit action intent; startActivity throws
								// ActivityNotFoundException if no activity handles it.
								Intent intent=new Intent("yum_notice_send");
								intent.putExtra("EXTRA_DATA", noticeObj.getString("guid"));
								startActivity(intent);	
							}
						}
					}
				});
			}
		};
		listView.setAdapter(listAdapter);
	}
	/**
	 * 
	 * 功能描述：删除公告
	 */
	public final void deleteNotice(JSONObject itemObj, final int position)
	{
		showWaitDialog("数据提交中...");
		String guid=itemObj.getString("guid");
		JSONObject json=new JSONObject();
		// The record is not removed; only its deleted flag is set through a cloud update.
		json.put("data_is_deleted", "1");
		NetResultParser resultParser = new NetResultParser(this);
		resultParser.setSuccHandler(new SuccessCallback()
		{
			
			@Override
			public void doWhenSucc(String result)
			{
				alertSucc("删除成功");
				// remove(int) returns the removed object, which is then removed from allNotices by
				// equality. For example, with all [A,B,C] filtered to [B], position 0 removes B
				// from both, leaving all as [A,C].
				allNotices.remove(displayList.remove(position));
				listAdapter.notifyDataSetChanged();
				
			}
		});
		NetWorkMgr.INSTANCE.execCloudUpdate("sfa_notice", guid, json, resultParser);
		
	}
	@Override
	public void onResume()
	{
		super.onResume();
		// Reloading on every resume lets notices created or edited in NoticeAddActivity show on
		// return.
		initData();
	}
	/**
	 * 
	 * 功能描述：初始化数据
	 */
	private void initData()
	{
		NetResultParser resultParser=new NetResultParser(this);
		resultParser.setSuccHandler(new SuccessCallback()
		{
			@Override
			public void doWhenSucc(String result)
			{
				// Both lists are cleared first, so a null parse leaves them empty. After a reload
				// the full list is shown, whatever the search box holds.
				displayList.clear();
				allNotices.clear();
				List<JSONObject> temList=JSON.parseArray(result, JSONObject.class);
				if(temList!=null)
				{
					displayList.addAll(temList);
					allNotices.addAll(temList);
				}
				listAdapter.notifyDataSetChanged();
			}
		});
		String url=null;
		// Passing mode queries a different server method; both go through the "mobi2" service.
		if (ProjectCodeUtil.isPassing())
		{
			url="get_emp_submit_notice_bs";
		}
		else
		{
			url="get_emp_submit_notice";
		}
		NetWorkMgr.INSTANCE.queryData("mobi2",url, null, null, null,resultParser,null);
	}
	/**
	 * 
	 * 功能描述：过滤公告
	 */
	private void filterNotices(String tag)
	{
		displayList.clear();
		// A null tag restores the full list. An empty tag also keeps every notice with a non-null
		// title, since contains("") is true; rows with a null title never match a non-null tag.
		if(tag==null)
		{
			displayList.addAll(allNotices);
		}
		else
		{
			JSONObject temJson=null;
			for(Object obj:allNotices)
			{
				temJson=(JSONObject)obj;
				String notice_title=temJson.getString("title");
				if(notice_title!=null&&notice_title.contains(tag))
				{
					displayList.add(temJson);
				}
			}
		}
		listAdapter.notifyDataSetChanged();
	}
}
