package com.didi.es.biz.common.home;

import android.content.Context;
import android.text.TextUtils;

import com.didi.es.fw.router.CustomUriUtil;

/**
 * Opens the page that a home card's scheme names (esapp://native?target=..., esapp://h5?url=...).
 */
public class SchemeJumper {

    /**
     * Nothing happens for an empty scheme. The card's model is handed along for the card that
     * sends one; the scheme alone names the page.
     */
    public static void jump(Context context, String scheme, Object cardModel) {
        if (TextUtils.isEmpty(scheme)) {
            return;
        }
        CustomUriUtil.handleCustomUri(context, scheme);
    }
}
