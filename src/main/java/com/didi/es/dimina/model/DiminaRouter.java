/*
 * Routes hotel, flight, train, order and contact requests either into a mini program or into a web
 * page, according to a per-business configuration held by one shared instance. loadConfig fills
 * the BusinessConfig from a parameter read through a_2.a or, when that yields nothing, from a
 * bundled asset, then registers a foreground listener that runs it again. Entry points such as
 * route, openFlutterUri and openByIndex map incoming links and page names onto openBusiness, which
 * looks up the entry, resolves the sub-path and calls openDimina or openH5 by its active field.
 * Both append caller parameters through buildUrl and open against the activity currently tracked
 * by ActivityTracker.
 */
package com.didi.es.dimina.model;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.didi.es.dimina.DiminaProvider;
import com.didi.es.dimina.model.RouteConstants.ActiveTypes;
import com.didi.es.dimina.model.RouteConstants.BusinessNames;
import com.didi.es.dimina.model.RouteConstants.CategoryCode;
import com.didi.es.dimina.model.RouteConstants.CategoryNames;
import com.didi.es.dimina.model.RouteConstants.FlightPages;
import com.didi.es.dimina.model.RouteConstants.HotelPages;
import com.didi.es.dimina.model.RouteConstants.PageNames;
import com.didi.es.dimina.model.RouteConstants.PathConstants;
import com.didi.es.dimina.model.RouteConstants.SchemeConstants;
import com.didi.es.dimina.model.RouteConstants.TrainPages;
import com.didi.es.fw.debug.DebugEnvLoader;
import com.didi.es.fw.fusion.EsFusionWebActivity;
import com.didi.es.fw.router.CustomUriUtil;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.apphelper.AppHelper;
import com.didi.es.psngr.esbase.apphelper.OnAppRunningStateChangeListener;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didichuxing.apollo.sdk.a_2;
import com.didichuxing.apollo.sdk.j;
import com.didichuxing.apollo.sdk.l;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class DiminaRouter {
    private final static Object LOCK = new Object();
    private static DiminaRouter instance;

    /**
     * Holds the last JSON text that was parsed; loadConfig compares against it to skip identical
     * text.
     */
    public String lastConfigJson;
    public boolean reduceEnabled = false;
    /**
     * Kept across reloads and never cleared, so an entry stays until one with the same business
     * name replaces it.
     */
    BusinessConfig businessConfig = new BusinessConfig();

    boolean listenerRegistered = false;

    /**
     * Set to true by either preload callback; until one fires, every preloadOrderPage call that
     * passes the other checks issues setConfig again.
     */
    public boolean preloaded = false;

    // flutter uri 中的页面参数名与目标参数名，提取业务参数时忽略
    private static final String PAGE_KEY = "page";
    private static final String TARGET_KEY = "target";

    /**
     * Registered in the constructor; each notification re-reads c() from the object returned for
     * the reduce-config key into reduceEnabled.
     */
    final com.didichuxing.apollo.sdk.observer.b_2 configObserver = new com.didichuxing.apollo.sdk.observer.b_2() {
        @Override
        public void onStateChanged() {
            l experiment = a_2.a("esapp_dimina_reduce_config");
            reduceEnabled = experiment.c();
        }
    };

    private DiminaRouter() {
        a_2.a(configObserver);
    }

    /**
     * Creates the router lazily, checking instance again inside the LOCK block so a thread that
     * waited on the lock reuses the router another thread built.
     */
    public static DiminaRouter getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new DiminaRouter();
                }
            }
        }
        return instance;
    }


    /**
     * 混合路由入口
     *
     * @param params url携带的param参数
     */
    public void route(String scheme, String primitiveUrl, String pageName, Map params) {

        // TextUtils.isEmpty also covers null, so the switch below never gets a null page name.
        // Without a page name a flutter scheme goes to openFlutterUri, and any other scheme is
        // opened as a Uri from the current activity.
        if (TextUtils.isEmpty(pageName)) {
            if (SchemeConstants.FLUTTER.equals(scheme)) {
                openFlutterUri(primitiveUrl);
            } else {
                Activity curActivity = ActivityTracker.getInstance().getCurrentActivity();
                Uri uri = Uri.parse(primitiveUrl);

                openUri(curActivity, uri);
            }
            return;
        }
        // Page names not listed open nothing. tripPage leads to the train home, and
        // tripManagerPage reads the order category from the link's index parameter.
        switch (pageName) {
            case "tripManagerPage":
                openByIndex(primitiveUrl);
                break;
            case FlightPages.HOME:
                openFlightHome(params);
                break;
            case "tripPage":
                openTrainHome(params);
                break;
            case HotelPages.HOME:
                openHotelHome(params);
                break;
            case "passengerPage":
                openContactPage();
                break;
            case "travelTripManagerPage":
                openOrderPage(params);
                break;
        }

    }

    /**
     * Opens only when both arguments are present and the activity is a FragmentActivity; anything
     * else is dropped without notice.
     */
    private static void openUri(Activity curActivity, Uri uri) {
        if (curActivity == null || uri == null) {
            return;
        }
        if (curActivity instanceof FragmentActivity) {
            DiminaProvider.getInstance().open(((FragmentActivity) curActivity), uri);
        }
    }


    public void loadConfig() {
        // Preloading runs before the reload, so it sees entries from the previous load; with
        // nothing loaded yet the order lookup is null and it returns.
        preloadOrderPage();

        String configJson = "";
        l experiment = a_2.a("esapp_dimina_reduce_config");
        // When c() is true but d() is null the method returns here, skipping the asset fallback
        // and listener registration. An exception while reading the parameter leaves configJson
        // empty, so the asset is used.
        if (experiment.c()) {
            j param = experiment.d();
            if (param == null) {
                return;
            }

            try {
                configJson = param.a("config", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        if (StringUtils2.isEmpty(configJson)) {
            // 读本地资源文件
            configJson = FileUtils.readAsset("dimina_h5_reduce_apollo.json");
        }

        // Unchanged text ends the method here, so a reload with the same JSON neither re-parses
        // nor reaches registerForegroundListener; the first successful load is what registers it.
        if (StringUtils2.isEmpty(configJson) || configJson.equals(lastConfigJson)) {
            return;
        }

        // Updated before parsing, so if parsing throws, the same text is skipped on later loads
        // and entries added before the failing element remain.
        lastConfigJson = configJson;

        try {
            JsonArray array = new JsonParser().parse(configJson).getAsJsonArray();
            Gson gson = new Gson();

            // Each array element becomes one BusinessEntry, filled by its SerializedName keys, and
            // is added over any entry with the same business name.
            for (JsonElement elem : array) {
                BusinessConfig.BusinessEntry entry = gson.fromJson(elem, BusinessConfig.BusinessEntry.class);
                businessConfig.add(entry);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        registerForegroundListener();
    }

    public void registerForegroundListener() {
        // The flag keeps registration to once per router, since loadConfig calls this after each
        // completed reload.
        if (listenerRegistered) {
            return;
        }

        AppHelper.getInstance().registerListener("dimina_front_listener", new OnAppRunningStateChangeListener() {
            @Override
            public void onChange(EventCode code) {
                // 回到前台时重新加载配置
                if (code == EventCode.FOREGROUND) {
                    // loadConfig returns early when the text is unchanged, and its call back into
                    // registerForegroundListener stops at the flag check.
                    loadConfig();
                }
            }
        });
        listenerRegistered = true;
    }

    public void preloadOrderPage() {
        if (preloaded) return;

        // Needs an order entry from an earlier load and a current activity; the link built from
        // its appId goes through the same two route steps as MiniApiImpl.openWithRouter before
        // setConfig.
        BusinessConfig.BusinessEntry orderEntry = businessConfig.get(BusinessNames.ORDER);
        if (orderEntry == null) {
            return;
        }

        if (ActivityTracker.getInstance().getCurrentActivity() == null) {
            return;
        }

        String uri = "esapp://dimina?_appId=" + orderEntry.appId;
        Uri originUri = Uri.parse(uri);

        com.didi.dimina.container.secondparty.b_2 config = com.didi.dimina.container.secondparty.route.b_2.a(
                ActivityTracker.getInstance().getCurrentActivity(),
                com.didi.dimina.container.secondparty.route.b_2.a(ActivityTracker.getInstance().getCurrentActivity(), originUri));


        DiminaProvider.getInstance().setConfig(config, new com.didi.dimina.container.b_2.b_3() {
            @Override
            public void a() {
                preloaded = true;
            }

            @Override
            public void b() {
                preloaded = true;
            }
        });
    }

    public void openBusiness(String businessName, String pageName, HashMap<String, Object> paramsMap) {
        // Unknown business names open nothing, and so does an active value other than dimina or
        // h5.
        BusinessConfig.BusinessEntry entry = businessConfig.get(businessName);
        if (entry == null) {
            return;
        }

        // An empty result means no sub-path: openDimina then adds no entry path, and openH5
        // appends nothing to the base URL.
        String fullPath = entry.resolvePath(pageName);
        DebugEnvLoader.getInstance().getCurrentApiConfig();


        DebugEnvLoader.getInstance().getRenderType(businessName);
        if (entry.active.equals(ActiveTypes.DIMINA)) {
            openDimina(entry, fullPath, paramsMap);
        } else if (entry.active.equals(ActiveTypes.H5)) {
            openH5(entry, fullPath, paramsMap);
        }
    }


    public void openDimina(BusinessConfig.BusinessEntry businessEntry, String path, HashMap<String, Object> paramsMap) {
        Uri uri = Uri.parse("esapp://dimina?_appId=" + businessEntry.appId);

        Uri.Builder builder = uri.buildUpon();


        if (!StringUtils2.isEmpty(path)) {
            builder.appendQueryParameter("_entryPath", path);
            builder.appendQueryParameter("_hasCapsuleButton", "false");
        }
        String url = buildUrl(builder, paramsMap);

        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        // Nothing is opened unless the tracked activity is a FragmentActivity.
        if (activity instanceof FragmentActivity) {
            DiminaProvider.getInstance().open((FragmentActivity) activity, url);
        }
    }

    public void openH5(BusinessConfig.BusinessEntry businessEntry, String path, HashMap<String, Object> paramsMap) {
        // The sub-path is joined onto baseUrl as plain text before parameters are appended.
        String url = businessEntry.baseUrl + path;
        Uri uri = Uri.parse(url);

        Uri.Builder builder = uri.buildUpon();
        String finalUrl = buildUrl(builder, paramsMap);

        // The last launch argument is false only for the order business.
        boolean showTail = !businessEntry.businessName.equals(BusinessNames.ORDER);
        EsFusionWebActivity.launch(ActivityTracker.getInstance().getCurrentActivity(), finalUrl, "", false, showTail);
    }

    /**
     * Each value is appended as String.valueOf, so null becomes the text null, in HashMap
     * iteration order. Order, requisition and hotel ids are also written under an underscored key:
     * {orderId=12} gives orderId=12&order_id=12.
     */
    public String buildUrl(Uri.Builder builder, HashMap<String, Object> paramsMap) {
        if (paramsMap != null) {
            for (Map.Entry<String, Object> paramEntry : paramsMap.entrySet()) {
                builder.appendQueryParameter(paramEntry.getKey(), String.valueOf(paramEntry.getValue()));
                if (paramEntry.getKey().equals("orderId") || paramEntry.getKey().equals("orderid")) {
                    builder.appendQueryParameter("order_id", String.valueOf(paramEntry.getValue()));
                }
                if (paramEntry.getKey().equals("requisitionId")) {
                    builder.appendQueryParameter("requisition_id", String.valueOf(paramEntry.getValue()));
                }
                if (paramEntry.getKey().equals("hotelid") || paramEntry.getKey().equals("hotelId")) {
                    builder.appendQueryParameter("hotel_id", String.valueOf(paramEntry.getValue()));
                }
            }
        }

        String url = builder.toString();
        return url;
    }



    public void openOrderPage() {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("current_category", "travel");
        openBusiness(BusinessNames.ORDER, PageNames.PUBLIC, hashMap);
    }
    /**
     * A null map is replaced by travel as the current category; a non-null map is passed on
     * unchanged and must be a HashMap for the cast.
     */
    public void openOrderPage(Map<String, Object> params) {
        if (params == null) {
            params = new HashMap<>();
            params.put("current_category", "travel");
        }
        openBusiness(BusinessNames.ORDER, PageNames.PUBLIC, (HashMap<String, Object>) params);
    }

    /**
     * 按分类编号打开订单页，未知编号打开travel
     *
     * @param category 分类编号
     */
    public void openCategoryById(int category) {
        String categoryName;

        // Codes 1, 2 and 3 pick hotel, train and flight; any other code, including 0, falls back
        // to travel.
        switch (category) {
            case CategoryCode.HOTEL:
                categoryName = CategoryNames.HOTEL;
                break;
            case CategoryCode.TRAIN:
                categoryName = CategoryNames.TRAIN;
                break;
            case CategoryCode.FLIGHT:
                categoryName = CategoryNames.FLIGHT;
                break;
            default:
                categoryName = CategoryNames.TRAVEL;
                break;
        }
        openCategory(categoryName);
    }

    public void openCategory(String category) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("current_category", category);
        openBusiness(BusinessNames.ORDER, PageNames.PUBLIC, hashMap);
    }


    public void openByIndex(String primitiveUrl) {
        Uri uri = Uri.parse(primitiveUrl);
        // Only the index parameter is acted on; every other name in the copied set is ignored.
        Set<String> queryNames = new HashSet<>(uri.getQueryParameterNames());
        // 未带 index=int:n 时按 0 处理，即打开travel
        int category = 0;
        for (String name : queryNames) {
            if (name.equals("index")) {
                try {
                    // The value from getQueryParameter is URL-decoded once more here; an empty
                    // result returns without opening any page.
                    String index = URLDecoder.decode(uri.getQueryParameter(name), "UTF-8");
                    if (StringUtils2.isEmpty(index)) {
                        return;
                    }

                    // Only the form int:n is used: index=int:2 sets category 2 and opens train. No
                    // colon or another prefix leaves 0, and int:x or int: is caught and also
                    // leaves 0, so travel opens.
                    if (index.contains(":")) {
                        String[] pair = index.split(":");
                        if ("int".equals(pair[0])) {
                            category = Integer.parseInt(pair[1]);
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        }

        openCategoryById(category);
    }

    public void openFlight(String pageName, Map<String, Object> params) {
        if (StringUtils2.isEmpty(pageName)) {
            return;
        }

        switch (pageName) {
            case FlightPages.ORDER_DETAIL:
                // Order detail maps to the detail sub-page and home to index; other page names
                // open nothing.
                openBusiness(BusinessNames.FLIGHT, PageNames.DETAIL, (HashMap<String, Object>) params);
                break;
            case FlightPages.HOME:
                openBusiness(BusinessNames.FLIGHT, PageNames.INDEX, (HashMap<String, Object>) params);
                break;
        }
    }

    public void openFlightHome(Map<String, Object> params) {
        openFlight(FlightPages.HOME, params);
    }

    public void openFlightRequisition(int isFlutter, String requisitionId) {
        // isFlutter values other than 0 or 1 omit the is_flutter flag, and requisitionId is
        // appended unencoded, so a null becomes the text null.
        StringBuilder url = new StringBuilder("didies://flutter/flight?page=flightHomePage&target=FlutterViewController");
        if (isFlutter == 1) {
            url.append("&is_flutter=1");
        } else if (isFlutter == 0) {
            url.append("&is_flutter=0");
        }
        url.append("&requisitionId=").append(requisitionId);

        CustomUriUtil.handleCustomUri(ActivityTracker.getInstance().getCurrentActivity(), url.toString());
    }

    public void openTrain(String pageName, Map<String, Object> params) {
        if (StringUtils2.isEmpty(pageName)) {
            return;
        }

        switch (pageName) {
            case TrainPages.ORDER_DETAIL:
                openBusiness(BusinessNames.TRAIN, PageNames.DETAIL, (HashMap<String, Object>) params);
                break;
            case TrainPages.HOME:
                openBusiness(BusinessNames.TRAIN, PageNames.INDEX, (HashMap<String, Object>) params);
                break;
        }
    }

    public void openTrainRequisition(String requisitionId) {
        Map<String, Object> params = new HashMap<>();
        // The key is already underscored, so buildUrl adds no second copy of it.
        params.put("requisition_id", requisitionId);
        openTrain(TrainPages.HOME, params);
    }

    public void openTrainHome(Map<String, Object> params) {
        // A null map opens nothing here, whereas openFlightHome passes null on.
        if(params != null) {
            openTrain(TrainPages.HOME, params);
        }
    }

    public void openHotel(String pageName, Map<String, Object> params) {
        if (StringUtils2.isEmpty(pageName)) {
            return;
        }
        switch (pageName) {
            // The reserve-state page uses the detail sub-page, while the hotel detail page uses
            // hotel_detail.
            case HotelPages.DETAIL:
                openBusiness(BusinessNames.HOTEL, PageNames.HOTEL_DETAIL, (HashMap<String, Object>) params);
                break;
            case HotelPages.LIST:
                openBusiness(BusinessNames.HOTEL, PageNames.LIST, (HashMap<String, Object>) params);
                break;
            case HotelPages.RESERVE_STATE:
                openBusiness(BusinessNames.HOTEL, PageNames.DETAIL, (HashMap<String, Object>) params);
                break;
            case HotelPages.HOME:
                openBusiness(BusinessNames.HOTEL, PageNames.INDEX, (HashMap<String, Object>) params);
                break;
        }
    }
    public void openHotelHomeByRequisition(String requisitionId) {
        Map<String, Object> params = new HashMap<>();
        params.put("requisition_id", requisitionId);
        openHotel(HotelPages.HOME, params);
    }
    public void openHotelHome(Map<String, Object> params) {
        if (params != null) {
            openHotel(HotelPages.HOME, params);
        }
    }

    /**
     * 打开联系人页面
     */
    public void openContactPage() {
        // With null parameters buildUrl appends nothing.
        openBusiness(BusinessNames.CONTACT, PageNames.PUBLIC, null);
    }


    /**
     * flutter scheme打开方式
     *
     * @param primitiveUrl
     */
    public void openFlutterUri(String primitiveUrl) {
        if (StringUtils2.isEmpty(primitiveUrl)) {
            return;
        }

        Uri uri = Uri.parse(primitiveUrl);
        Set<String> queryNames = uri.getQueryParameterNames();

        String _host = uri.getHost();
        String _path = uri.getPath();
        String _page = uri.getQueryParameter(PAGE_KEY);
        String _target = uri.getQueryParameter(TARGET_KEY);

        Map<String, Object> params = extractParams(queryNames, uri);

        if (_host.equals(SchemeConstants.FLUTTER)) {


            switch (_path) {
                case PathConstants.HOTEL_PATH:
                    openHotel(_page, params);
                    break;
                case PathConstants.FLIGHT_PATH:
                    openFlight(_page, params);
                    break;
                case PathConstants.TRAIN_PATH:
                    openTrain(_page, params);
                    break;
            }
        } else if (_host.equals(SchemeConstants.DIMINA)) {
        }

    }

    /**
     * 提取参数
     *
     * @param queryNames queryName
     * @param uri        uri
     * @return to map
     */
    public Map<String, Object> extractParams(Set<String> queryNames, Uri uri) {
        Map<String, Object> params = new HashMap<>();
        for (String key : queryNames) {
            String value = uri.getQueryParameter(key);
            // The page and target keys are dropped, and for a repeated key only its first value is
            // kept.
            if (!key.equals("page") && !key.equals("target")) {
                params.put(key, value);
            }
        }
        return params;
    }

    // 空实现
    public void openPage(String businessName, String pageName) {}

    // 空实现
    public void openUrl(String url) {}

}
