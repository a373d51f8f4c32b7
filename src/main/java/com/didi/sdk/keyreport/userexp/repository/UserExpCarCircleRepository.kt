/*
 * Implements IUserExpCarCircleRepository as a pass-through. Posting a comment, adding a great and
 * deleting a great each hand their request object and callback unchanged to the injected
 * RpcServiceCarCircle, which produces the result.
 */
package com.didi.sdk.keyreport.userexp.repository

import com.didi.sdk.keyreport.tools.RpcServiceCarCircle
import com.didi.sdk.keyreport.userexp.entry.ExpGreatRequest
import com.didi.sdk.keyreport.userexp.entry.ExpPostCommentEntry
import com.didi.sdk.keyreport.userexp.entry.ExpPostCommentRequest
import com.didichuxing.foundation.rpc.RpcService

class UserExpCarCircleRepository(
    private val rpcServiceCarCircle: RpcServiceCarCircle
):IUserExpCarCircleRepository{
    override fun postExpComment(
        request: ExpPostCommentRequest,
        callBack: RpcService.Callback<ExpPostCommentEntry>
    ) {
        rpcServiceCarCircle.postExpComment(request,callBack)
    }

    /**
     * Adding and deleting a great both take ExpGreatRequest and report through the same
     * ExpPostCommentEntry callback type as postExpComment, so one callback handler can serve all
     * three calls.
     */
    override fun addExpGreat(request: ExpGreatRequest, callBack: RpcService.Callback<ExpPostCommentEntry>) {
        rpcServiceCarCircle.addExpGreat(request,callBack)
    }

    override fun delExpGreat(request: ExpGreatRequest, callBack: RpcService.Callback<ExpPostCommentEntry>) {
        rpcServiceCarCircle.delExpGreat(request,callBack)
    }
}
