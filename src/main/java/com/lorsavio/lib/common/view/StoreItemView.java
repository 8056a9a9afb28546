/*
 * A reusable store row, built as a LinearLayout, that inflates item_storeinfo_layout into itself
 * and keeps its child views in public fields. Callers set showFullDistance and association first,
 * then call bindWithVisitState or bindTypeWithVisitState. These store maxDistance and visitState
 * and fill the views from a BaseStoreInfo through bindStoreInfo or bindStoreType. The many setters
 * then show, hide or relabel single views, and clicks on the whole row go to the
 * OnItemClickListener set through setListener. The embedded NativeWebView needs the host to
 * forward activity results through onActivityResult2 and to call destroyWebView.
 */
package com.lorsavio.lib.common.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsavio.html.JSPluginManager;
import com.lorsavio.html.view.NativeWebView;
import com.lorsavio.lib.common.R;
import com.lorsavio.lib.common.bean.BaseStoreInfo;
import com.lorsavio.lib.common.bean.StoreInfo;
import com.lorsavio.lib.component.view.LabelIconView;
import com.lorsavio.lib.tool.util.NavigationUtil;
import com.lorsavio.utils.DensityUtils;
import com.lorsavio.utils.StringUtils;

import java.util.Map;

import db.DbQueryHelper;
import com.lorsavio.base.listener.NoDoubleClickListener;

/**
 * 门店item
 */
public class StoreItemView extends LinearLayout{
	
	/**
	 * Kept so setPhoneAndDistanceVisible and loadWebView can convert dp values to pixels.
	 */
	public Context context;
	public TextView visitStateView;
	public TextView outStoreName;
	public TextView outStoreName2;
	public View name2Layout;
	public TextView statusLabelView;
	public TextView labelView;
	public TextView topBtn;
	public View stateLayout;
	public TextView stateView;
	public View displayIconView;
	public TextView stateView3;
	public TextView visitTimeSegment;
	public TextView saleTimeSegment;
	public TextView levelView;
	public TextView levelView2;
	public TextView outStoreAddress;
	public TextView outStoreSelected;
	public TextView outStoreCode;
	public TextView outStoreType;
	public LinearLayout captitalPanel;
	public TextView outStoreCaptital;
	public TextView outStoreMasterContent;
	public LabelIconView outStorePhone;
	public LabelIconView outStoreDistance;
	public TextView outStoreEditBtn;
	public NativeWebView webView;
	public TextView createNameView;
	public View lastVisitTimeLayout;
	public TextView lastVisitUserView;
	public TextView lastVisitTimeView;
	/**
	 * When true, bindStoreInfo shows the real distance; when false, it caps the text at
	 * maxDistance.
	 */
	public boolean showFullDistance;
	/**
	 * Chooses the wording used by updateVisitStateView: "协访" when true, "拜访" when false.
	 */
	public boolean association;
	/**
	 * Called by the row click handler that each bind installs; while it is null, clicks do
	 * nothing.
	 */
	public OnItemClickListener listener;
	/**
	 * Passes null attrs, so init skips reading the itembg styled attribute.
	 */
	public StoreItemView(Context context) {
		this(context,null);
	}
	
	public StoreItemView(Context context,AttributeSet attrs){
		super(context,attrs);
		init(context,attrs);
	}
	
	/**
	 * Returns property_name whenever it is non-null, even if it is empty. Otherwise it looks up
	 * store_property by property_guid and falls back to "" when the guid is empty, no row is found
	 * or the name is empty, so the result is never null. The name it finds is not written back, so
	 * each bind of such a store runs the query again.
	 */
	public final String getPropertyName(BaseStoreInfo storeInfo){
		String storeTypeName = storeInfo.getProperty_name();
		if(storeTypeName==null){
			String property_guid = storeInfo.getProperty_guid();
			if(!TextUtils.isEmpty(property_guid)){
				Map<String, String> storeTypeItem = DbQueryHelper.queryMap("select * from store_property where guid=?", new String[]{property_guid});
				if(storeTypeItem!=null){
					storeTypeName = storeTypeItem.get("name");
					if(TextUtils.isEmpty(storeTypeName)){
						storeTypeName = "";
					}
				}else{
					storeTypeName = "";
				}
				
			}else{
				storeTypeName = "";
			}
		}
		return storeTypeName;
	}
	
	/**
	 * The views are looked up only after the layout is inflated with this as its root, because
	 * findViewById searches this view's own children.
	 */
	public final void init(Context context,AttributeSet attrs){
		this.context = context;
		// Marks plugins as loaded here; loadWebView sets the flag back to false before calling
		// initPlugins.
		JSPluginManager.setLoaded(true);
		LayoutInflater.from(context).inflate(R.layout.item_storeinfo_layout, this);
		ViewGroup outplanLayout = (ViewGroup) findViewById(R.id.outplan_layout);
		visitStateView = (TextView) findViewById(R.id.visit_state);
		name2Layout = findViewById(R.id.name2Layout);
		outStoreName = (TextView) findViewById(R.id.out_store_name);
		outStoreName2 = (TextView) findViewById(R.id.out_store_name2);
		statusLabelView = (TextView) findViewById(R.id.statusLabelView);
		labelView = (TextView) findViewById(R.id.labelView);
		topBtn = (TextView) findViewById(R.id.topBtn);
		stateLayout = findViewById(R.id.stateLayout);
		stateView = (TextView) findViewById(R.id.stateView);
		displayIconView = findViewById(R.id.displayIconView);
		stateView3 = (TextView) findViewById(R.id.stateView3);
		visitTimeSegment = (TextView) findViewById(R.id.visit_time_segment);
		saleTimeSegment = (TextView) findViewById(R.id.sale_time_segment);
		levelView = (TextView) findViewById(R.id.levelView);
		outStoreAddress = (TextView) findViewById(R.id.out_store_address);
		outStoreSelected = (TextView) findViewById(R.id.out_store_selected);
		outStoreCode = (TextView) findViewById(R.id.out_store_code);
		outStoreType = (TextView) findViewById(R.id.out_store_type);
		captitalPanel = (LinearLayout) findViewById(R.id.panel_captital);
		outStoreCaptital = (TextView) findViewById(R.id.out_store_captital);
		outStoreMasterContent = (TextView) findViewById(R.id.out_store_master_content);
		outStorePhone = (LabelIconView) findViewById(R.id.out_store_phone);
		outStoreDistance = (LabelIconView) findViewById(R.id.out_store_distance);
		outStoreEditBtn = (TextView) findViewById(R.id.out_store_editbtn);
		webView =  (NativeWebView) findViewById(R.id.panel_webview);
		createNameView = (TextView) findViewById(R.id.createNameView);
		levelView2 = (TextView) findViewById(R.id.levelView2);
		lastVisitTimeLayout = findViewById(R.id.lastVisitTimeLayout);
		lastVisitUserView = (TextView) findViewById(R.id.lastVisitUserView);
		lastVisitTimeView = (TextView) findViewById(R.id.lastVisitTimeView);
		// The itembg attribute replaces the background of outplan_layout, and a resource id of 0
		// means it was not given. The TypedArray must be recycled after use.
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.StoreItemView);
			int bgId = a.getResourceId(R.styleable.StoreItemView_itembg, 0);
			if(bgId!=0){
				outplanLayout.setBackgroundResource(bgId);
			}
			a.recycle();
		}
	}
	
	/**
	 * visitState 0 gives "未…" on red, 1 gives "…中" on blue, and any other value gives "已…" on
	 * green. Example: association true with visitState 1 shows "协访中".
	 */
	public final void updateVisitStateView(){
		String visitName ;
		if(association){
			visitName = "协访";
		}else{
			visitName = "拜访";
		}
		if(visitState==0){
			//未拜访
			visitStateView.setText("未" + visitName);
			visitStateView.setBackgroundResource(R.drawable.labelicon_bubble_red);
		}else if(visitState==1){
			//拜访中
			visitStateView.setText(visitName + "中");
			visitStateView.setBackgroundResource(R.drawable.labelicon_bubble_blue);
		}else{
			//已拜访
			visitStateView.setText("已" + visitName);
			visitStateView.setBackgroundResource(R.drawable.labelicon_bubble_green);
		}
	}

	/**
	 * The host activity must call this from its own onActivityResult so that pages in the web view
	 * get their results.
	 */
	public void onActivityResult2(int requestCode, int resultCode, Intent data) {
		if(webView.getOnActivityResultListener()!=null){
			webView.getOnActivityResultListener().onActivityResult(requestCode, resultCode, data);
		}
	}

	public void destroyWebView() {
		webView.destroy();
	}
	
	/**
	 * Empty fields become "", except capital, which becomes "0.00" and is then formatted to two
	 * decimals. The method reads visitState, association, showFullDistance and maxDistance, so set
	 * them before calling it.
	 */
	public void bindStoreInfo(final Activity activity,final BaseStoreInfo storeInfo){
		String code = storeInfo.getCode();
		if(TextUtils.isEmpty(code)){
			code = "";
		}
		String address = storeInfo.getAddress();
		if (TextUtils.isEmpty(address)) {
			address = "";
		}
		
		// The phone view is hidden whenever the contact is empty, which overrides an earlier
		// setPhoneAndDistanceVisible(true).
		String phone = storeInfo.getContact();
		if (TextUtils.isEmpty(phone)) {
			outStorePhone.setVisibility(View.GONE);
			phone = "";
		} else {
			outStorePhone.setVisibility(View.VISIBLE);
		}
		
		String master = storeInfo.getMaster();
		if(TextUtils.isEmpty(master)){
			master = "";
		}

		String capital = storeInfo.getCapital();
		if(TextUtils.isEmpty(capital)){
			capital = "0.00";
		}
		
		outStoreName.setText(storeInfo.getName());
		String sale_time = storeInfo.getSale_time();
		if(!TextUtils.isEmpty(sale_time)){
			// Commas separate the segments. Example: "08:00-10:00,17:00-19:00" is shown as
			// "08:00-10:00 17:00-19:00".
			sale_time = sale_time.replace(",", " ");
			saleTimeSegment.setText("主要销售时段: " + sale_time);

		}else{
			saleTimeSegment.setText("");
		}
		String store_level = storeInfo.getStore_level();
		if(TextUtils.isEmpty(store_level)){
			store_level = "";
		}
		// The "等级: " prefix is shown even when the level is empty.
		levelView.setText("等级: " + store_level);
		outStoreAddress.setText("地址：" + address);
		
		outStoreCode.setText("门店编码: " + code);
		outStoreType.setText("门店类型: " + getPropertyName(storeInfo));
		outStoreCaptital.setText(StringUtils.formatDecimalString(capital, 2));
		outStoreMasterContent.setText(master);
		
		outStorePhone.setContent(phone);
		outStorePhone.setListener(new LabelIconView.OnLabelClickListener() {
			@Override
			public void onClick() {
				// The contact is read again at click time, and dialing is skipped when it is
				// empty.
				String phone = storeInfo.getContact();
				if(!TextUtils.isEmpty(phone)){
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
					activity.startActivity(intent);
				}
			}
		});
		
		updateVisitStateView();
		int distanceVal = storeInfo.getStore_distance();
		// Integer.MAX_VALUE marks an unknown distance and is shown as "-". Values from 100000 up
		// are shown in whole km with integer division, so 123456 gives "123km" and 99999 gives
		// "99999m".
		if(showFullDistance){
			//无需判断距离
			if(distanceVal==Integer.MAX_VALUE){
				outStoreDistance.setContent("-");
			}else{
				String distanceText = distanceVal + "m";
				if(distanceVal>=100000){
					distanceText ="" + (distanceVal/1000) + "km";
				}
				outStoreDistance.setContent(distanceText);
			}
		}else{
			// A maxDistance of zero or less falls back to 2000. Example: 1500 gives "1500m", while
			// 2500 or an unknown distance gives ">2000m".
			int realMaxDistance = maxDistance<=0?2000:maxDistance;
			if (distanceVal < realMaxDistance) {
				outStoreDistance.setContent(distanceVal + "m");
			} else {
				outStoreDistance.setContent(">" + realMaxDistance + "m");
			}

		}
		outStoreDistance.setListener(new LabelIconView.OnLabelClickListener() {
			@Override
			public void onClick() {
				NavigationUtil.navigateTo(activity, storeInfo.getLon(), storeInfo.getLat(), storeInfo.getAddress());
			}
		});

		// Each bind replaces the row's click listener. This one filters repeated taps, while
		// bindStoreType installs a plain OnClickListener.
		setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				if(listener!=null){
					listener.onClick();
				}
			}
		});

	}

	/**
	 * Unlike assigning the field directly, this refreshes the label at once.
	 */
	public void setVisitState(int visitState) {
		this.visitState = visitState;
		updateVisitStateView();
	}

	/**
	 * Read by updateVisitStateView: 0, 1, or anything else for finished.
	 */
	public int visitState;
	/**
	 * Distance cap in metres, used only when showFullDistance is false.
	 */
	public int maxDistance;
	/**
	 * Reuses the row for a store type entry. It hides manager_info, puts the type into the address
	 * view and the address into the code view, and does not refresh the visit label.
	 */
	public void bindStoreType(final Activity activity,final BaseStoreInfo storeInfo) {
		String code = storeInfo.getStore_type_name();
		if(TextUtils.isEmpty(code)){
			code = "";
		}
		String address = storeInfo.getAddress();
		if (TextUtils.isEmpty(address)) {
			address = "";
		}
		LinearLayout managerInfo = (LinearLayout) findViewById(R.id.manager_info);
		managerInfo.setVisibility(View.GONE);
		outStoreName.setText(storeInfo.getName());
		String type = code;
		String sql = "select name from store_property where guid=?";
		Map<String, String> infoMap = DbQueryHelper.queryMap(sql, new String[]{storeInfo.getProperty_guid()});
		// The property name from the database wins over store_type_name whenever the lookup
		// returns a non-null name.
		if(infoMap!=null && infoMap.get("name")!=null){
			type = infoMap.get("name");
		}
		outStoreAddress.setText("类型：" + type);
		outStoreAddress.setTextColor(this.getResources().getColor(R.color.text_common_large));
		// getDimensionPixelSize gives pixels. They are converted to sp because
		// TextView.setTextSize(float) treats its value as scaled pixels.
		int sp = getResources().getDimensionPixelSize(R.dimen.text_common_large);
		int px = DensityUtils.px2sp(context, sp);
		outStoreAddress.setTextSize(px);
		
		outStoreCode.setText("地址：" + address);
		
		setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(listener!=null){
					listener.onClick();
				}
			}
		});

	}
	/**
	 * 设置标签栏1
	 * @param content
	 */
	public void setLabelViewContent(String content){
		// Setting content also makes the label visible.
		labelView.setText(content);
		labelView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 设置标签栏1是否可见
	 * @param visible
	 */
	public void setLabelViewVisible(boolean visible){
		if(visible){
			labelView.setVisibility(View.VISIBLE);
		}else{
			labelView.setVisibility(View.GONE);
		}
	}
	
	public void setCreateNameViewText(String createName) {
		createNameView.setText(createName);
	}

	public void setCreateNameViewVisbile(boolean visible) {
		if(visible) {
			createNameView.setVisibility(View.VISIBLE);
		}else {
			createNameView.setVisibility(View.GONE);
		}
	}

	public void setLevelView2Text(String content){
		levelView2.setText(content);
	}
	
	public void setLevelView2Visbile(boolean visible){
		if(visible) {
			levelView2.setVisibility(View.VISIBLE);
		}else {
			levelView2.setVisibility(View.GONE);
		}
	}

    public void setLevelViewVisible(boolean visible){
		if(visible) {
			levelView.setVisibility(View.VISIBLE);
		}else {
			levelView.setVisibility(View.GONE);
		}
	}

	/**
	 * The collector line is always shown. levelView2 is hidden when the level is empty; otherwise
	 * it shows levelLabel, e.g. "门店级别: A".
	 */
	public void bindCreateNameAndLevel(StoreInfo storeInfo,String levelLabel) {
		String createName = storeInfo.getCreate_name();
		if(TextUtils.isEmpty(createName)){
			createName = "";
		}
		setCreateNameViewText("采集人: " + createName);
		setCreateNameViewVisbile(true);
		String level = storeInfo.getStore_level();
		if(TextUtils.isEmpty(level)){
			setLevelView2Visbile(false);
		}else{
			setLevelView2Text(levelLabel+": " + level);
			setLevelView2Visbile(true);
		}
	}
	
	public void setCreateNameAndLevel(StoreInfo storeInfo) {
		bindCreateNameAndLevel(storeInfo, "门店级别");
	}
	
	/**
	 * maxDistance is stored before the null check, so a null storeInfo still changes it but leaves
	 * the views untouched. A null vistState means the state is looked up by the store guid.
	 */
	public void bindWithVisitState(Activity activity, BaseStoreInfo storeInfo, int maxDistance, Integer vistState) {
		this.maxDistance = maxDistance;
		if(storeInfo==null
				){
			return;
		}
		if(vistState==null){
			this.visitState = BaseStoreInfo.getVisitState(storeInfo.getGuid());
		}else{
			this.visitState = vistState;
		}
		bindStoreInfo(activity, storeInfo);
	}
	
	/**
	 * The primary name view stays hidden afterwards, because later binds only set its text.
	 */
	public void setNameView2Text(String text){
		outStoreName.setVisibility(View.GONE);
		name2Layout.setVisibility(View.VISIBLE);
		outStoreName2.setText(text);
	}
	
	/**
	 * Takes effect only on the next bind.
	 */
	public void setShowFullDistance(boolean showFullDistance) {
		this.showFullDistance = showFullDistance;
	}
	
	public void setVisitTimeSeg(String content){
		visitTimeSegment.setText(content);
		visitTimeSegment.setVisibility(View.VISIBLE);
	}
	/**
	 * 设置距离、电话是否可见
	 * @param visible
	 */
	public void setPhoneAndDistanceVisible(boolean visible){
		if(visible){
			outStorePhone.setVisibility(View.VISIBLE);
			outStoreDistance.setVisibility(View.VISIBLE);
			int dp = 60;
			int px = DensityUtils.dip2px(context, dp);
			outStoreMasterContent.setMaxWidth(px);
		}else{
			outStorePhone.setVisibility(View.GONE);
			outStoreDistance.setVisibility(View.GONE);
			int dp = 150;
			int px = DensityUtils.dip2px(context, dp);
			outStoreMasterContent.setMaxWidth(px);
		}
	}
	
	public void setTopBtnContent(String content){
		topBtn.setText(content);
		topBtn.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Shows the button even if no text was set.
	 */
	public void setTopBtnClickListener(View.OnClickListener listener){
		topBtn.setVisibility(View.VISIBLE);
		topBtn.setOnClickListener(listener);
	}
	
	/**
	 * 更新拜访状态标签
	 * @param visitState
	 */
	public boolean updateVisitStateLabel(int visitState) {
		if(visitState==0){
			stateView.setVisibility(View.GONE);
			return false;
		}else if(visitState==1){
			stateView.setVisibility(View.VISIBLE);
			stateView.setText("协访" + "中");
			stateView.setBackgroundResource(R.drawable.common_btn_bg_yellow_solid);
			return true;
		}else{
			stateView.setVisibility(View.VISIBLE);
			stateView.setText("已" + "协访");
			stateView.setBackgroundResource(R.drawable.common_label_bg_green);
			return true;
		}
	}
	
	/**
	 * 设置是否合格标签
	 * @param isQualified
	 */
	public boolean setQualifiedLabel(String isQualified) {
		if(TextUtils.isEmpty(isQualified)){
			stateView3.setVisibility(View.GONE);
			return false;
		}else if("合格".equals(isQualified)){
			stateView3.setVisibility(View.VISIBLE);
			stateView3.setText("合格");
			stateView3.setBackgroundResource(R.drawable.common_label_bg_green_dark);
			return true;
		}else{
			stateView3.setVisibility(View.VISIBLE);
			stateView3.setText("不合格");
			stateView3.setBackgroundResource(R.drawable.common_btn_bg_red_solid2);
			return true;
		}
	}
	/**
	 * 设置拜访状态标签是否可见
	 * @param visible
	 */
	public void setStateViewVisbile(boolean visible){
		if(visible){
			visitStateView.setVisibility(View.VISIBLE);
		}else{
			visitStateView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 设置拜访状态标签背景色
	 * @param resId 标签背景资源
	 */
	public void setStateViewBackground(int resId) {
		visitStateView.setBackgroundResource(resId);
	}
	
	public void setStateViewText(String label){
		visitStateView.setText(label);
	}
	
	public void setEditBtnVisible(NoDoubleClickListener listener){
		outStoreEditBtn.setVisibility(View.VISIBLE);
		outStoreEditBtn.setOnClickListener(listener);
	}
	
	public void setEditBtnText(String text) {
		outStoreEditBtn.setText(text);
	}

	/**
	 * INVISIBLE keeps the view's space in the layout, unlike GONE.
	 */
	public void setSelectedVisible(boolean visible){
		if(visible){
			outStoreSelected.setVisibility(View.VISIBLE);
		}else{
			outStoreSelected.setVisibility(View.INVISIBLE);
		}
	}
	
	public void setMasterViewVisbile(boolean visible){
		if(visible){
			outStoreMasterContent.setVisibility(View.VISIBLE);
		}else{
			outStoreMasterContent.setVisibility(View.GONE);
		}
	}
	
	public void setStatusLabelViewVisbile(boolean visbile){
		if(visbile){
			statusLabelView.setVisibility(View.VISIBLE);
		}else{
			statusLabelView.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * Hidden with INVISIBLE, so the icon's space is kept.
	 */
	public void setStateView2Visbile(boolean visbile){
		if(visbile){
			displayIconView.setVisibility(View.VISIBLE);
		}else{
			displayIconView.setVisibility(View.INVISIBLE);
		}
	}
	
	public void setStateLayoutVisbile(boolean visbile){
		if(visbile){
			stateLayout.setVisibility(View.VISIBLE);
		}else{
			stateLayout.setVisibility(View.GONE);
		}
	}

	public void setStatusLabelViewContent(String content) {
		statusLabelView.setText(content);
	}
	
	/**
	 * A height of zero or less hides the web view and skips loading. A null height means wrap
	 * content; any other value is treated as dp, so 200 becomes dip2px(context, 200). Plugins are
	 * set up again before each load.
	 */
	public void loadWebView(String url,Integer height){
		if(height!=null && height<=0){
			webView.setVisibility(View.GONE);
			return;
		}
		JSPluginManager.setLoaded(false);
		JSPluginManager.initPlugins();
		
		ViewGroup.LayoutParams params = webView.getLayoutParams();
		if(height==null){
			params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		}else{
			params.height = DensityUtils.dip2px(context, height);
		}
		webView.setLayoutParams(params);
		webView.loadUrl(url);
		webView.setVisibility(View.VISIBLE);
	}
	
	public interface OnItemClickListener{
		public void onClick();
	}

	public void setListener(OnItemClickListener listener){
		this.listener = listener;
	}

	/**
	 * Same steps as bindWithVisitState, but it finishes with bindStoreType.
	 */
	public void bindTypeWithVisitState(Activity activity, BaseStoreInfo storeInfo,
			int maxDistance, Integer vistState) {
		this.maxDistance = maxDistance;
		if(storeInfo==null
				){
			return;
		}
		if(vistState==null){
			this.visitState = BaseStoreInfo.getVisitState(storeInfo.getGuid());
		}else{
			this.visitState = vistState;
		}
		bindStoreType(activity, storeInfo);
	}

	public void setSaleTimeSegViewVisible(boolean visible) {
		if(visible){
			saleTimeSegment.setVisibility(View.VISIBLE);
		}else{
			saleTimeSegment.setVisibility(View.GONE);
		}
	}

	public void setTypeViewVisible(boolean visible) {
		if(visible){
			outStoreType.setVisibility(View.VISIBLE);
		}else{
			outStoreType.setVisibility(View.GONE);
		}
	}
	
	public void setDistanceViewVisbile(boolean visible){
		if(visible){
			outStoreDistance.setVisibility(View.VISIBLE);
		}else{
			outStoreDistance.setVisibility(View.GONE);
		}
	}

	/**
	 * The type view is always hidden as well, so call setTypeViewVisible(true) afterwards if both
	 * views are needed.
	 */
	public void setCaptitalViewVisible(boolean visible) {
		if(visible){
			captitalPanel.setVisibility(View.VISIBLE);
		}else{
			captitalPanel.setVisibility(View.GONE);
		}
		setTypeViewVisible(false);
	}

	public void setCodeViewVisible(boolean visible) {
		if(visible){
			outStoreCode.setVisibility(View.VISIBLE);
		}else{
			outStoreCode.setVisibility(View.GONE);
		}
	}

	public void setSaleTimeSegViewText(String content) {
		saleTimeSegment.setText(content);
	}

	/**
	 * Null arguments are joined as the text "null".
	 */
	public void setLastVisitInfo(String lastVisitUser, String lastVisitTime) {
		lastVisitUserView.setText("上次拜访人: "+lastVisitUser);
		lastVisitTimeView.setText("上次拜访时间: "+lastVisitTime);
	}

	public void setShowLastVisitInfo(boolean visible) {
		if(visible){
			lastVisitTimeLayout.setVisibility(View.VISIBLE);
		}else{
			lastVisitTimeLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Takes effect only on the next bind or updateVisitStateView call.
	 */
	public void setAssociation(boolean association) {
		this.association = association;
	}

}
