/*
 * Handles the show-trip-share event while the component is added. On each event it reads the
 * current order from OrderStore: a missing order or a status of 0 brings up a non-cancelable error
 * dialog, and any other status starts a share. The first share fetches share content from the
 * server using the order id, city, and car type, caches it as a ShareModel, and opens the share
 * sheet. Later shares reuse the cached model without sending another request. A response that
 * arrives while the inherited removed flag is set is dropped.
 */
package com.didi.es.comp.tripshare.presenter;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.biz.common.config.ApiConstants;
import com.didi.es.biz.tripshare.sharecomp.model.ShareContentRequest;
import com.didi.es.biz.tripshare.sharecomp.model.ShareCotentModel;
import com.didi.es.comp.tripshare.TripShareContract;
import com.didi.es.data.OrderStore;
import com.didi.es.fw.share.ShareHelper;
import com.didi.es.biz.ui.share.ShareModel;
import com.didi.es.fw.ui.dialog.EsBottomDialog;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
import com.didi.es.psngr.esbase.http.model.RequestParams;
import com.didi.es.psngr.esbase.protobuf.Product;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.es.travel.core.order.response.EOrderInfoModel;

public class TripSharePresenterImpl extends TripShareContract.TripSharePresenter {
    private final Context appContext;
    private final ComponentContext hostComponent;
    /**
     * Stays null until the first successful content request, and once set it is reused for every
     * later share from this presenter.
     */
    private ShareModel shareModel;

    public TripSharePresenterImpl(ComponentContext componentContext) {
        super(componentContext);
        appContext = componentContext.context;
        hostComponent = componentContext;
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        subscribe("event_show_trip_share" , shareListener);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe("event_show_trip_share" , shareListener);
    }

    BaseEventPublisher.OnEventListener< BaseEventPublisher.Event > shareListener = new BaseEventPublisher.OnEventListener< BaseEventPublisher.Event >() {
        @Override
        public void onEvent(String s, BaseEventPublisher.Event event) {
            EOrderInfoModel eOrderInfoModel = OrderStore.getInstance().getOrderInfo();

            if(eOrderInfoModel == null){
                showErrorDialog();
                return;
            }

            // A status of 0 is handled like a missing order: status 0 brings up the error dialog,
            // while status 1 proceeds to share.
            if (eOrderInfoModel.getStatus() == 0) {
                showErrorDialog();
            } else {
                shareTrip();
            }
        }
    };

    private void showErrorDialog() {
        // The dialog is attached to the host fragment's manager, and nothing is shown when that
        // manager is null.
        FragmentManager fm = hostComponent.getFragment().getFragmentManager();
        if(fm == null){
            return;
        }
        EsBottomDialog dlg = new EsBottomDialog();
        // Because the dialog is not cancelable, the user must press its button to dismiss it.
        dlg.setCancelable(false);
        dlg.setTitle(ResourceUtil.getString(R.string.oc_onekey_share_error_dialog_title));
        dlg.setMessage(ResourceUtil.getString(R.string.oc_onekey_share_error_dialog_msg));
        dlg.setButtonText(ResourceUtil.getString(R.string.car_me_known));
        dlg.show(fm, "route_share_bottom_dlg");
    }

    private void shareTrip() {
        String oid = OrderStore.getInstance().getOrderId2();
        EOrderInfoModel orderInfoModel = OrderStore.getInstance().getOrderInfo();

        // A missing order or order detail ends the share silently, without the error dialog.
        if(orderInfoModel == null){
            return;
        }

        EOrderInfoModel.OrderDetail orderDetail = orderInfoModel.getOrderDetail();

        if(orderDetail == null){
            return;
        }

        int cityId = orderDetail.getFromCityId();
        int carType = orderDetail.getCarTypeRelfId();

        // The share helper needs the host FragmentActivity's support fragment manager.
        final FragmentActivity fragmentActivity = componentContext.getActivity();

        if(fragmentActivity == null){
            return;
        }

        // The first share goes through the network, and later shares open the sheet immediately
        // with the cached model.
        if(shareModel == null){
            loadShareContent(fragmentActivity,oid,cityId,carType);
        }else{
            // Uses the same arguments as the call in loadShareContent, so cached and freshly
            // loaded shares open the same sheet.
            ShareHelper.share(fragmentActivity, null,
                    fragmentActivity.getSupportFragmentManager(),
                    "",
                    shareModel,
                    0,
                    "1|7|15");
        }
    }

    private void loadShareContent(final FragmentActivity fragmentActivity, String oid, int cityId, int carType) {
        RequestParams param = new RequestParams();
        // The request targets the share-content path on the API host and carries the product type,
        // order id, city, a fixed zh-CN language, and the car type.
        param.setUrl(ApiConstants.HOST, "/webapp/sharetrips/content");
        param.put("product_type", Product.ProductESP.getValue());
        // The Object cast selects the put overload that takes an object.
        param.put("oid", (Object) oid);
        param.put("city_id", cityId);
        param.put("lang", (Object) "zh-CN");
        param.put("car_type", carType);

        ShareContentRequest requestor = new ShareContentRequest(ActivityTracker.getInstance().getApplication());
        // Only onSuccess is overridden, so shareModel stays null until a request succeeds and each
        // event before then sends a new request.
        requestor.request(param, new HttpCallback2<ShareCotentModel>() {
            @Override
            public void onSuccess(ShareCotentModel shareCotentModel) {
                // When the inherited removed flag is set, the response is dropped, so nothing is
                // cached and no sheet opens.
                if(removed){
                    return;
                }
                // A null body leaves shareModel null, so the next event requests the content
                // again.
                if(shareCotentModel == null){
                    return;
                }

                // The response fields map one to one: the share content, the picture as the icon
                // URL, the share URL as the H5 URL, and the title.
                shareModel = new ShareModel();
                shareModel.mContent = shareCotentModel.shareContent;
                shareModel.mIconUrl = shareCotentModel.sharePicture;
                shareModel.mH5Url = shareCotentModel.shareUrl;
                shareModel.mTitle = shareCotentModel.shareTitle;

                ShareHelper.share(fragmentActivity, null,
                        fragmentActivity.getSupportFragmentManager(),
                        "",
                        shareModel,
                        0,
                        "1|7|15");
            }
        });
    }
}
