/*
 * Scans request URLs for query parameters whose names or values look sensitive, and reports a
 * match as a tracking event once per URL path. The static block fills key names and value regexes
 * from two semicolon-separated config strings read through a_2. checkSensitiveParam splits the
 * query into pairs and, on the first hit, calls trackEvent, which adds the path to traced so later
 * URLs with that path are skipped. With no keys and no patterns loaded, every check returns at
 * once.
 */
package com.didi.sdk.netintegration.basecore;

import android.text.TextUtils;

import com.didichuxing.apollo.sdk.a_2;
import com.didichuxing.apollo.sdk.j;
import com.didichuxing.apollo.sdk.l;
import com.didichuxing.omega.sdk.Omega;

import didinet.g;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.regex.Pattern;

/**
 * app内敏感参数检测
 */
class SensitiveParamTrace {
    private static final String OMEGA_EVENT_SENSITIVE_PARAM_MONITOR="tech_sensitive_param_monitor";

    private static final int ATTRS_SENSITIVE_PARAM_MONITOR_FROM_VALUE=2;

    private static final String ATTRS_SENSITIVE_PARAM_MONITOR_PATH="path";
    private static final String ATTRS_SENSITIVE_PARAM_MONITOR_PARAM="param";
    private static final String ATTRS_SENSITIVE_PARAM_MONITOR_FROM="from";

    private static final String FUSION_URL_SENSITIVE_PARAM="fusion_url_sensitive_param";
    private static final String FUSION_URL_SENSITIVE_KRY="param_key";
    private static final String FUSION_URL_SENSITIVE_VALUE="param_value";

    /**
     * Not final because the static block replaces it with the parsed config set.
     */
    private static Set<String> keys= new HashSet<String>();
    private static final List<Pattern> values=new ArrayList<Pattern>();//正则表达式

    private static final String TAG = "SensitiveParamTrace";
    /**
     * Paths already reported; a copy-on-write set because checks can run on concurrent requests.
     */
    private static final Set<String> traced=new CopyOnWriteArraySet<String>();
    static{
        //同步apollo配置
        l experiment=a_2.a(FUSION_URL_SENSITIVE_PARAM);
        if(experiment.c()){
            j config=experiment.d();

            keys=new HashSet<String>(Arrays.asList(((String)config.a(FUSION_URL_SENSITIVE_KRY,(Object)"")).split(";")));
            // Removing "" matters because an empty key would match every name in the
            // startsWith/endsWith test; the default "" splits to [""].
            keys.remove("");

            String patterStrings=(String)config.a(FUSION_URL_SENSITIVE_VALUE,(Object)"");

            for (String pattern:patterStrings.split(";")) {
                // An empty regex would find a match in every value.
                if(!pattern.isEmpty()){
                    values.add(Pattern.compile(pattern));
                }
            }

        }
    }
    public static void checkSensitiveParam(String url){

        if(TextUtils.isEmpty(url)||(keys.isEmpty()&&values.isEmpty())){
            return;
        }

        int paramIndex=url.indexOf("?");
        if(paramIndex<0||url.length()<=paramIndex+1){
            return;//无效url
        }



        String path=url.substring(0,paramIndex);
        String params=url.substring(paramIndex+1);

        if(traced.contains(path)){//上报过，忽略
            return;
        }

        String[] kvs=params.split("&");

        for (String kv:kvs) {
            // "a=b=c" splits to ["a","b","c"], so only "b" is tested as the value; "flag" yields
            // just the name.
            String[] k_v=kv.split("=");

            if(k_v.length>=1){
                //完全匹配
                if(keys.contains(k_v[0])){
                    trackEvent(path,params);//上报
                    return;
                }else{
                    //模糊匹配
                    for (String key:keys) {
                        // For example, the key "token" matches "access_token" and "token_v2" but
                        // not "mytokens".
                        if(k_v[0].startsWith(key)||k_v[0].endsWith(key)){
                            trackEvent(path,params);//上报
                            return;
                        }
                    }
                }

                if(k_v.length>=2){
                    for (Pattern pattern:values) {
                        // find() is unanchored, so a pattern can match anywhere inside the value.
                        if(pattern.matcher(k_v[1]).find()){
                            trackEvent(path,params);//上报
                            return;
                        }
                    }
                }
            }
        }


        // The path is not added to traced here, so the same path is checked again next time.
        g.b(TAG,"not found sensitive param int url:"+url);


    }

    private static void trackEvent(String path,String params){
        // 只记录路径，避免敏感参数值写入日志
        g.b(TAG,"found sensitive param int url:"+path);

        Map<String,Object>  map=new HashMap<String,Object>();
        map.put(ATTRS_SENSITIVE_PARAM_MONITOR_PATH,path);
        map.put(ATTRS_SENSITIVE_PARAM_MONITOR_PARAM,paramNames(params));
        map.put(ATTRS_SENSITIVE_PARAM_MONITOR_FROM,ATTRS_SENSITIVE_PARAM_MONITOR_FROM_VALUE);
        // The report carries parameter names only, never their values.
        Omega.trackEvent(OMEGA_EVENT_SENSITIVE_PARAM_MONITOR,map);

        traced.add(path);

    }

    /**
     * For example, "uid=7&flag&t=a=b" becomes "uid&flag&t", cutting at the first '='.
     */
    private static String paramNames(String params){
        StringBuilder names=new StringBuilder();
        for (String kv:params.split("&")) {
            int eq=kv.indexOf('=');
            if(names.length()>0){
                names.append('&');
            }
            names.append(eq<0?kv:kv.substring(0,eq));
        }
        return names.toString();
    }
}
