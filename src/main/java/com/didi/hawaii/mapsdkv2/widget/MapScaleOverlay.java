/*
 * Shows a logo and a map scale bar in the bottom-left corner of a MapView, according to one of
 * five modes. setMode stores the mode and applyMode sets up the views and installs a
 * MapStateListener on mapCore. Every listener passes map type changes on to onMapTypeChanged. In
 * MODE_WHEN_INTERACTIVE the listener also swaps the logo for the scale on each interaction and
 * posts hideScaleTask to swap back. Both views are created when shown and removed and nulled when
 * hidden. A new logo fades in through fadeAnimator, with this object as its update listener.
 */
package com.didi.hawaii.mapsdkv2.widget;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.didi.hawaii.mapsdkv2.R;
import com.didi.hawaii.mapsdkv2.core.BaseMapView;
import com.didi.map.outer.map.MapView;

/**
 * 标尺和Logo
 */

public class MapScaleOverlay implements ValueAnimator.AnimatorUpdateListener {

    /** 只显示Logo */
    private static final int MODE_LOGO_ONLY = 1;
    /** 只显示标尺 */
    private static final int MODE_SCALE_ONLY = 2;
    /** 同时显示标尺和Logo */
    private static final int MODE_SCALE_AND_LOGO = 3;
    /** 地图交互时显示标尺, 之后恢复Logo */
    private static final int MODE_WHEN_INTERACTIVE = 4;
    /** 都不显示 */
    private static final int MODE_NONE = 5;

    /**
     * Each pair is {main colour, accent colour} for ScaleView: index 0 paints the line and text,
     * index 1 their outline strokes. getScaleColors returns these shared arrays, so callers must
     * only read them.
     */
    private final static int[] dayColors = {Color.argb(0xFF, 90, 90, 90), Color.WHITE};
    private final static int[] nightColors = {Color.WHITE, Color.argb(0XFF, 12, 12, 12)};
    private final MapView mapView;
    private ScaleView scaleView;
    private ValueAnimator fadeAnimator;
    private LogoView logoView;
    /**
     * Margins in px, used when a view is created; the setters also push them into an existing
     * view's layout params.
     */
    private int scaleMarginLeft = 20;
    private int scaleMarginBottom = 20;
    private int logoMarginLeft = 12;
    private int logoMarginBottom = 12;
    /**
     * Starts at MODE_NONE, so the constructor's applyMode shows nothing and clears the map state
     * listener until setMode picks another mode.
     */
    private int mode = MODE_NONE;
    private final Handler mainHandler;
    private final float density;
    /**
     * Posted 1000 ms after each interaction in MODE_WHEN_INTERACTIVE. The mode check turns a run
     * that slips through after a mode switch into a no-op, so it cannot undo the new mode's views.
     */
    private final Runnable hideScaleTask = new Runnable() {
        @Override
        public void run() {
            if (mode == MODE_WHEN_INTERACTIVE) {
                setLogoVisible(true);
                setScaleVisible(false);
            }
        }
    };
    private BaseMapView mapCore;
    private int mapType;

    public MapScaleOverlay(MapView map, BaseMapView mapCore) {
        // mapType and mainHandler are set before applyMode, which uses the handler and passes
        // mapType to any view it creates.
        mapType = mapCore.getMapType();
        this.mapView = map;
        this.mapCore = mapCore;
        mainHandler = mapCore.getMainHandler();
        density = mapCore.getMapContext().getContext().getResources().getDisplayMetrics().density;
        applyMode();
    }

    /**
     * Shows the scale by creating it, not by changing its visibility. A hidden scale has been
     * detached, removed and set to null, and calling again with the same value does nothing.
     */
    private void setScaleVisible(boolean visible) {
        if (visible) {
            if (scaleView == null) {
                int[] colors = getScaleColors(mapType);
                scaleView = new ScaleView(mapView.getContext(), mapCore, colors[0], colors[1]);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.LEFT | Gravity.BOTTOM;
                params.leftMargin = scaleMarginLeft;
                params.bottomMargin = scaleMarginBottom;
                mapView.addView(scaleView, params);
                // Registers the new view as the map's scale listener; until the first scale change
                // arrives, its label is empty and its bar has zero length.
                scaleView.attach();
            }
        } else {
            if (scaleView != null) {
                // Detach comes before removal, so the map stops reporting scale changes to a view
                // that is leaving the layout.
                scaleView.detach();
                mapView.removeView(scaleView);
                scaleView = null;
            }
        }
    }

    /**
     * 设置标尺离地图左边的px
     *
     * @param px left px
     */
    public void setScaleMarginLeft(int px) {
        // The value is kept for a scale created later and, if one exists, written into its current
        // params.
        scaleMarginLeft = px;
        if (scaleView != null) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) scaleView.getLayoutParams();
            if (lp != null) {
                lp.leftMargin = px;
                scaleView.setLayoutParams(lp);
            }
        }
    }

    /**
     * 设置标尺离地图底部的px
     *
     * @param px bottom px
     */
    public void setScaleMarginBottom(int px) {
        scaleMarginBottom = px;
        if (scaleView != null) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) scaleView.getLayoutParams();
            if (lp != null) {
                lp.bottomMargin = px;
                scaleView.setLayoutParams(lp);
            }
        }
    }

    /**
     * 获取标尺当前是否可见
     *
     * @return true:可见   <br> false: 不可见
     */
    public boolean isScaleVisible() {
        // A hidden scale is removed and nulled, so null means not visible.
        if (scaleView == null) {
            return false;
        } else {
            return scaleView.getVisibility() == View.VISIBLE;
        }
    }

    public void setMode(int newMode) {
        // Values outside the five modes are ignored, and setting the current mode again does not
        // rebuild views or listeners.
        if (newMode != MODE_SCALE_AND_LOGO && newMode != MODE_LOGO_ONLY && newMode != MODE_SCALE_ONLY
                && newMode != MODE_NONE && newMode != MODE_WHEN_INTERACTIVE) {
            return;
        }

        if (this.mode != newMode) {
            this.mode = newMode;
            applyMode();
        }
    }

    private void applyMode() {
        // Every case except MODE_WHEN_INTERACTIVE sets both views and cancels a pending
        // hideScaleTask. Every case replaces the map's MapStateListener, and MODE_NONE replaces it
        // with null.
        switch (mode) {
            case MODE_NONE:
                setLogoVisible(false);
                setScaleVisible(false);
                // With no listener, map type changes are not relayed, so views created later use
                // the mapType stored at the last change.
                mapCore.setMapStateListener(null);
                mainHandler.removeCallbacks(hideScaleTask);
                break;

            case MODE_LOGO_ONLY:
                setLogoVisible(true);
                setScaleVisible(false);
                // Interaction is ignored; this listener only keeps the logo and scale colours in
                // step with map type changes.
                mapCore.setMapStateListener(new BaseMapView.MapStateListener() {
                    @Override
                    public void onInteraction() {
                        // do nothing
                    }

                    @Override
                    public void onMapTypeChanged(int mapType) {
                        MapScaleOverlay.this.onMapTypeChanged(mapType);
                    }
                });
                mainHandler.removeCallbacks(hideScaleTask);
                break;

            case MODE_SCALE_ONLY:
                setLogoVisible(false);
                setScaleVisible(true);
                mapCore.setMapStateListener(new BaseMapView.MapStateListener() {
                    @Override
                    public void onInteraction() {
                        // do nothing
                    }

                    @Override
                    public void onMapTypeChanged(int mapType) {
                        MapScaleOverlay.this.onMapTypeChanged(mapType);
                    }
                });
                mainHandler.removeCallbacks(hideScaleTask);
                break;

            case MODE_SCALE_AND_LOGO:
                setScaleVisible(true);
                setLogoVisible(true);
                mapCore.setMapStateListener(new BaseMapView.MapStateListener() {
                    @Override
                    public void onInteraction() {
                        // do nothing
                    }

                    @Override
                    public void onMapTypeChanged(int mapType) {
                        MapScaleOverlay.this.onMapTypeChanged(mapType);
                    }
                });
                mainHandler.removeCallbacks(hideScaleTask);
                break;

            case MODE_WHEN_INTERACTIVE:
                // Only the logo is set here. A scale that is already visible stays until the first
                // interaction's timer hides it.
                setLogoVisible(true);
                mapCore.setMapStateListener(new BaseMapView.MapStateListener() {
                    @Override
                    public void onInteraction() {
                        // Each interaction swaps the logo for the scale and restarts the 1000 ms
                        // timer, so the logo returns one second after the last interaction and
                        // fades in again as a new view.
                        setScaleVisible(true);
                        setLogoVisible(false);
                        mainHandler.removeCallbacks(hideScaleTask);
                        mainHandler.postDelayed(hideScaleTask, 1000);
                    }

                    @Override
                    public void onMapTypeChanged(int mapType) {
                        MapScaleOverlay.this.onMapTypeChanged(mapType);
                    }
                });
                break;
        }
    }

    /**
     * Stores the type for views created later and restyles the existing ones; ScaleView.setColors
     * forces a redraw even when zoom and scale are unchanged.
     */
    private void onMapTypeChanged(int mapType) {
        this.mapType = mapType;
        if (logoView != null) {
            logoView.setImageResource(getLogoResource(this.mapType));
        }
        if (scaleView != null) {
            int[] colors = getScaleColors(this.mapType);
            scaleView.setColors(colors[0], colors[1]);
        }
    }

    /**
     * 显示或者隐藏logo
     *
     * @param visible true:显示logo    <br>false:隐藏logo
     */
    private void setLogoVisible(boolean visible) {
        // A new logo starts at alpha 0 and fades to 0xFF over 600 ms. Any earlier fade is
        // cancelled first, so only one animator drives logoView.
        if (visible) {
            if (logoView == null) {
                logoView = new LogoView(mapView.getContext());
                logoView.setAlpha(0);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.LEFT | Gravity.BOTTOM;
                params.leftMargin = logoMarginLeft;
                params.bottomMargin = logoMarginBottom;
                logoView.setImageResource(getLogoResource(mapType));
                mapView.addView(logoView, params);
                if (fadeAnimator != null) {
                    fadeAnimator.cancel();
                    fadeAnimator = null;
                }
                fadeAnimator = ValueAnimator.ofInt(0, 0xFF);
                fadeAnimator.addUpdateListener(this);
                fadeAnimator.setDuration(600);
                fadeAnimator.start();
            }
        } else {
            if (logoView != null) {
                // The fade is cancelled before removal, so no further update reaches the logo
                // being dropped.
                if (fadeAnimator != null) {
                    fadeAnimator.cancel();
                    fadeAnimator = null;
                }

                // removeView runs only if the logo is still a child of mapView.
                if (mapView.indexOfChild(logoView) != -1) {
                    mapView.removeView(logoView);
                }
                logoView = null;
            }
        }
    }

    /**
     * 设置Logo离左边的距离
     *
     * @param margin 离地图左侧的margin
     */
    public void setLogoMarginLeft(int margin) {
        // The given margin is reduced by 3.5 dp in px: density 3 gives (int) 10.5 = 10, so a
        // margin of 20 becomes 10. The scale margin setters apply no such offset.
        logoMarginLeft = margin - (int) (density * 3.5);
        if (logoView != null) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)logoView.getLayoutParams();
            if (lp != null) {
                lp.leftMargin = logoMarginLeft;
                logoView.setLayoutParams(lp);
            }
        }
    }

    /**
     * 设置Logo离底部的距离
     *
     * @param margin 离地图底部的margin
     */
    public void setLogoMarginBottom(int margin) {
        logoMarginBottom = margin - (int) (density * 3.5);
        if (logoView != null) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)logoView.getLayoutParams();
            if (lp != null) {
                lp.bottomMargin = logoMarginBottom;
                logoView.setLayoutParams(lp);
            }
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The null check skips updates that arrive when no logo exists.
        if (logoView != null) {
            // ofInt(0, 0xFF) makes the animated value an Integer from 0 to 255.
            int alpha = (int) valueAnimator.getAnimatedValue();
            logoView.setAlpha(alpha);
        }
    }

    /**
     * 根据地图类型取logo图片
     *
     * @param mapType 地图类型
     * @return Logo图片ID
     */
    private static int getLogoResource(final int mapType) {
        // Types 9 and 11 get the night logo; every other type, unknown ones included, gets the
        // default logo.
        switch (mapType) {
            case 9:
            case 11:
                return R.drawable.didi_map_logo_night;
            default:
                return R.drawable.didi_map_logo;
        }
    }

    /**
     * 根据地图类型取标尺的颜色
     * @param mapType 地图类型
     * @return 标尺的主颜色和描边颜色
     */
    private static int[] getScaleColors(final int mapType) {
        // Uses the same split as getLogoResource, so the logo and the scale colours switch
        // together.
        switch (mapType) {
            case 9:
            case 11:
                return nightColors;
            default:
                return dayColors;
        }
    }
}
