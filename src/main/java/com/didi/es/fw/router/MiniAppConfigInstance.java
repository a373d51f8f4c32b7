/*
 * Holds the mini-program configuration as a map keyed by miniAppId. loadConfig reads the JSON from
 * a remote experiment parameter when one is available and otherwise from the bundled
 * miniapp_config.json asset. It parses the text only when it has changed and then prefetches the
 * apps marked for it. The first call registers a foreground listener, so every later return to the
 * foreground reloads the configuration, and getConfig reads the current entries.
 */
package com.didi.es.fw.router;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.didi.drouter.api.DRouter;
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
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 小程序配置管理类
 */
public class MiniAppConfigInstance {
    /**
     * Last configuration text accepted; it is set before parsing, so text that fails to parse is
     * not retried until it changes.
     */
    public String configJson;
    public HashMap<String, MiniAppConfigModel> configMap = new HashMap<>();
    private static MiniAppConfigInstance instance;
    private static final Object lock = new Object();
    /**
     * The constructor loads nothing; getConfig returns null until loadConfig has parsed a
     * configuration.
     */
    private MiniAppConfigInstance() {

    }
    public static MiniAppConfigInstance getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new MiniAppConfigInstance();
                }
            }
        }
        return instance;
    }
    /**
     * Stops registerFrontListener from adding another listener each time loadConfig reruns on a
     * foreground event.
     */
    boolean listenerRegistered = false;
    //注册到前台时，执行旧的流程，加载配置
    public void loadConfig(){
        registerFrontListener();
        l apolloExperiment = com.didichuxing.apollo.sdk.a_2.a("es_miniapp_config");
        boolean useApollo = apolloExperiment.c();
        String configStr = "";
        // If the flag is false, the parameter is missing or the read throws, configStr stays empty
        // and the bundled asset is read instead.
        if (useApollo) {
            j apolloParams = apolloExperiment.d();
            if(apolloParams != null){
                try {
                    configStr = apolloParams.a("miniApps","");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (StringUtils2.isEmpty(configStr)) {
            configStr = readAsset("miniapp_config.json");
        }
        if(!StringUtils2.isEmpty(configStr)&&!configStr.equals(configJson) ){
            configJson = configStr;
            try {
                parseConfig(configJson);
            } catch (Exception e) {
                e.printStackTrace();
                // If the chosen text does not parse, the asset is parsed instead, while configJson
                // keeps the failed text.
                try {
                    parseConfig(readAsset("miniapp_config.json"));
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
            // Prefetch runs only after a change in the text.
            prefetchApps();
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
        // The content must be a JSON array; anything else throws to the caller.
        JsonArray array = new JsonParser().parse(content).getAsJsonArray();
        Gson gson = new Gson();
        // Entries are parsed into a fresh map and swapped in at the end, so a throw midway leaves
        // the previous entries intact; a repeated miniAppId keeps the later entry.
        HashMap<String, MiniAppConfigModel> newMap = new HashMap<>();
        for(JsonElement jsonElement : array){
            MiniAppConfigModel model = gson.fromJson(jsonElement, MiniAppConfigModel.class);
            if(model != null){
                newMap.put(model.miniAppId, model);
            }
        }
        configMap.clear();
        configMap.putAll(newMap);
    }

    /**
     * 注册到前台时，执行apollo初始化
     */
    public void registerFrontListener() {
        if(listenerRegistered){
            return;
        }
        AppHelper.getInstance().registerListener("dimina_front_listener",new OnAppRunningStateChangeListener() {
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
     * 批量获取小程序
     */
    public void prefetchApps() {
        for(Map.Entry<String, MiniAppConfigModel> item : configMap.entrySet()){
            MiniAppConfigModel  model = item.getValue();
            if(model.prefetch == 1 && !model.mIsInstalled){
                Uri uri = Uri.parse("esapp://dimina?_appId="+model.diminaAppId);
                DiminaServiceKey diminaHandler = DRouter.build(DiminaServiceKey.class).setAlias("useDimina").getService();
                if(diminaHandler != null){
                    diminaHandler.preload(uri);
                }
                model.mIsInstalled = true;
            }
        }
    }

    /***
     * 取config配置model
     * @param miniAppId 小程序ID
     * @return model
     */
    public MiniAppConfigModel getConfig(String miniAppId){
       // Returns null for an unknown id.
       return configMap.get(miniAppId);
    }

    /***
     * 读取asset文件内容
     * @param fileName 文件名
     * @return 文件内容
     */
    public static String readAsset(String fileName) {
        try {
            // Uses the application context; returns null when there is no application or the asset
            // cannot be opened.
            Context context = ActivityTracker.getInstance().getApplication();
            if (context == null || context.getAssets() == null) {
                return null;
            }
            InputStream is = context.getAssets().open(fileName);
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

    /**
     * One named entry point of a mini program; getEntryPath in the model maps entryId to
     * entryPath.
     */
    public static class EntryItem implements Serializable {
        @SerializedName("entryId")
        public String entryId;
        @SerializedName("entryPath")
        public String entryPath;
    }
}
