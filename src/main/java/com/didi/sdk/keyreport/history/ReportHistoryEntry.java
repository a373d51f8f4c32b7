/*
 * Validates a ReportHistoryParameter, then either asks the server how many history items an order
 * has or opens the reported list screen. Both public methods first run
 * checkReportHistoryParameter, so a null parameter or null context throws before any network or UI
 * work. getSimpleOrderInfo is asynchronous and answers only through the caller's callback.
 * showReportedList starts ReportedListActivity with the parameter parcelled into the intent under
 * HISTORY_PARAMETER.
 */
package com.didi.sdk.keyreport.history;

import android.content.Intent;

import com.didi.sdk.keyreport.Constant;
import com.didi.sdk.keyreport.NetworkParameter;
import com.didi.sdk.keyreport.ReportException;
import com.didi.sdk.keyreport.tools.ApolloUtil;
import com.didi.sdk.keyreport.tools.CommonUtil;
import com.didi.sdk.keyreport.tools.HttpOmega;
import com.didi.sdk.keyreport.tools.LogUtils;
import com.didi.sdk.keyreport.tools.RpcServiceReport;
import com.didi.sdk.keyreport.ui.historylist.ReportedListActivity;
import com.didi.sdk.keyreport.unity.fromserver.HistoryCountResult;
import com.didichuxing.foundation.rpc.RpcService;
import com.sdk.poibase.AddressLog;

import java.io.IOException;

/**
 * 投诉历史入口
 *
 */
public class ReportHistoryEntry {

    public static final String HISTORY_PARAMETER = "historyParameter";
    /**
     * 检测功能参数
     *
     * @param parameter 检测历史上报功能所需参数
     */
    private static void checkReportHistoryParameter(final ReportHistoryParameter parameter) {
        if (parameter == null || parameter.context == null) {
            throw new ReportException("ReportHistoryParameter empty.");
        }
        LogUtils.d("ReportTag", "checkReportHistoryParameter parameter:%s", parameter);
    }

    /**
     * 检测是否有历史订单和是否展示入口
     *
     * @param parameter                入口所需订单参数
     * @param simpleOrderMessageCallBack 获取历史订单回调
     */
    public static void getSimpleOrderInfo(final ReportHistoryParameter parameter, final SimpleOrderInfoCallBack simpleOrderMessageCallBack) {
        checkReportHistoryParameter(parameter);
        // A missing callback is only logged, and no request is sent, because nothing could receive
        // the result.
        if (simpleOrderMessageCallBack == null) {
            LogUtils.e("ReportTag", "Callback empty.");
            return;
        }
        RpcServiceReport rpcService = NetworkParameter.getRpcService(parameter.context, "https://poi.map.example/reporthistory");
        RpcService.Callback<HistoryCountResult> callback = new RpcService.Callback<HistoryCountResult>() {
            @Override
            public void onSuccess(HistoryCountResult historyCountResult) {
                LogUtils.d("ReportTag", "getSimpleOrderInfo result:%s", historyCountResult);
                // Emptiness is tested before errno, so a null result, a count of 0 or less, or the
                // no-items code all end here; e.g. count 0 with errno 0 reports "Server return
                // empty.", not a server error.
                if (historyCountResult == null || historyCountResult.count <= 0 || historyCountResult.errno == Constant.REPORT_HISTORY_RESPONSE_CODE_NO_ITEMS) {
                    simpleOrderMessageCallBack.onFailure(new ReportException("Server return empty."));
                    HttpOmega.trackMapHttpResRetFail("/reporthistory");
                    return;
                }
                // Reached only with a positive count; any other nonzero errno is reported with
                // that code.
                if (historyCountResult.errno != 0) {
                    simpleOrderMessageCallBack.onFailure(new ReportException("Server error with:" + historyCountResult.errno));
                    HttpOmega.trackMapHttpResRetFail("/reporthistory");
                    return;
                }
                // The scheme path is the JSON built by the Builder constructor and is null for
                // parameters made any other way.
                simpleOrderMessageCallBack.onSuccess(new SimpleOrderInfo(parameter.orderAddressStart, parameter.orderAddressEnd, historyCountResult.count, parameter.getSchemePath()));
            }

            @Override
            public void onFailure(IOException e) {
                LogUtils.e("ReportTag", e, "Response failure.");
                // Transport failures hand the IOException to the caller unchanged and are tracked
                // apart from the result failures above.
                simpleOrderMessageCallBack.onFailure(e);
                HttpOmega.trackMapHttpResException("/reporthistory", e);
            }
        };
        rpcService.getReportHistoryCountByOrder(NetworkParameter.getReportHistoryCountParameter(parameter), "", callback);
    }

    /**
     * 展示历史订单列表
     *
     * @param parameter 检测历史上报功能所需参数
     */
    public static void showReportedList(final ReportHistoryParameter parameter) {
        checkReportHistoryParameter(parameter);
        AddressLog.log("ONE_KEY_REPORT_BAMAI", "isNewAPiVersion(parameter), isNewAPiVersion %s,Dispatchtype: %s", CommonUtil.isNewAPiVersion(parameter), CommonUtil.getDispatchtype(parameter.extendValue) );
        // With a new API version the list opens only for dispatch type 1; otherwise the call
        // returns silently.
        if (CommonUtil.isNewAPiVersion(parameter) && CommonUtil.getDispatchtype(parameter.extendValue) != 1){
            return;
        }
        final Intent intent = new Intent(parameter.context, ReportedListActivity.class);
        intent.putExtra(HISTORY_PARAMETER, parameter);
        // NEW_TASK lets startActivity work when context is not an Activity, such as an application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        final String apolloKey = parameter.apolloKey;
        AddressLog.log("ONE_KEY_REPORT_BAMAI","isApolloReady %s,isMyDemoPackage %s",CommonUtil.isApolloReady(apolloKey, parameter.isDriverClient),CommonUtil.isMyDemoPackage(parameter.context));
        // The dialog info extra is attached only in the demo package or when the apolloKey is
        // ready; otherwise it is absent.
        if (CommonUtil.isMyDemoPackage(parameter.context) || CommonUtil.isApolloReady(apolloKey, parameter.isDriverClient)) {
            intent.putExtra("pass_to_report_list_dialog_info_key", ApolloUtil.getDialogInfo(parameter.context, apolloKey, parameter.isDriverClient, false, false));
        }
        parameter.context.startActivity(intent);
    }

}
