/*
 * Runs one order's screen, from waiting for a driver through the trip to payment and rating. It
 * fetches the order over HTTP, registers per-order push listeners while the order is active, and
 * sends every status to one show*View method through refreshViews, which reconfigures the map,
 * route controller, driver panel and finish layout. A FragmentHandler message loop drives delayed
 * work: order-status, real-time and pay-status polls, route retries and nearby-driver requests,
 * most of which reschedule themselves until onPause, onDestroyView or onDestroy removes them. All
 * of these paths share the single order model, which setOrder installs; route requests, the
 * handler's copy and the pending load callback are updated from it there.
 */
package com.didi.biz.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.didi.beatles.im.manager.IMManager;
import com.didi.beatles.im.module.IMSessionUnreadCallback;
import com.didi.biz.activity.WaitForCarArriveActivity;
import com.didi.biz.config.ConfigManager;
import com.didi.biz.location.map.MapLocationHelper;
import com.didi.biz.map.helper.MapMarkerManager;
import com.didi.biz.map.presenter.MapPresenter;
import com.didi.biz.map.helper.RouteMapHelper;
import com.didi.biz.order.ServiceType;
import com.didi.biz.push.dispatch.PushDispatcher;
import com.didi.biz.push.listener.DriverLocListener;
import com.didi.biz.push.listener.JourneyFinishedListener;
import com.didi.biz.push.listener.OrderStatusListener;
import com.didi.biz.push.listener.PushMessageListener;
import com.didi.biz.push.listener.RealTimePushListener;
import com.didi.biz.push.listener.SyncStatusListener;
import com.didi.biz.sctx.RouteController;
import com.didi.biz.state.OrderStateStore;
import com.didi.biz.state.OrderStatusTitles;
import com.didi.biz.state.ProcessFragment;
import com.didi.biz.ui.view.DriverInfoView;
import com.didi.biz.ui.view.NoteSelectItemView;
import com.didi.biz.ui.view.OrderCanceledOrClosedView;
import com.didi.biz.ui.view.OrderFinishWaitPay;
import com.didi.biz.util.ActivityUtils;
import com.didi.biz.neardriver.CarTypeMapper;
import com.didi.biz.neardriver.NearDriverRules;
import com.didi.biz.util.OrderDialogHelper;
import com.didi.biz.util.OrderRecorder;
import com.didi.biz.web.activity.CannotCompanyPayWebActivity;
import com.didi.biz.web.activity.ComplainWebActivity;
import com.didi.biz.web.activity.CostDetailsWebActivity;
import com.didi.biz.web.activity.TripCancelWebActivity;
import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MapMarker;
import com.didi.common.sctx.route.callback.RouteChangeCallback;
import com.didi.es.analytics.Analytics;
import com.didi.es.analytics.DebugLog;
import com.didi.es.comm.dialog.CommonDialog;
import com.didi.es.comm.dialog.DialogHelper;
import com.didi.es.comm.helper.ToastHelper;
import com.didi.es.location.LocationHelper;
import com.didi.es.location.LocationListener;
import com.didi.es.location.LocationRegistry;
import com.didi.es.location.LocationView;
import com.didi.es.main.BaseActivity;
import com.didi.es.main.BaseApplication;
import com.didi.es.main.manager.OrderStatusManager;
import com.didi.es.main.ui.view.KeyboardLayout;
import com.didi.es.model.BaseResult;
import com.didi.es.model.ENearDriverModel;
import com.didi.es.model.EOrderInfoCommonMsg;
import com.didi.es.model.EOrderInfoModel;
import com.didi.es.model.PayRemind;
import com.didi.es.model.SctxReqModel;
import com.didi.es.net.listener.ResponseListener;
import com.didi.es.pay.model.Settlement;
import com.didi.es.payconfirm.SearchResult;
import com.didi.es.payconfirm.presenter.PayConfirmPresenter;
import com.didi.es.psngr.R;
import com.didi.es.request.NearDriverRequester;
import com.didi.es.service.OrderRequestHelper;
import com.didi.es.sound.SoundManager;
import com.didi.es.util.ClickUtils;
import com.didi.es.util.Logger;
import com.didi.es.util.ResourceUtils;
import com.didi.es.util.StringUtils;
import com.didi.es.util.ThreadUtil;
import com.didi.frame.push.PushHelper;
import com.didichuxing.es.comp.map.MapUtils;
import com.didichuxing.es.comp.map.MapView;
import com.didi.es.psngr.esbase.protobuf.Coordinate;
import com.didi.es.psngr.esbase.protobuf.DriverLocationInfo;
import com.garvidor.didi.protobuf.ESJourneyFeeInfo;
import com.didi.es.psngr.esbase.protobuf.ESJourneyFinishedReq;
import com.garvidor.didi.protobuf.ESLocationDetail;
import com.garvidor.didi.protobuf.ESOrderStatusChangedReq;
import com.garvidor.didi.protobuf.ESRealTimeInfoReq;
import com.garvidor.didi.protobuf.ESSynOrderStatusReq;
import com.didi.es.psngr.esbase.protobuf.GulfstreamPassengerDriverLocReq;
import com.didi.es.psngr.esbase.protobuf.OrderStat;
import com.tencent.map.geolocation.TencentLocation;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class WaitForCarArriveFragment extends ProcessFragment {
    /**
     * Message codes for FragmentHandler; each case in handleMessage calls one fragment method. The
     * polling codes re-post themselves, so senders call removeMessages for the same code first to
     * keep at most one pending copy.
     */
    private static final int MSG_REFRESH_ROUTE = 1;
    private static final int GET_NEAR_OR_SPECIAL_DRIVERS_FROM_HTTP = 2;
    private static final int HIDE_MAP_MARK = 3;
    private static final int SCROLL_TO_BOTTOM = 4;
    private static final int POLL_PAY_STATUS = 5;
    private static final int POLL_REAL_TIME = 6;
    private static final int POLL_ORDER_STATUS = 7;
    private static final int MSG_POLY_LINE_AND_REFRESH_ROUTE = 8;
    private static final int REFRESH_MAP_LOCATION = 9;
    private static final int CHANGE_MAP_PADDING_BOTTOM = 10;
    /**
     * Handled with the handler's own order copy, set through FragmentHandler.setOrder, not the
     * fragment field.
     */
    private static final int REPORT_PICKUP_LOCATION = 2000;

    private static final String TAG = "WaitForCarArriveFragment";
    /**
     * Endpoint for sendHttpRouteRequest, the route fallback that requestRouteRetry uses when the
     * push channel is not connected.
     */
    private static final String ROUTE_URL = "https://route.example/navi/v1/passenger/orderroute/";

    private TextView commentTextView;
    private EditText commentEdit;
    private Button submitButton;
    /**
     * Latest accepted real-time push; realTimePushListener compares replayed pushes' total_fee
     * against it, and onPause saves it with driverLocReq through OrderRecorder.
     */
    private ESRealTimeInfoReq realTimeInfo;
    /**
     * Last accepted driver-location result. While it is null, orderCallback requests nearby
     * drivers after a refresh; once set, replayed location results are dropped.
     */
    private GulfstreamPassengerDriverLocReq driverLocReq;
    private DriverLocListener nearDriverListener;
    private String lastTitle;
    /**
     * Time of the latest order request or status push; onResume reloads when it is over 60 s old,
     * and a failed request resets it to 0 so the next resume reloads.
     */
    private long requestTime;
    /**
     * Time of the latest accepted real-time push; pollRealTime asks for fresh real-time info only
     * when this is more than 30 s old.
     */
    private long realTimePushTime;
    /**
     * Set by pushStatus when the shown status changes; checkStatusPoll asks for the status only
     * after 30 s without a change.
     */
    private long statusChangeTime;
    /**
     * Start of the current pay-status polling window, which pollPayStatus closes after 30 s.
     */
    private long payPollStartTime;
    private OrderFinishWaitPay payView;
    private MapPresenter mapPresenter;
    private NoteSelectItemView noteSelectItemView;
    private LinearLayout feeLayoutWithTitle;
    private View personalPayTipView;
    private RouteController routeManager;
    private SctxReqModel routeReqModel;
    /**
     * Destination last reported by the route controller; setDestination falls back to it so a
     * reloaded order keeps the adjusted end point.
     */
    private LatLng lastDestination;
    Map.MapGestureListener mapGestureListener;
    /**
     * Service type cached by setOrder, or -1 without a model; onRouteData uses it to pick the
     * response parser.
     */
    private int serviceType;
    /**
     * IM session of the current driver, refreshed in onNewIMMessage; onResume uses the cached
     * value, which stays 0 until the first IM event arrives.
     */
    private long sessionId;
    private PayConfirmPresenter payConfirmPresenter;
    /**
     * Status push cached in OrderStateStore before this view existed; notifyStatusChanged replays
     * it once the loaded order has the same status.
     */
    private ESOrderStatusChangedReq lastStatusChangedReq;
    /**
     * One-shot callback from loadOrderWithCallback; setOrder fires it and clears it.
     */
    private SearchResult.Callback pendingCallback;
    private View mapSingleLineMark;
    private TextView bubbleText;
    /**
     * Route-drawing paddings computed by computeRoutePadding just before showReservedView draws a
     * fallback route.
     */
    private int routePaddingBottom;
    private int routePaddingTop;
    /**
     * ACTION_DOWN time, used by touchListener to treat a press shorter than 100 ms as a tap.
     */
    private long touchDownTime;
    private MapMarkerManager driverMarkerPresenter;
    private RouteMapHelper routePresenter;
    private MapView mapView;
    private KeyboardLayout rootLayout;
    private DriverInfoView driverInfoView;
    private OrderRequestHelper orderRequest;
    private EOrderInfoModel order;
    private TextView drawerMsgText;
    private WaitForCarArriveActivity activity;
    private MoreAdapter moreAdapter;
    private PopupWindow morePopup;
    private View finishLayout;
    private String orderId;
    private OrderCanceledOrClosedView orderCancelView;
    private OrderStatusListener statusPushListener;
    private RealTimePushListener realTimePushListener;
    private JourneyFinishedListener journeyFinishListener;
    private SyncStatusListener syncStatusListener;
    private PushMessageListener pushListener;
    private TextView totalFeeText;
    private TextView smallTitleText;
    private RatingBar ratingBar;
    private LinearLayout commentLayout;
    /**
     * Statuses in the order they were displayed; pushStatus adds one only when it differs from the
     * top, and handleReassignError reads the top to decide how to close the screen.
     */
    private final Stack<Integer> statusStack = new Stack<>();
    private NearDriverRequester nearDriverRequester = new NearDriverRequester();
    /**
     * Tracks the soft keyboard for the comment box; touchListener hides the keyboard on a tap
     * while this is true.
     */
    private boolean keyboardShown = false;
    /**
     * Reference point for isLocationChanged; it moves only when a fix lies 50 m or more away.
     */
    private LatLng lastLocation = null;
    /**
     * Title bar height plus driver-info height in pixels, passed to updateRealTime as the top
     * camera padding so the car is not drawn under those panels.
     */
    private int cameraTopPadding = ResourceUtils.getDimensionPixelSize(R.dimen.title_bar_height)
            + ResourceUtils.getDimensionPixelSize(R.dimen.driver_info_view_height);
    /**
     * True between onResume and onPause; the journey-finished push opens the withhold guide at
     * once when true, otherwise it sets OrderFinishWaitPay.pendingWithHold for onResume.
     */
    private boolean resumed = false;
    /**
     * Becomes true once the user toggles the driver panel; the show*View methods then leave the
     * panel alone. A status push of 5 clears it.
     */
    private boolean viewStateShown = false;
    /**
     * Route requests sent since the last route response or resume; requestRouteRetry sends nothing
     * once this reaches 3.
     */
    private int routeRetryCount = 0;
    /**
     * Opens the fee detail page with request code 4; analytics fire only at status 14, with the
     * event chosen by whether settlement type is 0.
     */
    private View.OnClickListener feeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (order != null && order.getStatus() == 14) {
                if (order.getOrderDetail().getSettlementType() == 0) {
                    Analytics.trackEvent("zeusapp_x_wapay_fee_ck");
                } else {
                    Analytics.trackEvent("zeusapp_x_wapay_fee1_ck");
                }
            }
            if (!ClickUtils.isFastDoubleClick()) {
                CostDetailsWebActivity.startMeFromFragment(WaitForCarArriveFragment.this, orderId, 4);
            }
        }
    };
    //评论成功回调接口
    private ResponseListener<BaseResult> commentCallback = new ResponseListener<BaseResult>() {
        @Override
        public void onSuccess(BaseResult result) {
            ToastHelper.showSuccess(getString(R.string.submit_comment_success));

            String comment = commentEdit.getText().toString().trim();
            comment = TextUtils.isEmpty(comment) ? "" : comment;
            order.setDescribe(comment);
            order.setStarLevel(ratingBar.getRating());
            updateCommentMode(order.notComment());
        }

        @Override
        public void onError(BaseResult result) {
            super.onError(result);
            ToastHelper.showError(result.getErrmsg());
        }
    };
    /**
     * Registered by startLocationUpdates for orders placed for the user themself. It unregisters
     * itself at status 5, and redraws the waiting route when the user moves 50 m or more.
     */
    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(TencentLocation tencentLocation) {
            Logger.debug("SosoResult=" + tencentLocation.getLatitude() + "," + tencentLocation.getLongitude());
            if (order != null && order.isForSelf()) {
                if (order.getStatus() == 5) {
                    LocationRegistry.removeListener(locationListener);
                    return;
                }
                mapPresenter.showMyLocation();
            }
            // isLocationChanged also moves lastLocation, so the 50 m distance is measured from the
            // last fix that triggered a redraw.
            if (isLocationChanged() && handler != null) {
                handler.sendEmptyMessage(MSG_POLY_LINE_AND_REFRESH_ROUTE);
            }
        }
    };
    private View.OnClickListener commentSubmitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            submitComment();
        }
    };
    private View.OnClickListener complainClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startComplain(false);
        }
    };
    /**
     * Created at field initialisation while order is still null; setOrder hands each new model to
     * the handler through setOrder.
     */
    private FragmentHandler handler = new FragmentHandler(order, this);
    /**
     * Logs which analytics event applies to the current state, then opens or closes the
     * more-actions popup.
     */
    private View.OnClickListener moreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (activity.requestReverseGeo()) {
                Analytics.trackEvent("zeusapp_x_waans_func_ck");
            } else if (order.getStatus() == 5) {
                Analytics.trackEvent("zeusapp_x_trip_func1_ck");
            }
            toggleMorePopup();
        }
    };
    /**
     * Handles both the first load, while order is null, and later refreshes. Then, for either, it
     * redraws the status view, hides the loading view and restarts the 30 s status poll.
     */
    private ResponseListener<EOrderInfoModel> orderCallback = new ResponseListener<EOrderInfoModel>() {
        @Override
        public void onSuccess(EOrderInfoModel orderInfoModel) {
            boolean refreshed = false;
            Logger.debug("onSuccess in Wait order=" + String.valueOf(order));
            if (order == null && activity != null) {
                // A first load needs both order detail and driver info. Otherwise a
                // notification-opened order with activity status 8 gets the closed dialog, and
                // anything else gets the retry dialog.
                if (!orderInfoModel.orderDetailAvaliable() || null == orderInfoModel.getDriverInfo()) {
                    if (activity.isFromNotify() && activity.getOrderStatus() == 8) {
                        OrderDialogHelper.showOrderClosedDialog(null, new CommonDialog.DialogCallback() {
                            @Override
                            public void onConfirm() {
                                super.onConfirm();
                                activity.onBackPressed();
                            }
                        });
                        return;
                    }
                    showErrorDialog(ResourceUtils.getString(R.string.order_fetch_err_retry));
                    return;
                }
                activity.showMap();
                setOrder(orderInfoModel);
                // Push listeners are registered only for statuses that isOrderActive accepts, so
                // statuses 2, 7, 8, 16 and 18 load without them.
                if (isOrderActive(order)) {
                    registerPushListeners(orderId);
                }

                // Replays a status push that arrived before the model existed, then asks the push
                // channel for the current status so later changes come through.
                notifyStatusChanged();
                PushDispatcher.requestOrderStatus(order.getOrderDetail().getOrderId(), order.getStatus());
            } else if (orderInfoModel != null) {
                EOrderInfoModel.DriverInfo driverInfo = orderInfoModel.getDriverInfo();
                if (driverInfo != null && orderInfoModel.driverPosAvaliable()) {
                    int distNew = 0;
                    int timeNew = 0;
                    if (!StringUtils.isEmpty(driverInfo.getDistance())) {
                        try {
                            distNew = Integer.parseInt(driverInfo.getDistance());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    if (!StringUtils.isEmpty(orderInfoModel.getArriveTime())) {
                        try {
                            timeNew = Integer.parseInt(orderInfoModel.getArriveTime());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    // Example: distance "1200" with arrival time "" gives timeNew 0, so the
                    // previous arrival time and driver info are copied into the new model before
                    // setOrder.
                    if (!(distNew > 0 && timeNew > 0)) {
                        orderInfoModel.setArriveTime(order.getArriveTime());
                        orderInfoModel.setDriverInfo(order.getDriverInfo());
                    }
                } else {
                    orderInfoModel.setDriverInfo(order.getDriverInfo());
                }
                setOrder(orderInfoModel);
            }

            if (activity != null) {
                // bottomMargin is the 20 px value also given to MapLocationHelper.
                showLocationLayout(bottomMargin);
                // Statuses 3 and 11 skip refreshViews and call updateHeader plus their view with
                // the server banner. Statuses 5, 10 and 12 also set refreshed, and any other
                // status only redraws.
                switch (order.getStatus()) {
                    case 3:
                        updateHeader(null);
                        showWaitingPickupView(order.getOrderDetail().getMsgBanner());
                        refreshed = true;
                        break;
                    case 5:
                    case 10:
                    case 12:
                        refreshViews(null);
                        refreshed = true;
                        break;
                    case 11:
                        updateHeader(null);
                        showArrivedView(order.getOrderDetail().getMsgBanner());
                        refreshed = true;
                        break;
                    default:
                        refreshViews(null);
                        break;
                }
                // Nearby drivers are requested only while no driver-location result has been
                // accepted. On that path the loading view is hidden here, and at status 5 the
                // driver panel is collapsed as well.
                if (refreshed && driverLocReq == null) {
                    requestNearDrivers();
                    if (activity != null && activity.isLoading()) {
                        activity.hideLoading();
                        if (order.getStatus() == 5) {
                            activity.collapseDriverPanel(null);
                        }
                    }
                } else if (activity != null && activity.isLoading()) {
                    ThreadUtil.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (activity != null) {
                                activity.hideLoading();
                            }
                        }
                    }, 200L);
                }
                //每30s轮询一次订单状态
                if (!order.isOrderFinish()) {
                    // Restarts the 30 s order-status poll on each successful load unless the order
                    // reports itself finished; removing first keeps a single pending poll.
                    handler.removeMessages(POLL_ORDER_STATUS);
                    handler.sendEmptyMessageDelayed(POLL_ORDER_STATUS, 30 * 1000);
                }
                // Set when pay polling timed out; the retry dialog waits until this reload has
                // redrawn the view.
                if (needPayStatusRetry) {
                    showPayStatusRetry();
                }
            }
        }

        @Override
        public void onFailure(EOrderInfoModel orderInfoModel) {
            super.onFailure(orderInfoModel);
            if (activity != null) {
                int errno = (orderInfoModel == null) ? -200 : orderInfoModel.getErrcode();
                if (orderInfoModel != null && (orderInfoModel.isSucces() || errno == 1091 || errno == 1067)) return;
                if (activity.isFromNotify() && activity.getOrderStatus() == 8) {
                    OrderDialogHelper.showOrderClosedDialog(null, new CommonDialog.DialogCallback() {
                        @Override
                        public void onConfirm() {
                            super.onConfirm();
                            activity.onBackPressed();
                        }
                    });
                } else if (order == null && activity != null) {
                    String msg = (orderInfoModel != null && !TextUtils.isEmpty(orderInfoModel.getErrmsg())) ? orderInfoModel.getErrmsg() : ResourceUtils.getString(R.string.http_errmsg_network_err);
                    showErrorDialog(msg);
                }
            }
        }

        @Override
        public void onError(EOrderInfoModel orderInfoModel) {
            super.onError(orderInfoModel);
            int errno = (orderInfoModel == null) ? -200 : orderInfoModel.getErrcode();
            if (orderInfoModel != null && (orderInfoModel.isSucces() || errno == 1091 || errno == 1067)) return;
            if (activity.isFromNotify() && activity.getOrderStatus() == 8) {
                OrderDialogHelper.showOrderClosedDialog(null, new CommonDialog.DialogCallback() {
                    @Override
                    public void onConfirm() {
                        super.onConfirm();
                        activity.onBackPressed();
                    }
                });
            } else if (order == null && activity != null) {
                String msg = (orderInfoModel != null && !TextUtils.isEmpty(orderInfoModel.getErrmsg())) ? orderInfoModel.getErrmsg() : ResourceUtils.getString(R.string.http_errmsg_server_err);
                showErrorDialog(msg);
            }
        }

        @Override
        public void onFinish(EOrderInfoModel orderInfoModel) {
            super.onFinish(orderInfoModel);
            if (orderInfoModel == null || !orderInfoModel.isSucces()) {
                requestTime = 0;
            }
        }
    };
    //支付成功后回调接口
    private OrderFinishWaitPay.PayCallback payCallback = new OrderFinishWaitPay.PayCallback() {
        @Override
        public void onPayResult(int result, int settlementType) {
            if (activity != null && order != null) {
                if (settlementType >= 0) {
                    order.getOrderDetail().setSettlementType(settlementType);
                }
                Logger.debug("payLog :: paySuccess from=" + result);
                if (order.getStatus() != 6) {
                    if (result == 0) {
                        order.getOrderDetail().setStatus(6);
                        refreshViews(null);
                    } else if (order.getStatus() != 6) {
                        startPayStatusPolling();
                    }
                    // Keeps the activity's copy of the status and settlement type in step with the
                    // model.
                    activity.changeOrderStatus(orderId, order.getStatus(), order.getOrderDetail().getSettlementType());
                }
            }
        }

        @Override
        public void onRetry() {
            if (activity != null && order != null) {
                loadOrder(orderId);
            }
        }
    };
    /**
     * Used only while the order has no comment; when the keyboard opens, it posts SCROLL_TO_BOTTOM
     * so the comment box stays visible.
     */
    private KeyboardLayout.OnSizeChangedListener keyboardListener = new KeyboardLayout.OnSizeChangedListener() {
        @Override
        public void onKeyboardStateChanged(boolean isShow) {
            Logger.debug("isKeyboardShow=" + isShow);
            if (order == null || order.notComment()) {
                keyboardShown = isShow;
                if (keyboardShown) handler.sendEmptyMessage(SCROLL_TO_BOTTOM);
            }
        }
    };
    /**
     * Sends HTTP nearby-driver results into nearDriverListener, the same path used for driver
     * locations, which exists only for a RentCar order at status 5. onFinish hides the loading
     * view whether the request succeeded or not.
     */
    private ResponseListener<ENearDriverModel> nearDriverCallback = new ResponseListener<ENearDriverModel>() {
        @Override
        public void onSuccess(ENearDriverModel nearDriverModel) {
            if (nearDriverModel.getReq() != null && nearDriverListener != null) {
                nearDriverListener.onReceive(nearDriverModel.getReq());
            }
        }

        @Override
        public void onFinish(ENearDriverModel result) {
            super.onFinish(result);
            if (activity != null && activity.isLoading()) {
                activity.hideLoading();
                if (order.getStatus() == 5) {
                    activity.collapseDriverPanel(null);
                }
            }
        }
    };
    /**
     * Set by pollPayStatus on its 30 s timeout; orderCallback shows the retry dialog and
     * showPayStatusRetry clears the flag.
     */
    private boolean needPayStatusRetry = false;
    /**
     * Runs when the user taps the locate button; each status group recentres on its own points,
     * status 17 redraws the reserved view, and other statuses do nothing.
     */
    private LocationView.ChangeListener locationClickListener = new LocationView.ChangeListener() {
        @Override
        public void onLocate() {
            if (order != null) {
                switch (order.getStatus()) {
                    case 3:
                    case 10:
                        if (order.beforServing()) {
                            Analytics.trackEvent("zeusapp_x_waans_return4_ck");
                        }
                        fitRouteToMap();
                        mapPresenter.locateOrder(order);
                        break;
                    case 5:
                        Analytics.trackEvent("zeusapp_x_trip_return5_ck");
                        fitRouteToMap();
                        showOnTripView("");
                        break;
                    case 11:
                    case 12:
                        fitRouteToMap();
                        hideMapMark();
                        mapPresenter.showOrderPoints(order);
                        break;
                    case 17:
                        showReservedView();
                        break;
                    default:
                        break;
                }
            }
        }
    };
    /**
     * Bottom offset in pixels for the locate button, used by addRouteListeners and
     * showLocationLayout.
     */
    private int bottomMargin = 20;
    /**
     * Attached to the finish scroll view. A press shorter than 100 ms while the order has no
     * comment hides the keyboard if it is open, or else resets the rating to edit mode. Returning
     * false leaves the event to the scroll view.
     */
    public View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            Logger.debug("onTouch======");
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                touchDownTime = System.currentTimeMillis();
            } else if (event.getAction() == MotionEvent.ACTION_UP
                    && System.currentTimeMillis() - touchDownTime < 100L
                    && (order == null || order.notComment())) {
                if (keyboardShown) {
                    Logger.debug("onTouch===hiddenSoftInput");
                    ActivityUtils.hideSoftInput(activity, commentEdit, null);
                    keyboardShown = false;
                } else {
                    Logger.debug("onTouch===changeCommentType");
                    updateCommentMode(true);
                }
            }
            return false;
        }
    };
    /**
     * Records that the user changed the driver panel; viewStateShown then stops automatic show and
     * hide calls.
     */
    private WaitForCarArriveActivity.DriverPanelListener viewStateListener = new WaitForCarArriveActivity.DriverPanelListener() {
        @Override
        public void onToggle(boolean isShow) {
            DebugLog.log(TAG, "common", "onViewStateChange isShow" + isShow + ", orderStatus=" + (order == null ? null : Integer.valueOf(order.getStatus())));
            viewStateShown = true;
        }
    };
    /**
     * The tag is set in updateFeeLayout only when the pay-remind URL is not empty. The URL is
     * checked again here because the model can change after binding.
     */
    private View.OnClickListener payRemindClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (ClickUtils.isFastDoubleClick()) {
                return;
            }
            if (v.getTag() != null
                    && order != null
                    && order.getCommonMsgObj() != null
                    && order.getCommonMsgObj().getPayRemind() != null) {
                PayRemind payRemind = order.getCommonMsgObj().getPayRemind();
                if (!StringUtils.isEmpty(payRemind.getUrl())) { //如果Url为空，不可点击，点击会空指针异常
                    CannotCompanyPayWebActivity.startMeFromFragment(
                            WaitForCarArriveFragment.this,
                            order.getOrderDetail().getOrderId(),
                            payRemind.getTitle(),
                            payRemind.getUrl());
                }
            }
        }
    };
    /**
     * On status 5, adopts the route's end point as the destination in both the model and map, and
     * shows the ETA times 60 in the bubble. lastDestination keeps it across reloads.
     */
    private RouteChangeCallback routeChangeCallback = new RouteChangeCallback() {
        @Override
        public void onRouteChanged(LatLng startLatLng, LatLng carLatLng, LatLng endLatLng) {
            Logger.info("sctxmessage sctxRouteChangeCallback .......");
            if (order != null && order.getStatus() == 5) {
                lastDestination = endLatLng;
                setDestination(endLatLng);
                mapPresenter.setDestination(endLatLng);
                mapPresenter.showDestinationBubble(endLatLng, getActivity(), String.valueOf(routeManager.getEta() * 60));
            }
        }
    };
    /**
     * The HTTP route response goes through the same onRouteData as the push route data.
     */
    private ResponseListener<BaseResult> routeCallback = new ResponseListener<BaseResult>() {
        @Override
        public void onSuccess(BaseResult result) {
            if (result != null) {
                onRouteData(result.getBytes());
            }
        }
    };

    /**
     * Clears the flag first so the reload it may start cannot reopen the dialog. Retry calls
     * payCallback with result 1 and settlement -1, which starts polling again without changing the
     * settlement type.
     */
    private void showPayStatusRetry() {
        needPayStatusRetry = false;
        DialogHelper.showConfirmDialog(ResourceUtils.getString(R.string.not_get_pay_status),
                ResourceUtils.getString(R.string.retry), getString(R.string.cancel), false,
                new CommonDialog.DialogCallback() {
                    @Override
                    public void onConfirm() {
                        payCallback.onPayResult(1, -1);
                    }

                    @Override
                    public void onCancel() {
                        DialogHelper.dismiss();
                    }
                });
    }

    /**
     * Returns null when the location helper has no fix yet.
     */
    private LatLng getCurrentLatLng() {
        TencentLocation latLng = LocationHelper.getInstance().getLastLocation();
        if (latLng != null) {
            return new LatLng(latLng.getLatitude(), latLng.getLongitude());
        }
        return null;
    }

    /**
     * The first call, or a fix 50 m or more from lastLocation, returns true and moves
     * lastLocation. Example: fixes 30 m and then 60 m from the reference give false and then true,
     * because the reference stays put after 30 m.
     */
    private boolean isLocationChanged() {
        LatLng newLocation = getCurrentLatLng();
        float distance = 50.0F;
        if ((lastLocation == null) || MapUtils.distance(lastLocation, newLocation) >= distance) {
            lastLocation = newLocation;
            return true;
        }
        return false;
    }

    // 返回true表示需要继续刷新界面
    private boolean handleOrderStatus(int status) {
        boolean needRefresh = false;
        switch (status) {
            case 7:
                activity.reset();
                activity.setTitleText(OrderStatusTitles.getTitle(status));
                loadOrder(orderId);
                break;
            case 8:
            case 9:
            case 18:
                refreshViews(null);
                break;
            default:
                needRefresh = true;
                break;
        }
        return needRefresh;
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * Installs a loaded model. It restores lastDestination through setDestination(null), caches
     * the service type, points the route controller at the order, rebuilds the route request and
     * schedules a route refresh in 500 ms. Then it updates the activity and handler and fires the
     * one-shot load callback.
     */
    public void setOrder(EOrderInfoModel order) {
        Log.e("sctx", "setOrder, " + order);
        this.order = order;
        setDestination((LatLng) null);
        serviceType = getServiceType2();
        refreshRouteView();

        routeManager.setAutoZoom(true);
        routeManager.setPadding(150, 150, 600, 150);
        routeManager.setRouteChangeCallback(routeChangeCallback);

        updateRouteRequest();
        scheduleDriverRefresh(500);
        activity.changeOrderStatus(orderId, order.getStatus(), order.getOrderDetail().getSettlementType());
        handler.setOrder(order);
        // Cleared after use, so a later plain reload does not call it again.
        if (pendingCallback != null) {
            pendingCallback.onOrderLoaded();
            pendingCallback = null;
        }
    }

    /**
     * Retry reloads the order, and cancel leaves the screen; an empty message falls back to the
     * network error text.
     */
    private void showErrorDialog(String msg) {
        DialogHelper.showConfirmDialog(TextUtils.isEmpty(msg) ? ResourceUtils.getString(R.string.http_errmsg_network_err) : msg,
                ResourceUtils.getString(R.string.retry),
                ResourceUtils.getString(R.string.cancel),
                false,
                new CommonDialog.DialogCallback() {
                    @Override
                    public void onConfirm() {
                        super.onConfirm();
                        loadOrder(orderId);
                    }

                    @Override
                    public void onCancel() {
                        super.onCancel();
                        if (activity != null) {
                            activity.onBackPressed();
                        }
                    }
                });
    }

    /**
     * Replays the cached status push only when its status equals the loaded one, so an out-of-date
     * cached push is not applied.
     */
    private void notifyStatusChanged() {
        if (order != null && statusPushListener != null && lastStatusChangedReq != null && lastStatusChangedReq.status.intValue() == order.getStatus()) {
            statusPushListener.onReceive(lastStatusChangedReq, new Object[0]);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Log.i("sctx", "onCreateView, " + this);
        activity = (WaitForCarArriveActivity) getActivity();
        activity.setTitleText((String) null);
        // With order null, the first orderCallback takes the first-load branch.
        order = null;
        activity.reset();
        orderId = getArguments().getString("oid");
        if (TextUtils.isEmpty(orderId)) {
            ToastHelper.showErrorById(R.string.err_msg_oid_empty);
            activity.onBackPressed();
            return null;
        }
        activity.setBackListener();
        int orderStatus = getArguments().getInt("orderStatus", 0);
        Logger.debug("onCreateView oid=" + orderId + ",orderStatus=" + orderStatus + ",args=" + getArguments());
        // The status in the arguments gives a title before the order arrives.
        activity.setTitleText(OrderStatusTitles.getTitle(orderStatus));
        mapView = activity.getMapView();
        routeManager = new RouteController(getActivity(), mapView.getMap(), ConfigManager.getInstance().getBizType());
        mapPresenter = new MapPresenter(mapView);
        mapPresenter.setRouteController(routeManager);
        // MapPresenter receives the handler so it can post to the same message loop.
        mapPresenter.setHandler(handler);
        driverMarkerPresenter = new MapMarkerManager(mapView);
        routePresenter = new RouteMapHelper(mapView);
        mapPresenter.setMarkerManager(driverMarkerPresenter);
        mapPresenter.setRouteMapHelper(routePresenter);
        rootLayout = (KeyboardLayout) inflater.inflate(R.layout.fragment_wait_for_car_arrive, null, false);
        driverInfoView = activity.getDriverInfoView();
        driverInfoView.setBackgroundColor(ResourceUtils.getColor(R.color.nav_color_gray));
        orderCancelView = (OrderCanceledOrClosedView) rootLayout.findViewById(R.id.order_cancel_view);
        drawerMsgText = activity.getStatusInfoView();
        mapSingleLineMark = rootLayout.findViewById(R.id.mapSingleLineInfoMark);
        mapSingleLineMark.setVisibility(View.GONE);
        bubbleText = (TextView) rootLayout.findViewById(R.id.tv_content);
        activity.setDriverPanelListener(viewStateListener);
        initMapListener();
        initOrderState();
        payConfirmPresenter = new SearchResult(activity.getConfirmPayController(), this);
        loadOrder(orderId);
        return rootLayout;
    }

    /**
     * The gesture listener is built and added only while the field is null. Every callback returns
     * false, so the map still handles each gesture; taps, long presses, double taps and scrolls
     * are reported to MapLocationHelper.
     */
    private void initMapListener() {
        // The listener is added only once per view.
        if (mapGestureListener == null) {
            mapGestureListener = new Map.MapGestureListener() {
                @Override
                public boolean onDown(float v, float v1) {
                    return false;
                }

                @Override
                public boolean onSingleTap(float v, float v1) {
                    MapLocationHelper.onMapTouched();
                    return false;
                }

                @Override
                public boolean onDoubleTap(float v, float v1) {
                    MapLocationHelper.onMapDragged();
                    return false;
                }

                @Override
                public boolean onFling(float v, float v1) {
                    return false;
                }

                @Override
                public void onMapStable() {

                }

                @Override
                public boolean onLongPress(float v, float v1) {
                    MapLocationHelper.onMapTouched();
                    return false;
                }

                @Override
                public boolean onUp(float v, float v1) {
                    return false;
                }

                @Override
                public boolean onScroll(float v, float v1) {
                    MapLocationHelper.onMapDragged();
                    if (order != null && order.beforServing()) {
                        Analytics.trackEvent("zeusapp_x_waans_map4_ck");
                    } else if (order != null && order.getStatus() == 5) {
                        Analytics.trackEvent("zeusapp_x_trip_map5_drag");
                    }
                    return false;
                }
            };
            mapView.getMap().addMapGestureListener(mapGestureListener);
        }
    }

    /**
     * Nulls the field so the next created view adds a listener again.
     */
    private void removeMapListener() {
        if (mapGestureListener != null && mapView != null) {
            mapView.getMap().removeMapGestureListener(mapGestureListener);
        }
        mapGestureListener = null;
    }

    /**
     * Clears the map and status history, hides the finish and cancel layouts and binds the finish
     * views. It takes a title from any status push cached for this order; a cached
     * journey-finished push overrides it with the status 6 title.
     */
    private void initOrderState() {
        driverMarkerPresenter.clear();
        mapPresenter.reset();
        addRouteListeners();
        lastLocation = getCurrentLatLng();
        activity.showMap();
        initFinishLayout();
        hideCancelView();
        statusStack.clear();
        bindViews();

        lastStatusChangedReq = OrderStateStore.getStatusChangedReq(orderId);
        if (lastStatusChangedReq != null) {
            activity.setTitleText(OrderStatusTitles.getTitle(lastStatusChangedReq.status.intValue()));
        }
        if (OrderStateStore.getJourneyFinishedReq(orderId) != null) {
            activity.setTitleText(OrderStatusTitles.getTitle(6));
        }
        Logger.debug("initState orderStatusChangedReq=" + lastStatusChangedReq);
    }

    /**
     * A plain reload: no forced refresh, no source, not silent and not from push.
     */
    private void loadOrder(String oid) {
        requestOrderInfo(oid, false, null, false, false);
    }

    /**
     * The callback is stored before the request, so a second call before setOrder replaces the
     * first callback.
     */
    public void loadOrderWithCallback(String oid, boolean forceRefresh, String source, boolean silent, boolean fromPush,
            SearchResult.Callback callback) {
        this.pendingCallback = callback;
        requestOrderInfo(oid, forceRefresh, source, silent, fromPush);
    }

    /**
     * requestTime is stamped when the request is sent, so onResume's 60 s check counts from then
     * and not from the answer.
     */
    private void requestOrderInfo(String oid, boolean forceRefresh, String source, boolean silent, boolean fromPush) {
        requestTime = System.currentTimeMillis();
        if (orderRequest == null) {
            orderRequest = new OrderRequestHelper();
        }
        orderRequest.getOrderInfo(oid, orderCallback, forceRefresh, source, silent, fromPush);
    }

    /**
     * Builds the driver-location listener once, only for a RentCar order at status 5. In this
     * class results reach it through nearDriverCallback.
     */
    private void initDriverLocListener() {
        if (order != null
                && order.getOrderDetail().getServiceType() == ServiceType.RentCar.mId
                && order.getStatus() == 5) {

            final String oid = order.getOrderDetail().getOrderId();
            if (nearDriverListener == null) {
                nearDriverListener = new DriverLocListener(oid) {
                    @Override
                    public void onReceive(GulfstreamPassengerDriverLocReq result, Object... args) {
                        // Drops empty results and results at status 9. A replay, flagged by a true
                        // first argument, is dropped once a location has already been accepted.
                        if (result == null
                                || result.loc == null || result.loc.size() == 0
                                || order.getStatus() == 9
                                || (args != null && args.length > 0
                                && (args[0] instanceof Boolean)
                                && Boolean.parseBoolean(args[0].toString())
                                && driverLocReq != null)) {
                            return;
                        }
                        driverLocReq = result;

                        DriverLocationInfo driverLocationInfo = result.loc.get(0);
                        Logger.debug("push sm ui ::: onReceive req=" + result.toString());
                        // The first coordinate is used only when it belongs to the order's driver;
                        // if the model has no driver info, the order is reloaded instead.
                        if (driverLocationInfo.coords != null && driverLocationInfo.coords.size() != 0
                                && order.getDriverInfo() != null
                                && driverLocationInfo.dirverId.equals(order.getDriverInfo().getDriverId())) {
                            Coordinate coord = driverLocationInfo.coords.get(0);
                            // A zero coordinate on either axis counts as missing, so no zero
                            // position is stored.
                            if (coord.x.doubleValue() != 0.0 && coord.y.doubleValue() != 0.0) {
                                order.setDriverCurPos(coord.x, coord.y);
                                if (order.fromAddrAvaliable() && NearDriverRules.isNearStart(result, order.getOrderDetail().getLatFrom(), order.getOrderDetail().getLngFrom())) {
                                    driverMarkerPresenter.showNearDrivers(result, false, order.getOrderDetail().getLatFrom(), order.getOrderDetail().getLngFrom(), CarTypeMapper.getMapIcon(order.getOrderDetail().getMapIconUrl()), CarTypeMapper.mapCarType(order.getOrderDetail().getCarTypeId()));
                                }
                                // Real-time map updates are skipped once the user has moved the
                                // camera, so the view is not pulled back.
                                if (!mapPresenter.isCameraMoved() && realTimeInfo != null) {
                                    mapPresenter.updateRealTime(order, realTimeInfo, 1, cameraTopPadding);
                                }
                            }
                        } else if (order.getDriverInfo() == null) {
                            loadOrder(oid);
                        }
                    }
                };
            }
        }
    }

    /**
     * Registers this order's listeners under the key "sctx" plus the order id. The sync, status,
     * real-time and journey-finished listeners are created once and reused; pushListener is
     * created again on each call.
     */
    private void registerPushListeners(String oid) {
        Logger.debug("registerPushListener oid=" + oid);
        if (TextUtils.isEmpty(oid)) {
            Logger.error("oid is null when registerPushListener");
            return;
        }

        initDriverLocListener();

        if (syncStatusListener == null) {
            syncStatusListener = new SyncStatusListener(oid) {
                @Override
                public void onReceive(ESSynOrderStatusReq result, Object... args) {
                    Logger.debug("push ui onReceive orderStatusSyncPushListener ESSynOrderStatusReq=" + result.toString());
                    // The sync banner is shown only when it is not empty and the status is none of
                    // 14, 6, 7, 18, 2, 16 and 15.
                    if (!StringUtils.isEmpty(result.msg_banner)
                            && result.status.intValue() != 14
                            && result.status.intValue() != 6
                            && result.status.intValue() != 7
                            && result.status.intValue() != 18
                            && result.status.intValue() != 2
                            && result.status.intValue() != 16
                            && result.status.intValue() != 15) {
                        updateDrawerMsg(result.msg_banner);
                    }
                    // A synced status different from the model's triggers a reload; status 6 also
                    // stops real-time polling and closes the loading dialog.
                    if (order != null && order.getOrderDetail() != null
                            && order.getOrderDetail().getOrderId().equals(result.oid)
                            && order.getStatus() != result.status.intValue()) {
                        Logger.debug("push ui  onReceive ESSynOrderStatusReq 订单状态不同步，进行orderInfo请求");
                        loadOrder(order.getOrderDetail().getOrderId());

                        if (result.status.intValue() == 6) {
                            handler.removeMessages(POLL_REAL_TIME);
                            dismissDialog();
                        }
                    }
                }
            };
        }
        PushDispatcher.register("sctx" + oid, syncStatusListener);

        if (statusPushListener == null) {
            // Applies a status-change push directly. It stamps requestTime, runs onStatusChanged
            // with the new status before storing it, updates driver position, distance, wait time
            // and banner, then lets handleOrderStatus choose between a reload and a redraw.
            statusPushListener = new OrderStatusListener(oid) {
                @Override
                public void onReceive(ESOrderStatusChangedReq statusChangedReq, Object... args) {
                    Logger.debug("push ::: onReceive ESOrderStatusChangedReq=" + statusChangedReq.toString());
                    if (order.getOrderDetail() != null) {
                        requestTime = System.currentTimeMillis();
                        onStatusChanged(statusChangedReq.status.intValue());
                        order.getOrderDetail().setStatus(statusChangedReq.status);
                        if (activity != null && !activity.isFinishing()) {
                            activity.changeOrderStatus(order.getOrderDetail().getOrderId(), statusChangedReq.status.intValue(), order.getOrderDetail().getSettlementType());
                        }

                        //更新司机位置信息
                        order.getDriverInfo().parseFromPb(statusChangedReq.driver_info, statusChangedReq.driver_location);
                        order.getDriverInfo().setDistance("" + statusChangedReq.distance);
                        order.setArriveTime("" + statusChangedReq.wait_time);

                        if (statusChangedReq.status.intValue() == 5) {
                            // A new status 5 re-enables the automatic panel hiding in
                            // showOnTripView.
                            viewStateShown = false;
                        }
                        order.getOrderDetail().setMsgBanner(statusChangedReq.msg_banner);
                        if (handleOrderStatus(statusChangedReq.status.intValue())) {
                            if (statusChangedReq.status.intValue() == 11) {
                                // Status 11 plays the arrival sound before the redraw.
                                SoundManager.getInstance().play(R.raw.car_arrived);//播放接到提示音
                            }
                            updateDrawerMsg(statusChangedReq.msg_banner);
                            refreshViews(statusChangedReq.title);
                        }
                    }
                }
            };
        }
        OrderStateStore.registerStatusListener(oid, statusPushListener);

        if (realTimePushListener == null) {
            // Ignores pushes with no model, no result or another order id. A replay, flagged by a
            // true first argument, is dropped if its total fee is lower than the stored one; for
            // example, stored 35.0 and replayed 30.5 is ignored.
            realTimePushListener = new RealTimePushListener(oid) {
                @Override
                public void onReceive(ESRealTimeInfoReq result, Object... args) {

                    if (order == null) return;
                    if (result == null) return;
                    if (order.getOrderDetail() == null && order.getDriverInfo() == null) return;
                    if (!order.getOrderDetail().getOrderId().equals(result.oid)) return;
                    if (args != null && args.length > 0 && (args[0] instanceof Boolean) && Boolean.parseBoolean(args[0].toString())) {
                        if (realTimeInfo != null && result.fee_info.total_fee < realTimeInfo.fee_info.total_fee) {
                            return;
                        }
                    }

                    // The timestamp is set before the location check, so even a push without
                    // location delays the next real-time poll.
                    realTimePushTime = System.currentTimeMillis();
                    realTimeInfo = result;
                    Logger.debug("push ui read realtime  at realtimePushListener.onReceive mESRealTimeInfoReq set data mRealTimeInfoReq=" + result);
                    ESLocationDetail locationDetail = null;
                    if (result.location != null && result.location.size() > 0) {
                        locationDetail = result.location.get(0);
                    }
                    if (locationDetail == null) return;
                    if (order == null) return;

                    ESJourneyFeeInfo feeInfo = result.fee_info;
                    if (feeInfo != null) {
                        order.getOrderDetail().setTotalDistance(feeInfo.total_distance);
                        order.getOrderDetail().setTotalPrice(feeInfo.total_fee);
                    }
                    //orderStatus is changed when the driver report that he is getting on
                    if (order.getStatus() != 5) {
                        order.getOrderDetail().setStatus(5);
                        refreshViews(null);
                    } else {
                        // Already at status 5, the push only moves the car and camera instead of
                        // rebuilding the view.
                        mapPresenter.updateRealTime(order, result, 1, cameraTopPadding);
                    }
                    // The trip so far in the status bar that the trip view shows.
                    if (feeInfo != null) {
                        // The drawer text gets distance, duration divided by 60 and rounded, and
                        // total fee; for example a duration of 125 shows 2.
                        updateDrawerMsg(getString(R.string.biz_trip_fee_so_far, feeInfo.already_distance,
                                Math.round(feeInfo.already_duration / 60), feeInfo.total_fee));
                    }
                }
            };
        }
        PushDispatcher.register("sctx" + oid, realTimePushListener);

        if (journeyFinishListener == null) {
            // Applies the trip-end push. Unless the order is already at status 6, it stores
            // payment modes, settlement, cheat and balance data, maps pay_status to a final
            // status, copies totals and redraws through refreshViews.
            journeyFinishListener = new JourneyFinishedListener() {
                @Override
                public void onReceive(final ESJourneyFinishedReq result, Object... args) {
                    int showWithHold = 0;
                    Logger.debug("push ui onReceive payLog ESJourneyFinishedReq=" + result);
                    handler.removeMessages(POLL_REAL_TIME);
                    if (order.getStatus() == 6) return;
                    order.setPaymentModes(result.payment_modes);
                    if (result.settlement_type != null) {
                        order.getOrderDetail().setSettlementType(result.settlement_type);
                    }
                    if (!StringUtils.isEmpty(result.common_msg)) {
                        order.setCommonMsg(result.common_msg, "personal_pay_msg");
                    }
                    if (!result.oid.equals(orderId)) return;

                    if (result.cheat != null) {
                        EOrderInfoModel.Cheat cheat = new EOrderInfoModel.Cheat();
                        cheat.setCheatAlert(result.cheat.cheat_alert);
                        cheat.setMayCheat(result.cheat.may_cheat);
                        order.setCheat(cheat);
                    }

                    if (order.getOrderDetail() != null) {
                        order.getOrderDetail().setBalanceStatus(result.balance_status != null ? result.balance_status.intValue() : 0);
                        order.getOrderDetail().setBalanceTip(result.balance_tip);

                        if (!StringUtils.isEmpty(result.rechange_price_tip)) {
                            order.getOrderDetail().setRechangePriceTip(result.rechange_price_tip);
                        }
                        if (!StringUtils.isEmpty(result.rechange_finish_price_tip)) {
                            order.getOrderDetail().setRechangeFinishPriceTip(result.rechange_finish_price_tip);
                        }

                        if (!StringUtils.isEmpty(result.rechange_personal_price)) {
                            order.getOrderDetail().setRechangePersonalPrice(result.rechange_personal_price);
                        }
                    }

                    // A personal price in the push switches settlement to mixed pay, so
                    // updateFeeLayout takes the mixed branch.
                    if (!StringUtils.isEmpty(result.rechange_personal_price)) {
                        order.getOrderDetail().setSettlementType(Settlement.MIX_PAY.value());
                    }
                    int status = order.getStatus();
                    // pay_status 1 gives status 14 unless already 6, 2 gives 6, and 3, 4 and 5
                    // give 14; other values keep the current status.
                    switch (result.pay_status) {
                        case 1:
                            if (status != 6) {
                                order.getOrderDetail().setMsgPTip(result.msg_p_tip);
                                handler.removeMessages(POLL_PAY_STATUS);
                                order.getOrderDetail().setPayStatus(1);
                                status = 14;
                            }
                            break;
                        case 2:
                            Logger.debug("HotDelete=" + order.getOrderDetail().getOrderId());
                            OrderStatusManager.getInstance().deleteHotOrder(ConfigManager.getInstance().getBizType(), order.getOrderDetail().getOrderId());
                            order.getOrderDetail().setPayStatus(2);
                            handler.removeMessages(POLL_PAY_STATUS);
                            dismissDialog();
                            try {
                                if (!TextUtils.isEmpty(result.show_with_hold)) {
                                    showWithHold = Integer.parseInt(result.show_with_hold);
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            Logger.debug("showWithHold=" + showWithHold);
                            // The withhold guide opens at once while resumed; otherwise
                            // pendingWithHold makes onResume open it.
                            if (showWithHold == 1 && ConfigManager.getInstance().shouldShowWithHold(ConfigManager.getInstance().getBizType(), showWithHold)) {
                                Logger.debug("showWithHold=" + showWithHold + ",not already show and show now");
                                if (resumed) {
                                    payView.openMianMiGuide();
                                } else {
                                    OrderFinishWaitPay.pendingWithHold = true;
                                }
                            }
                            status = 6;
                            break;
                        case 3:
                            handler.removeMessages(POLL_PAY_STATUS);
                            // The failure dialog and the hold-pay-fail record happen only when
                            // payStatus first becomes 3, so repeated pushes do not stack dialogs.
                            if (order.getOrderDetail().getPayStatus() != 3) {
                                order.getOrderDetail().setPayStatus(3);
                                showPayFailureDialog(result.msg);
                                ConfigManager.getInstance().addHoldPayFailOrder(order.getOrderDetail().getOrderId());
                            }
                            order.getOrderDetail().setMsgPTip("");
                            payView.setPayTip("");
                            dismissDialog();
                            status = 14;
                            break;
                        case 4:
                            order.getOrderDetail().setPayStatus(4);
                            dismissDialog();
                            payView.setPayButtonText(result.msg, false);
                            status = 14;
                            break;
                        case 5:
                            order.getOrderDetail().setPayStatus(4);
                            status = 14;
                            break;
                        default:
                            break;
                    }
                    com.didi.es.psngr.esbase.protobuf.ESJourneyFeeInfo feeInfo = result.fee_info;
                    // Totals are copied only for a positive total fee, so a push with zero fee
                    // keeps the stored totals.
                    if (feeInfo != null && feeInfo.total_fee > 0.0) {
                        order.getOrderDetail().setTotalPrice(feeInfo.total_fee);
                        order.getOrderDetail().setTotalDistance(feeInfo.total_distance);
                        if (feeInfo.total_duration != null) {
                            order.getOrderDetail().setTotalDuration("" + feeInfo.total_duration.intValue());
                        }
                    }
                    order.getOrderDetail().setStatus(status);
                    refreshViews(null);
                }
            };
        }
        OrderStateStore.registerFinishedListener(oid, journeyFinishListener);
        // Raw route bytes from the push channel go to onRouteData.
        pushListener = new PushMessageListener() {
            @Override
            public void onReceive(byte[] result, Object... args) {
                Logger.info("sctxmessage push.onReceive=" + ((result == null) ? 0 : result.length)
                        + ",data="
                        + ((result == null || result.length == 0) ? "null" : new String(result)));

                onRouteData(result);
            }
        };
        PushDispatcher.register("sctx" + oid, pushListener);
    }

    /**
     * Status 5 resets the locate-button helper.
     */
    private void onStatusChanged(int status) {
        if (status == 5) {
            MapLocationHelper.reset();
        }
    }

    /**
     * Without a server message, the built-in failure text is shown.
     */
    private void showPayFailureDialog(String msg) {
        if (StringUtils.isEmpty(msg)) {
            DialogHelper.showResAlertDialog(R.string.pay_failure_tip,
                    R.string.pay_failure_i_know, false, null);
        } else {
            DialogHelper.showAlertDialog(msg, ResourceUtils.getString(R.string.pay_failure_i_know), false, null);
        }
    }

    /**
     * Removes each listener type under this order's key, then removeAll clears what is left.
     */
    private void unregisterPushListeners() {
        PushDispatcher.unregister("sctx" + orderId, OrderStatusListener.class);
        PushDispatcher.unregister("sctx" + orderId, SyncStatusListener.class);
        PushDispatcher.unregister("sctx" + orderId, RealTimePushListener.class);
        PushDispatcher.unregister("sctx" + orderId, JourneyFinishedListener.class);
        PushDispatcher.unregister("sctx" + orderId, DriverLocListener.class);
        PushDispatcher.removeAll("sctx" + orderId, false);
    }

    /**
     * Resets route retries, re-enables the pay button and redraws with the last title. It reloads
     * if the last request is over 60 s old and the status is not 6, opens a pending withhold guide
     * and restarts the route controller. A RentCar order at status 5 returns before the restart
     * and before the unread-count update.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.i("sctx", "onResume, " + this);
        routeRetryCount = 0;
        if (payView != null) {
            payView.setPayBtnEnable(true);
        }
        resumed = true;
        if (order != null) {
            refreshViews(lastTitle);
        }

        if (order != null && order.getStatus() != 6 && System.currentTimeMillis() - requestTime > 60 * 1000) {
            loadOrder(orderId);
        }

        if (OrderFinishWaitPay.pendingWithHold && payView != null) {
            payView.openMianMiGuide();
        }

        if (routeManager != null) {
            if (order != null && order.getOrderDetail().getServiceType() == ServiceType.RentCar.mId && order.getStatus() == 5) {
                return;
            }
            cancelScheduledRefresh();
            scheduleDriverRefresh(2000);
            routeManager.start();
        }
        updateUnreadCount(sessionId);
    }

    /**
     * Fills the driver header when driver info exists and sets the title, using the status title
     * when msg is empty. lastTitle keeps the title for onResume.
     */
    private void updateHeader(String msg) {
        if (order.getDriverInfo() != null) {
            driverInfoView.setData(order, order.getDriverInfo(), order.getStatus(), order.getOrderDetail().getSettlementType());
            activity.setDriverInfo(order.getDriverInfo());
        }
        activity.setBackListener();

        if (TextUtils.isEmpty(msg)) {
            msg = OrderStatusTitles.getTitle(order.getStatus());
        }
        activity.setTitleText(msg);
        if (activity != null && !activity.isFinishing() && order.getOrderDetail() != null) {
            activity.changeOrderStatus(order.getOrderDetail().getOrderId(), order.getStatus(), order.getOrderDetail().getSettlementType());
        }
        lastTitle = msg;
    }

    /**
     * Maps each status to one view: 6 and 14 both go to the finished view, 8, 9 and 18 go to
     * reassign handling, and 2, 7, 15 and 16 go to the canceled or closed layout. Other statuses
     * only update the header.
     */
    private void refreshViews(String msg) {
        if (order == null) return;
        DebugLog.log("WaitForCarActivityFragment", "refreshViews", "orderStatus=" + order.getStatus() + ",title=" + msg + ",msgBanner=" + order.getOrderDetail().getMsgBanner());
        updateHeader(msg);
        switch (order.getStatus()) {
            case 2:
                showRejectedView();
                break;
            case 3:
                showWaitingPickupView(null);
                break;
            case 5:
                showOnTripView(null);
                break;
            case 6:
                showFinishedView();
                break;
            case 7:
                showCanceledView();
                break;
            case 8:
                handleReassignError();
                break;
            case 9:
                handleReassignError();
                break;
            case 10:
                showDriverWaitingView(null);
                break;
            case 11:
                showArrivedView(null);
                break;
            case 12:
                showServingView(null);
                break;
            case 13:
                showServicePendingView(null);
                break;
            case 14:
                showFinishedView();
                break;
            case 15:
                showTimeoutView();
                break;
            case 16:
                showClosedView();
                break;
            case 17:
                showReservedView();
                break;
            case 18:
                handleReassignError();
                break;
            default:
                break;
        }
    }

    private void showClosedView() {
        showCanceledOrClosedView();
    }

    private void showTimeoutView() {
        showCanceledOrClosedView();
    }

    private void showRejectedView() {
        showCanceledOrClosedView();
    }

    /**
     * Final cleanup for an order that ended without finishing: stops route and refresh work,
     * clears recorded and cached order state, swaps the title button to complain, and shows the
     * cancel view with the order.
     */
    private void showCanceledOrClosedView() {
        routeManager.stop();
        cancelScheduledRefresh();
        hideMapMark();
        if (!driverInfoView.isShowing()) {
            activity.showDriverPanel(null);
        }
        activity.setDriverTitleVisibility(View.GONE);
        hideLocationView();
        driverInfoView.setBackgroundColor(Color.WHITE);
        OrderRecorder.clear(orderId);
        OrderStateStore.clearOrder(orderId);
        dismissMorePopup();
        activity.setRightText(getString(R.string.title_right_txt_complain), complainClickListener);
        activity.resetTitleBar();
        MapLocationHelper.reset();

        // The cancel view is found again if the reference was lost.
        if (orderCancelView == null) {
            orderCancelView = (OrderCanceledOrClosedView) rootLayout.findViewById(R.id.order_cancel_view);
        }
        if (orderCancelView.getVisibility() == View.GONE) {
            orderCancelView.setVisibility(View.VISIBLE);
        }
        orderCancelView.setOrder(order);
        activity.hideStatusInfo(true);
        pushStatus();
    }

    private void hideCancelView() {
        if (orderCancelView == null) {
            orderCancelView = (OrderCanceledOrClosedView) rootLayout.findViewById(R.id.order_cancel_view);
        }
        if (orderCancelView.getVisibility() == View.VISIBLE) {
            orderCancelView.setVisibility(View.GONE);
        }
    }

    /**
     * Same steps as showServingView: route requests running, order points drawn, panel shown
     * unless the user toggled it.
     */
    private void showServicePendingView(String msg) {
        dismissMorePopup();
        if (order != null) {
            bindMoreButton();
            startRouteRequest();
            hideMapMark();
            mapPresenter.showOrderPoints(order);
            if (!viewStateShown) {
                activity.showDriverPanel(null);
            }
            activity.showStatusInfo();
            updateDrawerMsg(msg);
            pushStatus();
        }
    }

    private void showServingView(String msg) {
        dismissMorePopup();
        if (order != null) {
            bindMoreButton();
            startRouteRequest();
            hideMapMark();
            mapPresenter.showOrderPoints(order);
            if (!viewStateShown) {
                activity.showDriverPanel(null);
            }
            activity.showStatusInfo();
            updateDrawerMsg(msg);
            pushStatus();
        }
    }

    /**
     * An empty msg falls back to the order's banner; the text view is written only when the text
     * differs, so repeated pushes do not reset it.
     */
    private void updateDrawerMsg(String msg) {
        if (TextUtils.isEmpty(msg) && order.orderDetailAvaliable()) {
            msg = order.getOrderDetail().getMsgBanner();
        }
        if (drawerMsgText != null && drawerMsgText.getText() != null && !drawerMsgText.getText().toString().equals(msg)) {
            drawerMsgText.setText(msg);
            Logger.debug("appendDrawerMsg== drawerMsg=" + msg);
        }
    }

    /**
     * A snapshot of real-time and driver-location data is saved only when both exist, so
     * showOnTripView can replay it; all driver and route loops then stop.
     */
    @Override
    public void onPause() {
        super.onPause();
        Log.i("sctx", "onPause, " + this);
        resumed = false;

        if (order != null
                && order.orderDetailAvaliable()
                && realTimeInfo != null
                && driverLocReq != null) {
            OrderRecorder.save(order.getOrderDetail().getOrderId(), realTimeInfo, driverLocReq);
        }

        stopDriverLoop();
        cancelScheduledRefresh();
        if (routeManager != null) {
            routeManager.stop();
        }
    }

    /**
     * Consecutive duplicates are skipped; for example, showing 3, 3 and then 11 leaves [3, 11] and
     * stamps statusChangeTime twice.
     */
    private void pushStatus() {
        if (order != null) {
            int status = order.getStatus();
            if (statusStack.isEmpty() || statusStack.peek().intValue() != status) {
                statusChangeTime = System.currentTimeMillis();
                statusStack.push(status);
            }
        }
    }

    /**
     * Booking and airport service types show a single-line mark, start and end markers and a route
     * between them. Other types zoom to the start point and, for the user's own order, the user's
     * location.
     */
    private void showReservedView() {
        stopDriverLoop();
        if (!viewStateShown) {
            activity.showDriverPanel(null);
        }
        activity.showStatusInfo();
        updateDrawerMsg(order.getMsgBanner());
        bindMoreButton();
        if (order.orderDetailAvaliable()) {
            EOrderInfoModel.OrderDetail orderDetail = order.getOrderDetail();
            int orderServiceType = orderDetail.getServiceType();
            if (orderServiceType != ServiceType.Booking.mId && orderServiceType != ServiceType.SendToAirport.mId
                    && orderServiceType != ServiceType.PickupAtAirport.mId) {
                List<LatLng> points = new ArrayList<>();
                LatLng start = new LatLng(orderDetail.getLatFrom(), orderDetail.getLngFrom());
                points.add(start);
                if (order.isForSelf()) {
                    mapPresenter.showMyLocation();
                    points.add(new LatLng(LocationHelper.getInstance().getLatitude(), LocationHelper.getInstance().getLongitude()));
                }
                mapPresenter.zoomToPointsWithCenter(points, start);
                driverMarkerPresenter.showStartBubble(orderDetail.getLatFrom(), orderDetail.getLngFrom(), orderDetail.getBubbleDesc());
            } else {
                if (order.isForSelf()) {
                    mapPresenter.showMyLocation();
                }
                bubbleText.setText(orderDetail.getBubbleDesc());
                mapSingleLineMark.setVisibility(View.VISIBLE);
                final double latFrom = orderDetail.getLatFrom();
                final double lngFrom = orderDetail.getLngFrom();
                final double latTo = orderDetail.getLatTo();
                final double lngTo = orderDetail.getLngTo();
                // The markers are posted 200 ms later, after the current map updates.
                ThreadUtil.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        driverMarkerPresenter.showStartMarker(latFrom, lngFrom);
                        driverMarkerPresenter.showEndMarker(new LatLng(latTo, lngTo));
                    }
                }, 200L);
                // An existing route is only fitted to the view; otherwise padding is computed and
                // the start-to-end route drawn.
                if (routePresenter.hasRoute()) {
                    ArrayList<LatLng> points = new ArrayList<>();
                    points.add(new LatLng(latFrom, lngFrom));
                    points.add(new LatLng(latTo, lngTo));
                    mapPresenter.zoomToPoints(points);
                } else {
                    computeRoutePadding();
                    routePresenter.drawRoute(latFrom, lngFrom, latTo, lngTo, routePaddingTop, routePaddingTop, routePaddingBottom, routePaddingTop);
                }
            }
            pushStatus();
        }
    }

    /**
     * Example: a 100 px title bar and a 200 px driver-info view give bottom padding 2 × 200 + 100
     * = 500 and top padding 100.
     */
    private void computeRoutePadding() {
        int top = ResourceUtils.getDimensionPixelSize(R.dimen.title_bar_height);
        routePaddingBottom = ResourceUtils.getDimensionPixelSize(R.dimen.driver_info_view_height) * 2 + top;
        routePaddingTop = top;
    }

    /**
     * With no model yet, retries the load in 5 s instead of drawing.
     */
    private void showArrivedView(String msg) {
        if (order == null) {
            ThreadUtil.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadOrder(orderId);
                }
            }, 5000L);
            return;
        }
        startRouteRequest();
        cancelScheduledRefresh();
        // CHANGE_MAP_PADDING_BOTTOM runs fitRouteToMap after 500 ms, once the panel has settled.
        handler.sendEmptyMessageDelayed(CHANGE_MAP_PADDING_BOTTOM, 500L);
        scheduleDriverRefresh(1500);
        if (!viewStateShown) {
            activity.showDriverPanel(null);
        }
        // The user's location no longer redraws the route once the arrived view is shown.
        LocationRegistry.removeListener(locationListener);
        dismissMorePopup();
        bindMoreButton();
        routePresenter.clear();

        ThreadUtil.postDelayed(new Runnable() {
            @Override
            public void run() {
                mapPresenter.showOrderPoints(order);
            }
        }, 200L);

        activity.showStatusInfo();
        updateDrawerMsg(msg);
        pushStatus();
    }

    /**
     * Starts the route controller, a route refresh in 1.5 s, a camera fit in 0.5 s and location
     * updates for the user's own order. The map redraw waits 200 ms.
     */
    private void showWaitingPickupView(String msg) {
        startRouteRequest();
        cancelScheduledRefresh();
        scheduleDriverRefresh(1500);
        handler.sendEmptyMessageDelayed(CHANGE_MAP_PADDING_BOTTOM, 500L);
        activity.showStatusInfo();
        hideMapMark();
        routePresenter.clear();
        bindMoreButton();
        updateDrawerMsg(msg);
        startLocationUpdates();
        // The ETA and distance are read now, before the 200 ms delay.
        final MapPadding padding = getMapPadding();
        ThreadUtil.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (routeManager != null) {
                    refreshRouteView();
                }
                mapPresenter.refreshWaiting(order, padding.zoomLevel, padding.tilt);
            }
        }, 200L);
        if (!viewStateShown) {
            activity.showDriverPanel(null);
        }
        pushStatus();
    }

    /**
     * Only orders placed for the user themself track the user's location.
     */
    private void startLocationUpdates() {
        if (order != null && order.isForSelf()) {
            LocationRegistry.addListener(locationListener);
            LocationHelper.getInstance().startLocation();
        }
    }

    /**
     * RentCar orders stop the route controller and start the nearby-driver loop at once; other
     * service types keep the route controller and a refresh in 1.5 s. Real-time polling starts
     * immediately, and the driver panel is hidden unless the activity is loading or the user
     * toggled the panel.
     */
    private void showOnTripView(String msg) {
        initDriverLocListener();
        ThreadUtil.postDelayed(new Runnable() {
            @Override
            public void run() {
                mapPresenter.locateOrder(order);
            }
        }, 200L);
        cancelScheduledRefresh();

        if (order.getOrderDetail().getServiceType() != ServiceType.RentCar.mId) {
            startRouteRequest();
            scheduleDriverRefresh(1500);
            handler.sendEmptyMessageDelayed(CHANGE_MAP_PADDING_BOTTOM, 100L);
        } else {
            routeManager.stop();
            scheduleDriverLoop(0L);
        }

        activity.showStatusInfo();
        LocationRegistry.removeListener(locationListener);
        // Replays any real-time data saved in onPause through the live listener, so the trip view
        // starts with it.
        OrderRecorder.replayRealTime(orderId, realTimePushListener);
        mapPresenter.hideWaitingOverlays();
        hideMapMark();
        mapPresenter.showOnTripOverlays();
        handler.removeMessages(POLL_REAL_TIME);
        handler.sendEmptyMessage(POLL_REAL_TIME);
        bindMoreButton();
        dismissMorePopup();
        updateDrawerMsg(msg);
        updateRouteDest();
        // The value returned by updateRealTime replaces the stored real-time info.
        realTimeInfo = mapPresenter.updateRealTime(order, realTimeInfo, 2, cameraTopPadding);
        if (!activity.isLoading() && !viewStateShown) {
            activity.hideDriverPanel((Animation.AnimationListener) null);
        }

        pushStatus();
    }

    /**
     * The bubble is drawn only for positive destination coordinates and only with a route
     * controller, since its ETA feeds the text.
     */
    private void updateRouteDest() {
        if (order != null && order.getOrderDetail() != null) {
            EOrderInfoModel.OrderDetail orderDetail = order.getOrderDetail();
            if (orderDetail.getLatTo() > 0 && orderDetail.getLngTo() > 0 && routeManager != null) {
                mapPresenter.showDestinationBubble(new LatLng(orderDetail.getLatTo(), orderDetail.getLngTo()), getActivity(), String.valueOf(routeManager.getEta() * 60));
            }
        }
    }

    /**
     * Final cleanup for a finished order: stops route and driver loops, clears recorded and cached
     * state, and shows the fee layout. At status 14 it shows the pay prompt; otherwise the
     * tap-to-rate listener is attached and the loading dialog closed.
     */
    private void showFinishedView() {
        routeManager.stop();
        cancelScheduledRefresh();
        stopDriverLoop();
        if (!driverInfoView.isShowing()) {
            activity.showDriverPanel(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The status bar is hidden once the panel animation ends.
                    activity.hideStatusInfo(true);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        activity.setDriverTitleVisibility(View.GONE);

        driverInfoView.setBackgroundColor(Color.WHITE);
        OrderRecorder.clear(orderId);
        LocationRegistry.removeListener(locationListener);

        OrderStateStore.clearOrder(orderId);
        hideMapMark();
        MapLocationHelper.reset();
        dismissMorePopup();
        hideLocationView();
        driverMarkerPresenter.clear();
        activity.resetTitleBar();
        activity.setRightText(getString(R.string.title_right_txt_complain), complainClickListener);

        updateNoteView();
        updateFeeLayout();
        finishLayout.findViewById(R.id.feeLayout).setOnClickListener(feeClickListener);

        if (order.getStatus() == 4) {
            startPayStatusPolling();
        }

        if (order.getStatus() == 14) {
            showPayPendingTip();
        } else {
            finishLayout.findViewById(R.id.orderFinishScrollView).setOnTouchListener(touchListener);
            dismissDialog();
        }
        activity.hideStatusInfo(true);
        pushStatus();
    }

    /**
     * Shows the note only when it has a name; its text is cleared first so a previous order's note
     * does not stay.
     */
    private void updateNoteView() {
        if (noteSelectItemView == null) {
            noteSelectItemView = (NoteSelectItemView) finishLayout.findViewById(R.id.noteSelectItemView);
        }
        Logger.debug("noteSelectItemView VISIBLE 5");
        updateNoteVisibility(noteSelectItemView);
        noteSelectItemView.setFromFragment(this);
        noteSelectItemView.setFromFlag(8);
        noteSelectItemView.setOrderId(orderId);
        noteSelectItemView.updateNote("", "");
        if (order.getNote() != null) {
            if (StringUtils.isEmpty(order.getNote().getNoteName())) {
                noteSelectItemView.setVisibility(View.GONE);
            } else {
                noteSelectItemView.updateNote(order.getNote().getNoteName(), order.getNote().getNoteDesc());
            }
        } else {
            noteSelectItemView.setVisibility(View.GONE);
        }
    }

    /**
     * On hold-pay failure, clears the tip and shows the keep-paying dialog once per order. The
     * order list in ConfigManager is comma-delimited, so ",b," is found in ",a,b,". Confirming
     * selects pay type 0 and pays.
     */
    private void showPayPendingTip() {
        EOrderInfoModel.OrderDetail orderDetail = order.getOrderDetail();
        if (orderDetail.getPayStatus() == 3) {
            orderDetail.setMsgPTip("");
            payView.setPayTip("");
            if (!ConfigManager.getInstance().getHoldPayFailOrders().contains("," + orderDetail.getOrderId() + ",")) {
                ConfigManager.getInstance().addHoldPayFailOrder(orderDetail.getOrderId());
                DialogHelper.showConfirmDialog(orderDetail.getMsgHoldpayFail(),
                        getString(R.string.free_secret_keep_pay),
                        getString(R.string.cancel),
                        false,
                        new CommonDialog.DialogCallback() {
                            @Override
                            public void onConfirm() {
                                super.onConfirm();
                                if (payView != null) {
                                    payView.setPayTypeButtonSelected(0);
                                    payView.pay();
                                }
                            }

                            @Override
                            public void onCancel() {
                                super.onCancel();
                            }
                        });
            }
        }
    }

    /**
     * The finish layout starts hidden; showFinishedView reveals it.
     */
    private void initFinishLayout() {
        finishLayout = rootLayout.findViewById(R.id.finishLayout);
        if (finishLayout.getVisibility() == View.VISIBLE) {
            finishLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Hides every optional tip first, then builds either the pay prompt at status 14, by
     * settlement type, or the rating layout for any other status.
     */
    private void updateFeeLayout() {
        if (finishLayout.getVisibility() == View.GONE) {
            finishLayout.setVisibility(View.VISIBLE);
        }
        totalFeeText.setText("" + order.getOrderDetail().getTotalPrice());

        if (personalPayTipView == null) {
            personalPayTipView = rootLayout.findViewById(R.id.needPersionalPayTipTV);
        }
        personalPayTipView.setVisibility(View.GONE);

        TextView mixPayTipView = (TextView) rootLayout.findViewById(R.id.mixPayTipTV);
        mixPayTipView.setVisibility(View.GONE);

        rootLayout.findViewById(R.id.changeToPersonalPayTV).setVisibility(View.GONE);

        TextView cannotCompanyPayDetailTV = (TextView) rootLayout.findViewById(R.id.cannotCompanyDetail);
        cannotCompanyPayDetailTV.setVisibility(View.GONE);

        TextView paySmallTitleTextView = (TextView) rootLayout.findViewById(R.id.feeSmallTitle);
        paySmallTitleTextView.setTextColor(getResources().getColor(R.color.text_color_ssssss_gray));
        paySmallTitleTextView.setText(R.string.order_over_sub_title_total_fee);

        if (order.getStatus() == 14) {
            payConfirmPresenter.setPayInfo(orderId, order.getPayConfirm(),
                    "" + order.getOrderDetail().getTotalPrice(),
                    order.getOrderDetail().getSettlement());

            if (payConfirmPresenter.needConfirm()) {
                activity.setTitleText(getString(R.string.order_pay_confirm));
            }
            Logger.debug("noteSelectItemView GONE 4");
            noteSelectItemView.setVisibility(View.GONE);

            commentLayout.setVisibility(View.GONE);
            submitButton.setVisibility(View.GONE);
            payView.setVisibility(View.VISIBLE);
            payView.setOrderId(order.getOrderDetail().getOrderId());
            payView.setPayCallback(payCallback);
            payView.setPayButtonText(ResourceUtils.getString(R.string.confirm_pay_money), true);
            payView.setPayModes(order.getPaymentModes());

            TextView changeToPersonalPayTV = (TextView) rootLayout.findViewById(R.id.changeToPersonalPayTV);
            // Company pay shows a zero personal amount and a pay tip. Without a tip it shows the
            // cheat alert and, when the balance status is not 0, a balance dialog.
            if (order.getOrderDetail().getSettlementType() == Settlement.COMPANY_PAY.value()) {
                payView.setSettlement(order.getOrderDetail().getSettlementType(), "0");
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) payView.getLayoutParams();
                params.topMargin = ResourceUtils.getDimensionPixelSize(R.dimen.order_finish_wait_pay_view_margin_top_when_company_pay);
                if (!TextUtils.isEmpty(order.getMsgPTip())) {
                    payView.setPayTip(order.getMsgPTip());
                } else {
                    if (order.getCheat() != null && order.getCheat().getMayCheat() != 0) {
                        payView.setColoredPayTip(order.getCheat().getCheatAlert(), R.color.common_dark_blue);
                    }
                    EOrderInfoModel.OrderDetail orderDetail = order.getOrderDetail();
                    if (orderDetail != null && orderDetail.getBalanceStatus() != 0) {
                        DialogHelper.showIconDialog(CommonDialog.IconType.INFO,
                                TextUtils.isEmpty(orderDetail.getBalanceTip())
                                        ? getString(R.string.pay_balance_unavailable_msg)
                                        : orderDetail.getBalanceTip(),
                                getString(R.string.confirm),
                                "",
                                false,
                                null);
                    }
                }
            } else if (order.getOrderDetail().getSettlementType() == Settlement.MIX_PAY.value()) {
                payView.setSettlement(order.getOrderDetail().getSettlementType(), order.getOrderDetail().getRechangePersonalPrice());
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) payView.getLayoutParams();
                params.topMargin = ResourceUtils.getDimensionPixelSize(R.dimen.order_finish_wait_pay_view_margin_top_when_company_pay);

                if (!StringUtils.isEmpty(order.getOrderDetail().getRechangePriceTip())) {
                    paySmallTitleTextView.setTextColor(ResourceUtils.getColor(R.color.text_color_sssss_gray));
                    StringUtils.setHighlightText(paySmallTitleTextView, order.getOrderDetail().getRechangePriceTip().replaceAll("\\|", "\n"), "{", "}", new int[]{ResourceUtils.getColor(R.color.text_color_ss_gray)});
                }

                if (!TextUtils.isEmpty(order.getMsgPTip())) {
                    payView.setPayTip(order.getMsgPTip());
                } else {
                    if (order.getCheat() != null && order.getCheat().getMayCheat() != 0) {
                        payView.setColoredPayTip(order.getCheat().getCheatAlert(), R.color.common_dark_blue);
                    }
                    EOrderInfoModel.OrderDetail orderDetail = order.getOrderDetail();
                    if (orderDetail != null && orderDetail.getBalanceStatus() != 0) {
                        DialogHelper.showIconDialog(CommonDialog.IconType.INFO,
                                TextUtils.isEmpty(orderDetail.getBalanceTip()) ? getString(R.string.pay_balance_unavailable_msg) : orderDetail.getBalanceTip(),
                                getString(R.string.confirm),
                                "",
                                false,
                                null);
                    }
                }

                totalFeeText.setText("" + order.getOrderDetail().getRechangePersonalPrice());
                personalPayTipView.setVisibility(View.VISIBLE);

                payView.setPayButtonText(ResourceUtils.getString(R.string.confirm_pay_money) + order.getOrderDetail().getRechangePersonalPrice() + ResourceUtils.getString(R.string.yuan), true);
            } else {
                payView.setSettlement(order.getOrderDetail().getSettlementType(), "" + order.getOrderDetail().getTotalPrice());
                payView.setPayTip(order.getMsgPTip());

                String personalPayMsg = order.getPersonalPayMsg();
                if (!StringUtils.isEmpty(personalPayMsg)) {
                    changeToPersonalPayTV.setVisibility(View.VISIBLE);
                    changeToPersonalPayTV.setText(personalPayMsg);
                } else {
                    String carRuleMsg = order.getCarRuleMsg();
                    if (!StringUtils.isEmpty(carRuleMsg)) {
                        changeToPersonalPayTV = (TextView) rootLayout.findViewById(R.id.changeToPersonalPayTV);
                        changeToPersonalPayTV.setVisibility(View.VISIBLE);
                        changeToPersonalPayTV.setText(carRuleMsg);
                    }
                }
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) payView.getLayoutParams();
                params.topMargin = ResourceUtils.getDimensionPixelSize(R.dimen.order_finish_wait_pay_view_margin_top_when_personal_pay);
            }

            // A pay-remind message replaces the personal-pay hint, and its detail link is wired
            // only when a URL exists.
            EOrderInfoCommonMsg commonMsgObj = order.getCommonMsgObj();
            if (commonMsgObj != null) {
                PayRemind payRemind = commonMsgObj.getPayRemind();
                if (payRemind != null && !StringUtils.isEmpty(payRemind.getMessage())) {
                    mixPayTipView.setVisibility(View.VISIBLE);
                    changeToPersonalPayTV.setVisibility(View.GONE);
                    StringUtils.setHighlightText(mixPayTipView, payRemind.getMessage(), "{", "}", new int[]{ResourceUtils.getColor(R.color.common_dark_blue)});

                    if (!StringUtils.isEmpty(payRemind.getUrl())) { //如果Url为空，不可点击，点击会空指针异常
                        cannotCompanyPayDetailTV.setVisibility(View.VISIBLE);
                        cannotCompanyPayDetailTV.setTag(payRemind.getUrl());
                        cannotCompanyPayDetailTV.setOnClickListener(payRemindClickListener);
                    }
                }
            }
            rootLayout.setOnSizeChangedListener(keyboardListener);
        } else {
            DialogHelper.dismiss();
            if (feeLayoutWithTitle == null) {
                feeLayoutWithTitle = (LinearLayout) finishLayout.findViewById(R.id.feeLayoutWithTitle);
            }
            if (order.getOrderDetail().getSettlementType() == Settlement.MIX_PAY.value()) {
                String rechangeFinishPriceTip = order.getOrderDetail().getRechangeFinishPriceTip();
                mixPayTipView.setVisibility(View.VISIBLE);
                StringUtils.setHighlightText(mixPayTipView, rechangeFinishPriceTip, "{", "}", ResourceUtils.getColor(R.color.text_color_ss_gray), ResourceUtils.getColor(R.color.common_dark_blue));
            }
            Logger.debug("noteSelectItemView VISIBLE 1");
            updateNoteVisibility(noteSelectItemView);

            payView.setVisibility(View.GONE);

            ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                    // The first positive rating reveals the comment box and submit button and
                    // hides the fee layout; the note is hidden on every change.
                    if (v > 0 && submitButton.getVisibility() == View.GONE) {
                        commentEdit.setVisibility(View.VISIBLE);
                        submitButton.setVisibility(View.VISIBLE);
                        feeLayoutWithTitle.setVisibility(View.GONE);
                    }
                    if (noteSelectItemView.getVisibility() == View.VISIBLE) {
                        Logger.debug("noteSelectItemView GONE 2");
                        noteSelectItemView.setVisibility(View.GONE);
                    }
                    updateRatingText(v);
                }
            });
            submitButton.setOnClickListener(commentSubmitListener);
            commentLayout.setVisibility(View.VISIBLE);
            submitButton.setVisibility(View.VISIBLE);

            updateCommentMode(order.notComment());

            // The keyboard listener stays only while the order can still be commented.
            if (order.notComment()) {
                rootLayout.setOnSizeChangedListener(keyboardListener);
            } else {
                rootLayout.setOnSizeChangedListener(null);
            }
        }
    }

    private void updateNoteVisibility(NoteSelectItemView view) {
        if (view != null) {
            if (order.getNote() != null && !StringUtils.isEmpty(order.getNote().getNoteName())) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A rating of 0 shows the prompt; any other value is rounded to a title index, with 0 raised
     * to 1. Example: 0.3 rounds to 0 and shows the first title, 4.5 rounds to 5 and shows the
     * fifth.
     */
    private void updateRatingText(float v) {
        if (smallTitleText != null) {
            if (v == 0) {
                smallTitleText.setText(R.string.note_please_comment);
                smallTitleText.setTextColor(getResources().getColor(R.color.text_color_ssss_gray));
            } else {
                int index = Math.round(v);
                if (index == 0) index = 1;
                if (index >= 0 && index <= 5) {
                    smallTitleText.setTextColor(getResources().getColor(R.color.common_dark_blue));
                    smallTitleText.setText(getResources().getStringArray(R.array.star_title)[index - 1]);
                }
            }
        }
    }

    /**
     * Shows the loading dialog and polls at once; pollPayStatus then repeats every 3 s within a 30
     * s window.
     */
    private void startPayStatusPolling() {
        showGetPayStatusDialog();
        payPollStartTime = System.currentTimeMillis();
        handler.removeMessages(POLL_PAY_STATUS);
        handler.sendEmptyMessage(POLL_PAY_STATUS);
    }

    private void stopPayStatusPolling() {
        handler.removeMessages(POLL_PAY_STATUS);
        dismissDialog();
    }

    private void showGetPayStatusDialog() {
        DialogHelper.showLoadingDialog(R.string.get_pay_status_from_server, false);
    }

    private void dismissDialog() {
        DialogHelper.dismissLoadingDialog();
    }

    /**
     * Must run before any finish-layout method, since they use these fields without null checks.
     */
    private void bindViews() {
        finishLayout = rootLayout.findViewById(R.id.finishLayout);
        payView = (OrderFinishWaitPay) rootLayout.findViewById(R.id.orderFinishWaitPayView);
        totalFeeText = (TextView) rootLayout.findViewById(R.id.totalFeeTV);
        smallTitleText = (TextView) rootLayout.findViewById(R.id.smallTitle);
        commentEdit = (EditText) rootLayout.findViewById(R.id.commentET);
        ratingBar = (RatingBar) rootLayout.findViewById(R.id.commentRatingBar);
        commentTextView = (TextView) rootLayout.findViewById(R.id.commentTxtTV);
        submitButton = (Button) rootLayout.findViewById(R.id.submitCommentBtn);
        commentLayout = (LinearLayout) rootLayout.findViewById(R.id.commentLayout);
    }

    /**
     * true gives an editable, zeroed rating with the comment box hidden until a star is chosen.
     * false gives a read-only rating with the saved stars and a comment cut to 50 characters plus
     * "..."; a 60-character comment shows 53.
     */
    private void updateCommentMode(boolean isNoteComment) {
        Logger.debug("changeCommentType noteComment=" + isNoteComment);
        Logger.debug("noteSelectItemView VISIBLE 3");
        if (isNoteComment) {
            ratingBar.setRating(0);
            commentTextView.setVisibility(View.GONE);
            commentEdit.setVisibility(View.GONE);
            submitButton.setVisibility(View.GONE);

            ratingBar.setIsIndicator(false);
            updateRatingText(0);
        } else {
            smallTitleText.setText(R.string.note_already_comment);
            commentTextView.setVisibility(View.VISIBLE);
            if (order.getComment() != null && !StringUtils.isEmpty(order.getComment().getDescribe())) {
                String describe = order.getComment().getDescribe();
                int maxLen = 50;
                String eclipse = "...";
                if (describe.length() > maxLen) {
                    describe = describe.substring(0, maxLen) + eclipse;
                }
                commentTextView.setText(describe);
            } else {
                commentTextView.setVisibility(View.GONE);
            }

            float starLevel;
            if (order.getComment() == null) {
                starLevel = 0;
            } else {
                starLevel = order.getComment().getStarLevel();
            }
            updateRatingText(starLevel);
            ratingBar.setRating(starLevel);
            ratingBar.setIsIndicator(true);
            commentEdit.setVisibility(View.GONE);
            submitButton.setVisibility(View.GONE);
        }
        feeLayoutWithTitle.setVisibility(View.VISIBLE);
        updateNoteVisibility(noteSelectItemView);
    }

    //发送请求
    private void submitComment() {
        if (orderRequest == null) {
            orderRequest = new OrderRequestHelper();
        }
        String describe = commentEdit.getText().toString();
        int starLevel = (int) ratingBar.getRating();
        if (starLevel <= 0) {
            ToastHelper.showErrorById(R.string.err_msg_comment_empty);
        } else {
            orderRequest.submitComment(orderId, describe, starLevel, commentCallback);
        }
    }

    private void showCanceledView() {
        showCanceledOrClosedView();
    }

    /**
     * Checks the last shown status. After 3, 9, 10, 11, 12 or 17 it keeps that title and shows the
     * closed dialog. Otherwise it shows the canceled layout, and for notification-opened orders
     * the dialog once per order.
     */
    private void handleReassignError() {
        // With an empty history, -1 takes the default branch.
        Integer curState = statusStack.isEmpty() ? -1 : statusStack.peek().intValue();
        Logger.debug("reassign  switchToCloseWhenReSignErr curState=" + curState);
        switch (curState) {
            case 3:
            case 9:
            case 10:
            case 11:
            case 12:
            case 17:
                activity.setTitleText(OrderStatusTitles.getTitle(curState.intValue()));
                OrderDialogHelper.showOrderClosedDialog(order, null);
                break;
            default:
                showCanceledOrClosedView();
                if (activity.isFromNotify() && OrderStateStore.needShowCloseDialog(orderId)) {
                    OrderDialogHelper.showOrderClosedDialog(order, null);
                    OrderStateStore.markCloseDialogShown(orderId);
                }
                break;
        }
    }

    /**
     * The route and waiting overlays are redrawn through the handler message, not called directly.
     */
    private void showDriverWaitingView(String msg) {
        activity.showStatusInfo();
        dismissMorePopup();
        bindMoreButton();
        updateDrawerMsg(msg);
        handler.sendEmptyMessage(MSG_POLY_LINE_AND_REFRESH_ROUTE);
        if (!viewStateShown) {
            activity.showDriverPanel(null);
        }
        pushStatus();
    }

    private void bindMoreButton() {
        activity.getTitleBar().setMoreDrawableListener(moreClickListener);
    }

    private void hideMapMark() {
        if (mapSingleLineMark != null) {
            mapSingleLineMark.setVisibility(View.GONE);
        }
    }

    /**
     * The popup is dropped after dismissal, so toggleMorePopup builds a fresh one next time.
     */
    private void dismissMorePopup() {
        if (morePopup != null && morePopup.isShowing()) {
            morePopup.dismiss();
            morePopup = null;
        }
    }

    /**
     * Status 5 and 14 get only complain, others get cancel and complain. Height shrinks by one
     * item per missing item out of 3; one item gives the popup height minus two item heights.
     * Calling it while the popup shows closes it.
     */
    private void toggleMorePopup() {
        if (order != null) {
            if (moreAdapter == null) {
                moreAdapter = new MoreAdapter(null);
            }
            List<MoreItem> items = new ArrayList<>();
            if (order.getStatus() != 5 && order.getStatus() != 14) {
                items.add(new MoreItem(R.drawable.more_action_cancel, R.string.more_action_cancel));
                items.add(new MoreItem(R.drawable.more_action_complain, R.string.more_action_complain));
            } else {
                items.add(new MoreItem(R.drawable.more_action_complain, R.string.more_action_complain));
            }
            moreAdapter.setItems(items);
            moreAdapter.notifyDataSetChanged();
            if (morePopup == null) {
                View contentView = activity.getLayoutInflater().inflate(R.layout.more_action_layout, null);
                ListView listView = (ListView) contentView.findViewById(R.id.moreActionList);
                listView.setAdapter(moreAdapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (!ClickUtils.isFastDoubleClick()) {
                            switch (position) {
                                // Position 0 is complain when the list has only that item, and
                                // cancel otherwise.
                                case 0:
                                    // 行程中和待支付时只有投诉一项
                                    if (order.getStatus() == 5 || order.getStatus() == 14) {
                                        startComplain(true);
                                        break;
                                    }
                                    startCancelTrip();
                                    break;
                                case 1:
                                    startComplain(true);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                });
                morePopup = new PopupWindow(contentView,
                        getResources().getDimensionPixelSize(R.dimen.more_action_pop_window_width),
                        getResources().getDimensionPixelSize(R.dimen.more_action_pop_window_height),
                        true);
                morePopup.setOutsideTouchable(true);
                morePopup.setFocusable(true);
                morePopup.setTouchable(true);
                morePopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
            }
            int height = getResources().getDimensionPixelSize(R.dimen.more_action_pop_window_height)
                    - (3 - items.size()) * ResourceUtils.getDimensionPixelSize(R.dimen.more_action_item_height);
            morePopup.setHeight(height);
            if (morePopup.isShowing()) {
                morePopup.dismiss();
                morePopup = null;
            } else {
                detachPopupContent();
                morePopup.showAsDropDown(activity.getTitleBar(),
                        activity.getTitleBar().getWidth()
                                - getResources().getDimensionPixelSize(R.dimen.more_action_pop_window_width)
                                - getResources().getDimensionPixelSize(R.dimen.more_action_pop_window_margin_right),
                        ResourceUtils.getDimensionPixelSize(R.dimen.more_action_pop_window_margin_top));
            }
        }
    }

    /**
     * Removes the content view from any old parent before showing it again.
     */
    private void detachPopupContent() {
        if (morePopup != null && morePopup.getContentView() != null) {
            ViewParent parent = morePopup.getContentView().getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(morePopup.getContentView());
            }
        }
    }

    /**
     * Request code 2 brings the result back to onActivityResult, which reloads the order.
     */
    private void startCancelTrip() {
        toggleMorePopup();
        TripCancelWebActivity.startMeFromFragment(this, order.getOrderDetail().getOrderId(), 2);
    }

    /**
     * Passes "1" when the status is 6, and "0" otherwise; menu calls close the popup first.
     */
    private void startComplain(boolean fromMenu) {
        if (order != null) {
            if (fromMenu) {
                toggleMorePopup();
            }
            if (order != null && order.getStatus() == 14) {
                if (order.getOrderDetail().getSettlementType() == 0) {
                    Analytics.trackEvent("zeusapp_x_wapay_comp_ck");
                } else {
                    Analytics.trackEvent("zeusapp_x_wapay_complain1_ck");
                }
            }
            ComplainWebActivity.startMeFromFragment(this, orderId, order.getStatus() == 6 ? "1" : "0",
                    "" + order.getOrderDetail().getUserFunc(), 3);
        }
    }

    /**
     * Statuses 2, 7, 8, 16 and 18 count as inactive; all others as active.
     */
    private boolean isOrderActive(EOrderInfoModel order) {
        boolean active = true;
        switch (order.getStatus()) {
            case 2:
            case 7:
            case 8:
            case 16:
            case 18:
                active = false;
                break;
            default:
                break;
        }
        return active;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy so onNewIMMessage receives events only while the
        // fragment exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("sctx", "onDestroy, " + this);
        if (orderRequest != null) {
            orderRequest.cancel();
        }
        MapLocationHelper.release();
        if (driverMarkerPresenter != null) {
            driverMarkerPresenter.clear();
            driverMarkerPresenter.destroy();
        }
        handler.removeMessages(POLL_PAY_STATUS);
        handler.removeMessages(POLL_ORDER_STATUS);
        handler.removeMessages(POLL_REAL_TIME);
        driverInfoView = null;
        stopDriverLoop();
        unregisterPushListeners();
        releaseMapLocationHelper();
        if (mapPresenter != null) {
            mapPresenter.destroy();
        }
        activity = null;
        EventBus.getDefault().unregister(this);
        clearImHolders();
    }

    public void scrollToBottom() {
        if (finishLayout != null) {
            ((ScrollView) finishLayout.findViewById(R.id.orderFinishScrollView)).fullScroll(View.FOCUS_DOWN);
        }
    }

    /**
     * Stops at status 6. Past 30 s it stops, flags the retry dialog and reloads; otherwise it asks
     * for pay status and polls again in 3 s. Example: started at t, it asks at t, t+3 and so on
     * until after t+30.
     */
    private void pollPayStatus() {
        if (order.getStatus() == 6) {
            stopPayStatusPolling();
        } else if (System.currentTimeMillis() - payPollStartTime > 30 * 1000) {
            stopPayStatusPolling();
            needPayStatusRetry = true;
            loadOrder(orderId);
        } else {
            PushDispatcher.requestPayStatus(order.getOrderDetail().getOrderId());
            handler.removeMessages(POLL_PAY_STATUS);
            handler.sendEmptyMessageDelayed(POLL_PAY_STATUS, 3 * 1000);
        }
    }

    /**
     * Always re-posts itself in 30 s and asks for real-time info only when no push came for 30 s.
     */
    private void pollRealTime() {
        Logger.debug("push ::: handler send msg ");
        if (System.currentTimeMillis() - realTimePushTime > 30 * 1000 && order != null) {
            PushDispatcher.requestRealTimeInfo(order.getOrderDetail().getOrderId(), order.getStatus());
        }
        handler.removeMessages(POLL_REAL_TIME);
        handler.sendEmptyMessageDelayed(POLL_REAL_TIME, 30 * 1000);
    }

    /**
     * Asks for the status after 30 s without a shown change, and keeps polling until the order
     * reports itself finished.
     */
    private void checkStatusPoll() {
        if (System.currentTimeMillis() - statusChangeTime > 30 * 1000) {
            PushDispatcher.requestOrderStatus(order.getOrderDetail().getOrderId(), order.getStatus());
        }
        handler.removeMessages(POLL_ORDER_STATUS);
        if (!order.isOrderFinish()) {
            handler.sendEmptyMessageDelayed(POLL_ORDER_STATUS, 30 * 1000);
        }
    }

    private void refreshRouteLocation() {
        MapPadding padding = getMapPadding();
        mapPresenter.refreshWaiting(order, padding.zoomLevel, padding.tilt);
    }

    /**
     * Centres on the order's start point, then lets the presenter place the order overlays.
     */
    private void refreshMapLocation() {
        if (order != null && mapView.getMap() != null) {
            MapUtils.moveCamera(mapView, order.getOrderDetail().getLatFrom(), order.getOrderDetail().getLngFrom());
        }
        mapPresenter.locateOrder(order);
    }

    /**
     * Targets the destination at status 5 and the start point otherwise; when the needed address
     * is unavailable, latitude and longitude are both 0. Status 5 also selects OnTrip instead of
     * WaitPick.
     */
    private void requestNearDrivers() {
        double lng = 0.0;
        if (order != null && order.getDriverInfo() != null) {
            Long driverId = order.getDriverInfo().getDriverId();
            OrderStat stat = OrderStat.WaitPick;
            if (order.getStatus() == 5) {
                stat = OrderStat.OnTrip;
            }
            double lat;
            if (order.getStatus() == 5) {
                if (order.toAddrAvaliable()) {
                    lat = order.getOrderDetail().getLatTo();
                    lng = order.getOrderDetail().getLngTo();
                } else {
                    lat = 0.0;
                }
            } else if (order.fromAddrAvaliable()) {
                lat = order.getOrderDetail().getLatFrom();
                lng = order.getOrderDetail().getLngFrom();
            } else {
                lat = 0.0;
            }
            nearDriverRequester.requestNearDrivers(order.getOrderDetail().getProductId(), order.getOrderDetail().getCarTypeRelfId(),
                    driverId.longValue(), nearDriverCallback, stat, lat, lng);
        }
    }

    @Override
    public void onDestroyView() {
        Log.i("sctx", "onDestroyView, " + this);
        OrderStateStore.clearCache(orderId);
        OrderStateStore.unregisterListeners(orderId);

        LocationRegistry.removeListener(locationListener);
        handler.removeMessages(POLL_ORDER_STATUS);

        removeMapListener();

        cancelScheduledRefresh();
        if (routeManager != null) {
            routeManager.destroy();
        }
        super.onDestroyView();
    }

    /**
     * Gives MapLocationHelper the map layout, locate callback and bottom margin.
     */
    private void addRouteListeners() {
        MapLocationHelper.setMapLayout(activity.getMapLayout());
        MapLocationHelper.setChangeListener(locationClickListener);
        MapLocationHelper.setBottomMargin(bottomMargin);
    }

    /**
     * COMPLEX_UNIT_PX returns the value unchanged, so 20 stays 20 px. The button is shown only
     * once an order is loaded.
     */
    private void showLocationLayout(int bottomMargin) {
        int marginPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, bottomMargin, this.getResources().getDisplayMetrics());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.getLocationView().getLayoutParams();
        params.setMargins(0, 0, 30, marginPx);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        if (order != null) {
            activity.getLocationView().show();
        }
    }

    private void hideLocationView() {
        if (activity != null && activity.getLocationView() != null) {
            activity.getLocationView().setVisibility(View.GONE);
        }
    }

    private void releaseMapLocationHelper() {
        MapLocationHelper.release();
    }

    /**
     * Code 2 comes from startCancelTrip; on success the hot-order entry is deleted and the order
     * reloaded.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    Logger.debug("HotDelete=");
                    OrderStatusManager.getInstance().deleteHotOrder(ConfigManager.getInstance().getBizType(), orderId);
                    loadOrder(orderId);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Restarts the nearby-driver loop; a delay of 0 or less posts at once.
     */
    private void scheduleDriverLoop(long delay) {
        handler.removeMessages(GET_NEAR_OR_SPECIAL_DRIVERS_FROM_HTTP);
        if (delay > 0) {
            handler.sendEmptyMessageDelayed(GET_NEAR_OR_SPECIAL_DRIVERS_FROM_HTTP, delay);
        } else {
            handler.sendEmptyMessage(GET_NEAR_OR_SPECIAL_DRIVERS_FROM_HTTP);
        }
    }

    private void stopDriverLoop() {
        Logger.debug("loop removeDriverLoop");
        handler.removeMessages(GET_NEAR_OR_SPECIAL_DRIVERS_FROM_HTTP);
    }

    /**
     * Uses the given point when both coordinates are non-zero, otherwise lastDestination under the
     * same rule, otherwise leaves the destination alone.
     */
    private void setDestination(LatLng latLng) {
        if (order != null) {
            if (latLng != null && latLng.latitude != 0 && latLng.longitude != 0) {
                order.getOrderDetail().setLatTo(latLng.latitude);
                order.getOrderDetail().setLngTo(latLng.longitude);
            } else if (lastDestination != null && lastDestination.latitude != 0 && lastDestination.longitude != 0) {
                order.getOrderDetail().setLatTo(lastDestination.latitude);
                order.getOrderDetail().setLngTo(lastDestination.longitude);
            }
        }
    }

    // 订单状态转换为路线请求使用的状态
    private int mapStatusType(int status) {
        int curState = status;
        switch (status) {
            case 3:
            case 10:
            case 11:
            case 17:
                curState = 3;
                break;
            case 5:
                curState = 4;
                break;
            default:
                break;
        }
        return curState;
    }

    /**
     * Fills the request identity once, while orderId is empty: the order's start point as
     * carLatLng, the driver position as start when available, and (0, 0) as the end for RentCar.
     * The status is recomputed on every call.
     */
    private void buildReqModel() {
        if (routeReqModel == null) {
            routeReqModel = new SctxReqModel();
        }
        if (order != null) {
            if (TextUtils.isEmpty(routeReqModel.orderId)) {
                routeReqModel.orderId = order.getOrderDetail().getOrderId();
                routeReqModel.bizType = order.getOrderDetail().getProductId();
                routeReqModel.carLatLng = new LatLng(order.getOrderDetail().getLatFrom(), order.getOrderDetail().getLngFrom());
                routeReqModel.startLatLng = order.driverPosAvaliable() ? new LatLng(order.getDriverInfo().getLat(), order.getDriverInfo().getLng()) : routeReqModel.carLatLng;
                routeReqModel.endLatLng = (getServiceType2() == ServiceType.RentCar.mId) ? new LatLng(.0, .0) : new LatLng(order.getOrderDetail().getLatTo(), order.getOrderDetail().getLngTo());
                // Reads driver info without a check, so the model must carry it; the first load
                // rejects models without it.
                routeReqModel.driverId = order.getDriverInfo().getDriverId();
                routeReqModel.token = ConfigManager.getInstance().getToken();
            }
            routeReqModel.orderStatus = mapStatusType(order.getStatus());
        }
    }

    /**
     * Sends the rebuilt request to the route controller and redraws the route after 200 ms. The
     * business flag value is passed as given.
     */
    private void updateRouteRequest() {
        buildReqModel();
        routeManager.setOrderProperty(routeReqModel.orderId,
                routeReqModel.bizType,
                routeReqModel.orderStatus,
                routeReqModel.startLatLng,
                routeReqModel.carLatLng,
                routeReqModel.endLatLng,
                routeReqModel.token,
                routeReqModel.driverId);
        ThreadUtil.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshRouteView();
            }
        }, 200L);
        routeManager.setBusinessFlags(262);
    }

    private void startRouteRequest() {
        updateRouteRequest();
        routeManager.start();
    }

    // 重新请求路线
    public void requestRouteRetry() {
        if (routeRetryCount < 3) {
            routeRetryCount++;
            if (PushHelper.isConnected()) {
                Logger.info("sctxmessage, push request.....");
                if (routeReqModel != null) {
                    // The push path also needs a built request model, which setOrder creates.
                    PushDispatcher.sendRouteRequest(BaseApplication.getInstance(), routeManager.buildRouteRequest());
                }
            } else {
                Logger.info("sctxmessage, http request.....");
                sendHttpRouteRequest();
            }
        }
        cancelScheduledRefresh();
        scheduleDriverRefresh(10 * 1000);
    }

    private void sendHttpRouteRequest() {
        byte[] reqData = routeManager.buildRouteRequest();
        if (reqData != null && reqData.length > 0) {
            orderRequest.postRoute(ROUTE_URL, reqData, routeCallback);
        }
    }

    /**
     * Ignores empty data. A response resets the retry count; a RentCar order at status 5 uses the
     * rent-car parser. Status 5 then updates the destination bubble and status 3 redraws the
     * waiting route, and the route id is kept for the next request.
     */
    private void onRouteData(byte[] result) {
        if (result == null || result.length == 0) return;
        if (routeManager == null) return;
        routeRetryCount = 0;

        if (serviceType == ServiceType.RentCar.mId
                && order != null
                && order.getStatus() == 5) {
            routeManager.onRentCarRouteResponse(result, true);
        } else {
            routeManager.onRouteResponse(result);
        }

        if (order != null) {
            if (order.getStatus() == 5) {
                updateRouteDest();
            } else if (order.getStatus() == 3) {
                MapPadding padding = getMapPadding();
                mapPresenter.refreshWaiting(order, padding.zoomLevel, padding.tilt);
            }
        }
        if (routeReqModel != null) {
            routeReqModel.curRouteId = routeManager.getCurrentRouteId();
        }
    }

    /**
     * Skipped for statuses 17 and 6. It does not remove earlier messages, so callers run
     * cancelScheduledRefresh first.
     */
    private void scheduleDriverRefresh(int delay) {
        if (order != null && handler != null) {
            int status = order.getStatus();
            if (status != 17 && status != 6) {
                handler.sendEmptyMessageDelayed(MSG_REFRESH_ROUTE, delay);
            }
        }
    }

    /**
     * zoomLevel carries the route ETA and tilt the getEda value; both stay 0 without a route
     * controller.
     */
    private MapPadding getMapPadding() {
        MapPadding padding = new MapPadding();
        if (routeManager != null) {
            padding.zoomLevel = routeManager.getEta();
            padding.tilt = routeManager.getEda();
        }
        return padding;
    }

    private void cancelScheduledRefresh() {
        if (handler != null) {
            handler.removeMessages(MSG_REFRESH_ROUTE);
        }
    }

    /**
     * Fits the driver marker when it has non-zero coordinates, the start point, and either the
     * destination when mapStatusType gives 4 or the user's location for their own order. An empty
     * list zooms to the default view.
     */
    private void fitRouteToMap() {
        if (routeManager != null) {
            List<LatLng> positions = new ArrayList<>();
            MapMarker driverMarker = routeManager.getDriverMarker();

            if (driverMarker != null) {
                LatLng position = driverMarker.getPosition();
                if (position != null && position.latitude != 0 && position.longitude != 0) {
                    positions.add(position);
                }
            }
            if (order != null) {
                positions.add(new LatLng(order.getOrderDetail().getLatFrom(), order.getOrderDetail().getLngFrom()));
                if (mapStatusType(order.getStatus()) == 4) {
                    positions.add(new LatLng(order.getOrderDetail().getLatTo(), order.getOrderDetail().getLngTo()));
                } else if (order.isForSelf()) {
                    positions.add(new LatLng(LocationHelper.getInstance().getLatitude(), LocationHelper.getInstance().getLongitude()));
                }
            }
            if (positions.size() > 0) {
                routeManager.zoomToPoints(positions);
            } else {
                routeManager.zoomToDefault();
            }
        }
    }

    /**
     * -1 when no order or detail is loaded.
     */
    private int getServiceType2() {
        return order != null && order.getOrderDetail() != null ? order.getOrderDetail().getServiceType() : -1;
    }

    private void refreshRouteView() {
        mapPresenter.updateRoute(order);
    }

    /**
     * EventBus tag for incoming IM messages; only messages for the current driver's session update
     * the badge.
     */
    @Subscriber(tag = "im_message_for_update")
    @Keep
    public void onNewIMMessage(Long id) {
        sessionId = driverInfoView.getSessionId();
        if (sessionId == id.longValue()) {
            updateUnreadCount(id.longValue());
        }
    }

    /**
     * The badge shows when the unread count is above 0.
     */
    public void updateUnreadCount(long sessionId) {
        IMManager.getInstance().getUnreadMessageCount(sessionId, new IMSessionUnreadCallback() {
            @Override
            public void unReadCount(int count) {
                driverInfoView.setNewMsgVisible(count > 0);
            }
        });
    }

    public void clearImHolders() {
        IMManager im = IMManager.getInstance();
        if (null != im && null != im.getSessionModel()) {
            im.getSessionModel().clearHolders();
        }
    }

    /**
     * Result holder for getMapPadding.
     */
    class MapPadding {
        public int zoomLevel = 0;
        public int tilt = 0;
    }

    /**
     * Static handler holding its own order copy from setOrder. It drops any message once the
     * fragment is detached or its activity is gone or finished.
     */
    static class FragmentHandler extends Handler {
        private EOrderInfoModel order;
        private WaitForCarArriveFragment fragment;

        FragmentHandler(EOrderInfoModel order, WaitForCarArriveFragment fragment) {
            this.order = order;
            this.fragment = fragment;
        }

        public void setOrder(EOrderInfoModel order) {
            this.order = order;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (fragment == null || fragment.getActivity() == null || ((BaseActivity) fragment.getActivity()).isFinished || fragment.isDetached()) {
                return;
            }
            switch (msg.what) {
                case MSG_REFRESH_ROUTE:
                    fragment.requestRouteRetry();
                    break;
                case GET_NEAR_OR_SPECIAL_DRIVERS_FROM_HTTP:
                    Logger.debug("push mHandler handleMessage what=GET_NEAR_OR_SPECIAL_DRIVERS_FROM_HTTP");
                    removeMessages(GET_NEAR_OR_SPECIAL_DRIVERS_FROM_HTTP);
                    // Re-posts before requesting, so the loop continues every
                    // NearDriverRules.pollInterval even when a request fails.
                    sendEmptyMessageDelayed(GET_NEAR_OR_SPECIAL_DRIVERS_FROM_HTTP, NearDriverRules.pollInterval);
                    fragment.requestNearDrivers();
                    break;
                case HIDE_MAP_MARK:
                    fragment.hideMapMark();
                    break;
                case SCROLL_TO_BOTTOM:
                    fragment.scrollToBottom();
                    break;
                case POLL_PAY_STATUS:
                    fragment.pollPayStatus();
                    break;
                case POLL_REAL_TIME:
                    fragment.pollRealTime();
                    break;
                case POLL_ORDER_STATUS:
                    fragment.checkStatusPoll();
                    break;
                case MSG_POLY_LINE_AND_REFRESH_ROUTE:
                    fragment.refreshRouteLocation();
                    break;
                case REFRESH_MAP_LOCATION:
                    fragment.refreshMapLocation();
                    break;
                case CHANGE_MAP_PADDING_BOTTOM:
                    fragment.fitRouteToMap();
                    break;
                case REPORT_PICKUP_LOCATION:
                    if (order != null && order.fromAddrAvaliable()) {
                        PushDispatcher.reportPickupLocation(order.getOrderDetail().getLatFrom(), order.getOrderDetail().getLngFrom());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * One popup row; getView reads only textRes.
     */
    class MoreItem {
        int iconRes;
        int textRes;

        MoreItem(int iconRes, int textRes) {
            this.iconRes = iconRes;
            this.textRes = textRes;
        }
    }

    /**
     * Holds its own copy of the items, so setItems and notifyDataSetChanged are needed for changes
     * to show.
     */
    class MoreAdapter extends BaseAdapter {
        final List<MoreItem> items = new ArrayList<>();
        LayoutInflater inflater;

        @Override
        public Object getItem(int position) {
            return getMoreItem(position);
        }

        MoreAdapter(List<MoreItem> items) {
            this.inflater = LayoutInflater.from(activity);
            if (items != null) {
                this.items.clear();
                this.items.addAll(items);
            }
        }

        public void setItems(List<MoreItem> items) {
            this.items.clear();
            this.items.addAll(items);
        }

        @Override
        public int getCount() {
            if (items == null) return 0;
            return items.size();
        }

        public MoreItem getMoreItem(int pos) {
            return items.get(pos);
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        /**
         * Reuses row views and caches the text view in a holder kept in the view's tag.
         */
        @Override
        public View getView(int pos, View view, ViewGroup parent) {
            if (view == null) {
                view = inflater.inflate(R.layout.more_item, parent, false);
            }
            ViewHolder holder = (ViewHolder) view.getTag();
            if (holder == null) {
                holder = new ViewHolder();
                holder.actionText = (TextView) view.findViewById(R.id.actionTxt);
                view.setTag(holder);
            }
            MoreItem item = getMoreItem(pos);
            holder.actionText.setText(item.textRes);

            return view;
        }

        class ViewHolder {
            TextView actionText;
        }
    }
}
