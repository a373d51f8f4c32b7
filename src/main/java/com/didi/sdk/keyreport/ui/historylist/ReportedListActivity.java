/*
 * Shows the road reports tied to an order and lets the user open one to add more information.
 * onCreate reads a ReportHistoryParameter from the intent, and loadData starts a LoadDataTask. The
 * task's RPC callback turns the HistoryOrderResult into list rows, an order header followed by one
 * row per report, or switches the screen to a finished or error state. Tapping a report row
 * fetches its detail through a proxied RPC service and launches DriverMoreInfoActivity for a
 * result. onActivityResult then either reloads the whole list or drops the edited row locally. The
 * cached rows, the last result and the loading dialog are shared fields, and MHandler carries the
 * detail request's outcome onto the main looper.
 */
package com.didi.sdk.keyreport.ui.historylist;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.didi.sdk.immersive.TransparentStatusBarManager;
import com.didi.sdk.keyreport.Constant;
import com.didi.sdk.keyreport.NetworkParameter;
import com.didi.sdk.keyreport.R;
import com.didi.sdk.keyreport.apolloparameter.ItemShowInfo;
import com.didi.sdk.keyreport.apolloparameter.MoreInfo;
import com.didi.sdk.keyreport.history.ReportHistoryParameter;
import com.didi.sdk.keyreport.tools.ApolloUtil;
import com.didi.sdk.keyreport.tools.CommonUtil;
import com.didi.sdk.keyreport.tools.HttpOmega;
import com.didi.sdk.keyreport.tools.LogUtils;
import com.didi.sdk.keyreport.tools.RpcServiceHistoryItem;
import com.didi.sdk.keyreport.ui.DriverMoreInfoActivity;
import com.didi.sdk.keyreport.ui.MapParameter;
import com.didi.sdk.keyreport.ui.widge.KeyReportLoadingDialog;
import com.didi.sdk.keyreport.ui.widge.UglyToast;
import com.didi.sdk.keyreport.unity.ReportItem;
import com.didi.sdk.keyreport.unity.fromserver.HistoryOrderResult;
import com.didi.sdk.keyreport.unity.fromserver.ReportedItem;
import com.didi.sdk.keyreport.unity.fromserver.ReportedItemDetail;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.sdk.poibase.AddressLog;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportedListActivity extends Activity implements View.OnClickListener {
    /**
     * Rows currently shown in the list. ordinaryRemoveItemLogic edits this same list in place and
     * redraws it, and both empty-state methods clear it.
     */
    private List<ReportedItemUnities.ListItem> mServerReportedList;
    public static final int MORE_INFO_REQUEST_CODE = 10000;
    private ReportHistoryParameter mReportHistoryParameter;
    private LoadDataTask mLoadDataTask;
    /**
     * Last successful history result. Row clicks read product_name from it, so rows stay inert
     * until a load has succeeded.
     */
    private HistoryOrderResult currentResult;
    private Intent mIntent;
    private KeyReportLoadingDialog loadingDialog;
    /**
     * Bound to the main looper, so the detail request's callbacks can close the loading dialog and
     * show toasts on the UI thread.
     */
    private MHandler mHandler = new MHandler(Looper.getMainLooper());
    /**
     * Built lazily on the first row click; service is the logging proxy over it, and both are
     * reused on later clicks.
     */
    private RpcService mRpcServiceHistoryItem;
    private RpcServiceHistoryItem service;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TransparentStatusBarManager.OnStatusBarTransparentListener onStatusBarTransparentListener = TransparentStatusBarManager.getInstance().getOnStatusBarTransparentListener();
        if (onStatusBarTransparentListener != null) {
            onStatusBarTransparentListener.OnStartusBarTransparent(this);
        }
        setContentView(R.layout.report_activity_report_list);
        findViewById(R.id.reload_button).setOnClickListener(this);
        findViewById(R.id.action_bar_back).setOnClickListener(this);
        mIntent = getIntent();
        if (mIntent == null) {
            LogUtils.e("ReportSam", "load data with empty intent.");
        }
        // A null extra is handled in loadData, which logs it and loads nothing.
        mReportHistoryParameter = mIntent.getParcelableExtra("historyParameter");
        loadData(mReportHistoryParameter);
        // getUserType always returns "1", so every tracked event carries that user type.
        CommonUtil.trackEvent("map_report_list_sw",getUserType());
    }

    /**
     * Returns false when nothing was started: a null parameter, or an older API version with an
     * empty orderId. Otherwise it hands off to getOrderInfo and returns true.
     */
    private boolean loadData(ReportHistoryParameter historyParameter) {
        if (historyParameter == null) {
            LogUtils.e("ReportSam", "mReportHistoryParameter is null.");
            return false;
        }
        String orderId = historyParameter.orderId;
        AddressLog.log("ONE_KEY_REPORT_BAMAI", "params of loadData %s ",historyParameter == null?"null":historyParameter);
        // The orderId check applies only when CommonUtil.isNewAPiVersion is false.
        if (!CommonUtil.isNewAPiVersion(historyParameter) && TextUtils.isEmpty(orderId)) {
            LogUtils.e("ReportSam", "load data with empty orderId, intent:%s", getIntent());
            if (CommonUtil.isMyDemoPackage(this)) {
                Toast.makeText(this, "请先获取数据才进入列表", Toast.LENGTH_SHORT).show();
            }
            return false;
        }
        getOrderInfo(this, historyParameter);
        return true;
    }

    /**
     * Removes the first ItemContent whose report_id matches and reports whether one was found.
     * Order header rows are skipped. reportId must be non-null because equals is called on it.
     */
    private boolean removeItem(String reportId, List<ReportedItemUnities.ListItem> items) {
        if (items != null && !items.isEmpty()) {
            for (ReportedItemUnities.ListItem item : items) {
                if (item instanceof ReportedItemUnities.ItemContent) {
                    String currentReportId = ((ReportedItemUnities.ItemContent) item).report_id;
                    if (reportId.equals(currentReportId)) {
                        // Returning straight after the removal means the for-each iterator is
                        // never advanced past the structural change.
                        items.remove(item);
                        return true;
                    }
                }
            }
        }
        return false;

    }


    /**
     * Chooses the finished state when no report rows remain, otherwise the list. Either way it
     * installs a fresh adapter over data, and the click handler reads from that same list.
     * activity and imei are not used here.
     */
    private void refreshViewIgnoreNetworkError(final Activity activity, final List<ReportedItemUnities.ListItem> data, final String imei) {
        boolean itemsAreUseless = noReportItems(data);
        if (itemsAreUseless) {//only orderContent
            setEmptyAsFinish();
        } else {
            setListShow();
        }

        ListView listView = (ListView) findViewById(R.id.list_view);
        listView.setAdapter(new ReportHistoryListAdapter(this, data));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Order header rows and null entries are ignored; only ItemContent rows can be
                // opened.
                if (null == data || null == data.get(position) || !(data.get(position) instanceof ReportedItemUnities.ItemContent))
                    return;
                ReportedItemUnities.ItemContent item = (ReportedItemUnities.ItemContent)data.get(position);
                String event_id = item.event_id;
                if (TextUtils.isEmpty(event_id) || getIntent() == null) return;
                if (currentResult==null) return;
                String productId = currentResult.product_name;
                if (TextUtils.isEmpty(productId)) return;
                // The dialog goes into a shared field so MHandler.hideLoadingView can close it
                // when the detail request ends.
                loadingDialog = new KeyReportLoadingDialog(getApplicationContext());
                loadingDialog.showLoadingDialog(false,"加载中...");
                // The row's event_id is passed as the report type of the detail request.
                fetchHistoryItem(productId,event_id,item);

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only a RESULT_OK return from the more-info screen started with
        // MORE_INFO_REQUEST_CODE.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case MORE_INFO_REQUEST_CODE:
                    // When this flag is set, the whole list is fetched again; otherwise the edited
                    // row is removed from the cached list without a network call.
                    if(Constant.is_a_stupid_pm){
                        loadData(mReportHistoryParameter);
                    }else {
                        ordinaryRemoveItemLogic(data);
                    }
                break;
            }
        }
    }

    /**
     * Reads the edited report's id from the result intent. It redraws only if removeItem found
     * that row, and returns whether it did. If the last report row goes,
     * refreshViewIgnoreNetworkError switches to the finished state.
     */
    private boolean ordinaryRemoveItemLogic(Intent data) {
        String reportIdItem = data.getStringExtra("report_more_message_reported_id_key");
        if (!TextUtils.isEmpty(reportIdItem)) {
            boolean success = removeItem(reportIdItem, mServerReportedList);
            if (!success) {
                return false;
            } else {
                String imei = getIntent().getStringExtra(Constant.ORDER_IMEI_KEY);
                refreshViewIgnoreNetworkError(this, mServerReportedList, imei);
                return true;
            }
        }
        return false;
    }

    /**
     * True for null, an empty list, or a list holding only the order header. For example,
     * [OrderContent] gives true, and [OrderContent, ItemContent] gives false.
     */
    private boolean noReportItems(List<ReportedItemUnities.ListItem> data) {
        boolean itemsAreUseless = true;
        if (data == null) return true;
        for (ReportedItemUnities.ListItem i : data) {
            if (i instanceof ReportedItemUnities.ItemContent) {
                itemsAreUseless = false;
                break;
            }
        }
        return itemsAreUseless;
    }

    /**
     * Every failure code ends in the same error screen with a reload button; the code is only
     * logged.
     */
    private void responseFail(int code) {
        LogUtils.e("ReportSam", "Response failure in order errorCode:" + code);
        setEmptyAsError();
    }

    /**
     * Cancels any task still running before starting a new one. The old task's callback sees
     * isCancelled and takes the cancelled branch. The list view is made visible and the loading
     * view shown before the request starts.
     */
    public void getOrderInfo(Activity activity, ReportHistoryParameter reportParameter) {
        setListShow();
        findViewById(R.id.loading_view).setVisibility(View.VISIBLE);
        if (mLoadDataTask != null) {
            mLoadDataTask.cancel(true);
        }
        mLoadDataTask = new LoadDataTask(activity, reportParameter);
        AddressLog.log("ONE_KEY_REPORT_BAMAI", "ReportedListActiivty getOrderInfo %s:", reportParameter == null ? "null" : reportParameter);
        // Runs on the shared thread pool rather than AsyncTask's default serial executor.
        mLoadDataTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    private boolean setListShow() {
        findViewById(R.id.list_view).setVisibility(View.VISIBLE);
        findViewById(R.id.layout_error).setVisibility(View.GONE);
        return true;
    }

    /**
     * Shown when the order has no reports left. The reload button is hidden because there is
     * nothing to retry.
     */
    private boolean setEmptyAsFinish() {
        if (mServerReportedList != null)
            mServerReportedList.clear();
        findViewById(R.id.list_view).setVisibility(View.GONE);
        findViewById(R.id.layout_error).setVisibility(View.VISIBLE);
        findViewById(R.id.reload_button).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.text_error_hint)).setText(R.string.report_more_address_complete_success_toast);
        findViewById(R.id.image_error).setBackgroundResource(R.drawable.report_list_empty_ok);
        return true;
    }

    /**
     * Shown on any load failure, with the reload button visible so onClick can retry using the
     * stored parameter.
     */
    private boolean setEmptyAsError() {
        if (mServerReportedList != null)
            mServerReportedList.clear();
        findViewById(R.id.list_view).setVisibility(View.GONE);
        findViewById(R.id.layout_error).setVisibility(View.VISIBLE);
        findViewById(R.id.reload_button).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.text_error_hint)).setText(R.string.report_more_address_data_empty);
        findViewById(R.id.image_error).setBackgroundResource(R.drawable.report_list_empty_warning);
        return true;
    }

    /**
     * Builds one ItemContent per reported item, in server order, then puts the OrderContent header
     * first. For example, two reported items give [OrderContent, item0, item1], three rows. With
     * no items the list stays empty and no header is added.
     */
    private List<ReportedItemUnities.ListItem> getDataFromServer(HistoryOrderResult result, String productId) {
        List<ReportedItemUnities.ListItem> items = new ArrayList<>();
        // The boolean passed to dataFormatConvert differs for the order date (true) and the event
        // times (false).
        String time = CommonUtil.dataFormatConvert(result.order_date, true);
        ReportedItemUnities.OrderContent orderContent = new ReportedItemUnities.OrderContent(result.order_start_address, result.order_end_address, time, productId);
        for (int i = 0; i < result.reportedItems.size(); i++) {
            ReportedItem item = result.reportedItems.get(i);
            String date = CommonUtil.dataFormatConvert(item.event_time, false);
            items.add(new ReportedItemUnities.ItemContent("", item.event_id, item.reportTitle, item.reportListIcon, date, item.report_address, item.reportId,item.longitude,item.latitude));
        }
        // Adding the header only when there are items keeps noReportItems true for an empty
        // result.
        if (items.size() > 0) items.add(0, orderContent);
        return items;
    }

    @Override
    public void onClick(View v) {
        // Reload retries with the same parameter that onCreate read from the intent.
        if (v.getId() == R.id.layout_error || v.getId() == R.id.reload_button) {
            loadData(mReportHistoryParameter);
        } else if(v.getId() == R.id.action_bar_back){
            onBack();
        }
    }

    /**
     * A back press while loading only cancels the load and hides the spinner, keeping the screen.
     * The next back press tracks the quit event and finishes. It always returns true so the key
     * event is consumed.
     */
    private boolean onBack() {
        if (findViewById(R.id.loading_view).getVisibility() == View.VISIBLE) {
            findViewById(R.id.loading_view).setVisibility(View.GONE);
            if (mLoadDataTask != null) {
                mLoadDataTask.cancel(true);
            }
            return true;
        }
        CommonUtil.trackEvent("map_report_listquit_ck",getUserType());
        finish();
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a held back key is handled, so auto-repeat cannot both cancel
        // the load and close the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return onBack();
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Asks the server for one report type's form definition. On success it opens
     * DriverMoreInfoActivity with that form and the clicked row's location. Both outcomes go
     * through mHandler to close the loading dialog.
     */
    private void fetchHistoryItem(String productId, String reporttype, ReportedItemUnities.ItemContent itemContent) {
        final ReportedItemUnities.ItemContent i = itemContent;
        if (mRpcServiceHistoryItem == null || service == null) {
            RpcServiceFactory factory = new RpcServiceFactory(getApplicationContext());
            mRpcServiceHistoryItem = factory.newRpcService(RpcServiceHistoryItem.class, "https://erc.example");
            // wrap the rpc service in a logging proxy
            NetworkParameter.ProxyLogService proxyLogService = new NetworkParameter.ProxyLogService(mRpcServiceHistoryItem);
            Class clazz = mRpcServiceHistoryItem.getClass();
            ClassLoader classLoader = clazz.getClassLoader();
            Class<?>[] interfaces = clazz.getInterfaces();
            // The dynamic proxy implements the generated service's interfaces and routes every
            // call through ProxyLogService. service is the object actually called below.
            service = (RpcServiceHistoryItem) Proxy.newProxyInstance(classLoader, interfaces, proxyLogService);
        }
        RpcService.Callback<ReportedItemDetail> callback = new RpcService.Callback<ReportedItemDetail>() {
            @Override
            public void onSuccess(ReportedItemDetail historyItemResult) {
                AddressLog.log("ONE_KEY_REPORT_BAMAI", "fetchHistoryItem  success,result is %s", historyItemResult == null ? "result is null" : historyItemResult);
                // A null result, a nonzero errno or empty data all count as failure: the dialog
                // closes and an error toast is shown.
                if (historyItemResult == null || historyItemResult.errno != 0 || TextUtils.isEmpty(historyItemResult.data)) {
                    HttpOmega.trackMapHttpResRetFail("/event/report/filling");
                    if (mHandler != null) {
                        mHandler.sendFailMsg();
                    }
                    return;
                }
                try {
                    // The success message is posted before parsing, so the dialog closes even if
                    // the JSON below fails to parse.
                    if (mHandler != null)mHandler.sendSuccessMsg();
                    JSONObject data = new JSONObject(historyItemResult.data);
                    ItemShowInfo item = new ItemShowInfo();
                    item.mDefaultIconResId = R.drawable.report_item_default_icon_driver;
                    item.report_icon = ApolloUtil.getStringFromJSONObject(data, "report_icon");
                    item.report_list_icon = ApolloUtil.getStringFromJSONObject(data, "report_list_icon");
                    item.screen_shot_type = ApolloUtil.getStringFromJSONObject(data, "screen_shot_type");
                    item.update_type = ApolloUtil.getStringFromJSONObject(data, "update_type");
                    item.need_description = ApolloUtil.getStringFromJSONObject(data, "need_description");
                    item.report_type = ApolloUtil.getStringFromJSONObject(data, "report_type");
                    item.report_title = ApolloUtil.getStringFromJSONObject(data, "report_title");
                    item.hint_text = ApolloUtil.getStringFromJSONObject(data, "hint_text");
                    try {
                        // A missing or malformed parallel_list is only logged and leaves the field
                        // unset; the rest of the form is still used.
                        item.parallel_list = ApolloUtil.parserParallelList(data.getJSONArray("parallel_list"));
                    } catch (JSONException e) {
                        LogUtils.w("ReportSam", e.toString());
                    }
                    String bussinessId = getIntent().getStringExtra(Constant.ORDER_BUSSINESS_ID_KEY);
                    // The location comes from the clicked row, and the business id from the
                    // launching intent.
                    MapParameter parameter = new MapParameter(i.longitude, i.latitude, i.location, bussinessId,getUserType());
                    ReportItem reportItem = new ReportItem(item, parameter);
                    MoreInfo moreInfo = new MoreInfo();
                    // The form's titles and button texts are fixed strings here, not taken from
                    // the server response.
                    MoreInfo.Detail detail = moreInfo.new Detail();
                    detail.button_desc = "上报";
                    detail.description = "详情描述";
                    detail.tips = "描述您遇到的问题";
                    detail.title = "完善信息";
                    moreInfo.detail = detail;
                    // The request code brings the result back to onActivityResult, which removes
                    // or reloads this report_id.
                    DriverMoreInfoActivity.jumpToThisForResult(ReportedListActivity.this, reportItem, moreInfo,getUserType(), i.report_id, getIntent().getStringExtra(Constant.ORDER_IMEI_KEY), MORE_INFO_REQUEST_CODE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(IOException e) {
                AddressLog.log("ONE_KEY_REPORT_BAMAI", "response failure in fetchHistoryItem  %s", e == null ? "exception is empty" : e.getMessage());
                HttpOmega.trackMapHttpResException("/event/report/filling", e);

                if (mHandler != null) {
                    mHandler.sendFailMsg();
                }
            }
        };
        HashMap<String, Object> param = new HashMap<>();
        param.put("product_id", productId);
        param.put("reporttype", reporttype);
        // productId must parse as an integer for the acckey lookup.
        param.put("acckey",CommonUtil.bizIdToAcckey(Integer.valueOf(productId)));
        AddressLog.log("ONE_KEY_REPORT_BAMAI", "fetchHistoryItem: %s", CommonUtil.getCurrentParam(param));
        service.fetchHistoryItem(param,callback);
    }

    private String getUserType() {
        return "1";
    }

    /**
     * Cancellation is checked twice: before the request is issued, and again inside the success
     * callback. A cancel that lands after the request has gone out therefore still shows the
     * cancelled error state instead of the result.
     */
    private class LoadDataTask extends AsyncTask<Object, Void, Void> {
        final Activity activity;
        public ReportHistoryParameter mReportParameter;

        public LoadDataTask(Activity activity, ReportHistoryParameter reportParameter) {
            this.activity = activity;
            mReportParameter = reportParameter;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected Void doInBackground(Object... params) {
            if (isCancelled()) {
                return null;
            }
            try {
                Thread.sleep(0);
            } catch (InterruptedException e) {

            }
            RpcService.Callback<HistoryOrderResult> callback = new RpcService.Callback<HistoryOrderResult>() {

                @Override
                public void onSuccess(final HistoryOrderResult result) {
                    // This log call supplies an argument but its format has no placeholder for it.
                    AddressLog.log("ONE_KEY_REPORT_BAMAI", "LoadDataTask success,this is result", result == null ? "result is null" : result);
                    findViewById(R.id.loading_view).setVisibility(View.GONE);
                    if (isCancelled()) {
                        responseFail(Constant.REPORT_HISTORY_RESPONSE_CODE_CANCELL_BY_USER);
                        return;
                    }
                    if (result == null) {
                        responseFail(Constant.REPORT_HISTORY_RESPONSE_CODE_NO_RESPONSE);
                        HttpOmega.trackMapHttpResRetFail("/reporthistory");
                        return;
                    }
                    // No-items errno, a null list or an empty list all lead here. responseFail
                    // first shows the error state, then setEmptyAsFinish replaces it with the
                    // finished state, so the user sees "done" rather than a reload prompt.
                    if (result.errno == Constant.REPORT_HISTORY_RESPONSE_CODE_NO_ITEMS || result.reportedItems == null || result.reportedItems.isEmpty()) {
                        responseFail(result.errno);
                        HttpOmega.trackMapHttpResRetFail("/reporthistory");
                        setEmptyAsFinish();
                        return;
                    }
                    if (result.errno != Constant.REPORT_HISTORY_RESPONSE_CODE_SUCCESS) {
                        responseFail(result.errno);
                        HttpOmega.trackMapHttpResRetFail("/reporthistory");
                        return;
                    }
                    // Stored before building the rows so that row clicks can read product_name.
                    currentResult = result;
                    List<ReportedItemUnities.ListItem> listItems = getDataFromServer(result, mReportParameter.productName);
                    refreshViewIgnoreNetworkError(activity, listItems, mReportParameter.imei);
                    // Assigned after the adapter is built from the same list object, so later
                    // in-place removals act on what the adapter shows.
                    mServerReportedList = listItems;
                }

                @Override
                public void onFailure(IOException e) {
                    AddressLog.log("ONE_KEY_REPORT_BAMAI", "Response failure in LoadDataTask,:%s", e == null ? "exception is empty" : e.getMessage());
                    findViewById(R.id.loading_view).setVisibility(View.GONE);
                    responseFail(Constant.REPORT_HISTORY_RESPONSE_CODE_IO_EXCEPTION);
                    HttpOmega.trackMapHttpResException("https://poi.example/reporthistory", e);
                }
            };
            // The request is asynchronous; doInBackground returns at once and all UI work happens
            // in the callback.
            NetworkParameter.getRpcService(activity, "https://poi.example/reporthistory")
                    .getReportHistoryByOrder(NetworkParameter.getReportHistoryParameter(mReportParameter), "", callback);
            return null;
        }

    }


    /**
     * Turns the detail request's outcome into messages handled on the main looper. Both messages
     * close the loading dialog, and only the failure message adds an error toast.
     */
    private class MHandler extends Handler {
        static final int MSG_CODE_LOAD_SUCCESS = 101;
        static final int MSG_CODE_LOAD_FAIL = 102;
        MHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CODE_LOAD_SUCCESS:
                    hideLoadingView();
                    break;
                case MSG_CODE_LOAD_FAIL:
                    hideLoadingView();
                    UglyToast.showLongError(getApplicationContext(),"请求失败，请稍后重试",true);
                    break;
            }
        }

        /**
         * Clears the field after removing the dialog, so a later message finds nothing to close
         * and does nothing.
         */
        private void hideLoadingView() {
            if (loadingDialog != null && loadingDialog.isLoading()){
                loadingDialog.removeLoadingDialog();
                loadingDialog = null;
            }
        }

        void sendSuccessMsg() {
            Message message = Message.obtain();
            message.what = MSG_CODE_LOAD_SUCCESS;
            sendMessage(message);
        }
        void sendFailMsg() {
            Message message = Message.obtain();
            message.what = MSG_CODE_LOAD_FAIL;
            sendMessage(message);
        }
    }
}
