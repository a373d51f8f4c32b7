package com.didi.es.biz.contact.widget.required;

import android.text.TextUtils;

import com.didi.es.biz.contact.adapter.CardListAdapter;
import com.didi.es.biz.contact.widget.PassengerInfoView;
import com.didi.es.car.model.CardInfo;
import com.didi.es.fw.ui.toast.EsToastHelper;

import java.util.Set;

/** Each card being edited needs its number and expiry date where its type requires them. */
public class DefaultRequiredHandler extends RequiredHandler {

    @Override
    protected boolean check(Set<Integer> cardTypes, PassengerInfoView view, CardListAdapter adapter) {
        if (adapter == null) {
            return true;
        }
        for (CardInfo card : adapter.getCards()) {
            if (card.isCardNoRequired() && TextUtils.isEmpty(card.getCardNo())) {
                EsToastHelper.show("请输入" + card.getCardName() + "号码");
                return false;
            }
            if (card.isExpireDataRequired() && TextUtils.isEmpty(card.getExpireDate())) {
                EsToastHelper.show("请选择" + card.getCardName() + "有效期");
                return false;
            }
        }
        return true;
    }

    @Override
    protected void update(Set<Integer> cardTypes, PassengerInfoView view, CardListAdapter adapter) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
