package com.didi.es.biz.contact.widget.required;

import android.text.TextUtils;

import com.didi.es.biz.contact.adapter.CardListAdapter;
import com.didi.es.biz.contact.widget.PassengerInfoView;
import com.didi.es.fw.ui.toast.EsToastHelper;

import java.util.Set;

/** The English surname and given name are required when a card other than the identity card is held. */
public class NameRequiredHandler extends RequiredHandler {

    @Override
    protected boolean check(Set<Integer> cardTypes, PassengerInfoView view, CardListAdapter adapter) {
        if (needsForeignFields(cardTypes)
                && (TextUtils.isEmpty(view.getSurnameName()) || TextUtils.isEmpty(view.getGivenName().trim()))) {
            EsToastHelper.show("请输入英文姓和英文名");
            return false;
        }
        return true;
    }
}
