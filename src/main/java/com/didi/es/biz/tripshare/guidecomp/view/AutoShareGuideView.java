package com.didi.es.biz.tripshare.guidecomp.view;

import com.didi.es.biz.tripshare.guidecomp.presenter.GuideAction;
import com.didi.es.fw.mvp.MvpView;

/**
 * Description : 开启自动分享引导view
 *
 */

public interface AutoShareGuideView extends MvpView<GuideAction> {
}
