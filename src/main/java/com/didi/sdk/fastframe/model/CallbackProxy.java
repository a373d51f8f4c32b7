/*
 * Forwards each success result or failure exception unchanged to the wrapped RpcService.Callback;
 * a null target makes either call throw.
 */
package com.didi.sdk.fastframe.model;

import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

public class CallbackProxy<T> implements RpcService.Callback<T> {

	private RpcService.Callback<T> target;

	public CallbackProxy(RpcService.Callback<T> target) {
		this.target = target;
	}

	@Override
	public void onSuccess(T t) {
		this.target.onSuccess(t);
	}

	@Override
	public void onFailure(IOException e) {
		this.target.onFailure(e);
	}

}
