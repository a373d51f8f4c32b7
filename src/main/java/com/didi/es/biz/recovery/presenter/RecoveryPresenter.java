/*
 * Drives order recovery: updateStatus asks the repository whether an order needs recovering,
 * recoverOrder picks one of the view's dialogs from the reply, and the view's buttons call back
 * into showRecover, showError, showMessage, showLoading or onFinish. showError fetches order
 * details, stores them in OrderStore and opens an order-flow page by status, or, for status 0,
 * starts the prepayment check. recoverMode, set by each accepted updateStatus call, later steers
 * cancel handling and isActive. orderInfo, saved only for status 0, is what showLoading and
 * onFinish act on.
 */
package com.didi.es.biz.recovery.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.didi.component.core.ComponentContext;
import com.didi.es.usecar.UseCarService;
import com.didi.es.biz.ordersync.refresh.OrderRefresher;
import com.didi.es.biz.common.home.v3.home.homefragment.HomeCardManager;
import com.didi.es.biz.common.home.v3.msgdispatch.GlobalHomePush;
import com.didi.es.biz.service.api.BannerService;
import com.didi.es.biz.orderrecover.OrderRecoverContract;
import com.didi.es.biz.recovery.data.OrderRecoveryRepository;
import com.didi.es.biz.recovery.view.RecoveryView;
import com.didi.es.car.model.EOrderRecoverModel;
import com.didi.es.car.prefs.CarPreferences;
import com.didi.es.comp.prepayment.PrePaymentPresenterFactory;
import com.didi.es.comp.prepayment.impl.AbsPrePaymentPresenter;
import com.didi.es.daijia.DaijiaUrls;
import com.didi.es.data.OrderStore;
import com.didi.es.fw.mvp.BasePresenter2;
import com.didi.es.fw.router.Router;
import com.didi.es.fw.ui.toast.EsToastHelper;
import com.didi.es.orderflow.OrderFlowActivity;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.callback.ThingListener;
import com.didi.es.psngr.esbase.log.TraceLogger;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
import com.didi.es.psngr.esbase.tr.TrUtil;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.es.travel.core.order.response.EOrderInfoModel;

public class RecoveryPresenter extends BasePresenter2<RecoveryView> implements OrderRecoverContract.OrderRecoverView {
	/**
	 * Source of the last accepted updateStatus call; 1 makes isActive true and routes cancels to
	 * the callback, 0 refreshes the home screen instead.
	 */
	private int recoverMode = 0;
	/**
	 * Millis of the last accepted updateStatus call, used to drop calls within 5000 ms of it.
	 */
	private long lastQueryTime = 0;

	/**
	 * Saved by showError for status 0; while null, showLoading and onFinish do nothing.
	 */
	private EOrderInfoModel orderInfo;
	private final OrderRecoveryRepository recoveryRepository = new OrderRecoveryRepository();
	/**
	 * Stays null if the constructor gets a null context.
	 */
	private PrePaymentPresenterFactory acComponent = null;
	private ThingListener callback = null;
	private final BannerService orderApi;
	public RecoveryPresenter(Context context) {
		super(context);
		initComponent(context);
        orderApi = new BannerService();
	}



	@Override
	public void setButtonsEnabled(boolean flag) {
		this.updateStatus(flag,0);
	}

	@Override
	public void updateStatus(final boolean flag,int recoverFrom) {
		// With lastQueryTime 10,000, a call at 14,000 gives 4,000 < 5,000 and is dropped, while a
		// call at 15,000 goes ahead; the first call passes because the field starts at 0.
		if (System.currentTimeMillis() - lastQueryTime < 5000) {
			return;
		}

		// For a cleared order the order list is refreshed for the saved city and district, and the
		// thread pauses one second before the check is sent.
		if(TrUtil.instance.isClearOrder()){
			new OrderRefresher().refresh(context, CarPreferences.getInstance3().getCityId(), CarPreferences.getInstance3().getDistrictId());
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		// Set before the request, so a failed request still blocks repeats for 5000 ms.
		lastQueryTime = System.currentTimeMillis();

		// Stored before the request so recoverOrder sees the source of this call.
		this.recoverMode = recoverFrom;

		recoveryRepository.requestRecover(recoverFrom, new HttpCallback2<EOrderRecoverModel>() {
			@Override
			public void onSuccess(EOrderRecoverModel model) {
				// Only a successful reply that needs recovery reaches recoverOrder; anything else
				// is dropped silently.
				if (model != null) {
					if (model.isSuccess() && model.needRecovery()) {
						recoverOrder(model, flag);
					}
				}
			}
		});
	}

	/**
	 * More than one recoverable order opens the trip manager page; otherwise the DaijiaUrls detail
	 * page opens, which casts context to Activity.
	 */
	@Override
	public void showRecover(EOrderRecoverModel model) {
		if (model.getRecoverCount() > 1) {
			Router.getInstance().navigate("travelTripManagerPage").open();
		} else {
			DaijiaUrls.jumpToDaijiaDetailPage((Activity) context,model.getOrderId());
		}
	}

	/**
	 * Queries order details for orderId; OrderStore is reset and given the new model and order id
	 * before any page is launched.
	 */
	@Override
	public void showError(String orderId) {
		TraceLogger.log("RecoveryPresenter", "queryOrderDetail", "start...");
		recoveryRepository.requestOrderInfo(orderId, new HttpCallback2<EOrderInfoModel>() {
			@Override
			public void onSuccess(EOrderInfoModel model) {
				if (model != null && model.getOrderDetail() != null) {
					OrderStore.getInstance().reset();
					OrderStore.getInstance().setOrderInfo(model);
					OrderStore.getInstance().setOrderId(model.getOrderDetail().getOrderId());
					Activity ac = ActivityTracker.getInstance().getCurrentActivity();
					int orderStatus = model.getStatus();
					Bundle bundle = new Bundle();
					bundle.putString("oid", model.getOrderDetail().getOrderId());
					// pick the order-flow page that matches the order status
					switch (orderStatus) {
						// Status 0 opens no page: the model is kept in orderInfo and handed to the
						// prepayment check.
						case 0:
							orderInfo = model;
							handlePrepayRedirect(model);
							break;
						// These six statuses share one page code, so status 16 launches with 1015.
						case 2:
						case 16:
						case 18:
						case 6:
						case 7:
						case 8:
							OrderFlowActivity.launch(ac, 1015, bundle);
							break;
						case 22:
						case 23:
							// Statuses 22 and 23 choose between two page codes by the saved
							// special-status flag.
							if(!CarPreferences.getInstance3().isSpecialStatus()) {
								OrderFlowActivity.launch(ac, 1006, bundle);
							}else{
								OrderFlowActivity.launch(ac, 10055, bundle);
							}
							break;
						// Any other status, unknown ones included, gets the default page code.
						default:
							OrderFlowActivity.launch(ac, 1010, bundle);
							break;
					}
				}
			}
		});
	}

	/**
	 * Reports prepay info only when orderInfo is saved and its detail has getIsPrepayActive equal
	 * to 0.
	 */
	@Override
	public void showLoading() {
		TraceLogger.log("RecoveryPresenter", "startActiveOrder", "start...");
		if (acComponent != null && orderInfo != null) {
			final EOrderInfoModel.OrderDetail orderDetail = orderInfo.getOrderDetail();
			if (orderDetail != null
					&& orderDetail.getIsPrepayActive() == 0) {
				((AbsPrePaymentPresenter) acComponent.getPresenter()).onPaymentInfo(orderInfo.getPrePaymentInfo());
			}
		}
	}

	@Override
	public void onFinish() {
		TraceLogger.log("RecoveryPresenter", "startPrepayOrder", "start...");
		if (acComponent != null && orderInfo != null) {
			final EOrderInfoModel.OrderDetail orderDetail = orderInfo.getOrderDetail();
			// Payment starts with request code 201 only for a prepay order (1) not yet paid (0),
			// after copying the order id into the prepayment info.
			if (orderDetail != null && orderDetail.getIsPrepayOrder() == 1) {
				if (orderDetail.getIsPrepay() == 0) {
					//去预付款
					orderInfo.getPrePaymentInfo().setOrderId(orderDetail.getOrderId());
					((AbsPrePaymentPresenter) acComponent.getPresenter()).startPrePayment(context, orderInfo.getPrePaymentInfo(),
							201);
				}
			}
		}
	}

	/**
	 * Nothing happens when the view is detached, and flag false suppresses every dialog.
	 */
	private void recoverOrder(final EOrderRecoverModel model, boolean flag) {
		if (model == null || !isViewAttached()) {
			return;
		}

		// Orders that isDaijiaOrder reports skip the status switch; recoverMode picks a one- or
		// two-button dialog in the view.
		if (model.isDaijiaOrder() && flag) {
			view.recoverWithCode(model, recoverMode);
			return;
		}

		int recoverStatus = model.getRecoverStatus();
		switch (recoverStatus) {
			case 0:
				if (model.isPrepayOrder() && flag) {
					//走订单流去查询接口，进入预付款流程
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							showError(model.getOrderId());
						}
					}, 500);
				} else {
					if (flag) {
						view.recover(model);
					}
				}
				break;
			// Statuses 1 and 2 share the success dialog; other statuses do nothing.
			case 1:
			case 2:
				if (flag) {
					view.onRecoverSuccess(model);
				}
				break;
		}
	}

	@Override
	public void showMessage(String orderId) {
		// The blocking loading dialog stays up until the request's onFinish closes it.
		view.loadOrder(ResourceUtil.getString(R.string.dialog_loading_common_text));
		orderApi.getOrderService()
				.cancelOrder(orderId, new HttpCallback2<EOrderInfoModel>() {
					@Override
					public void onSuccess(EOrderInfoModel response) {
						EsToastHelper.showToast(ResourceUtil.getString(R.string.trip_canceled));
						// recoverMode 1 fires the optional callback with null; 0 refreshes home
						// cards, posts a status-change push and clears UseCarService; other values
						// do neither.
						if (callback != null) {
							if (recoverMode == 1) {
								callback.doThing(null);
							}
						}
						if (recoverMode == 0) {
							HomeCardManager.getInstance().notifyChanged(false);
							GlobalHomePush.instance.post("push_key_order_status_change", null);
                            UseCarService.Holder.getInstance().clear();
						}
					}

					@Override
					public void onFail(EOrderInfoModel response) {
						super.onFail(response);
					}

					@Override
					public void onError(EOrderInfoModel response) {
						// Errors are also routed to onFail, so both paths end in the same failure
						// handling.
						super.onError(response);
						onFail(response);
					}

					@Override
					public void onFinish(EOrderInfoModel response) {
						if (view != null) {
							view.start();
						}
					}
				}, false);

	}

	/**
	 * A prepay order not paid (getIsPrepay not 1) gets its order id set and the re-pay dialog; a
	 * paid one with getIsPrepayActive 0 gets the wait dialog; any other order goes to
	 * onRedirectWaitResp.
	 */
	private void handlePrepayRedirect(EOrderInfoModel model) {
		EOrderInfoModel.OrderDetail orderDetail = model.getOrderDetail();
		TraceLogger.log("RecoveryPresenter", "onPreRedirectWaitResp", "orderDetail=" + orderDetail);
		if (orderDetail.getIsPrepayOrder() == 1) {
			if (orderDetail.getIsPrepay() != 1) {
				model.getPrePaymentInfo().setOrderId(orderDetail.getOrderId());
				view.onResult(false, orderDetail.getOrderId());
				return;
			} else if (orderDetail.getIsPrepayActive() == 0) {
				view.onResult(true, orderDetail.getOrderId());
				return;
			}

		}
		((AbsPrePaymentPresenter) acComponent.getPresenter()).onRedirectWaitResp(orderDetail
				.getOrderId());
	}

	/**
	 * True only when the latest accepted updateStatus used source 1.
	 */
	@Override
	public boolean isActive() {
		return recoverMode == 1;
	}

	/**
	 * Forwards activity results only when the component and its presenter exist.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (acComponent != null && acComponent.getPresenter() != null) {
			((AbsPrePaymentPresenter) acComponent.getPresenter()).a(requestCode,
					resultCode, data);
		}
	}


	/**
	 * Builds the prepayment component once, with a ComponentContext carrying the given context.
	 */
	private void initComponent(Context context) {
		if (context == null) {
			return;
		}

		if (acComponent == null) {
			acComponent = new PrePaymentPresenterFactory();
			ComponentContext mContext = new ComponentContext();
			mContext.context = context;
			acComponent.init(mContext, null);
		}

	}

	/**
	 * Replaces any earlier listener; null turns the cancel callback off.
	 */
	public void setCallback(ThingListener callback) {
		this.callback = callback;
	}
}
