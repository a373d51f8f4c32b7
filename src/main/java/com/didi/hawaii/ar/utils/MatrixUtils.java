package com.didi.hawaii.ar.utils;

import com.didi.hawaii.ar.jni.DARCMatrix3F;
import com.didi.hawaii.ar.jni.DARCMatrix4F;
import com.didi.hawaii.ar.jni.DARCPoint3F;
import com.didi.hawaii.ar.jni.DARCPoint4F;

public class MatrixUtils {
    /**
     * Needs at least 16 values. Elements 0–3 become X, 4–7 Y, 8–11 Z and 12–15 W, in array order
     * without transposing.
     */
    public static DARCMatrix4F toMatrix4(float[] v) {
        DARCMatrix4F mat = new DARCMatrix4F();
        {
            DARCPoint4F point = new DARCPoint4F();
            point.setX(v[0]);
            point.setY(v[1]);
            point.setZ(v[2]);
            point.setW(v[3]);
            mat.setX(point);
        }
        {
            DARCPoint4F point = new DARCPoint4F();
            point.setX(v[4]);
            point.setY(v[5]);
            point.setZ(v[6]);
            point.setW(v[7]);
            mat.setY(point);
        }
        {
            DARCPoint4F point = new DARCPoint4F();
            point.setX(v[8]);
            point.setY(v[9]);
            point.setZ(v[10]);
            point.setW(v[11]);
            mat.setZ(point);
        }
        {
            DARCPoint4F point = new DARCPoint4F();
            point.setX(v[12]);
            point.setY(v[13]);
            point.setZ(v[14]);
            point.setW(v[15]);
            mat.setW(point);
        }
        return mat;
    }

    /**
     * Needs at least 9 values. Each consecutive triple becomes one member: v[0..2] is X, v[3..5]
     * is Y and v[6..8] is Z.
     */
    public static DARCMatrix3F toMatrix3Row(float[] v) {
        DARCPoint3F m0 = new DARCPoint3F();
        m0.setX(v[0]);
        m0.setY(v[1]);
        m0.setZ(v[2]);
        DARCPoint3F m1 = new DARCPoint3F();
        m1.setX(v[3]);
        m1.setY(v[4]);
        m1.setZ(v[5]);
        DARCPoint3F m2 = new DARCPoint3F();
        m2.setX(v[6]);
        m2.setY(v[7]);
        m2.setZ(v[8]);
        DARCMatrix3F mat = new DARCMatrix3F();
        mat.setX(m0);
        mat.setY(m1);
        mat.setZ(m2);
        return mat;
    }

    /**
     * This is the transpose of toMatrix3Row: X takes v[0], v[3] and v[6].
     */
    public static DARCMatrix3F toMatrix3Column(float[] v) {
        DARCPoint3F m0 = new DARCPoint3F();
        m0.setX(v[0]);
        m0.setY(v[3]);
        m0.setZ(v[6]);
        DARCPoint3F m1 = new DARCPoint3F();
        m1.setX(v[1]);
        m1.setY(v[4]);
        m1.setZ(v[7]);
        DARCPoint3F m2 = new DARCPoint3F();
        m2.setX(v[2]);
        m2.setY(v[5]);
        m2.setZ(v[8]);
        DARCMatrix3F mat = new DARCMatrix3F();
        mat.setX(m0);
        mat.setY(m1);
        mat.setZ(m2);
        return mat;
    }

    /**
     * Each triple is read row-wise, with its first two components rotated by -90 degrees: (1, 2,
     * 3) becomes (2, -1, 3).
     */
    public static DARCMatrix3F toMatrix3Rotated(float[] v) {
        DARCPoint3F m0 = new DARCPoint3F();
        m0.setX(v[1]);
        m0.setY(-v[0]);
        m0.setZ(v[2]);
        DARCPoint3F m1 = new DARCPoint3F();
        m1.setX(v[4]);
        m1.setY(-v[3]);
        m1.setZ(v[5]);
        DARCPoint3F m2 = new DARCPoint3F();
        m2.setX(v[7]);
        m2.setY(-v[6]);
        m2.setZ(v[8]);
        DARCMatrix3F mat = new DARCMatrix3F();
        mat.setX(m0);
        mat.setY(m1);
        mat.setZ(m2);
        return mat;
    }

    /**
     * Each double is narrowed to float, so precision beyond float is lost.
     */
    public static DARCPoint3F toPoint3(double[] v) {
        DARCPoint3F point3 = new DARCPoint3F();
        point3.setX((float)v[0]);
        point3.setY((float)v[1]);
        point3.setZ((float)v[2]);
        return point3;
    }

    /**
     * q is ordered x, y, z, w, with w at index 3. euler[0] comes from the asin term, and [1] and
     * [2] come from atan2.
     */
    public static double[] toEulerAngles(float[] q) {
        float sqw = q[3] * q[3];
        float sqx = q[0] * q[0];
        float sqy = q[1] * q[1];
        float sqz = q[2] * q[2];

        double[] euler = new double[] { 0, 0, 0 };

        // Check for a weird quaternion (one that would cause gimbal lock).
        double test = q[3] * q[1] - q[0] * q[2];
        // The bound is just under 0.5. Near 0.5, asin(-2*test) approaches ±90 degrees and the
        // atan2 terms become unstable.
        if (test < -0.4990234375 || test > 0.4990234375) {
            int sign = signOf(test);
            // Gimbal lock!
            euler[2] = sign * -2 * Math.atan2(q[0], q[3]);
            // In lock, euler[1] is fixed at 0 and euler[2] takes the whole rotation about the
            // remaining axis.
            euler[0] = -sign * Math.PI / 2.0;
            euler[1] = 0;
        } else {
            euler[1] = -Math.atan2(2.0f * (q[3] * q[0] + q[1] * q[2]), sqw - sqx - sqy + sqz);
            euler[0] = Math.asin(-2.0f * (q[3] * q[1] - q[0] * q[2]));
            euler[2] = Math.atan2(2.0f * (q[0] * q[1] + q[3] * q[2]), sqw + sqx - sqy - sqz);
        }
        return euler;
    }

    /**
     * The 0 result never reaches the gimbal-lock branch, because |test| there is above 0.499.
     */
    private static int signOf(double v) {
        int sign;
        if (v > 0) sign = 1;
        else if (v == 0) sign = 0;
        else sign = -1;
        return sign;
    }
}
