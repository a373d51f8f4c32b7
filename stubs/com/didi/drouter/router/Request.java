// Stand-in for the router SDK's page request (DRouter.build(uri)): start() opens the route that the
// generated table registers for the uri (an activity by name, or a handler made by its proxy), with
// the uri's query and the added extras; a uri with no route is sent as a VIEW intent within the app.
package com.didi.drouter.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.didi.drouter.api.AppProvider;
import com.didi.drouter.store.RouteBuilder;
import com.didi.drouter.store.RouterStore;
import com.didi.drouter.util.UriUtil;

import java.util.HashMap;
import java.util.Map;

public class Request {
    private static final String TAG = "DRouter";
    private final String uri;
    private final Bundle extras = new Bundle();
    private final Map<String, Object> objects = new HashMap<>();

    public Request(String uri) {
        this.uri = uri;
    }

    public Request putExtra(String key, String value) {
        extras.putString(key, value);
        return this;
    }

    /** An extra of any type, for a handler within the app (read back with m). */
    public Request putExtra(String key, Object value) {
        objects.put(key, value);
        return this;
    }

    public String getString(String key) {
        return extras.getString(key);
    }

    /** The object extra under key. */
    public Object m(String key) {
        return objects.get(key);
    }

    public String getUri() {
        return uri;
    }

    public void start(Context context) {
        Context c = context != null ? context : AppProvider.getContext();
        if (c == null || uri == null) {
            return;
        }
        if (uri.contains("?")) {
            Bundle query = new Bundle();
            UriUtil.putAll(query, UriUtil.parseQueryParams(uri));
            query.putAll(extras);
            extras.putAll(query);
        }
        RouteBuilder route = RouterStore.getRouter(uri);
        if (route != null && route.getType() == RouteBuilder.TYPE_HANDLER) {
            Object handler = route.newInstance(c);
            if (handler instanceof IRouterHandler) {
                ((IRouterHandler) handler).handle(this, new Result(this));
            }
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(c.getPackageName()).putExtras(extras);
        if (route != null) {
            try {
                intent.setClass(c, Class.forName(route.getActivityName()));
            } catch (ClassNotFoundException e) {
                Log.w(TAG, "no page " + route.getActivityName() + " for " + uri);
                return;
            }
        }
        if (!(c instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (route == null && intent.resolveActivity(c.getPackageManager()) == null) {
            Log.w(TAG, "no page for " + uri);
            return;
        }
        c.startActivity(intent);
    }
}
