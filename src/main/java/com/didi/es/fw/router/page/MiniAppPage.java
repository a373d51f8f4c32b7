package com.didi.es.fw.router.page;

import com.didi.drouter.router.IRouterHandler;
import com.didi.drouter.router.Request;
import com.didi.drouter.router.Result;
import com.didi.es.fw.router.MiniAppConfigInstance;
import com.didi.es.fw.router.MiniAppConfigModel;

import java.util.HashMap;

/**
 * The router's page handler of a mini program (esapp://miniapp/&lt;name&gt;/&lt;entry&gt;): opens the
 * mini program of that name in the app's mini-program config at the entry that the request's
 * sub-path names, with the request's parameters. A mini program that the config lacks opens
 * nothing.
 */
public class MiniAppPage implements IRouterHandler {
    private final String miniAppId;

    public MiniAppPage(String miniAppId) {
        this.miniAppId = miniAppId;
    }

    @Override
    public void handle(Request request, Result result) {
        open(miniAppId, request.getString("subpath"), request);
    }

    @SuppressWarnings("unchecked")
    static void open(String miniAppId, String entryId, Request request) {
        MiniAppConfigModel config = MiniAppConfigInstance.getInstance().getConfig(miniAppId);
        if (config != null) {
            config.openPage(miniAppId, entryId, (HashMap<String, Object>) request.m("extras"));
        }
    }
}
