package com.didi.approval;

import com.didi.es.model.ApprovalV1MessageModel;

import java.util.List;

/**
 * A page that shows the user's approval messages and the count of approvals to do.
 */
public interface ApprovalView {

    void applyApprovalMessages(List<ApprovalV1MessageModel.MsgObj> messages);

    void applyTodo(String todo);
}
