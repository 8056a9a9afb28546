/*
 * Static helpers for AMap markers. One converts a search-service LatLonPoint to a map LatLng. The
 * other builds MarkerOptions whose icon is rendered from an inflated layout holding a 40dp image.
 * The class is abstract and every shown member is static, so it is used without instances.
 */
package app.map.marker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.lorsavio.lib.tool.R;
import com.lorsavio.utils.DensityUtils;

/**
 * 地图锚点工具类
 */
public abstract class MarkerUtils {

    /**
     *将定位点转化为高德地图经纬度点
     */
    public static LatLng toLatLng(LatLonPoint latLonPoint) {
        return new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
    }

    /**
     * 创建标记
     * @param context 上下文
     * @param latlng 经纬度
     * @param content 内容
     */
    public static MarkerOptions createMarkerOptions(Context context,
                                                    LatLng latlng,
                                                    String content){
        // Inflated without a parent, so the root's layout params are not applied; the view serves
        // only as the source for the icon bitmap.
        View marker = LayoutInflater.from(context).inflate(
                R.layout.icon_marker, null);

        ImageView markerImg = marker.findViewById(R.id.marker_pic);

        // 绑定背景图片
        markerImg.setBackgroundResource(R.drawable.location_select);

        // The image's existing params are changed in place, and setLayoutParams below applies the
        // new size.
        ViewGroup.LayoutParams lp = markerImg.getLayoutParams();

        //设置长宽为40dp
        lp.height = lp.width = DensityUtils.dp2px(context, 40.0f);
        markerImg.setLayoutParams(lp);

        //配置标接
        MarkerOptions options = new MarkerOptions();
        // fromView renders the view as it is at this moment, so the background and 40dp size must
        // be set before this call.
        options.icon(BitmapDescriptorFactory.fromView(marker));
        options.position(latlng);
        options.zIndex(10);

        // 设置poi的锚点位置
        options.anchor(0.5f, 0.8f);

        // A null content leaves the snippet unset.
        if (content != null) {
            options.snippet(content);
        }
        return options;
    }
}
