/*
 * Bridges an activity's lifecycle to AMap navigation. initNavi fetches the navigator and registers
 * this activity as its listener. onResume, onPause and onDestroy forward to the navigation view
 * when a subclass has set one, and onDestroy also unregisters from the navigator. Errors thrown in
 * initNavi are logged and routed to onInitNaviFailure, so a subclass handles its own setup errors
 * and the SDK's failure reports in one override. Cancelling from the navigation view leaves the
 * screen through close().
 */
package navi;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.lorsavio.lib.tool.BaseActivity;

/**
 * Base of the navigation screens: holds the AMap navigator (aMapNavi, set by initNavi) and the
 * navigation view that a subclass binds (naviView), and listens to both. Every callback does
 * nothing here; subclasses override the ones they need. close() leaves the screen.
 */
public abstract class BaseNaviActivity extends BaseActivity implements AMapNaviListener, AMapNaviViewListener {
    /**
     * Null until initNavi gets it; the listener added to it must be removed in onDestroy, or the
     * navigator keeps calling a finished activity.
     */
    protected AMapNavi aMapNavi;
    /**
     * Set by the subclass once its layout is bound; every lifecycle forward checks it for null, so
     * a screen without a navigation view also works.
     */
    protected AMapNaviView naviView;

    public void initNavi() {
        // If getInstance throws, aMapNavi stays null; if addAMapNaviListener throws, aMapNavi is
        // set but this activity does not receive its callbacks.
        try {
            aMapNavi = AMapNavi.getInstance(getApplicationContext());
            aMapNavi.addAMapNaviListener(this);
        } catch (Exception e) {
            log("initNavi:" + e);
            // The same callback the SDK uses, so an override sees both kinds of failure.
            onInitNaviFailure();
        }
    }

    public void close() {
        // Public and non-final, so a subclass can change how the screen is left; onNaviCancel
        // exits through here.
        back();
    }

    @Override
    protected void onResume() {
        // super runs first, so the navigation view resumes after the activity.
        super.onResume();
        if (naviView != null) {
            naviView.onResume();
        }
    }

    @Override
    protected void onPause() {
        // super runs before the view is paused, matching the order used in onResume.
        super.onPause();
        if (naviView != null) {
            naviView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        // The view is destroyed first, then the listener is removed; a failed initNavi leaves
        // aMapNavi null, so that case is checked for.
        super.onDestroy();
        if (naviView != null) {
            naviView.onDestroy();
        }
        if (aMapNavi != null) {
            aMapNavi.removeAMapNaviListener(this);
        }
    }

    /**
     * Logs by default; initNavi also calls this on its own errors.
     */
    @Override public void onInitNaviFailure() { log("onInitNaviFailure"); }
    @Override public void onInitNaviSuccess() { }
    /**
     * The callbacks from here through onGpsSignalWeak belong to AMapNaviListener; each is empty,
     * and a subclass overrides only the ones it needs.
     */
    @Override public void onStartNavi(int type) { }
    @Override public void onTrafficStatusUpdate() { }
    @Override public void onLocationChange(AMapNaviLocation location) { }
    @Override public void onGetNavigationText(int type, String text) { }
    @Override public void onGetNavigationText(String text) { }
    @Override public void onEndEmulatorNavi() { }
    @Override public void onArriveDestination() { }
    @Override public void onCalculateRouteFailure(int errorCode) { }
    @Override public void onReCalculateRouteForYaw() { }
    @Override public void onReCalculateRouteForTrafficJam() { }
    @Override public void onArrivedWayPoint(int index) { }
    @Override public void onGpsOpenStatus(boolean open) { }
    @Override public void onNaviInfoUpdate(NaviInfo naviInfo) { }
    @Override public void updateCameraInfo(AMapNaviCameraInfo[] infos) { }
    @Override public void updateIntervalCameraInfo(AMapNaviCameraInfo start, AMapNaviCameraInfo end, int status) { }
    @Override public void onServiceAreaUpdate(AMapServiceAreaInfo[] infos) { }
    @Override public void showCross(AMapNaviCross cross) { }
    @Override public void hideCross() { }
    @Override public void showModeCross(AMapModelCross cross) { }
    @Override public void hideModeCross() { }
    @Override public void showLaneInfo(AMapLaneInfo[] infos, byte[] background, byte[] recommended) { }
    @Override public void showLaneInfo(AMapLaneInfo info) { }
    @Override public void hideLaneInfo() { }
    @Override public void onCalculateRouteSuccess(int[] routeIds) { }
    @Override public void notifyParallelRoad(int type) { }
    @Override public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] infos) { }
    @Override public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo info) { }
    @Override public void updateAimlessModeStatistics(AimLessModeStat stat) { }
    @Override public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo info) { }
    @Override public void onPlayRing(int type) { }
    @Override public void onCalculateRouteSuccess(AMapCalcRouteResult result) { }
    @Override public void onCalculateRouteFailure(AMapCalcRouteResult result) { }
    @Override public void onNaviRouteNotify(AMapNaviRouteNotifyData data) { }
    @Override public void onGpsSignalWeak(boolean weak) { }

    /**
     * The callbacks from here on belong to AMapNaviViewListener; of these, only onNaviCancel acts.
     */
    @Override public void onNaviSetting() { }
    /**
     * The view's cancel action ends the screen through close().
     */
    @Override public void onNaviCancel() { close(); }
    @Override public boolean onNaviBackClick() { return false; }
    @Override public void onNaviMapMode(int mode) { }
    @Override public void onNaviTurnClick() { }
    @Override public void onNextRoadClick() { }
    @Override public void onScanViewButtonClick() { }
    @Override public void onLockMap(boolean locked) { }
    @Override public void onNaviViewLoaded() { }
    @Override public void onMapTypeChanged(int type) { }
    @Override public void onNaviViewShowMode(int mode) { }
}
