/*
 * Turns a custom URI string into navigation. handleCustomUri first reports an optional tracking
 * event from the _point parameter. It then sends http links to the fusion web activity, flutter
 * and dimina hosts to a dimina service obtained through DRouter, and everything else to
 * startTargetActivity. startTargetActivity resolves an activity class from the target parameter
 * and copies the remaining query parameters into the Intent through putTypedExtra, using the
 * "type:value" convention. For the h5 host it also attaches a web model, and it starts the
 * activity either normally or for a result.
 */
package com.didi.es.fw.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.didi.drouter.api.DRouter;
import com.didi.es.fw.fusion.EsFusionWebActivity;
import com.didi.es.fw.fusion.EsWebModel;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.log.AppLogger;
import com.didi.es.psngr.esbase.log.TraceLogger;
import com.didi.es.psngr.esbase.track.EventTracker;
import com.didi.es.psngr.esbase.util.StringUtils2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 自定义URI处理工具类
 */
public class CustomUriUtil {
    /**
     * Host values compared against uri.getHost(); flutter and dimina are diverted in
     * handleCustomUri, while h5 is handled inside startTargetActivity.
     */
    public static final String h5Scheme = "h5";
    public static final String flutterScheme = "flutter";
    public static final String nativeScheme = "native";
    private static final String diminaScheme = "dimina";
    /**
     * Query keys with special meaning; startTargetActivity removes target, title, url,
     * request_code and _point from the set it copies, so these never become typed extras.
     */
    public static final String targetKey = "target";
    public static final String urlKey = "url";
    public static final String titleKey = "title";
    public static final String requestCodeKey = "request_code";
    public static final String pointKey = "_point";
    /**
     * Splits "type:value" strings; a value with more than one colon yields over two parts, which
     * every caller here treats as not typed.
     */
    public static final String separator = ":";

    /**
     * Only intType and boolType are read through these fields; putTypedExtra compares against
     * equal string literals instead.
     */
    public static String intType = "int";
    public static String shortType = "short";
    public static String boolType = "bool";
    public static String floatType = "float";
    public static String doubleType = "double";
    public static String longType = "long";
    public static String stringType = "string";

    private static final String needTokenKey = "needToken";

    private static final String hybirdPath = "hybird";

    /**
     * Overwritten by processDiminaJump on every call; null when DRouter finds no service under the
     * alias.
     */
    private static DiminaServiceKey diminaHandler;

    /**
     * 处理自定义scheme
     *
     * @param context     Context
     * @param customUri   自定义URI
     */
    public static void handleCustomUri(Context context, String customUri) {
        AppLogger.info("CustomUri uri=" + customUri);
        TraceLogger.log("CustomUriUtil", "common", "CustomUri uri=" + customUri);
        // Null or empty input stops before parsing, so nothing is tracked or opened.
        if(StringUtils2.isEmpty(customUri)){
            return;
        }
        Uri uri = Uri.parse(customUri);
        String host = uri.getHost();

        // The event is sent before routing, so it fires even when the jump below fails. Example:
        // "_point=home:click_banner" reports click_banner, while "click_banner" or "a:b:c" is
        // reported unchanged.
        String point = uri.getQueryParameter(CustomUriUtil.pointKey);
        if (!StringUtils2.isEmpty(point)) {
            Map<String, Object> params = new HashMap<>();
            params.put("reportType", 1);
            String arry[] = point.split(separator);
            if(arry.length == 2){
                //埋点格式为 前缀:事件名 时取第二位
                EventTracker.trackEvent(arry[1], params);
            }else{
                EventTracker.trackEvent(point, params);
            }
        }
        // The test is on the raw string, so https links match too and skip the host checks; the
        // page opens from the currently tracked activity rather than from context, with an empty
        // title.
        if(customUri.startsWith("http")){
            EsFusionWebActivity.launch(ActivityTracker.getInstance().getCurrentActivity(), customUri, "");
        }else if (flutterScheme.equals(host)) {
            //flutter容器,直接跳Dimina
            jumpDimina(flutterScheme, customUri);
        } else if (diminaScheme.equals(host)) {
            //Dimina容器
            jumpDimina(diminaScheme, customUri);
        } else {
            // Any other host, including h5 and native, goes through class lookup with no forced
            // target.
            startTargetActivity(customUri, context, "");
        }
    }

    /**
     * 通过Class查找目标页面并跳转
     *
     * @param customUri     自定义URI
     * @param context       Context
     * @param defaultTarget 默认目标，取消target查找
     */
    public static void startTargetActivity(String customUri, Context context, String defaultTarget) {
        Uri uri = Uri.parse(customUri);
        String host = uri.getHost();
        String path = uri.getPath();
        String target = uri.getQueryParameter(targetKey);
        String title = uri.getQueryParameter(titleKey);
        String requestCode = uri.getQueryParameter(requestCodeKey);
        String url = uri.getQueryParameter(urlKey);
        String needToken = uri.getQueryParameter(needTokenKey);
        // Every query key except the five removed below becomes an Intent extra, so needToken and
        // flag keys such as showRefresh are copied as extras as well.
        Set<String> extraParams = new HashSet<>(uri.getQueryParameterNames());
        extraParams.remove(targetKey);
        extraParams.remove(titleKey);
        extraParams.remove(urlKey);
        extraParams.remove(requestCodeKey);
        extraParams.remove(pointKey);
        // A non-empty defaultTarget replaces the query target and skips the mapping of WebActivity
        // names to the fusion web activity.
        try {
            //取Class类名
            if (TextUtils.isEmpty(defaultTarget)) {
                //处理WebActivty转为Fusion
                if (!TextUtils.isEmpty(target) && (target.endsWith(".WebActivity") || target.endsWith(".EsFusionWebActivity"))) {
                    target = "com.didi.es.fw.fusion.EsFusionWebActivity";
                }
            } else {
                target = defaultTarget;
            }
            // These two targets are handed to router pages by name and the method returns, so no
            // extras, h5 model or request code apply; only the trip page receives the full URI.
            if (!TextUtils.isEmpty(target) && target.endsWith(".FlutterTripActivity")) {
                Router.newRequest().setTarget("tripManagerPage").setUri(customUri).start();
                return;
            }
            if (!TextUtils.isEmpty(target) && target.endsWith(".PassengerListActivity")) {
                Router.newRequest().setTarget("passengerPage").start();
                return;
            }
            // A null, empty or unknown target throws here and ends in one of the catch blocks
            // below, so nothing is started.
            Class<?> startClass = Class.forName(target);
            Intent targetIntent = new Intent(context, startClass);
            targetIntent.setData(uri);

            //处理参数
            for (String key : extraParams) {
                String value = uri.getQueryParameter(key);
                // Example: "count=int:3" puts int 3, "flag=bool:1" puts true and "name=Tom" puts
                // the plain string; a bad number such as "int:x" throws and aborts the whole jump
                // through the outer catch.
                putTypedExtra(targetIntent, key, value);
            }

            //处理H5库
            if (h5Scheme.equals(host)) {
                //特殊处理h5,taget,title,url参数
                if (StringUtils2.isEmpty(url)) {
                    // An h5 URI without url opens nothing, not even the target activity.
                    return;
                }
                try {
                    // With no path the model gets url, both display flags, the token flag and
                    // isFinalScheme; with "/hybird" it gets url and title but neither token nor
                    // isFinalScheme. Any other path adds no model, and the activity starts with
                    // extras only.
                    if (TextUtils.isEmpty(path)) {
                        //打开EsFusionWebActivity
                        EsWebModel model = new EsWebModel();
                        model.url = url;
                        //加载条
                        String isShowProgressDialog = uri.getQueryParameter("isShowProgressDialog");
                        // "bool:1" gives true and "bool:0" false; any other shape leaves the
                        // model's default value untouched.
                        if(!TextUtils.isEmpty(isShowProgressDialog)){
                            String arry[] = isShowProgressDialog.split(separator);
                            if(arry != null && arry.length == 2){
                                //取前面的类型
                                String type = arry[0];
                                if(boolType.equals(type)){
                                    model.showLoading = "1".equals(arry[1]);
                                }
                            }
                        }
                        //下拉刷新
                        String showRefresh = uri.getQueryParameter("showRefresh");
                        if(!TextUtils.isEmpty(showRefresh)){
                            String arry[] = showRefresh.split(separator);
                            if(arry != null && arry.length == 2){
                                //取前面的类型
                                String type = arry[0];
                                if(boolType.equals(type)){
                                    model.showRefresh = "1".equals(arry[1]);
                                }
                            }
                        }
                        // Only the exact value "1" enables the token.
                        if(!StringUtils2.isEmpty(needToken) && needToken.equals("1")){
                            model.mIsNeedToken = true;
                        }
                        model.isFinalScheme = true;
                        targetIntent.putExtra("data_model", model);
                    }else if("/hybird".equals(path)){
                        //强制使用H5库
                        EsWebModel model = new EsWebModel();
                        model.url = url;
                        model.title = title;
                        //加载条
                        String isShowProgressDialog = uri.getQueryParameter("isShowProgressDialog");
                        if(!TextUtils.isEmpty(isShowProgressDialog)){
                            String arry[] = isShowProgressDialog.split(separator);
                            if(arry != null && arry.length == 2){
                                //取前面的类型
                                String type = arry[0];
                                if(boolType.equals(type)){
                                    model.showLoading = "1".equals(arry[1]);
                                }
                            }
                        }
                        //下拉刷新
                        String showRefresh = uri.getQueryParameter("showRefresh");
                        if(!TextUtils.isEmpty(showRefresh)){
                            String arry[] = showRefresh.split(separator);
                            if(arry != null && arry.length == 2){
                                //取前面的类型
                                String type = arry[0];
                                if(boolType.equals(type)){
                                    model.showRefresh = "1".equals(arry[1]);
                                }
                            }
                        }
                        targetIntent.putExtra("data_model", model);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failure while building the model is logged and the method returns without
                    // starting the activity.
                    AppLogger.error("web url error url=" + url);
                    return;
                }
            }

            // Without request_code the activity starts normally; a non-Activity context needs
            // FLAG_ACTIVITY_NEW_TASK for startActivity.
            if (StringUtils2.isEmpty(requestCode)) {
                //普通跳转
                if (!(context instanceof Activity)) {
                    targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(targetIntent);
            } else {
                //判断是否是需要Result的情况 格式：int:请求码
                if(!(context instanceof Activity)){
                    // Only an Activity can receive a result, so for other contexts the request
                    // code is ignored and a plain start in a new task is used.
                    targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(targetIntent);
                }else{
                    // Example: "request_code=int:100" starts for result with code 100, while
                    // "int:abc", "long:100" or "100" all fall back to a plain start.
                    String arry[] = requestCode.split(separator);
                    if (arry != null && arry.length == 2) {
                        //取前面的类型
                        String type = arry[0];
                        if (intType.equals(type)) {
                            try{
                            int code = Integer.parseInt(arry[1]);
                                ((Activity) context).startActivityForResult(targetIntent, code);
                            }catch (NumberFormatException e){
                                e.printStackTrace();
                                //错误码处理
                                context.startActivity(targetIntent);
                            }
                        } else {
                            //不是int类型
                            context.startActivity(targetIntent);
                        }
                    } else {
                        //格式错误
                        context.startActivity(targetIntent);
                    }
                }
            }
        } catch (ClassNotFoundException e) {
            // Unknown class names land here; all other failures, including typed-extra parse
            // errors and start errors, are only logged below.
            e.printStackTrace();
            AppLogger.error("ClassNotFoundException:" + "uri=" + customUri);
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.error("Exception:" + "uri=" + customUri);
        }
    }

    /**
     * 处理带类型的Extra
     *
     * @param targetIntent 目标Intent
     * @param key          键
     * @param typedValue   值
     */
    protected static void putTypedExtra(Intent targetIntent, String key, String typedValue) {
        // Empty values add no extra. With a colon, only exactly two parts produce an extra, so
        // "a:b:c" is dropped while plain "abc" is stored as a string.
        if (StringUtils2.isEmpty(typedValue)) {
            return;
        }
        if (typedValue.contains(separator)) {
            String arry[] = typedValue.split(separator);
            if (arry != null && arry.length == 2) {
                //取前面的类型
                if("string".equals(arry[0])){
                    targetIntent.putExtra(key, arry[1]);
                }
                // A string prefix, like any unknown prefix, ends in the final else and stores the
                // text after the colon.
                if ("int".equals(arry[0])) {
                    targetIntent.putExtra(key, Integer.parseInt(arry[1]));
                } else if ("short".equals(arry[0])) {
                    targetIntent.putExtra(key, Short.parseShort(arry[1]));
                } else if ("bool".equals(arry[0])) {
                    // Only "1" gives true, so "bool:true" stores false.
                    targetIntent.putExtra(key, "1".equals(arry[1]));
                } else if ("double".equals(arry[0])) {
                    targetIntent.putExtra(key, Double.parseDouble(arry[1]));
                } else if ("float".equals(arry[0])) {
                    targetIntent.putExtra(key, Float.parseFloat(arry[1]));
                } else if ("long".equals(arry[0])) {
                    targetIntent.putExtra(key, Long.parseLong(arry[1]));
                } else {
                    //默认String
                    targetIntent.putExtra(key, arry[1]);
                }
            }
        } else {
            //默认String
            targetIntent.putExtra(key, typedValue);
        }
    }

    /**
     * Both overloads pass a null extra map; this one also sends an empty native URL.
     */
    private static void jumpDimina(String sourceScheme, String uri) {
        processDiminaJump(sourceScheme, uri, "", null);
    }

    private static void jumpDimina(String sourceScheme, String uri, String nativeUrl) {
        processDiminaJump(sourceScheme, uri, nativeUrl, null);
    }

    //通过dimina服务处理跳转
    public static void processDiminaJump(String sourceScheme, String uri, String nativeUrl, Map<String, Object> extra) {
        TraceLogger.log("CustomUriUtil", "Dimina", "processDiminaJump,host = " + sourceScheme + ",uri = " + uri + ",path = " + nativeUrl);
        // The service is resolved by alias on each call; if none is registered, the jump is
        // dropped without any message beyond the trace log.
        diminaHandler = DRouter.build(DiminaServiceKey.class).setAlias("useDimina").getService();
        if (diminaHandler != null) {
            diminaHandler.jump(sourceScheme, uri, nativeUrl, extra);
        }
    }
}
