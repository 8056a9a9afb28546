package com.lorsavio.lib.core.map;

/**
 * 离线地图下载：使用高德地图SDK自带的离线地图管理界面。
 */
public class OfflineMapActivity extends com.amap.api.maps.offlinemap.OfflineMapActivity {
}
