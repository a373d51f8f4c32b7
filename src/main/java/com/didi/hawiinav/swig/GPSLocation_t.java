/*
 * Wraps a native GPS location record that is reached through a long handle, and stores none of its
 * field values in Java. Each getter and setter passes the handle and this object to a matching
 * native call in swig_hawiinav_didiJNI. The public constructor allocates the record and owns it,
 * while the protected one wraps a pointer that already exists. delete frees the record only when
 * this wrapper owns it, then zeroes the handle. The point field is handled through GeoPoint_t
 * wrappers.
 */
package com.didi.hawiinav.swig;

import com.didi.hotpatch.Hack;

public class GPSLocation_t {
    /**
     * Native address of the record. A value of 0 means there is no record, or it has already been
     * deleted.
     */
    private transient long swigCPtr;
    /**
     * When true, delete must free the native record. The flag is cleared before the free, so the
     * record is never freed twice.
     */
    protected transient boolean swigCMemOwn;

    /**
     * Wraps an existing pointer. A cMemoryOwn of false marks a view whose native memory belongs to
     * something else.
     */
    protected GPSLocation_t(long cPtr, boolean cMemoryOwn) {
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
     * A null wrapper maps to 0, so native setters receive a null pointer instead of a
     * NullPointerException happening in Java.
     */
    protected static long getCPtr(GPSLocation_t obj) {
        return obj == null ? 0L : obj.swigCPtr;
    }

    /**
     * Synchronized so that a delete and finalize running at the same time cannot both free the
     * record. Accessor calls made afterwards pass handle 0 to native code.
     */
    public synchronized void delete() {
        if (this.swigCPtr != 0L) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                swig_hawiinav_didiJNI.delete_GPSLocation_t(this.swigCPtr);
            }

            // The handle is zeroed even when this wrapper is not the owner, so any later delete
            // returns early.
            this.swigCPtr = 0L;
        }

    }

    /**
     * Frees owned native memory at garbage collection if delete was never called.
     */
    protected void finalize() {
        this.delete();
    }

    public void setPoint(GeoPoint_t value) {
        // Passing the value wrapper along with its pointer keeps that Java object reachable for
        // the whole native call.
        swig_hawiinav_didiJNI.GPSLocation_t_point_set(this.swigCPtr, this, GeoPoint_t.getCPtr(value), value);
    }

    public GeoPoint_t getPoint() {
        long cPtr = swig_hawiinav_didiJNI.GPSLocation_t_point_get(this.swigCPtr, this);
        // A 0 result becomes null. Any other result is wrapped without ownership, so deleting it
        // frees nothing.
        return cPtr == 0L ? null : new GeoPoint_t(cPtr, false);
    }

    public void setHeading(float value) {
        swig_hawiinav_didiJNI.GPSLocation_t_heading_set(this.swigCPtr, this, value);
    }

    public float getHeading() {
        return swig_hawiinav_didiJNI.GPSLocation_t_heading_get(this.swigCPtr, this);
    }

    public void setVelocity(float value) {
        swig_hawiinav_didiJNI.GPSLocation_t_velocity_set(this.swigCPtr, this, value);
    }

    public float getVelocity() {
        return swig_hawiinav_didiJNI.GPSLocation_t_velocity_get(this.swigCPtr, this);
    }

    public void setTimestamp(long value) {
        swig_hawiinav_didiJNI.GPSLocation_t_timestamp_set(this.swigCPtr, this, value);
    }

    public long getTimestamp() {
        return swig_hawiinav_didiJNI.GPSLocation_t_timestamp_get(this.swigCPtr, this);
    }

    public void setLocationAccuracy(float value) {
        swig_hawiinav_didiJNI.GPSLocation_t_locationAccuracy_set(this.swigCPtr, this, value);
    }

    public float getLocationAccuracy() {
        return swig_hawiinav_didiJNI.GPSLocation_t_locationAccuracy_get(this.swigCPtr, this);
    }

    public void setMatchStatus(byte value) {
        swig_hawiinav_didiJNI.GPSLocation_t_matchStatus_set(this.swigCPtr, this, value);
    }

    public byte getMatchStatus() {
        return swig_hawiinav_didiJNI.GPSLocation_t_matchStatus_get(this.swigCPtr, this);
    }

    public void setShapeOffset(int value) {
        swig_hawiinav_didiJNI.GPSLocation_t_shapeOffset_set(this.swigCPtr, this, value);
    }

    public int getShapeOffset() {
        return swig_hawiinav_didiJNI.GPSLocation_t_shapeOffset_get(this.swigCPtr, this);
    }

    public void setCoorIndex(int value) {
        swig_hawiinav_didiJNI.GPSLocation_t_coorIndex_set(this.swigCPtr, this, value);
    }

    public int getCoorIndex() {
        return swig_hawiinav_didiJNI.GPSLocation_t_coorIndex_get(this.swigCPtr, this);
    }

    public void setSource(int value) {
        swig_hawiinav_didiJNI.GPSLocation_t_source_set(this.swigCPtr, this, value);
    }

    public int getSource() {
        return swig_hawiinav_didiJNI.GPSLocation_t_source_get(this.swigCPtr, this);
    }

    public GPSLocation_t() {
        // Allocates a new native record, and this wrapper owns it.
        this(swig_hawiinav_didiJNI.new_GPSLocation_t(), true);
    }
}
