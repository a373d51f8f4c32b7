/*
 * Popup view contract: choose the visible tab and enable or disable confirm.
 */
package com.didi.es.comp.luxurycar.selector;

import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;

public interface LuxuryPopupView<P extends IPresenter> extends IView<P> {
    void selectCarType(boolean carType);
    void setConfirmEnabled(boolean enabled);
}
