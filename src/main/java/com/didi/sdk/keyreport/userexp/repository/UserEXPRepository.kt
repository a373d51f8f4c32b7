/*
 * Implements IUserEXPRepository by passing the parameter map and callback for event-vote detail
 * straight to the injected RpcServiceEventVote, so the result reaches the caller only through that
 * callback.
 */
package com.didi.sdk.keyreport.userexp.repository

import com.didi.sdk.keyreport.tools.RpcServiceEventVote
import com.didi.sdk.keyreport.unity.fromserver.EventVoteDetail
import com.didichuxing.foundation.rpc.RpcService

import java.util.HashMap

class UserEXPRepository(
    private val rpcServiceEventVote: RpcServiceEventVote
):IUserEXPRepository{
    override fun fetchEventVoteDetail(params: HashMap<String, Any>, callBack: RpcService.Callback<EventVoteDetail>) {
        rpcServiceEventVote.fetchEventVoteDetail(params,callBack)
    }
}
