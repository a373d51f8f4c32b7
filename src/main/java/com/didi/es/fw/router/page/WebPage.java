package com.didi.es.fw.router.page;

import com.didi.drouter.router.IRouterHandler;
import com.didi.drouter.router.Request;
import com.didi.drouter.router.Result;
import com.didi.es.fw.fusion.EsFusionWebActivity;
import com.didi.es.psngr.esbase.activity.ActivityTracker;

import java.util.Map;

/**
 * The router's web page handler (esapp://generic/web?url=...&amp;title=...): opens the request's web
 * address in the app's web container, under its title.
 */
public class WebPage implements IRouterHandler {

    @Override
    public void handle(Request request, Result result) {
        Map<?, ?> extras = (Map<?, ?>) request.m("extras");
        if (extras == null || extras.get("url") == null) {
            return;
        }
        Object title = extras.get("title");
        EsFusionWebActivity.launch(ActivityTracker.getInstance().getCurrentActivity(),
                extras.get("url").toString(), title == null ? "" : title.toString());
    }
}
