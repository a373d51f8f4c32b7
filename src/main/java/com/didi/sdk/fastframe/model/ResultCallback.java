/*
 * Adapts RpcService.Callback to two abstract hooks: onSuccess calls success, and onFailure calls
 * failure with the same argument.
 */
package com.didi.sdk.fastframe.model;

import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

public abstract class ResultCallback<T> implements RpcService.Callback<T>{

	@Override
	public void onSuccess(T t) {
		success(t);
	}

	@Override
	public void onFailure(IOException e) {
		failure(e);
	}
	
	public abstract void success(T t);
	
	public abstract void failure(IOException e);

}
