/*
 * Groups the event names and parameter keys sent through OmegaSDK. CardTracker, CardErrorTracker,
 * CardScanHelper and BindPresenter read these names and keys.
 */
package com.didi.payment.creditcard.china.track;

public class TrackEvents {

    public static class EventNames {

        /**
         * Sent by BindPresenter with an errMsg param when a sign fails or returns an unhandled
         * errNo.
         */
        public static final String TONG_BIND_ERROR_EVENT = "tong_p_x_international_credit_card_bind_error";
        /**
         * Sent by BindPresenter, without params, when polling returns status 1.
         */
        public static final String WPAY_SUCCESS_CLICK_EVENT = "tone_p_x_wpay_suc_ck";//绑卡成功

        public static final String CARD_NUMBER_CLICK_EVENT = "pas_creditcard_cardnumber_ck";//卡号输入框ck
        public static final String VALIDITY_CLICK_EVENT = "pas_creditcard_validity_ck";//有效期输入框
        public static final String VCODE_CLICK_EVENT = "pas_creditcard_vcode_ck";//验证码输入框
        public static final String NEXT_CLICK_EVENT = "pas_creditcard_next_ck";//下一步
        public static final String PASFREE_CONFIRM_CLICK_EVENT = "fin_wallet_payment_set_pasfree_forecard_cfm_ck";
        public static final String RETURN_CLICK_EVENT = "pas_creditcard_return_ck";//返回

        /**
         * Carries destroy_method and the four invalid-input counts plus the unsupported-card count
         * from CardErrorTracker.
         */
        public static final String CARD_ERROR_EVENT = "pas_creditcard_err";//卡号信息错误

        /**
         * These OCR events go through CardTracker's passenger methods, so each carries
         * passenger_id and city_id.
         */
        public static final String OCR_CLICK_EVENT = "pas_creditcard_ocr_cl";//开启OCR扫描
        public static final String OCR_MANUAL_CLICK_EVENT = "pas_creditcard_ocr_mnl_cl";//OCR手动输入
        public static final String OCR_BACK_CLICK_EVENT = "pas_creditcard_ocr_bck_cl";//关闭OCR扫描页面
        public static final String OCR_TIME_CLICK_EVENT = "pas_creditcard_ocr_time_cl";//Ocr总时长埋点

        public static final String VLDHLP_CLICK_EVENT = "pas_creditcard_vldhlp_cl";//有效期帮助点击
        public static final String CVVHLP_CLICK_EVENT = "pas_creditcard_cvvhlp_cl";//CVV帮助点击
        public static final String CIDHLP_CLICK_EVENT = "pas_creditcard_cidhlp_cl";//CID帮助点击
    }

    public static class ParamKeys {
        /**
         * Added to the map by CardTracker's passenger methods and by CardErrorTracker.
         */
        public static final String PASSENGER_ID_KEY = "passenger_id";
        public static final String CITY_ID_KEY = "city_id";

        /**
         * CardErrorTracker sends 2 after a successful add and 1 after a failure.
         */
        public static final String DESTROY_METHOD_KEY = "destroy_method";

        //Ocr总时长
        public static final String DURATION_KEY = "duration";

        //卡信息错误
        public static final String INVALID_CARD_NO_KEY = "invalid_card_no";
        /**
         * Each of these keys holds a count accumulated since the last resetCounters.
         */
        public static final String INVALID_CARD_NO_LENGTH_KEY = "invalid_card_no_length";
        public static final String INVALID_VALIDATION_DATE_KEY = "invalid_validation_date";
        public static final String INVALID_CVV_KEY = "invalid_cvv";

        public static final String CUP_CN_NOT_SUPPORTED_KEY = "cup_cn_not_supported";
    }
}
