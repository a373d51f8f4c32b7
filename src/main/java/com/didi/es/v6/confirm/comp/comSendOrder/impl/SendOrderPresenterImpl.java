/*
 * Drives the confirm page's send-order button. It listens for estimate events to retitle the
 * button from the selected car types, and on a submit event it runs a series of local checks
 * before handing off to a chain of order actions. Estimate and form data come from the
 * EstimateStore and FormStore singletons, so titles and checks reflect what those stores hold at
 * that moment. onCreate subscribes the listeners, and onDestroy removes them, tears down pop-ups
 * and dialogs, and clears the carpool notice. The fields lastPriceMd5 and lastWaitEstimateIds
 * remember what was last shown, so a repeat tap with unchanged data passes a check that stopped it
 * before.
 */
package com.didi.es.v6.confirm.comp.comSendOrder.impl;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;
import com.didi.es.biz.ui.popwindow.PopWindowHelper;
import com.didi.es.comp.orderservice.presenter.OrderSubmitPresenter;
import com.didi.es.data.FormStore;
import com.didi.es.data.OrderStore;
import com.didi.es.fw.fusion.EsFusionWebActivity;
import com.didi.es.fw.fusion.EsWebModel;
import com.didi.es.fw.ui.dialog.DialogHelper;
import com.didi.es.fw.ui.toast.EsToastHelper;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.log.TraceLogger;
import com.didi.es.psngr.esbase.util.DialogUtils;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.es.travel.core.estimate.response.estimate.EstimateData;
import com.didi.es.travel.core.estimate.response.estimate.EstimateItemData;
import com.didi.es.v6.store.EstimateStore;
import com.didi.es.v6.store.EstimateStoreHolder;
import com.didi.es.v6.confirm.comp.comSendOrder.SendOrderContract;
import com.didi.es.v6.confirm.comp.comSendOrder.presenter.CheckOrderAction;
import com.didi.es.v6.confirm.comp.comSendOrder.presenter.SendOrderPresenter;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

import java.util.List;

/**
 * 确认单：点击发单presenter
 */
public class SendOrderPresenterImpl extends SendOrderContract.SendOrderPresenter {

    private static final String TAG = OrderSubmitPresenter.class.getSimpleName();

    private Logger logger = LoggerFactory.getLogger(getClass().getName());
    private ComponentContext componentContext;

    /**
     * Tracks whether an estimate is in progress: estimateListener sets it on the start event and
     * clears it on the finished event.
     */
    private boolean estimating = false;

    /**
     * Comma-joined dynamic-price hashes of the selection for which the dynamic price page was last
     * opened; null until that first happens.
     */
    private String lastPriceMd5 = null;

    protected OrderStore orderStatus = OrderStore.getInstance();


    /**
     * Created on the first send and then reused; it runs first and hands on to sendOrderAction.
     */
    private CheckOrderAction checkOrderAction;

    private SendOrderPresenter sendOrderAction;

    public SendOrderPresenterImpl(ComponentContext context) {
        super(context);
        this.componentContext = context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All five estimate events share one listener, which tells them apart by key, while the
        // submit event has its own listener; these keys must match the unsubscribes in onDestroy.
        subscribe("event_estimate_start", estimateListener);
        subscribe("event_estimate_finished", estimateListener);
        subscribe("event_estimate_failed", estimateListener);
        subscribe("event_estimate_success", estimateListener);
        subscribe("event_notify_data_changed", estimateListener);
        subscribe("event_on_order_submit_v6",submitListener);
        // Reset on each create; handleWaitCompanyPay sets it once the wait dialog has been shown.
        dialogShown = false;

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Treats the submit event exactly like a tap on the button, running the full check-and-send
     * path.
     */
    BaseEventPublisher.OnEventListener<BaseEventPublisher.Event> submitListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.Event>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.Event event) {
            TraceLogger.trace(TAG, "requestMakeOrderListener","submit...");
            onClickSendOrderButton();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unsubscribe("event_estimate_start", estimateListener);
        unsubscribe("event_estimate_finished", estimateListener);
        unsubscribe("event_estimate_failed", estimateListener);
        unsubscribe("event_estimate_success", estimateListener);
        unsubscribe("event_notify_data_changed", estimateListener);
        // Closes pop-up windows and dialogs that could otherwise outlive the page, and drops the
        // carpool notice held in FormStore.
        PopWindowHelper.dismissAll();
        FormStore.getInstance().setCarpoolNotice(null);
        unsubscribe("event_on_order_submit_v6",submitListener);
        unsubscribeAuthEvents();
        DialogUtils.dismiss();
    }

    /**
     * Chooses the title, subtitle and state passed to view.showOrderTitle. freshState is the event
     * key and must not be null, because equals is called on it. The start, failed and empty keys
     * show only the default title; for any other key, the result depends on the selected items of
     * the current estimate.
     */
    public void updateTitle(String freshState) {
        String tempTitle = context.getResources().getString(R.string.ch_sendorder_title_default_label);
        StringBuilder titleBuilder = new StringBuilder();
        if (freshState.equals("event_estimate_start")
                || TextUtils.equals(freshState, "event_estimate_failed")
                || TextUtils.equals(freshState, "event_estimate_empty")) {
            view.showOrderTitle(tempTitle, "", freshState);
            return;
        }
        // A missing estimate is shown as failed even when the event itself reported success.
        if (EstimateStore.getInstance().getCurrentEstimate() == null) {
            view.showOrderTitle(tempTitle, "", "event_estimate_failed");
            return;
        }
        if (EstimateStore.getInstance().getCurrentEstimate() != null && EstimateStore.getInstance().getCurrentEstimate().estimateList != null && !EstimateStore.getInstance().getCurrentEstimate().estimateList.isEmpty()) {

            int selectIndex = 0;
            EstimateItemData estimateData = null;
            List<EstimateItemData> list = EstimateStore.getInstance().getCurrentEstimate().estimateList;
            // Counts the selected items, joins their car titles with "+", and keeps the last
            // selected item for the single-selection case.
            for (EstimateItemData est : list) {
                if (est.isSelected == 1) {
                    selectIndex++;
                    titleBuilder.append(est.carTitle);
                    titleBuilder.append("+");
                    estimateData = est;
                }
            }
            if (selectIndex > 1) {
                // Drops the trailing "+": for selected titles A and B the builder holds A+B+ and
                // becomes A+B.
                if (!TextUtils.isEmpty(titleBuilder))
                    titleBuilder.deleteCharAt(titleBuilder.lastIndexOf("+"));
                String sub = "";
                tempTitle = context.getResources().getString(R.string.ch_sendorder_title_default_label);
                // With six or more items selected, the subtitle is a resource string formatted
                // with the count (6 for six selected); two to five selected show the joined list
                // instead.
                if (selectIndex > 5) {
                    sub = context.getResources().getString(R.string.ch_sendorder_title_more_cartype,selectIndex);
                } else {
                    sub = titleBuilder.toString();
                }
                view.showOrderTitle(tempTitle, sub, "event_estimate_normal");
            } else if (selectIndex == 1) {
                String sub = "";
                // With one item selected, the title is a resource formatted with that car title,
                // picked by whether the form is realtime, and the subtitle stays empty.
                tempTitle = context.getResources().getString(FormStore.getInstance().isRealtime() ? R.string.ch_sendorder_title_one_label : R.string.make_order_button_realbook_name, estimateData.carTitle);
                view.showOrderTitle(tempTitle, sub, "event_estimate_normal");
            } else {
                // The estimate list exists but nothing in it is selected.
                view.showOrderTitle(tempTitle, "", "event_estimate_none_selected");
            }

        } else {
            // The estimate list is null or empty.
            view.showOrderTitle(tempTitle, "", "event_estimate_empty");
        }

    }

    private BaseEventPublisher.OnEventListener<BaseEventPublisher.Event> estimateListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.Event>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.Event event) {
            // Only the start and finished keys change the flag; every key, including success and
            // data changed, then refreshes the title.
            if (TextUtils.equals(key, "event_estimate_start")) {
                estimating = true;
            } else if (TextUtils.equals(key, "event_estimate_finished")) {
                estimating = false;
            }
            updateTitle(key);

        }
    };

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * 检查表单信息是否填写
     */
    private boolean checkFormValid() {
        // Returns false at the first failed check, after a toast or dialog, in this order: both
        // addresses, waiting for company pay, a selection, then dynamic price. A missing creator
        // is filled from the estimate's default creator instead of failing the check.
        FormStore form = FormStore.getInstance();
        if (form.getFromAddress() == null || form.getToAddress() == null) {
            EsToastHelper.showTextRes(R.string.async_call_pos_not_null);
            return false;
        }

        if (form.getCreatorBean() == null) {
            form.setCreatorBean(EstimateStore.getInstance().getDefaultCreatorBean());
        }
        if (handleWaitCompanyPay()) {
            return false;
        }

        if (TextUtils.isEmpty(EstimateStoreHolder.SelectionStore.getInstance().getSelectedIds())) {
            EsToastHelper.showText(ResourceUtil.getString(R.string.ch_estimate_select_none_toast));
            return false;
        }

        if (checkDynamicPrice()) {
            return false;
        }

        return true;
    }


    /**
     * Opens the dynamic price page in the fusion web activity with back navigation turned off,
     * passing params as its custom parameters; a blank url does nothing.
     */
    private void openDynamicH5(String url,String params) {
        if (!TextUtils.isEmpty(url)) {
            TraceLogger.trace(TAG, "openDynamicH5","openDynamicH5...");
            EsWebModel model = new EsWebModel();
            model.customParams = params;
            model.canGoBack = false;
            model.url = url;
            EsFusionWebActivity.launch(componentContext.getActivity(), model);
        }
    }

    /**
     * Returns true, and opens the dynamic price page, when three things hold: a selected item has
     * a dynamic price, the estimate supplies a confirm url, and the joined hashes of those items
     * differ from the ones last shown. For selected dynamic items 1 and 2, params reads
     * estimate_trace_id=T&estimate_id_list=1,2. Because the hashes are recorded, the next tap with
     * unchanged prices passes, while a price change brings the page up again.
     */
    private boolean checkDynamicPrice() {
        boolean isDynamic = false;

        StringBuilder md5Builder = new StringBuilder();

        StringBuilder idsBuilder = new StringBuilder();

        StringBuilder buider = new StringBuilder();

        //下面加拼接式
        EstimateData data = EstimateStore.getInstance().estimateData;
        if (data != null && data.estimateList != null && data.estimateList.size() > 0) {
            buider.append("estimate_trace_id=");
            buider.append(data.estimateTraceId);
            for (EstimateItemData estimateItemData : data.estimateList) {
                if (estimateItemData.isSelected == 1) {
                    if (estimateItemData.billInfo != null && estimateItemData.billInfo.isHasDynamic == 1) {
                        isDynamic = true;
                        idsBuilder.append(estimateItemData.estimateId);
                        idsBuilder.append(",");
                        if (!StringUtils2.isEmpty(estimateItemData.billInfo.dynamicPriceMd5)) {
                            md5Builder.append(estimateItemData.billInfo.dynamicPriceMd5);
                            md5Builder.append(",");
                        }
                    }
                }
            }
            // Removes the trailing comma from the id list before adding it to the query.
            if (idsBuilder.length() > 0 && idsBuilder.toString().endsWith(",")){
                String ids = idsBuilder.substring(0,idsBuilder.length()-1);
                buider.append("&estimate_id_list=");
                buider.append(ids);
            }
        }
        // isDynamic can only be true when data was non-null, so data is never dereferenced here
        // while null.
        if (isDynamic && !TextUtils.isEmpty(data.dynamicConfirmUrl) && !TextUtils.equals(lastPriceMd5, md5Builder.toString())) {
            openDynamicH5(data.dynamicConfirmUrl,buider.toString());
            lastPriceMd5 = md5Builder.toString();
            return true;
        } else {
            return false;
        }
    }

    /**
     * 点击发单
     */
    public void onClickSendOrderButton() {
        // Stops before any network call when a local check fails; the failing check has already
        // informed the user.
        if (!checkFormValid()) {
            logger.info("onClickSendOrderButton isFormValid false");
            return;
        }

        logger.info("onClickSendOrderButton begin send order");

        // The actions are built once but linked on every tap, so the check step's next step is
        // always the send step.
        if (checkOrderAction==null){
            checkOrderAction=new CheckOrderAction();
        }
        if (sendOrderAction==null){
            sendOrderAction=new SendOrderPresenter(this,componentContext);
        }
        checkOrderAction.setNext(sendOrderAction);
        // Runs the chain against the presenter's context if it is an Activity, otherwise against
        // the Activity that ActivityTracker reports as current.
        checkOrderAction.execute(context instanceof Activity?(Activity)context:ActivityTracker.getInstance().getCurrentActivity());

    }



    /**
     * Removes every listener on the two authentication events, not only those added here.
     */
    private void unsubscribeAuthEvents() {
        unsubscribeAll("event_on_cancel_time_set_authentication_result");
        unsubscribeAll("event_on_close_wait_authentication_pass_dialog");
    }

    @Override
    public void onPageResult(int requestCode, Bundle results, com.didi.component.core.SubEvent subEvent) {
        super.onPageResult(requestCode, results, subEvent);
    }

    @Override
    public void onPageRequest(int requestCode, Bundle params) {
        super.onPageRequest(requestCode, params);
    }

    @Override
    public int resolveCode(int requestCode) {
        return super.resolveCode(requestCode);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void clearSubmitState() {
    }
    @Override
    protected void onStop() {
        super.onStop();
        // Dismisses DialogUtils dialogs when the page stops or pauses, as onDestroy also does.
        DialogUtils.dismiss();
    }


    @Override
    protected void onPause() {
        super.onPause();
        DialogUtils.dismiss();
    }

    /** Fetches the estimate again, as the estimate list does on "get_estimate". */
    public void reloadEstimate() {
        publishEvent("get_estimate");
    }

    public void handleCard(HomeCard card) {

    }

    public boolean dialogShown = false;
    public String lastWaitEstimateIds = "";

    /**
     * Blocks the send once for each new set of selected items that show a remaining wait time. For
     * ids 12 and 34, it shows the wait dialog, records 1234 and returns true; a second tap with
     * the same selection returns false and continues. With no live Activity, the dialog is skipped
     * and the ids are not recorded, so it keeps returning true for that selection.
     */
    public boolean handleWaitCompanyPay() {

        String ids = getSelectedEstimateIds();
        if (!StringUtils2.isEmpty(ids) && !lastWaitEstimateIds.equals(ids)) {
            Activity currentActivity = ActivityTracker.getInstance().getCurrentActivity();
            if (currentActivity != null && !currentActivity.isFinishing()) {
                DialogHelper.showIconDialog(ActivityTracker.getInstance().getCurrentActivity(),
                        R.drawable.es_dialog_icon_car_time,
                        context.getResources().getString(R.string.ch_send_order_wait_company_pay),
                        null, ResourceUtil.getString(R.string.me_known), true,
                        null);
                lastWaitEstimateIds = ids;
                dialogShown = true;
            }
            return true;
        }
        return false;
    }

    /**
     * Concatenates, with no separator, the estimate ids of items that are selected, show a
     * remaining time and have a positive nearestRemainTime; the result is empty when none qualify
     * or the estimate data is missing.
     */
    public String getSelectedEstimateIds() {
        StringBuilder builder = new StringBuilder();
        EstimateData estimateData = EstimateStore.getInstance().estimateData;
        if (estimateData != null && estimateData.estimateList != null) {
            for (EstimateItemData item : estimateData.estimateList) {
                if (item.isSelected == 1 && item.isShowRemainTime == 1 && item.nearestRemainTime > 0) {
                    builder.append(item.estimateId);
                }
            }
        }
        return builder.toString();
    }

}
