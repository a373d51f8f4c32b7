package com.didi.es.fw.router.page;

import com.didi.drouter.router.IRouterHandler;
import com.didi.drouter.router.Request;
import com.didi.drouter.router.Result;

/**
 * The router's page handler of any mini program (esapp://miniapp/dimina/&lt;name&gt;): opens the mini
 * program that the sub-path names, at its start page, with the request's parameters.
 */
public class DiminaPage implements IRouterHandler {

    @Override
    public void handle(Request request, Result result) {
        MiniAppPage.open(request.getString("subpath"), null, request);
    }
}
