/*
 * Holds a lazily created singleton, through a nested holder class, that hands out preset Bezier
 * interpolators; each call returns a new BezierInterpolator, so callers never share its mutable
 * scratch coefficients.
 */
package com.didi.queue.util;

import android.view.animation.Interpolator;

public class Interpolators {

  private Interpolators() {
  }

  public static Interpolators getInstance() {
    return InstanceHolder.INSTANCE;
  }

  private static class InstanceHolder {

    private static final Interpolators INSTANCE = new Interpolators();
  }

  public Interpolator decelerate() {
    return new BezierInterpolator(0.28, 1, 0.38, 1);
  }

  public Interpolator ease() {
    return new BezierInterpolator(0.25, 0.10, 0.25, 1);
  }

  public Interpolator easeInOut() {
    return new BezierInterpolator(0.75, 0, 0.75, 0.9);
  }
}
