// Part of the stand-in for the DiDi map SDK's renderer: the marker keeps its options and chosen
// bitmap; nothing is laid out, so the first candidate bitmap is the one in use.
package com.didi.map.outer.model;

import android.content.Context;
import android.graphics.Rect;

import com.didi.map.outer.map.DMarker;
import com.didi.map.outer.map.DidiMap;

import java.util.ArrayList;
import java.util.List;

/**
 * 避让组中的一个 Marker（如路线气泡），在候选图标间选一个不与他者重叠的位置。
 */
public class CollisionMarker extends Overlay implements DMarker {

    private CollisionMarkerOption options;
    private LatLng position;
    private final List<AnchorBitmapDescriptor> anchorBitmaps = new ArrayList<>();
    private int collisionType;
    private int priority;
    private boolean infoWindowEnable;
    private boolean infoWindowShown;
    private DidiMap.OnCollisionMarkerClickListener clickListener;
    private DidiMap.CollisionInfoWindowAdapter infoWindowAdapter;

    public CollisionMarker(CollisionMarkerOption options) {
        super("collision_");
        setCollisionOption(options);
    }

    public void setCollisionOption(CollisionMarkerOption options) {
        if (options == null) {
            return;
        }
        this.options = options;
        this.position = options.getPosition();
        setAnchorBitmap(options.getAnchorBitmaps());
        this.collisionType = options.getType();
        this.priority = options.getPriority();
        setZIndex(options.getZIndex());
        setClickable(options.isClickable());
    }

    public CollisionMarkerOption getOptions() {
        return options;
    }

    @Override
    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void setAnchorBitmap(List<AnchorBitmapDescriptor> bitmaps) {
        if (bitmaps == anchorBitmaps) {
            return;
        }
        anchorBitmaps.clear();
        if (bitmaps != null) {
            anchorBitmaps.addAll(bitmaps);
        }
    }

    public void setCollisionType(int type) {
        this.collisionType = type;
    }

    public int getCollisionType() {
        return collisionType;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }

    public int getWidth(Context context) {
        AnchorBitmapDescriptor bitmap = anchorBitmaps.isEmpty() ? null : anchorBitmaps.get(0);
        return bitmap == null || bitmap.getBitmap() == null ? 0 : bitmap.getBitmap().getWidth();
    }

    public int getHeight(Context context) {
        AnchorBitmapDescriptor bitmap = anchorBitmaps.isEmpty() ? null : anchorBitmaps.get(0);
        return bitmap == null || bitmap.getBitmap() == null ? 0 : bitmap.getBitmap().getHeight();
    }

    /**
     * 渲染器的替身不计算屏幕位置，返回空矩形。
     */
    public Rect getScreenRect() {
        return new Rect();
    }

    public void setOnClickListener(DidiMap.OnCollisionMarkerClickListener listener) {
        this.clickListener = listener;
    }

    public boolean performClick() {
        return clickListener != null && isClickable() && clickListener.onCollisionMarkerClick(this);
    }

    public void setInfoWindowAdapter(DidiMap.CollisionInfoWindowAdapter adapter) {
        this.infoWindowAdapter = adapter;
    }

    public void setInfoWindowEnable(boolean enable) {
        this.infoWindowEnable = enable;
        if (!enable) {
            infoWindowShown = false;
        }
    }

    public void showInfoWindow() {
        if (infoWindowEnable && infoWindowAdapter != null) {
            infoWindowShown = infoWindowAdapter.getInfoWindow(this) != null || infoWindowAdapter.getInfoContents(this) != null;
        }
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }
}
