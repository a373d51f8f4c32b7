/*
 * Backs UserParticipationServiceLocator by getting an RpcServiceEventVote from NetworkParameter at
 * a fixed base URL and wrapping it in a UserEXPRepository. A new pair is built on every call.
 */
package com.didi.sdk.keyreport.userexp

import android.content.Context
import com.didi.sdk.keyreport.NetworkParameter
import com.didi.sdk.keyreport.tools.RpcServiceEventVote
import com.didi.sdk.keyreport.userexp.repository.UserEXPRepository

internal class DefaultServiceLocator : UserParticipationServiceLocator() {
    override fun getUserParticipationServiceLocator(context: Context): UserEXPRepository {
        val api = NetworkParameter.getRpcService1(
            context, RpcServiceEventVote::class.java,
            "https://poi.map.service.example"
        )
        return UserEXPRepository(api)
    }
}
