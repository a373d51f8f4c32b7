// Stands in for the Tencent map SDK's animation evaluator type (not served).
package com.tencent.tencentmap.mapsdk.maps.internal;

public interface ValueEvaluator<T> {
    T evaluate(float fraction, T startValue, T endValue);
}
