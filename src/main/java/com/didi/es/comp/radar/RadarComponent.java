/*
 * Builds the radar feature's presenter and view for the component framework. The framework's two
 * creation hooks delegate to protected factory methods, so a subclass can supply its own RadarView
 * or RadarPresenter subtype without touching the hooks.
 */
package com.didi.es.comp.radar;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.comp.radar.presenter.RadarPresenter;
import com.didi.es.comp.radar.view.RadarView;

public class RadarComponent extends BaseComponent {
    @Override
    protected IPresenter onCreatePresenter(ComponentContext provider) {
        return createPresenter(provider);
    }

    @Override
    protected IView onCreateView(ComponentContext provider, ViewGroup container) {
        return createView(provider, container);
    }

    /**
     * The view is built from the provider alone and takes its map from it.
     */
    protected RadarView createView(ComponentContext provider, ViewGroup container) {
        return new RadarView(provider);
    }

    protected RadarPresenter createPresenter(ComponentContext provider) {
        return new RadarPresenter(provider);
    }
}
