/*
 * Defines what the share guide presenter calls on its view: bind a guide's image and buttons, or
 * remove the panel.
 */
package com.didi.es.comp.tripshareguide.view;

import com.didi.component.core.IView;
import com.didi.es.comp.tripshareguide.presenter.TripShareGuidePresenter;
import com.didi.es.travel.core.order.response.EOrderInfoModel;

/**
 * 分享引导视图协议
 */

public interface TripShareGuideContract extends IView<TripShareGuidePresenter> {

    void bindGuide(EOrderInfoModel.TravelSharingGuide guide);

    void detachPanel();
}
