package com.didi.es.orderflow.page.confirm;

import com.didi.component.core.IView;

/**
 * View contract for the confirm page; it declares nothing beyond IView.
 */
public interface ConfirmView extends IView<ConfirmPresenter> {

}
