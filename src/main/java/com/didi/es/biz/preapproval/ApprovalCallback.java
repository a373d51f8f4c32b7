/*
 * Callback for receiving a default approval string and a list of message objects.
 */
package com.didi.es.biz.preapproval;

import com.didi.es.biz.common.operation.model.EMessageModel;

import java.util.List;

/**
 * 审批单回调接口
 * 
 */
public interface ApprovalCallback {
		public void onDefaultApproval(String defaultApproval);

		public void onMessageList(List<EMessageModel.MsgObj> msgObj);
}
