/*
 * Shared TypeEvaluator for angle animations in degrees. evaluate casts both endpoints to Number
 * and calls evaluateAngle.
 */
package com.didi.hawiinav.outer.navigation;

import android.animation.TypeEvaluator;

/**
 * Interpolates angles in degrees, turning the shorter way round.
 **/
public class AngleEvaluator implements TypeEvaluator {

    public static final AngleEvaluator INSTANCE = new AngleEvaluator();

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        return evaluateAngle(fraction, (Number) startValue, (Number) endValue);
    }

    private AngleEvaluator() {
    }

    public Float evaluateAngle(float fraction, Number start, Number end) {
        float startF = start.floatValue();
        float endF = end.floatValue();

        // Offsets above 180 or below -180 are folded by 360, so start 10 and end 350 gives an
        // offset of -20, while exactly ±180 is kept. Java's % keeps the sign, so fraction 1 in
        // that case returns -10, not 350.
        float offset = endF - startF;
        if (offset > 180) {
            offset -= 360;
        } else if (offset < -180) {
            offset += 360;
        }
        return (startF + fraction * offset) % 360;
    }
}
