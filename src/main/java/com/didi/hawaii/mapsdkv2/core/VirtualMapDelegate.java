/*
 * Changes the camera of a BaseMapView, either setting skew, scale, rotation, screen-center offset
 * or center at once, or animating it with a MapAnimator from the view's current value. Each setter
 * first calls stopAnimation on the view, then builds an animator, hands it to the view with
 * setAnimator and starts it through startAnimator. Animated changes report their end through the
 * native DGLMapAnimationDidStopCallback, passing back the caller's animation id and cookie, with
 * finished true on a normal end and false on cancel. The overview and fullview transitions leave
 * the animation itself to the view but report through the same callback. updateValues only syncs
 * the compass and location marker and leaves the camera alone.
 */
package com.didi.hawaii.mapsdkv2.core;

import android.animation.Animator;
import android.animation.FloatEvaluator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import com.didi.hawaii.mapsdkv2.common.GeoMath;
import com.didi.hawaii.mapsdkv2.common.animation.HomeDataManager;
import com.didi.hawaii.mapsdkv2.common.animation.LatLngEvaluator;
import com.didi.map.outer.model.LatLng;

final class VirtualMapDelegate {

    /**
     * View whose camera every method reads and writes. It also holds the active animator, set
     * through setAnimator and driven by startAnimator and stopAnimation.
     */
    private final BaseMapView baseMapView;

    VirtualMapDelegate(BaseMapView baseMapView) {
        this.baseMapView = baseMapView;
    }

    /**
     * On the animated path, skew moves from the view's current skew to value over duration
     * milliseconds with a FloatEvaluator. For example, current 0 and value 40 give frames from 0
     * to 40, and each frame is written to the view. The immediate path sends no stop callback.
     */
    void setSkew(final float value, boolean animated, long duration, final long animationId, final long cookie) {
        baseMapView.stopAnimation();

        if (animated) {
            float currentValue = baseMapView.getSkew();
            MapAnimator animator = new MapAnimator();
            animator.setDuration(duration);
            animator.setFloatValues(currentValue, value);
            animator.setEvaluator(new FloatEvaluator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float animValue = (float) animation.getAnimatedValue();
                    baseMapView.setSkew(animValue);
                }
            });

            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                // Android calls onAnimationEnd after onAnimationCancel when an animator is
                // cancelled. This flag keeps that end call from also reporting finished true, so a
                // cancel is reported once, as false.
                private boolean cancelled;

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!cancelled) {
                        DGLMapAnimationDidStopCallback(animationId, true, cookie);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    cancelled = true;
                    DGLMapAnimationDidStopCallback(animationId, false, cookie);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            // The view takes the animator and starts it. The native callback fires only when the
            // animation ends or is cancelled.
            baseMapView.setAnimator(animator);
            baseMapView.startAnimator();
        } else {
            // Skew jumps straight to value, and DGLMapAnimationDidStopCallback is not called.
            baseMapView.setSkew(value);
        }

    }

    /**
     * Follows the same pattern as setSkew, applied to the map scale. Instead of using a flag, the
     * cancel handler removes its own listener, which gives the same single report on cancel.
     */
    void setScale(final float value, boolean animated, long duration, final long animationId, final long cookie) {
        baseMapView.stopAnimation();

        if (animated) {
            float currentValue = baseMapView.getScale();
            MapAnimator animator = new MapAnimator();
            animator.setDuration(duration);
            animator.setFloatValues(currentValue, value);
            animator.setEvaluator(new FloatEvaluator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float animValue = (float) animation.getAnimatedValue();
                    baseMapView.setScale(animValue);
                }
            });

            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    DGLMapAnimationDidStopCallback(animationId, true, cookie);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    DGLMapAnimationDidStopCallback(animationId, false, cookie);
                    // Removing the listener here means the onAnimationEnd that Android sends after
                    // a cancel no longer reaches it, so it never reports finished true.
                    animation.removeListener(this);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            baseMapView.setAnimator(animator);
            baseMapView.startAnimator();
        } else {
            baseMapView.setScale(value);
        }
    }

    /**
     * Converts the integer zoom level to a scale with GeoMath.levelToScale. It then forwards that
     * scale, with the same animation, id and cookie arguments, to setScale, which stops animation
     * again before it proceeds.
     */
    void setScaleLevel(int scaleLevel, boolean animated, long duration, final long animationId, final long cookie) {
        baseMapView.stopAnimation();

        float scale = (float) GeoMath.levelToScale(scaleLevel);
        setScale(scale, animated, duration, animationId, cookie);
    }

    void setRotate(final float value, boolean animated, long duration, final long animationId, final long cookie) {
        baseMapView.stopAnimation();

        if (animated) {
            float currentValue = baseMapView.getRotate();
            // The difference is taken without wrapping the angle. Going from 10 to 370 gives 360
            // and is skipped, going from 10 to 350 gives 340 and animates, and going from 10 to
            // 730 gives 720 and also animates.
            float diff = value - currentValue;

            // A full turn or no turn leaves the map as it is, so nothing is animated
            if (Math.abs(diff) == 360f || Math.abs(diff) == 0.0f) {
                // Returning here neither sets the rotation nor calls
                // DGLMapAnimationDidStopCallback, even though an animated change was requested.
                return;
            }

            MapAnimator animator = new MapAnimator();
            animator.setDuration(duration);
            animator.setFloatValues(currentValue, value);
            // Rotation values are produced by the shared HomeDataManager.rotateEvaluator, not by a
            // FloatEvaluator as with skew and scale.
            animator.setEvaluator(HomeDataManager.rotateEvaluator);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float animValue = (float) animation.getAnimatedValue();
                    baseMapView.setRotate(animValue);
                }
            });

            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    DGLMapAnimationDidStopCallback(animationId, true, cookie);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    DGLMapAnimationDidStopCallback(animationId, false, cookie);
                    animation.removeListener(this);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            baseMapView.setAnimator(animator);
            baseMapView.startAnimator();
        } else {
            baseMapView.setRotate(value);
        }
    }

    /**
     * Animates both axes in one animator, using two named value holders that start from the view's
     * current offsets. With the linear interpolator, a move from 0 to 100 over 200 ms reaches 50
     * at 100 ms.
     */
    void setScreenCenterOffset(float x, float y, boolean animated, long duration, final long animationId, final long cookie) {
        baseMapView.stopAnimation();

        if (animated) {
            PropertyValuesHolder pvh1 = PropertyValuesHolder.ofFloat("offsetX", baseMapView.getScreenCenterOffsetX(), x);
            PropertyValuesHolder pvh2 = PropertyValuesHolder.ofFloat("offsetY", baseMapView.getScreenCenterOffsetY(), y);

            MapAnimator animator = new MapAnimator();
            animator.setValues(pvh1, pvh2);
            animator.setDuration(duration);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // These keys must match the names passed to PropertyValuesHolder.ofFloat. With
                    // an unknown name, getAnimatedValue returns null, and the float cast then
                    // throws.
                    float offsetX = (float) animation.getAnimatedValue("offsetX");
                    float offsetY = (float) animation.getAnimatedValue("offsetY");
                    baseMapView.setScreenCenterOffset(offsetX, offsetY);
                }
            });

            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    DGLMapAnimationDidStopCallback(animationId, true, cookie);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    DGLMapAnimationDidStopCallback(animationId, false, cookie);
                    animation.removeListener(this);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            baseMapView.setAnimator(animator);
            baseMapView.startAnimator();
        } else {
            baseMapView.setScreenCenterOffset(x, y);
        }
    }

    /**
     * Leaves the camera alone. The compass is rotated to rotation, and if a location marker exists
     * it is moved to the given coordinate and turned by the same angle. When there is no marker,
     * only the compass changes.
     */
    void updateValues(double latitude, double longitude, float rotation) {
        LatLng center = new LatLng(latitude, longitude);
        baseMapView.getCompass().setRotation(rotation);

        if (baseMapView.getLocationMarker() != null) {
            baseMapView.getLocationMarker().setPosition(center);
            baseMapView.getLocationMarker().setRotation(rotation);
        }
    }

    void setCenterMapPoint(double latitude, double longitude, boolean animated, long duration, final long animationId, final long cookie) {
        baseMapView.stopAnimation();

        LatLng center = new LatLng(latitude, longitude);
        // Read after stopAnimation, so the animated path starts from the center as it stands at
        // this point.
        LatLng from = baseMapView.getCenter();
        if (animated) {
            MapAnimator animator = new MapAnimator();
            animator.setDuration(duration);
            // Object values are interpolated by LatLngEvaluator between the two points, at
            // constant speed because of the linear interpolator.
            animator.setObjectValues(from, center);
            animator.setInterpolator(new LinearInterpolator());
            animator.setEvaluator(new LatLngEvaluator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    LatLng animValue = (LatLng) animation.getAnimatedValue();
                    baseMapView.setCenter(animValue);
                }
            });

            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    DGLMapAnimationDidStopCallback(animationId, true, cookie);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    DGLMapAnimationDidStopCallback(animationId, false, cookie);
                    animation.removeListener(this);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            baseMapView.setAnimator(animator);
            baseMapView.startAnimator();
        } else {
            baseMapView.setCenter(center);
        }
    }

    float getScale() {
        return baseMapView.getScale();
    }

    /**
     * Returns a float level, while setScaleLevel accepts only whole levels.
     */
    float getScaleLevel() {
        return baseMapView.getScaleLevel();
    }

    /**
     * Sets the screen-center offset at once and builds a target CameraState in which x is the
     * latitude and y the longitude, with scale used unchanged. The view then animates to that
     * state. The listener reports the stop in the same way as the setters and removes itself on
     * cancel.
     */
    void fullview2Overview(double x, double y, float scale, float rotation, float skew, float offsetX, float offsetY, long duration, final long animationId, final long cookie) {
        baseMapView.stopAnimation();
        // Because animated is false here, this step neither starts an animator nor calls
        // DGLMapAnimationDidStopCallback. The duration, id and cookie passed in are ignored.
        setScreenCenterOffset(offsetX, offsetY, false, duration, animationId, cookie);
        CameraState st = new CameraState(new LatLng(x, y), scale, rotation, skew);
        baseMapView.animateToOverview(st, offsetX, offsetY, duration, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                DGLMapAnimationDidStopCallback(animationId, true, cookie);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                DGLMapAnimationDidStopCallback(animationId, false, cookie);
                animation.removeListener(this);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * Mirrors fullview2Overview, but takes a zoom level instead of a scale and hands the result to
     * animateToFullview.
     */
    void overview2Fullview(double x, double y, float level, float rotation, float skew, float offsetX, float offsetY,  long duration, final long animationId, final long cookie) {
        baseMapView.stopAnimation();

        setScreenCenterOffset(offsetX, offsetY, false, duration, animationId, cookie);
        // The level is turned into a map scale with levelToScale and narrowed to float for the
        // CameraState.
        double mapScale = GeoMath.levelToScale(level);
        CameraState st = new CameraState(new LatLng(x, y), (float) mapScale, rotation, skew);
        baseMapView.animateToFullview(st, offsetX, offsetY, duration, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                DGLMapAnimationDidStopCallback(animationId, true, cookie);

            }

            @Override
            public void onAnimationCancel(Animator animation) {
                DGLMapAnimationDidStopCallback(animationId, false, cookie);
                animation.removeListener(this);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * Implemented in native code. The animated paths here call it with finished true on a normal
     * end and false on cancel, returning the caller's animationId and cookie unchanged.
     */
    native void DGLMapAnimationDidStopCallback(long animationId, boolean finished, long cookie);
}
