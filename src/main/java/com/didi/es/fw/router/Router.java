package com.didi.es.fw.router;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.didi.drouter.api.DRouter;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.log.TraceLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens the app's pages by name or by address. A request names a page ("travelTripManagerPage",
 * "hotelHomePage" ...), a business and a page within it, or an address; it is sent on with its
 * parameters when navigate(), open(), start() or go() is called:
 * <ul>
 * <li>a business that names a mini program of the app's config ({@link MiniAppConfigInstance})
 * opens its route, esapp://miniapp/&lt;business&gt;, at the page named;</li>
 * <li>a page name goes to the mini-program container's router ({@link DiminaServiceKey});</li>
 * <li>an address is first translated by {@link RouterAdapterInstance} (old schemes to new ones,
 * "esapp://host/path/page" to the route "esapp://host/path" and its page); a route
 * (scheme://host/path) is opened through DRouter, its handler reading the page as "subpath" and
 * the parameters as "extras"; another address that names a page goes to the container's router
 * too, any other is opened by {@link CustomUriUtil} (web pages, container addresses, app pages
 * by class).</li>
 * </ul>
 */
public class Router {

    private static final Router INSTANCE = new Router();

    public static Router getInstance() {
        return INSTANCE;
    }

    public static HomeDataManager create() {
        return new HomeDataManager();
    }

    public static HomeDataManager newRequest() {
        return new HomeDataManager();
    }

    public static HomeDataManager build() {
        return new HomeDataManager();
    }

    /** A request for a page name, or an address. */
    public HomeDataManager build(String page) {
        return new HomeDataManager().setTarget(page);
    }

    public HomeDataManager path(String page) {
        return new HomeDataManager().setTarget(page);
    }

    public HomeDataManager open(String page) {
        return new HomeDataManager().setTarget(page);
    }

    public HomeDataManager navigate(String page) {
        return new HomeDataManager().setTarget(page);
    }

    /** A request for a page of a business: path(...) names the page. */
    public HomeDataManager category(String category) {
        return new HomeDataManager().setCategory(category);
    }

    public HomeDataManager url(String url) {
        return new HomeDataManager().setUri(url);
    }

    /** A request for an address in an older scheme, which the scheme adapter translates. */
    public HomeDataManager scheme(String scheme) {
        return new HomeDataManager().setSsScheme(scheme);
    }

    /** One request: what to open and with which parameters. */
    public static class HomeDataManager {
        private String target;
        private String category;
        private String uri;
        private String ssScheme;
        private String page;
        private Map<String, Object> params;

        public HomeDataManager setTarget(String target) {
            this.target = target;
            return this;
        }

        public HomeDataManager path(String page) {
            return setTarget(page);
        }

        public HomeDataManager setPathName(String page) {
            return setTarget(page);
        }

        public HomeDataManager setCategory(String category) {
            this.category = category;
            return this;
        }

        public HomeDataManager category(String category) {
            return setCategory(category);
        }

        public HomeDataManager setUri(String uri) {
            this.uri = uri;
            return this;
        }

        public HomeDataManager setSsScheme(String ssScheme) {
            this.ssScheme = ssScheme;
            return this;
        }

        public HomeDataManager setParams(Map<String, ?> params) {
            this.params = params == null ? null : new HashMap<String, Object>(params);
            return this;
        }

        public HomeDataManager params(Map<String, ?> params) {
            return setParams(params);
        }

        public HomeDataManager withParams(Map<String, ?> params) {
            return setParams(params);
        }

        public void setPage(String page) {
            this.page = page;
        }

        public String getTarget() {
            return target;
        }

        public String getCategory() {
            return category;
        }

        public String getUri() {
            return uri;
        }

        public String getSsScheme() {
            return ssScheme;
        }

        public String getPage() {
            return page;
        }

        public Map<String, Object> getParams() {
            return params;
        }

        public void navigate() {
            route(this);
        }

        public void open() {
            route(this);
        }

        public void start() {
            route(this);
        }

        public void go() {
            route(this);
        }
    }

    static void route(HomeDataManager request) {
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        if (!TextUtils.isEmpty(request.category) && MiniAppConfigInstance.getInstance().getConfig(request.category) != null) {
            start(activity, "esapp://miniapp/" + request.category, request.target, request.params);
            return;
        }
        String page = TextUtils.isEmpty(request.target) ? request.category : request.target;
        if (page != null && page.contains("://")) {
            request.uri = page;
            page = null;
        }
        String address = TextUtils.isEmpty(request.uri) ? request.ssScheme : request.uri;
        TraceLogger.log("Router", "route", "page=" + page + ",address=" + address);
        if (TextUtils.isEmpty(page)) {
            if (TextUtils.isEmpty(address)) {
                return;
            }
            String translated = RouterAdapterInstance.getInstance().resolveScheme(request);
            if (!TextUtils.isEmpty(translated) && !Uri.parse(translated).getPathSegments().isEmpty()) {
                start(activity, translated, request.page, request.params);
                return;
            }
            // An esapp address without a path keeps its own query; an older scheme is translated.
            if (!TextUtils.isEmpty(translated) && !"esapp".equals(Uri.parse(address).getScheme())) {
                address = translated;
            }
            page = request.page;
            if (TextUtils.isEmpty(page)) {
                if (activity != null) {
                    CustomUriUtil.handleCustomUri(activity, address);
                }
                return;
            }
        }
        DiminaServiceKey service = DRouter.build(DiminaServiceKey.class).setAlias("useDimina").getService();
        if (service != null) {
            String host = TextUtils.isEmpty(address) ? null : Uri.parse(address).getHost();
            service.route(host, address, page, request.params);
        }
    }

    private static void start(Activity activity, String route, String subPath, Map<String, Object> params) {
        DRouter.build(route).putExtra("subpath", subPath).putExtra("extras", params).start(activity);
    }
}
