/*
 * Runs the page that waits for a driver to accept an order. It keeps the order status current with
 * two repeating timers (a status-push request and an HTTP order-info request) and with push
 * listeners. It turns each pushed common_msg JSON into lineup, guide, predict, billing and booking
 * events for other components. Every status source feeds onOrderStatusChange, which ignores
 * repeats, stops both timers and then moves to a detail page or leaves. Cancel, upgrade and
 * estimate events lead to cancelOrder or to a popup that can create a new order;
 * handleAnyCarMakeOrderSuccess then moves listeners, loops and order info to the new id.
 */
package com.didi.es.comp.orderservice.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.didi.common.map.model.LatLng;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.biz.common.map.location.LocationManager2;
import com.didi.es.biz.tracking.TrackingEvents;
import com.didi.es.biz.service.api.BannerService;
import com.didi.es.biz.member.MemberManager;
import com.didi.es.biz.member.MemberUpgradeModel;
import com.didi.es.biz.ordercreator.cartype2.CarTypesListManager;
import com.didi.es.biz.ui.popwindow.PopWindowHelper;
import com.didi.es.car.model.ECommonMessageModel;
import com.didi.es.car.model.WaitCarResponseQueueModel;
import com.didi.es.car.model.WaitResRecommendMessage;
import com.didi.es.car.prefs.CarPreferences;
import com.didi.es.comp.TaxiWaitRspComponent.model.TaxiBillingPickModel;
import com.didi.es.comp.compCarTypesContainer.model.CarTypesContainerItem;
import com.didi.es.comp.compLineupV2.model.GuideV2Info;
import com.didi.es.comp.compLineupV2.model.PredictTimeCard;
import com.didi.es.comp.compLineupV2.model.QueueV2Info;
import com.didi.es.comp.compNewBooking.model.BookingAssignInfoV2;
import com.didi.es.comp.compWaitForAnyCarBanner.model.BannerAnyCarCardModel;
import com.didi.es.comp.compWaitRspAnycarLineUp.model.AnyCarQueueInfo;
import com.didi.es.comp.compWaitRspAnycarLineUp.model.MemberBenefitStyleModel;
import com.didi.es.comp.compWaitRspTaxiBanner.model.TaxiPredictTimeCardModel;
import com.didi.es.data.FormStore;
import com.didi.es.data.OrderStore;
import com.didi.es.fw.ui.dialog.CommonDialog;
import com.didi.es.fw.ui.dialog.DialogHelper;
import com.didi.es.fw.ui.toast.EsToastHelper;
import com.didi.es.orderAgent.model.EAnyCarMakeOrder;
import com.didi.es.orderflow.page.waitrsp.model.OrderOrigin;
import com.didi.es.orderflow.widget.AnyCarSelectorPopup;
import com.didi.es.orderflow.widget.AnyCarSelectorPopupWaitRsp;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.log.AppLogger;
import com.didi.es.psngr.esbase.log.DebugLogger;
import com.didi.es.psngr.esbase.log.TraceLogger;
import com.didi.es.psngr.esbase.track.EventTracker;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
import com.didi.es.psngr.esbase.protobuf.ESOrderStatusChangedReq;
import com.didi.es.psngr.esbase.protobuf.ESPublicInClientReq;
import com.didi.es.psngr.esbase.protobuf.ESWaitResponseReq;
import com.didi.es.psngr.esbase.push.core.listener.PublicInClientListener;
import com.didi.es.psngr.esbase.push.core.listener.WaitResponseListener;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.es.psngr.esbase.util.ThreadUtil2;
import com.didi.es.travel.timer.CountdownCallback;
import com.didi.es.travel.timer.CountdownTimer;
import com.didi.es.travel.manager.TravelOrderManager;
import com.didi.es.travel.core.estimate.response.EAnyCarEstimatedPrice;
import com.didi.es.travel.core.order.response.EOrderInfoModel;
import com.didi.es.v6.store.EstimateStore;
import com.didi.queue.component.queuecard.model.GuideProxyInfo;
import com.didi.queue.component.queuecard.model.PredictManageCardProxyInfo;
import com.didi.queue.component.queuecard.model.QueueProxyInfo;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 等待应答页面
 */
public class OrderServiceWaitRespPresenter2 extends AbsOrderServicePresenter {
  /**
   * Lower bound in ms for the push loop period. Server frequencies arrive in seconds, are
   * multiplied by 1000, and are clamped between this value and LOOP_MAX_INTERVAL.
   */
  private static final int PUSH_LOOP_MIN_INTERVAL = 3 * 1000;
  /**
   * Upper bound in ms shared by both loops, so a large server frequency still yields a tick at
   * least every 120 s.
   */
  private static final int LOOP_MAX_INTERVAL = 120 * 1000;
  private static final String TAG = OrderServiceWaitRespPresenter2.class.getSimpleName();

  /**
   * Replaced on every startPushLoop and stopped by stopLoops; null until onCreate reaches
   * startPushLoop.
   */
  private CountdownTimer pushLoopTimer;
  /**
   * Timer for the HTTP order-info request; same lifecycle as pushLoopTimer.
   */
  private CountdownTimer httpLoopTimer;
  private FormStore dataManager;
  /**
   * Read only by cancelOrderListener: a positive length selects the queue-cancel dialog and is
   * shown as the number of people ahead.
   */
  private WaitCarResponseQueueModel cancelWaitInfo;
  /**
   * Created on the first non-empty common_msg and reparsed on every later one; the upgrade branch
   * of onOrderStatusChange reads its upgradeRemind.
   */
  private WaitResRecommendMessage recommendMessage;
  private boolean statusReceived = false;
  /**
   * Set when the page opens with the RECOVER origin; while true, parsed recommend messages are not
   * published as upgrade events.
   */
  private boolean isRecovering = false;
  /**
   * Set by the upgrade event just before cancelOrder(orderId, 3); onOrderStatusChange uses it to
   * pick the upgrade path, and request success or failure clears it.
   */
  private boolean upgradePending = false;
  /**
   * Lower bound in ms for the HTTP loop, larger than the push floor because this loop only backs
   * up the push path.
   */
  private final static int HTTP_LOOP_MIN_INTERVAL = 15 * 1000;
  /**
   * Time of the last timeout handling, so the timeout dialog is raised at most once per 20 s.
   */
  private long lastTimeoutCheckTime;
  /**
   * Time the last status arrived; the HTTP tick skips its request when this is under 9 s old.
   * Zeroed on timeout.
   */
  private long lastRequestTime;
  /**
   * Last status handled. It starts at -1 so the first real status always counts as a change, and
   * repeats are ignored.
   */
  private int orderStatus = -1;
  /**
   * Last lineup_info JSON text, compared against each push so unchanged lineup data does not
   * republish events.
   */
  private String lastLineupInfo = "";
  /**
   * Same role as lastLineupInfo for predict_manage_info.
   */
  private String lastPredictInfo = "";
  /**
   * Supplies both the order-info requester used by the HTTP loop and the estimate/make-order
   * requester used by the popup.
   */
  private final BannerService anyCarRequester = new BannerService();
  /**
   * Passenger count sent with estimates and orders; stays 1 until the selector reports an amount.
   */
  private int passengerCount = 1;
  private String requireLevelName;
  private String requireLevel;
  private AnyCarSelectorPopupWaitRsp anyCarSelectorPopup;
  /**
   * Last successful estimate. makeAnyCarOrder needs it non-null and sends its estimate ids; failed
   * estimates leave the old value in place.
   */
  private EAnyCarEstimatedPrice.AnyCarEstimateDetails estimateDetails;

  public OrderServiceWaitRespPresenter2(ComponentContext context) {
    super(context);

    // Runs before onCreate, so orderInfo is non-null from here on and later status writes always
    // have a target.
    initOrderInfo();
  }

  @Override
  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);

    // Each of these subscriptions is undone in onDestroy with the same listener instance.
    subscribe("event_on_request_cancel_order", cancelOrderListener);
    subscribe("event_on_upgrade", upgradeListener);
    subscribe("event_any_car_estimate_from_lineup", anyCarEstimateListener);

    // Without an order id there is nothing to poll, so the page goes back at once and no loops
    // start.
    orderId = OrderStore.getInstance().getOrderId2();
    if (TextUtils.isEmpty(orderId)) {
      onPreGoBack();
      return;
    }

    // Loops start before notifyOrderInfoReady because a stored non-zero status there reaches
    // onOrderStatusChange, which stops them again.
    startPushLoop();
    startHttpLoop();
    notifyOrderInfoReady();

    // The origin is consumed once: it is set to null so that re-entering the page does not repeat
    // the tip or the recovering flag.
    OrderOrigin origin = OrderStore.getInstance().getOrigin();
    if (origin != null) {
      switch (origin) {
        case REASSIGNMENT:
          OrderStore.getInstance().setOrigin(null);
          TraceLogger.log("OrderServiceWaitRespPresenter", "OrderServiceWaitRespPresenter onAdd",
              "from REASSIGNMENT...");
          // Shows the reassignment tip after a 1.5 s delay instead of immediately.
          ThreadUtil2.runDelayed(new Runnable() {
            @Override
            public void run() {
              ECommonMessageModel commonInfo = new ECommonMessageModel();
              commonInfo.setMessage(ResourceUtil.
                  getString(R.string.wait_response_reassignment_tips));
              publishEvent("event_show_common_message", commonInfo);
            }
          }, 1500L);
          break;
        case RECOVER:
          isRecovering = true;
          OrderStore.getInstance().setOrigin(null);
          break;
      }
    }
  }

  /**
   * Uses the stored order info when present. Otherwise it builds a placeholder with status 0, so
   * callers can set a status on getOrderDetail() without a null check.
   */
  private void initOrderInfo() {
    dataManager = FormStore.getInstance();

    orderInfo = OrderStore.getInstance().getOrderInfo();
    if (orderInfo == null) {
      orderInfo = new EOrderInfoModel();
      EOrderInfoModel.OrderDetail orderDetail = new EOrderInfoModel.OrderDetail();
      orderDetail.setOrderId(orderId);
      orderDetail.setStatus(0);
      orderInfo.setOrderDetail(orderDetail);
    }
  }

  /**
   * 通知订单信息已准备好，可获取订单信息
   */
  private void notifyOrderInfoReady() {
    // Publishes the ready event and acts on any non-zero stored status at once. For example, a
    // restored order already at status 3 goes straight to fetchOrderDetail.
    if (orderInfo != null) {
      BaseEventPublisher.getPublisher().publish("event_on_order_info_ready");
      if (orderInfo.getStatus() != 0) {
        onOrderStatusChange(orderInfo.getStatus());
      }
    }
  }

  /**
   * 启动定时请求订单状态的推送轮询
   */
  private void startPushLoop() {
    // Any running timer is stopped first so that a restart never leaves two timers ticking.
    if (pushLoopTimer != null && pushLoopTimer.isRunning()) {
      pushLoopTimer.stop();
    }

    pushLoopTimer = new CountdownTimer(new CountdownCallback() {
      @Override public void onTick() {
        TravelOrderManager.getInstance().requestOrderStatus(orderId);
      }
    }, PUSH_LOOP_MIN_INTERVAL);
    pushLoopTimer.start();
  }

  private void startHttpLoop() {
    if (httpLoopTimer != null && httpLoopTimer.isRunning()) {
      httpLoopTimer.stop();
    }

    httpLoopTimer = new CountdownTimer(new CountdownCallback() {
      @Override public void onTick() {
        // The 9 s gate keeps HTTP quiet while pushes are arriving. With pushes every 3 s, each 15
        // s tick finds lastRequestTime under 9 s old and sends nothing.
        if ((System.currentTimeMillis() - lastRequestTime) > 9 * 1000) {
          LatLng lastLocation = LocationManager2.getInstance().getLastLatLng();
          // A missing last location is sent as 0,0. Results come back through orderInfoCallback.
          anyCarRequester.getOrderRequester().requestOrderInfo(orderId,
              lastLocation == null ? 0. : lastLocation.latitude,
              lastLocation == null ? 0. : lastLocation.longitude, orderInfoCallback, false);
        }
      }
    }, HTTP_LOOP_MIN_INTERVAL);
    httpLoopTimer.start();
  }

  /**
   * Takes seconds. For example, 5 becomes 5000 and is raised to 15000; 200 becomes 200000 and is
   * capped at 120000; 0 becomes 15000.
   */
  private void updateHttpLoopInterval(int interval) {
    AppLogger.debug("updateHttpLoopInterval, " + interval);
    interval *= 1000;
    if (interval < HTTP_LOOP_MIN_INTERVAL) {
      interval = HTTP_LOOP_MIN_INTERVAL;
    }
    if (interval > LOOP_MAX_INTERVAL) {
      interval = LOOP_MAX_INTERVAL;
    }
    if (httpLoopTimer != null) {
      httpLoopTimer.setInterval(interval);
    }
  }

  /**
   * Takes seconds, as updateHttpLoopInterval does. For example, 10 becomes 10000 and is kept; 1
   * becomes 1000 and is raised to 3000.
   */
  private void updatePushLoopInterval(int interval) {
    AppLogger.debug("updatePushLoopInterval, " + interval);
    interval *= 1000;
    if (interval < PUSH_LOOP_MIN_INTERVAL) {
      interval = PUSH_LOOP_MIN_INTERVAL;
    }
    if (interval > LOOP_MAX_INTERVAL) {
      interval = LOOP_MAX_INTERVAL;
    }
    if (pushLoopTimer != null) {
      pushLoopTimer.setInterval(interval);
    }
  }

  /**
   * Applies the server frequency, copies the status into orderInfo and refreshes lastRequestTime.
   * A timeout returns before the status is acted on.
   */
  private final HttpCallback2<EOrderInfoModel> orderInfoCallback = new HttpCallback2<EOrderInfoModel>() {
    @Override
    public void onSuccess(EOrderInfoModel response) {
      if (response == null || orderInfo == null) {
        return;
      }
      updateHttpLoopInterval(response.getFrequency());
      orderInfo.getOrderDetail().setStatus(response.getStatus());
      updateLastRequestTime();
      if (isResponseTimeout()) {
        return;
      }
      if (orderInfo.getStatus() != 0) {
        onOrderStatusChange(orderInfo.getStatus());
      }
    }
  };

  /**
   * 显示取消排队弹框
   *
   * @param preCount 前面的排队人数
   */
  public void showCancelQueueDialog(int preCount) {
    // preCount is formatted into the dialog summary text.
    String summary = ResourceUtil.getFormatString(R.string.cancel_order_dialog_summary, preCount);
    String leftBtnStr = ResourceUtil.getString(R.string.order_cancel_wait);
    String rightBtnStr = ResourceUtil.getString(R.string.order_cancel_no_wait);
    // In this dialog the second (right) button confirms the cancel with type 1; the first only
    // records the dismissal.
    DialogHelper.show(CommonDialog.IconType.INFO,
            ResourceUtil.getString(R.string.cancel_order_dialog_title),
            summary,
            leftBtnStr,
            rightBtnStr,
            ResourceUtil.getColor(R.color.orange),
            false,
            new CommonDialog.ButtonClickListener() {
              @Override
              public void onSecondButtonClick() {
                TrackingEvents.PopupTracker.trackPopupAction(true, true);
                TraceLogger
                    .log("OrderServiceWaitRespPresenter", "onCancelQueueOrder", "submit CancelQueueOrder...");
                cancelOrder(orderId, 1);
              }

              @Override
              public void onFirstButtonClick() {
                TrackingEvents.PopupTracker.trackPopupAction(false, true);
              }
            });
  }

  /**
   * 显示取消订单弹框
   */
  public void showCancelOrderDialog() {
    // The prepay title is used only when the order detail reports isPrepayOrder == 1.
    int resTitle = R.string.order_cancel_dg_title;
    if (orderInfo != null && orderInfo.getOrderDetail() != null && orderInfo.getOrderDetail().getIsPrepayOrder() == 1) {
      resTitle = R.string.prepay_order_cancel_dialog_title;
    }
    // Here the button roles are reversed from the queue dialog: the first button cancels with type
    // 0 and the second keeps the order.
    DialogHelper.show(CommonDialog.IconType.INFO,
        resTitle,
        R.string.order_cancel,
        R.string.continue_usecar,
        false,
        new CommonDialog.ButtonClickListener() {
          @Override public void onFirstButtonClick() {
            TrackingEvents.PopupTracker.trackPopupAction(true, false);
            TraceLogger.log("OrderServiceWaitRespPresenter", "onCancelOrder", "submit CancelOrder...");
            cancelOrder(orderId, 0);
          }

          @Override public void onSecondButtonClick() {
            TrackingEvents.PopupTracker.trackPopupAction(false, false);
          }
        });
  }

  /**
   * Tracks the absolute time since the stored order-success time together with the cancel type,
   * then routes the returned status like any other status.
   */
  @Override protected void onCancelResult(EOrderInfoModel ret, int cancelType) {
    super.onCancelResult(ret, cancelType);
    Map<String, Object> map = new HashMap<>();
    map.put("from_makeordersucess_duration",
        Math.abs(CarPreferences.getInstance3().getEsMakeOrderSuccessTime() - System
        .currentTimeMillis()));
    map.put("type", cancelType);
    EventTracker.track("es_passenger_cancel_ck", map);
    onOrderStatusChange(ret.getStatus());
  }

  /**
   * upgradePending is cleared on any non-null result. A positive status goes through the status
   * handler; otherwise the server error message is shown as a tip.
   */
  @Override protected void onRequestSuccess(EOrderInfoModel ret, int tag) {
    super.onRequestSuccess(ret, tag);

    if (ret == null) {
      return;
    }

    if (upgradePending) {
      upgradePending = false;
    }

    if (ret.getStatus() > 0) {
      onOrderStatusChange(ret.getStatus());
    } else if (view != null) {
      view.showTip(ret.getErrmsg());
    }
  }

  /**
   * Clears upgradePending before the base class handles the failure.
   */
  @Override protected void onRequestFail(EOrderInfoModel ret) {
    if (upgradePending) {
      upgradePending = false;
    }

    super.onRequestFail(ret);
  }

  /**
   * 订单状态发生改变
   *
   * @param currentStatus 订单当前状态
   */
  private void onOrderStatusChange(int currentStatus) {
    // Duplicate statuses from push and HTTP are dropped here. Any real change stops both loops,
    // whichever branch follows.
    if (orderStatus == currentStatus) {
      return;
    }
    orderStatus = currentStatus;
    TraceLogger.log("OrderServiceWaitRespPresenter", "onOrderStatusChange",
        "curOrderStatus=" + currentStatus);
    stopLoops();
    switch (currentStatus) {
      // For these statuses the full detail is fetched first; handleOrderStatus then picks the
      // target page from the status in that response.
      case 3:
      case 14:
      case 17:
      case 5:
      case 6:
      case 22:
      case 23:
      case 10:
      case 11:
      case 12:
        fetchOrderDetail();
        return;
      case 7:
        onPreGoBack();
        return;
    }
    // When the status is neither a detail status nor 7 and an upgrade is pending, the page presets
    // the first upgrade car type, shows the car type list and a popup, resets the order store and
    // closes itself.
    if (upgradePending) {
      upgradePending = false;
      FormStore.getInstance().setAirportCarpoolShown(true);
      FormStore.getInstance().setUpgradeRemind(recommendMessage.upgradeRemind);
      // For example, mUpgradeCarTypes "12,15" presets car 12. A result of -1 or 0 returns without
      // finishing the page, and the loops stay stopped.
      int carTypeId = parseFirstInt(recommendMessage.upgradeRemind.mUpgradeCarTypes);
      if (carTypeId <= 0) {
        return;
      }
      CarTypesListManager.setPresetCarId(carTypeId);
      FormStore.getInstance().setSecondaryTipShown(true);
      BaseEventPublisher.getPublisher()
          .publish("event_cartypes_show", CarTypesContainerItem.CARTYPES_SHOW_CARTYPES_ITEM);
      PopWindowHelper.show(pageParams.getFragment().getFragmentManager(), OrderSubmitPresenter.class.getSimpleName(), 0);
      OrderStore.getInstance().reset();
      finishPage();
      return;
    }
    onPreGoBack();
  }

  /**
   * A missing detail, a failure or an error all leave through onPreGoBack. On success the response
   * is stored and its status replaces orderStatus before routing.
   */
  private void fetchOrderDetail() {
    queryOrderInfo(new HttpCallback2<EOrderInfoModel>() {
      @Override public void onSuccess(EOrderInfoModel response) {
        if (response != null && response.getOrderDetail() != null) {
          Map<String, Object> map = new HashMap<>();
          map.put("from_makeordersucess_duration",
              Math.abs(CarPreferences.getInstance3().getEsMakeOrderSuccessTime() - System
              .currentTimeMillis()));
          EventTracker.track("es_driver_response_bt", map);
          OrderStore.getInstance().setOrderInfo(response);
          orderStatus = response.getStatus();
          handleOrderStatus();
        } else {
          onPreGoBack();
        }
      }

      @Override public void onFailure(EOrderInfoModel response) {
        onPreGoBack();
      }

      @Override public void onError(EOrderInfoModel errorResponse) {
        onPreGoBack();
      }
    });
  }

  /**
   * Routes on the refreshed orderStatus: the first group opens page type 1010, 22 and 23 open
   * 1006, and anything else goes back.
   */
  private void handleOrderStatus() {
    switch (orderStatus) {
      case 3:
      case 14:
      case 17:
      case 5:
      case 6:
      case 10:
      case 11:
      case 12:
        navigateAway(1010);
        break;
      case 22:
      case 23:
        navigateAway(1006);
        break;
      default:
        onPreGoBack();
        break;
    }
  }

  /**
   * Clears the form and estimate stores and marks the jump before navigating, so the next page
   * starts without stale form data.
   */
  private void navigateAway(int pageType) {
    FormStore.getInstance().initInstance();
    EstimateStore.getInstance().clear();
    OrderStore.getInstance().setPageJumped(true);
    navigate(pageType, buildOrderBundle());
  }

  /**
   * Returns the leading integer of a comma list. For example, "12,15" gives 12; null, "", ",5" and
   * "x,3" all give -1.
   */
  private int parseFirstInt(String value) {
    if (!TextUtils.isEmpty(value)) {
      String[] ids = value.split(",");
      if (ids.length > 0 && !StringUtils2.isEmpty(ids[0])) {
        try {
          return Integer.valueOf(ids[0]);
        } catch (Exception e) {
        }
      }
    }
    return -1;
  }

  /**
   * 检测是否超时
   */
  private boolean isResponseTimeout() {
    // Status 1 counts as a timeout and returns true on every call. The side effects run only when
    // 20 s have passed since the last handling; lastTimeoutCheckTime starts at 0, so the first
    // call always handles.
    if (orderInfo.getStatus() == 1) {
      TraceLogger.log("OrderServiceWaitRespPresenter", "isResponseTimeOut()", "timeout...");
      if (System.currentTimeMillis() - lastTimeoutCheckTime > 20 * 1000) {
        lastTimeoutCheckTime = System.currentTimeMillis();
        // Zeroing lastRequestTime lets the 9 s gate pass on the first HTTP tick after the loops
        // restart.
        lastRequestTime = 0;
        stopLoops();
        if (view != null) {
          // The view gets the prepay flag so it can word the timeout prompt for prepaid orders.
          view.checkTimeout(orderInfo.getOrderDetail() != null && orderInfo.getOrderDetail().getIsPrepayOrder() == 1);
        }
      }
      return true;
    }
    return false;
  }

  @Override
  public void onOrderStatusChanged(ESOrderStatusChangedReq statusInfo, Object... reserved) {
    // The pushed status is written into orderInfo before the timeout check, so a pushed 1 triggers
    // timeout handling at once.
    if (statusInfo == null) {
      return;
    }
    if (orderInfo != null) {
      orderInfo.getOrderDetail().setStatus(statusInfo.status);
    }
    if (isResponseTimeout()) {
      return;
    }
    // Status 0 skips the status handler but still refreshes lastRequestTime below, which keeps the
    // HTTP loop idle.
    if (statusInfo.status != 0) {
      if (!statusReceived) {
        statusReceived = true;
      }
      onOrderStatusChange(statusInfo.status);
    }
    updateLastRequestTime();
  }

  @Override
  protected void onShow() {
    // Listeners are keyed by TAG plus the current orderId. onHide and handleAnyCarMakeOrderSuccess
    // unregister with the same key, so the key must be built from the id in effect at
    // registration.
    TravelOrderManager.getInstance().registerListener(TAG + orderId, new WaitResponseListener(orderId) {
      @Override
      public void onWaitResponse(ESWaitResponseReq data, Object... reserved) {
        if (data != null) {
          // A time_out flag forces status 1, so handleWaitResponse's timeout check fires after the
          // payload has been processed.
          if (data.time_out == 1) {
            orderInfo.getOrderDetail().setStatus(1);
          }
          handleWaitResponse(data);
        }
      }
    });
    TravelOrderManager.getInstance().registerListener(TAG + orderId, new PublicInClientListener() {

      @Override public void onPublicInClient(ESPublicInClientReq data, Object... reserved) {
        if (data != null) {
          // Only the member-upgrade scene is handled: the content is parsed with Gson into the
          // member manager, and parse failures are printed and skipped.
          if (PublicInClientListener.SCENE_MEMBER_UPGRADE.equals(data.msg_scene)) {
            String jsonData = data.msg_content;
            if (!StringUtils2.isEmpty(jsonData)) {
              try {
                Gson gson = new Gson();
                MemberUpgradeModel model = gson.fromJson(jsonData, MemberUpgradeModel.class);
                MemberManager.getInstance().update(model);
                if (model != null) {
                  TraceLogger.log("OrderServiceWaitRespPresenter", "OnTrippingMsgPushListener", model.toString());
                }
              } catch (Exception e) {
                e.printStackTrace();
              }
            }
          }
        }
      }
    });

  }

  /**
   * The payload is processed before the timeout check, so lineup and predict events still go out
   * on a timed-out push.
   */
  private void handleWaitResponse(ESWaitResponseReq obj) {
    processWaitResponse(obj);
    isResponseTimeout();
  }

  private void processWaitResponse(ESWaitResponseReq data) {
    if (data == null) {
      return;
    }

    // The recommend message is reparsed on every non-empty common_msg and published unless the
    // page is recovering.
    if (!TextUtils.isEmpty(data.common_msg)) {
      if (recommendMessage == null) {
        recommendMessage = new WaitResRecommendMessage();
      }
      recommendMessage.parse(data.common_msg);
      if (!isRecovering) {
        BaseEventPublisher.getPublisher()
            .publish("event_on_order_upgrade_receive", recommendMessage);
      }
    }

    // The same common_msg is also read as JSON. Any exception stops the rest of this block, but
    // the proof status below is still published.
    if (!StringUtils2.isEmpty(data.common_msg)) {
      DebugLogger.debug("commonMsg", "waitResp, common_msg = " + data.common_msg);
      try {
        JSONObject jsonObject = new JSONObject(data.common_msg);
        // 轮询频率
        updatePushLoopInterval(jsonObject.optInt("frequency"));
        //是否有拼车创单成功
        String oid = jsonObject.optString("new_order_id");
        // This may switch orderId, listeners and loops to a new order before the lineup data is
        // read.
        handleAnyCarMakeOrderSuccess(oid);

        JSONObject lineupObj = jsonObject.optJSONObject("lineup_info");
        //是否拼车
        boolean isAnyCar = jsonObject.optInt("is_anycar") == 1;
        DebugLogger.debug("LineupInfo", "lineupObj(v1/v2) = " + lineupObj);
        // Lineup events go out only when the lineup JSON text differs from the last one seen.
        if (lineupObj != null && isLineupInfoChanged(lineupObj)) {
          JSONObject anyCarQueueInfoObj = lineupObj.optJSONObject("anycar_queue_info");
          if (anyCarQueueInfoObj != null) {
            handleAnyCarQueueInfo(anyCarQueueInfoObj);
          } else {
            BaseEventPublisher.getPublisher()
                .publish("event_lineup_show_anycar_queue_info", false);
          }

          JSONObject queueInfoObj = lineupObj.optJSONObject("queue_info_v2");
          JSONObject guideInfoObj = lineupObj.optJSONObject("guide_info_v2");
          // With neither queue nor guide data, the queue card is hidden, and for is_anycar orders
          // the cancel component is shown instead.
          if (queueInfoObj == null && guideInfoObj == null) {
            BaseEventPublisher.getPublisher().publish("event_lineup_comp_queue_v2_info_refresh", false);
            if (isAnyCar) {
              BaseEventPublisher.getPublisher()
                  .publish("event_show_cancel_component", true);
            }
          } else {
            handleLineupInfo(lineupObj, isAnyCar);
          }
        }

        JSONObject orderMatchInfo = jsonObject.optJSONObject("order_match_info");
        if (orderMatchInfo != null) {
          JSONObject predictInfoObj = orderMatchInfo.optJSONObject("predict_manage_info");
          // Predict events also go out only on a change in the JSON text.
          if (predictInfoObj != null && isPredictInfoChanged(predictInfoObj)) {
            PredictTimeCard predictInfo = null;
            if (isAnyCar) {
              JSONObject anyCarQueueInfoObj =
                  predictInfoObj.optJSONObject("anycar_queue_info");
              if (anyCarQueueInfoObj != null) {
                handleAnyCarQueueInfo(anyCarQueueInfoObj);
              } else {
                BaseEventPublisher.getPublisher()
                    .publish("event_lineup_show_anycar_queue_info", false);
              }
              JSONObject guideInfoObj =
                  predictInfoObj.optJSONObject("guide_info_v2");
              if (guideInfoObj != null) {
                handleGuideInfo(guideInfoObj, isAnyCar);
              } else {
                BaseEventPublisher.getPublisher().publish("event_lineup_comp_queue_v2_info_refresh", false);
                BaseEventPublisher.getPublisher()
                    .publish("event_show_cancel_component", true);
              }
              BaseEventPublisher.getPublisher().publish("event_lineup_comp_queue_v2_info_refresh", false);

              JSONObject predictInfoV2Obj =
                  predictInfoObj.optJSONObject("predict_time_card_v2");
              if (predictInfoV2Obj != null) {
                predictInfo = new PredictTimeCard();
                predictInfo.parse(predictInfoV2Obj);
              }
              // predictInfo stays null when no predict_time_card_v2 came, and that null is passed
              // to the benefit model builder.
              BaseEventPublisher.getPublisher().publish("event_lineup_anycar_member_benefit_valid", MemberBenefitStyleModel.getMemberBenefitModel(predictInfo));
            } else {
              // For other orders the v2 predict card and guide are parsed together, then converted
              // into the shared proxy card.
              JSONObject predictInfoV2Obj = predictInfoObj.optJSONObject("predict_time_card_v2");
              JSONObject guideInfoV2Obj = predictInfoObj.optJSONObject("guide_info_v2");
              PredictTimeCard predictInfoV2 = null;
              GuideV2Info guideInfoV2 = null;
              if (predictInfoV2Obj != null) {
                predictInfoV2 = new PredictTimeCard();
                predictInfoV2.parse(predictInfoV2Obj);
              }
              if (guideInfoV2Obj != null) {
                guideInfoV2 = new GuideV2Info();
                guideInfoV2.parse(guideInfoV2Obj);
              }
              if (predictInfoV2 != null) {
                // The second argument is 1 when the guide has a non-empty list, else 0; pull_flag
                // defaults to 0 when absent.
                PredictManageCardProxyInfo proxyInfo = PredictTimeCard.convert2PredictManageCardProxyInfo(predictInfoV2, guideInfoV2 != null && guideInfoV2.guideList != null && guideInfoV2.guideList.size() > 0 ? 1 : 0, predictInfoObj.optInt("pull_flag"));
                if (proxyInfo != null) {
                  BaseEventPublisher.getPublisher().publish("event_lineup_comp_show_predict_v2_info", proxyInfo);
                  if (guideInfoV2 != null) {
                    OrderStore.getInstance().setGuideInfo(guideInfoV2);
                    BaseEventPublisher.getPublisher().publish("event_lineup_comp_show_guide_v2_info", GuideV2Info.convertToGuideProxyInfo(guideInfoV2));
                  }
                  // The countdown is hidden when the time is empty or not positive. A non-numeric
                  // time throws NumberFormatException into the outer catch.
                  if (StringUtils2.isEmpty(proxyInfo.time) || Integer.parseInt(proxyInfo.time) <= 0) {
                    BaseEventPublisher.getPublisher().publish("event_lineup_comp_hide_countdown_view");
                  }
                }
              }
              JSONObject predictTimeCardObj = predictInfoObj.optJSONObject("predict_time_card");
              if (predictTimeCardObj != null) {
                handleTaxiBanner(predictTimeCardObj);
              }
              // When no billing pick array came, null is published so the component clears itself.
              JSONArray billingPickInfo = predictInfoObj.optJSONArray("guide_show_info");
              if (billingPickInfo != null) {
                showBillingPickInfo(billingPickInfo, data.driver_num);
              } else {
                BaseEventPublisher.getPublisher().publish("event_lineup_show_billing_pick_info", (Object) null);
              }
            }
          }

          // Booking info skips change detection and is republished on every push that carries it.
          JSONObject bookingObj =
              orderMatchInfo.optJSONObject("booking_assign_info_v2");

          if (bookingObj != null) {
            BookingAssignInfoV2 info = new BookingAssignInfoV2();
            info.parseJson(bookingObj);
            BaseEventPublisher.getPublisher()
                .publish("event_new_booking_info_got", info);
          }
        }

      } catch (Exception e) {
        e.printStackTrace();
      }

    }

    //上车验证
    int proof_status = data.proof_status != null ? data.proof_status : -1;
    BaseEventPublisher.getPublisher()
        .publish("event_on_order_use_car_pz_receive", proof_status);
  }

  /**
   * Repeats the guide part of handleLineupInfo for data found under predict_manage_info, including
   * the anycar refresh and cancel events.
   */
  private void handleGuideInfo(JSONObject guideInfoObj, boolean isAnyCar) {
    try {
      GuideV2Info guideInfoV2 = null;
      if (guideInfoObj != null) {
        guideInfoV2 = new GuideV2Info();
        guideInfoV2.parse(guideInfoObj);
      }

      if (guideInfoV2 != null) {
        OrderStore.getInstance().setGuideInfo(guideInfoV2);
        GuideProxyInfo guideProxyInfo = GuideV2Info.convertToGuideProxyInfo(guideInfoV2);
        guideProxyInfo.isInAnyCar = isAnyCar;
        BaseEventPublisher.getPublisher()
            .publish("event_lineup_comp_show_guide_v2_info", guideProxyInfo);
      }

      if (isAnyCar && guideInfoV2 != null) {
        BaseEventPublisher.getPublisher().publish("event_lineup_comp_queue_v2_info_refresh", false);
        BaseEventPublisher.getPublisher().publish("event_lineup_comp_any_car_queue_info_refresh", true);
        BaseEventPublisher.getPublisher().publish("event_show_cancel_component", true);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Compares the JSON text with the last stored text and stores the new text. For example, the
   * same payload pushed twice returns true and then false. A null resets the stored text, so the
   * next non-null counts as a change.
   */
  private boolean isLineupInfoChanged(JSONObject lineupInfoObj) {
    boolean changed = false;
    if (lastLineupInfo == null) {
      lastLineupInfo = "";
    }

    if (lineupInfoObj == null) {
      lastLineupInfo = "";
    } else {
      String curLineupInfoString = lineupInfoObj.toString();
      if (!lastLineupInfo.equals(curLineupInfoString)) {
        lastLineupInfo = curLineupInfoString;
        changed = true;
        TraceLogger.log("OrderServiceWaitRespPresenter", "needUpdateLineupInfo()",
            curLineupInfoString);
      } else {
        DebugLogger.info(TAG, "needUpdateLineupInfo(), lineup info not changed, ignore");
      }
    }

    return changed;
  }

  /**
   * Same logic as isLineupInfoChanged, applied to lastPredictInfo.
   */
  private boolean isPredictInfoChanged(JSONObject predictInfoObj) {
    boolean changed = false;
    if (lastPredictInfo == null) {
      lastPredictInfo = "";
    }

    if (predictInfoObj == null) {
      lastPredictInfo = "";
    } else {
      String curPredictInfoString = predictInfoObj.toString();
      if (!lastPredictInfo.equals(curPredictInfoString)) {
        lastPredictInfo = curPredictInfoString;
        changed = true;
        TraceLogger.log("OrderServiceWaitRespPresenter", "needUpdatePredictInfo()",
            curPredictInfoString);
      } else {
        DebugLogger.info(TAG, "needUpdatePredictInfo(), predict info not changed, ignore");
      }
    }
    return changed;
  }

  @Override
  protected void onHide() {
    // Uses the current orderId, which must match the key used in onShow for the unregister to take
    // effect.
    TravelOrderManager.getInstance().unregisterListener(TAG + orderId, WaitResponseListener.class);
    TravelOrderManager.getInstance().unregisterListener(TAG + orderId, PublicInClientListener.class);
  }

  private void updateLastRequestTime() {
    lastRequestTime = System.currentTimeMillis();
  }

  /**
   * With a positive queue length this shows the queue dialog (cancel type 1); otherwise it shows
   * the plain cancel dialog (type 0).
   */
  BaseEventPublisher.EventListener<BaseEventPublisher.EmptyEvent> cancelOrderListener = new BaseEventPublisher.EventListener<BaseEventPublisher.EmptyEvent>() {
    @Override public void onEvent(String s, BaseEventPublisher.EmptyEvent anoParam) {
      if (cancelWaitInfo != null && cancelWaitInfo.length > 0) {
        showCancelQueueDialog(cancelWaitInfo.length);
      } else {
        showCancelOrderDialog();
      }
    }
  };

  /**
   * Marks the upgrade as pending before cancelling with type 3, so the status that follows takes
   * the upgrade branch.
   */
  BaseEventPublisher.EventListener<BaseEventPublisher.EmptyEvent> upgradeListener = new BaseEventPublisher.EventListener<BaseEventPublisher.EmptyEvent>() {
    @Override public void onEvent(String s, BaseEventPublisher.EmptyEvent anoParam) {
      upgradePending = true;
      cancelOrder(orderId, 3);
    }
  };

  /**
   * Carries the current order id and asks the next page to replace this one.
   */
  private Bundle buildOrderBundle() {
    Bundle args = new Bundle();
    args.putString("oid", orderId);
    args.putBoolean("BUNDLE_KEY_REPLACE_PAGE", true);
    return args;
  }

  /**
   * Null checks are needed because onCreate can return before either timer exists.
   */
  private void stopLoops() {
    if (pushLoopTimer != null) {
      pushLoopTimer.stop();
    }
    if (httpLoopTimer != null) {
      httpLoopTimer.stop();
    }
  }

  /**
   * Depending on the preference flag, it either requests a fresh estimate and clears the estimate
   * store, or shows the car type loading item and resets the order store. Both paths finish the
   * page.
   */
  @Override
  public void onPreGoBack() {
    super.onPreGoBack();
    TraceLogger.log("OrderServiceWaitRespPresenter", "onPreGoBack()", "goback...");
    if (CarPreferences.getInstance3().isSupported()) {
      BaseEventPublisher.getPublisher().publish("get_estimate");
      EstimateStore.getInstance().clear();
    } else {
      BaseEventPublisher.getPublisher().publish("event_cartypes_show", CarTypesContainerItem.CARTYPES_SHOW_GETTING_ITEM);
      OrderStore.getInstance().reset();
    }
    finishPage();
  }

  /**
   * Pairs with the subscriptions made in onCreate.
   */
  @Override protected void onDestroy() {
    super.onDestroy();
    unsubscribe("event_on_request_cancel_order", cancelOrderListener);
    unsubscribe("event_on_upgrade", upgradeListener);
    unsubscribe("event_any_car_estimate_from_lineup", anyCarEstimateListener);
    // The popup is dismissed and the loops stopped so that no tick or callback reaches this
    // presenter after destroy.
    dismissAnyCarPopup();
    stopLoops();
  }

  /**
   * The queue card gets the H5 link, icon and style 2 from the outer lineup object. Guide data is
   * parsed only when a queue card exists, so a guide without a queue is ignored here.
   */
  private void handleLineupInfo(JSONObject lineupObj, boolean isAnyCar) {
    try {
      QueueV2Info queueInfoV2 = null;
      JSONObject queueInfoV2Obj = lineupObj.optJSONObject("queue_info_v2");
      DebugLogger.debug("LineupInfo", "queue_info_v2_obj = " + queueInfoV2Obj);
      if (queueInfoV2Obj != null) {
        queueInfoV2 = new QueueV2Info();
        queueInfoV2.parse(queueInfoV2Obj);
        queueInfoV2.predictH5 = lineupObj.optString("predict_H5");
        queueInfoV2.predictIcon = lineupObj.optString("predict_icon");
        queueInfoV2.styleType = 2;
      }
      GuideV2Info guideInfoV2 = null;
      JSONObject guideInfoV2Obj = lineupObj.optJSONObject("guide_info_v2");
      DebugLogger.debug("LineupInfo", "guide_info_v2_obj = " + guideInfoV2Obj);
      if (queueInfoV2 != null && guideInfoV2Obj != null) {
        queueInfoV2.hasGuideInfo = 1;
        guideInfoV2 = new GuideV2Info();
        guideInfoV2.parse(guideInfoV2Obj);
      }

      if (queueInfoV2 != null) {
        QueueProxyInfo queueInfo2Show = QueueV2Info.convertToQueueProxyInfo(queueInfoV2);
        // Other orders show the queue card directly; for is_anycar orders the queue data only
        // feeds the member benefit model.
        if (!isAnyCar) {
          queueInfo2Show.isInAnyCar = isAnyCar;
          BaseEventPublisher.getPublisher().publish("event_lineup_comp_show_queue_v2_info", queueInfo2Show);
        } else {
          BaseEventPublisher.getPublisher().publish("event_lineup_anycar_member_benefit_valid", MemberBenefitStyleModel.getMemberBenefitModel(queueInfo2Show));
        }
      }

      if (guideInfoV2 != null) {
        OrderStore.getInstance().setGuideInfo(guideInfoV2);
        GuideProxyInfo guideProxyInfo = GuideV2Info.convertToGuideProxyInfo(guideInfoV2);
        guideProxyInfo.isInAnyCar = isAnyCar;
        BaseEventPublisher.getPublisher()
            .publish("event_lineup_comp_show_guide_v2_info", guideProxyInfo);
      }

      if (isAnyCar && guideInfoV2 != null) {
        BaseEventPublisher.getPublisher().publish("event_lineup_comp_queue_v2_info_refresh", false);
        BaseEventPublisher.getPublisher()
            .publish("event_lineup_comp_any_car_queue_info_refresh", true);
        BaseEventPublisher.getPublisher().publish("event_show_cancel_component", true);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * A null object publishes null, which the receiving component can treat as a request to hide the
   * queue info.
   */
  private void handleAnyCarQueueInfo(JSONObject anyCarQueueInfoObj) {
    try {
      AnyCarQueueInfo anyCarQueueInfo = null;
      if (anyCarQueueInfoObj != null) {
        anyCarQueueInfo = new AnyCarQueueInfo();
        anyCarQueueInfo.parse(anyCarQueueInfoObj);
      }
      BaseEventPublisher.getPublisher()
          .publish("event_lineup_show_anycar_queue_info", anyCarQueueInfo);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Parses the card and publishes it only when the object is non-null; parse errors are printed
   * and nothing is published.
   */
  private void handleAnyCarBanner(JSONObject lobby_card_info) {
    try {
      if (lobby_card_info != null) {
        BannerAnyCarCardModel anyCarCardInfo = new BannerAnyCarCardModel();
        anyCarCardInfo.parse(lobby_card_info);
        BaseEventPublisher.getPublisher().publish("event_lineup_show_anycar_banner_info", anyCarCardInfo);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Parses the predict_time_card object into the taxi banner model and publishes it; parse errors
   * are printed.
   */
  private void handleTaxiBanner(JSONObject predict_time_card) {
    try {
      if (predict_time_card != null) {
        TaxiPredictTimeCardModel taxiPredictTimeCardModel = new TaxiPredictTimeCardModel();
        taxiPredictTimeCardModel.parse(predict_time_card);
        BaseEventPublisher.getPublisher().publish("event_lineup_show_taxi_banner_info", taxiPredictTimeCardModel);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * The driver count comes from the push payload and is attached to the parsed model. A null array
   * publishes null instead.
   */
  public void showBillingPickInfo(JSONArray billingPickInfo, int driverNum) {
    try {
      if (billingPickInfo != null) {
        TaxiBillingPickModel taxiBillingPickModel = new TaxiBillingPickModel();
        taxiBillingPickModel.parse(billingPickInfo);
        taxiBillingPickModel.mDriverNum = driverNum;
        BaseEventPublisher.getPublisher().publish("event_lineup_show_billing_pick_info", taxiBillingPickModel);
        return;
      }
      BaseEventPublisher.getPublisher().publish("event_lineup_show_billing_pick_info", (Object) null);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 拼车创单成功的订单id和当前订单不一致时，更新当前订单id
   */
  private void handleAnyCarMakeOrderSuccess(String newOrderId) {
    if (StringUtils2.isEmpty(newOrderId)) {
      return;
    }
    //如果新订单id和当前订单id一样，则不作处理
    if (orderId != null && orderId.equals(newOrderId)) {
      return;
    }
    // The old listeners must be unregistered before orderId changes, because their key contains
    // the old id.
    TraceLogger.log("WaitResp", "handleAnyCarMakeOrderSuccess", "old oid=" + orderId + ",new anycar oid=" + newOrderId);
    //订单创建成功,隐藏排队卡片
    BaseEventPublisher.getPublisher().publish("event_lineup_comp_queue_v2_info_refresh", false);
    BaseEventPublisher.getPublisher().publish("event_show_cancel_component", true);

    TravelOrderManager.getInstance().unregisterListener(TAG + orderId, WaitResponseListener.class);
    TravelOrderManager.getInstance().unregisterListener(TAG + orderId, PublicInClientListener.class);
    orderId = newOrderId;
    // Resetting orderStatus to 0 lets the new order's first status count as a change, even if it
    // equals the old order's last one.
    orderStatus = 0;
    FormStore.getInstance().setDepartureText(newOrderId);
    // onShow re-registers both listeners under the new id. Loops then stay stopped until the new
    // order info arrives.
    onShow();
    stopLoops();
    queryOrderInfo(new HttpCallback2<EOrderInfoModel>() {
      @Override public void onSuccess(EOrderInfoModel orderInfo) {
        if (orderInfo == null) {
          onError(orderInfo);
          return;
        }
        // The parameter shadows the field, so the outer class name is needed to replace the
        // presenter's orderInfo.
        OrderServiceWaitRespPresenter2.this.orderInfo = orderInfo;
        OrderStore.getInstance().setOrderInfo(orderInfo);
        // Loops restart only after the new order info is stored, and notifyOrderInfoReady then
        // acts on its status.
        startHttpLoop();
        startPushLoop();
        notifyOrderInfoReady();
      }

      @Override public void onFailure(EOrderInfoModel error) {
        onError(error);
      }

      // A null response, a failure and an error all end here: the loops stay stopped and the
      // activity closes.
      @Override public void onError(EOrderInfoModel error) {
        EsToastHelper.showToast("抱歉网络异常，正在为您恢复订单!");
        stopLoops();
        if (pageParams != null && pageParams.getActivity() != null) {
          pageParams.getActivity().finish();
        }
      }
    });
  }

  /**
   * The listener is cleared before dismiss, dismiss errors are ignored, and the field is nulled in
   * finally in every case.
   */
  private void dismissAnyCarPopup() {
    if (anyCarSelectorPopup != null) {
      try {
        anyCarSelectorPopup.setListener(null);
        anyCarSelectorPopup.dismiss();
      } catch (Exception ignore) {
      } finally {
        anyCarSelectorPopup = null;
      }
    }
  }

  /**
   * Needs a fragment manager to show the popup. Any existing popup is replaced, the order source
   * is set to "3", and a first estimate is requested without a loading indicator.
   */
  private void showAnyCarEstimatePopup() {
    if (pageParams == null || pageParams.getFragment() == null
        || pageParams.getFragment().getFragmentManager() == null) {
      DebugLogger.error(TAG, "showAnyCarEstimatePopup, null param, return");
      return;
    }
    dismissAnyCarPopup();
    anyCarSelectorPopup = new AnyCarSelectorPopupWaitRsp();
    FormStore.getInstance().setOrderSource("3");
    anyCarSelectorPopup.setListener(anyCarSelectorListener);
    anyCarSelectorPopup.show(pageParams.getFragment().getFragmentManager(), "anycar");
    requestAnyCarEstimate(false);
  }

  /**
   * onSelected stores the choice and places the order; onLevelSelected re-estimates with loading;
   * onCancel resets the popup and re-estimates; onDismiss drops the reference so later estimate
   * callbacks are ignored.
   */
  private final AnyCarSelectorPopup.AnyCarSelectorListener anyCarSelectorListener = new AnyCarSelectorPopup.AnyCarSelectorListener() {
    @Override
    public void onSelected(int amount, String level, String levelName, boolean everCalced) {
      passengerCount = amount;
      requireLevel = level;
      requireLevelName = levelName;
      makeAnyCarOrder();
    }

    @Override public void onLevelSelected(int amount, String levelName) {
      passengerCount = amount;
      requireLevelName = levelName;
      requestAnyCarEstimate(true);
    }

    @Override public void onCancel() {
      if (anyCarSelectorPopup != null) {
        anyCarSelectorPopup.reset();
      }
      requestAnyCarEstimate(false);
    }

    @Override public void onDismiss() {
      anyCarSelectorPopup = null;
    }
  };


  private final BaseEventPublisher.EventListener<BaseEventPublisher.EmptyEvent> anyCarEstimateListener = new BaseEventPublisher.EventListener<BaseEventPublisher.EmptyEvent>() {
    @Override
    public void onEvent(String s, BaseEventPublisher.EmptyEvent anoParam) {
      showAnyCarEstimatePopup();
    }
  };

  /**
   * Uses the order id held by OrderStore, not the presenter's orderId field. Results are ignored
   * when the popup is gone. A failure or error sends null details to the popup but leaves
   * estimateDetails unchanged.
   */
  private void requestAnyCarEstimate(boolean showLoading) {
    anyCarRequester.getRequester()
            .requestEstimate(OrderStore.getInstance()
                            .getOrderId2(), passengerCount,
                    requireLevelName, showLoading,
                    new HttpCallback2<EAnyCarEstimatedPrice>() {
                      @Override
                      public void onSuccess(EAnyCarEstimatedPrice response) {
                        if (response != null && response.isSuccess()
                                && anyCarSelectorPopup != null) {
                          estimateDetails = response.data;
                          anyCarSelectorPopup.setEstimateDetails(estimateDetails);
                        }
                      }

                      @Override
                      public void onFailure(EAnyCarEstimatedPrice response) {
                        if (anyCarSelectorPopup != null) {
                          anyCarSelectorPopup.setEstimateDetails((EAnyCarEstimatedPrice.AnyCarEstimateDetails)null);
                        }
                      }

                      @Override
                      public void onError(EAnyCarEstimatedPrice errorResponse) {
                        if (anyCarSelectorPopup != null) {
                          anyCarSelectorPopup.setEstimateDetails((EAnyCarEstimatedPrice.AnyCarEstimateDetails)null);
                        }
                      }
                    });
  }

  /**
   * Nothing is sent until an estimate has succeeded. Loops stop when the request starts and
   * restart on every outcome; a success then hands the new order id to
   * handleAnyCarMakeOrderSuccess, which stops them again until the new order info loads.
   */
  private void makeAnyCarOrder() {
    if (estimateDetails == null) {
      return;
    }
    anyCarRequester.getRequester()
            .requestMakeOrder(OrderStore.getInstance()
                            .getOrderId2(), passengerCount, requireLevel,
                    estimateDetails.estimate_id,
                    estimateDetails.estimate_trace_id,
                    estimateDetails.multi_require_secret,
                    new HttpCallback2<EAnyCarMakeOrder>() {
                      @Override
                      public void onStart() {
                        stopLoops();
                      }

                      @Override
                      public void onSuccess(EAnyCarMakeOrder response) {
                        startHttpLoop();
                        startPushLoop();
                        handleAnyCarMakeOrderSuccess(response.order_id);
                      }

                      @Override
                      public void onFailure(EAnyCarMakeOrder response) {
                        if (response != null && !StringUtils2.isEmpty(response.getErrmsg())) {
                          EsToastHelper.showErrorToast(response.getErrmsg());
                        }
                        startHttpLoop();
                        startPushLoop();
                        // On error code 14305 the activity is closed after the error toast and the
                        // loop restart.
                        if (response != null && response.getErrcode() == 14305) {
                          if (pageParams != null && pageParams.getActivity() != null) {
                            pageParams.getActivity().finish();
                          }
                        }
                      }

                      @Override
                      public void onError(EAnyCarMakeOrder errorResponse) {
                        if (errorResponse != null && !StringUtils2.isEmpty(errorResponse.getErrmsg())) {
                          EsToastHelper.showErrorToast(errorResponse.getErrmsg());
                        }
                        startHttpLoop();
                        startPushLoop();
                      }
                    });
  }
}
