package com.didi.approval;

import com.didi.approval.request.ApprovalRequester;
import com.didi.es.model.ApprovalV1MessageModel;
import com.didi.es.net.listener.ResponseListener;

/**
 * Fetches the user's approval messages for a page and hands them and the to-do count to it.
 */
public class SearchResult {
    private final ApprovalView view;
    private final ApprovalRequester requester = new ApprovalRequester();

    public SearchResult(ApprovalView view) {
        this.view = view;
    }

    public void requestMessages() {
        requester.requestMessages(new ResponseListener<ApprovalV1MessageModel>() {
            @Override
            public void onSuccess(ApprovalV1MessageModel response) {
                if (response.getMsgs() != null) {
                    view.applyApprovalMessages(response.getMsgs());
                }
                view.applyTodo(response.getTodo());
            }
        });
    }
}
