/*
 * Lets native code call back into Java: the constructor allocates a native callback object and
 * connects it to this instance, after which a subclass overrides the RGCallback_ methods to
 * receive events. Each method body picks between two native entry points by the runtime class, and
 * each passes struct arguments both as a raw pointer and as the Java wrapper. The ownership flag
 * decides whether delete frees the native object, and the ownership methods keep the native side
 * informed of changes to it.
 */
package com.didi.hawiinav.swig;

public class rg_api_callback {
    protected transient boolean swigCMemOwn;
    private transient long swigCPtr;

    protected rg_api_callback(long cPtr, boolean cMemoryOwn) {
        swigCMemOwn = cMemoryOwn;
        swigCPtr = cPtr;
    }

    protected static long getCPtr(rg_api_callback obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    /**
     * Clears the flag before freeing and zeroes the pointer, so repeated calls and the later
     * finalize do nothing; without ownership the native object is left alone.
     */
    public synchronized void delete() {
        if (swigCPtr != 0) {
            if (swigCMemOwn) {
                swigCMemOwn = false;
                swig_hawiinav_didiJNI.delete_rg_api_callback(swigCPtr);
            }
            swigCPtr = 0;
        }
    }

    /**
     * Clearing ownership first makes delete only drop the pointer, never free the native object.
     */
    protected void swigDirectorDisconnect() {
        swigCMemOwn = false;
        delete();
    }

    /**
     * Updates the Java flag and the native record of ownership in the same call, so both sides
     * agree on which one frees the object.
     */
    public void swigReleaseOwnership() {
        swigCMemOwn = false;
        swig_hawiinav_didiJNI.rg_api_callback_change_ownership(this, swigCPtr, false);
    }

    public void swigTakeOwnership() {
        swigCMemOwn = true;
        swig_hawiinav_didiJNI.rg_api_callback_change_ownership(this, swigCPtr, true);
    }

    /**
     * If the runtime class is exactly rg_api_callback, the normal native call is made; a subclass
     * that reaches this body, by not overriding it or by calling super, takes the SwigExplicit
     * variant, which runs the native base version directly instead of dispatching back through the
     * connection into the same Java override and recursing. Enum arguments go over as swigValue()
     * ints, so a null enum throws NullPointerException before any native call.
     */
    public int RGCallback_VoiceHappen(SWIGTYPE_p_unsigned_short pText, byte[] whoTrigger,
            RGVIPrefixKindEnum prefixType, RGVoicePriorityEnum priority, RGVoiceTargetKindEnum TargetKind,
            RGVoicePlayOption_t optionOffline) {
        return (getClass() == rg_api_callback.class) ? swig_hawiinav_didiJNI.rg_api_callback_RGCallback_VoiceHappen(
                swigCPtr, this, SWIGTYPE_p_unsigned_short.getCPtr(pText), whoTrigger, prefixType.swigValue(),
                priority.swigValue(), TargetKind.swigValue(), RGVoicePlayOption_t.getCPtr(optionOffline),
                optionOffline)
                : swig_hawiinav_didiJNI.rg_api_callback_RGCallback_VoiceHappenSwigExplicitrg_api_callback(swigCPtr,
                        this, SWIGTYPE_p_unsigned_short.getCPtr(pText), whoTrigger, prefixType.swigValue(),
                        priority.swigValue(), TargetKind.swigValue(), RGVoicePlayOption_t.getCPtr(optionOffline),
                        optionOffline);
    }

    /**
     * Same dispatch rule as RGCallback_VoiceHappen; the struct goes over both as its pointer and
     * as the wrapper itself.
     */
    public int RGCallback_BehaviorHappen(RGBIInfo_t info) {
        return (getClass() == rg_api_callback.class)
                ? swig_hawiinav_didiJNI.rg_api_callback_RGCallback_BehaviorHappen(swigCPtr, this,
                        RGBIInfo_t.getCPtr(info), info)
                : swig_hawiinav_didiJNI.rg_api_callback_RGCallback_BehaviorHappenSwigExplicitrg_api_callback(swigCPtr,
                        this, RGBIInfo_t.getCPtr(info), info);
    }

    public int RGCallback_DisplayHappen(RGDIInfo_t info, byte[] whoTrigger,
            RGDisplayItemHappenKind displayItemKind) {
        return (getClass() == rg_api_callback.class)
                ? swig_hawiinav_didiJNI.rg_api_callback_RGCallback_DisplayHappen(swigCPtr, this,
                        RGDIInfo_t.getCPtr(info), info, whoTrigger, displayItemKind.swigValue())
                : swig_hawiinav_didiJNI
                        .rg_api_callback_RGCallback_DisplayHappenSwigExplicitrg_api_callback(swigCPtr, this,
                                RGDIInfo_t.getCPtr(info), info, whoTrigger, displayItemKind.swigValue());
    }

    /**
     * A null reason throws NullPointerException from swigValue() before reaching native code.
     */
    public int RGCallback_OnDiscardRoute(RGDiscardRouteReason reason) {
        return (getClass() == rg_api_callback.class)
                ? swig_hawiinav_didiJNI.rg_api_callback_RGCallback_OnDiscardRoute(swigCPtr, this,
                        reason.swigValue())
                : swig_hawiinav_didiJNI.rg_api_callback_RGCallback_OnDiscardRouteSwigExplicitrg_api_callback(
                        swigCPtr, this, reason.swigValue());
    }

    public int RGCallback_OnTrafficLightsPosUpdated(int routeid) {
        return (getClass() == rg_api_callback.class)
                ? swig_hawiinav_didiJNI.rg_api_callback_RGCallback_OnTrafficLightsPosUpdated(swigCPtr, this,
                        routeid)
                : swig_hawiinav_didiJNI
                        .rg_api_callback_RGCallback_OnTrafficLightsPosUpdatedSwigExplicitrg_api_callback(swigCPtr,
                                this, routeid);
    }

    public int RGCallback_ReadyToAddRoute(int value, byte[] data, boolean flag) {
        return (getClass() == rg_api_callback.class)
                ? swig_hawiinav_didiJNI.rg_api_callback_RGCallback_ReadyToAddRoute(swigCPtr, this, value,
                        data, flag)
                : swig_hawiinav_didiJNI
                        .rg_api_callback_RGCallback_ReadyToAddRouteSwigExplicitrg_api_callback(swigCPtr, this,
                                value, data, flag);
    }

    /**
     * Unlike the struct callbacks, pointer arguments here go over as addresses only, without the
     * Java wrapper.
     */
    public int RGCallback_AnalysisLog(byte[] routeMsg, SWIGTYPE_p_p_char result, SWIGTYPE_p_p_char log,
            byte[] errorMsg, SWIGTYPE_p_unsigned_short extraInfo) {
        return (getClass() == rg_api_callback.class)
                ? swig_hawiinav_didiJNI.rg_api_callback_RGCallback_AnalysisLog(swigCPtr, this, routeMsg,
                        SWIGTYPE_p_p_char.getCPtr(result), SWIGTYPE_p_p_char.getCPtr(log), errorMsg,
                        SWIGTYPE_p_unsigned_short.getCPtr(extraInfo))
                : swig_hawiinav_didiJNI.rg_api_callback_RGCallback_AnalysisLogSwigExplicitrg_api_callback(swigCPtr,
                        this, routeMsg, SWIGTYPE_p_p_char.getCPtr(result), SWIGTYPE_p_p_char.getCPtr(log),
                        errorMsg, SWIGTYPE_p_unsigned_short.getCPtr(extraInfo));
    }

    public int RGCallback_VDRInfo(VDRLinkInfo_t vdr_info, int m_color) {
        return (getClass() == rg_api_callback.class)
                ? swig_hawiinav_didiJNI.rg_api_callback_RGCallback_VDRInfo(swigCPtr, this,
                        VDRLinkInfo_t.getCPtr(vdr_info), vdr_info, m_color)
                : swig_hawiinav_didiJNI.rg_api_callback_RGCallback_VDRInfoSwigExplicitrg_api_callback(swigCPtr,
                        this, VDRLinkInfo_t.getCPtr(vdr_info), vdr_info, m_color);
    }

    public int RGCallback_SlopeInfo(RGSlopeInfo_t slope_info) {
        return (getClass() == rg_api_callback.class)
                ? swig_hawiinav_didiJNI.rg_api_callback_RGCallback_SlopeInfo(swigCPtr, this,
                        RGSlopeInfo_t.getCPtr(slope_info), slope_info)
                : swig_hawiinav_didiJNI.rg_api_callback_RGCallback_SlopeInfoSwigExplicitrg_api_callback(swigCPtr,
                        this, RGSlopeInfo_t.getCPtr(slope_info), slope_info);
    }

    /**
     * The native object must exist before connecting, so the connect call follows this(...) and
     * uses the new swigCPtr; swigCMemOwn is true here, so this instance owns the object until
     * ownership is released.
     */
    public rg_api_callback() {
        this(swig_hawiinav_didiJNI.new_rg_api_callback(), true);
        swig_hawiinav_didiJNI.rg_api_callback_director_connect(this, swigCPtr, swigCMemOwn, true);
    }

}
