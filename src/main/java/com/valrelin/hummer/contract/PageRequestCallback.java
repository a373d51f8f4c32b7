/*
 * Result callback for a page request: the response text together with its HTTP client, or an error
 * message.
 */
package com.valrelin.hummer.contract;

import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;

public interface PageRequestCallback {

    void onSuccess(String result, HttpRpcClient mHttpClient);

    void onFailure(String errMsg);

}
