/*
 * Wraps a native point whose two int fields, lng and lat, are read and written by native calls
 * through a long handle. The public constructor allocates and owns the point. Points obtained
 * through GPSLocation_t.getPoint and GeoPoint_tArray.cast wrap existing memory and do not own it.
 */
package com.didi.hawiinav.swig;

import com.didi.hotpatch.Hack;

public class GeoPoint_t {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;

    protected GeoPoint_t(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
        // Never executes; it only keeps a reference to Hack.
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable ignored) {
                ;
            }
        }

    }

    /**
     * Returns 0 for null. Other wrappers pass this value to native setters.
     */
    protected static long getCPtr(GeoPoint_t obj) {
        return obj == null ? 0L : obj.swigCPtr;
    }

    /**
     * Frees native memory only if this wrapper owns it. After the call the handle is 0, and
     * repeated calls do nothing.
     */
    public synchronized void delete() {
        if (this.swigCPtr != 0L) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                swig_hawiinav_didiJNI.delete_GeoPoint_t(this.swigCPtr);
            }

            this.swigCPtr = 0L;
        }

    }

    protected void finalize() {
        this.delete();
    }

    public void setLng(int value) {
        swig_hawiinav_didiJNI.GeoPoint_t_lng_set(this.swigCPtr, this, value);
    }

    public int getLng() {
        return swig_hawiinav_didiJNI.GeoPoint_t_lng_get(this.swigCPtr, this);
    }

    public void setLat(int value) {
        swig_hawiinav_didiJNI.GeoPoint_t_lat_set(this.swigCPtr, this, value);
    }

    public int getLat() {
        return swig_hawiinav_didiJNI.GeoPoint_t_lat_get(this.swigCPtr, this);
    }

    /**
     * Allocates a fresh native point that this wrapper owns.
     */
    public GeoPoint_t() {
        this(swig_hawiinav_didiJNI.new_GeoPoint_t(), true);
    }
}
