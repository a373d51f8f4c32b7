/*
 * Loads a promotion banner when the presenter is added and forwards outside signals to the banner
 * view. onAdd fires one promotion request; on success the single picture element goes to
 * view.showBanner. onShowStatusChange maps integer states to the view's status setters, and
 * onSlide turns two slide offsets into one progress value. Every view call is guarded against a
 * null view, because the network callback and the outside signals can arrive when no view is
 * attached.
 */
package com.didi.es.v6.confirm.comp.fullmoon.presenter;

import android.os.Bundle;

import com.didi.component.core.ComponentContext;
import com.didi.es.biz.common.operation.model.EPromotionListModel;
import com.didi.es.biz.service.api.BannerService;
import com.didi.es.data.DnlFormStore;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
import com.didi.es.v6.confirm.comp.fullmoon.FullmoonContract;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

public class BannerPresenter extends FullmoonContract.FullmoonPresenter {

    private Logger logger = LoggerFactory.getLogger(this.getClass().getName());
    private ComponentContext componentContext;

    public BannerPresenter(ComponentContext componentContext) {
        super(componentContext);
        this.componentContext = componentContext;
    }

    @Override
    public void onShowStatusChange(int state) {
        logger.info("onShowStatusChange status=%s", state);
        // Mapping is 0 to hidden, 1 to collapsed, 2 to expanded; any other value is logged and
        // ignored.
        switch (state) {
            case 0:
                if (this.view != null) {
                    this.view.setStatusHidden();
                }
                break;
            case 1:
                if (this.view != null) {
                    this.view.setStatusCollapsed();
                }
                break;
            case 2:
                if (this.view != null) {
                    this.view.setStatusExpanded();
                }
                break;
        }
    }

    @Override
    public void onSlide(float slideOffsetProgressUp, float slideOffsetProgressDown) {
        // Skips work while the banner has not been reported visible, so a slide never resizes a
        // banner that is not showing.
        if (this.view == null || !this.view.isVisible())
            return;
        // The upward offset wins whenever it is positive: with up 0.3 the progress is 0.7; with up
        // 0 and down 0.4 the progress is 0.6.
        if (slideOffsetProgressUp > 0.f)
            this.view.updateSlideProgress(1.f - slideOffsetProgressUp);
        else
            this.view.updateSlideProgress(1.f - slideOffsetProgressDown);
    }

    @Override
    protected void onAdd(Bundle savedState) {
        super.onAdd(savedState);
        // The request is made once per add; no later lifecycle callback in this class repeats it.
        requestBanner();
    }

    /**
     * 请求banner数据
     * <p>
     * scene ：常规取1，私车取2
     */
    private void requestBanner() {
        // Scene type 1 is the default; it becomes 2 only when the current version's institution
        // exists and reports a personal car.
        int sceneType = 1;
        if (DnlFormStore.getVersion().getInstitution() != null && DnlFormStore.getVersion().getInstitution().isPersonalCar()) {
            sceneType = 2;
        }
        BannerService.getInstance().requestPromotion(new HttpCallback2<EPromotionListModel>() {
                               @Override
                               public void onSuccess(EPromotionListModel result) {
                                   logger.debug("requestOperation onSuccess result=%s", result);
                                   // Shows the banner only when the result carries a single
                                   // picture element and a view is attached; otherwise the success
                                   // is only logged.
                                   if (result != null && result.getSingleElementPic() != null && view != null) {
                                       view.showBanner(result.getSingleElementPic());
                                   }
                               }

                               @Override
                               public void onFailure(EPromotionListModel result) {
                                   super.onFailure(result);
                                   logger.debug("requestOperation onFailure result=%s", result);
                               }

                               @Override
                               public void onError(EPromotionListModel result) {
                                   super.onError(result);
                                   logger.debug("requestOperation onError result=%s", result);
                               }
                           },
                "es_app_callCar_guide_banner", "", 1, sceneType);
    }

    @Override
    protected void onPageShow() {
        super.onPageShow();
    }

    public void reset() {

    }

    @Override
    protected void onRemove() {
        super.onRemove();
    }
}
