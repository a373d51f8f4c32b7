/*
 * Marker view interface for the track component, typed to TrackPresenter.
 */
package com.didi.es.comp.track.view;

import com.didi.component.core.IView;
import com.didi.es.comp.track.presenter.TrackPresenter;

public interface TrackView extends IView<TrackPresenter>{
}
