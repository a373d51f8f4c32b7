// Part of the stand-in for the map renderer (the renderer is not here).
package com.didi.map.outer.model;

import android.graphics.PointF;

/**
 * 地图的全部手势，含双击拖动和双指手势。
 */
public interface MapAllGestureListener extends MapGestureListener {

    boolean onMove(float distanceX, float distanceY);

    boolean onDoubleTapDown(float x, float y);

    boolean onDoubleTapMove(float distanceX, float distanceY);

    boolean onDoubleTapUp(float x, float y);

    boolean onTwoFingerSingleTap(float x, float y);

    boolean onTwoFingerDown();

    boolean onTwoFingerMoveVertical(float weight);

    boolean onTwoFingerMoveHorizontal(float weight);

    boolean onTwoFingerUp();

    boolean onTwoFingerRotate(PointF first, PointF second, float angle);

    boolean onTwoFingerMoveAgainst(PointF first, PointF second, double firstDistance, double secondDistance);
}
