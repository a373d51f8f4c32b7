package com.didi.es.fw.router;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.apphelper.AppHelper;
import com.didi.es.psngr.esbase.apphelper.OnAppRunningStateChangeListener;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didichuxing.apollo.sdk.j;
import com.didichuxing.apollo.sdk.l;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 路由scheme适配配置管理类
 */
public class RouterAdapterInstance {
    /**
     * Last accepted text; a reload with identical text skips parsing.
     */
    public String configJson;
    public HashMap<String,SchemeAdapterModel> schemeMap = new HashMap<>();
    private static RouterAdapterInstance instance;
    private static final Object lock = new Object();
    private static final String targetKey = "target";
    private static final String pageKey = "page";

    /**
     * Loading runs in the constructor, so the first getInstance call fills the table and registers
     * the foreground listener. The asset read needs a current activity, so without one only the
     * remote value can fill the table.
     */
    private RouterAdapterInstance() {
        loadConfig();
    }

    public static RouterAdapterInstance getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new RouterAdapterInstance();
                }
            }
        }
        return instance;
    }

    /**
     * Stops a second foreground listener from being registered when loadConfig reruns.
     */
    boolean listenerRegistered = false;
    //注册到前台时，执行旧的流程，加载配置
    public void loadConfig(){
        registerFrontListener();
        l apolloExperiment = com.didichuxing.apollo.sdk.a_2.a("es_miniapp_router_adapter_android");
        boolean useApollo = apolloExperiment.c();
        String configStr = "";
        if (useApollo) {
            j apolloParams = apolloExperiment.d();
            if(apolloParams != null){
                try {
                    configStr = apolloParams.a("config","");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (StringUtils2.isEmpty(configStr)) {
            configStr = readAssetFile("scheme_adapter.json");
        }
        if(!StringUtils2.isEmpty(configStr)){
            if(!configStr.equals(configJson)){
                configJson = configStr;
                try {
                    // The map is cleared before parsing, so after a failed parse the asset's table
                    // is loaded instead; if that also fails, the map holds whatever was parsed
                    // before the failure.
                    schemeMap.clear();
                    parseConfig(configJson);
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        schemeMap.clear();
                        parseConfig(readAssetFile("scheme_adapter.json"));
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 解析apollo配置内容
     * @param content json内容
     * @throws Exception Exception
     */
    public void parseConfig(String content) throws Exception {
        if(TextUtils.isEmpty(content)){
            return;
        }
        JsonArray array = new JsonParser().parse(content).getAsJsonArray();
        Gson gson = new Gson();
        for(JsonElement jsonElement : array){
            SchemeAdapterModel model = gson.fromJson(jsonElement, SchemeAdapterModel.class);
            // A repeated oldScheme keeps the later entry.
            schemeMap.put(model.oldScheme,model);
        }
    }

    /**
     * 注册到前台时，执行apollo初始化
     */
    public void registerFrontListener() {
        if(listenerRegistered){
            return;
        }
        AppHelper.getInstance().registerListener("router_adapter_front_listener",new OnAppRunningStateChangeListener() {
            @Override
            public void onChange(EventCode code) {
                if(code == OnAppRunningStateChangeListener.EventCode.FOREGROUND){
                    loadConfig();
                }
            }
        });
        listenerRegistered = true;
    }

    /***
     * 读取asset文件内容
     * @param fileName 文件名
     * @return 文件内容
     */
    public static String readAssetFile(String fileName) {
        try {
            Activity activity = ActivityTracker.getInstance().getCurrentActivity();

            // Returns null when there is no current activity or the file cannot be opened.
            if (activity == null || activity.getAssets() == null) {
                return null;
            }
            InputStream is = ActivityTracker.getInstance().getCurrentActivity().getAssets().open(fileName);
            int lenght = is.available();
            byte[] buffer = new byte[lenght];
            is.read(buffer);
            is.close();
            String result = new String(buffer, "UTF-8");
            return result;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /***
     * 转换地址
     * @param request 路由数据
     * @return 转换后的scheme
     */
    public String resolveScheme(Router.HomeDataManager request) {
        if(request == null){
           return "";
        }
        String ssScheme = request.getSsScheme();
        // Matching is a substring test on the key, so an ssScheme that is part of a longer
        // oldScheme also matches; when several keys match, the winner depends on HashMap order.
        if(!TextUtils.isEmpty(ssScheme)){
            //处理ss协议
            for (HashMap.Entry<String,SchemeAdapterModel> entry : schemeMap.entrySet()) {
                String key = entry.getKey();
                if(!TextUtils.isEmpty(key) && key.contains(ssScheme)){
                    return entry.getValue().newScheme;
                }
            }
            //esapp协议
        }else if(!StringUtils2.isEmpty(request.getUri())){
            String esappScheme = request.getUri();
            Uri uri = Uri.parse(esappScheme);
            Set<String> params = uri.getQueryParameterNames();
            String scheme = uri.getScheme();
            String host = uri.getHost();
            String target = uri.getQueryParameter("target");
            StringBuilder sbScheme = new StringBuilder();
            if(!TextUtils.isEmpty(scheme)){
                sbScheme.append(scheme);
                sbScheme.append("://");
            }
            if(!TextUtils.isEmpty(host)){
                sbScheme.append(host);
                sbScheme.append("/");
            }
            Map<String,Object> reqParams = extractParams(params,uri);
            // Existing params are kept and are overwritten only by keys that also appear in the
            // URI.
            if(request.getParams() == null){
                request.setParams(reqParams);
            }else{
                for(Map.Entry<String,Object> item: reqParams.entrySet()){
                    ((HashMap<String, Object>) request.getParams()).put(item.getKey(),item.getValue());
                }
            }
            if("esapp".equals(uri.getScheme())){
                String path = uri.getPath();
                // Spaces are stripped and a leading slash is dropped before splitting; segments
                // after the second are ignored.
                path = path.replace(" ", "");
                if(!TextUtils.isEmpty(path) && path.startsWith("/")){
                    path = path.substring(1,path.length());
                }
                if(!TextUtils.isEmpty(path)){
                    String arry[] = path.split("/");
                    if(arry != null && arry.length > 0){
                        sbScheme.append(arry[0]);
                        if(arry.length > 1){
                            request.setPage(arry[1]);
                        }
                    }
                }
                return sbScheme.toString();
            }else{
                if(!TextUtils.isEmpty(uri.getPath())){
                    sbScheme.append(uri.getPath().replace("/",""));
                }
                String page = uri.getQueryParameter("page");
                request.setPage(page);
                for (HashMap.Entry<String,SchemeAdapterModel> entry : schemeMap.entrySet()) {
                    String key = entry.getKey();
                    // The first table key that contains the rebuilt string wins; with no match the
                    // method falls through to "".
                    if(!TextUtils.isEmpty(key) && key.contains(sbScheme)){
                        return entry.getValue().newScheme;
                    }
                }
            }
        }
        return "";
    }
    /***
     * 对于除了target和page以外的key，都认为是参数
     * @param params 参数
     * @return Map集合
     */
    public Map<String, Object> extractParams(Set<String> params, Uri uri) {
        Map<String, Object> result = new HashMap<String, Object>();
        // Values are raw query strings, and for a repeated key getQueryParameter returns only its
        // first value.
        for (String key : params) {
            String value = uri.getQueryParameter(key);
            if(key.equals(pageKey) || key.equals(targetKey)){
                continue;
            }
            result.put(key, value);
        }
        return result;
    }

    /**
     * 兜底scheme，当前始终返回空字符串
     * @return 空字符串
     */
    public String fallbackScheme(String scheme) {
       return "";
    }

    /**
     * One row of the adapter table; oldScheme is the map key, and newScheme is the value
     * resolveScheme returns.
     */
    public static class SchemeAdapterModel {
        @SerializedName("description")
        public String description;
        @SerializedName("oldScheme")
        public String oldScheme;
        @SerializedName("newScheme")
        public String newScheme;
    }
}
