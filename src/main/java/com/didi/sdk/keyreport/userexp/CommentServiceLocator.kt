/*
 * Builds the comment repository by asking NetworkParameter for an RpcServiceComment at a fixed
 * base URL and wrapping it. Every call creates a new service and repository instead of reusing
 * one.
 */
package com.didi.sdk.keyreport.userexp

import android.content.Context
import com.didi.sdk.keyreport.NetworkParameter
import com.didi.sdk.keyreport.tools.RpcServiceComment
import com.didi.sdk.keyreport.userexp.repository.UserExpCommentRepository

internal class CommentServiceLocator : UserExpCommentServiceLocator() {
    override fun getCommentServiceLocator(context: Context): UserExpCommentRepository {
        val api = NetworkParameter.getCommentRpcService(
            context, RpcServiceComment::class.java,
            "https://eco-map.service.example/"
        )
        return UserExpCommentRepository(api)
    }
}
