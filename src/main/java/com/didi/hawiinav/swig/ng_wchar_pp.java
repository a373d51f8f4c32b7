/*
 * Holds one native slot that stores a pointer to unsigned 16-bit values: assign writes an address
 * into it, value reads it back, and cast gives the slot's own address. The no-argument constructor
 * allocates an owned slot that delete frees; frompointer wraps an existing slot without ownership.
 */
package com.didi.hawiinav.swig;

public class ng_wchar_pp {
    protected transient boolean swigCMemOwn;
    private transient long swigCPtr;

    protected ng_wchar_pp(long cPtr, boolean cMemoryOwn) {
        swigCMemOwn = cMemoryOwn;
        swigCPtr = cPtr;
    }

    protected static long getCPtr(ng_wchar_pp obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    /**
     * Only an owning instance frees the slot; either way the pointer is zeroed so later calls do
     * nothing.
     */
    public synchronized void delete() {
        if (swigCPtr != 0) {
            if (swigCMemOwn) {
                swigCMemOwn = false;
                swig_hawiinav_didiJNI.delete_ng_wchar_pp(swigCPtr);
            }
            swigCPtr = 0;
        }
    }

    public ng_wchar_pp() {
        this(swig_hawiinav_didiJNI.new_ng_wchar_pp(), true);
    }

    public void assign(SWIGTYPE_p_unsigned_short value) {
        swig_hawiinav_didiJNI.ng_wchar_pp_assign(swigCPtr, this, SWIGTYPE_p_unsigned_short.getCPtr(value));
    }

    public SWIGTYPE_p_unsigned_short value() {
        long cPtr = swig_hawiinav_didiJNI.ng_wchar_pp_value(swigCPtr, this);
        // A zero stored address comes back as null, else as a non-owning wrapper.
        return (cPtr == 0) ? null : new SWIGTYPE_p_unsigned_short(cPtr, false);
    }

    public SWIGTYPE_p_p_unsigned_short cast() {
        long cPtr = swig_hawiinav_didiJNI.ng_wchar_pp_cast(swigCPtr, this);
        return (cPtr == 0) ? null : new SWIGTYPE_p_p_unsigned_short(cPtr, false);
    }

    public static ng_wchar_pp frompointer(SWIGTYPE_p_p_unsigned_short t) {
        long cPtr = swig_hawiinav_didiJNI.ng_wchar_pp_frompointer(SWIGTYPE_p_p_unsigned_short.getCPtr(t));
        return (cPtr == 0) ? null : new ng_wchar_pp(cPtr, false);
    }

}
