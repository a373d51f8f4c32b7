/*
 * Shows an AR guidance card for the current order: on create it subscribes to order-status events
 * and requests a scene card for the stored order id, signed and sent through BannerService. A card
 * of type 2 makes MapBizViewManager build an AR navigation business view. That view's params come
 * from CarPreferences and OrderStore, and the View it creates is passed to the card view. Later
 * status events either reload the card or close it and forward a mapped status code to the
 * business view, which is kept in bizView once created.
 */
package com.didi.es.comp.compARCardGuid.presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.didi.common.map.model.LatLng;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.biz.service.api.BannerService;
import com.didi.es.biz.order.sign.RequestSigner;
import com.didi.es.car.prefs.CarPreferences;
import com.didi.es.comp.compARCardGuid.ARCardGuidContract;
import com.didi.es.comp.compARCardGuid.SceneCardModel;
import com.didi.es.data.OrderStore;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
import com.didi.es.psngr.esbase.http.model.RequestParams;
import com.didi.es.psngr.esbase.util.AppInfoUtil;
import com.didi.map.businessview.sdk.MapBizViewManager;
import com.didi.map.businessview.sdk.base.MapBizViewType;
import com.didi.map.businessview.sdk.biz.arnavi.ArnaviBizEvent;
import com.didi.map.businessview.sdk.biz.arnavi.ArnaviBizParams;
import com.didi.map.businessview.sdk.biz.arnavi.ArnaviBizView;
import com.didi.map.businessview.sdk.biz.arnavi.ArnaviBizViewCallback;

public class ARCardGuidPresenter extends ARCardGuidContract.ARCardPresenter {

    /**
     * Assigned asynchronously in onBizViewCreated; it stays null until then, so status updates
     * that arrive earlier are not forwarded.
     */
    private ArnaviBizView bizView;
    private static final int STATE_FIRST = 1;
    private static final int STATE_SECOND = 2;
    /**
     * Overwritten with each status event before the event is handled.
     */
    private int orderStatus;//订单状态

    /**
     * Kept to reach the component's fragment, whose FragmentManager the business view callback
     * returns.
     */
    private final ComponentContext context;

    public ARCardGuidPresenter(ComponentContext context) {
        super(context);
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        subscribe("event_on_order_status_change", orderStatusListener);
        // The first load runs at creation and does not wait for any status event.
        loadSceneCard();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the same listener registered in onCreate so it is not called after the presenter
        // is destroyed.
        unsubscribe("event_on_order_status_change", orderStatusListener);
    }


    /**
     * 监听订单的状态变化，获取ar引导信息
     */
    private final BaseEventPublisher.OnEventListener<Integer> orderStatusListener = new BaseEventPublisher.OnEventListener<Integer>() {
        @Override
        public void onEvent(String eventKey, Integer param) {
            orderStatus = param;
            // Example: status 3 reloads the card; status 5 closes it and, if the business view
            // exists, notifies it with 4006.
            switch (param) {
                case 0:
                case 3:
                case 10:
                case 11:
                case 12:
                case 13:
                case 17:
                    loadSceneCard();
                    break;
                default:
                    // The card is closed first; bizView is not cleared here, so the existing
                    // business view still receives the mapped status.
                    view.close();
                    updateArStatus(param);
                    break;
            }
        }

    };

    /**
     * 获取场景卡片信息
     * 如果拿到的信息为空，关闭卡片
     */
    private void loadSceneCard() {
        // Every outcome settles the card: a non-null model is shown, while a null model, an error
        // or a failure closes it.
        HttpCallback2<SceneCardModel> callback = new HttpCallback2<SceneCardModel>() {
            @Override
            public void onSuccess(SceneCardModel model) {
                if (model != null) {
                    //展示场景卡片
                    showSceneCard(model);
                } else {
                    view.close();
                }
            }


            @Override
            public void onError(SceneCardModel model) {
                super.onError(model);
                view.close();
            }


            @Override
            public void onFailure(SceneCardModel model) {
                super.onFailure(model);
                view.close();
            }
        };
        requestSceneCard(callback);
    }

    private void showSceneCard(final SceneCardModel model) {
        if (model == null) {
            return;
        }
        // Only card type 2 builds a business view; any other type returns without showing or
        // closing the card.
        if (model.getCard_type() ==2){
            MapBizViewManager.getInstance().createBizView(bizKey, new ArnaviBizViewCallback() {

                @Override
                public void onBizViewCreated(ArnaviBizView arnaviBizView) {
                    bizView = arnaviBizView;
                }

                @Override
                public void onBizEvent(ArnaviBizEvent arnaviBizEvent) {
                }

                @Override
                public FragmentManager getFragmentManager() {
                    // The business view is attached through the fragment manager of this
                    // component's fragment.
                    return context.getFragment().getFragmentManager();
                }


                @Override
                public MapBizViewType getBizViewType() {
                    return MapBizViewType.MAP_BIZ_VIEW_ARNAVI_TYPE;
                }

                @Override
                public ArnaviBizParams getBizParams() {
                    ArnaviBizParams bizParams = new ArnaviBizParams();
                    bizParams.phone = CarPreferences.getInstance3().getPhone();
                    bizParams.guideInput = model.getGuideInput();
                    // The user id is turned into a string by concatenating it with an empty
                    // string.
                    bizParams.uid = CarPreferences.getInstance3().getUserId() + "";
                    bizParams.token = CarPreferences.getInstance3().getToken();
                    // Pickup address and coordinates are set only when order details exist;
                    // otherwise fromAddress and fromLatLng keep their defaults.
                    if (OrderStore.getInstance().getOrderDetail() != null) {
                        bizParams.fromAddress = OrderStore.getInstance().getOrderDetail().getAddrFrom();
                        double lng = OrderStore.getInstance().getOrderDetail().getLngFrom();
                        double lat = OrderStore.getInstance().getOrderDetail().getLatFrom();
                        // Longitude is read first, but LatLng takes latitude as its first
                        // argument.
                        bizParams.fromLatLng = new LatLng(lat, lng);
                    }
                    bizParams.orderId = OrderStore.getInstance().getOrderId2();
                    return bizParams;
                }

                @Override
                public void onViewCreated(View view) {
                    // The qualified reference is needed because the parameter named view shadows
                    // the presenter's view field inside this method.
                    ARCardGuidPresenter.this.view.showCard(view);
                }

                @Override
                public void onError(String errorMsg) {
                    // Here view refers to the presenter's view field, so a creation error closes
                    // the whole card.
                    view.close();
                }
            });
        }
    }

    /**
     * 通知ar服务供推送更新订单状态
     */
    private void updateArStatus(int orderStatus) {
        if (bizView != null) {
            // Mapping: status 5 sends 4006, statuses 7 and 18 send 2001, and any other status
            // sends 6. For example, status 18 sends 2001.
            if (orderStatus == 5) {
                bizView.notifyOrderStatus(4006);
            } else if (orderStatus == 7
                    || orderStatus == 18) {
                bizView.notifyOrderStatus(2001);

            } else {
                bizView.notifyOrderStatus(6);
            }
        }
    }


    /**
     * 请求业务后台接口，获取场景卡片数据
     */
    private void requestSceneCard(HttpCallback2<SceneCardModel> callback) {
        RequestParams params = new RequestParams();
        String orderId = OrderStore.getInstance().getOrderId2();
        // Without an order id it returns before sending a request, so the callback never fires and
        // the card is left as it is.
        if (TextUtils.isEmpty(orderId)) {
            return;
        }
        params.put("order_id", (Object) orderId);
        params.put("networkType", (Object) AppInfoUtil.getNetworkType(ActivityTracker.getInstance().getApplication()));
        RequestSigner.sign(ActivityTracker.getInstance().getApplication(), params);
        new BannerService()
                .getApi(new int[0])
                .getSceneCard(params, callback);
    }

}
