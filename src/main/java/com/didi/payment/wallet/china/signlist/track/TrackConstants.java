/*
 * Holds the analytics event names and parameter keys for the wallet sign list, grouped so callers
 * refer to them as TrackEvents and TrackParamKeys.
 */
package com.didi.payment.wallet.china.signlist.track;

public class TrackConstants {

    public static class TrackEvents{
        /**
         * Passed as the second argument with bind-error events in OmegaTracker.
         */
        public static final String empty = "";
        public static final String pas_creditcard_open_ck = "pas_creditcard_open_ck"; //添加信用卡：点击
        public static final String pas_creditcard_unbindconfirm_ck = "pas_creditcard_unbindconfirm_ck"; //信用卡解约半层：确认解约点击

        //快捷卡支付方式绑定失败/跳转失败打点
        public static final String wechatBindError = "tong_p_x_password_free_wechat_bind_error";
        /**
         * Chosen by OmegaTracker.trackBindError from the channel id, like the wechat name just
         * above.
         */
        public static final String qqBindError = "tong_p_x_password_free_qq_bind_error";
        public static final String alipayBindError = "tong_p_x_password_free_alipay_bind_error";
        public static final String netbankBindError = "tong_p_x_password_free_netbank_bind_error";
        /**
         * Keeps its doubled underscore; changing it changes the event name the analytics side
         * receives.
         */
        public static final String pay19BindError = "tong_p_x_19pay__bind_error";

        //新免密支付
        public static final String paymentGuideClick = "tone_p_x_wallet_payment_payment_guide_ck";
        /**
         * This group uses the tone_p_x_wallet_payment prefix, with _ck for clicks and _sw for
         * shows.
         */
        public static final String paymentInsuredClick = "tone_p_x_wallet_payment_payment_insured_ck";
        public static final String paymentPopNotClick = "tone_p_x_wallet_payment_payment_pop_not_ck";
        public static final String paymentPopGuideClick = "tone_p_x_wallet_payment_payment_pop_guide_ck";
        public static final String discountRebateShow = "tone_p_x_wallet_payment_tehuifanli_sw";
        public static final String travelCardShow = "tone_p_x_wallet_payment_travelcard_sw";
        public static final String discountRebateClick = "tone_p_x_wallet_payment_tehuifanli_ck";
        public static final String travelCardClick = "tone_p_x_wallet_payment_travelcard_ck";

        /**
         * Same suffix pattern under the fin_wallet prefix: _sw for displays and _ck for clicks.
         */
        public static final String oldVersionBioOpenShow = "fin_wallet_oldversion_biopen_sw";
        public static final String oldVersionModuleShow = "fin_wallet_oldversion_module_sw";
        public static final String oldVersionModuleDetailShow = "fin_wallet_oldversion_module_detail_sw";
        public static final String pasFreeForecardSetClick = "fin_wallet_payment_set_pasfree_forecard_ck";
        public static final String pasFreeForecardSetSuccessShow = "fin_wallet_payment_set_pasfree_forecard_suc_sw";
    }

    public static class TrackParamKeys{
        /**
         * Keys under which trackEventWithParams stores the uid and city id taken from the user
         * params.
         */
        public static final String passengerId = "passenger_id";
        public static final String cityId = "city_id";
    }
}
