/*
 * Operations the order-service presenter calls on its view: show or dismiss a blocking dialog, and
 * show a tip or an error.
 */
package com.didi.es.comp.orderservice.view;

import com.didi.component.core.IView;
import com.didi.es.comp.orderservice.presenter.AbsOrderServicePresenter;

public interface OrderServiceView extends IView<AbsOrderServicePresenter> {

    void dismissDialog();

    void showTip(String tip);

    void showError(String msg);

    void showDialog(String tip);
}
