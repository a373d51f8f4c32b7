/*
 * Wraps a native traffic-image record that lives outside the Java heap and exposes each field as a
 * getter and setter that forward to swig_hawiinav_didiJNI with the stored native address. The
 * public constructor allocates a new native record that this wrapper owns. The protected
 * constructor adopts an existing address, and its flag says whether the wrapper owns it. Getters
 * for pointer and struct fields return wrappers marked as non-owning. Native memory is released
 * only through delete, which finalize also calls, and every accessor assumes delete has not yet
 * zeroed the address.
 */
package com.didi.hawiinav.swig;

public class RGDITrafficImage_t {
  /**
   * True only while this wrapper is responsible for freeing the native record; delete clears it
   * before freeing, so the record is released at most once.
   */
  protected transient boolean swigCMemOwn;
  /**
   * Native address of the record, or 0 once delete has run; every accessor passes it to the native
   * side without checking it.
   */
  private transient long swigCPtr;

  protected RGDITrafficImage_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Lets other wrappers hand this record across the native boundary; a null object maps to address
   * 0, which the native side receives as is.
   */
  protected static long getCPtr(RGDITrafficImage_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Fallback for wrappers whose delete is never called; when it runs depends on the garbage
   * collector, so explicit delete gives predictable release.
   */
  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so that an explicit call and finalize cannot both free the record. Trace: an
   * owned wrapper frees the record and zeroes its address on the first call, and a second call
   * sees 0 and does nothing. A non-owning wrapper only zeroes its address and frees nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        swig_hawiinav_didiJNI.delete_RGDITrafficImage_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setJamImgUrls(SWIGTYPE_p_p_unsigned_short value) {
    // Only the native address held by value crosses the boundary; unlike setPicPos, the Java
    // wrapper itself is not passed along.
    swig_hawiinav_didiJNI.RGDITrafficImage_t_jamImgUrls_set(swigCPtr, this, SWIGTYPE_p_p_unsigned_short.getCPtr(value));
  }

  public SWIGTYPE_p_p_unsigned_short getJamImgUrls() {
    // An address of 0 becomes null; otherwise the result does not own its memory, so calling
    // delete on it releases nothing.
    long cPtr = swig_hawiinav_didiJNI.RGDITrafficImage_t_jamImgUrls_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_p_unsigned_short(cPtr, false);
  }

  /**
   * Nothing in this class ties this count to the jamImgUrls list, so callers keep the two
   * consistent themselves.
   */
  public void setJamImgUrlCnt(int value) {
    swig_hawiinav_didiJNI.RGDITrafficImage_t_jamImgUrlCnt_set(swigCPtr, this, value);
  }

  public int getJamImgUrlCnt() {
    return swig_hawiinav_didiJNI.RGDITrafficImage_t_jamImgUrlCnt_get(swigCPtr, this);
  }

  public void setUrlsHash(long value) {
    swig_hawiinav_didiJNI.RGDITrafficImage_t_urlsHash_set(swigCPtr, this, value);
  }

  public long getUrlsHash() {
    return swig_hawiinav_didiJNI.RGDITrafficImage_t_urlsHash_get(swigCPtr, this);
  }

  public void setThumbUrls(SWIGTYPE_p_p_unsigned_short value) {
    swig_hawiinav_didiJNI.RGDITrafficImage_t_thumbUrls_set(swigCPtr, this, SWIGTYPE_p_p_unsigned_short.getCPtr(value));
  }

  public SWIGTYPE_p_p_unsigned_short getThumbUrls() {
    long cPtr = swig_hawiinav_didiJNI.RGDITrafficImage_t_thumbUrls_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_p_unsigned_short(cPtr, false);
  }

  public void setJamThumbImgUrlCnt(int value) {
    swig_hawiinav_didiJNI.RGDITrafficImage_t_jamThumbImgUrlCnt_set(swigCPtr, this, value);
  }

  public int getJamThumbImgUrlCnt() {
    return swig_hawiinav_didiJNI.RGDITrafficImage_t_jamThumbImgUrlCnt_get(swigCPtr, this);
  }

  public void setPicPos(RGGeoPoint_t value) {
    // The wrapper object is passed next to its address, which keeps it reachable for the duration
    // of the native call.
    swig_hawiinav_didiJNI.RGDITrafficImage_t_picPos_set(swigCPtr, this, RGGeoPoint_t.getCPtr(value), value);
  }

  public RGGeoPoint_t getPicPos() {
    // The returned point wrapper is non-owning, so deleting it leaves this record's memory
    // untouched.
    long cPtr = swig_hawiinav_didiJNI.RGDITrafficImage_t_picPos_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGGeoPoint_t(cPtr, false);
  }

  public void setImgInterval(int value) {
    swig_hawiinav_didiJNI.RGDITrafficImage_t_imgInterval_set(swigCPtr, this, value);
  }

  public int getImgInterval() {
    return swig_hawiinav_didiJNI.RGDITrafficImage_t_imgInterval_get(swigCPtr, this);
  }

  public void setJamLength(int value) {
    swig_hawiinav_didiJNI.RGDITrafficImage_t_jamLength_set(swigCPtr, this, value);
  }

  public int getJamLength() {
    return swig_hawiinav_didiJNI.RGDITrafficImage_t_jamLength_get(swigCPtr, this);
  }

  public void setImageSource(int[] value) {
    // The int array is handed to the native side as is; its expected length is not checked here.
    swig_hawiinav_didiJNI.RGDITrafficImage_t_imageSource_set(swigCPtr, this, value);
  }

  public int[] getImageSource() {
    return swig_hawiinav_didiJNI.RGDITrafficImage_t_imageSource_get(swigCPtr, this);
  }

  public void setRoadName(int[] value) {
    swig_hawiinav_didiJNI.RGDITrafficImage_t_roadName_set(swigCPtr, this, value);
  }

  public int[] getRoadName() {
    return swig_hawiinav_didiJNI.RGDITrafficImage_t_roadName_get(swigCPtr, this);
  }

  public void setJamVideoUrls(SWIGTYPE_p_p_unsigned_short value) {
    swig_hawiinav_didiJNI.RGDITrafficImage_t_jamVideoUrls_set(swigCPtr, this, SWIGTYPE_p_p_unsigned_short.getCPtr(value));
  }

  public SWIGTYPE_p_p_unsigned_short getJamVideoUrls() {
    long cPtr = swig_hawiinav_didiJNI.RGDITrafficImage_t_jamVideoUrls_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_p_unsigned_short(cPtr, false);
  }

  public void setJamVideoUrlCnt(int value) {
    swig_hawiinav_didiJNI.RGDITrafficImage_t_jamVideoUrlCnt_set(swigCPtr, this, value);
  }

  public int getJamVideoUrlCnt() {
    return swig_hawiinav_didiJNI.RGDITrafficImage_t_jamVideoUrlCnt_get(swigCPtr, this);
  }

  public void setJamVideoThumbUrls(SWIGTYPE_p_p_unsigned_short value) {
    swig_hawiinav_didiJNI.RGDITrafficImage_t_jamVideoThumbUrls_set(swigCPtr, this, SWIGTYPE_p_p_unsigned_short.getCPtr(value));
  }

  public SWIGTYPE_p_p_unsigned_short getJamVideoThumbUrls() {
    long cPtr = swig_hawiinav_didiJNI.RGDITrafficImage_t_jamVideoThumbUrls_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_p_unsigned_short(cPtr, false);
  }

  public void setJamVideoThumbUrlCnt(int value) {
    swig_hawiinav_didiJNI.RGDITrafficImage_t_jamVideoThumbUrlCnt_set(swigCPtr, this, value);
  }

  public int getJamVideoThumbUrlCnt() {
    return swig_hawiinav_didiJNI.RGDITrafficImage_t_jamVideoThumbUrlCnt_get(swigCPtr, this);
  }

  public void setPriority(int value) {
    swig_hawiinav_didiJNI.RGDITrafficImage_t_priority_set(swigCPtr, this, value);
  }

  public int getPriority() {
    return swig_hawiinav_didiJNI.RGDITrafficImage_t_priority_get(swigCPtr, this);
  }

  public void setStatus(int value) {
    swig_hawiinav_didiJNI.RGDITrafficImage_t_status_set(swigCPtr, this, value);
  }

  public int getStatus() {
    return swig_hawiinav_didiJNI.RGDITrafficImage_t_status_get(swigCPtr, this);
  }

  public void setUniqueId(String value) {
    swig_hawiinav_didiJNI.RGDITrafficImage_t_uniqueId_set(swigCPtr, this, value);
  }

  public String getUniqueId() {
    return swig_hawiinav_didiJNI.RGDITrafficImage_t_uniqueId_get(swigCPtr, this);
  }

  public void setJamVideoImageURL(String value) {
    swig_hawiinav_didiJNI.RGDITrafficImage_t_jamVideoImageURL_set(swigCPtr, this, value);
  }

  public String getJamVideoImageURL() {
    return swig_hawiinav_didiJNI.RGDITrafficImage_t_jamVideoImageURL_get(swigCPtr, this);
  }

  /**
   * Allocates a fresh native record and marks it owned, so delete or finalize will free it.
   */
  public RGDITrafficImage_t() {
    this(swig_hawiinav_didiJNI.new_RGDITrafficImage_t(), true);
  }

}
