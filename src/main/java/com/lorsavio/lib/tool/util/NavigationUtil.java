/*
 * Starts a route to a point in the Amap navigation app, and otherwise falls back to any app that
 * handles a geo: map intent. Each intent is checked with resolveActivity before it is started.
 */
package com.lorsavio.lib.tool.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * 调起地图应用导航到目的地：优先高德地图，没有时交给能处理geo:的应用。
 */
public abstract class NavigationUtil {

    public static void navigateTo(Context context, String lon, String lat, String address) {
        // Only the name is URL-encoded; lat and lon go into the address exactly as given.
        String name = address == null ? "" : Uri.encode(address);
        // The parameters come longitude first, but the route address puts latitude first.
        Intent amap = new Intent(Intent.ACTION_VIEW,
                Uri.parse("amapuri://route/plan/?dlat=" + lat + "&dlon=" + lon + "&dname=" + name + "&dev=0&t=0"));
        amap.setPackage("com.autonavi.minimap");
        amap.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (amap.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(amap);
            return;
        }
        // For example, lat 30, lon 120 and name X give geo:30,120?q=30,120(X).
        Intent geo = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + lat + "," + lon + "?q=" + lat + "," + lon + "(" + name + ")"));
        geo.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (geo.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(geo);
        } else {
            Toast.makeText(context, "未安装地图应用", Toast.LENGTH_SHORT).show();
        }
    }

    public static void startNavigation(Context context, String lon, String lat, String name) {
        navigateTo(context, lon, lat, name);
    }
}
