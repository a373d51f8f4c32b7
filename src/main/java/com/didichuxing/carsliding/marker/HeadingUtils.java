package com.didichuxing.carsliding.marker;

import com.didi.common.map.model.LatLng;

/**
 * Heading utils.
 */
public class HeadingUtils {

    /**
     * 计算两点方向
     *
     * @param begin begin
     * @param end   end
     * @return float
     */
    public static float bearing(LatLng begin, LatLng end) {
        // Result is in degrees clockwise from north: 90 minus the angle from east. Due east gives
        // 90, due north 0, due west 90 - 180 = -90, so the range is [-90, 270].
        if (begin != null && end != null) {
            return (float) (90 - Math.atan2(end.latitude - begin.latitude, end.longitude - begin
                    .longitude) / Math.PI * 180);
        }
        // A null point on either side gives a bearing of 0.
        return 0f;
    }

    /**
     * 角度转化
     * 将较大角度转为[-180,180]范围
     *
     * @param begin begin
     * @param end   end
     * @return result
     */
    public static float angleDelta(float begin, float end) {
        // Only one correction is applied, so the result lands in [-180, 180] only if the inputs
        // differ by at most 540. Example: 350 - 10 = 340, which becomes -20.
        float angle = begin - end;
        if (angle < -180) {
            angle += 360;
        }
        if (angle > 180) {
            angle -= 360;
        }
        return angle;
    }

    /**
     * 参考是否比目标大180，寻找相应角度，如果大180，则返回大于180角，如果没有，则原样返回
     *
     * @param source start
     * @param dest   stop
     * @return result
     */
    public static float nearestAngle(float source, float dest) {
        // Lifts dest by one turn when it is more than 180 below source. Example: source 350, dest
        // 10 gives 370, a 20 degree turn instead of -340. The opposite case is left unchanged.
        if (source - dest > 180f) dest = dest + 360f;
        return dest;
    }
}
