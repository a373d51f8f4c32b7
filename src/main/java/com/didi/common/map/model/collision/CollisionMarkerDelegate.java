/*
 * Full set of per-marker operations a map provider implements; CollisionMarker uses only id,
 * visibility, size, screen rect, position, removal, option replacement and the click listener.
 */
package com.didi.common.map.model.collision;

import android.content.Context;
import android.graphics.Rect;

import com.didi.common.map.model.LatLng;

import java.util.List;

/**
 * 地图服务商对避让 Marker 的实现，由 CollisionMarker 包装。
 */
public interface CollisionMarkerDelegate {

    List<LatLng> getPoints();

    void removeMarker();

    boolean isVisible();

    void setVisible(boolean visible);

    int getHeight(Context context);

    int getWidth(Context context);

    Rect getScreenRect();

    void setPosition(LatLng position);

    LatLng getPosition();

    boolean isClickable();

    Object getNativeMarker();

    /**
     * CollisionMarker calls this at most once per marker, passing a forwarder to its current
     * CollisionListener.
     */
    void setClickListener(CollisionMarker.ClickListener listener);

    void setCollisionOption(CollisionOption option);

    String getId();

    int getType();

    void setCollisionType(int type);

    int getPriority();

    void setPriority(int priority);

    float getAlpha();

    void setAlpha(float alpha);

    void setAnchorBitmap(List<AnchorBitmap> bitmaps);

    void setZIndex(int zIndex);

    int getZIndex();

    void setInfoWindowAdapter(CollisionMarker.InfoWindowAdapter adapter, CollisionMarker collisionMarker);

    void showInfoWindow();

    void hideInfoWindow();

    void setInfoWindowEnabled(boolean enabled);

    CollisionMarker.InfoWindowAdapter getInfoWindowAdapter();
}
