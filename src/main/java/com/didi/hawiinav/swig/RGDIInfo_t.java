/*
 * Exposes a native route-guidance info record to Java as a mutable struct whose fields live in
 * native memory, reached through the raw address held in swigCPtr. Every accessor forwards that
 * address, plus the wrapper itself, to the static JNI bridge method for its field, so no field
 * value is cached on the Java side. Struct-typed fields come back as fresh non-owning wrappers
 * around addresses inside this record, enum fields cross as ints, and int fields pass straight
 * through. Ownership is fixed at construction, and delete or finalize frees the native record only
 * when this wrapper owns it; after delete the address is zero, so no accessor should be called on
 * that instance.
 */
package com.didi.hawiinav.swig;

public class RGDIInfo_t {
   /**
    * Native address of the wrapped record; zero means no record, either because a null wrapper was
    * asked for its address or because delete has already run.
    */
   private transient long swigCPtr;
   /**
    * True only when this wrapper must free the native record; it is cleared before freeing so the
    * record is released at most once.
    */
   protected transient boolean swigCMemOwn;

   /**
    * Wraps an existing native address; pass false when the memory belongs to someone else (as the
    * getters here do), true when this wrapper should free it on delete.
    */
   protected RGDIInfo_t(long cPtr, boolean cMemoryOwn) {
      this.swigCMemOwn = cMemoryOwn;
      this.swigCPtr = cPtr;
   }

   /**
    * Static so it can take null: a null wrapper maps to address 0, which the bridge methods
    * receive as a native null pointer instead of Java throwing on a field read.
    */
   protected static long getCPtr(RGDIInfo_t obj) {
      long ptr;
      if (obj == null) {
         ptr = 0L;
      } else {
         ptr = obj.swigCPtr;
      }

      return ptr;
   }

   /**
    * Runs when the garbage collector reclaims the wrapper, so an owned record is freed even if
    * delete was never called; because delete is idempotent, an explicit earlier delete makes this
    * a no-op.
    */
   @Override
   protected void finalize() {
      this.delete();
   }

   /**
    * Synchronized so a caller's delete and the finalizer, or two threads, cannot both pass the
    * checks below and free the same record twice.
    */
   public synchronized void delete() {
      // Address 0 means already deleted or never set, so nothing happens; for example, a second
      // delete call sees 0 and returns at once.
      if (this.swigCPtr != 0L) {
         // Non-owning wrappers, such as those returned by the getters below, skip the free and
         // only forget the address.
         if (this.swigCMemOwn) {
            // Cleared before the native free so that, even if a later step runs again, this record
            // is never handed to the free routine twice.
            this.swigCMemOwn = false;
            swig_hawiinav_didiJNI.delete_RGDIInfo_t(this.swigCPtr);
         }

         // Zeroed whether or not the memory was owned, so the wrapper no longer points at memory
         // it may not outlive.
         this.swigCPtr = 0L;
      }

   }

   /**
    * The enum crosses the JNI boundary as its int value from swigValue; the native side stores
    * that int in the kind field.
    */
   public void setInfoKind(RGDIKindEnum value) {
      // Passing this along with the address keeps the wrapper reachable during the native call, so
      // the finalizer cannot free the record mid-call.
      swig_hawiinav_didiJNI.RGDIInfo_t_infoKind_set(this.swigCPtr, this, value.swigValue());
   }

   /**
    * Reads the stored int and maps it back to an enum constant with swigToEnum.
    */
   public RGDIKindEnum getInfoKind() {
      return RGDIKindEnum.swigToEnum(swig_hawiinav_didiJNI.RGDIInfo_t_infoKind_get(this.swigCPtr, this));
   }

   /**
    * Sends the address of the given wrapper into the native setter; the value object is also
    * passed so it stays reachable for the call's duration.
    */
   public void setInfoDIIntersection(RGDIIntersection_t value) {
      swig_hawiinav_didiJNI.RGDIInfo_t_infoDIIntersection_set(this.swigCPtr, this, RGDIIntersection_t.getCPtr(value), value);
   }

   /**
    * Each call builds a new wrapper, so two reads of the same field give distinct Java objects
    * that refer to the same native memory, and == between them is false.
    */
   public RGDIIntersection_t getInfoDIIntersection() {
      long cPtr = swig_hawiinav_didiJNI.RGDIInfo_t_infoDIIntersection_get(this.swigCPtr, this);
      RGDIIntersection_t result;
      // A native address of 0 becomes Java null instead of a wrapper around nothing.
      if (cPtr == 0L) {
         result = null;
      } else {
         // Built with ownership false: the memory belongs to this record, so the result is valid
         // only while this record is alive and undeleted.
         result = new RGDIIntersection_t(cPtr, false);
      }

      return result;
   }

   /**
    * Same address-passing pattern as the intersection setter; the bridge method decides how the
    * native field is written.
    */
   public void setInfoDIEnlargeMap(RGDIEnlargeMap_t value) {
      swig_hawiinav_didiJNI.RGDIInfo_t_infoDIEnlargeMap_set(this.swigCPtr, this, RGDIEnlargeMap_t.getCPtr(value), value);
   }

   /**
    * Same null-or-non-owning-view rule as getInfoDIIntersection; the view must not outlive this
    * record.
    */
   public RGDIEnlargeMap_t getInfoDIEnlargeMap() {
      long cPtr = swig_hawiinav_didiJNI.RGDIInfo_t_infoDIEnlargeMap_get(this.swigCPtr, this);
      RGDIEnlargeMap_t result;
      if (cPtr == 0L) {
         result = null;
      } else {
         result = new RGDIEnlargeMap_t(cPtr, false);
      }

      return result;
   }

   public void setInfoDITollgate(RGDITollgate_t value) {
      swig_hawiinav_didiJNI.RGDIInfo_t_infoDITollgate_set(this.swigCPtr, this, RGDITollgate_t.getCPtr(value), value);
   }

   /**
    * Returns null when the native address is 0, otherwise a view that is invalid once this record
    * is deleted.
    */
   public RGDITollgate_t getInfoDITollgate() {
      long cPtr = swig_hawiinav_didiJNI.RGDIInfo_t_infoDITollgate_get(this.swigCPtr, this);
      RGDITollgate_t result;
      if (cPtr == 0L) {
         result = null;
      } else {
         result = new RGDITollgate_t(cPtr, false);
      }

      return result;
   }

   public void setInfoDILane(RGDILane_t value) {
      swig_hawiinav_didiJNI.RGDIInfo_t_infoDILane_set(this.swigCPtr, this, RGDILane_t.getCPtr(value), value);
   }

   /**
    * Non-owning view as above; its delete only forgets the address and never frees memory inside
    * this record.
    */
   public RGDILane_t getInfoDILane() {
      long cPtr = swig_hawiinav_didiJNI.RGDIInfo_t_infoDILane_get(this.swigCPtr, this);
      RGDILane_t result;
      if (cPtr == 0L) {
         result = null;
      } else {
         result = new RGDILane_t(cPtr, false);
      }

      return result;
   }

   public void setInfoDITunnel(RGDITunnel_t value) {
      swig_hawiinav_didiJNI.RGDIInfo_t_infoDITunnel_set(this.swigCPtr, this, RGDITunnel_t.getCPtr(value), value);
   }

   public RGDITunnel_t getInfoDITunnel() {
      long cPtr = swig_hawiinav_didiJNI.RGDIInfo_t_infoDITunnel_get(this.swigCPtr, this);
      RGDITunnel_t result;
      if (cPtr == 0L) {
         result = null;
      } else {
         result = new RGDITunnel_t(cPtr, false);
      }

      return result;
   }

   public void setInfoDIJunction(RGDIJunction_t value) {
      swig_hawiinav_didiJNI.RGDIInfo_t_infoDIJunction_set(this.swigCPtr, this, RGDIJunction_t.getCPtr(value), value);
   }

   /**
    * Follows the same rule: 0 yields null, any other address yields a fresh non-owning wrapper.
    */
   public RGDIJunction_t getInfoDIJunction() {
      long cPtr = swig_hawiinav_didiJNI.RGDIInfo_t_infoDIJunction_get(this.swigCPtr, this);
      RGDIJunction_t result;
      if (cPtr == 0L) {
         result = null;
      } else {
         result = new RGDIJunction_t(cPtr, false);
      }

      return result;
   }

   public void setInfoDITrafficPoint(RGDITrafficPoint_t value) {
      swig_hawiinav_didiJNI.RGDIInfo_t_infoDITrafficPoint_set(this.swigCPtr, this, RGDITrafficPoint_t.getCPtr(value), value);
   }

   public RGDITrafficPoint_t getInfoDITrafficPoint() {
      long cPtr = swig_hawiinav_didiJNI.RGDIInfo_t_infoDITrafficPoint_get(this.swigCPtr, this);
      RGDITrafficPoint_t result;
      if (cPtr == 0L) {
         result = null;
      } else {
         result = new RGDITrafficPoint_t(cPtr, false);
      }

      return result;
   }

   public void setInfoDISA(RGDISA_t value) {
      swig_hawiinav_didiJNI.RGDIInfo_t_infoDISA_set(this.swigCPtr, this, RGDISA_t.getCPtr(value), value);
   }

   public RGDISA_t getInfoDISA() {
      long cPtr = swig_hawiinav_didiJNI.RGDIInfo_t_infoDISA_get(this.swigCPtr, this);
      RGDISA_t result;
      if (cPtr == 0L) {
         result = null;
      } else {
         result = new RGDISA_t(cPtr, false);
      }

      return result;
   }

   public void setInfoDIWarningSign(RGDIWarningSign_t value) {
      swig_hawiinav_didiJNI.RGDIInfo_t_infoDIWarningSign_set(this.swigCPtr, this, RGDIWarningSign_t.getCPtr(value), value);
   }

   public RGDIWarningSign_t getInfoDIWarningSign() {
      long cPtr = swig_hawiinav_didiJNI.RGDIInfo_t_infoDIWarningSign_get(this.swigCPtr, this);
      RGDIWarningSign_t result;
      if (cPtr == 0L) {
         result = null;
      } else {
         result = new RGDIWarningSign_t(cPtr, false);
      }

      return result;
   }

   public void setInfoDILimitSpeedSection(RGDILimitSpeedSection_t value) {
      swig_hawiinav_didiJNI.RGDIInfo_t_infoDILimitSpeedSection_set(this.swigCPtr, this, RGDILimitSpeedSection_t.getCPtr(value), value);
   }

   public RGDILimitSpeedSection_t getInfoDILimitSpeedSection() {
      long cPtr = swig_hawiinav_didiJNI.RGDIInfo_t_infoDILimitSpeedSection_get(this.swigCPtr, this);
      RGDILimitSpeedSection_t result;
      if (cPtr == 0L) {
         result = null;
      } else {
         result = new RGDILimitSpeedSection_t(cPtr, false);
      }

      return result;
   }

   public void setInfoDICamera(RGDICamera_t value) {
      swig_hawiinav_didiJNI.RGDIInfo_t_infoDICamera_set(this.swigCPtr, this, RGDICamera_t.getCPtr(value), value);
   }

   /**
    * The camera field and the V2 camera field below are separate native fields with separate
    * bridge methods; setting one does not touch the other.
    */
   public RGDICamera_t getInfoDICamera() {
      long cPtr = swig_hawiinav_didiJNI.RGDIInfo_t_infoDICamera_get(this.swigCPtr, this);
      RGDICamera_t result;
      if (cPtr == 0L) {
         result = null;
      } else {
         result = new RGDICamera_t(cPtr, false);
      }

      return result;
   }

   public void setInfoDICamera_V2(RGDICamera_V2_t value) {
      swig_hawiinav_didiJNI.RGDIInfo_t_infoDICamera_V2_set(this.swigCPtr, this, RGDICamera_V2_t.getCPtr(value), value);
   }

   /**
    * Reads the V2 camera field only; it is independent of getInfoDICamera.
    */
   public RGDICamera_V2_t getInfoDICamera_V2() {
      long cPtr = swig_hawiinav_didiJNI.RGDIInfo_t_infoDICamera_V2_get(this.swigCPtr, this);
      RGDICamera_V2_t result;
      if (cPtr == 0L) {
         result = null;
      } else {
         result = new RGDICamera_V2_t(cPtr, false);
      }

      return result;
   }

   public void setInfoDIDest(RGDIDestination_t value) {
      swig_hawiinav_didiJNI.RGDIInfo_t_infoDIDest_set(this.swigCPtr, this, RGDIDestination_t.getCPtr(value), value);
   }

   public RGDIDestination_t getInfoDIDest() {
      long cPtr = swig_hawiinav_didiJNI.RGDIInfo_t_infoDIDest_get(this.swigCPtr, this);
      RGDIDestination_t result;
      if (cPtr == 0L) {
         result = null;
      } else {
         result = new RGDIDestination_t(cPtr, false);
      }

      return result;
   }

   public void setInfoDIMarker(RGDIMarker_t value) {
      swig_hawiinav_didiJNI.RGDIInfo_t_infoDIMarker_set(this.swigCPtr, this, RGDIMarker_t.getCPtr(value), value);
   }

   public RGDIMarker_t getInfoDIMarker() {
      long cPtr = swig_hawiinav_didiJNI.RGDIInfo_t_infoDIMarker_get(this.swigCPtr, this);
      RGDIMarker_t result;
      if (cPtr == 0L) {
         result = null;
      } else {
         result = new RGDIMarker_t(cPtr, false);
      }

      return result;
   }

   public void setInfoDIHint(RGDIHint_t value) {
      swig_hawiinav_didiJNI.RGDIInfo_t_infoDIHint_set(this.swigCPtr, this, RGDIHint_t.getCPtr(value), value);
   }

   /**
    * Fresh non-owning wrapper per call, or null for a 0 address.
    */
   public RGDIHint_t getInfoDIHint() {
      long cPtr = swig_hawiinav_didiJNI.RGDIInfo_t_infoDIHint_get(this.swigCPtr, this);
      RGDIHint_t result;
      if (cPtr == 0L) {
         result = null;
      } else {
         result = new RGDIHint_t(cPtr, false);
      }

      return result;
   }

   public void setInfoSpeedIcon(RGDISpeedIcon_t value) {
      swig_hawiinav_didiJNI.RGDIInfo_t_infoSpeedIcon_set(this.swigCPtr, this, RGDISpeedIcon_t.getCPtr(value), value);
   }

   public RGDISpeedIcon_t getInfoSpeedIcon() {
      long cPtr = swig_hawiinav_didiJNI.RGDIInfo_t_infoSpeedIcon_get(this.swigCPtr, this);
      RGDISpeedIcon_t result;
      if (cPtr == 0L) {
         result = null;
      } else {
         result = new RGDISpeedIcon_t(cPtr, false);
      }

      return result;
   }

   public void setInfoQRPay(RGDIQRPay_t value) {
      swig_hawiinav_didiJNI.RGDIInfo_t_infoQRPay_set(this.swigCPtr, this, RGDIQRPay_t.getCPtr(value), value);
   }

   public RGDIQRPay_t getInfoQRPay() {
      long cPtr = swig_hawiinav_didiJNI.RGDIInfo_t_infoQRPay_get(this.swigCPtr, this);
      RGDIQRPay_t result;
      if (cPtr == 0L) {
         result = null;
      } else {
         result = new RGDIQRPay_t(cPtr, false);
      }

      return result;
   }

   public void setInfoDITrafficSection(RGDITrafficSection_t value) {
      swig_hawiinav_didiJNI.RGDIInfo_t_infoDITrafficSection_set(this.swigCPtr, this, RGDITrafficSection_t.getCPtr(value), value);
   }

   public RGDITrafficSection_t getInfoDITrafficSection() {
      long cPtr = swig_hawiinav_didiJNI.RGDIInfo_t_infoDITrafficSection_get(this.swigCPtr, this);
      RGDITrafficSection_t result;
      if (cPtr == 0L) {
         result = null;
      } else {
         result = new RGDITrafficSection_t(cPtr, false);
      }

      return result;
   }

   public void setInfoDIIllegalPark(RGDIIllegalPark_t value) {
      swig_hawiinav_didiJNI.RGDIInfo_t_infoDIIllegalPark_set(this.swigCPtr, this, RGDIIllegalPark_t.getCPtr(value), value);
   }

   /**
    * Same pattern: a view into this record, or null when the native field's address is 0.
    */
   public RGDIIllegalPark_t getInfoDIIllegalPark() {
      long cPtr = swig_hawiinav_didiJNI.RGDIInfo_t_infoDIIllegalPark_get(this.swigCPtr, this);
      RGDIIllegalPark_t result;
      if (cPtr == 0L) {
         result = null;
      } else {
         result = new RGDIIllegalPark_t(cPtr, false);
      }

      return result;
   }

   public void setInfoDIMjo(RGDIMjo_t value) {
      swig_hawiinav_didiJNI.RGDIInfo_t_infoDIMjo_set(this.swigCPtr, this, RGDIMjo_t.getCPtr(value), value);
   }

   public RGDIMjo_t getInfoDIMjo() {
      long cPtr = swig_hawiinav_didiJNI.RGDIInfo_t_infoDIMjo_get(this.swigCPtr, this);
      RGDIMjo_t result;
      if (cPtr == 0L) {
         result = null;
      } else {
         result = new RGDIMjo_t(cPtr, false);
      }

      return result;
   }

   public void setInfoDIVecEnlargeMap(RGDIVecEnlargeMap_t value) {
      swig_hawiinav_didiJNI.RGDIInfo_t_infoDIVecEnlargeMap_set(this.swigCPtr, this, RGDIVecEnlargeMap_t.getCPtr(value), value);
   }

   public RGDIVecEnlargeMap_t getInfoDIVecEnlargeMap() {
      long cPtr = swig_hawiinav_didiJNI.RGDIInfo_t_infoDIVecEnlargeMap_get(this.swigCPtr, this);
      RGDIVecEnlargeMap_t result;
      if (cPtr == 0L) {
         result = null;
      } else {
         result = new RGDIVecEnlargeMap_t(cPtr, false);
      }

      return result;
   }

   public void setInfoDIHighWayFacilityInfo(RGDIHighWayFacilityInfo_t value) {
      swig_hawiinav_didiJNI.RGDIInfo_t_infoDIHighWayFacilityInfo_set(this.swigCPtr, this, RGDIHighWayFacilityInfo_t.getCPtr(value), value);
   }

   /**
    * Null for address 0; otherwise a view that shares this record's lifetime.
    */
   public RGDIHighWayFacilityInfo_t getInfoDIHighWayFacilityInfo() {
      long cPtr = swig_hawiinav_didiJNI.RGDIInfo_t_infoDIHighWayFacilityInfo_get(this.swigCPtr, this);
      RGDIHighWayFacilityInfo_t result;
      if (cPtr == 0L) {
         result = null;
      } else {
         result = new RGDIHighWayFacilityInfo_t(cPtr, false);
      }

      return result;
   }

   public void setInfoDIPassPointVerify(RGDIPassPointVerify_t value) {
      swig_hawiinav_didiJNI.RGDIInfo_t_infoDIPassPointVerify_set(this.swigCPtr, this, RGDIPassPointVerify_t.getCPtr(value), value);
   }

   public RGDIPassPointVerify_t getInfoDIPassPointVerify() {
      long cPtr = swig_hawiinav_didiJNI.RGDIInfo_t_infoDIPassPointVerify_get(this.swigCPtr, this);
      RGDIPassPointVerify_t result;
      if (cPtr == 0L) {
         result = null;
      } else {
         result = new RGDIPassPointVerify_t(cPtr, false);
      }

      return result;
   }

   public void setInfoDISafeNotify(RGDISafeNotify_t value) {
      swig_hawiinav_didiJNI.RGDIInfo_t_infoDISafeNotify_set(this.swigCPtr, this, RGDISafeNotify_t.getCPtr(value), value);
   }

   public RGDISafeNotify_t getInfoDISafeNotify() {
      long cPtr = swig_hawiinav_didiJNI.RGDIInfo_t_infoDISafeNotify_get(this.swigCPtr, this);
      RGDISafeNotify_t result;
      if (cPtr == 0L) {
         result = null;
      } else {
         result = new RGDISafeNotify_t(cPtr, false);
      }

      return result;
   }

   public void setInfoDITrafficIconPoint(RGTrafficIconPoint_t value) {
      swig_hawiinav_didiJNI.RGDIInfo_t_infoDITrafficIconPoint_set(this.swigCPtr, this, RGTrafficIconPoint_t.getCPtr(value), value);
   }

   /**
    * The returned type is RGTrafficIconPoint_t, without the DI prefix of the other field types, so
    * the matching getCPtr and constructor are used here and in the setter above.
    */
   public RGTrafficIconPoint_t getInfoDITrafficIconPoint() {
      long cPtr = swig_hawiinav_didiJNI.RGDIInfo_t_infoDITrafficIconPoint_get(this.swigCPtr, this);
      RGTrafficIconPoint_t result;
      if (cPtr == 0L) {
         result = null;
      } else {
         result = new RGTrafficIconPoint_t(cPtr, false);
      }

      return result;
   }

   public void setInfoDITrafficAccidentDialog(RGDITrafficAccidentDialog_t value) {
      swig_hawiinav_didiJNI.RGDIInfo_t_infoDITrafficAccidentDialog_set(this.swigCPtr, this, RGDITrafficAccidentDialog_t.getCPtr(value), value);
   }

   public RGDITrafficAccidentDialog_t getInfoDITrafficAccidentDialog() {
      long cPtr = swig_hawiinav_didiJNI.RGDIInfo_t_infoDITrafficAccidentDialog_get(this.swigCPtr, this);
      RGDITrafficAccidentDialog_t result;
      if (cPtr == 0L) {
         result = null;
      } else {
         result = new RGDITrafficAccidentDialog_t(cPtr, false);
      }

      return result;
   }

   public void setInfoDIVdrToast(RGDIVdrToast_t value) {
      swig_hawiinav_didiJNI.RGDIInfo_t_infoDIVdrToast_set(this.swigCPtr, this, RGDIVdrToast_t.getCPtr(value), value);
   }

   public RGDIVdrToast_t getInfoDIVdrToast() {
      long cPtr = swig_hawiinav_didiJNI.RGDIInfo_t_infoDIVdrToast_get(this.swigCPtr, this);
      RGDIVdrToast_t result;
      if (cPtr == 0L) {
         result = null;
      } else {
         result = new RGDIVdrToast_t(cPtr, false);
      }

      return result;
   }

   public void setInfoTrafficJamDialog(RGDITrafficJamDialog_t value) {
      swig_hawiinav_didiJNI.RGDIInfo_t_infoTrafficJamDialog_set(this.swigCPtr, this, RGDITrafficJamDialog_t.getCPtr(value), value);
   }

   public RGDITrafficJamDialog_t getInfoTrafficJamDialog() {
      long cPtr = swig_hawiinav_didiJNI.RGDIInfo_t_infoTrafficJamDialog_get(this.swigCPtr, this);
      RGDITrafficJamDialog_t result;
      if (cPtr == 0L) {
         result = null;
      } else {
         result = new RGDITrafficJamDialog_t(cPtr, false);
      }

      return result;
   }

   public void setTrafficSectionSegments(RGDITrafficSectionSegments_t value) {
      swig_hawiinav_didiJNI.RGDIInfo_t_trafficSectionSegments_set(this.swigCPtr, this, RGDITrafficSectionSegments_t.getCPtr(value), value);
   }

   /**
    * Unlike the other struct fields, this one has no info prefix in its accessor name, but it is
    * read the same way: null for 0, otherwise a non-owning view.
    */
   public RGDITrafficSectionSegments_t getTrafficSectionSegments() {
      long cPtr = swig_hawiinav_didiJNI.RGDIInfo_t_trafficSectionSegments_get(this.swigCPtr, this);
      RGDITrafficSectionSegments_t result;
      if (cPtr == 0L) {
         result = null;
      } else {
         result = new RGDITrafficSectionSegments_t(cPtr, false);
      }

      return result;
   }

   public void setInfoStreetViewOfDest(RGDIStreetViewOfDest_t value) {
      swig_hawiinav_didiJNI.RGDIInfo_t_infoStreetViewOfDest_set(this.swigCPtr, this, RGDIStreetViewOfDest_t.getCPtr(value), value);
   }

   public RGDIStreetViewOfDest_t getInfoStreetViewOfDest() {
      long cPtr = swig_hawiinav_didiJNI.RGDIInfo_t_infoStreetViewOfDest_get(this.swigCPtr, this);
      RGDIStreetViewOfDest_t result;
      if (cPtr == 0L) {
         result = null;
      } else {
         result = new RGDIStreetViewOfDest_t(cPtr, false);
      }

      return result;
   }

   /**
    * Plain int, copied by value into the native field; no wrapper or ownership is involved.
    */
   public void setCondCnt(int value) {
      swig_hawiinav_didiJNI.RGDIInfo_t_condCnt_set(this.swigCPtr, this, value);
   }

   /**
    * Returns a copy of the native int; changing the result does not change the record.
    */
   public int getCondCnt() {
      return swig_hawiinav_didiJNI.RGDIInfo_t_condCnt_get(this.swigCPtr, this);
   }

   /**
    * Sets the struct field named diCond; its value is written through the same address-passing
    * path as the info fields, independent of the count set by setCondCnt.
    */
   public void setDiCond(RGDICond_t value) {
      swig_hawiinav_didiJNI.RGDIInfo_t_diCond_set(this.swigCPtr, this, RGDICond_t.getCPtr(value), value);
   }

   /**
    * Non-owning view of the diCond field, or null for a native address of 0; invalid once this
    * record is deleted.
    */
   public RGDICond_t getDiCond() {
      long cPtr = swig_hawiinav_didiJNI.RGDIInfo_t_diCond_get(this.swigCPtr, this);
      RGDICond_t result;
      if (cPtr == 0L) {
         result = null;
      } else {
         result = new RGDICond_t(cPtr, false);
      }

      return result;
   }

   /**
    * Int fields below are copied by value on each set and get; their units are whatever the native
    * side uses.
    */
   public void setDistanceOfVehicleToTarget(int value) {
      swig_hawiinav_didiJNI.RGDIInfo_t_distanceOfVehicleToTarget_set(this.swigCPtr, this, value);
   }

   public int getDistanceOfVehicleToTarget() {
      return swig_hawiinav_didiJNI.RGDIInfo_t_distanceOfVehicleToTarget_get(this.swigCPtr, this);
   }

   public void setTimeOfVehicleToTarget(int value) {
      swig_hawiinav_didiJNI.RGDIInfo_t_timeOfVehicleToTarget_set(this.swigCPtr, this, value);
   }

   public int getTimeOfVehicleToTarget() {
      return swig_hawiinav_didiJNI.RGDIInfo_t_timeOfVehicleToTarget_get(this.swigCPtr, this);
   }

   /**
    * The end-target distance is a separate native field from the target distance set above;
    * writing one leaves the other unchanged.
    */
   public void setDistanceOfVehicleToEndTarget(int value) {
      swig_hawiinav_didiJNI.RGDIInfo_t_distanceOfVehicleToEndTarget_set(this.swigCPtr, this, value);
   }

   public int getDistanceOfVehicleToEndTarget() {
      return swig_hawiinav_didiJNI.RGDIInfo_t_distanceOfVehicleToEndTarget_get(this.swigCPtr, this);
   }

   public void setTimeOfVehicleToEndTarget(int value) {
      swig_hawiinav_didiJNI.RGDIInfo_t_timeOfVehicleToEndTarget_set(this.swigCPtr, this, value);
   }

   public int getTimeOfVehicleToEndTarget() {
      return swig_hawiinav_didiJNI.RGDIInfo_t_timeOfVehicleToEndTarget_get(this.swigCPtr, this);
   }

   /**
    * The enum is stored as its swigValue int, as with setInfoKind.
    */
   public void setHideTypeEnum(RGDIHideTypeEnum value) {
      swig_hawiinav_didiJNI.RGDIInfo_t_hideTypeEnum_set(this.swigCPtr, this, value.swigValue());
   }

   /**
    * Maps the stored int back through swigToEnum, like getInfoKind.
    */
   public RGDIHideTypeEnum getHideTypeEnum() {
      return RGDIHideTypeEnum.swigToEnum(swig_hawiinav_didiJNI.RGDIInfo_t_hideTypeEnum_get(this.swigCPtr, this));
   }

   /**
    * Allocates a new native record and wraps it with ownership true, so delete or the finalizer
    * will free it.
    */
   public RGDIInfo_t() {
      this(swig_hawiinav_didiJNI.new_RGDIInfo_t(), true);
   }
}
