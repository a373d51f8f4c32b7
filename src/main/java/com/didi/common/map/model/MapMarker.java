/*
 * Wraps a native marker delegate (MarkerDelegateOptions) and keeps a MarkerOptions mirror of its
 * state. Each setter calls the native marker first and copies the value into the mirror only if
 * that call did not throw. Getters mostly read the mirror, so they return defaults (false, 0 or
 * null) until setOptions has supplied a MarkerOptions. MapNotExistApiException from the native
 * side goes to MapErrorHandler instead of reaching the caller. When the map vendor is GOOGLE and
 * CompatChecker does not ask for the default window, the info window is drawn by a second marker
 * that InfoWindowHelper places above this one. The helper is created by
 * setInfoWindowAdapter(adapter, map) and filled with the adapter's view by getInfoWindow.
 */
package com.didi.common.map.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import com.didi.common.compat.CompatChecker;
import com.didi.common.map.Map;
import com.didi.common.map.MapUtils;
import com.didi.common.map.MapVendor;
import com.didi.common.map.Projection;
import com.didi.common.map.internal.MapElement;
import com.didi.common.map.internal.MapErrorHandler;
import com.didi.common.map.internal.MarkerDelegateOptions;
import com.didi.common.map.internal.OverlayDelegate;
import com.didi.common.map.model.animation.Animation;
import com.didi.common.map.model.animation.AnimationInfo;
import com.didi.common.map.model.throwable.MapNotExistApiException;
import com.didi.sdk.log.Logger;

import java.util.List;

/**
 * 地图标记
 */
public final class MapMarker implements MapElement {
    /**
     * Last settings accepted by the native marker; it starts as a default instance, so getConfig
     * returns non-null until setConfig succeeds with null.
     */
    private MarkerSettings config = new MarkerSettings();
    /**
     * One Size object is reused by every getSize call, so a caller that kept an earlier result
     * sees its fields overwritten.
     */
    Size size = new Size();

    /**
     * Inner (non-static) class; width and height stay 0 until getSize finds an icon bitmap.
     */
    public class Size {
        public int width;
        public int height;
    }

    /**
     * Stored by both adapter setters; getInfoWindow in simulated mode asks it for the view to
     * draw.
     */
    private Map.InfoWindowAdapter infoWindowAdapter;
    private Map.MarkerStateListener markerStateListener;
    /**
     * Set only by setInfoWindowAdapter(adapter, map) when the map and its context are non-null;
     * while it is null, every GOOGLE check is false and the native info window path is used.
     */
    private MapVendor vendor;
    private boolean useDefaultInfoWindow;

    /**
     * Null until setOptions receives a MarkerOptions; before that, setters only reach the native
     * marker and getters return their defaults.
     */
    private MarkerOptions markerOptions;

    /**
     * Every setter forwards here first; if the native call throws MapNotExistApiException, the
     * mirror update after it is skipped, so the mirror keeps the old value.
     */
    private MarkerDelegateOptions nativeMarker;

    /**
     * The native info window starts disabled; setInfoWindowEnabled or an adapter setter turns it
     * on later.
     */
    public MapMarker(MarkerDelegateOptions nativeImpl) {
        this.nativeMarker = nativeImpl;
        try {
            //默认不显示infowindow
            nativeImpl.setInfoWindowEnabled(false);
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handle(e);
        }
    }

    /**
     * 设置marker锚点
     *
     * @param pointF 锚点
     */
    public void setAnchorPoint(PointF pointF) {
        // Only MapNotExistApiException is caught here and in the methods below; any other
        // exception from the native marker reaches the caller.
        try {
            nativeMarker.setAnchorPoint(pointF);
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handle(e);
        }
    }

    /**
     * 获取锚点参数
     *
     * @return 锚点参数位置
     */
    public PointF getAnchor() {
        // Reads the anchor from the native marker, not from the mirror; it returns null when the
        // native API is missing.
        try {
            return nativeMarker.getAnchor();
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handle(e);
        }
        return null;
    }

    /**
     * Forwards only; the offset is not stored in markerOptions, so no getter reports it.
     */
    public void setOffset(PointF offset) {
        try {
            nativeMarker.setOffset(offset);
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handle(e);
        }
    }

    /**
     * 设置marker的标题
     *
     * @param title marker标题
     */
    public void setTitle(String title) {
        try {
            nativeMarker.setTitle(title);
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handle(e);
        }
    }

    /**
     * 返回点击marker时的可视化边框
     *
     * @return marker点击的可视化矩形边框
     */
    public Rect getBound() {
        try {
            return nativeMarker.getBound();
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handle(e);
        }
        return null;
    }

    public Rect getViewBound() {
        try {
            return nativeMarker.getViewBound();
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handle(e);
        }
        return null;
    }

    /**
     * 返回marker在屏幕上的矩形区域
     */
    public Rect getScreenRect() {
        // Same rectangle as getBound.
        return getBound();
    }

    /**
     * 返回marker气泡在屏幕上的矩形区域，没有气泡时为null
     */
    public Rect getInfoWindowScreenRect() {
        try {
            return nativeMarker.getInfoWindowScreenRect();
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handle(e);
        }
        return null;
    }

    public boolean isClickable() {
        // Answers from the mirror, so a marker without options reports not clickable even after
        // setClickable(true).
        return markerOptions == null ? false : markerOptions.isClickable();
    }

    public void setClickable(boolean clickable) {
        try {
            nativeMarker.setClickable(clickable);
            if (markerOptions == null) {
                return;
            }
            markerOptions.setClickable(clickable);
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handle(e);
        }
    }

    /**
     * The simulated info window is moved afterwards because its lift above the marker is scaled by
     * the anchor's vertical value (see offsetPosition).
     */
    public void setAnchor(float x, float y) {
        try {
            nativeMarker.setAnchor(x, y);
            if (markerOptions != null) {
                markerOptions.setAnchor(x, y);
            }

            // Only when a helper marker is on the map; without one, updateMarkerPosition would do
            // nothing anyway.
            if (infoWindowHelper != null && infoWindowHelper.marker != null) {
                infoWindowHelper.updateMarkerPosition(getPosition());
            }
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handle(e);
        }
    }

    public boolean isFlat() {
        return markerOptions == null ? false : markerOptions.isFlat();
    }

    public void setFlat(boolean flat) {
        try {
            nativeMarker.setFlat(flat);
            if (markerOptions == null) {
                return;
            }
            markerOptions.setFlat(flat);
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handle(e);
        }
    }

    public float getRotation() {
        return markerOptions == null ? 0 : markerOptions.getRotation();
    }

    public void setRotation(float rotation) {
        try {
            nativeMarker.setRotation(rotation);
            if (markerOptions != null) {
                markerOptions.setRotation(rotation);
            }
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handle(e);
        }
    }

    /**
     * Null before setOptions, even if setPosition has already moved the native marker.
     */
    public LatLng getPosition() {
        return markerOptions == null ? null : markerOptions.getPosition();
    }

    /** 监听 marker 的更新（位置变化） */
    public void setMarkerStateListener(Map.MarkerStateListener listener) {
        // Holds one listener; a later call replaces it and null stops the callbacks.
        markerStateListener = listener;
    }

    public void setPosition(LatLng loc) {
        try {
            nativeMarker.setPosition(loc);
            if (markerOptions != null) {
                markerOptions.setPosition(loc);
            }
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handle(e);
        }
        // This step and the listener call sit outside the try, so they still run when the native
        // call failed. The listener fires on every call, including one that repeats the current
        // position.
        if (infoWindowHelper != null) {
            infoWindowHelper.updateMarkerPosition(loc);
        }
        if (markerStateListener != null) {
            markerStateListener.onMarkerUpdated(this);
        }
    }

    /**
     * Switches the mirror to bounds mode (useBounds true) and stores the bounds and icon; no
     * method shown here sets useBounds back to false.
     */
    public void setIconBounds(LatLngBounds2 bounds, BitmapDescriptor icon) {
        try {
            nativeMarker.setIconBounds(bounds, icon);
            if (markerOptions != null) {
                markerOptions.setUseBounds(true);
                markerOptions.setBounds(bounds);
                markerOptions.setIcon(icon);
            }
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handle(e);
        }
    }

    public String getSnippet() {
        return markerOptions == null ? null : markerOptions.getSnippet();
    }

    public void setSnippet(String snippet) {
        try {
            nativeMarker.setSnippet(snippet);
            if (markerOptions != null) {
                markerOptions.setSnippet(snippet);
            }
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handle(e);
        }
    }

    public String getTag() {
        return markerOptions == null ? null : markerOptions.getTag();
    }

    public void setTag(String tag) {
        try {
            nativeMarker.setTag(tag);
            if (markerOptions != null) {
                markerOptions.setTag(tag);
            }
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handle(e);
        }
    }

    public void setIndoor(boolean isIndoor) {
        try {
            nativeMarker.setIndoor(isIndoor);
            if (markerOptions != null) {
                // Indoor is kept in the extra options rather than in MarkerOptions itself.
                markerOptions.getExtraOptions().setIndoor(isIndoor);
            }
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handle(e);
        }
    }

    /**
     * In simulated mode (vendor GOOGLE, default window not forced), this asks the adapter for TOP
     * views, draws the first non-null view as the helper marker's icon and returns null. Both the
     * helper and the adapter must exist, so setInfoWindowAdapter(adapter, map) has to run first.
     * In every other case the native info window object is returned.
     */
    public MapConstants getInfoWindow() {
        try {
            if (vendor != null && vendor == MapVendor.GOOGLE && (!useDefaultInfoWindow)) {
                if (infoWindowHelper == null || infoWindowAdapter == null) {
                    return null;
                }
                View[] views = infoWindowAdapter.getInfoWindow(this, Map.InfoWindowAdapter.Position.TOP);
                if (views != null && views.length > 0 && views[0] != null) {
                    infoWindowHelper.setView(views[0]);
                }
                return null;

            }
            return nativeMarker.getInfoWindow();
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handle(e);
        }
        return null;
    }

    /**
     * Behaves like getInfoWindow(); pos is passed on only in the native branch.
     */
    public MapConstants getInfoWindow(Map.InfoWindowAdapter.Position pos) {
        try {
            if (vendor != null && vendor == MapVendor.GOOGLE && (!useDefaultInfoWindow)) {
                if (infoWindowHelper == null || infoWindowAdapter == null) {
                    return null;
                }
                View[] views = infoWindowAdapter.getInfoWindow(this, Map.InfoWindowAdapter.Position.TOP);
                if (views != null && views.length > 0 && views[0] != null) {
                    infoWindowHelper.setView(views[0]);
                }
                return null;

            }
            return nativeMarker.getInfoWindow(pos);
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handle(e);
        }
        return null;
    }

    public void showInfoWindow() {
        try {
            if (vendor != null && vendor == MapVendor.GOOGLE && (!useDefaultInfoWindow)) {
                if (infoWindowHelper != null) {
                    infoWindowHelper.remove();
                }
                return;
            }
            nativeMarker.showInfoWindow();
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handle(e);
        }
    }

    public void hideInfoWindow() {
        try {
            nativeMarker.hideInfoWindow();
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handle(e);
        }
    }

    /**
     * In simulated mode the answer is the helper's shown flag, which setView with a non-null view
     * sets and remove or setView(null) clears; without a helper it is false.
     */
    public boolean isInfoWindowShown() {
        try {
            if (vendor != null && vendor == MapVendor.GOOGLE && (!useDefaultInfoWindow)) {
                if (infoWindowHelper != null) {
                    return infoWindowHelper.isShowing();
                } else {
                    return false;
                }
            }
            return nativeMarker.isInfoWindowShown();
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handle(e);
        }
        return false;
    }

    public BitmapDescriptor getIcon() {
        return markerOptions == null ? null : markerOptions.getIcon();
    }

    public void setIcon(Context context, BitmapDescriptor newIcon) {
        try {
            nativeMarker.setIcon(context, newIcon);
            if (markerOptions != null) {
                markerOptions.setIcon(newIcon);
            }
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handle(e);
        }
    }

    /**
     * Takes the size from the icon bitmap; for example, a 48×64 bitmap gives width 48 and height
     * 64. Without an icon or bitmap, the previous values are returned (0×0 at first).
     */
    public Size getSize() {
        BitmapDescriptor bdr = getIcon();
        if (bdr != null) {
            Bitmap bmp = bdr.getBitmap();
            if (bmp != null) {
                size.width = bmp.getWidth();
                size.height = bmp.getHeight();
            }
        }
        return size;
    }

    public void setInfoWindowEnabled(boolean enabled) {
        try {
            nativeMarker.setInfoWindowEnabled(enabled);
            if (markerOptions == null) {
                return;
            }
            markerOptions.setInfoWindowEnabled(enabled);
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handle(e);
        }
    }

    public boolean isInfoWindowEnabled() {
        // Reads the mirror, so it is false without options even though the constructor already
        // changed the native flag.
        return markerOptions == null ? false : markerOptions.isInfoWindowEnabled();
    }

    public void setClipEnabled(boolean clip) {
        try {
            nativeMarker.setClipEnabled(clip);
            if (markerOptions == null) {
                return;
            }
            markerOptions.setClipEnabled(clip);
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handle(e);
        }
    }

    public boolean isClipEnabled() {
        return markerOptions == null ? false : markerOptions.isClipEnabled();
    }

    /**
     * The native marker is given this wrapper so it can look up the listener registered for it.
     */
    public Map.MarkerClickListener getMarkerClickListener() {
        try {
            return nativeMarker.getMarkerClickListener(this);
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handle(e);
        }
        return null;
    }

    public void setMarkerClickListener(Map.MarkerClickListener listener) {
        try {
            nativeMarker.setMarkerClickListener(listener, this);
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handle(e);
        }
    }

    public Map.MarkerDragListener getMarkerDragListener() {
        try {
            return nativeMarker.getMarkerDragListener(this);
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handle(e);
        }
        return null;
    }

    public void setMarkerDragListener(Map.MarkerDragListener listener) {
        try {
            nativeMarker.setMarkerDragListener(listener, this);
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handle(e);
        }
    }

    /**
     * @deprecated 请使用 {@link #setInfoWindowAdapter(Map.InfoWindowAdapter, Map)}
     */
    @Deprecated
    public void setInfoWindowAdapter(Map.InfoWindowAdapter adapter) {
        // Enables the native info window exactly when adapter is non-null and hands the adapter to
        // the native marker. It never sets vendor, so the simulated window cannot be chosen
        // through this method.
        this.infoWindowAdapter = adapter;
        try {
            boolean hasAdapter = adapter != null;
            nativeMarker.setInfoWindowEnabled(hasAdapter);
            nativeMarker.setInfoWindowAdapter(adapter, this);
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handle(e);
        }
    }

    public void setInfoWindowAdapter(Map.InfoWindowAdapter adapter, Map map) {

        // The adapter is stored even when the method then returns early; in that case the native
        // marker is not told about it.
        this.infoWindowAdapter = adapter;
        if (map == null || map.getContext() == null) {
            return;
        }

        // Both values are recomputed on each call, so switching maps or settings changes which
        // info-window path the other methods take.
        useDefaultInfoWindow = CompatChecker.useDefaultInfoWindow(map.getContext());
        vendor = map.getMapVendor();

        // Google 地图下用一个单独的 Marker 模拟 infoWindow
        if (vendor != null && vendor == MapVendor.GOOGLE && (!useDefaultInfoWindow)) {
            // In simulated mode the adapter is not handed to the native marker. The helper is only
            // created or reused here and draws nothing until getInfoWindow calls setView.
            getOrCreateInfoWindow(map, map.getContext());

        } else {
            try {
                boolean hasAdapter = adapter != null;
                nativeMarker.setInfoWindowEnabled(hasAdapter);
                nativeMarker.setInfoWindowAdapter(adapter, this);
            } catch (MapNotExistApiException e) {
                MapErrorHandler.handle(e);
            }
        }
    }

    public Map.InfoWindowAdapter getInfoWindowAdapter() {
        return infoWindowAdapter;
    }

    public void setAnimationProvider(Map.AnimationProvider provider) {
        try {
            nativeMarker.setAnimationProvider(provider, this);
        } catch (MapNotExistApiException e) {
            // Errors here go to handleQuietly rather than handle, as in setInfoWindowClickListener
            // below.
            MapErrorHandler.handleQuietly(e);
        }
    }

    public void setInfoWindowClickListener(Map.InfoWindowClickListener listener) {
        try {
            nativeMarker.setInfoWindowClickListener(listener, this);
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handleQuietly(e);
        }
    }

    public boolean isGone() {
        return markerOptions == null ? false : markerOptions.isGone();
    }

    public void setGone(boolean isGone) {
        try {
            nativeMarker.setGone(isGone);
            if (markerOptions == null) {
                return;
            }
            markerOptions.setGone(isGone);
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handle(e);
        }
    }

    public int getCollisionPriority() {
        return markerOptions == null ? 0 : markerOptions.getCollisionPriority();
    }

    public void setCollisionPriority(int collisionPriority) {
        try {
            nativeMarker.setCollisionPriority(collisionPriority);
            if (markerOptions == null) {
                return;
            }
            markerOptions.setCollisionPriority(collisionPriority);
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handle(e);
        }
    }

    public int getOrder() {
        return markerOptions == null ? 0 : markerOptions.getOrder();
    }

    public void setOrder(int order) {
        try {
            nativeMarker.setOrder(order);
            if (markerOptions == null) {
                return;
            }
            markerOptions.setOrder(order);
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handle(e);
        }
    }

    public void setIconSize(int width, int height) {
        try {
            nativeMarker.setIconSize(width, height);
            if (markerOptions == null) {
                return;
            }
            markerOptions.setIconSize(width, height);
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handle(e);
        }
    }

    public float getAlpha() {
        // Without options this reports 0, not the value the native marker may be drawing with.
        return markerOptions == null ? 0 : markerOptions.getAlpha();
    }

    public void setAlpha(float alpha) {
        try {
            nativeMarker.setAlpha(alpha);
            if (markerOptions == null) {
                return;
            }
            markerOptions.setAlpha(alpha);
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handle(e);
        }
    }

    public boolean isAnimEnabled() {
        if (markerOptions == null) {
            return false;
        }
        // The animation flag lives in the extra options.
        return markerOptions.getExtraOptions().isAnimEnabled();
    }

    public void setAnimEnabled(boolean animEnabled) {
        try {
            nativeMarker.setAnimEnabled(animEnabled);
            if (markerOptions == null) {
                return;
            }
            markerOptions.getExtraOptions().setAnimEnabled(animEnabled);
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handle(e);
        }
    }

    public void startAnimation(AnimationInfo anim) {
        try {
            nativeMarker.startAnimation(anim);
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handle(e);
        }
    }

    public void startAnimation(Animation anim) {
        try {
            nativeMarker.startAnimation(anim);
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handle(e);
        }
    }


    public void setConfig(MarkerSettings config) {
        try {
            nativeMarker.setConfig(config);
            // The field changes only after the native marker accepts the settings; on
            // MapNotExistApiException the previous settings stay.
            this.config = config;
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handle(e);
        }
    }

    public MarkerSettings getConfig() {
        return this.config;
    }

    /**
     * Kept in the options only: the native marker has no flag of its own.
     */
    public void setExtraFlag(int extraFlag) {
        // Without options the flag is dropped, because nothing else stores it.
        if (markerOptions != null) {
            markerOptions.getExtraOptions().setExtraFlag(extraFlag);
        }
    }

    public void setZIndex(int zIndex) {
        try {
            nativeMarker.setZIndex(zIndex);
            if (markerOptions == null) {
                return;
            }
            markerOptions.setZIndex(zIndex);
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handle(e);
        }
    }

    public int getIndex() {
        // Returns -1 when there is no native marker; this call is not wrapped, so
        // MapNotExistApiException propagates from here.
        return nativeMarker == null ? -1 : nativeMarker.getIndex();
    }

    public OverlayDelegate getOptions() {
        // Returns the same object as getDelegate, which is null before setOptions.
        return getDelegate();
    }

    public void setOptions(OverlayDelegate delegate) {

        // Anything other than a MarkerOptions, null included, is ignored without an error.
        if (!(delegate instanceof MarkerOptions)) {
            return;
        }
        try {
            nativeMarker.setOptions((MarkerOptions) delegate);
            // The mirror becomes the caller's own object, so later setters on this marker modify
            // it in place.
            markerOptions = (MarkerOptions) delegate;

            // After new options arrive, the helper marker is re-lifted from the new position.
            if (infoWindowHelper != null && markerOptions.getPosition() != null) {
                infoWindowHelper.updateMarkerPosition(markerOptions.getPosition());
            }
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handle(e);
        }
    }

    public MarkerOptions getDelegate() {
        return markerOptions;
    }

    @Override
    public String getId() {
        try {
            return nativeMarker.getId();
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handle(e);
        }
        return null;
    }

    public void setLevel(int level) {
        try {
            nativeMarker.setLevel(level);
            if (markerOptions == null) {
                return;
            }
            markerOptions.setLevel(level);
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handle(e);
        }
    }

    public int getLevel() {
        return markerOptions == null ? 0 : markerOptions.getLevel();
    }

    @Override
    public void setVisible(boolean visible) {
        try {
            nativeMarker.setVisible(visible);
            // The helper marker is hidden or shown along with this one, so the simulated window
            // does not stay visible on its own.
            if (markerOptions != null) {
                markerOptions.setVisible(visible);
            }
            if (infoWindowHelper != null && infoWindowHelper.marker != null) {
                infoWindowHelper.marker.setVisible(visible);
            }
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handle(e);
        }
    }

    @Override
    public boolean isVisible() {
        return markerOptions == null ? false : markerOptions.isVisible();
    }

    public boolean isEnabled() {
        return markerOptions == null ? false : markerOptions.isEnabled();
    }

    @Override
    public boolean equals(Object o) {
        // Type is checked before identity. Two markers are equal when both have the same non-null
        // id; a marker whose id is null is equal only to itself.
        if (!(o instanceof MapMarker)) {
            return false;
        }

        if (this == o) {
            return true;
        }

        String id = getId();
        if (id == null) {
            return false;
        }

        return id.equals(((MapMarker) o).getId());
    }

    @Override
    public int hashCode() {
        // Uses 0 for a null id, which matches equals: such markers are equal only to themselves.
        String id = getId();
        if (id == null) {
            return 0;
        }
        return id.hashCode();
    }

    @Override
    public String toString() {
        return "Marker [position[" + getPosition() + "]] ,"  +"id = " + getId();
    }

    /**
     * 获取Marker所占用的屏蔽点
     */
    public List<LatLng> getBoundPoints() {
        try {
            return nativeMarker.getBoundPoints();
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handle(e);
        }
        return null;
    }

    public Object getElement() {
        // Not wrapped; exceptions from the native marker reach the caller.
        return nativeMarker.getElement();
    }

    public void setOffset(float x , float y) {

        // Unlike setOffset(PointF), this overload has no try block, so MapNotExistApiException
        // propagates, and the offset is not stored in the mirror.
        nativeMarker.setOffset(x, y);
    }

//****************************************************************************************************
// infoWindow mode

    public InfoWindowHelper getOrCreateInfoWindow(Map mapDelegate, Context mContext) {

        // Returns null without creating anything when either argument is null. Once a helper
        // exists, later calls ignore their arguments and return it.
        if (mapDelegate == null || mContext == null) {
            Logger.d("map params map or context is null");
            return null;
        }
        if (infoWindowHelper == null) {
            infoWindowHelper = new InfoWindowHelper(mapDelegate, mContext);
        }
        return infoWindowHelper;
    }

    public InfoWindowHelper getInfoWindowHelper() {
        // Null until getOrCreateInfoWindow has succeeded, and again after releaseInfoWindow.
        return infoWindowHelper;
    }

    /**
     * 内部封装了模拟infoWindow类
     */

    private InfoWindowHelper infoWindowHelper;

    public void releaseInfoWindow() {
        if (infoWindowHelper != null) {
            // Destroying before clearing the field removes the helper marker and its camera
            // listener, so the next getOrCreateInfoWindow starts from a fresh helper.
            infoWindowHelper.destroy();
            infoWindowHelper = null;
        }
    }

    /**
     * Draws the info window as a separate marker: setView captures the adapter view into a bitmap
     * and adds it at level 300, anchored at bottom centre. That marker is kept a fixed number of
     * screen pixels above the outer marker and is re-placed on every camera change.
     */
    public class InfoWindowHelper {
        /**
         * The helper marker itself; null until setView first adds it and again after remove. The
         * outer class reads it in setAnchor and setVisible.
         */
        MapMarker marker;
        private final Map map;
        private final Context context;
        private Projection projection;
        /**
         * Filled from the outer marker's icon bitmap height in pixels; offsetPosition uses it as
         * the lift.
         */
        private int infoWindowHeight;
        public static final String TAG = "infoWindow_tag";
        private Map.InfoWindowClickListener clickListener;
        private boolean shown;
        Map.CameraChangeListener cameraListener = new Map.CameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition2 newPos) {
                // The lift is in pixels, so its LatLng equivalent changes with zoom and tilt; the
                // position is recomputed from the outer marker on each camera move.
                updateMarkerPosition(getOuterMarker());
            }
        };
        /**
         * Keeps the listener from being registered twice; remove and destroy clear it.
         */
        private boolean cameraListenerAdded = false;

        public InfoWindowHelper(Map map, Context context) {
            this.map = map;
            // Keeps the application context; projection is fetched once here and fetched again in
            // offsetPosition if destroy has cleared it.
            this.context = context.getApplicationContext();
            projection = this.map.getProjection2();
        }

        /**
         * infoWindow更新实现方式 通过临时覆变mark
         *
         * @param v InfoWindow 的view
         */
        public void setView(View v) {
            if (v != null) {
                // Read before positioning because getMarkerPosition uses this height for the lift.
                infoWindowHeight = getIcon().getBitmap().getHeight();
                if (marker == null) {
                    MarkerOptions options = new MarkerOptions();
                    LatLng latLng = getMarkerPosition(MapMarker.this);
                    options.setPosition(latLng);
                    options.setAnchor(0.5f, 1f); //在底部中心位置
                    options.setLevel(300);
                    options.setIcon(BitmapDescriptorFactory.fromBitmap(MapUtils.captureView(v)));
                    // The tag is the outer id plus TAG, e.g. id "m1" gives "m1infoWindow_tag".
                    marker = map.addMarkerWithTag(MapMarker.this.getId() + TAG, options);
                } else {
                    // When the outer id is null or empty, a new helper marker is added instead of
                    // reusing the existing one.
                    if (TextUtils.isEmpty(MapMarker.this.getId())) {
                        Logger.w("map qh map InfoWindow class obj is not null ,but mInfoWindowMarker is removed");
                        MarkerOptions options = new MarkerOptions();
                        LatLng latLng = getMarkerPosition(MapMarker.this);
                        options.setPosition(latLng);
                        options.setAnchor(0.5f, 1f); //在底部中心位置
                        options.setLevel(300);
                        options.setIcon(BitmapDescriptorFactory.fromBitmap(MapUtils.captureView(v)));
                        marker = map.addMarkerWithTag(MapMarker.this.getId() + TAG, options);
                    } else {
                        // Otherwise the existing helper marker is moved and given a freshly
                        // captured bitmap of the view.
                        marker.setPosition(getMarkerPosition(MapMarker.this));
                        marker.setIcon(context, BitmapDescriptorFactory.fromBitmap(MapUtils.captureView(v)));
                    }
                }
                infoWindowHeight = getIcon().getBitmap().getHeight();
                // The listener is added only on the first show; shown becomes true. A null view
                // only clears shown and leaves any helper marker on the map.
                addCameraListener();
                shown = true;
            } else {
                shown = false;
            }
        }

        private LatLng getMarkerPosition(MapMarker marker) {
            // Starts from the given marker's mirrored position, then lifts it by the pixel offset.
            LatLng latLng = marker.getPosition();
            return offsetPosition(latLng);
        }

        /**
         * Example: icon 80 px tall with anchor y 1 (bottom) gives a lift of 80 px, so the window
         * sits on the icon's top edge. With anchor y 0.5 the lift is 40 px.
         */
        private LatLng offsetPosition(LatLng latLng) {
            if (projection == null) {
                Logger.d("map qh log2 mProjection = null");
                projection = map.getProjection2();
            }

            PointF newPos = projection.toScreenLocation(latLng);
            // Screen y grows downward, so subtracting moves the point up before it is converted
            // back to a LatLng.
            newPos.y -= infoWindowHeight * markerOptions.getAnchorV();
            return projection.fromScreenLocation(newPos);
        }

        private void updateMarkerPosition(MapMarker marker) {
            // Does nothing while there is no helper marker. The camera listener uses this
            // overload; setPosition, setAnchor and setOptions use the LatLng one.
            if (this.marker != null) {
                LatLng latLng = getMarkerPosition(marker);
                this.marker.setPosition(latLng);
            }
        }

        private void updateMarkerPosition(LatLng latLng) {
            if (this.marker != null) {
                latLng = offsetPosition(latLng);
                this.marker.setPosition(latLng);
            }
        }

        public void remove() {
            // Unregisters the camera listener, takes the helper marker off the map and clears
            // shown; repeated calls change nothing further.
            removeCameraListener();
            if (marker != null) {
                Logger.d("Map qh map marker infoWindow is remove and makerId = " + MapMarker.this.getId()
                        + " ," + "position =  " + MapMarker.this.getPosition());
                map.removeElement(marker);
                marker = null;
            }
            shown = false;
        }

        public MapMarker getMarker() {
            return marker;
        }

        public boolean isShowing() {
            return shown;
        }

        private void addCameraListener() {
            if (!cameraListenerAdded) {
                map.addCameraChangeListener(cameraListener);
                cameraListenerAdded = true;
            }
        }

        private void removeCameraListener() {
            if (cameraListenerAdded) {
                map.removeCameraChangeListener(cameraListener);
                cameraListenerAdded = false;
            }
        }


        public void setInfoWindowClickListener(Map.InfoWindowClickListener l) {
            // The listener is stored, but it is applied only to a helper marker that exists at the
            // time of the call. A click reports the outer marker and returns false.
            clickListener = l;
            if (marker != null) {
                if (l == null) {

                    marker.setMarkerClickListener((Map.MarkerClickListener) null);
                } else {
                    marker.setMarkerClickListener(new Map.MarkerClickListener() {
                        @Override
                        public boolean onMarkerClick(MapMarker marker) {
                            clickListener.onInfoWindowClick(MapMarker.this);
                            return false;
                        }
                    });
                }
            }
        }

        public void destroy() {
            // remove already unregisters the listener, so the second call does nothing. Clearing
            // projection makes offsetPosition fetch it again if the helper is reused.
            remove();
            removeCameraListener();
            projection = null;
        }

        final MapMarker getOuterMarker() {
            // Lets the anonymous camera listener reach the outer marker.
            return MapMarker.this;
        }
    }

    /** 底图上的 marker 实现，marker 已移除时为 null。 */
    public MarkerDelegateOptions getNativeMarker() {
        return nativeMarker;
    }

    /** 是否设置了 infoWindow（setInfoWindowAdapter）。 */
    public boolean hasInfoWindow() {
        return infoWindowAdapter != null;
    }
}
