// Stand-in for the AR navigation engine's 3x3 matrix, one point a row (no native library here): a plain value.
package com.didi.hawaii.ar.jni;

public class DARCMatrix3F {
    private DARCPoint3F x;
    private DARCPoint3F y;
    private DARCPoint3F z;

    public void setX(DARCPoint3F x) {
        this.x = x;
    }

    public void setY(DARCPoint3F y) {
        this.y = y;
    }

    public void setZ(DARCPoint3F z) {
        this.z = z;
    }
}
