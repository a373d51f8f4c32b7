/*
 * Loads a banner for the current order once, when the presenter is added, and shows it only while
 * the order status is 3. The status is read from OrderStore at add time and then updated from the
 * order-status event. The fetched banner is cached, so a later switch to status 3 can still show
 * it. Taps on perception items open their click URL in a web activity.
 */
package com.didi.es.comp.compNewBanner.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.biz.service.api.BannerService;
import com.didi.es.biz.common.operation.model.EBannerInfoModel;
import com.didi.es.comp.compNewBanner.BannerContract;
import com.didi.es.data.OrderStore;
import com.didi.es.fw.fusion.EsFusionWebActivity;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
import com.didi.es.travel.core.order.response.EOrderInfoModel;

public class BannerPresenterImpl extends BannerContract.BannerBasePresenter implements BannerContract.BannerView.BannerListener {

    /**
     * Stays zero until onAdd reads the stored order or a status event arrives.
     */
    private int orderStatus;

    /**
     * The cached banner, set only from a response that has at least one perception item.
     */
    private EBannerInfoModel bannerInfo;

    private final BannerService bannerService = new BannerService();

    private final BaseEventPublisher.OnEventListener<Integer> statusListener = new BaseEventPublisher.OnEventListener<Integer>() {
        @Override
        public void onEvent(String key, Integer value) {
            // Status 3 with a cached banner shows it, status 3 without one leaves the view as it
            // is, and any other status hides it.
            orderStatus = value;
            if (orderStatus == 3) {
                if (null != bannerInfo) {
                    view.setBannerInfo(bannerInfo);
                    view.showBanner();
                }
            } else {
                view.hideBanner();
            }
        }
    };

    public BannerPresenterImpl(ComponentContext componentContext) {
        super(componentContext);
    }

    @Override
    public boolean isPerceptionShown() {
        // Uses the presenter's fields, not the view's visibility.
        return orderStatus == 3 && null != bannerInfo;
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);

        EOrderInfoModel orderInfo = OrderStore.getInstance().getOrderInfo();
        if (null != orderInfo) {
            orderStatus = orderInfo.getStatus();
        }
        // The subscription is made before the fetch, so a status change during the request is
        // already recorded when the response arrives.
        subscribe("event_on_order_status_change", statusListener);

        view.setListener(this);

        fetchBanner();
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe("event_on_order_status_change", statusListener);
        view.release();
    }

    @Override
    public void onPerceptionClicked(EBannerInfoModel.PerceptionInfo perceptionInfo) {
        // Nothing opens without a click URL and a host activity.
        if (perceptionInfo != null && !TextUtils.isEmpty(perceptionInfo.clickUrl)
                && getHost() != null && getHost().getActivity() != null) {
            EsFusionWebActivity.launch(getHost().getActivity(), perceptionInfo.clickUrl, "");
        }
    }

    @Override
    public void onBannerLoaded(EBannerInfoModel model) {

    }

    private void fetchBanner() {
        String orderId = OrderStore.getInstance().getOrderId2();
        // Without an order id no request is made, so bannerInfo stays null and status events can
        // only hide the banner.
        if (TextUtils.isEmpty(orderId)) {
            return;
        }
        BannerService.getInstance().requestBanner(orderId, "onDriverArriveRightNow", false, new HttpCallback2<EBannerInfoModel>() {
            @Override
            public void onSuccess(EBannerInfoModel bannerInfoModel) {
                // Null or empty responses are ignored, which keeps any earlier cached banner.
                if (bannerInfoModel != null
                        && bannerInfoModel.perceptionInfoList != null
                        && bannerInfoModel.perceptionInfoList.size() > 0) {
                    bannerInfo = bannerInfoModel;
                    // If the status is not 3 yet, the banner is only cached, and the status
                    // listener shows it later.
                    if (orderStatus == 3) {
                        view.setBannerInfo(bannerInfoModel);
                        view.showBanner();
                    }
                }
            }
        });
    }
}
