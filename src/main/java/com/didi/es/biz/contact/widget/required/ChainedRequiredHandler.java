package com.didi.es.biz.contact.widget.required;

import android.text.TextUtils;

import com.didi.es.biz.contact.adapter.CardListAdapter;
import com.didi.es.biz.contact.widget.PassengerInfoView;
import com.didi.es.fw.ui.toast.EsToastHelper;

import java.util.Set;

/** The phone is always required; the birthday when a card other than the identity card is held. */
public class ChainedRequiredHandler extends RequiredHandler {

    @Override
    protected boolean check(Set<Integer> cardTypes, PassengerInfoView view, CardListAdapter adapter) {
        if (TextUtils.isEmpty(view.getInputPhone().trim())) {
            EsToastHelper.show("请输入手机号");
            return false;
        }
        if (needsForeignFields(cardTypes) && TextUtils.isEmpty(view.getBirthDay())) {
            EsToastHelper.show("请选择出生日期");
            return false;
        }
        return true;
    }
}
