/*
 * Turns map camera and gesture callbacks into two subclass hooks, onMapStopMove and onZoomChanged,
 * by tracking whether the finger is lifted, whether the camera has settled and whether a drag
 * happened. The inner Listener receives the map events and updates these shared flags. It forwards
 * camera changes, lifts and scrolls to abstract handlers, and on a stable event runs the stop-move
 * and zoom checks. A connectivity broadcast receiver can also fire the stop-move hook when the
 * network comes back. This class never attaches the Listener to the map itself, and connectivity
 * events arrive only after registerNetworkReceiver is called.
 */
package com.didi.sdk.map.common.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.didi.common.map.Map;
import com.didi.common.map.model.CameraPosition2;
import com.didi.common.map.model.LatLng;
import com.didi.sdk.log.Logger;
import com.didi.sdk.map.common.base.fence.CommonFenceController;
import com.didi.sdk.map.common.base.model.CommonSelectorParamConfig;
import com.didi.sdk.map.common.base.recommend.CommonRecommendMarkerController;
import com.didi.sdk.map.common.destination.DestinationLocationStore;
import com.sdk.poibase.Logger2;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class BaseController {
    protected CommonSelectorParamConfig mParamConfig;
    protected Map mMap;
    protected Context mContext;
    protected CommonRecommendMarkerController commonRecommendMarkerController;
    protected CommonFenceController commonFenceController;
    //是否触摸
    protected boolean isDraging = false;
    //地图是否稳定。
    protected boolean isMapStable = false;
    //是否结束移动地图。
    protected boolean isTouchUp = true;
    //当前地图Zoom值
    protected float lastZoom = -1;

    protected boolean isControllerStart = false;// 当前 controller 是否 已 start

    protected boolean networkConnected = false;//  网络是否 已连接

    /**
     * Starts at -1, before any load has been issued, and is read through getLastLoadingTaskId.
     */
    protected AtomicInteger lastLoadingTaskId = new AtomicInteger(-1);// 最后一次加载请求的 taskId

    protected NetworkReceiver networkReceiver = new NetworkReceiver(); // 网络变化 系统广播

    protected boolean recoverNetworkRequest = false; //网络恢复 请求标志

    /**
     * Static, so it is shared by every controller instance. Once any controller sees a camera
     * change it stays true, because nothing here resets it.
     */
    protected static boolean enableMapStable = false;

    public BaseController(CommonSelectorParamConfig paramConfig) {
        this.mParamConfig = paramConfig;
        this.mMap = mParamConfig.getMap();
        this.mContext = mParamConfig.getContext();
        this.commonRecommendMarkerController = new CommonRecommendMarkerController(paramConfig);
        this.commonFenceController = new CommonFenceController(mParamConfig);
    }

    protected static String TAG = "BaseController";

    protected Listener listener = new Listener();

    public class Listener implements Map.CameraChangeListener, Map.MapGestureListener {

        Listener() {
        }

        @Override
        public void onCameraChange(CameraPosition2 cameraPosition2) {
            // The first camera change unlocks onMapStable handling. Until then, stable events are
            // dropped.
            if (!enableMapStable) {
                enableMapStable = true;
            }
            // Any camera movement marks the map unstable until the next accepted onMapStable.
            if (isMapStable) {
                isMapStable = false;
            }

            handleCameraChange(cameraPosition2);
        }

        @Override
        public void onMapStable() {
            Logger2.log(TAG, "onMapStable ");
            if (!enableMapStable) {
                Logger2.log(TAG, "onMapStable 来得太快就像龙卷风 弃之！");
                return;
            }
            handleMapStable();
        }

        @Override
        public boolean onUp(float x, float y) {
            // The flag is set before handleUp so that a subclass calling checkMapStopMove from
            // handleUp sees the finger as lifted.
            isTouchUp = true;

            handleUp();

            return false;
        }

        @Override
        public boolean onDown(float v, float v1) {
            Logger2.log(TAG, "onDown");
            isTouchUp = false;
            return false;
        }

        @Override
        public boolean onScroll(float v, float v1) {

            handleScroll();

            return false;
        }

        @Override
        public boolean onFling(float v, float v1) {
            return false;
        }

        @Override
        public boolean onSingleTap(float v, float v1) {
            return false;
        }

        @Override
        public boolean onDoubleTap(float v, float v1) {
            return false;
        }

        @Override
        public boolean onLongPress(float v, float v1) {
            return false;
        }

    }

    // 地图拖动离开事件
    abstract protected void handleUp();
    // 地图拖动事件
    abstract protected void handleScroll();

    private void handleMapStable() {
        // isDraging is captured before it is reset, so onMapStopMove learns whether this stop
        // followed a drag. isMapStable must be true before both checks, because each of them
        // requires it.
        boolean draging = isDraging;
        isMapStable = true;
        checkMapStopMove(draging);
        isDraging = false;
        checkZoomChanged();
    }

    protected void checkMapStopMove(boolean draging) {
        // Both conditions must hold. If the camera settles while the finger is still down, nothing
        // fires here, and a later onUp path can repeat the check.
        if (isTouchUp && isMapStable) {
            Logger.t(TAG).i("checkMapStopMove");
            onMapStopMove(draging);
        }
    }

    protected void checkZoomChanged() {
        // lastZoom starts at -1, so the first stable event that has a camera position normally
        // reports a zoom change.
        if (isMapStable && mMap.getCameraPosition() != null &&
                lastZoom != mMap.getCameraPosition().zoom) {
            lastZoom = (float) mParamConfig.getMap().getCameraPosition().zoom;
            onZoomChanged();
        }
    }

    protected abstract void handleCameraChange(CameraPosition2 cameraPosition2);

    /**
     * 检测当前网络是否可用
     */
    protected boolean checkNetworkConnected(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeInfo = connManager.getActiveNetworkInfo();
        // Returns false when there is no active network, or when the network is not both available
        // and connected.
        boolean available = activeInfo != null && activeInfo.isAvailable() && activeInfo.isConnected();
        return available;
    }

    class NetworkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                if (isControllerStart) {
                    boolean connected = checkNetworkConnected(context);

                    // Fires only on a change from disconnected to connected while the map is
                    // stable and no destination address is stored. networkConnected starts false,
                    // so the first broadcast after start with a connection also counts.
                    if (connected && networkConnected == false
                            && DestinationLocationStore.getInstance().getDestinationAddress() == null
                            && isMapStable) {

                        // 网络恢复
                        checkMapStopMove(false);
                        // Set after the re-check and never cleared in this class.
                        recoverNetworkRequest = true;
                    }

                    // Updated on every broadcast while started, so the next broadcast compares
                    // against the latest state. Broadcasts that arrive while stopped leave it
                    // unchanged.
                    networkConnected = connected;
                }

            }
        }
    }

    protected void registerNetworkReceiver() {
        try {
            // Unregistering first keeps repeated calls from registering the receiver twice.
            // Android throws when unregistering a receiver that is not registered, and that
            // exception is swallowed.
            unRegisterNetworkReceiver();

            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            mParamConfig.getContext().registerReceiver(networkReceiver, filter);
        } catch (Exception e) {
        }
    }

    protected void unRegisterNetworkReceiver() {
        try {
            mParamConfig.getContext().unregisterReceiver(networkReceiver);
        } catch (Exception e) {
        }
    }

    protected LatLng getMapCenterLatlng() {
        // Returns null when there is no map or no camera position yet.
        if (mMap != null && mMap.getCameraPosition() != null) {
            return mMap.getCameraPosition().target;
        }
        return null;
    }

    protected abstract void onZoomChanged();

    protected abstract void onMapStopMove(boolean userAction);

    public CommonSelectorParamConfig getParamConfig() {
        return mParamConfig;
    }

    public int getLastLoadingTaskId() {
        return lastLoadingTaskId.get();
    }
}
