package com.didi.es.biz.common.home;

import android.content.Context;
import android.text.TextUtils;

import com.didi.es.biz.common.home.approval.model.InstitutionModel;
import com.didi.es.data.DnlFormStore;
import com.didi.es.fw.router.CustomUriUtil;

/**
 * Opens the page that a home card's scheme names (esapp://native?target=..., esapp://h5?url=...).
 */
public class SchemeJumper {

    /**
     * Nothing happens for an empty scheme. An institution's entrance keeps its institution (its
     * use-car rule) for the form that the scheme opens; the scheme alone names the page.
     */
    public static void jump(Context context, String scheme, Object cardModel) {
        if (TextUtils.isEmpty(scheme)) {
            return;
        }
        if (cardModel instanceof InstitutionModel) {
            DnlFormStore.getInstance().setInstitution((InstitutionModel) cardModel);
        }
        CustomUriUtil.handleCustomUri(context, scheme);
    }
}
