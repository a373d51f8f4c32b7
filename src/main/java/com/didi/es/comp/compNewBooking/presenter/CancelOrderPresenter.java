/*
 * Drives order cancellation for the booking component. From onCreate to onDestroy it listens for
 * "event_new_booking_info_got" and forwards each value to the view. onBookingInfo chooses one of
 * two confirmation paths: CancelOrderActivity, opened for a result when the booking carries
 * non-empty cancel text, or otherwise a bottom dialog. Either confirmation ends in
 * requestCancelOrder, which sends the cancel request and reports its progress on
 * "event_on_request_cancel_order_directly".
 */
package com.didi.es.comp.compNewBooking.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.biz.service.api.BannerService;
import com.didi.es.comp.compNewBooking.NewBookingContract;
import com.didi.es.comp.compNewBooking.model.BookingAssignInfoV2;
import com.didi.es.comp.compNewBooking.view.CancelOrderActivity;
import com.didi.es.data.OrderStore;
import com.didi.es.fw.ui.dialog.EsBottomDialog;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
import com.didi.es.psngr.esbase.log.DebugLogger;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.es.travel.core.order.response.EOrderInfoModel;

public class CancelOrderPresenter extends NewBookingContract.BookingPresenter {

    /**
     * Request code for CancelOrderActivity; onActivityResult matches incoming results against it.
     */
    private final int requestCode = 10;
    /**
     * Holds at most one dialog; dismissDialog clears it before a new one is made.
     */
    private EsBottomDialog cancelDialog;

    private final BaseEventPublisher.OnEventListener<BookingAssignInfoV2> bookingInfoListener = new BaseEventPublisher.OnEventListener<BookingAssignInfoV2>() {
        @Override
        public void onEvent(String key, BookingAssignInfoV2 value) {
            view.onBookingInfo(value);
        }
    };

    public CancelOrderPresenter(ComponentContext context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        subscribe("event_new_booking_info_got", bookingInfoListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing pairs with the subscribe in onCreate, and the dialog is dismissed along
        // with the presenter.
        unsubscribe("event_new_booking_info_got", bookingInfoListener);
        dismissDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for this request code cancels the order, using cancel reason 2 as the
        // dialog path does; any other result leaves the order alone.
        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode) {
            requestCancelOrder(OrderStore.getInstance().getOrderId2(), 2);
        }
    }

    /**
     * A null booking, a missing cancel info or an empty second value all fall through to the
     * dialog path.
     */
    @Override
    public void onBookingInfo(BookingAssignInfoV2 bookingInfo) {
        //bookingInfo 判空处理由于需要执行取消逻辑，不能直接return
        if (bookingInfo != null && bookingInfo.getCancelInfo() != null
                && !StringUtils2.isNullOrEmpty(bookingInfo.getCancelInfo().getSecond())) {
            startActivityForResult(new Intent(component.getContext(), CancelOrderActivity.class), requestCode);
        } else {
            dismissDialog();
            showCancelDialog();
        }
    }

    /**
     * Any error from dismissing is swallowed, and clearing the field makes repeat calls do
     * nothing.
     */
    private void dismissDialog() {
        try {
            if (cancelDialog != null) {
                cancelDialog.dismissAllowingStateLoss();
                cancelDialog = null;
            }
        } catch (Throwable ignore) {
        }
    }

    /**
     * Without a context, fragment or fragment manager, no dialog is created and the call does
     * nothing.
     */
    private void showCancelDialog() {
        if (component == null ||
                component.getFragment() == null ||
                component.getFragment().getFragmentManager() == null) {
            return;
        }

        cancelDialog = new EsBottomDialog();
        // Not cancelable, so back presses and outside taps do not close the dialog.
        cancelDialog.setCancelable(false);

        cancelDialog.setTitle("确定要取消订单？");
        // Status 22 selects the first message; any other status, including -1 when no order detail
        // is stored, selects the second.
        if (getOrderStatus() == 22) {
            cancelDialog.setMessage("您已预约，是否仍要取消本次行程？");
        } else {
            cancelDialog.setMessage("非常抱歉给您造成不便，当前正在全力为您寻找车辆，确定要取消订单？");
        }
        cancelDialog.setNegativeText("暂不取消");
        cancelDialog.setPositiveText("取消订单");
        cancelDialog.setOnButtonClickListener(new EsBottomDialog.OnButtonClickListener() {

            @Override
            public void onPositiveClick() {
                DebugLogger.d("NewBookingPresenter", "onPositiveBtnClick");
                requestCancelOrder(OrderStore.getInstance().getOrderId2(), 2);
            }

            @Override
            public void onNegativeClick() {
                DebugLogger.d("NewBookingPresenter", "onNegativeBtnClick");
            }

            @Override
            public void onDismiss() {
            }
        });

        cancelDialog.show(component.getFragment().getFragmentManager(), "cancel_order_dlg");
    }

    /**
     * Publishes 1 on the event before sending, then 2 on success, 3 on error, 4 on failure and 5
     * on finish. Each callback first stores the returned order info in OrderStore, so listeners
     * read the updated cache. Whether onFinish follows the other callbacks depends on
     * HttpCallback2.
     */
    protected final void requestCancelOrder(String orderId, int cancelReason) {
        BaseEventPublisher.getPublisher().publish("event_on_request_cancel_order_directly", 1);
        new BannerService().getOrderRequest().cancelOrder(orderId,
                new HttpCallback2<EOrderInfoModel>() {
                    @Override
                    public void onSuccess(EOrderInfoModel data) {
                        // 正常取消单,结果返回成功
                        OrderStore.getInstance().setOrderInfoCache(data);
                        BaseEventPublisher.getPublisher().publish("event_on_request_cancel_order_directly", 2);
                    }

                    @Override
                    public void onError(EOrderInfoModel data) {
                        super.onError(data);
                        OrderStore.getInstance().setOrderInfoCache(data);
                        BaseEventPublisher.getPublisher().publish("event_on_request_cancel_order_directly", 3);
                    }

                    @Override
                    public void onFail(EOrderInfoModel data) {
                        super.onFail(data);
                        OrderStore.getInstance().setOrderInfoCache(data);
                        BaseEventPublisher.getPublisher().publish("event_on_request_cancel_order_directly", 4);
                    }

                    @Override
                    public void onFinish(EOrderInfoModel data) {
                        super.onFinish(data);
                        OrderStore.getInstance().setOrderInfoCache(data);
                        BaseEventPublisher.getPublisher().publish("event_on_request_cancel_order_directly", 5);
                    }

                },
                false);
    }

    /**
     * Returns -1 when OrderStore holds no order detail.
     */
    private int getOrderStatus() {
        return OrderStore.getInstance().hasOrderDetail() ? OrderStore.getInstance().getOrderInfo().getStatus() : -1;
    }
}
