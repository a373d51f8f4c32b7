/*
 * Rewrites the host of outgoing HTTP RPC requests according to a remote config, then passes the
 * request down the chain. loadConfig fills hostMap from the pipe-separated "url_config" value and
 * sets enabled. It runs once at construction and again from configObserver on every state change.
 * rewriteHost reads enabled and hostMap on each request and swaps the host only when both the
 * config and NetworkSettingManager allow it for that URL.
 */
package com.didi.es.biz.common.home.network

import android.net.Uri
import android.text.TextUtils
import com.didichuxing.apollo.sdk.a_2
import com.didichuxing.apollo.sdk.observer.b_2
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse
import com.didichuxing.foundation.rpc.RpcInterceptor
import com.didichuxing.foundation.spi.annotation.ServiceProvider
import java.util.concurrent.ConcurrentHashMap

/**
 * 根据 Apollo 中的配置，将指定请求的域名进行替换
 * 配置中的域名会被替换为将其中所有 "." 换成 "-hk." 后的域名
 */
@ServiceProvider(RpcInterceptor::class)
class HkInterceptor : RpcInterceptor<HttpRpcRequest, HttpRpcResponse> {

    /**
     * Gate for all rewriting. It is set from c() on each load and forced to false if loading
     * throws, so a partly filled hostMap is then ignored.
     */
    private var enabled = false
    /**
     * Maps a configured host to its rewritten form, e.g. "api.x.com" to "api-hk.x-hk.com". As a
     * ConcurrentHashMap, reloads can write to it while requests read without
     * ConcurrentModificationException.
     */
    private val hostMap = ConcurrentHashMap<String, String>()

    private val configObserver = object: b_2 {
        override fun onStateChanged() {
            loadConfig()
        }
    }

    /**
     * Config is loaded before the observer is registered, so the first request already sees it;
     * later changes arrive through configObserver.
     */
    init {
        loadConfig()
        a_2.a(configObserver)
    }

    override fun intercept(chain: RpcInterceptor.RpcChain<HttpRpcRequest, HttpRpcResponse>): HttpRpcResponse {
        return rewriteHost(chain)
    }

    fun rewriteHost(chain: RpcInterceptor.RpcChain<HttpRpcRequest, HttpRpcResponse>): HttpRpcResponse {
        var replaceUrl: String? = null

        val originUrl = chain.request.url
        // Both this per-URL switch and enabled must be true for any rewrite to happen.
        val interceptorOpen = NetworkSettingManager.getInstance().isOpenNetworkInterceptor(originUrl)
        if (enabled && interceptorOpen) {
            val uri = if (!TextUtils.isEmpty(originUrl)) Uri.parse(originUrl) else null
            val originHost = uri?.host
            if (originHost != null) {
                // Hosts match exactly. A host missing from the map, or mapped to an empty string,
                // leaves replaceUrl null, and the original request goes through unchanged.
                val targetHost = hostMap[originHost]
                if (!targetHost.isNullOrEmpty()) {
                    replaceUrl = originUrl?.replaceFirst(originHost, targetHost)
                }
            }
        }

        return if (!TextUtils.isEmpty(replaceUrl)) {
            chain.proceed(chain.request.newBuilder().setUrl(replaceUrl).build())
        } else {
            chain.proceed(chain.request)
        }
    }

    private fun loadConfig() {
        try {
            val experiment = a_2.a("es_app_hk_host_replace_config_v1")
            enabled = experiment.c()
            if (enabled) {
                // The map is cleared only when enabled, so with enabled false the old entries stay
                // but are never read.
                hostMap.clear()
                val exp = experiment.d()
                val hkHosts = exp.a("url_config", "")
                // Kotlin's split(String) splits on a literal "|". Empty pieces, such as from "" or
                // "a.com||b.com", are skipped below.
                for (host in hkHosts.split("|")) {
                    if (!TextUtils.isEmpty(host)) {
                        hostMap[host] = host.replace(".", "-hk.")
                    }
                }
            }

        } catch (ign: Throwable) {
            enabled = false
        }
    }

}
