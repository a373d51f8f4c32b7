package com.didi.es.orderflow.page.home;

import com.didi.component.core.IView;

/**
 * View contract for the order-flow home page; it declares nothing beyond IView.
 */
public interface HomeView extends IView<HomePresenter> {

}
