// Stand-in for a native navigation-engine record (no native library here): a handle with no fields.
package com.didi.hawiinav.swig;

public class RGDISA_t {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;

    protected RGDISA_t(long cPtr, boolean cMemoryOwn) {
        swigCMemOwn = cMemoryOwn;
        swigCPtr = cPtr;
    }

    public RGDISA_t() {
        this(0, true);
    }

    protected static long getCPtr(RGDISA_t obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    public synchronized void delete() {
        swigCPtr = 0;
    }
}
