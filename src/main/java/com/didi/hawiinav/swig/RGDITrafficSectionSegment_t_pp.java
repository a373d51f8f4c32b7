/*
 * Keeps a native slot that Java fills with a RGDITrafficSectionSegment_t through assign and reads
 * back through value. cast exposes the slot as an opaque pointer-to-pointer type, and frompointer
 * wraps such an address without taking ownership. The public constructor allocates a slot that
 * this wrapper owns and delete releases.
 */
package com.didi.hawiinav.swig;

public class RGDITrafficSectionSegment_t_pp {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected RGDITrafficSectionSegment_t_pp(long cPtr, boolean cMemoryOwn)
  {
    this.swigCMemOwn = cMemoryOwn;
    this.swigCPtr = cPtr;
  }

  protected static long getCPtr(RGDITrafficSectionSegment_t_pp obj)
  {
    return obj == null ? 0L : obj.swigCPtr;
  }

  @Override
  protected void finalize()
  {
    delete();
  }

  public synchronized void delete()
  {
    if (this.swigCPtr != 0L) {
      if (this.swigCMemOwn) {
        this.swigCMemOwn = false;
        swig_hawiinav_didiJNI.delete_RGDITrafficSectionSegment_t_pp(this.swigCPtr);
      }
      this.swigCPtr = 0L;
    }
  }

  public RGDITrafficSectionSegment_t_pp()
  {
    this(swig_hawiinav_didiJNI.new_RGDITrafficSectionSegment_t_pp(), true);
  }

  public void assign(RGDITrafficSectionSegment_t value)
  {
    swig_hawiinav_didiJNI.RGDITrafficSectionSegment_t_pp_assign(this.swigCPtr, this, RGDITrafficSectionSegment_t.getCPtr(value), value);
  }

  public RGDITrafficSectionSegment_t value() {
    long cPtr = swig_hawiinav_didiJNI.RGDITrafficSectionSegment_t_pp_value(this.swigCPtr, this);
    // A zero pointer from the slot becomes null. Otherwise the segment is wrapped with ownership
    // false, so this returned object is not given ownership of it.
    return cPtr == 0L ? null : new RGDITrafficSectionSegment_t(cPtr, false);
  }

  public SWIGTYPE_p_p__RGDITrafficSectionSegment_t cast()
  {
    long cPtr = swig_hawiinav_didiJNI.RGDITrafficSectionSegment_t_pp_cast(this.swigCPtr, this);
    return cPtr == 0L ? null : new SWIGTYPE_p_p__RGDITrafficSectionSegment_t(cPtr, false);
  }

  /**
   * Passes only the raw address of t. The returned wrapper has ownership false, so its delete
   * zeroes the pointer without releasing the slot.
   */
  public static RGDITrafficSectionSegment_t_pp frompointer(SWIGTYPE_p_p__RGDITrafficSectionSegment_t t)
  {
    long cPtr = swig_hawiinav_didiJNI.RGDITrafficSectionSegment_t_pp_frompointer(SWIGTYPE_p_p__RGDITrafficSectionSegment_t.getCPtr(t));
    return cPtr == 0L ? null : new RGDITrafficSectionSegment_t_pp(cPtr, false);
  }
}
