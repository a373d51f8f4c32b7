/*
 * Defines what the right-list view offers: toggling visibility, and rendering the order's rights
 * styled either for the panel or not.
 */
package com.didi.es.comp.rightlist.view;

import com.didi.component.core.IView;
import com.didi.es.comp.rightlist.presenter.RightListPresenter;
import com.didi.es.travel.core.order.response.EOrderInfoModel;

public interface RightListContract extends IView<RightListPresenter> {

    void setRightsVisible(boolean visible);

    //isXPanelChildView 样式区分
    void showRightInfos(EOrderInfoModel.RightInfos rightInfos, boolean isXPanelChildView);
}
