/*
 * Presenter for the first tab. It passes a gyroscope observer on to the view's panorama view and
 * asks the view for a new layout. On refresh it requests the config again through a new
 * ConfigService, and it records whether it sits between onResume and onPause.
 */
package com.didi.es.presenter.home;

import com.didi.es.presenter.home.contract.TabOnePresenter;
import com.didi.es.service.ConfigService;
import com.didi.es.view.home.TabOneView;
import com.didichuxing.es.comp.panoramaimageview.GyroscopeObserver;

/**
 * The first tab: its entries follow the server config, so a refresh fetches the config again
 * (the entries listen for it).
 */
public class TabOnePresenterImpl implements TabOnePresenter {
    private final TabOneView view;
    private GyroscopeObserver observer;
    /**
     * True from onResume until the next onPause; isResumed reads it.
     */
    private boolean resumed;

    public TabOnePresenterImpl(TabOneView view) {
        this.view = view;
    }

    @Override
    public void setGyroscopeObserver(GyroscopeObserver observer) {
        this.observer = observer;
        // The panorama view may be absent, so the observer is passed on only when getPanoramaView
        // returns one.
        if (view.getPanoramaView() != null) {
            view.getPanoramaView().setGyroscopeObserver(observer);
        }
    }

    @Override
    public void refreshLayout() {
        view.requestLayout();
    }

    @Override
    public void refresh() {
        new ConfigService().requestConfig(null);
    }

    @Override
    public void onResume() {
        resumed = true;
    }

    @Override
    public void onPause() {
        resumed = false;
    }

    public boolean isResumed() {
        return resumed;
    }
}
