/*
 * Implements IUserExpCommentRepository by forwarding the parameter map and callback to the
 * injected RpcServiceComment, with one call for the comment list and one for the comment config.
 */
package com.didi.sdk.keyreport.userexp.repository

import com.didi.sdk.keyreport.tools.RpcServiceComment
import com.didi.sdk.keyreport.userexp.entry.ExpCommentConfig
import com.didi.sdk.keyreport.userexp.entry.ExpCommentResult
import com.didichuxing.foundation.rpc.RpcService

import java.util.HashMap

class UserExpCommentRepository(
    private val rpcServiceComment: RpcServiceComment
):IUserExpCommentRepository{
    override fun fetchCommentList(
        params: HashMap<String, Any>,
        callBack: RpcService.Callback<ExpCommentResult>
    ) {
        // The interface method is fetchCommentList but the service call is fetchExpCommentList.
        // The map is passed as is, so the caller builds every request key.
        rpcServiceComment.fetchExpCommentList(params,callBack)
    }

    override fun fetchCommentConfig(
        params: HashMap<String, Any>,
        callBack: RpcService.Callback<ExpCommentConfig>
    ) {
        rpcServiceComment.fetchCommentConfig(params,callBack)
    }
}
