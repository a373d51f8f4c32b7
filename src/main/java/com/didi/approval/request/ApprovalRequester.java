/*
 * Sends the approval requests through the shared HttpClient, each one naming its server method on
 * the given RequestParams and parsing the reply into the model class it passes. Every public
 * method funnels into send, which either hands the caller's listener to HttpClient directly or,
 * when showLoading is set, shows the loading dialog first and wraps the listener so the dialog is
 * dismissed on completion. requestMessages builds fresh params, and it and reportMsgRead never
 * show the dialog.
 */
package com.didi.approval.request;

import com.didi.approval.model.ApprovalPowerList;
import com.didi.approval.model.ApprovalProposeinfoModel;
import com.didi.biz.net.model.RequestParams;
import com.didi.biz.order.creator.bean.ERuleListModel;
import com.didi.es.comm.dialog.DialogHelper;
import com.didi.es.model.ApprovalV1MessageModel;
import com.didi.es.model.BaseResult;
import com.didi.es.model.EScheduleDataModel;
import com.didi.es.net.listener.ResponseListener;
import com.didi.es.service.HttpClient;

/**
 * The approval requests: the rules an order may use ("eGetRuleList"), a trip schedule
 * ("eGetSchedule"), cancelling a trip ("eCancelTravel"), the approval messages
 * ("eApprovalMessages") and marking them read ("eReadApprovalMessage"), the approvals to apply
 * with ("eGetPowerList") and one of them again ("eGetProposeInfo"). With showLoading the
 * loading dialog shows until the reply.
 */
public class ApprovalRequester {

    /**
     * Sets the method on params before sending, so the params object passed in is changed by this
     * call.
     */
    private <T extends BaseResult> void send(RequestParams params, String method, Class<T> type,
                                            final ResponseListener<T> listener, boolean showLoading) {
        params.setMethod(method);
        // Without a loading dialog the caller's listener goes to HttpClient as is, with no null
        // check here.
        if (!showLoading) {
            HttpClient.getInstance().send(params, type, listener);
            return;
        }
        // The dialog is shown before sending and only onComplete dismisses it, so hiding it
        // depends on HttpClient calling onComplete after success, error or failure alike.
        DialogHelper.show("", true);
        HttpClient.getInstance().send(params, type, new ResponseListener<T>() {
            @Override
            public void onSuccess(T response) {
                if (listener != null) {
                    listener.onSuccess(response);
                }
            }

            @Override
            public void onError(T response) {
                if (listener != null) {
                    listener.onError(response);
                }
            }

            @Override
            public void onFailure(T response) {
                if (listener != null) {
                    listener.onFailure(response);
                }
            }

            @Override
            public void onComplete(T response) {
                // Dismisses before forwarding, so the dialog is gone even when the listener is
                // null.
                DialogHelper.dismissLoading();
                if (listener != null) {
                    listener.onComplete(response);
                }
            }
        });
    }

    public void requestRuleList(RequestParams params, ResponseListener<ERuleListModel> listener, boolean showLoading) {
        send(params, "eGetRuleList", ERuleListModel.class, listener, showLoading);
    }

    /**
     * Another name for requestRuleList, taking the same arguments and sending "eGetRuleList".
     */
    public void request(RequestParams params, ResponseListener<ERuleListModel> listener, boolean showLoading) {
        requestRuleList(params, listener, showLoading);
    }

    public void getSchedule(RequestParams params, ResponseListener<EScheduleDataModel> listener, boolean showLoading) {
        send(params, "eGetSchedule", EScheduleDataModel.class, listener, showLoading);
    }

    public void cancelTravel(RequestParams params, ResponseListener<BaseResult> listener, boolean showLoading) {
        send(params, "eCancelTravel", BaseResult.class, listener, showLoading);
    }

    /** A page of the user's business-trip approvals. */
    public void getTravelList(RequestParams params, ResponseListener<ApprovalPowerList> listener) {
        // Always sent without the loading dialog, whatever the caller's page shows.
        send(params, "eGetTravelList", ApprovalPowerList.class, listener, false);
    }

    /** A page of the approvals the user may apply with ("eGetPowerList"). */
    public void fetchPowerList(RequestParams params, ResponseListener<ApprovalPowerList> listener, boolean showLoading) {
        send(params, "eGetPowerList", ApprovalPowerList.class, listener, showLoading);
    }

    /** One approval, by requisition_id, fetched again after it changed ("eGetProposeInfo"). */
    public void fetchProposeInfo(RequestParams params, ResponseListener<ApprovalProposeinfoModel> listener, boolean showLoading) {
        send(params, "eGetProposeInfo", ApprovalProposeinfoModel.class, listener, showLoading);
    }

    public void requestMessages(ResponseListener<ApprovalV1MessageModel> listener) {
        send(new RequestParams(), "eApprovalMessages", ApprovalV1MessageModel.class, listener, false);
    }

    public void reportMsgRead(RequestParams params) {
        // No listener is passed: the read mark is sent and any reply or error goes unhandled here.
        send(params, "eReadApprovalMessage", BaseResult.class, null, false);
    }
}
