/*
 * Provider-side switches for map controls and gestures: compass, my-location button, zoom
 * controls, scale control, toolbar, indoor picker, logo placement, and the scroll, tilt, zoom and
 * rotate gestures. Compass, my-location button, zoom controls, and the scroll, tilt and zoom
 * gestures can be read back through an is-getter; rotate, all-gestures, the indoor picker, scale
 * controls and the toolbar have no getter. The margin and logo-layout setters at the end, and
 * isZoomGesturesEnabled, declare no MapNotExistApiException.
 */
package com.didi.common.map.internal;

import android.widget.RelativeLayout;

import com.didi.common.map.model.throwable.MapNotExistApiException;

/**
 * 地图服务商的控件与手势开关，由 UiSettings 包装。
 */
public interface UiSettingsDelegate {

    void setInitFlag(boolean initFlag) throws MapNotExistApiException;

    void setCompassEnabled(boolean enabled) throws MapNotExistApiException;

    boolean isCompassEnabled() throws MapNotExistApiException;

    /**
     * Sets two logo margins in pixels with one call, while the per-side setters at the end set one
     * margin at a time.
     */
    void setLogoMargins(int widthPixel, int heightPixel) throws MapNotExistApiException;

    void setMyLocationButtonEnabled(boolean enabled) throws MapNotExistApiException;

    boolean isMyLocationButtonEnabled() throws MapNotExistApiException;

    void setLogoScaleShowMode(int mode) throws MapNotExistApiException;

    /**
     * Takes a gravity plus left, top, right and bottom values; setZoomControlMargins uses the same
     * parameter shape.
     */
    void setScaleControlMargins(int gravity, int left, int top, int right, int bottom) throws MapNotExistApiException;

    void setLogoGravity(int gravity) throws MapNotExistApiException;

    void setZoomControlMargins(int gravity, int left, int top, int right, int bottom) throws MapNotExistApiException;

    void setZoomControlsEnabled(boolean enabled) throws MapNotExistApiException;

    boolean isZoomControlsEnabled() throws MapNotExistApiException;

    void setScrollGesturesEnabled(boolean enabled) throws MapNotExistApiException;

    boolean isScrollGesturesEnabled() throws MapNotExistApiException;

    void setTiltGesturesEnabled(boolean enabled) throws MapNotExistApiException;

    boolean isTiltGesturesEnabled() throws MapNotExistApiException;

    void setZoomGesturesEnabled(boolean enabled) throws MapNotExistApiException;

    /**
     * Unlike the other getters, this one declares no MapNotExistApiException.
     */
    boolean isZoomGesturesEnabled();

    void setRotateGesturesEnabled(boolean enabled) throws MapNotExistApiException;

    /**
     * One switch over all gestures, alongside the setters for each single gesture.
     */
    void setAllGesturesEnabled(boolean enabled) throws MapNotExistApiException;

    void setIndoorLevelPickerEnabled(boolean enabled) throws MapNotExistApiException;

    void setScaleControlsEnabled(boolean enabled) throws MapNotExistApiException;

    void setMapToolbarEnabled(boolean enabled) throws MapNotExistApiException;

    /**
     * Takes RelativeLayout.LayoutParams directly, so the logo's whole layout is replaced rather
     * than a single margin.
     */
    void setLogoLayoutParams(RelativeLayout.LayoutParams params);

    void setLogoBottomMargin(int margin);

    void setLogoTopMargin(int margin);

    void setLogoRightMargin(int margin);

    void setLogoLeftMargin(int margin);

    void setMapToolbarMargin(int margin);

    void setIndoorPickerMargin(int margin);
}
