// Stand-in for the router SDK's entry. A page route is opened as a VIEW intent for its URI within
// the app, so it reaches the activity whose intent filter takes it. Services are looked up in the
// router's service table; that table (com.didi.drouter.store and the generated proxies that the
// first commit's loaders name) is not part of this stand-in, so no service is found.
package com.didi.drouter.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.util.Collection;
import java.util.Collections;

public class DRouter {
    private static final String TAG = "DRouter";

    public static void init(Application application) {
        AppProvider.set(application);
    }

    public static Request build(String uri) {
        return new Request(uri);
    }

    public static <T> ServiceBuilder<T> build(Class<T> service) {
        return new ServiceBuilder<>(service);
    }

    /** A page route to open. */
    public static class Request {
        private final String uri;
        private final Bundle extras = new Bundle();

        Request(String uri) {
            this.uri = uri;
        }

        public Request putExtra(String key, String value) {
            extras.putString(key, value);
            return this;
        }

        public void start(Context context) {
            Context c = context != null ? context : AppProvider.getContext();
            if (c == null || uri == null) {
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(c.getPackageName()).putExtras(extras);
            if (!(c instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            if (intent.resolveActivity(c.getPackageManager()) == null) {
                Log.w(TAG, "no page for " + uri);
                return;
            }
            c.startActivity(intent);
        }
    }

    /** A service to look up, by its interface and alias. */
    public static class ServiceBuilder<T> {
        private final Class<T> service;
        private String alias = "";

        ServiceBuilder(Class<T> service) {
            this.service = service;
        }

        public ServiceBuilder<T> setAlias(String alias) {
            this.alias = alias;
            return this;
        }

        /** The service of the interface and alias: null, as no service table is loaded. */
        public T getService(Object... constructorArgs) {
            Log.w(TAG, "no service " + service.getName() + " \"" + alias + "\"");
            return null;
        }

        public Collection<T> getAllService() {
            return Collections.emptyList();
        }
    }
}
