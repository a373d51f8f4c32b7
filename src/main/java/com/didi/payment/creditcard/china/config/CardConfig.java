/*
 * Holds request parameter key names and mode constants, and resolves the urls the card flow calls
 * or opens. getBaseUrl delegates to getBaseUrlForMode with MODE_NORMAL. removeLocationParams
 * strips location keys from a request map in place. getAgreementUrl picks one of three agreement
 * pages from the "lang" value in the common parameters.
 */
package com.didi.payment.creditcard.china.config;

import android.content.Context;
import android.text.TextUtils;

import com.didi.payment.base.utils.LocaleUtil;
import com.didi.payment.base.utils.PayCommonUtil;
import com.didi.payment.base.utils.PayUrlUtil;

import java.util.HashMap;

public class CardConfig {

    /**
     * param keys
     */
    public static final String CHANNEL_ID_KEY = "channel_id";
    public static final String BIND_TYPE_KEY = "bind_type";
    public static final String BANKCARD_INFO_KEY = "bankcard_info";
    public static final String RISK_INFO_KEY = "risk_info";
    public static final String ENCRYPT_KEY_KEY = "encrypt_key";
    public static final String POLLING_TIMES_KEY = "polling_times";
    public static final String PARAM_KEY = "param";
    public static final String CARD_TYPE_KEY = "card_type";
    public static final String CARD_ORG_KEY = "card_org";
    public static final String SESSION_ID_KEY = "session_id";

    /**
     * location & city params
     */
    public static final String FCITY_ID_KEY = "fcityid";
    public static final String LAT_KEY = "lat";
    public static final String LNG_KEY = "lng";
    public static final String CITY_ID_KEY = "city_id";
    public static final String SUUID_KEY = "suuid";

    /**
     * mode
     */
    public static final int MODE_NORMAL = 0;
    /**
     * Only MODE_MAX and MODE_PAS force the fallback url in getBaseUrlForMode; any other int,
     * including MODE_NORMAL, first tries PayUrlUtil.
     */
    public static final int MODE_MAX = 1;
    public static final int MODE_PAS = 2;
    private static final String PRODUCTION_URL = "https://payment.example";
    /**
     * Returned by getBaseUrlForMode whenever no usable url replaces it.
     */
    private static final String FALLBACK_URL = "https://payment.example";

    /**
     * get base url; MODE_MAX and MODE_PAS always use the fallback url
     */
    public static String getBaseUrlForMode(Context context, int mode) {
        // Starting from the fallback means a null or empty url from PayUrlUtil still yields a
        // usable result; for example, mode 0 with "" returned leaves FALLBACK_URL.
        String url = FALLBACK_URL;
        if (mode != MODE_MAX && mode != MODE_PAS) {
            String tempUrl = PayUrlUtil.getBaseUrl(context);
            if (!TextUtils.isEmpty(tempUrl)) {
                url = tempUrl;
            }
        }
        return url;
    }

    public static String getBaseUrl(Context context) {
        return getBaseUrlForMode(context, MODE_NORMAL);
    }

    /**
     * remove location & city params
     */
    public static void removeLocationParams(HashMap<String, Object> param) {
        // A null map is a no-op rather than an error.
        if (param == null) {
            return;
        }
        // Removes lat, lng, city_id and suuid only; fcityid is declared with them but stays in the
        // map.
        if (param.containsKey(LAT_KEY)) {
            param.remove(LAT_KEY);
        }
        if (param.containsKey(LNG_KEY)) {
            param.remove(LNG_KEY);
        }
        if (param.containsKey(CITY_ID_KEY)) {
            param.remove(CITY_ID_KEY);
        }
        if (param.containsKey(SUUID_KEY)) {
            param.remove(SUUID_KEY);
        }
    }

    public static String getAgreementUrl(Context context) {
        if (context != null) {
            HashMap<String, Object> hashMap = PayCommonUtil.getCommonParams(context);
            // A missing map, a missing "lang" entry or a non-String value all become "", which is
            // then checked against the language groups like any other value.
            Object object = hashMap != null ? hashMap.get("lang") : null;
            String lang = (object instanceof String) ? (String) object : "";

            // The third group is tested first, so a lang matching the third group and another
            // group gets this page.
            if (LocaleUtil.matchesThirdLangGroup(lang)) {
                return "https://agreement.example/driver-activity-biz/baichuan-policy-agreement/index.html?mode=1&cnt_id=21092318018";

            } else if (LocaleUtil.matchesFirstLangGroup(lang) || LocaleUtil.matchesSecondLangGroup(lang)) {
                return "https://agreement.example/driver-activity-biz/baichuan-policy-agreement/index.html?mode=1&cnt_id=21092316015";

            } else {
                return "https://agreement.example/driver-activity-biz/baichuan-policy-agreement/index.html?mode=1&cnt_id=21092216003";
            }
        }
        // A null context gets the same page as the final else branch.
        return "https://agreement.example/driver-activity-biz/baichuan-policy-agreement/index.html?mode=1&cnt_id=21092216003";
    }
}
