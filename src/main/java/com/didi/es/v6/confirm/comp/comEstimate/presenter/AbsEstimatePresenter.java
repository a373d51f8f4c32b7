/*
 * Base presenter that fetches fare estimates for the form's from and to addresses, then passes the
 * result to its view and to the shared EstimateStore singleton. A fetch starts from the bus events
 * "get_estimate" or "get_estimate_only_part", from a view retry, or from the app returning to the
 * foreground. The full path checks both addresses, then a passenger ban, then sends the request.
 * The HTTP callback calls startEstimate on start and stores and shows the data on success.
 * onEstimateFinished then hides loading, and shows the empty view if the store was marked empty
 * during the request. Progress goes out as bus events such as event_estimate_start,
 * event_estimate_success, event_estimate_failed and event_estimate_finished, and the estimating
 * flag stops foreground refreshes while a request is in flight.
 */
package com.didi.es.v6.confirm.comp.comEstimate.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.didi.component.core.ComponentAnimation;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.base.util.CommonUtil2.CarLogger;
import com.didi.es.biz.service.api.BannerService;
import com.didi.es.data.FormStore;
import com.didi.es.fw.fusion.EsFusionWebActivity;
import com.didi.es.fw.fusion.EsWebModel;
import com.didi.es.fw.ui.toast.EsToastHelper;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.apphelper.AppHelper;
import com.didi.es.psngr.esbase.apphelper.OnAppRunningStateChangeListener;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
import com.didi.es.psngr.esbase.http.model.RequestParams;
import com.didi.es.psngr.esbase.trace.TraceLogger;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.es.travel.core.estimate.response.estimate.EstimateData;
import com.didi.es.travel.core.estimate.response.estimate.EstimateItemData;
import com.didi.es.travel.core.estimate.response.estimate.HailingEstimateModel;
import com.didi.es.v6.confirm.comp.comEstimate.adapter.EstimateAdapter;
import com.didi.es.v6.confirm.comp.comEstimate.payTag.EstimateTracker;
import com.didi.es.v6.confirm.comp.comEstimate.view.EstimateGroupListener;
import com.didi.es.v6.store.EstimateRequestHelper;
import com.didi.es.v6.store.EstimateStore;

import java.util.HashMap;

public abstract class AbsEstimatePresenter extends IPresenter<EstimateGroupListener> implements EstimateContract {
    /**
     * Same key that onItemSelected publishes as a literal, so subscribers can use this constant to
     * listen for it.
     */
    public static final String EVENT_ITEM_SELECTED_CHANGED = "event_notify_item_selected_changed";
    /**
     * Data from the last successful response; its estimateList is the same list given to the view,
     * including any pay-type reminder row inserted at the front.
     */
    protected EstimateData estimateResponse;
    protected String estimateTag;
    /**
     * True from construction and from each startEstimate until onEstimateFinished, a location
     * failure or a ban result clears it; while true, foreground events start no refresh.
     */
    private boolean estimating;
    private BaseEventPublisher.OnEventListener<BaseEventPublisher.Event> eventListener;
    private HashMap<String, String> extraParams;
    private EstimateAdapter estimateAdapter;
    protected BannerService estimateRequest;
    /**
     * Is -1 before any success, then 0 if the last successful estimate used the current location
     * and 1 if not; handleSuccess reads it before overwriting it.
     */
    private int lastBookingState;
    ComponentContext componentContext;

    /**
     * Set when showPluginPage launches a page, so the foreground return from that page skips
     * exactly one refresh.
     */
    private boolean pendingPluginPage;
    /**
     * Becomes true after the first non-empty list is shown and is never reset in this class.
     */
    private boolean shown;
    private final OnAppRunningStateChangeListener appStateListener;

    public AbsEstimatePresenter(ComponentContext componentContext) {
        super(componentContext.getContext());
        this.estimateRequest = new BannerService();
        this.appStateListener = code -> AbsEstimatePresenter.this.onAppStateChanged(code);
        this.lastBookingState = -1;
        this.estimating = true;
        this.pendingPluginPage = false;
        // "get_estimate" takes the full path with the address check; "get_estimate_only_part"
        // skips that check and asks the view for partial loading.
        this.eventListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.Event>() {
            @Override
            public void onEvent(String category, BaseEventPublisher.Event event) {
                if (TextUtils.equals(category, "get_estimate")) {
                    CarLogger.Remote.logInfo("EVENT_GET_ESTIMATE getEstimate()");
                    TraceLogger.log("AbsEstimatePresenter", "Event", "EVENT_GET_ESTIMATE getEstimate()");
                    AbsEstimatePresenter.this.estimateWhenLocated();
                } else if (TextUtils.equals(category, "get_estimate_only_part")) {
                    TraceLogger.log("AbsEstimatePresenter", "Event", "EVENT_GET_ESTIMATE_ONLY_PART getEstimate()");
                    AbsEstimatePresenter.this.checkPassengerBanAndEstimate(true);
                }
            }
        };
        this.componentContext = componentContext;
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        registerEventListeners();
    }

    @Override
    protected void onReturn(Bundle bundle) {
        super.onReturn(bundle);
        registerEventListeners();
    }

    @Override
    protected void onLeave() {
        super.onLeave();
        // Only the app-state listener is dropped here; the two bus subscriptions stay until
        // onRemove.
        unregisterEventListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unregisterEventListeners();
        this.view.release();
        this.view.hideLoading();
        this.unsubscribe("get_estimate", this.eventListener);
        this.unsubscribe("get_estimate_only_part", this.eventListener);
    }

    protected void registerEventListeners() {
        this.subscribe("get_estimate", this.eventListener);
        this.subscribe("get_estimate_only_part", this.eventListener);
        // Registered under the tag "estimate", which unregisterEventListeners uses to remove it.
        AppHelper.getInstance().addListener("estimate", this.appStateListener);
    }

    protected void unregisterEventListeners() {
        AppHelper.getInstance().removeListener("estimate");
    }

    private void onAppStateChanged(OnAppRunningStateChangeListener.EventCode code) {
        // Refreshes only on a foreground transition with no request in flight; because estimating
        // starts true, foreground events before the first request finishes are ignored.
        if (code == OnAppRunningStateChangeListener.EventCode.FOREGROUND && !this.estimating) {
            // Coming back from the plugin page opened after an estimate: skip this refresh once
            if (this.pendingPluginPage) {
                this.pendingPluginPage = false;
                return;
            }
            this.estimateWhenLocated();
        }
    }

    @Override
    public void onItemSelected(EstimateItemData estimateItemData, boolean selected) {
        // The generic data-changed event fires even for a null item, while the item-specific event
        // carries the item and needs a non-null one.
        this.publish("event_notify_data_changed");
        if (estimateItemData != null) {
            this.publishData("event_notify_item_selected_changed", estimateItemData);
        }
    }

    @Override
    public void showEstimateDetail(EstimateItemData estimateItemData) {
        // The item must be non-null; its level, business and estimate ids go as serializable
        // extras to the forwarded page, which slides in and slides back out.
        Bundle bundle = new Bundle();
        bundle.putBoolean("BUNDLE_KEY_TRASACTION_ADD", true);
        ComponentAnimation animation = new ComponentAnimation(R.anim.slide_in, 0, 0, R.anim.slide_back_out);
        bundle.putSerializable("require_level", estimateItemData.requireLevel);
        bundle.putSerializable("business_id", estimateItemData.businessId);
        bundle.putSerializable("estimate_id", estimateItemData.estimateId);
        this.forward(1049, bundle, animation);
    }

    @Override
    public void retryEstimate() {
        CarLogger.Remote.logInfo("getEstimate() view retryEstimate");
        TraceLogger.log("AbsEstimatePresenter", "retryEstimate", "retryEstimate");
        estimateWhenLocated();
    }

    @Override
    public void openWebPageWithParams(String url, String customParams) {
        if (!TextUtils.isEmpty(url)) {
            EsWebModel esWebModel = new EsWebModel();
            esWebModel.url = url;
            esWebModel.customParams = customParams;
            // The presenter context is cast to Activity, so it must be one or the cast throws.
            EsFusionWebActivity.launch((Activity) this.context, esWebModel);
        }
    }

    @Override
    public void openWebPage(String url) {
        if (!TextUtils.isEmpty(url)) {
            // Uses the component context rather than the presenter context, with the same need to
            // be an Activity.
            EsFusionWebActivity.launch((Activity) this.componentContext.getContext(), url, "");
        }
    }

    protected void startEstimate(boolean onlyPart) {
        // Runs from the HTTP onStart: it marks a request in flight, shows loading (partial when
        // onlyPart is set) and clears the store's empty flag, so an empty result from an earlier
        // request cannot bring up the empty view in onEstimateFinished.
        this.estimating = true;
        this.view.showLoading(onlyPart);
        // The start event is posted to the current thread's looper, so subscribers see it only
        // after this call returns.
        new Handler().post(() -> AbsEstimatePresenter.this.notifyEstimateStart());
        EstimateStore.getInstance().setEmpty(false);
    }

    private void notifyEstimateStart() {
        this.publish("event_estimate_start");
    }

    protected void doGetEstimate(final boolean onlyPart) {
        // Request params come from the shared request helper, with multi_require_product added on
        // top.
        RequestParams params = EstimateRequestHelper.Companion.getInstance().getRequestParams();
        params.put("multi_require_product", EstimateRequestHelper.Companion.getInstance().getMultiRequireProduct());
        this.estimateRequest.getService().requestEstimate(params, false, new HttpCallback2() {
            @Override
            public void onSuccess(Object result) {
                handleSuccess((HailingEstimateModel) result);
            }

            @Override
            public void onError(Object result) {
                handleError((HailingEstimateModel) result);
            }

            @Override
            public void onFail(Object result) {
                handleFail((HailingEstimateModel) result);
            }

            @Override
            public void onFinish(Object result) {
                handleFinish((HailingEstimateModel) result);
            }

            @Override
            public void onStart() {
                super.onStart();
                AbsEstimatePresenter.this.startEstimate(onlyPart);
            }

            public void handleSuccess(HailingEstimateModel hailingEstimateModel) {
                // A missing body or missing data counts as a failure and is finished at once.
                if (hailingEstimateModel == null || hailingEstimateModel.data == null) {
                    AbsEstimatePresenter.this.onEstimateFailed(hailingEstimateModel);
                    AbsEstimatePresenter.this.onEstimateFinished();
                } else {
                    TraceLogger.log("AbsEstimatePresenter", "doGetEstimate", "success start,result = " + hailingEstimateModel);
                    // Toasts when this success uses a chosen location but the previous success
                    // used the current one: a current-location estimate leaves state 0, then a
                    // later estimate with a chosen location toasts and sets the state to 1.
                    if (!FormStore.getInstance().isUseCurrentLocation() && AbsEstimatePresenter.this.lastBookingState == 0) {
                        EsToastHelper.show(ResourceUtil.getString(R.string.ch_estimate_booking_toast));
                    }
                    // The response is kept and checked for a plugin page before the store gets
                    // outdated cleared, the new data and the error code.
                    AbsEstimatePresenter.this.estimateResponse = hailingEstimateModel.data;
                    showPluginPage(hailingEstimateModel.data);
                    EstimateStore.getInstance().outdated = false;
                    EstimateStore.getInstance().setEstimateData(AbsEstimatePresenter.this.estimateResponse);
                    EstimateStore.getInstance().errorCode = hailingEstimateModel.getErrcode();
                    EstimateTracker.track();
                    // May only mark the store empty; the empty view appears when
                    // onEstimateFinished runs.
                    AbsEstimatePresenter.this.handleEstimateList(hailingEstimateModel.data);
                    AbsEstimatePresenter.this.publish("event_estimate_success");
                    AbsEstimatePresenter.this.lastBookingState = FormStore.getInstance().isUseCurrentLocation() ? 0 : 1;
                }
                TraceLogger.log("AbsEstimatePresenter", "doGetEstimate", "success end");
            }

            public void handleFinish(HailingEstimateModel hailingEstimateModel) {
                super.onFinish(hailingEstimateModel);
                AbsEstimatePresenter.this.onEstimateFinished();
                TraceLogger.log("AbsEstimatePresenter", "doGetEstimate", " onFinish ");
            }

            public void handleError(HailingEstimateModel hailingEstimateModel) {
                super.onError(hailingEstimateModel);
                // Error code 1002 in onError returns early, with no error view and no finish
                // handling.
                if (hailingEstimateModel.getErrcode() == 1002) {
                    return;
                }
                AbsEstimatePresenter.this.onEstimateFailed(hailingEstimateModel);
                AbsEstimatePresenter.this.onEstimateFinished();
            }

            public void handleFail(HailingEstimateModel hailingEstimateModel) {
                super.onFail(hailingEstimateModel);
                if (hailingEstimateModel.getErrcode() == 1002) {
                    // In onFail, 1002 shows the server message, or the booking-estimate timeout
                    // string when that message is empty, then leaves this page instead of showing
                    // an error.
                    EsToastHelper.show(TextUtils.isEmpty(hailingEstimateModel.getErrmsg()) ? AbsEstimatePresenter.this.context.getString(R.string.es_booking_estimate_time_out) : hailingEstimateModel.getErrmsg());
                    AbsEstimatePresenter.this.goBack();
                } else {
                    AbsEstimatePresenter.this.onEstimateFailed(hailingEstimateModel);
                    // 1001 marks the store empty, so the onEstimateFinished call right after also
                    // shows the empty view.
                    if (hailingEstimateModel.getErrcode() == 1001) {
                        EstimateStore.getInstance().setEmpty(true);
                    }
                    AbsEstimatePresenter.this.onEstimateFinished();
                    TraceLogger.log("AbsEstimatePresenter", "doGetEstimate", "doGetEstimate error,error = " + hailingEstimateModel);
                }
            }
        });
    }

    /**
     * A null model gives an empty message; in both cases the stored estimate data is cleared, so
     * readers of EstimateStore find none.
     */
    protected void onEstimateFailed(HailingEstimateModel hailingEstimateModel) {
        if (hailingEstimateModel == null) {
            this.view.showError("", true);
        } else {
            this.view.showError(hailingEstimateModel.getErrmsg(), true);
        }
        EstimateStore.getInstance().setEstimateData((EstimateData) null);
        this.publish("event_estimate_failed");
    }

    protected void onEstimateEmpty() {
        this.view.showEmpty();
        this.publish("event_estimate_empty");
    }

    /**
     * The finished event goes out first, then loading is hidden and the flag cleared, and the
     * empty view appears only if something marked the store empty during this request.
     */
    private void onEstimateFinished() {
        this.publish("event_estimate_finished");
        this.view.hideLoading();
        this.estimating = false;
        if (EstimateStore.getInstance().isEmpty()) {
            this.onEstimateEmpty();
        }
    }

    /**
     * A non-empty list is shown after the reminder row is inserted; an empty list only sets the
     * empty flag; null data or a null list counts as a failure.
     */
    protected void handleEstimateList(EstimateData estimateData) {
        if (estimateData != null && estimateData.estimateList != null) {
            if (estimateData.estimateList.size() <= 0) {
                EstimateStore.getInstance().setEmpty(true);
            } else {
                this.insertPayTypeRemind(estimateData);
                this.view.showEstimateList(estimateData.isSupportMultiSelection(), estimateData.estimateList, estimateData.payTypeTagConfig);
                this.shown = true;
            }
        } else {
            this.onEstimateFailed((HailingEstimateModel) null);
        }
    }

    /**
     * Changes the given list by inserting a synthetic row at index 0 that carries payTypeRemind,
     * so three estimates become four rows with the reminder first; the list must be non-null.
     */
    public void insertPayTypeRemind(EstimateData estimateData) {
        if (estimateData.payTypeRemind != null) {
            EstimateItemData estimateItemData = new EstimateItemData();
            estimateItemData.payTypeRemindOfMain = estimateData.payTypeRemind;
            estimateItemData.recommendType = "pay_type_remind_main";
            estimateData.estimateList.add(0, estimateItemData);
        }
    }

    protected void estimateWhenLocated() {
        // Needs both from and to addresses; otherwise it shows the error with false as the second
        // flag, where fetch failures pass true, and clears estimating without sending a request.
        boolean hasAddresses = FormStore.getInstance().getFromAddress() != null && FormStore.getInstance().getToAddress() != null;
        if (hasAddresses) {
            this.checkPassengerBanAndEstimate(false);
        } else {
            // The failure event is posted to the looper rather than published inline.
            new Handler().post(() -> AbsEstimatePresenter.this.notifyLocationFailed());
            this.view.showError(this.context.getString(R.string.ch_location_failed_estimate_text), false);
            this.view.hideLoading();
            this.estimating = false;
        }
    }

    private void notifyLocationFailed() {
        this.publish("event_estimate_failed");
    }

    protected void checkPassengerBanAndEstimate(boolean onlyPart) {
        // No ban info, or a ban status of 0, lets the request go ahead; any other status shows the
        // ban instead.
        if (EstimateStore.getInstance().getBanInfo() == null || EstimateStore.getInstance().getBanInfo().getBanStatus() == 0) {
            doGetEstimate(onlyPart);
        } else {
            // Ban handling is posted to the current thread's looper; it publishes
            // event_estimate_failed before event_estimate_passenger_ban and clears estimating
            // without any request.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    AbsEstimatePresenter.this.view.showPassengerBan(EstimateStore.getInstance().getBanInfo());
                    AbsEstimatePresenter.this.publish("event_estimate_failed");
                    AbsEstimatePresenter.this.publish("event_estimate_passenger_ban");
                    AbsEstimatePresenter.this.view.hideLoading();
                    AbsEstimatePresenter.this.estimating = false;
                }
            });
        }
    }

    private void showPluginPage(EstimateData estimateData) {
        // Launches only for plugin type 3 with a non-empty URL, and flags the page so the
        // foreground return from it does not start a new estimate.
        if (estimateData != null && estimateData.pluginPageInfo != null && estimateData.pluginPageInfo.type == 3 && !StringUtils2.isEmpty(estimateData.pluginPageInfo.url)) {
            EsFusionWebActivity.launch((Activity) this.componentContext.getContext(), estimateData.pluginPageInfo.url, "");
            this.pendingPluginPage = true;
        }
    }

    protected boolean isEstimateShown() {
        return this.shown;
    }
}
