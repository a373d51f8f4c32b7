/*
 * Gives subclasses RPC access through a factory built from a Context, rejecting a null Context.
 * getService asks the factory for a service and wraps it in a JDK dynamic proxy whose calls go
 * through ProxyLogService. getRpcClient and getContext pass straight through to the same factory.
 */
package com.didi.sdk.fastframe.model;

import android.content.Context;
import android.text.TextUtils;

import com.didichuxing.foundation.rpc.RpcClient;
import com.didichuxing.foundation.rpc.RpcRequest;
import com.didichuxing.foundation.rpc.RpcResponse;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

import java.lang.reflect.Proxy;

public class BaseModel implements IModel {

	protected RpcServiceFactory factory = null;

	public BaseModel(Context context) {
		if (context == null) {
			throw new IllegalArgumentException("baseModel:context空");
		}
		this.factory = new RpcServiceFactory(context);
	}

	@SuppressWarnings("unchecked")
	public <T extends RpcService> T getService(Class<T> serviceClass, String env) {

		T t = factory.newRpcService(serviceClass, env);
		ProxyLogService proxyLogService = new ProxyLogService(t);

		// The proxy implements only the interfaces the concrete service class declares itself, so
		// the service's methods are reachable only through those interfaces.
		T newProxyInstance = (T) Proxy.newProxyInstance(t.getClass().getClassLoader(), t.getClass().getInterfaces(), // 获得接口
				proxyLogService);
		return newProxyInstance;
	}
	/**
	 * 获取rpcClient
	 * 
	 * @param url
	 *            设置接口的url
	 */
	@SuppressWarnings("unchecked")
	public <T extends RpcClient<? extends RpcRequest, ? extends RpcResponse>> T getRpcClient(String url) {
		// An empty or null url returns null instead of reaching the factory.
		if (TextUtils.isEmpty(url) || factory == null) {
			return null;
		}
		return factory.getRpcClient(url);
	}


	public Context getContext(){
		if (factory == null){
			return null;
		}
		return factory.getContext();
	}
}
