/*
 * Groups fixed int and String codes, map keys and page addresses into nested interfaces, whose
 * fields are implicitly public static final and are read as PayConstants.Group.field. Many groups
 * reuse the same small values, so a code's meaning comes from the group it is checked against, not
 * from its value. String codes are compared with equals, int ones with ==.
 */
package com.didi.didipay.pay.model;

public interface PayConstants {

    interface DefaultFlags {
        int defaultValue = 1;
    }

    /**
     * These ints never equal the Strings "1" and "0" of ToggleValues or SwitchFlags, so each field
     * must be read with the group that matches its type.
     */
    interface ToggleFlags {
        int on = 1;
        int off = 0;
    }

    interface ModeFlags {
        int modeOne = 1;
        int modeTwo = 2;
    }

    interface OptionTypes {
        int typeOne = 1;
        int typeTwo = 2;
    }

    interface SceneTypes {
        String sceneOne = "1";
        String sceneTwo = "2";
        String sceneThree = "3";
    }

    interface StepCodes {
        int stepOne = 1;
        int stepTwo = 2;
        int stepThree = 3;
    }

    interface BizCodes {
        String codeFirst = "15";
        String codeSecond = "20";
        String codeThird = "27";
    }

    interface TypeCodes {
        String typeOne = "1";
        String typeTwo = "2";
        String typeThree = "3";
        String typeFour = "4";
        String typeFive = "5";
    }

    /**
     * These are Strings, so a String comparison sorts "100" before "99"; any ordering needs them
     * parsed as numbers first.
     */
    interface PayChannels {
        String channelOne = "1";
        String channelTwo = "2";
        String channelError = "99";
        String channelLimit = "100";
    }

    interface SwitchFlags {
        String enabledValue = "1";
        String disabledValue = "0";
    }

    interface ToggleValues {
        String onValue = "1";
        String offValue = "0";
    }

    interface BoolFlags {
        String trueValue = "1";
        String falseValue = "0";
    }

    interface StateCodes {
        String stateZero = "0";
        String stateOne = "1";
        String stateTwo = "2";
    }

    interface ModeCodes {
        String modeNone = "0";
        String modeFirst = "1";
        String modeSecond = "2";
    }

    interface RoleCodes {
        String roleOne = "1";
        String roleTwo = "2";
        String roleNone = "0";
    }

    /**
     * Ints, unlike the String codes of ResultStatus, so the two groups can't be compared with each
     * other directly.
     */
    interface ResultFlags {
        int successCode = 1;
        int failCode = 99;
    }

    interface LevelCodes {
        int levelOne = 1;
        int levelTwo = 2;
        int levelThree = 3;
        int levelFour = 4;
        int levelFive = 5;
    }

    /**
     * All ints; maxAmount 99999999 is the largest value with eight decimal digits.
     */
    interface PayLimits {
        int errorCode = 30027;
        int channelType = 2;
        int payType = 2;
        int maxAmount = 99999999;
        int maxLength = 26;
    }


    /**
     * Declared directly on PayConstants, so any class implementing the interface can read it
     * unqualified.
     */
    String appName = "didipay";


    interface BusinessIds {
        String businessId = "1193";
    }

    /**
     * Keys match exactly, including case and the underscore in page_topOffset, so writer and
     * reader must use the same constant.
     */
    interface ExtraKeys {
        String extraDataKey = "extraData";
        String bindCardTokenKey = "bindCardToken";

        String sessionIdKey = "sessionId";
        String presentModeKey = "presentMode";
        String titleKey = "title";
        String pageTopOffsetKey = "page_topOffset";

    }


    interface LoginModes {
        String modeZero = "0";
        String modeOne = "1";
        String modeTwo = "2";
    }


    /**
     * Three states held as Strings "0", "1" and "2"; compare with equals.
     */
    interface ResultStatus {
        String statusInit = "0";
        String statusSuccess = "1";
        String statusFailed = "2";
    }


    /**
     * Most addresses end in '?', so query parameters are appended right after; in the checkstand
     * ones that '?' sits inside the '#' fragment, which browsers don't send to the server.
     */
    interface CheckstandUrls {
        String urlRedirect = "https://checkout.example/checkstand/index.html#/redirect?";
        String urlFaceRecognition = "https://checkout.example/checkstand/index.html#/agreementPay/faceRecognition?";
        String urlFastAgreement = "https://checkout.example/checkstand/index.html#/agreementPay/fast?";
        String urlPassword = "https://checkout.example/checkstand/index.html#/password?";
        String urlAgreementPay = "https://checkout.example/checkstand/index.html#/agreementPay?";
        String urlEmpty = "";
        String urlVerifyPayPwd = "https://checkout.example/checkstand/index.html#/verifyPayPwd?";
        String urlCardManage = "https://checkout.example/checkstand/index.html#/cardManage?";
        String urlPaySetting = "https://checkout.example/checkstand/index.html#/paySetting?";
        String urlCouponRules = "https://checkout.example/checkstand/index.html#/couponRules?";
        String urlWalletBalance = "https://checkout.example/checkstand/index.html#/wallet/balance?";
        String urlQrcode = "https://checkout.example/qrcode/index.html?";
        String urlForgetPassword = "https://account.example/h5views/forget_password.html";
    }


    /**
     * pageForgetPwd and pageVerifyPwd are plain names, not addresses.
     */
    interface PwdPages {
        String pageNone = "";
        String pageForgetPwd = "forgetPwd";
        String pageVerifyPwd = "verifyPwd";
    }


}
