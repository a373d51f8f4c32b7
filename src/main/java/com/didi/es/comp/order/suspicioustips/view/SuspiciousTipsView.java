/*
 * View contract for the tips card: the presenter sets the tip and remark texts and passes a
 * visibility constant such as View.VISIBLE or View.GONE.
 */
package com.didi.es.comp.order.suspicioustips.view;

import com.didi.component.core.IView;
import com.didi.es.comp.order.suspicioustips.presenter.SuspiciousTipsPresenter;

public interface SuspiciousTipsView extends IView<SuspiciousTipsPresenter> {

    void setTexts(String tips, String desc);

    void setVisible(int visible);

}
