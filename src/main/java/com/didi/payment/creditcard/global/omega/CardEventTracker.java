/*
 * Sends card-binding and card-page analytics events through OmegaSDK.trackEvent, each tagged with
 * user fields from PayCommonUtil.getUserInfo. Each public method fills a parameter map with one of
 * three helpers: the add-card and credit-page helpers write passenger_id and city_id, and the OCR
 * helper writes uid, phone and city_id. Binding-related events also carry a source code derived
 * from the bind type by toSourceCode, and the result event adds a status. Most methods build a
 * fresh map per call, so calls share no state; the two OCR-bind methods instead write into the map
 * the caller passes in.
 */
package com.didi.payment.creditcard.global.omega;

import android.content.Context;

import com.didi.payment.base.utils.PayCommonUtil;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds only static members: event-name constants and stateless static senders that may be called
 * from any screen with a Context.
 */
public class CardEventTracker {

    // 进入绑卡页事件
    public static final String ADD_CARD_SWITCH = "global_pas_addcard_sw";
    // 点击绑卡页的返回事件
    public static final String ADD_CARD_RETURN = "global_pas_addcard_return_ck";
    // 点击card number事件
    public static final String CARD_NUMBER_CLICK = "global_pas_addcard_cardnumber_ck";
    // 点击credit card事件
    public static final String CREDIT_CLICK = "global_pas_addcard_credit_ck";
    // 点击debit card事件
    public static final String DEBIT_CLICK = "global_pas_addcard_debit_ck";
    // 点击expiration事件
    public static final String EXPIRATION_CLICK = "global_pas_addcard_expiration_ck";
    // 点击cvv事件
    public static final String CVV_CLICK = "global_pas_addcard_cvv_ck";
    // 点击绑卡页绑卡事件
    public static final String ADD_CARD_CLICK = "global_pas_addcard_ck";
    // 添加卡片结果
    public static final String ADD_CARD_RESULT = "global_pas_addcard_add_ck";
    // OCR识别卡事件
    public static final String OCR_CARD_BIND = "gp_user_cardbind_OCR";

    // 绑卡失败弹窗及按钮点击事件
    public static final String ADD_CARD_ERROR_POPUP = "gp_AddCardError_popup_sw";
    /**
     * These two sit under the add-card error popup comment above and are sent by
     * trackAddCardErrorBack and trackAddCardErrorWait with the same passenger_id and city_id
     * fields as the popup event.
     */
    public static final String ADD_CARD_ERROR_BACK = "gp_AddCardErrorBack_btn_ck";
    public static final String ADD_CARD_ERROR_WAIT = "gp_AddCardErrorWait_btn_ck";

    // 进入信用卡页面事件
    public static final String CREDIT_CARD_SWITCH = "global_pas_credit_sw";
    // 点击Credit page返回事件
    public static final String CREDIT_CARD_RETURN = "global_pas_credit_return_ck";
    // 点击移除卡片事件
    public static final String CREDIT_CARD_REMOVE = "global_pas_credit_remove_ck";
    // 点击移除卡片 取消事件
    public static final String CREDIT_CARD_REMOVE_CANCEL = "global_pas_credit_remove_cancel_ck";
    // 点击移除卡片 确认移除事件
    public static final String CREDIT_CARD_REMOVE_OK = "global_pas_credit_remove_ok_ck";

    /**
     * 强制绑卡入口
     */
    public static final String MANDATORY_ENTRANCE = "gp_af_mandatory_entrance";
    /**
     * 强制绑卡OCR事件
     */
    public static final String MANDATORY_OCR = "gp_af_mandatory_OCR";

    /**
     * OCR点击事件
     */
    public static final String OCR_CLICK_OMEGA = "globalpas_creditcard_ocr_cl";
    /**
     * OCR点击事件
     */
    public static final String OCR_CLICK_OMEGA_ALT = "globalpas_creditcard_ocr_cl";
    /**
     * OCR点击事件
     */
    public static final String OCR_CLICK_OMEGA_SECOND = "globalpas_creditcard_ocr_cl";

    /**
     * The add-card methods from here to trackCvvClick differ only in event name; each sends a new
     * map holding just passenger_id and city_id.
     */
    public static void trackAddCardSwitch(Context context) {
        HashMap<String, Object> map = new HashMap<>();
        fillAddCardCommonParams(context, map);
        OmegaSDK.trackEvent(ADD_CARD_SWITCH, map);
    }

    public static void trackAddCardReturn(Context context) {
        HashMap<String, Object> map = new HashMap<>();
        fillAddCardCommonParams(context, map);
        OmegaSDK.trackEvent(ADD_CARD_RETURN, map);
    }

    public static void trackCardNumberClick(Context context) {
        HashMap<String, Object> map = new HashMap<>();
        fillAddCardCommonParams(context, map);
        OmegaSDK.trackEvent(CARD_NUMBER_CLICK, map);
    }

    public static void trackCreditClick(Context context) {
        HashMap<String, Object> map = new HashMap<>();
        fillAddCardCommonParams(context, map);
        OmegaSDK.trackEvent(CREDIT_CLICK, map);
    }

    public static void trackDebitClick(Context context) {
        HashMap<String, Object> map = new HashMap<>();
        fillAddCardCommonParams(context, map);
        OmegaSDK.trackEvent(DEBIT_CLICK, map);
    }

    public static void trackExpirationClick(Context context) {
        HashMap<String, Object> map = new HashMap<>();
        fillAddCardCommonParams(context, map);
        OmegaSDK.trackEvent(EXPIRATION_CLICK, map);
    }

    public static void trackCvvClick(Context context) {
        HashMap<String, Object> map = new HashMap<>();
        fillAddCardCommonParams(context, map);
        OmegaSDK.trackEvent(CVV_CLICK, map);
    }

    /**
     * Adds a source field to the add-card click event; for example bindType 1 is sent as source 3,
     * and any bind type without its own case is sent as source 1.
     */
    public static void trackAddCardSource(Context context, int bindType) {
        Map<String, Object> map = new HashMap<>();
        fillAddCardCommonParams(context, map);
        int source = toSourceCode(bindType);
        map.put("source", source);
        OmegaSDK.trackEvent(ADD_CARD_CLICK, map);
    }

    /**
     * Writes into the caller's map rather than a copy, so params must be non-null and mutable, and
     * the caller sees passenger_id, city_id and source added to it afterwards. Any of those keys
     * the caller already set are overwritten.
     */
    public static void trackOcrCardBind(Context context, int bindType, Map<String, Object> params) {
        fillAddCardCommonParams(context, params);
        int source = toSourceCode(bindType);
        params.put("source", source);
        OmegaSDK.trackEvent(OCR_CARD_BIND, params);
    }

    /**
     * Same flow as trackOcrCardBind but under the mandatory OCR event; the caller's map is
     * likewise modified in place.
     */
    public static void trackMandatoryOcr(Context context, int bindType, Map<String, Object> params) {
        fillAddCardCommonParams(context, params);
        int source = toSourceCode(bindType);
        params.put("source", source);
        OmegaSDK.trackEvent(MANDATORY_OCR, params);
    }

    /**
     * Unlike the two mandatory-OCR senders above, this one builds its own map, so it needs no
     * parameters from the caller beyond the bind type.
     */
    public static void trackMandatoryEntrance(Context context, int bindType) {
        Map<String, Object> map = new HashMap<>();
        fillAddCardCommonParams(context, map);
        int source = toSourceCode(bindType);
        map.put("source", source);
        OmegaSDK.trackEvent(MANDATORY_ENTRANCE, map);
    }

    /**
     * resultCode is sent unchanged as status; SignCardPresenter passes 1 when the sign request
     * returned errNo 0 and 0 otherwise.
     */
    public static void trackAddCardResult(Context context, int bindType, int resultCode) {
        Map<String, Object> map = new HashMap<>();
        fillAddCardCommonParams(context, map);
        map.put("status", resultCode);
        int source = toSourceCode(bindType);
        map.put("source", source);
        OmegaSDK.trackEvent(ADD_CARD_RESULT, map);
    }

    /**
     * The error-popup senders carry no source or status, only the common user fields.
     */
    public static void trackAddCardErrorPopup(Context context) {
        HashMap<String, Object> map = new HashMap<>();
        fillAddCardCommonParams(context, map);
        OmegaSDK.trackEvent(ADD_CARD_ERROR_POPUP, map);
    }

    public static void trackAddCardErrorBack(Context context) {
        HashMap<String, Object> map = new HashMap<>();
        fillAddCardCommonParams(context, map);
        OmegaSDK.trackEvent(ADD_CARD_ERROR_BACK, map);
    }

    public static void trackAddCardErrorWait(Context context) {
        HashMap<String, Object> map = new HashMap<>();
        fillAddCardCommonParams(context, map);
        OmegaSDK.trackEvent(ADD_CARD_ERROR_WAIT, map);
    }

    /**
     * Copies two entries from the user-info map, renaming uid to passenger_id while city_id keeps
     * its name. Nothing else from the user info is sent.
     */
    private static void fillAddCardCommonParams(Context context, Map<String, Object> params) {
        Map commonParams = PayCommonUtil.getUserInfo(context);
        params.put("passenger_id", commonParams.get("uid"));
        params.put("city_id", commonParams.get("city_id"));
    }

    /**
     * Credit-card page events use fillCreditCommonParams, which writes the same two keys as the
     * add-card helper.
     */
    public static void trackCreditSwitch(Context context) {
        HashMap<String, Object> map = new HashMap<>();
        fillCreditCommonParams(context, map);
        OmegaSDK.trackEvent(CREDIT_CARD_SWITCH, map);
    }

    public static void trackCreditReturn(Context context) {
        HashMap<String, Object> map = new HashMap<>();
        fillCreditCommonParams(context, map);
        OmegaSDK.trackEvent(CREDIT_CARD_RETURN, map);
    }

    public static void trackCreditRemove(Context context) {
        HashMap<String, Object> map = new HashMap<>();
        fillCreditCommonParams(context, map);
        OmegaSDK.trackEvent(CREDIT_CARD_REMOVE, map);
    }

    public static void trackCreditRemoveCancel(Context context) {
        HashMap<String, Object> map = new HashMap<>();
        fillCreditCommonParams(context, map);
        OmegaSDK.trackEvent(CREDIT_CARD_REMOVE_CANCEL, map);
    }

    public static void trackCreditRemoveOk(Context context) {
        HashMap<String, Object> map = new HashMap<>();
        fillCreditCommonParams(context, map);
        OmegaSDK.trackEvent(CREDIT_CARD_REMOVE_OK, map);
    }

    /**
     * Same body as fillAddCardCommonParams, so credit-page and add-card events carry identical
     * user fields.
     */
    private static void fillCreditCommonParams(Context context, Map<String, Object> params) {
        Map commonParams = PayCommonUtil.getUserInfo(context);
        params.put("passenger_id", commonParams.get("uid"));
        params.put("city_id", commonParams.get("city_id"));
    }

    /**
     * OCR click events use a different field set from the add-card events: uid keeps its own name,
     * and phone is included as well.
     */
    public static void trackOcrClick(Context context) {
        HashMap<String, Object> map = new HashMap<>();
        fillUserInfoParams(context, map);
        OmegaSDK.trackEvent(OCR_CLICK_OMEGA, map);
    }

    public static void trackOcrClickAlt(Context context) {
        HashMap<String, Object> map = new HashMap<>();
        fillUserInfoParams(context, map);
        OmegaSDK.trackEvent(OCR_CLICK_OMEGA_ALT, map);
    }

    public static void trackOcrClickSecond(Context context) {
        HashMap<String, Object> map = new HashMap<>();
        fillUserInfoParams(context, map);
        OmegaSDK.trackEvent(OCR_CLICK_OMEGA_SECOND, map);
    }

    /**
     * 附带时长的OCR点击事件
     */
    public static void trackOcrDuration(Context context, long duration) {
        // Same fields as the OCR click events plus duration, stored as a long in whatever unit the
        // caller measured; it is sent under the OCR_CLICK_OMEGA_SECOND event name.
        Map<String, Object> map = new HashMap<>();
        fillUserInfoParams(context, map);
        map.put("duration", duration);
        OmegaSDK.trackEvent(OCR_CLICK_OMEGA_SECOND, map);
    }

    /**
     * Writes uid, phone and city_id straight from the user-info map under their own key names.
     */
    private static void fillUserInfoParams(Context context, Map<String, Object> map) {
        Map commonParams = PayCommonUtil.getUserInfo(context);
        map.put("uid", commonParams.get("uid"));
        map.put("phone", commonParams.get("phone"));
        map.put("city_id", commonParams.get("city_id"));
    }

    /**
     * 将绑卡类型转换为埋点的 source 值
     */
    private static int toSourceCode(int bindType) {
        // Source 1 is the fallback for any bind type that is not 5, 1 or 4. For example, bindType
        // 5 gives 2, bindType 1 gives 3, bindType 4 gives 4, and bindType 0 or 2 gives 1.
        int source = 1;
        switch (bindType) {
            case 5:
                source = 2;
                break;
            case 1:
                source = 3;
                break;
            case 4:
                source = 4;
                break;
        }
        return source;
    }
}
