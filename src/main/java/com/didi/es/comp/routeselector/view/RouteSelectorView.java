/*
 * Declares the selector view's contract: it is bound to AbstractRouteSelectorPresenter and has
 * show and hide calls.
 */
package com.didi.es.comp.routeselector.view;

import com.didi.component.core.ComponentView;
import com.didi.es.comp.routeselector.presenter.AbstractRouteSelectorPresenter;

/**
 * 起点终点选择view
 */
public interface RouteSelectorView extends ComponentView<AbstractRouteSelectorPresenter> {
    void show();

    void hide();
}
