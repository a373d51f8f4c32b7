/*
 * Invocation handler for the proxies made in BaseModel.getService: each call on the proxy is
 * forwarded by reflection to the wrapped service object, and its result is returned. showParamsLog
 * can write each non-null, non-callback argument as JSON to the debug log.
 */
package com.didi.sdk.fastframe.model;

import android.util.Log;

import com.didi.sdk.fastframe.util.CollectionUtil;
import com.didichuxing.foundation.rpc.RpcService;
import com.google.gson.Gson;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class ProxyLogService implements InvocationHandler {
	
	private Object sub;

	public ProxyLogService(Object sub) {
		this.sub = sub;
	}

	/**
	 * Reflection wraps any exception thrown by the service in InvocationTargetException, which
	 * propagates from here.
	 */
	@Override
	public Object invoke(Object arg0, Method method, Object[] args) throws Throwable {
		// 调用接口
		Object invoke = method.invoke(sub, args);
		return invoke;
	}

	/**
	 * 请求参数log
	 */
	private void showParamsLog(Method method, Object[] args) {
		String methodName = method == null ? "" : method.getName();
		int size = CollectionUtil.size(args);
		if (size > 0) {
			Gson gson = new Gson();
			for (int i = 0; i < size; i++) {
				Object arg = args[i];
				if (arg != null) {
					// Callback arguments are skipped rather than serialized.
					if (arg instanceof RpcService.Callback<?>) {
						continue;
					}
					Log.d("ProxyLogService", "request:" + methodName + "--" + gson.toJson(arg));
				}
			}
		}
	}

}
