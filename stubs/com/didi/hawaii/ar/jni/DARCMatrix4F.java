// Stand-in for the AR navigation engine's 4x4 matrix, one point a row (no native library here): a plain value.
package com.didi.hawaii.ar.jni;

public class DARCMatrix4F {
    private DARCPoint4F x;
    private DARCPoint4F y;
    private DARCPoint4F z;
    private DARCPoint4F w;

    public void setX(DARCPoint4F x) {
        this.x = x;
    }

    public void setY(DARCPoint4F y) {
        this.y = y;
    }

    public void setZ(DARCPoint4F z) {
        this.z = z;
    }

    public void setW(DARCPoint4F w) {
        this.w = w;
    }
}
