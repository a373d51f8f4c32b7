/*
 * Wraps a native struct holding a start and an end coordinate index, reached through the raw
 * pointer in swigCPtr. Each accessor passes that pointer and this to swig_hawiinav_didiJNI, and
 * delete releases the native side only when this wrapper owns it.
 */
package com.didi.hawiinav.swig;

public class DuplicateCoorIdx_t {
  /**
   * Cleared before the native delete call, so a later delete or finalize cannot release the same
   * struct twice.
   */
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected DuplicateCoorIdx_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(DuplicateCoorIdx_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so user code and finalize cannot both pass the nonzero check; afterwards swigCPtr
   * is 0 either way.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        swig_hawiinav_didiJNI.delete_DuplicateCoorIdx_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setStartCoorIdx(int value) {
    swig_hawiinav_didiJNI.DuplicateCoorIdx_t_startCoorIdx_set(swigCPtr, this, value);
  }

  public int getStartCoorIdx() {
    return swig_hawiinav_didiJNI.DuplicateCoorIdx_t_startCoorIdx_get(swigCPtr, this);
  }

  public void setEndCoorIdx(int value) {
    swig_hawiinav_didiJNI.DuplicateCoorIdx_t_endCoorIdx_set(swigCPtr, this, value);
  }

  public int getEndCoorIdx() {
    return swig_hawiinav_didiJNI.DuplicateCoorIdx_t_endCoorIdx_get(swigCPtr, this);
  }

  public DuplicateCoorIdx_t() {
    this(swig_hawiinav_didiJNI.new_DuplicateCoorIdx_t(), true);
  }

}
