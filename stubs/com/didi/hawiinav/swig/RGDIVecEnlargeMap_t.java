// Stand-in for a native navigation-engine record (no native library here): a handle with no fields.
package com.didi.hawiinav.swig;

public class RGDIVecEnlargeMap_t {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;

    protected RGDIVecEnlargeMap_t(long cPtr, boolean cMemoryOwn) {
        swigCMemOwn = cMemoryOwn;
        swigCPtr = cPtr;
    }

    public RGDIVecEnlargeMap_t() {
        this(0, true);
    }

    protected static long getCPtr(RGDIVecEnlargeMap_t obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    public synchronized void delete() {
        swigCPtr = 0;
    }
}
