/*
 * Maps animation time to progress along a cubic Bezier curve that is pinned at (0,0) and (1,1) and
 * shaped by two caller-given control points. getInterpolation first inverts the x polynomial with
 * Newton iteration to find the curve parameter for the given time. It then evaluates the y
 * polynomial at that parameter. The coefficient fields are scratch state that is rewritten on
 * every sample, so concurrent sampling of one instance shares them.
 */
package com.didi.queue.util;

import android.graphics.PointF;
import android.view.animation.Interpolator;

public class BezierInterpolator implements Interpolator {

  protected PointF startPoint;
  protected PointF endPoint;
  protected PointF coefficientC = new PointF();
  protected PointF coefficientB = new PointF();
  protected PointF coefficientA = new PointF();

  /**
   * Only the x coordinates are checked; y values may lie outside [0, 1], which lets the output go
   * below 0 or above 1.
   */
  public BezierInterpolator(PointF startPoint, PointF endPoint) throws IllegalArgumentException {
    if (startPoint.x < 0 || startPoint.x > 1) {
      throw new IllegalArgumentException("startX value must be in the range [0, 1]");
    } else if (endPoint.x < 0 || endPoint.x > 1) {
      throw new IllegalArgumentException("endX value must be in the range [0, 1]");
    }
    this.startPoint = startPoint;
    this.endPoint = endPoint;
  }

  public BezierInterpolator(float startX, float startY, float endX, float endY) {
    this(new PointF(startX, startY), new PointF(endX, endY));
  }

  public BezierInterpolator(double startX, double startY, double endX, double endY) {
    this((float) startX, (float) startY, (float) endX, (float) endY);
  }

  @Override
  public float getInterpolation(float time) {
    return sampleCurveY(solveCurveX(time));
  }

  protected float sampleCurveY(float time) {
    coefficientA.y = 3.0f * startPoint.y;
    // With A = 3*p1y, B = 3*(p2y - p1y) - A and C = 1 - A - B, y(t) = A t + B t^2 + C t^3; for
    // ease() this gives A = 0.3, B = 2.4 and C = -1.7.
    coefficientB.y = 3.0f * (endPoint.y - startPoint.y) - coefficientA.y;
    coefficientC.y = 1.0f - coefficientA.y - coefficientB.y;

    return time * (coefficientA.y + time * (coefficientB.y + time * coefficientC.y));
  }

  // Newton's method: finds the curve parameter whose x equals the given time
  protected float solveCurveX(float time) {
    float t2 = time;
    float x2 = 0;
    float d2 = 0;

    // Starts from the guess t = time and runs at most 13 steps, stopping once x(t) is within 0.001
    // of the target.
    for (int i = 1; i < 14; i++) {
      x2 = sampleCurveX(t2) - time;
      if (Math.abs(x2) < 1e-3) {
        break;
      }
      // Must come after sampleCurveX, which has just refreshed the x coefficients that this
      // derivative reads.
      d2 = sampleCurveDerivativeX(t2);
      t2 -= x2 / d2;
    }

    return t2;
  }

  private float sampleCurveDerivativeX(float time) {
    return coefficientA.x + (2.0f * coefficientB.x + 3.0f * coefficientC.x * time) * time;
  }

  private float sampleCurveX(float time) {
    coefficientA.x = 3.0f * startPoint.x;
    coefficientB.x = 3.0f * (endPoint.x - startPoint.x) - coefficientA.x;
    coefficientC.x = 1.0f - coefficientA.x - coefficientB.x;

    return time * (coefficientA.x + time * (coefficientB.x + time * coefficientC.x));
  }
}
