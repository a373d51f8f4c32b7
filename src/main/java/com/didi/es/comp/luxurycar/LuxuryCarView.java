/*
 * View contract for the luxury car entry: show, hide, refresh, reset and message display.
 */
package com.didi.es.comp.luxurycar;

import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;

public interface LuxuryCarView<P extends IPresenter> extends IView<P> {
    void hideLuxuryCar();
    void refreshLuxuryCar();
    void resetLuxuryCar();
    void showLuxuryCar();
    void showMessage(String msg);
}
