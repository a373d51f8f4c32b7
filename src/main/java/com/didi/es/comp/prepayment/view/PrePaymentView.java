package com.didi.es.comp.prepayment.view;

import com.didi.component.core.j;
import com.didi.es.comp.prepayment.impl.AbsPrePaymentPresenter;

/** The prepayment component's view. */
public interface PrePaymentView extends j<AbsPrePaymentPresenter> {
}
