/*
 * Base OkHttp callback with default handlers: a failure is logged under a fixed tag and a response
 * is ignored, so subclasses override only the handlers they need. HttpClient enqueues an anonymous
 * empty subclass when no callback is supplied.
 */
package com.didi.es.psngr.esbase.push.out.http;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import com.didi.es.psngr.esbase.push.out.util.Logger2;

/**
 * 请求网络回调接口
 *
 */
public abstract class RequestCallback implements Callback {

    @Override
    public void onFailure(Call call, IOException e) {
        Logger2.log("RequestCallback","onFailure","...");
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {

    }
}
