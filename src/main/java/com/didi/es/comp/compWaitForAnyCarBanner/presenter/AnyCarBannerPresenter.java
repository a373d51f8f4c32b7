/*
 * Receives banner cards published under "event_lineup_show_anycar_banner_info" and decides whether
 * the banner is hidden, built fresh, or only has its text refreshed. A single cached model is what
 * the view is given. Subscriptions run from onStart to onStop, and pause and resume stop and
 * restart the carousel.
 */
package com.didi.es.comp.compWaitForAnyCarBanner.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.comp.compWaitForAnyCarBanner.AnyCarBannerContract;
import com.didi.es.comp.compWaitForAnyCarBanner.model.BannerAnyCarCardModel;

import java.util.ArrayList;

public class AnyCarBannerPresenter extends AnyCarBannerContract.Presenter {

    private final Context context;
    /**
     * The model last passed to the view. It is null before the first card and again after a change
     * in image count.
     */
    private BannerAnyCarCardModel cachedModel;

    BaseEventPublisher.OnEventListener<BannerAnyCarCardModel> showBannerListener = new BaseEventPublisher.OnEventListener<BannerAnyCarCardModel>() {
        @Override
        public void onEvent(String s, BannerAnyCarCardModel showBannerModel) {
            applyBannerInfo(showBannerModel);
        }
    };

    private final BaseEventPublisher.OnEventListener<Boolean> visibleListener = new BaseEventPublisher.OnEventListener<Boolean>() {
        @Override
        public void onEvent(String string, Boolean isVisible) {
            view.setVisible(isVisible.booleanValue());
        }
    };


    @Override
    protected void onStart(Bundle bundle) {
        super.onStart(bundle);
        subscribe("event_lineup_show_anycar_banner_info", showBannerListener);
        subscribe("event_lineup_show_anycar_banner_info", visibleListener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        unsubscribe("event_lineup_show_anycar_banner_info", showBannerListener);
        unsubscribe("event_lineup_show_anycar_banner_info", visibleListener);
    }

    public AnyCarBannerPresenter(ComponentContext componentContext) {
        super(componentContext);
        this.context = componentContext.context;
    }

    public void applyBannerInfo(BannerAnyCarCardModel bannerCard) {
        // A card is hidden only if it is null or both its texts are empty. One non-empty text is
        // enough to show the banner.
        if (bannerCard == null || (TextUtils.isEmpty(bannerCard.titleText) && TextUtils.isEmpty(bannerCard.subTitle))) {
            view.setVisible(false);
            return;
        }
        view.setVisible(true);

        // The reset happens only when both lists exist and their sizes differ. For example, a
        // cached list of 3 images and an incoming list of 2 set cachedModel to null, so the branch
        // below calls showBanner and rebuilds the carousel. If either list is null, no reset
        // occurs and only the text is refreshed.
        if (cachedModel != null && cachedModel.imageUrls != null && bannerCard.imageUrls != null && cachedModel.imageUrls.size() != bannerCard.imageUrls.size()) {
            cachedModel = null;
        }

        // First show copies the card into a fresh cached model and sets up the carousel. Later
        // calls only refresh the text. Those calls also keep the incoming image list, so only a
        // later change in image count triggers a full showBanner again.
        if (cachedModel == null) {
            cachedModel = new BannerAnyCarCardModel();
            cachedModel.subTitle = bannerCard.subTitle;
            cachedModel.titleText = bannerCard.titleText;
            // The list reference is assigned, not copied, so the cached model shares its image
            // list with the incoming card.
            cachedModel.imageUrls = bannerCard.imageUrls;
            view.showBanner(cachedModel);
        } else {
            cachedModel.titleText = bannerCard.titleText;
            cachedModel.subTitle = bannerCard.subTitle;
            cachedModel.imageUrls = bannerCard.imageUrls;
            view.updateBanner(cachedModel);
        }
    }

    /**
     * The carousel is stopped on pause and restarted on resume, so image switching does not run
     * while the screen is not in the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        view.stopAutoPlay();
    }

    @Override
    protected void onResume() {
        super.onResume();
        view.startAutoPlay();
    }
}
