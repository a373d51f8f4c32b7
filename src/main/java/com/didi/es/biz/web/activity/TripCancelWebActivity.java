/*
 * Shows an order-cancel H5 page in a web view and sends the cancel request when the page asks for
 * it. start() puts a CancelOrderH5Param into the intent. onCreate reads the order id from it,
 * builds the page URL into a "data_model" extra and registers JavaScript handlers on the
 * WebBridge. An "orderCancel" message with type 1 sends "eCancelTrip", guarded by isCanceling.
 * Success closes the page and publishes "event_on_request_order_info", while failure or error
 * shows a dialog and allows another attempt. Any other "orderCancel" type, "orderRetry" and
 * "page_close" just finish the activity.
 */
package com.didi.es.biz.web.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.psngr.esbase.http.callback.HttpCallback;
import com.didi.es.base.http.model.RequestParams;
import com.didi.es.base.log.EsLogger;
import com.didi.es.base.ui.dialog.CommonDialog;
import com.didi.es.base.ui.dialog.DialogHelper2;
import com.didi.es.base.ui.dialog.LoadingDialog;
import com.didi.es.base.ui.widget.EsToastHelper;
import com.didi.es.base.util.ResUtils;
import com.didi.es.base.web.WebBridge;
import com.didi.biz.web.models.WebViewModel;
import com.didi.es.biz.config.ConfigManager;
import com.didi.es.biz.http.model.EOrderInfoModel;
import com.didi.es.biz.rpchttp.service.ApiServiceImpl;
import com.didi.es.comp.compOperationPanel.model.CancelOrderH5Param;
import com.didi.es.psngr.R;

import org.json.JSONObject;

public class TripCancelWebActivity extends WebActivity
{
    /**
     * Set when the cancel request starts and cleared when it fails or errors, so while a
     * request is pending every later "orderCancel" message is ignored.
     */
    private boolean isCanceling = false;

    /**
     * Comes from the param's getOid(), is checked for emptiness at startup and is sent as
     * "order_id" in the cancel request.
     */
    private String orderId;

    /**
     * Null when start() was called without a param, in which case buildH5Url returns an empty
     * string.
     */
    private CancelOrderH5Param cancelParam;

    /**
     * Assigned from getWebBridge() right after super.onCreate and first used by
     * registerJsHandlers, which runs after it.
     */
    private WebBridge webHelper;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        // Parsing comes first because prepareWebModel builds the URL from cancelParam. If no order
        // id is found, this calls finish(), but onCreate still runs to its end, since finish()
        // does not return from it.
        parseIntentParams();

        // The model goes into the intent before super.onCreate, so the extra is already present
        // when the base onCreate runs.
        prepareWebModel();

        super.onCreate(savedInstanceState);
        webHelper = getWebBridge();
        registerJsHandlers();
    }


    private void parseIntentParams()
    {
        // Trace: start(fragment, null, code) adds no "param" extra, so param is null and orderId
        // stays null. The empty check below then shows the toast and finishes.
        Parcelable param = getIntent().getParcelableExtra("param");
        if (null != param)
        {
            // Throws ClassCastException if the extra is a Parcelable of another type.
            cancelParam = (CancelOrderH5Param) param;
            if (null != cancelParam)
            {
                orderId = cancelParam.getOid();
            }
        }

        if (TextUtils.isEmpty(orderId))
        {
            EsToastHelper.showInfo(getString(R.string.webview_order_isempty_message));
            finish();
        }
    }


    private void prepareWebModel()
    {
        WebViewModel viewModel = new WebViewModel();
        viewModel.url = buildH5Url();
        viewModel.isSupportCache = false;

        // putExtra replaces any "data_model" extra already in the intent.
        getIntent().putExtra("data_model", viewModel);
    }


    private void registerJsHandlers()
    {
        webHelper.registerHandler("orderCancel", new WebBridge.WebBridgeCallback()
        {
            @Override
            public String handle(JSONObject json)
            {
                // Logs every message, including ones dropped while a cancel is pending.
                EsLogger.log("TripCancelWebActivity", "orderCancel", "json=" + json + ",isCanceling=" + isCanceling);

                if (isCanceling)
                {
                    return null;
                }
                // A missing "type" gives -1, which takes the finish branch. Only exactly 1 starts
                // a cancel.
                int type = json.optInt("type", -1);
                if (type==1)
                {
                    cancelTrip();
                }
                else
                {
                    finish();
                }
                return null;
            }
        });


        // Both messages share one handler that only logs and finishes.
        webHelper.registerHandler("orderRetry", pageCloseHandler);
        webHelper.registerHandler("page_close", pageCloseHandler);
    }

    private void cancelTrip()
    {
        // Set before anything is sent, so an "orderCancel" arriving while the request is pending
        // is dropped by the handler's check.
        isCanceling = true;

        LoadingDialog.show(ResUtils.getString(R.string.make_order_loading), false);

        // Created on the first cancel and reused on later attempts, such as a retry after a
        // failure.
        if (null == orderApi)
        {
            orderApi = new ApiServiceImpl();
        }
        RequestParams params = new RequestParams();
        params.setApiMethod("eCancelTrip");
        params.put("order_id", (Object) orderId);
        params.put("type", Integer.valueOf(2));

        orderApi.getOrderApi().send(params, new HttpCallback<EOrderInfoModel>()
        {
            @Override
            public void onSuccess(EOrderInfoModel response)
            {
                // isCanceling stays true on success, so no second cancel goes out while the
                // activity finishes.
                onCancelFinished(response);
            }

            @Override
            public void onFailure(EOrderInfoModel response)
            {
                super.onFailure(response);
                // Cleared so the page can send "orderCancel" again after the user dismisses the
                // dialog.
                isCanceling = false;
                showOrderError(response);
            }

            @Override
            public void onError(EOrderInfoModel response)
            {
                super.onError(response);
                isCanceling = false;
                showOrderError(response);
            }

            @Override
            public void onComplete(EOrderInfoModel model)
            {
                super.onComplete(model);
                LoadingDialog.dismiss();
            }
        }, false);
    }

    private WebBridge.WebBridgeCallback pageCloseHandler = new WebBridge.WebBridgeCallback()
    {
        @Override
        public String handle(JSONObject json)
        {
            EsLogger.log("TripCancelWebActivity", "orderRetry|page_close", "json=" + json);

            finish();
            return null;
        }
    };


    protected void onCancelFinished(EOrderInfoModel response)
    {
        // pageDestroyed comes from WebActivity. A response that arrives after teardown neither
        // finishes the activity again nor publishes the event.
        if (pageDestroyed)
        {
            return;
        }
        finish();
        // finish() only schedules closing, so the event is still published on this call.
        BaseEventPublisher.getPublisher().publish("event_on_request_order_info");
    }

    protected void showOrderError(EOrderInfoModel response)
    {
        // A null response becomes "", which showErrorDialog replaces with the no-network text.
        String errmsg = response != null ? response.getErrmsg() : "";
        showErrorDialog(errmsg);
    }

    public void showErrorDialog(String errmsg)
    {
        // Example: an errmsg of "" or null shows no_network_tip, while "Order already cancelled"
        // is shown as given, with a single dialog_btn_i_know button.
        DialogHelper2.showDialog((TextUtils.isEmpty(errmsg)) ? ResUtils.getString(R.string.no_network_tip)
                : errmsg, ResUtils.getString(R.string.dialog_btn_i_know), false, new CommonDialog.CommonDialogListener()
        {
            @Override
            public void onPositiveClick()
            {
                super.onPositiveClick();
            }
        });
    }


    private String buildH5Url()
    {
        if (null == cancelParam)
        {
            return "";
        }
        // For oid 123 and lang en this gives "<h5Url>?oid=123&lang=en&token=<token>". The parts
        // are appended as given.
        StringBuffer buffer = new StringBuffer().append(cancelParam.getH5Url()).append("?oid=" + cancelParam.getOid())
                .append("&lang=" + cancelParam.getLang())
                .append("&token=" + ConfigManager.getInstance().getToken());

        return buffer.toString();
    }


    public static void start(Fragment fragment, CancelOrderH5Param param, int requestCode)
    {
        // A null fragment starts nothing.
        if (null == fragment)
        {
            return;
        }

        Intent intent = new Intent(fragment.getActivity(), TripCancelWebActivity.class);
        if (null != param)
        {
            intent.putExtra("param", param);
        }
        // Started for a result, so the outcome returns to this fragment's onActivityResult with
        // requestCode.
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onDestroy()
    {
        // Closes a loading dialog left by cancelTrip if the activity goes away while the request
        // is pending.
        LoadingDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Left null until cancelTrip needs it. It is protected, so a subclass can assign it
     * beforehand.
     */
    protected ApiServiceImpl orderApi;
}
