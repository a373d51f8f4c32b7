// Stand-in for the AR navigation engine's 3-component point (no native library here): a plain value.
package com.didi.hawaii.ar.jni;

public class DARCPoint3F {
    private float x;
    private float y;
    private float z;

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    public void setZ(float z) {
        this.z = z;
    }
}
