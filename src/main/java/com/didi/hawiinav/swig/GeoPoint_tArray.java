/*
 * Wraps a native array of points that is indexed by int. An array built with the public
 * constructor holds nelements entries and owns them. frompointer instead treats an existing
 * GeoPoint_t as the array's start, without taking ownership. Elements are read and written with
 * getitem and setitem, and cast turns the array back into a single point view. No index is checked
 * against the length in Java.
 */
package com.didi.hawiinav.swig;

import com.didi.hotpatch.Hack;

public class GeoPoint_tArray {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;

    protected GeoPoint_tArray(long cPtr, boolean cMemoryOwn) {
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

    protected static long getCPtr(GeoPoint_tArray obj) {
        return obj == null ? 0L : obj.swigCPtr;
    }

    /**
     * Frees the array only when this wrapper owns it. Arrays built by frompointer never free
     * anything.
     */
    public synchronized void delete() {
        if (this.swigCPtr != 0L) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                swig_hawiinav_didiJNI.delete_GeoPoint_tArray(this.swigCPtr);
            }

            this.swigCPtr = 0L;
        }

    }

    protected void finalize() {
        this.delete();
    }

    public GeoPoint_t getitem(int index) {
        // The result is marked as owning, so deleting or finalizing it frees that element's native
        // memory independently of the array.
        return new GeoPoint_t(swig_hawiinav_didiJNI.GeoPoint_tArray_getitem(this.swigCPtr, this, index), true);
    }

    public void setitem(int index, GeoPoint_t value) {
        swig_hawiinav_didiJNI.GeoPoint_tArray_setitem(this.swigCPtr, this, index, GeoPoint_t.getCPtr(value), value);
    }

    public GeoPoint_t cast() {
        long cPtr = swig_hawiinav_didiJNI.GeoPoint_tArray_cast(this.swigCPtr, this);
        // A null pointer becomes null. Otherwise the point is non-owning, so deleting it leaves
        // the array intact.
        return cPtr == 0L ? null : new GeoPoint_t(cPtr, false);
    }

    public static GeoPoint_tArray frompointer(GeoPoint_t t) {
        long cPtr = swig_hawiinav_didiJNI.GeoPoint_tArray_frompointer(GeoPoint_t.getCPtr(t), t);
        // The returned array does not own the memory of t, so its delete frees nothing.
        return cPtr == 0L ? null : new GeoPoint_tArray(cPtr, false);
    }

    public GeoPoint_tArray(int nelements) {
        // Allocates nelements entries on the native side, and this wrapper owns them.
        this(swig_hawiinav_didiJNI.new_GeoPoint_tArray(nelements), true);
    }
}
