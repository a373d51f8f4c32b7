/*
 * Static helpers that draw the waiting scene on a map: a title marker that fades in and rises, a
 * looping two-marker radar ripple, a heat-cell image with per-cell number bubbles and a heat info
 * bubble, and camera tilt. All state sits in static fields shared by every caller.
 * startRadarAnimation always tears down the previous radar before starting, and showHeatCells
 * reuses a stored heat marker. Heat images are built on AsyncTask's thread pool, and map changes
 * from that work are handed back through ThreadUtil2.runOnUiThread. attach clears the radar and
 * heat markers; detach also returns the tilt to 0.
 */
package com.didi.es.v6.waitrsp.map;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.PointFEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.didi.common.map.Map;
import com.didi.common.map.MapView;
import com.didi.common.map.model.CameraPosition2;
import com.didi.common.map.model.CameraUpdate;
import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.MapMarker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.model.animation.ScaleAnimation;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.base.util.CommonUtil2;
import com.didi.es.biz.map.heat.model.PinBubbleInfo;
import com.didi.es.biz.order.model.result.HeatCellResult;
import com.didi.es.comp.mapbubble.model.BubbleStyle;
import com.didi.es.comp.mapbubble.model.HeatBubbleModel;
import com.didi.es.fw.ui.toast.EsToastHelper;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.util.ThreadUtil2;
import com.didi.es.v6.waitrsp.map.view.HeatCellView;
import com.didi.hawaii.utils.BitmapUtil;
import com.didi.map.flow.scene.waitRsp.view.heatCell.HeatCellBitmapHelper;
import com.didi.map.flow.scene.waitRsp.view.heatCell.MapQueueHeatInfo;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.map.common.base.util.ZIndexUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 等待应答页地图的效果相关
 * 包含气泡的管理逻辑
 */
public class WaitRspMapHelper {

    /**
     * Tags let clearHeatCells and showHeatCells remove the heat image and all cell bubbles as
     * groups, without holding a reference to each bubble marker.
     */
    private static final String HEATCELL_VIEW_TAG = "tag_marker_heatcell_view";
    private final static String HEATCELL_BUBBLE_TAG = "tag_marker_heatcell_bubble_view";

    //雷达动画
    private static ValueAnimator radarAnimator;
    /**
     * Radar state written by startRadarAnimation; destroyRadarAnimation cancels and nulls the two
     * animators and removes the two markers, so a later call can tear down what an earlier one
     * started.
     */
    private static AnimatorSet radarSet;
    private static MapMarker radarMarkerFirst;
    private static MapMarker radarMarkerSecond;

    /**
     * rippleStyle values matched in createRadarMarkerOptions; 0 is matched too, and any other
     * value keeps the default image.
     */
    private static final int RIPPLE_STYLE_BLUE = 1;
    private static final int RIPPLE_STYLE_EXTEND = 2;

    /**
     * The single heat-image marker: when null, the next showHeatCells adds a new one, otherwise
     * that call replaces its bounds and icon in place. clearHeatCells sets it back to null.
     */
    private static MapMarker heatCellMarker;
    /**
     * Last bubble info passed to showHeatBubble; hideHeatBubble and clearHeatCells set it to null.
     */
    private static PinBubbleInfo heatBubbleModel;

    private static Logger LOG = LoggerFactory.getLogger("WaitMapUtil");

    /**
     * 在地图上显示标题 marker，并播放渐隐和上移动画
     */
    public static void showTitleMarker(final MapView mapView, LatLng latLng, String content) {
        Bitmap bitmap = createTitleBitmap(mapView.getContext(), content);

        // A null bitmap, from a failed inflate, ends the call before any marker is added.
        if (bitmap == null) return;

        final MarkerOptions options = new MarkerOptions();
        options.icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                .position(latLng)
                .priority(CommonUtil2.dipToPx(50))
                .flat(false)
                .anchor(0.5f, 0.0f)
                .rotation(0.0f)
                .avoidAnnotation(true)
                .zIndex(ZIndexUtil.getZIndex(3));
        final MapMarker marker = mapView.getMap().addMarker(options);

        // Two play calls with no ordering between them start both animators together when the set
        // starts. Both wait 300 ms, so the rise settles at 900 ms while the fade keeps going until
        // 2100 ms.
        AnimatorSet set = new AnimatorSet();
        set.play(createFadeAnimator(marker));
        set.play(createMoveAnimator(marker));


        set.start();
    }

    /**
     * 生成渐隐动画
     * 延迟300ms后，在1800ms内透明度 0-1-0
     */
    private static ValueAnimator createFadeAnimator(final MapMarker marker) {
        // The keyframes 0, 1, 1, 0 split the eased fraction into thirds: rise to full alpha, hold
        // at 1, then fall back to 0.
        final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f, 1f, 0f);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setStartDelay(300);
        animator.setDuration(1800);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                if (value != null && marker != null) {
                    marker.setAlpha(value);
                }
            }
        });
        return animator;
    }

    /**
     * 生成上移动画
     * 从 36f-----》0f
     * 300-900ms
     */
    private static ValueAnimator createMoveAnimator(final MapMarker marker) {
        PointF start = new PointF(0.f, 36f);
        PointF end = new PointF(0.f, 0f);

        final ValueAnimator animator = new ValueAnimator();
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setObjectValues(start, end);
        // ValueAnimator cannot interpolate arbitrary objects, so the PointF values set above need
        // this evaluator to produce an intermediate point on each frame.
        animator.setEvaluator(new PointFEvaluator());
        animator.setStartDelay(300);
        animator.setDuration(600);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator animation) {
                PointF value = (PointF) animation.getAnimatedValue();
                if (value != null && marker != null) {
                    marker.setOffset(value);
                }
            }
        });
        return animator;
    }


    /**
     * 使用自定义view返回bitmap
     */
    private static Bitmap createTitleBitmap(Context context, String content) {
        // Passing -1 means no size override, so the text keeps the size from the layout.
        return createTitleBitmap(context, content, -1);
    }

    /**
     * 使用自定义view返回bitmap
     */
    private static Bitmap createTitleBitmap(Context context, String content, int size) {
        // The view is inflated without a parent and is only turned into a bitmap, never attached
        // to a window.
        View view = LayoutInflater.from(context).inflate(R.layout.es_wait_rsp_title_marker, null);
        if (view != null) {
            TextView titleText = view.findViewById(R.id.wait_rsp_title_text);
            titleText.setText(content);
            // Only a positive size is applied; zero or -1 keeps the XML text size.
            if (size > 0) {
                titleText.setTextSize(size);
            }
            return BitmapUtil.convertViewToBitmap(view);

        } else {
            return null;
        }
    }


    /**
     * 生成两个雷达 marker，并循环播放透明度和缩放动画
     */
    public static void startRadarAnimation(final MapView mapView, final LatLng latLng, final int rippleStyle, final boolean tiltMap) {

        LOG.debug("wait rsp startRadarAnimation rippleStyle=%s,tiltMap=%s", rippleStyle, tiltMap);

        // Tearing down first means a repeated call never leaves two loops or four radar markers
        // running.
        destroyRadarAnimation(mapView);
        radarMarkerFirst = mapView.getMap().addMarker(createRadarMarkerOptions(mapView, latLng, rippleStyle, tiltMap));
        radarMarkerSecond = mapView.getMap().addMarker(createRadarMarkerOptions(mapView, latLng, rippleStyle, tiltMap));
        final List<Animator> animatorList = new ArrayList<>();
        // The second marker's animators start 2050 ms after the first's, which is half of the 4100
        // ms loop.
        addRadarAnimators(0, animatorList, radarMarkerFirst);
        addRadarAnimators(2050, animatorList, radarMarkerSecond);
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorList);
        radarSet = animatorSet;
        // This animator only acts as a clock: no update listener reads its 0 to 100 values. Its
        // start and each repeat, every 4100 ms, restart radarSet.
        radarAnimator = ValueAnimator.ofInt(0, 100);
        radarAnimator.setRepeatMode(ValueAnimator.RESTART);
        radarAnimator.setRepeatCount(ValueAnimator.INFINITE);
        radarAnimator.setDuration(4100);
        radarAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                animatorSet.start();
            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {
                // radarSet outlasts one loop, because the second pair ends at 2050 + 2500 = 4550
                // ms, past the 4100 ms repeat. So the set is normally still running at a repeat
                // and is cancelled before it restarts.
                if (animatorSet.isRunning()) {
                    animatorSet.cancel();
                }
                animatorSet.start();
            }
        });
        radarAnimator.start();
    }

    /**
     * 透明度和缩放动画设置
     */
    private static void addRadarAnimators(int startTime, List<Animator> animatorList, final MapMarker targetMarker) {
        // 26 keyframes within 2500 ms after startTime: alpha climbs from 0 to 1 in steps of about
        // 0.09, stays at 1 for three more keyframes, then falls back to 0.
        ValueAnimator alphaValueAnimatior = ValueAnimator.ofFloat(0.0f, 0.09f, 0.18f, 0.27f, 0.36f, 0.45f, 0.54f, 0.63f, 0.72f, 0.81f, 0.9f, 1.0f, 1.0f, 1.0f, 1.0f, 0.9f, 0.81f, 0.72f, 0.63f, 0.54f, 0.45f, 0.36f, 0.27f, 0.18f, 0.09f, 0.0f);
        alphaValueAnimatior.setDuration(2500);
        alphaValueAnimatior.setStartDelay(startTime);
        alphaValueAnimatior.setInterpolator(new DecelerateInterpolator());
        alphaValueAnimatior.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                targetMarker.setAlpha(Float.parseFloat(animation.getAnimatedValue().toString()));
            }
        });
        animatorList.add(alphaValueAnimatior);

        // Scale grows from 0 to 4.27 over the same 2500 ms; each frame starts a fresh
        // ScaleAnimation on the marker, with that value for all four arguments.
        ValueAnimator sizeValueAnimator = ValueAnimator.ofFloat(0, 4.27f);
        sizeValueAnimator.setDuration(2500);
        sizeValueAnimator.setStartDelay(startTime);
        sizeValueAnimator.setInterpolator(new DecelerateInterpolator());
        sizeValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scale = Float.parseFloat(animation.getAnimatedValue().toString());
                targetMarker.startAnimation(new ScaleAnimation(scale, scale, scale, scale));
            }
        });
        animatorList.add(sizeValueAnimator);
    }

    public static MarkerOptions createRadarMarkerOptions(MapView mapView, LatLng latLng, int rippleStyle, final boolean tiltMap) {
        LOG.debug("");
        // Default image for a rippleStyle that matches no case, such as 3.
        int radarImg = R.drawable.wait_rsp_map_circle;
        // Example: style 1 with tiltMap true picks the extend image, and with false the blue one;
        // style 2 ignores tiltMap.
        switch (rippleStyle) {
            case 0:
                radarImg = tiltMap ? R.drawable.es_wait_rsp_map_circle_reactive : R.drawable.wait_rsp_map_circle;
                break;
            case RIPPLE_STYLE_BLUE:
                radarImg = tiltMap ? R.drawable.es_wait_rsp_map_circle_extend : R.drawable.wait_rsp_map_circle_blue;
                break;
            case RIPPLE_STYLE_EXTEND:
                radarImg = R.drawable.wait_rsp_map_circle;
                break;
        }
        MarkerOptions markerOptions = new MarkerOptions();
        // The drawable is decoded from resources on every call, so each of the two radar markers
        // gets its own decoded bitmap.
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(mapView.getContext().getResources(), radarImg)))
                .position(latLng)
                .anchor(0.5f, 0.5f)
                .rotation(0.0f)
                .flat(true)
                .zIndex(100);
        return markerOptions;
    }

    public static void destroyRadarAnimation(MapView mapView) {

        LOG.debug("wait rsp destroyRadarAnimation");
        if (radarSet != null) {
            // Listeners are removed before cancel, so cancelling fires none of their callbacks;
            // the same order is used for radarAnimator below.
            radarSet.removeAllListeners();
            radarSet.cancel();
            radarSet = null;
        }
        if (radarAnimator != null) {
            radarAnimator.removeAllListeners();
            radarAnimator.cancel();
            radarAnimator = null;
        }
        // Markers are removed only when a map view is given; the animators are stopped either way.
        if (mapView != null) {
            mapView.getMap().removeMarker(radarMarkerFirst);
            mapView.getMap().removeMarker(radarMarkerSecond);
        }
    }


    /**
     * 设置地图倾斜，倾斜角范围 0-90°
     *
     * @param map  地图实例
     * @param tilt 倾斜角度
     */
    public static void tiltMap(final Map map, float tilt, final LatLng mapCenterPt,
                               final Map.AnimationCallback callback, boolean animate) {
        LOG.info("tiltMap tilt=%s", tilt);
        // checkMapReady returns true for a null or not-ready map, after showing a toast, so true
        // ends the call here.
        if (checkMapReady(map)) {
            return;
        }
        final CameraPosition2 cameraPosition = map.getCameraPosition();

        // Clamp to 0..90, for example 120 becomes 90 and -5 becomes 0, before comparing with the
        // current tilt.
        if (tilt < 0) {
            tilt = 0;
        }
        if (tilt > 90) {
            tilt = 90;
        }

        // When the tilt already matches, nothing moves and the callback is not invoked.
        if (tilt == cameraPosition.tilt) {
            return;
        }

        LOG.info("tiltMap tilt=%s,current tilt=%s,%s", tilt, cameraPosition.tilt, (tilt == cameraPosition.tilt));
        LatLng target = cameraPosition.target;

        // A given center replaces the current target, while zoom and bearing are carried over from
        // the current camera.
        if (mapCenterPt != null) {
            target = mapCenterPt;
        }

        CameraPosition2 newCameraPosition = new CameraPosition2(target, cameraPosition.zoom, tilt, cameraPosition.bearing);
        CameraUpdate newCameraUpdate = CameraUpdateFactory.newCameraPosition(newCameraPosition);
        // Only the animated path reports to the callback, and only if one was given; the
        // moveCamera branch reports nothing.
        if (animate) {
            map.animateCameraWithCallback(newCameraUpdate, new Map.AnimationCallback() {
                @Override
                public void onAnimationFinish() {
                    LOG.info("onFinish %s", map.getCameraPosition().zoom);
                    if (callback != null) callback.onAnimationFinish();
                }

                @Override
                public void onAnimationCancel() {
                    if (callback != null) callback.onAnimationCancel();
                }
            });
        } else {
            map.moveCamera(newCameraUpdate);
        }
    }

    private static void moveCamera(Map map, CameraUpdate update, boolean isAnimate, long duration, Map.AnimationCallback callback) {
        if (isAnimate) {
            if (duration > 0) {
                map.animateCamera(update);
            }
        } else {
            map.moveCamera(update);
        }

    }

    /**
     * Returns true when the map cannot be used, meaning it is null or not ready; every caller
     * treats true as a reason to stop.
     */
    private static boolean checkMapReady(Map map) {
        if (map == null || !map.isReady()) {
            EsToastHelper.showToast("地图未初始化成功");
            return true;
        }

        return false;
    }


    /**
     * 清除热力气泡
     */
    public static void clearHeatCells(MapView mapView) {
        if (mapView != null) {

            // A not-ready map leaves the markers and both static fields untouched.
            if (checkMapReady(mapView.getMap())) return;

            // Removes the stored heat marker, then every element under both tags, so the untracked
            // cell bubbles go as well.
            mapView.getMap().removeMarker(heatCellMarker);
            mapView.getMap().removeElementsByTag(HEATCELL_BUBBLE_TAG);
            mapView.getMap().removeElementsByTag(HEATCELL_VIEW_TAG);

            // Resetting the field makes hasHeatCellMarker return false and makes the next
            // showHeatCells add a new marker.
            heatCellMarker = null;
            heatBubbleModel = null;
        }

    }

    public static boolean hasHeatCellMarker() {
        return heatCellMarker != null;
    }

    /**
     * 显示热力图 marker 及热力气泡
     */
    public static void showHeatCells(final MapView mapView, final HeatCellResult heatCellResult) {
        if (mapView == null) {
            return;
        }

        if (checkMapReady(mapView.getMap())) return;

        // A missing result, group or cell list, or an empty list, returns without touching what is
        // already shown.
        if (heatCellResult == null || heatCellResult.getHeatCellGroup() == null || heatCellResult.getHeatCellGroup().getCells() == null) {
            return;
        }

        if (heatCellResult.getHeatCellGroup().getCells().isEmpty()) {
            return;
        }

        final HeatCellResult.HeatCellGroup resultGroup = heatCellResult.getHeatCellGroup();

        // An invisible group clears the heat markers; a visible group with needUpdate false keeps
        // the current ones unchanged.
        if (!resultGroup.isVisible()) {
            clearHeatCells(mapView);
            return;
        }
        if (!resultGroup.needUpdate()) return;

        final List<HeatCellResult.HeatCell> cells = resultGroup.getCells();

        // Building and blurring the bitmap run off the UI thread; the map is touched only inside
        // the runOnUiThread blocks.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // The cells are copied into a new list typed as MapQueueHeatInfo.HeatCell before
                // they are handed to the helper.
                final HeatCellBitmapHelper.HeatCellBitmapResult result = HeatCellBitmapHelper.createHeatCellResult(new ArrayList<MapQueueHeatInfo.HeatCell>(cells), mapView.getContext());

                Bitmap bitmap = result.bitmap;
                // Blurring is skipped when the helper produced no bitmap.
                if (bitmap != null) {
                    result.bitmap = HeatCellBitmapHelper.blurBitmap(mapView.getContext(), bitmap, 16);
                }

                ThreadUtil2.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Anchor (0.5, 1.0), bounds use and zIndex -101 are set only when the
                        // marker is created; an update changes just the bounds and icon.
                        if (heatCellMarker == null) {
                            MarkerOptions options = new MarkerOptions().anchor(0.5f, 1.0f);
                            options.setUseBounds(true);
                            options.setBounds(result.bounds);
                            options.icon(BitmapDescriptorFactory.fromBitmap(result.bitmap))
                                    .position(result.center)
                                    .zIndex(-101);
                            heatCellMarker = mapView.getMap().addMarkerWithTag(HEATCELL_VIEW_TAG, options);

                        } else {
                            heatCellMarker.setIconBounds(result.bounds, BitmapDescriptorFactory.fromBitmap(result.bitmap));
                        }
                        // Old cell bubbles are removed in this first block, which is queued ahead
                        // of the block that adds the new ones.
                        mapView.getMap().removeElementsByTag(HEATCELL_BUBBLE_TAG);

                    }
                });

                ThreadUtil2.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Each visible cell becomes a bubble marker made from a HeatCellView drawn
                        // to a bitmap and centered on the cell location; hidden cells are skipped.
                        for (final HeatCellResult.HeatCell cell : cells) {
                            final MarkerOptions markerOptions = new MarkerOptions();

                            if (cell.isHidden()) {
                                continue;
                            }

                            LatLng latLng = cell.getLocation().getLatLng();

                            final HeatCellView view = new HeatCellView(mapView.getContext(), null);
                            view.setHeatCellNumText(cell.getStyle().getNumText());

                            // An empty color keeps the view's default; a non-empty string that
                            // Color.parseColor cannot parse throws IllegalArgumentException.
                            if (!TextUtils.isEmpty(cell.getStyle().getTextColor())) {
                                view.setTvColor(Color.parseColor(cell.getStyle().getTextColor()));
                            }

                            if (!TextUtils.isEmpty(cell.getStyle().getBgColor())) {
                                view.setBgColor(Color.parseColor(cell.getStyle().getBgColor()));
                            }

                            markerOptions
                                    .position(latLng)
                                    .anchor(0.5f, 0.5f)
                                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapUtil.convertViewToBitmap(view)));

                            ThreadUtil2.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mapView.getMap().addMarkerWithTag(HEATCELL_BUBBLE_TAG, markerOptions);
                                }
                            });

                        }

                    }
                });
            }
        });

        // The bubble is queued straight from the calling thread, independent of the background
        // bitmap work, so it can appear before the cells do.
        ThreadUtil2.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showHeatBubble(heatCellResult.getBubble());
            }
        });

    }

    private static void showHeatBubble(PinBubbleInfo heatBubbleModel) {

        // A null bubble hides any shown heat bubble and clears the stored info.
        if (heatBubbleModel == null) {
            hideHeatBubble();

            return;
        }
        // The parameter shadows the static field of the same name, so the class-qualified name is
        // needed to store it.
        WaitRspMapHelper.heatBubbleModel = heatBubbleModel;
        Integer bubbleType = heatBubbleModel.getType();

        // A null type keeps the stored info but publishes nothing.
        if (bubbleType == null) {
            return;
        }

        // Only type 1 publishes a bubble. Case 1 has no break and runs into case 2, which does
        // nothing; every other type also publishes nothing.
        switch (bubbleType) {
            case 1:
                // Built as a non-clickable bubble in the heat info-window style that carries the
                // pin info, then published under the show-bubble event name.
                HeatBubbleModel heatBunddleModel = new HeatBubbleModel();
                heatBunddleModel.setBubbleStyle(BubbleStyle.INFO_WINDOW_TYPE_HEAT);
                heatBunddleModel.setClickable(false);
                heatBunddleModel.setPinBubbleInfo(heatBubbleModel);
                BaseEventPublisher.a().a("event_show_map_wait_res+_bubble", heatBunddleModel);
                CommonUtil2.CarLogger.logDebug("show heat infowindow heatBunddleModel=" + heatBunddleModel);

            case 2:

                break;
        }
    }

    private static void hideHeatBubble() {
        // The hide event carries the tag string of the heat style, the same style that
        // showHeatBubble sets.
        BaseEventPublisher.a().a("event_hide_bubble_view", BubbleStyle.INFO_WINDOW_TYPE_HEAT.getTagStr());
        heatBubbleModel = null;
    }


    /**
     * The waiting scene takes the map: a radar or heat cells left by an earlier waiting page go.
     */
    public static void attach(MapView mapView) {
        destroyRadarAnimation(mapView);
        // Heat cells are cleared only while a heat marker is stored.
        if (hasHeatCellMarker()) {
            clearHeatCells(mapView);
        }
    }

    /**
     * The waiting scene leaves the map: its radar and heat cells go and the map stands upright.
     */
    public static void detach(MapView mapView) {
        // Reuses attach for the radar and heat cleanup.
        attach(mapView);
        // The readiness check here avoids tiltMap's toast. The reset to 0 is applied without
        // animation or callback.
        if (mapView.getMap() != null && mapView.getMap().isReady()) {
            tiltMap(mapView.getMap(), 0, null, null, false);
        }
    }
}
