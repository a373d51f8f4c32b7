/*
 * Builds the car-circle repository by asking NetworkParameter for an RpcServiceCarCircle bound to
 * a fixed base URL and wrapping it. Every call builds a new service and repository; nothing is
 * cached here.
 */
package com.didi.sdk.keyreport.userexp

import android.content.Context
import com.didi.sdk.keyreport.NetworkParameter
import com.didi.sdk.keyreport.tools.RpcServiceCarCircle
import com.didi.sdk.keyreport.userexp.repository.UserExpCarCircleRepository

internal class CarCircleServiceLocator : UserExpCarCircleServiceLocator() {
    override fun getCarCircleServiceLocator(context: Context): UserExpCarCircleRepository {
        val api: RpcServiceCarCircle = NetworkParameter.getCarCircleRpcService(context, RpcServiceCarCircle::class.java,
            "https://lambda.service.example/")
        return UserExpCarCircleRepository(api)
    }
}
