/*
 * Hosts a vendor-specific map engine inside a FrameLayout and passes the host screen's lifecycle,
 * saved state and touch events on to it. The vendor comes from the layout's map_vendor attribute
 * or from setMapVendor. initMap then resolves the vendor through CompatChecker, builds a
 * MapDelegate with MapDelegateFactory, binds it to one Map wrapper and adds the delegate's view
 * after clearing the old children. The lifecycle methods forward to Map and record a State value,
 * which setMapVendor checks when it tears the old engine down and starts a new one. An inner
 * controller places one info window horizontally centred at the map's center point and can slide
 * it there in twenty timed steps.
 */
package com.didi.common.map;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.didi.common.compat.CompatChecker;
import com.didi.common.map.internal.MapDelegate;
import com.didi.common.map.model.CameraPosition2;
import com.didi.common.map.model.LatLng;
import com.didi.sdk.map.common_map.R;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.ArrayList;

public class MapView extends FrameLayout {

    /**
     * 地图状态，判断地图生命周期
     */
    private enum State {
        STATE_IDLE,
        STATE_CREATED,
        STATE_STARTED,
        STATE_RESUMED,
        STATE_PAUSED,
        STATE_STOPPED
    }

    /**
     * Starts at STATE_IDLE and is set back to it by destroy and during a vendor switch.
     * setMapVendor calls shutdownMap only when the state is not idle, so the value shows whether
     * the current engine still has a running lifecycle.
     */
    private State state = State.STATE_IDLE;
    /**
     * Integer codes accepted in the map_vendor layout attribute. readMapVendor maps one and two to
     * MapVendor.DIDI and three to MapVendor.GOOGLE.
     */
    public static final int VENDOR_VALUE_ONE = 1;
    public static final int VENDOR_VALUE_TWO = 2;
    public static final int VENDOR_VALUE_THREE = 3;
    /**
     * Bundle keys. KEY_MAP_VENDOR is written by saveInstanceState and read back in onCreate.
     */
    private static final String KEY_MAP_VENDOR = "saveMapVendor";
    private static final String KEY_LAST_CENTER_POINT = "lastCenterPoint";

    /**
     * 地图供应商
     */
    private MapVendor vendor;

    /**
     * 二级代理类，用于桥接三方和封装类
     */
    private MapDelegate mapDelegate;

    /**
     * 封装的map类，供用户调用三方地图
     */
    private Map map;

    /**
     * infoWindow控制器
     */
    private InfoWindowController infoWindowController;

    /**
     * 手势监听
     */
    private ArrayList<OnTouchEventListener> touchListeners = new ArrayList<>();

    /**
     * 必须调用
     *
     * @param context
     */
    public MapView(Context context) {
        // Only the application context is passed up, so getContext() in this view returns the
        // application context. This constructor sets no vendor, so nothing is shown until
        // setMapVendor is called.
        super(context.getApplicationContext());
    }

    /**
     * 必须调用
     *
     * @param context
     * @param attrs
     * @param defStyle
     */
    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context.getApplicationContext(), attrs, defStyle);
        // A map declared in a layout with its map_vendor starts on that vendor.
        TypedArray declared = getContext().obtainStyledAttributes(attrs, R.styleable.Map_View);
        boolean hasVendor = declared.hasValue(R.styleable.Map_View_map_vendor);
        declared.recycle();
        if (hasVendor) {
            // Since no Map exists yet, this takes setMapVendor's first-engine path, and the host
            // must still drive the lifecycle.
            setMapVendor(readMapVendor(getContext(), attrs));
        }
    }

    /**
     * 必须调用
     *
     * @param context
     * @param attrs
     */
    public MapView(Context context, AttributeSet attrs) {
        // defStyle 0 means no default style attribute is applied.
        this(context.getApplicationContext(), attrs, 0);
    }

    /**
     * 从声明的layout读取MapVendor
     *
     * @param context 用户上下文
     * @param attrs   xml attribute
     * @return
     */
    private MapVendor readMapVendor(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.Map_View);
        if (array != null) {
            /**
             * 读取用户的配置
             */
            int vendorAttributeValue = array.getInteger(R.styleable.Map_View_map_vendor, -1);
            array.recycle();
            // 未获取到用户的配置信息，确实情况下的处理方式
            if (vendorAttributeValue == -1) {
                throw new UnsupportedOperationException("" + ": You must supply a map_vendor attribute.");
            }
            // map_vendor = 1，对应自研地图引擎
            if (vendorAttributeValue == VENDOR_VALUE_ONE) {
                return MapVendor.DIDI;
            }
            // map_vendor = 2，对应自研地图引擎
            if (vendorAttributeValue == VENDOR_VALUE_TWO) {
                return MapVendor.DIDI;
            }
            // map_vendor = 3，对应[google地图引擎]
            if (vendorAttributeValue == VENDOR_VALUE_THREE) {
                return MapVendor.GOOGLE;
            }
            // Any other integer, for example 4, ends here instead of falling back to a default
            // vendor.
            throw new UnsupportedOperationException("" + "map_vendor attribute value is not define");
        }
        return null;
    }

    /**
     * 设置地图vendor，仅在初始化设置无效，其他情况会重新生成新的引擎
     * <p>
     * 因为mapview在声明时要读取vendor，不用再设置一次，添加这个方法给用户
     * 在代码中声明mapView时显式的设置vendor用的
     */
    public void setMapVendor(MapVendor vendor) {
        if (vendor == null) {
            throw new NullPointerException("param MapVendor is null");
        }
        // 原来已经是vendor了，不用重新设置
        if (this.vendor != null && this.vendor == vendor) {
            return;
        }

        // 国内V6/V7版本切海外google
        if (vendor == MapVendor.GOOGLE && this.vendor != null && this.vendor == MapVendor.DIDI) {
            boolean loadTile = CompatChecker.canLoadGoogleTile(this.getContext());
            Log.d("mapdev", "当前Hawaii，切google，load google tile is =" + loadTile);
            if (loadTile) {
                this.vendor = vendor;
                // 是否加载google 3.0的tile
                if (mapDelegate != null) {
                    mapDelegate.setIsInternationalWMS(true);
                    return;
                }
            }
        }

        // 海外google切国内V6/V7版本
        if (vendor == MapVendor.DIDI && this.vendor != null && this.vendor == MapVendor.GOOGLE) {
            // 是否加载google 3.0的tile
            if (mapDelegate != null) {
                boolean loadTile = mapDelegate.setIsInternationalWMS(false);
                Log.d("mapdev", "当前google，切 Hawaii，load google tile is =" + loadTile);
                if (loadTile) {
                    this.vendor = vendor;
                    return;
                }
            }
        }

        // Full rebuild path. An existing Map wrapper is kept and rebound to a new delegate.
        // Without a Map, initMap creates the first engine and leaves the lifecycle to the caller.
        if (map != null) {
            map.destroy();
            // google ---> 国内V6/V7版本
            if (this.vendor == MapVendor.GOOGLE && state != State.STATE_IDLE) {
                shutdownMap();
            }
            state = State.STATE_IDLE;
            this.vendor = vendor;
            // initMap(true) runs onCreate, start and resume on the new delegate so the replacement
            // is live at once, ending in STATE_RESUMED. The Map is told of the new vendor only
            // after that.
            initMap(true);
            map.notifyVendorChanged(vendor);
        } else {
            this.vendor = vendor;
            // With no Map yet, the host must call onCreate, start and resume itself, or call
            // startMapLifecycle.
            initMap(false);
        }

    }

    /**
     * 获取封装后的地图map对象
     *
     * @return
     */
    public Map getMap() {
        return map;
    }

    /**
     * 获取地图，地图就绪后回调listener
     *
     * @param listener
     */
    public void getMapAsync(final OnMapReadyListener listener) {
        // Without a delegate, the listener is called at once and synchronously with map mode -1.
        // With a delegate, readiness is reported through its callback. In both cases nothing is
        // called while map is null.
        if (mapDelegate == null) {
            if (listener != null && map != null) {
                map.setMapMode(-1);
                listener.onMapReady(map);
            }
        } else {
            mapDelegate.getMapAsync(new MapReadyCallback() {
                @Override
                public void onSuccess() {
                    if (listener != null && map != null) {
                        // Mode 0 marks an engine that loaded normally.
                        map.setMapMode(0);
                        listener.onMapReady(map);
                    }
                }

                @Override
                public void onFallback(int mapMode) {
                    if (listener != null && map != null) {
                        // On fallback, a GOOGLE map takes its mode from MapUtils.checkAvailability
                        // instead of the value the delegate passes. Other vendors use the value
                        // passed in. The listener is told the map is ready in both cases.
                        if (vendor == MapVendor.GOOGLE) {
                            map.setMapMode(MapUtils.checkAvailability(getContext(), MapVendor.GOOGLE));
                        } else {
                            map.setMapMode(mapMode);
                        }
                        listener.onMapReady(map);

                    }
                }
            });
        }

    }

    public MapVendor getMapVendor() {
        return vendor;
    }

    /**
     * Throws NullPointerException if no vendor has been set yet.
     */
    public String getMapVendorName() {
        return vendor.toString();
    }

    /**
     * 挂载在fragment/activity对应的onCreate方法上
     */
    public void onCreate(Bundle savedInstanceState) {
        // Does nothing until a vendor has produced a Map. When a saved Bundle is given, the vendor
        // stored under KEY_MAP_VENDOR replaces the current one and initMap(false) rebuilds the
        // delegate before Map.onCreate. A restored screen therefore comes back on the vendor it
        // was saved with.
        if (map != null) {
            state = State.STATE_IDLE;
            if (savedInstanceState != null) {
                vendor = (MapVendor) savedInstanceState.getSerializable(KEY_MAP_VENDOR);
                initMap(false);
            }
            map.onCreate(savedInstanceState);
            state = State.STATE_CREATED;
        }
    }

    /**
     * 挂载在fragment/activity对应的onStart方法上
     */
    public void start() {
        // start, resume, pause and stop each forward only when a Map exists, then record the
        // matching State. None checks the previous state, so the host is responsible for the call
        // order.
        if (map != null) {
            map.onStart();
            this.state = State.STATE_STARTED;
        }
    }

    /**
     * 挂载在fragment/activity对应的onResume方法上
     */
    public void resume() {
        if (map != null) {
            map.onResume();
            this.state = State.STATE_RESUMED;
        }
    }

    /**
     * 挂载在fragment/activity对应的onPause方法上
     */
    public void pause() {
        if (map != null) {
            map.onPause();
            this.state = State.STATE_PAUSED;
        }
    }

    /**
     * 挂载在fragment/activity对应的onStop方法上
     */
    public void stop() {
        if (map != null) {
            map.onStop();
            this.state = State.STATE_STOPPED;
        }
    }

    /**
     * 挂载在fragment/activity对应的onDestroy方法上
     */
    public void destroy() {
        // Any exception while reading the camera is only logged, so map.destroy and map.onDestroy
        // still run.
        if (map != null) {
            try {
                CameraPosition2 cp = map.getCameraPosition();
                if (cp != null) {
                    saveCenterPoint(getContext(), cp.target, cp.zoom);
                }
            } catch (Exception e) {
                Log.e("Map", "zl map e : " + e);
            }

            map.destroy();
            map.onDestroy();
            // Returns to STATE_IDLE but keeps the Map object, so a later startMapLifecycle or
            // onCreate can run on it again.
            this.state = State.STATE_IDLE;
        }
    }

    /**
     * 挂载在fragment/activity对应的onLowMemory方法上
     */
    public void onLowMemory() {
        if (map != null) {
            map.onLowMemory();
        }
    }

    /**
     * 挂载在fragment/activity对应的onSaveInstanceState方法上
     */
    public void saveInstanceState(Bundle bundle) {
        // The vendor is written only when a Map exists, and onCreate needs this key to rebuild the
        // same vendor after a restore. The bundle must not be null.
        if (map != null) {
            map.onSaveInstanceState(bundle);
            bundle.putSerializable(KEY_MAP_VENDOR, this.vendor);
        }
    }

    /**
     * 下面是一些信息窗口添加和清除的接口函数,可以直接调用,对于定制化,建议不要使用
     * <p>
     * 展示一个信息窗口
     */
    public void showInfoWindow(View infoView, float anchorX, float anchorY) {
        // Ignored until a Map exists, because placement reads map.getCenterPoint. The controller
        // is created lazily and reused, and a window already shown is replaced.
        if (infoView == null || map == null) {
            return;
        }
        if (infoWindowController == null) {
            infoWindowController = new InfoWindowController();
        }
        infoWindowController.show(infoView, anchorX, anchorY);
    }

    public void showInfoWindowWithOffset(View infoView, float anchorX, float anchorY, int offsetY) {

        if (infoView == null || map == null) {
            return;
        }
        if (infoWindowController == null) {
            infoWindowController = new InfoWindowController();
        }
        // offsetY is added to the computed top margin, so a positive value moves the window down
        // by that many pixels.
        infoWindowController.showWithOffset(infoView, anchorX, anchorY, offsetY);
    }

    /**
     * 清除一个信息窗口
     */
    public void removeInfoWindow() {
        if (infoWindowController != null) {
            infoWindowController.clear();
        }
    }

    /* package */
    void refreshInfoWindow() {
        // Always requests the animated move.
        refreshInfoWindowLayout(true);
    }

    /* package */
    void refreshInfoWindowLayout(boolean animation) {
        if (infoWindowController != null) {
            infoWindowController.updateLayout(animation);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Checked on every layout pass. The window is repositioned, without animation, only when
        // its measured size differs from the size stored at placement.
        if (infoWindowController != null) {
            infoWindowController.onLayoutChanged();
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * 初始化map
     *
     * @param needStartLifecycle 初始化完成后是否主动启动mapview的生命周期
     */
    private void initMap(boolean needStartLifecycle) {
        // A clickable view consumes the touch stream in onTouchEvent, so touches are not passed to
        // views underneath.
        setClickable(true);

        // The field holds CompatChecker's result, which is not necessarily the value passed to
        // setMapVendor.
        this.vendor = CompatChecker.resolveVendor(this.vendor, getContext().getApplicationContext());

        mapDelegate = MapDelegateFactory.create(this.vendor, getContext().getApplicationContext());
        /**
         * 创建封装后的map对象
         */
        if (map == null) {
            map = new Map(getContext().getApplicationContext(), mapDelegate, this);
        } else {
            map.bindDelegate(mapDelegate);
        }

        // Old children are removed before the new view is added, including the previous engine's
        // view and any info window.
        removeInfoWindow();
        removeAllViews();
        // With a null delegate the view stays empty. The Map wrapper still exists, so getMap
        // returns it even though no engine view is shown.
        if (mapDelegate == null) {
            Log.e("Map", "zl map initMap\uFF08\uFF09  is error " + "MapDelegate = " + mapDelegate + ", MapVendor = " + this.vendor);
            return;
        }

        try {
            //添加手势
            mapDelegate.getMapAsync(new MapReadyCallback() {
                @Override
                public void onSuccess() {
                    addGestureListeners();
                }

                @Override
                public void onFallback(int errType) {

                }
            });
        } catch (Exception e) {
            Log.e("Map", e.toString());
        }

        /**
         * 添加第三方MapView
         */
        View view = mapDelegate.getView();
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParams);
        addView(view);

        // Lifecycle start is requested only by setMapVendor's rebuild, where the host's own
        // onCreate, start and resume calls may already have passed.
        if (needStartLifecycle) {
            startMapLifecycle();
        }

    }

    /**
     * 未实现存储，始终返回null
     */
    private LatLng getCenterLatLng(Context ctx) {
        return null;
    }

    /**
     * 未实现存储，不做任何操作
     *
     * @param ctx
     * @param latLng
     * @param _zoom
     */
    private void saveCenterPoint(Context ctx, LatLng latLng, double _zoom) {
    }

    /**
     * 未实现存储，始终返回-1
     */
    private double getLastZoom(Context ctx) {
        return -1;
    }

    /**
     * Each callback returns false. Only single tap, double-tap up, fling and two-finger up record
     * a tracking event.
     */
    private void addGestureListeners() {
        mapDelegate.addOnMapAllGestureListener(new Map.MapAllGestureListener() {
            // gesture remembers the last pinch direction seen during a two-finger move.
            // onTwoFingerUp uses it to report pinch out, pinch in or, when no move happened, a
            // two-finger tap, and then resets it.
            private final int gestureNone = 0;
            private final int gesturePinchOut = 1;
            private final int gesturePinchIn = 2;
            private int gesture = gestureNone;

            @Override
            public boolean onDown(float v, float v1) {
                return false;
            }

            @Override
            public boolean onUp(float v, float v1) {
                return false;
            }

            @Override
            public boolean onScroll(float v, float v1) {
                return false;
            }

            @Override
            public boolean onMove(float v, float v1) {
                return false;
            }

            @Override
            public boolean onLongPress(float v, float v1) {
                return false;
            }

            @Override
            public boolean onSingleTap(float v, float v1) {
                OmegaSDK.trackEvent("map_ck");
                return false;
            }

            @Override
            public boolean onDoubleTapDown(float v, float v1) {
                return false;
            }

            @Override
            public boolean onDoubleTap(float v, float v1) {
                return false;
            }

            @Override
            public boolean onDoubleTapMove(float v, float v1) {
                return false;
            }

            @Override
            public boolean onDoubleTapUp(float v, float v1) {
                OmegaSDK.trackEvent("map_dblck");
                return false;
            }

            @Override
            public boolean onTwoFingerDown() {
                return false;
            }

            @Override
            public boolean onTwoFingerUp() {
                if (gesture == gesturePinchOut) {
                    OmegaSDK.trackEvent("map_pinchout");
                } else if (gesture == gesturePinchIn) {
                    OmegaSDK.trackEvent("map_pinchin");
                } else {
                    OmegaSDK.trackEvent("map_dblFingerck");
                }
                gesture = gestureNone;
                return false;
            }

            @Override
            public boolean onTwoFingerSingleTap() {
                return false;
            }

            @Override
            public boolean onFling(float v, float v1) {
                OmegaSDK.trackEvent("map_drag");
                return false;
            }

            @Override
            public boolean onTwoFingerRotate(PointF startPointF, PointF currentPointF, float scale) {
                return false;
            }

            @Override
            public boolean onTwoFingerMoveHorizontal(float diff) {
                return false;
            }

            @Override
            public boolean onTwoFingerMoveVertical(float diff) {
                return false;
            }

            @Override
            public boolean onTwoFingerMoveAgainst(PointF currentPointF0, PointF currentPointF1, double startDiff, double currentDiff) {
                // A growing finger distance counts as pinch out, for example startDiff 120 and
                // currentDiff 180. An equal or shrinking distance counts as pinch in. The last
                // call before the fingers lift decides.
                if (startDiff < currentDiff) {
                    gesture = gesturePinchOut;
                } else {
                    gesture = gesturePinchIn;
                }
                return false;
            }

            @Override
            public void onMapStable() {

            }
        });
    }

    /**
     * 在没有传入生命周期的情况下调用(这里一般调用的时机基本是用户已经通过声明layout或者setMapVendor初始化地图了，而且这个时机点已经到达用户在地图可见的生命周期)
     */
    public void startMapLifecycle() {
        // Uses the host's normal order. onCreate(null) skips the saved-vendor restore branch.
        onCreate(null);
        start();
        resume();
    }


    private void shutdownMap() {
        // Reverse order of startMapLifecycle. destroy also resets state to STATE_IDLE.
        pause();
        stop();
        destroy();
    }


    /**
     * 事件透传
     *
     * @param ev
     * @return
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every registered listener sees each event before normal dispatch. The listeners cannot
        // change the return value.
        for (OnTouchEventListener touchListener : touchListeners) {
            touchListener.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 添加触摸事件
     *
     * @param listener
     */
    public void addTouchListener(OnTouchEventListener listener) {
        // Duplicates are ignored, so a listener added twice still receives each event once.
        if (!touchListeners.contains(listener)) {
            touchListeners.add(listener);
        }
    }

    /**
     * 删除触摸事件
     *
     * @param listener
     */
    public void removeTouchListener(OnTouchEventListener listener) {
        touchListeners.remove(listener);
    }

    /**
     * 读取声明中的指定属性
     *
     * @param attrs xml attribute
     * @return
     */
    private String readMapVendorAttribute(AttributeSet attrs) {
        String mapVendor = "";
        if (attrs != null) {
            int count = attrs.getAttributeCount();
            for (int i = 0; i < count; i++) {
                String attributeName = attrs.getAttributeName(i);
                Log.i("MapView", String.format("attribute index：%d,attribute Name：%s", i, attributeName));
                if (attributeName.equals("mapvendor")) {
                    mapVendor = attrs.getAttributeValue(i);
                    Log.i("MapView", "mapVendor：" + mapVendor);
                }
            }
        }
        return mapVendor;
    }

    public Object getRealMapView() {
        // null when no delegate exists; otherwise the delegate's own map view object.
        if (mapDelegate != null) {
            return mapDelegate.getRealMapView();
        }
        return null;
    }

    /**
     * 触摸事件透传
     */
    public interface OnTouchEventListener {
        void onTouchEvent(MotionEvent event);
    }

    /**
     * onSuccess signals an engine that loaded normally. onFallback carries a mode value, which
     * getMapAsync stores on the Map.
     */
    public interface MapReadyCallback {
        void onSuccess();

        void onFallback(int mapMode);
    }


    /**
     * 信息窗口，负责管理显示、移除以及定位
     */
    private class InfoWindowController {

        /**
         * 信息气泡的显示
         */
        private View infoView = null;
        private MoveAnimator animator;
        /**
         * Size measured at the last placement. hasSizeChanged compares against these.
         */
        private int infoWidth = 0;
        private int infoHeight = 0;
        private float anchorX = 0.5F;
        /**
         * Fraction of the window's height placed at the map center: 0.5 puts its middle there, 1.0
         * its bottom.
         */
        private float anchorY = 0.5F;
        private int offsetY = 0;
        /**
         * True while MoveAnimator is stepping. updateLayout uses it to choose between continuing
         * the animation and a direct relayout.
         */
        private boolean animating = false;

        public void show(View view, float anchorX, float anchorY) {
            // Any previous window is removed first, so at most one is shown.
            clear();
            infoView = view;
            this.anchorX = anchorX;
            this.anchorY = anchorY;
            // clear does not reset offsetY, so this stops a plain show from inheriting an earlier
            // showWithOffset value.
            offsetY = 0;
            LayoutParams layoutParams = computeLayoutParams(view, anchorX, anchorY);
            if (layoutParams != null) {
                MapView.this.addView(view, layoutParams);
            }
        }

        public void showWithOffset(View view, float anchorX, float anchorY, int offsetY) {
            clear();
            infoView = view;
            this.anchorX = anchorX;
            this.anchorY = anchorY;
            this.offsetY = offsetY;
            LayoutParams layoutParams = computeLayoutParams(view, anchorX, anchorY);
            if (layoutParams != null) {
                MapView.this.addView(view, layoutParams);
            }
        }

        public void clear() {
            if (infoView == null) {
                return;
            }
            // Cancelling stops pending steps and clears the animating flag before the view leaves
            // the layout.
            if (animator != null) {
                animator.cancel();
            }
            MapView.this.removeView(infoView);
            infoView = null;
            infoWidth = 0;
            infoHeight = 0;
            anchorX = 0.5F;
            anchorY = 0.5F;
        }

        public void onLayoutChanged() {
            if (hasSizeChanged()) {
                updateLayout(false);
            }
        }

        public void updateLayout(boolean animation) {
            if (!isVisible()) {
                return;
            }

            // During a running animation, an animated request restarts it from step 0 toward the
            // current target. A non-animated request keeps the anchor row fixed while the height
            // changes. For example, with anchorY 1.0, top 100, old height 50 and new height 80,
            // the anchor row is 100-0-2+50=148 and the new top is 148-80+2=70.
            if (animating) {
                if (animation) {
                    startAnimation();
                } else {
                    if (animator != null) {
                        // Pending steps are dropped so that no step runs against the old layout
                        // params.
                        animator.pause();
                    }
                    LayoutParams currentLp = (LayoutParams) infoView.getLayoutParams();
                    int currLeft = currentLp.leftMargin;
                    int currTop = (int) (currentLp.topMargin - offsetY - 2 + (infoHeight) * anchorY);

                    measureView(infoView);
                    int newWidth = infoView.getMeasuredWidth();
                    int newHeight = infoView.getMeasuredHeight();
                    int newLeft = currLeft;
                    int newTop = (int) (currTop - newHeight * anchorY) + 2;

                    LayoutParams newParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    newParams.topMargin = newTop + offsetY;
                    newParams.gravity = Gravity.CENTER_HORIZONTAL;
                    updateViewLayout(infoView, newParams);
                    // update takes one step at once toward the current target, and that step
                    // schedules the remaining ones.
                    if (animator != null) {
                        animator.update();
                    }
                }
            } else {
                // When not animating, the window either jumps straight to the computed position or
                // starts a fresh animation.
                if (animation == false) {
                    relayout();
                } else {
                    startAnimation();
                }
            }
        }

        private boolean isVisible() {
            return infoView != null && infoView.getVisibility() == View.VISIBLE;
        }

        private boolean hasSizeChanged() {
            boolean isChanged = false;
            // A window that is absent or not VISIBLE never counts as changed. This check does not
            // update the stored size; only computeLayoutParams does.
            if (!isVisible()) {
                return isChanged;
            }
            measureView(infoView);
            int newWidth = infoView.getMeasuredWidth();
            int newHeight = infoView.getMeasuredHeight();
            isChanged = infoWidth != newWidth || infoHeight != newHeight;
            return isChanged;
        }


        /**
         * Measures the infoView field, which show sets to view beforehand, and stores its size.
         * The top margin is centerY minus height times anchorY, plus 2 pixels and offsetY. For
         * example, center y 400, height 60, anchorY 1.0 and offset 0 give 342. Returns null when
         * the map has no center point, and callers then skip placement.
         */
        private LayoutParams computeLayoutParams(View view, float anchorX, float anchorY) {
            LayoutParams resultParams = null;
            if (view == null) {
                return resultParams;
            }
            measureView(infoView);
            int newWidth = infoView.getMeasuredWidth();
            int newHeight = infoView.getMeasuredHeight();
            infoWidth = newWidth;
            infoHeight = newHeight;

            PointF point = map.getCenterPoint();
            if (point == null) {
                return resultParams;
            }
            float centerX = point.x;
            float centerY = point.y;
            int top = (int) (centerY - newHeight * anchorY) + 2;
            resultParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            resultParams.topMargin = top + offsetY;
            resultParams.gravity = Gravity.CENTER_HORIZONTAL;
            return resultParams;
        }

        private void relayout() {
            LayoutParams lp = computeLayoutParams(infoView, anchorX, anchorY);
            if (lp != null) {
                updateViewLayout(infoView, lp);
            }
        }

        private void startAnimation() {
            if (animator == null) {
                animator = new MoveAnimator();
            }
            animator.start();
        }

        /**
         * UNSPECIFIED specs let the window report its natural size, whatever the map's dimensions.
         */
        private void measureView(View view) {
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(widthMeasureSpec, heightMeasureSpec);
        }

        /**
         * Moves the window toward its target in STEP_COUNT steps spaced DURATION_MS / STEP_COUNT
         * apart, which is 250 / 20 = 12 ms with integer division. Each step recomputes the target,
         * so the window follows the map center if it moves during the animation.
         */
        private class MoveAnimator {
            private int step = 0;
            private static final long DURATION_MS = 250;
            private static final int MSG_STEP = 0;
            private static final int STEP_COUNT = 20;

            /**
             * The no-argument Handler binds to the Looper of the thread that creates the animator,
             * so every step runs on that thread.
             */
            private Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == MSG_STEP) {
                        moveOneStep();
                    }
                }
            };

            public void start() {
                // cancel之前的任务
                step = 0;
                removeStepMessages();
                lockInfoWindow();
                moveOneStep();
            }

            public void cancel() {
                removeStepMessages();
                releaseLock();
            }

            public void update() {
                moveOneStep();
            }

            public void pause() {
                removeStepMessages();
            }

            private void moveOneStep() {
                if (!isVisible()) {
                    return;
                }
                LayoutParams currentLp = (LayoutParams) infoView.getLayoutParams();
                LayoutParams newLp = computeLayoutParams(infoView, anchorX, anchorY);

                animateTo(currentLp, newLp);
            }

            private void removeStepMessages() {
                if (handler.hasMessages(MSG_STEP)) {
                    handler.removeMessages(MSG_STEP);
                }
            }

            private void animateTo(LayoutParams currentLp, LayoutParams newLp) {
                if (currentLp == null || newLp == null) {
                    return;
                }

                int right = newLp.leftMargin;
                int down = newLp.topMargin;
                int currentLeft = currentLp.leftMargin;
                int currentTop = currentLp.topMargin;

                int left = 0;
                int top = 0;
                // The remaining distance is divided by the remaining steps, so each step covers an
                // equal share; for example, 200 pixels left at step 10 gives 20 pixels. max keeps
                // the divisor at least 1 once step reaches STEP_COUNT.
                int stepToGo = Math.max(STEP_COUNT - step, 1); //防止除数为0

                left = (right - currentLeft) / stepToGo;
                top = (down - currentTop) / stepToGo;

                // 创建新的定位信息
                LayoutParams newParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                newParams.topMargin = currentLp.topMargin + top;
                newParams.gravity = Gravity.CENTER_HORIZONTAL;
                updateViewLayout(infoView, newParams);

                step++;
                // After the last step the exact target params are applied, which absorbs the
                // rounding left by integer division, and the animating flag is cleared. Otherwise
                // the next step is scheduled.
                if (step >= STEP_COUNT) {
                    updateViewLayout(infoView, newLp);
                    unlock();
                } else {
                    handler.sendEmptyMessageDelayed(MSG_STEP, DURATION_MS / STEP_COUNT);
                }
            }

            /**
             * Both unlock and releaseLock clear this flag: unlock when an animation completes,
             * releaseLock from cancel.
             */
            private void lockInfoWindow() {
                animating = true;
            }

            private void unlock() {
                animating = false;
            }

            private void releaseLock() {
                animating = false;
            }
        }
    }
}
