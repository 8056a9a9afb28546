/*
 * Fills each customer row's StoreItemView from a StoreInfo using display flags set at construction
 * or later through setters. It wires two click paths: a business-detail web page, only when
 * bizType is "jgs", and a row click forwarded to the registered OnItemClickListener.
 */
package com.lorsavio.brivolio.adapter;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.lorsavio.brivolio.R;
import com.lorsavio.lib.common.bean.StoreInfo;
import com.lorsavio.lib.common.view.StoreItemView;
import com.lorsavio.lib.component.activity.NaviWebViewActivity;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.utils.StringUtils;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

import com.lorsavio.base.listener.NoDoubleClickListener;

/**
 * 客户列表的adapter
 */
public class StoreItemAdapter extends
		CommonAdapter<StoreInfo> {
	private boolean hideTypeView;
	private boolean showDistance;
	private boolean showState;
	private boolean showStatusLabel;
	private boolean showCreateName;
	private Activity activity;
	/**
	 * Passed unchanged to bindWithVisitState together with each item's check state.
	 */
	private int listMode;
	private String bizType;
	private boolean showLabel;

	public StoreItemAdapter(Activity context,
			List datas, int listMode,
			boolean showDistance, boolean showState,boolean showCreateName,String bizType) {
		super(context, R.layout.item_outplan_store, datas);
		this.activity=context;
		this.listMode = listMode;
		this.showDistance = showDistance;
		this.showState = showState;
		this.showCreateName=showCreateName;
		this.bizType = bizType;
	}
	
	public void setShowStatusLabel(boolean showStatusLabel)
	{
		this.showStatusLabel = showStatusLabel;
	}
	
	public void setHideTypeView(boolean hide)
	{
		this.hideTypeView = hide;
	}

	public void setShowLabel(boolean isShowLabel) {
		this.showLabel = isShowLabel;
	}
	
	@Override
	public void convert(ViewHolder holder,
			StoreInfo item, int position) {
		StoreItemView storeItem = (StoreItemView) holder.getView(R.id.panel_storeitem);
		// Runs before the visibility calls below, so they are applied after the row's base
		// binding.
		storeItem.bindWithVisitState(activity, item, listMode,item.getState_check());
		if(hideTypeView)
		storeItem.setTypeViewVisible(false);
		// Hiding distance also hides the state view, so the state view escapes hiding here only
		// when both showDistance and showState are true.
		if(!showDistance)
		{
			storeItem.setDistanceViewVisbile(false);
			storeItem.setStateViewVisbile(false);
		}
		if(!showState)
		{
			storeItem.setStateViewVisbile(false);
		}
		// The status label appears only when this flag is set and the visit tag is non-empty;
		// every other case hides it.
		if(showStatusLabel)
		{
			String label = item.getVisit_tag();
			if(TextUtils.isEmpty(label))
			{
				storeItem.setStatusLabelViewVisbile(false);
			}
			else
			{
				storeItem.setStatusLabelViewContent(label);
				storeItem.setStatusLabelViewVisbile(true);
			}	
		}
		else 
		{
			storeItem.setStatusLabelViewVisbile(false);
		}
		if(showCreateName)
		{
			storeItem.setCreateNameAndLevel(item);
		}
		final String tag = item.getStore_label();
		// The label view is hidden when labels are off or the store label is empty; otherwise only
		// its content is set, with no visibility call.
		if (showLabel && !TextUtils.isEmpty(tag)) {
			storeItem.setLabelViewContent(tag);
		} else {
			storeItem.setLabelViewVisible(false);
		}
		// Only the "jgs" business type gets a top button listener in this method.
		if ("jgs".equals(this.bizType)) {
			storeItem.setTopBtnClickListener(new NoDoubleClickListener() {
				@Override
				public void onNoDoubleClick(View v) {
					String baseUrl = BaseApplication.getCloudBaseUrl();
					// The relative path carries the tenant id, the customer guid and the
					// URL-encoded name, and gains type=dealer for a 经销商 property before
					// StringUtils.joinPaths puts it onto the cloud base URL.
					String url = "/plugins/pc/index.html#/jgs-biz-detail?tenant_id=" 
								+ BaseApplication.getTenantId()
								+ "&customer_guid=" + item.getGuid()
								+ "&name=" + Uri.encode(item.getName());
					if ("经销商".equals(item.getProperty_name())) {
						url += "&type=dealer";
					}
					url = StringUtils.joinPaths(baseUrl, url);
					NaviWebViewActivity.startNativeTitlePage(activity, url, "经营明细",false, true, false);
				}
			});
		}
		
		// The listener field is read at click time, so one registered after binding still gets
		// clicks; with none registered a click does nothing.
		storeItem.setListener(new StoreItemView.OnItemClickListener() {
			@Override
			public void onClick() {
				if(onItemClickListener != null){
					onItemClickListener.onItemClick(item, position);
				}
			}
		});
	}
	
	private OnItemClickListener onItemClickListener;
	public void setOnItemClickListener(OnItemClickListener onItemClickListener){
		this.onItemClickListener = onItemClickListener;
	}
	
	/**
	 * 项点击事件接口
	 *
	 */
	public interface OnItemClickListener{
		void onItemClick(StoreInfo item, int index);
	}
}
