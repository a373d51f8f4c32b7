/*
 * Animates one car marker on a map along a queue of SlidingPoints, serializing every state change
 * through a Handler on the supplied Looper. The public methods only post messages, so start must
 * run first to create the marker and handler; calls made before it, or after release clears the
 * handler, are dropped. Queued points drive a self-repeating chain: each MSG_MOVE_NEXT takes one
 * point and starts a rotate and translate animation, whose end callback posts the next
 * MSG_MOVE_NEXT. The stopped and animating flags, together with pendingPoints, decide when that
 * chain starts, pauses and ends.
 */
package com.didichuxing.carsliding.marker;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.didi.common.map.Map;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.animation.Animation;
import com.didi.common.map.model.animation.AlphaAnimation;
import com.didi.common.map.model.animation.AnimationInfo;
import com.didi.common.map.model.animation.AnimationSet;
import com.didi.common.map.model.animation.RotateAnimation;
import com.didi.common.map.model.animation.TranslateAnimation;
import com.didi.common.map.model.MapMarker;
import com.didi.common.map.model.MarkerOptions;
import com.didichuxing.carsliding.model.VectorCoordinate;
import com.didichuxing.carsliding.restriction.Restriction;
import com.didichuxing.carsliding.util.ZIndexUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * CarSlidingMarkerController
 */
public class CarSlidingMarkerController implements CarSlidingView {

    private static final String TAG = CarSlidingMarkerController.class.getSimpleName();

    private Map map;

    /**
     * Null until start runs, and null again after release removes it; animation callbacks read it
     * under markerLock.
     */
    private MapMarker marker;

    private CarSlidingConfig slidingData;

    /**
     * The last point accepted for display. Restriction checks measure from it to the next
     * candidate, so start must set it before any move runs.
     */
    private SlidingPoint currentPoint;

    /**
     * Bind thread to animation.
     */
    private Looper looper;

    /**
     * The constructor replaces this with a synchronized LinkedList. MSG_MOVE_NEXT consumes the
     * head, and new batches are appended at the tail.
     */
    private List<SlidingPoint> pendingPoints = new ArrayList<>();

    /**
     * markerLock guards removal of the marker against animation end callbacks that still touch it.
     * handlerLock guards clearing the handler against callbacks that post MSG_MOVE_NEXT.
     */
    private final Object markerLock = new Object();
    private final Object handlerLock = new Object();

    /**
     * status
     */
    private boolean stopped;
    /**
     * stopped pauses the move chain until fadeIn clears it. animating is true while a move
     * animation is in flight, so a new batch does not start a second chain.
     */
    private boolean animating;

    /**
     * handle ui.
     */
    private Handler handler;

    public CarSlidingMarkerController(Map map, Looper looper) {
        pendingPoints = Collections.synchronizedList(new LinkedList<SlidingPoint>());
        this.map = map;
        this.looper = looper;
    }

    @Override
    public void start(CarSlidingConfig config, SlidingPoint defaultPoint) {
        // The marker is anchored at its center, starts at the configured position and rotation,
        // and is drawn at z-index level 7 from ZIndexUtil.
        MarkerOptions options = new MarkerOptions();
        options.position(config.position)
                .rotation(config.rotation)
                .anchor(0.5f, 0.5f)
                .icon(config.icon)
                .clickable(false)
                .zIndex(ZIndexUtil.getZIndex(7));
        marker = map.addMarkerWithTag("CAR_SLIDING_MARKER_TAG", options);

        slidingData = config;

        currentPoint = defaultPoint;

        // Created last, because every public method does nothing until handler is non-null.
        handler = new SlidingHandler(looper);
    }

    @Override
    public MapMarker getMarker() {
        return marker;
    }

    @Override
    public void setIcon(BitmapDescriptor icon) {
        if (handler != null) {
            // Posted as MSG_CLEAR, which swaps the marker icon on the handler thread.
            handler.obtainMessage(SlidingHandler.MSG_CLEAR, icon).sendToTarget();
        }
    }

    @Override
    public void enqueue(List<SlidingPoint> points) {
        if (handler != null) {
            handler.obtainMessage(SlidingHandler.MSG_ADD_POINTS, points).sendToTarget();
        }
    }

    @Override
    public void addPoint(SlidingPoint point, boolean fetchData) {
        if (handler != null) {
            // Booleans travel as arg1 values of 1 or 0, since a Message carries only ints and one
            // object.
            handler.obtainMessage(SlidingHandler.MSG_SHOW, fetchData ? 1 : 0, 0, point).sendToTarget();
        }
    }

    @Override
    public void fadeOut(boolean hasAnimation, boolean initPosition) {
        if (handler != null) {
            // Sends MSG_HIDE, which pauses the move chain and fades the marker out while keeping
            // it on the map.
            handler.obtainMessage(SlidingHandler.MSG_HIDE, hasAnimation ? 1 : 0, initPosition ? 1 : 0).sendToTarget();
        }
    }

    @Override
    public void fadeIn(boolean hasAnimation, boolean setLastPoint) {
        if (handler != null) {
            // Sends MSG_FADE_IN, which resumes movement and makes the marker visible again.
            handler.obtainMessage(SlidingHandler.MSG_FADE_IN, hasAnimation ? 1 : 0, setLastPoint ? 1 : 0).sendToTarget();
        }
    }

    @Override
    public void release(boolean hasAnimation) {
        if (handler != null) {
            // Sends MSG_FADE_OUT, which ends everything: it clears the handler and removes the
            // marker from the map.
            handler.obtainMessage(SlidingHandler.MSG_FADE_OUT, hasAnimation ? 1 : 0, 0).sendToTarget();
        }
    }

    /**
     * Closes any info window and makes the marker invisible, but leaves it on the map;
     * MSG_FADE_OUT removes it separately.
     */
    private void hideMarker(MapMarker marker) {
        if (marker != null) {
            marker.hideInfoWindow();
            marker.setVisible(false);
        }
    }

    /**
     * 先旋转后移动。
     */
    private void animateTurnThenMove(final LatLng endPoint,
                                     final float from, final float to, final int duration) {

        // Turning and moving run as two steps. The rotation runs alone, and its end callback sets
        // the final rotation and starts the move with the time that remains.
        if (endPoint == null || marker == null) return;

        // Both angles are 0 only when MSG_MOVE_NEXT zeroed them for a non-smooth point. The marker
        // is then set upright and only translated.
        if (from == 0 && to == 0) {
            marker.setRotation(to);
            animateMove(endPoint, duration);
            return;
        }

        int t = 300;
        // Allows four milliseconds per degree of turn. From 10 to 100, angleDelta gives -90, so
        // the turn takes 360 ms; a zero-degree turn gives 0 and falls back to 300 ms.
        int rotateAnimTime = Math.abs((int) HeadingUtils.angleDelta(from, to)) * 4;
        if (rotateAnimTime <= 0) {
            rotateAnimTime = t;
        }

        final Animation rotate = new RotateAnimation(from, to, 0, 0, -1);
        rotate.setDuration(rotateAnimTime);
        // A 1.0-to-1.0 alpha animation changes nothing visible; it only runs beside the rotation
        // for the same duration.
        Animation move = new AlphaAnimation(1.0f, 1.0f);
        move.setDuration(rotateAnimTime);

        final AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(rotate);
        animationSet.addAnimation(move);
        animationSet.setDuration(rotateAnimTime);
        final int rotateDuration = rotateAnimTime;
        marker.startAnimation(new AnimationInfo() {
            @Override
            public void onAnimationStart() {
            }

            @Override
            public void onAnimationEnd() {
                synchronized (markerLock) {
                    if (marker != null) {
                        marker.setRotation(to);
                        // The move gets what is left of the point's period: 1000 ms minus a 360 ms
                        // turn leaves 640 ms. If the turn took longer, the negative value makes
                        // animateMove use 300 ms.
                        animateMove(endPoint, duration - rotateDuration);
                    }
                }
            }
        });
        marker.startAnimation(animationSet);
    }

    private void animateMove(final LatLng endPoint, int period) {
        // A negative period becomes 300 ms; a zero period is passed through unchanged.
        if (marker == null) return;
        int t = 300;
        if (period < 0) {
            period = t;
        }
        // 平移动画
        final Animation move = new TranslateAnimation(endPoint);
        move.setDuration(period);
        Animation scale = new AlphaAnimation(1.0f, 1.0f);
        scale.setDuration(period);

        final AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(move);
        animationSet.addAnimation(scale);
        animationSet.setDuration(period);

        marker.startAnimation(new AnimationInfo() {
            @Override
            public void onAnimationStart() {
            }

            @Override
            public void onAnimationEnd() {
                //异步处理，加锁防止board被remove
                synchronized (markerLock) {
                    if (marker != null) {
                        marker.setPosition(endPoint);
                    }
                }
                // The handler is read under handlerLock, so once release has nulled it the chain
                // stops here instead of posting further moves.
                synchronized (handlerLock) {
                    if (handler != null) {
                        handler.obtainMessage(SlidingHandler.MSG_MOVE_NEXT).sendToTarget();
                    }
                }
            }
        });
        marker.startAnimation(animationSet);
    }

    private void animateRotateMove(final LatLng endPoint,
                                   final float from, final float to, int period) {
        // Used for small turns: rotation and translation run together over the same period, and
        // the end callback pins the final rotation and position before asking for the next point.
        if (endPoint == null || marker == null) return;
        int t = 300;
        if (period < 0) {
            period = t;
        }

        final Animation rotate = new RotateAnimation(from, to, 0, 0, -1);
        rotate.setDuration(period);
        Animation move = new TranslateAnimation(endPoint);
        move.setDuration(period);
        Animation scale = new AlphaAnimation(1.0f, 1.0f);
        scale.setDuration(period);

        final AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(rotate);
        animationSet.addAnimation(move);
        animationSet.addAnimation(scale);
        animationSet.setDuration(period);
        marker.startAnimation(new AnimationInfo() {
            @Override
            public void onAnimationStart() {
            }

            @Override
            public void onAnimationEnd() {
                //异步处理，加锁防止board被remove
                synchronized (markerLock) {
                    if (marker != null) {
                        marker.setRotation(to);
                        marker.setPosition(endPoint);
                    }
                }
                synchronized (handlerLock) {
                    if (handler != null) {
                        handler.obtainMessage(SlidingHandler.MSG_MOVE_NEXT).sendToTarget();
                    }
                }
            }
        });
        marker.startAnimation(animationSet);
    }


    /**
     * 司机图标处理
     */
    private class SlidingHandler extends Handler {

        private static final int MSG_ADD_POINTS = 1;

        private static final int MSG_MOVE_NEXT = 2;

        private static final int MSG_SHOW = 3;

        private static final int MSG_HIDE = 5;

        private static final int MSG_FADE_IN = 4;

        private static final int MSG_FADE_OUT = 6;

        private static final int MSG_CLEAR = 7;

        public SlidingHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            Object object = msg.obj;
            switch (msg.what) {
                case MSG_ADD_POINTS: {
                    @SuppressWarnings("unchecked")
                    List<SlidingPoint> points = (List<SlidingPoint>) object;
                    if (points != null && !points.isEmpty()) {
                        // Decided before addAll, because afterwards the queue is never empty. A
                        // chain starts only when none is running; otherwise the running chain
                        // reaches the new points on its own. Null or empty batches are ignored.
                        boolean startAnim = pendingPoints.isEmpty() && !stopped && !animating;
                        pendingPoints.addAll(points);
                        if (startAnim && handler != null) {
                            handler.obtainMessage(MSG_MOVE_NEXT).sendToTarget();
                        }
                    }
                    break;
                }
                case MSG_MOVE_NEXT: {
                    // An empty queue or the stopped state ends the chain by clearing animating;
                    // MSG_ADD_POINTS or MSG_FADE_IN restart it.
                    boolean start = !pendingPoints.isEmpty() && !stopped;
                    if (!start) {
                        //停止状态
                        animating = false;
                        return;
                    }
                    SlidingPoint pre = pendingPoints.remove(0);
                    final VectorCoordinate point = pre.getPoint();
                    //目标点
                    final LatLng dest = new LatLng(point.getLatitude(), point.getLongitude());
                    //当前点
                    LatLng source = marker.getPosition();
                    // A point is skipped without animating when the marker has no position or is
                    // already at that spot; the next move is posted right away.
                    if (source == null || source.equals(dest)) {
                        if (handler != null) {
                            handler.obtainMessage(MSG_MOVE_NEXT).sendToTarget();
                        }
                        return;
                    }
                    List<Restriction> restrictions = pre.getRestrictions();
                    if (restrictions != null && !restrictions.isEmpty()) {
                        // Each restriction is tested on the segment from the last accepted point
                        // to this one. The first that returns true drops the point and moves on,
                        // leaving currentPoint unchanged.
                        for (Restriction r : restrictions) {
                            //点在禁区内时，丢弃点
                            if (r.isRestricted(currentPoint.getPoint(), pre.getPoint())) {
                                if (handler != null) {
                                    handler.obtainMessage(MSG_MOVE_NEXT).sendToTarget();
                                }
                                return;
                            }
                        }
                    }

                    // Only accepted points become currentPoint, so later restriction checks start
                    // from the last point actually shown.
                    currentPoint = pre;
                    animating = true;
                    marker.setVisible(true);
                    //计算角度 （基于当前方向）
                    float fromAngle = marker.getRotation();
                    // bearing gives 0 for due north and 90 for due east. nearestAngle adds 360
                    // when the marker heading exceeds the bearing by more than 180, so a heading
                    // of 350 toward a bearing of 10 becomes 370: a 20-degree turn instead of 340.
                    float angle = HeadingUtils.nearestAngle(fromAngle,
                            HeadingUtils.bearing(source, dest));
                    float delta = HeadingUtils.angleDelta(fromAngle, angle);
                    // Non-smooth points zero both angles, but delta was computed first, so the
                    // branch below still follows the real size of the turn.
                    if (!pre.isSmooth()) {
                        fromAngle = 0.0f;
                        angle = 0.0f;
                    }
                    // A negative delay falls back to 300 ms per point.
                    int period = pre.getDelay();
                    if (period < 0) {
                        period = 300;
                    }
                    // Turns under 10 degrees rotate while moving; heading 5 to bearing 8 gives a
                    // delta of -3. Larger turns, such as the 20 degrees from 350 to 370, turn
                    // first and then move.
                    if (Math.abs((int) delta) < 10) {
                        animateRotateMove(dest, fromAngle, angle, period);
                    } else {
                        animateTurnThenMove(dest, fromAngle, angle, period);
                    }
                    break;
                }
                case MSG_SHOW: {
                    SlidingPoint pre = (SlidingPoint) object;
                    boolean fetchData = msg.arg1 == 1;
                    // Showing a point discards the queue and jumps the marker there without a move
                    // animation. The heading is taken from the point only when the point is
                    // smooth.
                    pendingPoints.clear();
                    currentPoint = pre;

                    VectorCoordinate point = pre.getPoint();
                    LatLng to = new LatLng(point.getLatitude(), point.getLongitude());
                    marker.setPosition(to);

                    if (pre.isSmooth()) {
                        float angle = point.getAngle();
                        marker.setRotation(angle);
                    }

                    // With fetchData set, the marker fades in from transparent over 500 ms.
                    if (fetchData) {
                        Animation scale = new AlphaAnimation(0.0f, 1.0f);
                        scale.setDuration(fetchData ? 500 : 0L);
                        marker.startAnimation(scale);
                    }
                    break;
                }
                case MSG_HIDE: {
                    boolean fetchData = msg.arg1 == 1;
                    // Stops the move chain: the next MSG_MOVE_NEXT from an in-flight animation
                    // ends it. The queue is kept for a later fadeIn.
                    stopped = true;
                    animating = false;
                    Animation scale = new AlphaAnimation(1.0f, 0.0f);
                    scale.setDuration(fetchData ? 500 : 0L);
                    // Hiding happens in the end callback, after a fade of 500 ms or zero length,
                    // so the marker stays on the map but is invisible.
                    marker.startAnimation(new AnimationInfo() {
                        @Override
                        public void onAnimationStart() {
                        }

                        @Override
                        public void onAnimationEnd() {
                            //异步处理，加锁防止board被remove
                            synchronized (markerLock) {
                                hideMarker(marker);
                            }
                        }
                    });
                    marker.startAnimation(scale);
                    break;
                }
                case MSG_FADE_IN: {
                    boolean fetchData = msg.arg1 == 1;
                    boolean setLastPoint = msg.arg2 == 1;
                    // With setLastPoint, the marker jumps to the newest queued point with its
                    // stored bearing and the queue is dropped, so no catch-up animation plays.
                    if (setLastPoint && !pendingPoints.isEmpty()) {
                        SlidingPoint pre = pendingPoints.get(pendingPoints.size() - 1);
                        marker.setRotation(pre.getBearing());

                        VectorCoordinate point = pre.getPoint();
                        LatLng to = new LatLng(point.getLatitude(), point.getLongitude());
                        marker.setPosition(to);
                        pendingPoints.clear();
                    }
                    // Clearing stopped restarts the chain when points are still queued.
                    stopped = false;
                    // animating is checked so that a move still in flight is not joined by a
                    // second chain.
                    if (!pendingPoints.isEmpty() && !animating && handler != null) {
                        handler.obtainMessage(MSG_MOVE_NEXT).sendToTarget();
                    }
                    // The marker is made visible before its alpha animation, which fades it in
                    // over 500 ms when requested or instantly otherwise.
                    if (marker != null) {
                        marker.setVisible(true);

                        Animation scale = new AlphaAnimation(0.0f, 1.0f);
                        scale.setDuration(fetchData ? 500 : 0L);
                        marker.setVisible(true);
                        marker.startAnimation(new AnimationInfo() {
                            @Override
                            public void onAnimationStart() {
                            }

                            @Override
                            public void onAnimationEnd() {
                            }
                        });
                        marker.startAnimation(scale);
                    }
                    break;
                }
                case MSG_FADE_OUT: {
                    boolean fetchData = msg.arg1 == 1;
                    stopped = true;
                    // The queue and every pending message type are dropped, so nothing posted
                    // before release runs after it.
                    pendingPoints.clear();
                    removeMessages(MSG_ADD_POINTS);
                    removeMessages(MSG_MOVE_NEXT);
                    removeMessages(MSG_SHOW);
                    removeMessages(MSG_HIDE);
                    removeMessages(MSG_FADE_IN);
                    removeMessages(MSG_FADE_OUT);
                    //防止释放后回调还在继续
                    synchronized (handlerLock) {
                        handler = null;
                    }
                    marker.startAnimation((AnimationInfo) null);

                    // With animation, the marker fades for 500 ms and is removed in the end
                    // callback; otherwise it is removed at once. Both paths null marker under
                    // markerLock, so late callbacks find nothing to touch.
                    if (fetchData) {
                        Animation scale = new AlphaAnimation(1.0f, 0.0f);
                        scale.setDuration(500);
                        try {
                            marker.startAnimation(new AnimationInfo() {
                                @Override
                                public void onAnimationStart() {
                                }

                                @Override
                                public void onAnimationEnd() {
                                    synchronized (markerLock) {
                                        if (marker != null) {
                                            hideMarker(marker);
                                            map.removeElement(marker);
                                            marker = null;
                                        }
                                    }
                                }
                            });
                            marker.startAnimation(scale);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        synchronized (markerLock) {
                            if (marker != null) {
                                hideMarker(marker);
                                map.removeElement(marker);
                                marker = null;
                            }
                        }
                    }
                    break;
                }
                case MSG_CLEAR: {
                    // Ignored when the icon is null, the map has no view, or the marker is already
                    // removed; the view's context is needed to set the icon.
                    BitmapDescriptor icon = (BitmapDescriptor) msg.obj;
                    if (icon != null) {
                        View view = map.getView();
                        if (view != null && marker != null) {
                            marker.setIcon(view.getContext(), icon);
                        }
                    }
                    break;
                }
            }
        }
    }

}
