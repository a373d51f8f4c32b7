/*
 * Wraps a UiSettingsDelegate that switches and positions map controls and gestures. Every setter
 * skips the delegate call when the delegate is null. Most calls catch MapNotExistApiException and
 * pass it to MapErrorHandler.handleUiSettingsException. The margin, logo-layout and
 * isZoomGesturesEnabled methods at the end call the delegate without that catch. Getters return
 * false without a delegate but give different values after a caught exception. Construction clears
 * the delegate's init flag.
 */
package com.didi.common.map;

import android.util.Log;
import android.widget.RelativeLayout;

import com.didi.common.map.internal.MapErrorHandler;
import com.didi.common.map.internal.UiSettingsDelegate;
import com.didi.common.map.model.throwable.MapNotExistApiException;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 地图UI控件开关
 */
public final class UiSettings {

    /**
     * The values accepted by setLogoScaleShowMode, 1 through 5. Its doc describes them as the
     * desired number of scale-bar ticks.
     */
    public static final int LOGO_SCALE_SHOW_MODE_ONE = 1;
    public static final int LOGO_SCALE_SHOW_MODE_TWO = 2;
    public static final int LOGO_SCALE_SHOW_MODE_THREE = 3;
    public static final int LOGO_SCALE_SHOW_MODE_FOUR = 4;
    public static final int LOGO_SCALE_SHOW_MODE_FIVE = 5;

    /**
     * Source-only retention: the annotation marks mode parameters for readers and tools but is
     * gone at runtime. Nothing restricts the int to 1–5.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LOGO_SCALE_SHOW_MODE {
    }

    /**
     * May be null. Every method checks it first, so with null the setters do nothing beyond
     * logging and the getters return false.
     */
    private UiSettingsDelegate delegate;

    public UiSettings(UiSettingsDelegate delegate) {
        this.delegate = delegate;
        if (delegate == null) {
            return;
        }

        try {
            // Runs once at construction, before any setter can be called on this wrapper.
            delegate.setInitFlag(false);
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handleUiSettingsException(e);
        }
    }

    /**
     * 设置共享指南针。
     *
     * @param enable true显示共享指南针；false不显示共享指南针。
     */
    public void setCompassEnabled(boolean enable) {
        // Each guarded setter follows the same steps: return when there is no delegate, forward,
        // and route MapNotExistApiException to the handler instead of the caller.
        if (delegate == null) {
            return;
        }
        try {
            delegate.setCompassEnabled(enable);
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handleUiSettingsException(e);
        }

    }

    /**
     * 设置共享logo右、底偏移
     */
    public void setLogoMargins(int widthPixel, int heightPixel) {
        if (delegate == null) {
            return;
        }
        try {
            // Pixel offsets, right and then bottom per the doc, are forwarded unchanged.
            delegate.setLogoMargins(widthPixel, heightPixel);
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handleUiSettingsException(e);
        }

    }

    /**
     * 设置共享回到我的位置开关
     *
     * @param enable true为显示，false为不显示。
     */
    public void setMyLocationButtonEnabled(boolean enable) {
        if (delegate == null) {
            return;
        }
        try {
            // Only toggles the button; no location permission or state is checked here.
            delegate.setMyLocationButtonEnabled(enable);
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handleUiSettingsException(e);
        }
    }

    /**
     * 设置共享比例尺显示开关
     *
     * @param mode 此参数需要传如 期望的刻度尺条数，有以下五个常量 LOGO_SCALE_SHOW_MODE_ONE ~ LOGO_SCALE_SHOW_MODE_FIVE
     */
    public void setLogoScaleShowMode(@LOGO_SCALE_SHOW_MODE int mode) {
        if (delegate == null) {
            return;
        }
        try {
            // The mode is forwarded without a range check, so values outside 1–5 reach the
            // delegate as given.
            delegate.setLogoScaleShowMode(mode);
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handleUiSettingsException(e);
        }
    }

    /**
     * 设置共享地图比例尺控件边距
     *
     * @param gravity     对齐方式，可用参数：
     *                    <p>
     *                    int BOTTOM 底部居中
     *                    int BOTTOM_LEFT 左下角
     *                    int BOTTOM_RIGHT 右下角
     */
    public void setScaleControlMargins(int gravity, int left, int top, int right, int bottom) {
        if (delegate == null) {
            return;
        }
        try {
            // Gravity and the four margins are forwarded as given. The doc lists which gravity
            // values are allowed.
            delegate.setScaleControlMargins(gravity, left, top, right, bottom);
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handleUiSettingsException(e);
        }
    }

    /**
     * 设置共享地图Logo位置
     *
     * @param gravity 对齐方式，可用参数：
     *                int BOTTOM 底部居中
     *                int BOTTOM_LEFT 左下角
     *                int BOTTOM_RIGHT 右下角
     */
    public void setLogoGravity(int gravity) {
        if (delegate == null) {
            return;
        }
        try {
            delegate.setLogoGravity(gravity);
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handleUiSettingsException(e);
        }
    }

    /**
     * 设置地图缩放控件边距
     *
     * @param gravity     对齐方式，可用参数：
     *                    <p>
     *                    int BOTTOM 底部居中
     *                    int BOTTOM_LEFT 左下角
     *                    int BOTTOM_RIGHT 右下角
     *                    int RIGHT 边界右侧居中
     */
    public void setZoomControlMargins(int gravity, int left, int top, int right, int bottom) {
        if (delegate == null) {
            return;
        }
        try {
            // Unlike the scale and logo methods, this doc also lists RIGHT as an allowed gravity.
            delegate.setZoomControlMargins(gravity, left, top, right, bottom);
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handleUiSettingsException(e);
        }
    }

    /**
     * 检查是否开启了指南针。
     *
     * @return 指南针是否可用
     */
    public boolean isCompassEnabled() {
        if (delegate == null) {
            return false;
        }
        try {
            return delegate.isCompassEnabled();
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handleUiSettingsException(e);
            // After a caught exception this getter reports false, the same as the no-delegate
            // case.
            return false;
        }

    }

    /**
     * 设置缩放控件是否可用
     *
     * @param enable true为可用，false为禁用
     */
    public void setZoomControlsEnabled(boolean enable) {
        if (delegate == null) {
            return;
        }
        try {
            delegate.setZoomControlsEnabled(enable);
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handleUiSettingsException(e);
        }
    }

    /**
     * 查询“我的位置”按钮是否开启
     *
     * @return 当且仅当此MyLocationButton按钮已启用时为true
     */
    public boolean isMyLocationButtonEnabled() {
        if (delegate == null) {
            return false;
        }
        try {
            return delegate.isMyLocationButtonEnabled();
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handleUiSettingsException(e);
            // A caught exception yields true here, while a missing delegate yields false, so the
            // result depends on which failure occurred.
            return true;
        }
    }

    /**
     * 设置地图是否支持拖动
     *
     * @param enable true支持，false不支持
     */
    public void setScrollGesturesEnabled(boolean enable) {
        if (delegate == null) {
            return;
        }
        try {
            // Scroll, tilt, zoom and rotate gestures each have their own setter.
            // setAllGesturesEnabled switches them in one call.
            delegate.setScrollGesturesEnabled(enable);
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handleUiSettingsException(e);
        }
    }

    /**
     * 设置3D地图是否支持倾斜
     *
     * @param enable true支持，false不支持
     */
    public void setTiltGesturesEnabled(boolean enable) {
        if (delegate == null) {
            return;
        }
        try {
            delegate.setTiltGesturesEnabled(enable);
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handleUiSettingsException(e);
        }
    }

    /**
     * 设置地图是否可以通过手势缩放
     *
     * @param enable true可以，false不可以
     */
    public void setZoomGesturesEnabled(boolean enable) {
        if (delegate == null) {
            return;
        }
        try {
            delegate.setZoomGesturesEnabled(enable);
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handleUiSettingsException(e);
        }
    }

    /**
     * 设置室内图层层级选择控件是否可显示
     *
     * @param enable 是否显示，true可以显示，false不可以显示
     */
    public void setIndoorLevelPickerEnabled(boolean enable) {
        if (delegate == null) {
            return;
        }
        try {
            // Only toggles the picker's visibility. Its margin is set separately through
            // setIndoorPickerMargin.
            delegate.setIndoorLevelPickerEnabled(enable);
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handleUiSettingsException(e);
        }
    }

    /**
     * 查询缩放控件是否可用
     *
     * @return 如果为true可用，false不可用
     */
    public boolean isZoomControlsEnabled() {
        if (delegate == null) {
            return false;
        }
        try {
            return delegate.isZoomControlsEnabled();
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handleUiSettingsException(e);
            // The exception path returns true, as do the my-location, scroll and tilt getters.
            // Only isCompassEnabled returns false here.
            return true;
        }

    }

    /**
     * 设置地图比例尺是否可用
     *
     * @param enable true为可用，false为不可用
     */
    public void setScaleControlsEnabled(boolean enable) {
        if (delegate == null) {
            return;
        }
        try {
            delegate.setScaleControlsEnabled(enable);
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handleUiSettingsException(e);
        }
    }

    /**
     * 查询地图是否支持拖动
     *
     * @return scrolling 如果支持为true，不支持为false
     */
    public boolean isScrollGesturesEnabled() {
        if (delegate == null) {
            return false;
        }
        try {
            return delegate.isScrollGesturesEnabled();
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handleUiSettingsException(e);
            // True after a caught exception, false without a delegate.
            return true;
        }
    }

    /**
     * 显示或隐藏 工具栏
     *
     * @param enable true为显示，false为隐藏
     */
    public void setMapToolbarEnabled(boolean enable) {
        if (delegate == null) {
            return;
        }
        try {
            // Toolbar visibility only; setMapToolbarMargin positions the toolbar.
            delegate.setMapToolbarEnabled(enable);
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handleUiSettingsException(e);
        }
    }

    /**
     * 3D地图是否支持倾斜
     *
     * @return 如果支持为true，不支持为false
     */
    public boolean isTiltGesturesEnabled() {
        if (delegate == null) {
            return false;
        }
        try {
            return delegate.isTiltGesturesEnabled();
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handleUiSettingsException(e);
            // True after a caught exception, false without a delegate, as with the scroll getter.
            return true;
        }
    }

    /**
     * 地图是否可以通过手势旋转
     *
     * @param enable true可以，false不可以
     */
    public void setRotateGesturesEnabled(boolean enable) {
        if (delegate == null) {
            // Logs the current call stack through a new Throwable, so the null-delegate case can
            // be traced to its caller.
            MapLog.logInfo(MapLog.TAG, "setRotateGesturesEnabled-mUiSettingsDelegate " +
                    "== null-stacktrace="+ Log.getStackTraceString(new Throwable()));
            return;
        }
        try {
            delegate.setRotateGesturesEnabled(enable);
            // Success is logged only after the delegate call returns, together with the requested
            // value.
            MapLog.logInfo(MapLog.TAG, "setRotateGesturesEnabled---rotateGesturesEnabled=" + enable);
        } catch (MapNotExistApiException e) {
            // The stack logged here belongs to this method's call path, not to the caught
            // exception e.
            MapLog.logInfo(MapLog.TAG, "setRotateGesturesEnabled--stacktrace="+Log.getStackTraceString(new Throwable()));
            MapErrorHandler.handleUiSettingsException(e);
        }
    }


    /**
     * 整体开关所有手势
     *
     * @param enable 整体开关
     */
    public void setAllGesturesEnabled(boolean enable) {
        if (delegate == null) {
            MapLog.logInfo(MapLog.TAG, "setAllGesturesEnabled-mUiSettingsDelegate " +
                    "== null-stacktrace="+Log.getStackTraceString(new Throwable()));
            return;
        }
        try {
            // Follows the same logging steps as setRotateGesturesEnabled, with the flag logged
            // after the delegate call succeeds.
            delegate.setAllGesturesEnabled(enable);
            MapLog.logInfo(MapLog.TAG, "setAllGesturesEnabled---flag=" + enable);
        } catch (MapNotExistApiException e) {
            MapLog.logInfo(MapLog.TAG, "setAllGesturesEnabled-catch MapNotExistApiException-stacktrace="+Log.getStackTraceString(new Throwable()));
            MapErrorHandler.handleUiSettingsException(e);
        }
    }


    public void setLogoLayoutParams(RelativeLayout.LayoutParams layoutParams) {
        if (delegate != null) {
            // From here on, no MapNotExistApiException handler wraps the delegate call, so any
            // exception it throws reaches the caller.
            delegate.setLogoLayoutParams(layoutParams);
        }
    }

    public void setLogoBottomMargin(int dp) {
        if (delegate != null) {
            // No unit conversion happens here; the value named dp goes to the delegate as is.
            delegate.setLogoBottomMargin(dp);
        }
    }

    public void setLogoTopMargin(int margin) {
        if (delegate != null) {
            delegate.setLogoTopMargin(margin);
        }
    }

    public void setLogoRightMargin(int margin) {
        if (delegate != null) {
            delegate.setLogoRightMargin(margin);
        }
    }

    public void setLogoLeftMargin(int margin) {
        if (delegate != null) {
            delegate.setLogoLeftMargin(margin);
        }
    }

    public boolean isZoomGesturesEnabled() {
        // Defaults to false without a delegate. Unlike the earlier getters, an exception from the
        // delegate is not caught.
        boolean isZoomEnabled = false;
        if (delegate != null) {
            isZoomEnabled = delegate.isZoomGesturesEnabled();
        }
        return isZoomEnabled;
    }

    public void setMapToolbarMargin(int margin) {
        if (delegate != null) {
            // Null-checked only, like the logo margin setters above.
            delegate.setMapToolbarMargin(margin);
        }

    }

    public void setIndoorPickerMargin(int margin) {
        if (delegate != null) {
            // Null-checked only; the margin is forwarded unchanged.
            delegate.setIndoorPickerMargin(margin);
        }

    }
}
