/*
 * Wraps a native array of MapOverlayRect held as a raw pointer, and creates, reads, writes and
 * frees it through MapEngineJNIBridge calls. The ownership flag decides whether delete frees the
 * native block or only forgets the pointer.
 */
package com.didi.hawaii.mapsdkv2.jni;

public class MapOverlayRectArray {
   protected transient boolean swigCMemOwn;
   private transient long nativePtr;

   protected MapOverlayRectArray(long cPtr, boolean cMemoryOwn) {
      this.swigCMemOwn = cMemoryOwn;
      this.nativePtr = cPtr;
   }

   protected static long getCPtr(MapOverlayRectArray obj) {
      // A null wrapper maps to pointer 0, which the bridge calls receive as a null native pointer.
      return obj == null?0L:obj.nativePtr;
   }

   @Override
   protected void finalize() {
      this.delete();
   }

   public synchronized void delete() {
      if(this.nativePtr != 0L) {
         if(this.swigCMemOwn) {
            // The flag is cleared before the free, so a second delete or a later finalize cannot
            // free the same block again.
            this.swigCMemOwn = false;
            MapEngineJNIBridge.delete_MapOverlayRectArray(this.nativePtr);
         }

         this.nativePtr = 0L;
      }

   }

   public MapOverlayRectArray(int nelements) {
      this(MapEngineJNIBridge.new_MapOverlayRectArray(nelements), true);
   }

   public MapOverlayRect getitem(int index) {
      // The wrapper is created as owner, so deleting the returned element frees its native object.
      return new MapOverlayRect(MapEngineJNIBridge.MapOverlayRectArray_getitem(this.nativePtr, this, index), true);
   }

   public void setitem(int index, MapOverlayRect value) {
      MapEngineJNIBridge.MapOverlayRectArray_setitem(this.nativePtr, this, index, MapOverlayRect.getCPtr(value), value);
   }

   public MapOverlayRect cast() {
      long cPtr = MapEngineJNIBridge.MapOverlayRectArray_cast(this.nativePtr, this);
      // The result does not own its pointer, so deleting it leaves the array's memory untouched.
      return cPtr == 0L?null:new MapOverlayRect(cPtr, false);
   }

   public static MapOverlayRectArray frompointer(MapOverlayRect t) {
      long cPtr = MapEngineJNIBridge.MapOverlayRectArray_frompointer(MapOverlayRect.getCPtr(t), t);
      // Views existing memory without owning it; a zero pointer yields null.
      return cPtr == 0L?null:new MapOverlayRectArray(cPtr, false);
   }
}
