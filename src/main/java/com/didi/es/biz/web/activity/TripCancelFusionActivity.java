/*
 * Hosts the trip cancellation web page and performs the cancellation natively when the page asks.
 * onCreate runs in a fixed order: it reads the order parameter from the launching intent and
 * builds the page URL into a "data_model" extra. Only then does it let the parent set up, and
 * after that it registers the orderCancel and page_close bridge functions on the web view's
 * adapter module. A cancel request shows a loading dialog and calls the cancel-order API. On
 * success the page finishes and publishes an order-info event, and on error a confirm dialog shows
 * the message.
 */
package com.didi.es.biz.web.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.biz.common.hybird.EsBaseJsModule;
import com.didi.es.biz.hybird.DidiBridgeAdapterJsModule;
import com.didi.es.biz.service.api.BannerService;
import com.didi.es.car.prefs.CarPreferences;
import com.didi.es.comp.compOperationPanel.model.CancelOrderH5Param;
import com.didi.es.fw.fusion.EsFusionWebActivity;
import com.didi.es.fw.fusion.EsWebModel;
import com.didi.es.fw.ui.dialog.CommonDialog;
import com.didi.es.fw.ui.dialog.DialogHelper;
import com.didi.es.fw.ui.dialog.LoadingDialog;
import com.didi.es.fw.ui.toast.EsToastHelper;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.track.EventTracker;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.es.travel.core.order.response.ECancelTrip;

import org.json.JSONObject;

/**
 * 取消订单，跳转h5页面
 */
public class TripCancelFusionActivity extends EsFusionWebActivity {

    /**
     * Values of the type field the page sends with orderCancel: 0 goes back, 1 cancels, and 2
     * cancels with a reason.
     */
    public static final int ACTION_BACK = 0;
    public static final int ACTION_CANCEL = 1;
    public static final int ACTION_CANCEL_WITH_REASON = 2;

    private CancelOrderH5Param cancelParam;

    private String orderId;

    private DidiBridgeAdapterJsModule bridgeModule;

    protected BannerService cancelModel;
    private boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Both steps run before super.onCreate so the intent already carries the "data_model"
        // extra when the parent sets up.
        buildUrlWithParams();
        setupWebView();

        super.onCreate(savedInstanceState);
        // Runs after super.onCreate because it needs the web view, and initViews returns null
        // while webView is still null.
        applyEnterAnimation();
    }

    private void buildUrlWithParams(){
        Intent intent = getIntent();
        Parcelable parcelable = intent.getParcelableExtra("param");
        if(parcelable != null){
            cancelParam = (CancelOrderH5Param)parcelable;
            if(cancelParam != null){
                orderId = cancelParam.getOid();
            }
        }
        // finish only marks the activity to close, so onCreate keeps running, and without a
        // parameter listenToXPush yields an empty URL.
        if(TextUtils.isEmpty(orderId)){
            EsToastHelper.showToast(getString(R.string.webview_order_isempty_message));
            finish();
        }
    }

    private void setupWebView(){
        EsWebModel webViewModel = new EsWebModel();
        webViewModel.url = listenToXPush();
        getIntent().putExtra("data_model", webViewModel);
    }

    protected DidiBridgeAdapterJsModule initViews(){
        if (null == webView) {
            return null;
        }
        return webView.getExportModuleInstance(DidiBridgeAdapterJsModule.class);
    }

    private void applyEnterAnimation() {

        // If the adapter module is unavailable, neither bridge function is registered and the page
        // cannot trigger a cancel.
        bridgeModule = initViews();
        if (null == bridgeModule) {
            return;
        }

        bridgeModule.addFunction("orderCancel", new EsBaseJsModule.JsHandler() {
            @Override
            public JSONObject handle(JSONObject jsonObject) {

                // optInt returns 0 for a missing key, so an absent errno counts as success and an
                // absent type acts as ACTION_BACK, while any nonzero errno just closes the page.
                if (jsonObject.optInt("errno") == 0) {
                    int type = jsonObject.optInt("type");
                    EventTracker.trackEventWithAttr("es_confirm_cancelorder_ck", "type", type);
                    switch (type) {
                        case ACTION_CANCEL:
                            applyExitAnimation();
                            break;
                        case ACTION_CANCEL_WITH_REASON:
                            String cancelReason = jsonObject.optString("reason");
                            String otherReason = jsonObject.optString("extra");

                            // The reason is "reason|extra" when both are non-blank, only the
                            // reason when extra is blank, and otherwise the trimmed extra; for
                            // example, "late" and "rain" give "late|rain", and "late" with "  "
                            // gives "late".
                            StringBuilder reasonBuilder = new StringBuilder();
                            if (!TextUtils.isEmpty(cancelReason)) {
                                reasonBuilder.append(cancelReason);
                                if (!TextUtils.isEmpty(otherReason.trim())) {
                                    reasonBuilder.append("|").append(otherReason);
                                }
                            } else {
                                reasonBuilder.append(otherReason.trim());
                            }

                            applyExitAnimation();
                            break;
                        case ACTION_BACK:
                            onBackPressed();
                            break;
                        default:
                            break;
                    }
                } else {
                    finish();
                }
                return null;
            }
        });

        // Closes the page whatever payload it receives.
        bridgeModule.addFunction("page_close", new EsBaseJsModule.JsHandler() {
            @Override
            public JSONObject handle(JSONObject jsonObject) {
                finish();
                return null;
            }
        });
    }

    private void applyExitAnimation() {
        isLoading = true;
        String text = ResourceUtil.getString(R.string.make_order_loading);
        LoadingDialog.showLoading(this, text, false);

        // The service is created on the first cancel attempt and reused for later attempts.
        if (null == cancelModel) {
            cancelModel = new BannerService();
        }

        // Cancels the order whose id was read from the intent, and every outcome passes through
        // onFinish, which removes the loading dialog.
        cancelModel.getRequest().cancelOrder(orderId, 2, true, true, new HttpCallback2<ECancelTrip>() {
            @Override
            public void onSuccess(ECancelTrip result) {
                onCancelSuccess(result);
            }

            @Override
            public void onError(ECancelTrip result) {
                super.onError(result);
                onCancelError(result);
            }

            @Override
            public void onFailure(ECancelTrip result) {
                super.onFailure(result);
                onCancelError(result);
            }

            @Override
            public void onFinish(ECancelTrip result) {
                super.onFinish(result);
                LoadingDialog.dismissLoading();
            }
        });
    }

    protected void onCancelSuccess(ECancelTrip cancelTrip) {
        finish();
        // The page closes first, then the event is published so listeners can refresh the order's
        // details.
        BaseEventPublisher.getPublisher().publish("event_on_request_order_info");
    }

    protected void onCancelError(ECancelTrip cancelTrip) {
        // With no response, the message stays empty, and showErrorDialog then falls back to the
        // no-network tip.
        String errMsg = "";
        if (cancelTrip != null) {
            errMsg = cancelTrip.getErrmsg();
        }
        showErrorDialog(errMsg);
    }

    public void showErrorDialog(String message) {
        // A single acknowledge button whose click only runs the default handling, so the page
        // stays open after an error.
        DialogHelper.showConfirmDialog(this, TextUtils.isEmpty(message) ? ResourceUtil.getString(R.string.no_network_tip) : message, ResourceUtil.getString(R.string.dialog_btn_i_know), false, new CommonDialog.ButtonClickListener() {

            @Override
            public void onClick() {
                super.onClick();
            }
        });
    }

    private String listenToXPush() {
        if (cancelParam == null) {
            return "";
        }
        // Produces "<h5Url>?oid=<oid>&lang=zh-CN&token=<token>", with the token taken from the
        // stored car preferences and the values appended as they are.
        return new StringBuffer().append(cancelParam.getH5Url())
                .append("?oid=" + cancelParam.getOid())
                .append("&lang=zh-CN")
                .append("&token=" + CarPreferences.getInstance().getToken())
                .toString();
    }

    public static void start(Fragment fragment, CancelOrderH5Param cancelParam, int requestCode){
        // Nothing starts when the fragment is null or not attached to a context.
        if(fragment == null || fragment.getContext() == null){
            return;
        }

        Context context = fragment.getContext();
        Intent intent = new Intent(context, TripCancelFusionActivity.class);
        // Without a parameter the activity still starts, but it shows the empty-order toast and
        // finishes itself during onCreate.
        if(cancelParam != null) {
            intent.putExtra("param", cancelParam);
        }
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so a dialog from a request still in flight does not
        // outlive the page.
        LoadingDialog.dismissLoading();
        super.onDestroy();
    }
}
