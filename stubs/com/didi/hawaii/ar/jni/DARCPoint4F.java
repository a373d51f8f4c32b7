// Stand-in for the AR navigation engine's 4-component point (no native library here): a plain value.
package com.didi.hawaii.ar.jni;

public class DARCPoint4F {
    private float x;
    private float y;
    private float z;
    private float w;

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    public void setZ(float z) {
        this.z = z;
    }

    public void setW(float w) {
        this.w = w;
    }
}
