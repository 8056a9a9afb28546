/*
 * Lets the user pick a location on an AMap map and returns it as a PoiInfo result. onCreate sizes
 * the map and list panel and seeds the list with one placeholder main entry. After the map loads,
 * one location fix centres the camera, and each camera move that is not suppressed starts a
 * reverse geocode whose nearby POIs, sorted by distance, refill the list. Picking a row moves the
 * camera without geocoding because ignoreCameraChange is set first. The top bar's right button
 * hides markers and, after a delay, either captures the map or returns at once; both paths finish
 * with selectedPoi under "EXTRA_SELECTDATA".
 */
package com.lorsavio.lib.component.map;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.lib.component.R;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.util.ImageHelper;
import com.lorsavio.lib.tool.util.LocateUtil;
import com.lorsavio.locate.support.AmapLocationProvider;
import com.lorsavio.utils.DensityUtils;
import com.lorsavio.utils.StringUtils;

import app.map.marker.MarkerUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 地图选点部分的高德地图实现
 */
public class AMapSelectPoiActivity extends BaseActivity implements
				AMapLocationListener, AMap.OnMapLoadedListener,
				AMap.OnCameraChangeListener, GeocodeSearch.OnGeocodeSearchListener, AMap.OnMapScreenShotListener
{
	/**
	 * Directory where onMapScreenShot writes captures as randomly named JPEG files.
	 */
	private final String screenshotDir = CommonTools.getExternalFilesDirPath("MAPSCREENSHOT");
	
	/**
	 * Bounding box for saved captures; scaleBitmap shrinks larger bitmaps to fit inside it and
	 * keeps their aspect ratio.
	 */
	private final static int SCREENSHOT_WIDTH=644;
	private final static int SCREENSHOT_HEIGHT=429;
	
	/**
	 * Alias of this, used as the Context and listener inside the anonymous classes below.
	 */
	AMapSelectPoiActivity activity = this;

	private MapView mapView;
	private Marker locationMarker;
	private Marker centerMarker;
	private Marker selectedMarker;
	private LatLngBounds bounds;

	private SelectPoiAdapter adapter;
	private ImageView locateButton;
	private ProgressBar progressBar;

	private ListView listView;

	/**
	 * A quarter of the screen height in pixels, set in onCreate; every map and list position in
	 * the panel layouts is a multiple of it.
	 */
	private int peekHeight;

	private AMap map;
	private List<PoiInfo> poiList = new ArrayList<PoiInfo>();
	/**
	 * True while the list panel is expanded; list swipes toggle it, and a geocoding camera move
	 * resets it to false.
	 */
	private boolean panelExpanded = false;
	private PoiInfo selectedPoi; // 当前选择的位置
	private double longitude; // 当前定位到的位置的经纬度
	private double latitude; // 当前定位到的位置的经纬度
	private boolean locating = false; // 是否正在自动定位
	private boolean ignoreCameraChange = false;// 为true时忽略下一次地图移动结束的回调，不执行逆地理编码
	/**
	 * Set on ACTION_DOWN and cleared by expandPanel and collapsePanel, so further upward moves in
	 * the gesture that expanded the panel are consumed.
	 */
	private boolean touchStarted;
	/**
	 * Gates list touches: while false, the touch listener swallows every event. It is false while
	 * a reverse geocode is pending and during the 300 ms panel transition, and it is set true when
	 * geocoding ends, whether it succeeded or not.
	 */
	private boolean geocodeFailed = false;

	private GeocodeSearch geocodeSearch;
	private AMapLocationClient locationClient;
	/**
	 * Always the head of poiList; resetMainPoi refills this same object instead of replacing it,
	 * so poiList and selectedPoi keep pointing at one instance.
	 */
	private PoiInfo mainPoi = new PoiInfo();// 当前位置的主数据

	/** 表示选择POI的类型，0表示需要截屏 **/
	private int selectType = 0;

	/**
	 * Wires the map lifecycle, geocoder and UI, then sizes the panels. If the GeocodeSearch
	 * constructor throws, geocodeSearch stays null and camera moves only reset the list without
	 * querying.
	 */
	@Override
	protected void onCreate(Bundle savedinstacedate)
	{
		super.onCreate(savedinstacedate);

		// Runs before setContentView inflates the MapView, so it comes ahead of any map creation.
		LocateUtil.updateMapPrivacy(this);
		setContentView(R.layout.locate_poi_select_layout);
		// 获取地图控件引用
		mapView = (MapView) findViewById(R.id.panel_mapview);
		// 在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，实现地图生命周期管理
		mapView.onCreate(savedinstacedate);
		map = mapView.getMap();
		
		// 隐藏高德地图自带缩放按钮
		map.setMapType(AMap.MAP_TYPE_NORMAL);
		UiSettings mUiSettings=map.getUiSettings();
		mUiSettings.setZoomControlsEnabled(false);//隐藏缩放控件
		
		map.setOnMapLoadedListener(this);
		map.setOnCameraChangeListener(this);
		
		try
		{
			// Service privacy is updated right before the GeocodeSearch constructor, which can
			// throw AMapException; the exception is only printed.
			LocateUtil.updateServicePrivacy(activity);
			geocodeSearch = new GeocodeSearch(activity);
		}
		catch (AMapException e)
		{
			e.printStackTrace();
		}
		
		if (geocodeSearch != null)
		{
			geocodeSearch.setOnGeocodeSearchListener(this);
		}

		initUI();

		// 给布局拉伸做准备
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Example: a 2000 px tall screen gives peekHeight 500, a map 1000 px high, and a list
		// starting 1000 px down, directly under the map.
		peekHeight = dm.heightPixels / 4;

		ViewGroup.LayoutParams mapviewParams = mapView
						.getLayoutParams();
		mapviewParams.height = 2 * peekHeight;
		mapView.setLayoutParams(mapviewParams);

		FrameLayout.LayoutParams listViewParams = (FrameLayout.LayoutParams) listView
						.getLayoutParams();
		listViewParams.topMargin = 2 * peekHeight;
		listView.setLayoutParams(listViewParams);

		// 列表初始化
		resetMainPoi(null);
		// The list starts with the selected placeholder entry, so the adapter has one row before
		// any fix arrives.
		poiList.add(mainPoi);
		adapter = new SelectPoiAdapter(this, poiList);
		listView.setAdapter(adapter);
	}

	/**
	 * 重置主数据位置信息
	 */
	private void resetMainPoi(String addr)
	{
		// Marks the shared mainPoi as main and selected and makes it the current selection; a null
		// addr gives the placeholder text. Latitude and longitude are left as they were, so
		// callers set them separately.
		mainPoi.setMainData(true);
		mainPoi.setSelected(true);
		if (addr == null)
		{
			addr = "[位置]";
		}
		mainPoi.setName(addr);
		mainPoi.setAddr(addr);

		selectedPoi = mainPoi;
	}

	/**
	 * Reads extra_type (default 0, which selects capture mode), then installs the top bar, locate
	 * button and list listeners.
	 */
	private void initUI()
	{
		Intent intent=getIntent();
		selectType=intent.getIntExtra("extra_type", 0);
		
		TopBar panel_top = (TopBar) findViewById(R.id.panel_top);
		locateButton = (ImageView) findViewById(R.id.mapview_locatebtn);
		listView = (ListView) findViewById(R.id.panel_listview);
		progressBar = (ProgressBar) findViewById(R.id.panel_progressbar);
		panel_top.setTopBarClickListener(new TopBarClickListener()
		{

			@Override
			public void leftBtnClick()
			{
				back();
			}

			@Override
			public void rightBtnClick()
			{
				// Saving needs a fix (both coordinates positive), a selection, and no geocode in
				// progress (progress bar GONE); otherwise a toast asks the user to pick a
				// location.
				if (latitude > 0 && longitude > 0 && selectedPoi!=null&&progressBar.getVisibility()==View.GONE)
				{
					showWaitDialog("保存数据中...");
					// The location and selected markers are hidden before the delayed step runs;
					// the centre marker stays visible.
					if (locationMarker != null)
					{
						locationMarker.setVisible(false);
					}
					if (selectedMarker != null)
					{
						selectedMarker.setVisible(false);
					}
					// Gives the map 500 ms to redraw without those markers before
					// getMapScreenShot, whose callback then finishes the activity. Any selectType
					// other than 0 returns the selection directly.
					handler.postDelayed(new Runnable()
					{
						
						@Override
						public void run()
						{
							if(selectType==0)
							{
								map.getMapScreenShot(activity);//截屏
							}else
							{
								closeWaitDialog();
								Intent intent=new Intent();
								intent.putExtra("EXTRA_SELECTDATA",selectedPoi);
								setResult(RESULT_OK, intent);
								finish();
							}
						}
					}, 500);
					
				}
				else
				{
					CommonTools.showToastWithDuration(activity, "请先选择位置！", 2);
				}
			}
		});
		
		locateButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Ignored while already locating, and it only recentres once a fix has set
				// positive coordinates.
				if (locating)
					return;

				if (latitude> 0 && longitude > 0)
				{
					locating = true;
					locateButton.setBackgroundResource(R.drawable.locateicon_selected);
					// 移动地图中心到定位点
					ignoreCameraChange = false;
					if (selectedMarker != null)
					{
						selectedMarker.setVisible(false);
					}
					LatLng point = new LatLng(latitude, longitude);
					// Keeps the current zoom and animates over 800 ms.
					float zoom = map.getCameraPosition().zoom;
					CameraUpdate update = CameraUpdateFactory.newLatLngZoom(point, zoom);
					map.animateCamera(update, 800, null);
				}
			}
		});
		
		// Returning true consumes the event, blocking scrolling and item clicks; returning false
		// lets the ListView handle it as usual.
		listView.setOnTouchListener(new View.OnTouchListener()
		{
			private float yDown;

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if (!geocodeFailed)// 当正在逆地址编码时，不可滚动and 不可点击
				{
					listView.setPressed(false);
					return true;
				}
				// deltaY is measured from the ACTION_DOWN position, so it is cumulative for the
				// gesture. Example: down at y=900 and a move to y=950 gives deltaY=50, a downward
				// drag.
				switch (event.getAction())
				{
				case MotionEvent.ACTION_DOWN:
					touchStarted = true;
					yDown = event.getRawY();
					break;
				case MotionEvent.ACTION_MOVE:
					int deltaY = (int) (event.getRawY() - yDown);
					if (deltaY > 0) // 向下滑动
					{
						// A downward drag collapses an expanded panel only when the list is
						// already at its top; otherwise the list scrolls normally.
						if (panelExpanded)
						{
							if (isListAtTop())
							{
								panelExpanded = false;
								collapsePanel();
							}
						}
						else
						// 当data panel在收缩状态时，
						{// 不可滚动and不可点击
							listView.setPressed(false);
							return true;
						}
					}
					else if (deltaY < 0) // 向上滑动
					{
						// An upward drag on a collapsed panel expands it and consumes the event.
						if (!panelExpanded)
						{
							panelExpanded = true;
							expandPanel();
							return true;
						}
						else if (!touchStarted)
						{
							// 当data panel在展开状态时，不可滚动and不可点击
							listView.setPressed(false);
							return true;
						}
					}
					break;
				default:
				}
				return false;
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Positions map straight into poiList, which the adapter shows in the same order.
				PoiInfo data = poiList.get(position);
				if (data.isSelected())// 已经选中，什么也不做直接返回
					return;

				ignoreCameraChange = true;// 防止收到地图onCameraChangeFinish引起主动逆地址编码
				if (selectedPoi != null)
				{
					selectedPoi.setSelected(false);// 取消之前的选中
				}
				data.setSelected(true);// 选中当前
				selectedPoi = data;
				adapter.notifyDataSetChanged();

				LatLng point = new LatLng(data.getLat(), data.getLng());
				// The selected marker is created on the first pick and moved on later ones; it
				// uses zIndex 5 and a centred anchor.
				if (selectedMarker == null)
				{
					View markerView = LayoutInflater.from(activity).inflate(R.layout.icon_marker, null);
					ImageView imageView = (ImageView) markerView.findViewById(R.id.marker_pic);
					imageView.setBackgroundResource(R.drawable.poi_marker);
					ViewGroup.LayoutParams lp = imageView.getLayoutParams();
					// The icon is an 18 dp square.
					lp.height = lp.width = DensityUtils.dip2px(activity, 18);
					imageView.setLayoutParams(lp);
					MarkerOptions options = new MarkerOptions();
					options.icon(BitmapDescriptorFactory.fromView(markerView));
					options.position(point);
					options.zIndex(5);
					options.anchor(0.5f, 0.5f);
					selectedMarker = map.addMarker(options);
				}
				else
				{
					selectedMarker.setPosition(point);
				}

				if (data.isMainData())// 如果选中主地址要显示center标注，隐藏selectedMarker标注
				{
					selectedMarker.setVisible(false);
				}
				else
				{
					locating = false;// 取消自动定位
					locateButton.setBackgroundResource(R.drawable.selector_locateicon);
					selectedMarker.setVisible(true);
				}
				// 地图动画
				float zoom = map.getCameraPosition().zoom;
				// ignoreCameraChange, set earlier, makes onCameraChangeFinish return early for
				// this move, so the list and selection survive it.
				CameraUpdate update = CameraUpdateFactory.newLatLngZoom(point, zoom);
				map.animateCamera(update, 800, null);
			}
		});
	}

	/**
	 * 判断listView是否滚动到顶端
	 * 
	 * @return
	 */
	private boolean isListAtTop()
	{
		// True only when the first adapter row is the first visible one and its top edge is flush
		// with the list's top.
		View c = listView.getChildAt(0);
		return listView.getFirstVisiblePosition() == 0 && c.getTop() == 0;
	}

	/**
	 * 收缩列表面板，恢复地图位置
	 */
	private void collapsePanel()
	{
		// Restores the collapsed layout: map at top margin 0, list two peek heights down.
		FrameLayout.LayoutParams mapviewParams = (FrameLayout.LayoutParams) mapView
						.getLayoutParams();
		mapviewParams.topMargin = 0;
		mapView.setLayoutParams(mapviewParams);

		FrameLayout.LayoutParams listViewParams = (FrameLayout.LayoutParams) listView
						.getLayoutParams();
		listViewParams.topMargin = 2 * peekHeight;
		listView.setLayoutParams(listViewParams);
		listView.setPressed(false);
		touchStarted = false;

		// Touches stay blocked for 300 ms while the layout changes; then the list scrolls to row 0
		// and touches are allowed again.
		geocodeFailed = false;
		handler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				listView.setSelection(0);// 回到顶端
				geocodeFailed = true;
			}
		}, 300);
	}

	/**
	 * Created on the thread that builds the activity, so posted runnables run on that thread's
	 * looper.
	 */
	private Handler handler = new Handler();

	/**
	 * 展开列表面板，地图上移
	 */
	private void expandPanel()
	{
		FrameLayout.LayoutParams mapviewParams = (FrameLayout.LayoutParams) mapView
						.getLayoutParams();
		// Moves the map up by half a peek height and raises the list to one peek height. Example:
		// peekHeight 500 gives a map margin of -250 and a list margin of 500, so the list covers
		// the lower three quarters of a 2000 px screen.
		mapviewParams.topMargin = 0 - peekHeight / 2;
		mapView.setLayoutParams(mapviewParams);

		FrameLayout.LayoutParams listViewParams = (FrameLayout.LayoutParams) listView
						.getLayoutParams();
		listViewParams.topMargin = peekHeight;
		listView.setLayoutParams(listViewParams);
		listView.setPressed(false);
		touchStarted = false;

		// Uses the same 300 ms touch block and scroll reset as collapsePanel.
		geocodeFailed = false;
		handler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				listView.setSelection(0);// 回到顶端
				geocodeFailed = true;
			}
		}, 300);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Each lifecycle callback is passed on to the MapView, which the map library needs for its
		// own state.
		mapView.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		mapView.onDestroy();

		// The client can still be polling here if no successful fix ever arrived, so it is stopped
		// and released.
		if (locationClient != null)
		{
			locationClient.stopLocation();
			locationClient.onDestroy();
		}
		locationClient = null;
	}

	@Override
	public void onLocationChanged(AMapLocation value)
	{
		// Only the first fix is used. It fixes the located coordinates, places the location marker
		// and centres the map, and the client is torn down after that first fix.
		if (value.getErrorCode() != 0)
		{
			// Failed fixes return before the teardown below, so the client keeps polling every
			// 2000 ms until a fix with error code 0 arrives.
			return;
		}
		if (locationMarker == null)
		{
			longitude = value.getLongitude();
			latitude = value.getLatitude();
			mainPoi.setLat(latitude);
			mainPoi.setLng(longitude);
			// Only the address is set here; the name keeps the placeholder until a geocode result
			// arrives.
			mainPoi.setAddr(value.getAddress());

			LatLng point = new LatLng(latitude, longitude);
			Projection projection = map.getProjection();
			Point pointScreen = projection.toScreenLocation(point);
			Point pointLeftTop = new Point(pointScreen.x - 1, pointScreen.y + 1);
			Point pointRightBottom = new Point(pointScreen.x + 1, pointScreen.y - 1);
			// bounds spans about one screen pixel on each side of the fix at the current zoom;
			// onCameraChangeFinish uses it to tell whether the camera still rests on the located
			// point.
			bounds = new LatLngBounds(projection.fromScreenLocation(pointLeftTop), projection.fromScreenLocation(pointRightBottom));

			View markerView = LayoutInflater.from(this).inflate(R.layout.icon_marker, null);
			ImageView imageView = (ImageView) markerView.findViewById(R.id.marker_pic);
			imageView.setBackgroundResource(R.drawable.location_marker);
			ViewGroup.LayoutParams lp = imageView.getLayoutParams();
			lp.height = lp.width = DensityUtils.dip2px(this, 18);
			imageView.setLayoutParams(lp);
			MarkerOptions options = new MarkerOptions();
			options.icon(BitmapDescriptorFactory.fromView(markerView));
			options.position(point);
			options.anchor(0.5f, 0.5f);
			locationMarker = map.addMarker(options);

			// 地图动画
			float zoom = map.getMaxZoomLevel() - 3.0f;
			CameraUpdate update = CameraUpdateFactory.newLatLngZoom(point, zoom);
			map.animateCamera(update, 800, null);
		}
			
		if (locationClient != null)
		{
			locationClient.stopLocation();
			locationClient.onDestroy();
		}
		locationClient = null;
	}
	
	@Override
	public void onCameraChange(CameraPosition position)
	{
		// Fires during camera movement; the centre marker follows the target, created via
		// MarkerUtils on the first call.
		LatLng latLng = position.target;
		if (centerMarker == null)
		{
			MarkerOptions options = MarkerUtils.createMarkerOptions(this, latLng, null);
			centerMarker = map.addMarker(options);
		}
		else
		{
			centerMarker.setPosition(latLng);
		}
	}

	/**
	 * 地图中心移动结束后主动获取地址
	 */
	@Override
	public void onCameraChangeFinish(CameraPosition position)
	{
		LatLng point = position.target;

		// 如果手动拖动地图 取消locating标志
		if (locating && !bounds.contains(point))
		{
			// Locating ends once the camera settles outside the one-pixel box around the fix, for
			// example after the user drags the map away.
			locating = false;
			locateButton.setBackgroundResource(R.drawable.selector_locateicon);
		}

		// Uses up the single suppression set by a list pick and skips hiding, collapsing and
		// geocoding for that move.
		if (ignoreCameraChange)
		{
			ignoreCameraChange = false;// 恢复标记值
			return;
		}

		// 隐藏选择的marker
		if (selectedMarker != null)
		{
			selectedMarker.setVisible(false);
		}

		// 收起详情list
		if (panelExpanded)
		{
			panelExpanded = false;
			collapsePanel();
		}

		// The list shrinks to the placeholder entry at the new centre; these stored coordinates
		// are what onRegeocodeSearched compares against to drop stale results.
		poiList.clear();
		resetMainPoi(null);
		mainPoi.setLat(point.latitude);
		mainPoi.setLng(point.longitude);
		poiList.add(mainPoi);
		adapter.notifyDataSetChanged();

		// A visible progress bar also blocks saving, and the false flag blocks list touches until
		// the result arrives.
		progressBar.setVisibility(View.VISIBLE);
		geocodeFailed = false;

		// 逆地址编码
		if (geocodeSearch != null)
		{
			LatLonPoint latLonPoint = new LatLonPoint(position.target.latitude, position.target.longitude);
			// Search radius comes from the stored setting "poi_limit", defaulting to 100.
			int poiSearchLimit=DbEditor.INSTANCE.getInt("poi_limit", 100);
			RegeocodeQuery query = new RegeocodeQuery(latLonPoint, poiSearchLimit, GeocodeSearch.AMAP);// 第一个参数表示一个Latlng(39.90871，116.375)，第二个参数表示范围多少米，第三个参数表示是原始坐标系还是高德坐标系
			geocodeSearch.getFromLocationAsyn(query);
		}
	}

	/**
	 * Location starts only after the map has loaded. If the client constructor throws, no fix ever
	 * arrives and saving stays blocked because the coordinates remain 0.
	 */
	@Override
	public void onMapLoaded()
	{
		try
		{
			AmapLocationProvider.updatePrivacy(this);
			locationClient = new AMapLocationClient(this);
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		
		if(locationClient!=null)
		{
			// 设置定位监听
			locationClient.setLocationListener(this);
			// 设置定位参数
			AMapLocationClientOption locationOption = new AMapLocationClientOption();
			// High-accuracy mode, polling every 2000 ms.
			locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			locationOption.setInterval(2000);
			locationClient.setLocationOption(locationOption);
			// 启动定位
			locationClient.startLocation();
		}

	}

	/**
	 * Forward geocoding is not used here.
	 */
	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode)
	{
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode)
	{
		// Each failure path shows a toast, hides the progress bar and allows list touches again,
		// leaving only the placeholder entry.
		if (rCode == AMapException.CODE_AMAP_SUCCESS)
		{
			if (result != null)
			{
				final RegeocodeAddress regeocodeAddr = result.getRegeocodeAddress();
				if (regeocodeAddr == null)
				{
					CommonTools.showToastWithDuration(activity, "获取位置信息失败！", 2);
					progressBar.setVisibility(View.GONE);
					geocodeFailed = true;
					return;
				}
				final LatLonPoint queryPoint = result.getRegeocodeQuery().getPoint();
				// Building the address parts and sorting the POIs run on AsyncTask's background
				// executor; list changes are posted back to the UI thread.
				AsyncTask.execute(new Runnable()
				{
					@Override
					public void run()
					{
						String province = regeocodeAddr.getProvince();
						String city = regeocodeAddr.getCity();
						// City is dropped when it is empty or equal to the province. Example:
						// province X and city X give a head of X plus the district.
						if (TextUtils.isEmpty(city) || city.equals(province))
						{
							city = "";
						}
						String area = regeocodeAddr.getDistrict();
						final String street = regeocodeAddr.getTownship();
						final String head = province + city + area;
						final List<PoiItem> pois = regeocodeAddr.getPois();
						// Sorts by ascending distance, nearest POI first; equal distances compare
						// as 0.
						Collections.sort(pois, new Comparator<PoiItem>()
						{
							@Override
							public int compare(PoiItem first, PoiItem second)
							{
								int st1 = first.getDistance();
								int st2 = second.getDistance();

								if (st1 < st2)
								{
									return -1;
								}
								else if (st1 > st2)
								{
									return 1;
								}
								else
								{
									return 0;
								}
							}
						});
						runOnUiThread(new Runnable()
						{
							@Override
							public void run()
							{
								// A result whose query point differs from mainPoi's current
								// coordinates belongs to an earlier camera move and is discarded.
								if (queryPoint.getLatitude() != mainPoi.getLat() || queryPoint.getLongitude() != mainPoi.getLng())
								{
									return;
								}
								// Fills the main entry with the formatted address, then appends
								// one PoiInfo per POI after it.
								resetMainPoi(regeocodeAddr.getFormatAddress());
								for (PoiItem item : pois)
								{
									PoiInfo data = new PoiInfo();
									data.setName(item.getTitle());
									// poi没有街道名称时，使用regeocodeAddr主地址的乡镇街道
									String streetName = item.getSnippet();
									if (TextUtils.isEmpty(streetName))
									{
										streetName = street;
									}
									// Address is province, city and district, followed by the
									// POI's snippet, or the township when the snippet is empty.
									String addrDetail = head + streetName;
									data.setAddr(addrDetail);
									LatLonPoint latLonPoint = item.getLatLonPoint();
									data.setLat(latLonPoint.getLatitude());
									data.setLng(latLonPoint.getLongitude());
									poiList.add(data);
								}
								adapter.notifyDataSetChanged();
								progressBar.setVisibility(View.GONE);
								geocodeFailed = true;
							}
						});
					}
				});
			}
			else
			{
				CommonTools.showToastWithDuration(activity, "获取位置信息失败！", 2);
				progressBar.setVisibility(View.GONE);
				geocodeFailed = true;
			}
		}
		else
		{
			CommonTools.showToastWithDuration(activity, "获取位置信息失败！", 2);
			progressBar.setVisibility(View.GONE);
			geocodeFailed = true;
		}
	}

	@Override
	public void onMapScreenShot(Bitmap screenshot)
	{
		try
		{
			if(screenshot==null)
			{
				log("截屏异常");
				return;
			}
			Bitmap bitmap=scaleBitmap(screenshot);
			// Random UUID file name; the image is saved at quality 80.
			String fileName=screenshotDir+File.separator+StringUtils.generateUuid()+".jpg";
			boolean isSaved=ImageHelper.saveBitmapToPath(bitmap, fileName, 80);
			if(isSaved)
			{
				log("截屏成功");
				selectedPoi.setThumbnail(fileName);
			}else
			{
				log("截屏失败");
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}finally
		{
			closeWaitDialog();
			Intent intent=new Intent();
			intent.putExtra("EXTRA_SELECTDATA",selectedPoi);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	public void onMapScreenShot(Bitmap bitmap, int status)
	{
		// do nothing
	}
	
	private Bitmap scaleBitmap(Bitmap bitmap)
	{
		// Example: a 1080x1920 capture gives scaleWidth 644/1080≈0.596 and scaleHeight
		// 429/1920≈0.223; the smaller one wins, so the result is about 241x429.
		int height = bitmap.getHeight();
		int width = bitmap.getWidth();
		
		if (height <= SCREENSHOT_HEIGHT && width <= SCREENSHOT_WIDTH)
		{
			return bitmap;
		}
		float scaleWidth = ((float) SCREENSHOT_WIDTH) / width;
		float scaleHeight = ((float) SCREENSHOT_HEIGHT) / height;
		float scale = Math.min(scaleWidth, scaleHeight);
		log("handleBitmap:scale=" + scale);
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		// Scales the whole source through the matrix with filtering turned on.
		Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		return resizeBmp;
	}

}
