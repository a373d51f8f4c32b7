/*
 * Drives the promotion entry on the coupon-share view. onAdd first reads the order id and then
 * requests the promotion list with it; the success callback fills promotionData, elementPic and
 * couponShareModel and calls updateVisibility to show or hide the view. A click on the view opens
 * either the share dialog or the promotion link, and a red-pack click opens the operation dialog.
 * Those fields stay null until a response with a picture arrives, and showOperateDialog and
 * onClick return early while promotionData is null.
 */
package com.didi.es.comp.share.coupon.presenter;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.didi.component.core.ComponentContext;
import com.didi.es.biz.common.operation.OperateDialogFragment1;
import com.didi.es.biz.common.operation.model.EElementPic;
import com.didi.es.biz.common.operation.model.EPromotionListModel;
import com.didi.es.biz.common.operation.model.OperateDialogHelper;
import com.didi.es.biz.service.api.BannerService;
import com.didi.es.biz.service.api.OrderApi;
import com.didi.es.car.model.share.CouponShareModel;
import com.didi.es.data.OrderStore;
import com.didi.es.fw.router.CustomUriUtil;
import com.didi.es.fw.share.ShareHelper;
import com.didi.es.biz.ui.share.ShareModel;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
import com.didi.es.travel.core.order.response.EOrderInfoModel;

public class CouponSharePresenterImpl extends CouponSharePresenter implements
        OperateDialogFragment1.OperateDialogListener {

    private final OrderApi orderApi = new BannerService();

    // data
    private EPromotionListModel.EPromotionData promotionData;
    private CouponShareModel couponShareModel;
    private EElementPic elementPic;
    private String orderId;

    @Override
    public void onDismiss() {
    }

    public CouponSharePresenterImpl(ComponentContext context) {
        super(context);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        // loadOrderId must run first because the request is sent with orderId; if the order detail
        // is absent or the status is not 6, orderId is still null when the request goes out.
        loadOrderId();
        requestPromotion();
    }

    public void requestPromotion() {
        BannerService.getInstance().getPromotionList(new HttpCallback2<EPromotionListModel>() {
            @Override
            public void onSuccess(EPromotionListModel promotionListModel) {
                if (promotionListModel == null) {
                    return;
                }

                // A response without a single element picture is ignored, which leaves the data
                // fields null and the view's visibility unchanged.
                elementPic = promotionListModel.getSingleElementPic();

                if (elementPic == null) {
                    return;
                }

                // Only the first entry of the data list is used.
                promotionData = promotionListModel.getData().get(0);

                couponShareModel = new CouponShareModel();
                // The share title and content are fixed strings; the image source and link come
                // from elementPic.
                couponShareModel.couponSharing = new CouponShareModel.CouponSharing("畅行企业版限时活动进行中", "企业服务选畅行，省时省力更省钱",
                        elementPic.getImgsrc(),
                        elementPic.getHref(),
                        elementPic.getImgsrc());

                updateVisibility();
            }
        }, "es_app_complete_popup", orderId, 1);
    }

    /**
     * Hides the view when no promotion arrived; otherwise shows it, reports the event with
     * reportType 0, and opens the operation dialog at once only when the hosting fragment's
     * arguments hold from_service set to true.
     */
    private void updateVisibility() {
        if (promotionData == null) {
            if (mView != null) {
                mView.setVisible(View.GONE);
            }
            return;
        }

        mView.setVisible(View.VISIBLE);
        reportEvent("esapp_afterpay_redpack_ck", 0);

        // 这里判断一下，是否自动弹出
        if (context != null
                && context.getFragment() != null
                && context.getFragment().getArguments() != null) {
            if (context.getFragment().getArguments().getBoolean("from_service", false)) {
                showOperateDialog();
            }
        }
    }

    /**
     * 展示运营活动弹窗
     */
    public void showOperateDialog() {
        if (promotionData == null) {
            return;
        }
        // mHost must be a FragmentActivity for this cast; this presenter is passed as the dialog
        // listener, and its onDismiss does nothing.
        OperateDialogHelper.show((FragmentActivity) mHost, "es_app_complete_popup", "", promotionData, this);
    }

    @Override
    public void onRedPackClick() {
        reportEvent("esapp_afterpay_redpack_ck", 1);
        showOperateDialog();
    }

    @Override
    public void onClick(View view) {
        // 根据其内容是否能分享，决定点击后是分享，还是H5
        if (promotionData != null) {
            if (couponShareModel != null && promotionData.isShareMark()) {
                share();
            } else {
                CustomUriUtil.handleCustomUri(mHost, elementPic.getHref());
            }
        }
    }

    private void loadOrderId() {
        OrderStore orderStore = OrderStore.getInstance();
        if (orderStore.hasOrderDetail()) {
            EOrderInfoModel orderInfoModel = orderStore.getOrderInfo();

            if (orderInfoModel.getOrderDetail() == null) {
                return;
            }

            // orderId is set only when a detail is present and the status equals 6; otherwise it
            // keeps its previous value.
            if (orderInfoModel.getStatus() == 6) {
                orderId = orderInfoModel.getOrderDetail().getInnerOrderId();
            }
        }
    }

    /**
     * 分享
     */
    @Override
    public void share() {
        // isAvailable on the model decides whether sharing is possible, and without a
        // FragmentActivity nothing happens; the dialog takes its content, icon, link and title
        // from couponSharing.
        if (couponShareModel == null || !couponShareModel.isAvailable()) {
            return;
        }
        if (context.getActivity() == null) {
            return;
        }
        FragmentActivity activity = context.getActivity();
        if (activity != null) {
            ShareModel shareModel = new ShareModel();
            shareModel.mContent = couponShareModel.couponSharing.shareContent;
            shareModel.mIconUrl = couponShareModel.couponSharing.sharePicture;
            shareModel.mH5Url = couponShareModel.couponSharing.shareUrl;
            shareModel.mTitle = couponShareModel.couponSharing.shareTitle;
            ShareHelper.showShareDialog(activity, null, activity.getSupportFragmentManager(), "", shareModel, 0, "1|7|15");
        }
    }
}
