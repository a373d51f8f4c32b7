// Stand-in for com.didi.payment.base.utils.PayBaseParamUtil, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.payment.base.utils;

import android.content.Context;

/**
 * The app's parameters that the payment pages read one by one.
 */
public class PayBaseParamUtil {

    /** The app's language ("lang" of the common parameters, such as zh-CN), or "" when it has none. */
    public static String getLanguage(Context context) {
        Object lang = PayCommonUtil.getCommonParams(context).get("lang");
        return lang == null ? "" : String.valueOf(lang);
    }
}
