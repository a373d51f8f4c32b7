package com.didi.es.comp.prepayment.view;

import android.view.View;

import com.didi.component.core.f;
import com.didi.es.comp.prepayment.impl.AbsPrePaymentPresenter;

/** The prepayment component shows nothing of its own: the payment runs on the prepay page. */
public class PrePaymentViewImpl implements PrePaymentView {

    public PrePaymentViewImpl(f componentContext) {
    }

    @Override
    public View getView() {
        return null;
    }

    @Override
    public void setPresenter(AbsPrePaymentPresenter presenter) {
    }
}
