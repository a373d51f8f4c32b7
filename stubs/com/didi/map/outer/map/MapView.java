// Stand-in for the DiDi map SDK's map view (its renderer is not here): a plain view holding one
// DidiMap that keeps the map's state; nothing is drawn but the view's background.
package com.didi.map.outer.map;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 显示一张地图的视图。
 */
public class MapView extends FrameLayout {

    private final DidiMap map;
    private boolean onTop;
    private boolean destroyed;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xEE, 0xEB, 0xE4));
        map = new DidiMap(this);
    }

    public DidiMap getMap() {
        return map;
    }

    /**
     * 地图随视图一起创建，所以立即回调；销毁后不再回调。
     */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (callback != null && !destroyed) {
            callback.onMapReady(map);
        }
    }

    public void setOnTop(boolean onTop) {
        this.onTop = onTop;
    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        destroyed = true;
        map.clear();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        map.onSurfaceChanged();
    }
}
