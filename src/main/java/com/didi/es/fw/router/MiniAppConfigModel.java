package com.didi.es.fw.router;

import android.app.Activity;
import android.net.Uri;

import com.didi.drouter.api.DRouter;
import com.didi.es.fw.debug.DebugEnvLoader;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Describes one mini program as parsed from the configuration JSON and opens its pages. openPage
 * turns an entryId into a path through entryList and then chooses the dimina container or an H5
 * page according to getActiveType. It builds the URL with getDiminaUri or getH5Url and hands it to
 * the container service found through DRouter. convertParam appends the caller's parameters and
 * adds snake_case copies of a few id keys.
 */
public class MiniAppConfigModel implements Serializable {
    @SerializedName("miniAppId")
    public String miniAppId;
    @SerializedName("miniAppType")
    public String miniAppType;
    @SerializedName("diminaAppId")
    public String diminaAppId;
    /**
     * A value of 1 makes getActiveType switch to h5; any other value leaves active as it is.
     */
    @SerializedName("degrade")
    public int degrade;
    @SerializedName("startIcon")
    public String startIcon;
    @SerializedName("startText")
    public String startText;
    @SerializedName("startTitle")
    public String startTitle;
    @SerializedName("webUrl")
    public String webUrl;
    @SerializedName("miniAppName")
    public String miniAppName;
    /**
     * A value of 1 marks the app for prefetchApps.
     */
    @SerializedName("prefetch")
    public int prefetch;

    @SerializedName("entryList")
    public List<MiniAppConfigInstance.EntryItem> entryList;

    /**
     * Runtime state that does not come from the JSON; prefetchApps sets it once the app has been
     * sent for preload.
     */
    public boolean mIsInstalled = false;
    /**
     * Defaults to dimina; getActiveType may overwrite it.
     */
    public String active = "dimina";
    public String debugH5Url = "";
    public String getEntryPath(String entryId){
        // Returns the path of the first entry whose entryId matches; an empty id, a missing list
        // or no match yields "".
        if(StringUtils2.isEmpty(entryId) || entryList == null){
            return "";
        }
        for(MiniAppConfigInstance.EntryItem entryItem : entryList){
            if(!StringUtils2.isEmpty(entryItem.entryId) && entryItem.entryId.equals(entryId)){
                return entryItem.entryPath;
            }
        }
        return "";
    }
    public String getActiveType(){
        //判断降级开关，降级h5
        if(degrade == 1){
            // The switch writes h5 into active, so the field keeps that value on later calls.
            active = "h5";
        }
        return active;
    }

    public boolean isDebug(String miniAppId){
        DebugEnvLoader.getInstance().getCurrentApiConfig();
        DebugEnvLoader.getInstance().getRenderType(miniAppId);
        return false;
    }

    public String getDiminaUri(String entryPath, HashMap<String, Object> params){
        Uri.Builder builder = Uri.parse("esapp://dimina?_appId="+diminaAppId).buildUpon();
        if(!StringUtils2.isEmpty(entryPath)){
            builder.appendQueryParameter("_entryPath", entryPath);
            builder.appendQueryParameter("_hasCapsuleButton", "false");
        }
        return convertParam(builder, params);
    }

    public String getH5Url(String entryPath, HashMap<String, Object> params){
        // The entry path is appended to webUrl as raw text, so webUrl must already end where the
        // path begins.
        Uri.Builder builder = Uri.parse(webUrl + entryPath).buildUpon();
        return convertParam(builder, params);
    }

    public String convertParam(Uri.Builder builder,  HashMap<String, Object> params){
        if(params!=null){
            for (Map.Entry<String,Object> entry:params.entrySet()){
                // Each value is stored as its string form. Example: {orderId: 42} adds orderId=42
                // and then order_id=42, and requisitionId and hotelId or hotelid get the same
                // copy. The order of parameters follows HashMap iteration.
                builder.appendQueryParameter(entry.getKey(),String.valueOf(entry.getValue()));
                if(entry.getKey().equals("orderId")||entry.getKey().equals("orderid")){
                    builder.appendQueryParameter("order_id",String.valueOf(entry.getValue()));
                }
                if(entry.getKey().equals("requisitionId")){
                    builder.appendQueryParameter("requisition_id",String.valueOf(entry.getValue()));
                }
                if(entry.getKey().equals("hotelid")||entry.getKey().equals("hotelId")){
                    builder.appendQueryParameter("hotel_id",String.valueOf(entry.getValue()));
                }
            }
        }
        return builder.toString();
    }

    /***
     * 根据小程序ID,路由进行页面栈跳转
     * @param miniAppId 小程序ID
     * @param entryId 路由
     * @param params 参数
     */
    public void openPage(String miniAppId,String entryId, HashMap<String, Object> params){
        // An unknown entryId gives an empty path, so the dimina URI carries no _entryPath and the
        // H5 URL is webUrl alone.
        String entryPath = getEntryPath(entryId);
        DebugEnvLoader.MiniAppConfig debugApiConfig = DebugEnvLoader.getInstance().getCurrentApiConfig();
        //取调试配置中的渲染类型判断走哪种协议
        String type = DebugEnvLoader.getInstance().getRenderType(miniAppId);
        //判断本地配置中的环境参数，对应的小程序，如果走的是预发环境H5，就使用预发环境的H5url
        if(isDebug(miniAppId)){
            if(type.equals("dimina")){
                //TODO 设置dimina预发布环境
                openDiminaPage(entryPath,params);
            }else if(type.equals("h5")){
                if(!StringUtils2.isEmpty(webUrl)&&!webUrl.contains("pre-release-")){
                    // Inserts a pre-release prefix and fills its placeholder with the debug
                    // network environment; the contains check keeps the rewrite from being applied
                    // twice to the stored webUrl.
                    webUrl = webUrl.replace("https://client.example/","https://client.example/pre-release-*/");
                    webUrl =webUrl.replace("*",debugApiConfig.networkEnv);
                }
                openH5Page(entryPath,params);
            }
        }else if(getActiveType().equals("dimina")){
            // Outside debug the choice follows getActiveType; a value other than dimina or h5
            // opens nothing.
            openDiminaPage(entryPath,params);
        }else if(getActiveType().equals("h5")){
            openH5Page(entryPath,params);
        }
    }

    /**
     * 打开dimina页面
     * @param entryPath 路由
     * @param params 参数
     */
    public void openDiminaPage(String entryPath,HashMap<String, Object> params){
        String url = getDiminaUri(entryPath, params);
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        // The container receives this model together with the URL; if no service is registered
        // under openContainer, nothing opens.
        OpenContainerKey containerHandel = DRouter.build(OpenContainerKey.class).setAlias("openContainer").getService();
        if (containerHandel != null) {
            containerHandel.openMiniApp(activity, url, this);
        }
    }

    /**
     * 打开H5页面
     */
    public void openH5Page(String entryPath,HashMap<String, Object> params){
        String url = getH5Url(entryPath, params);
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        OpenContainerKey containerHandel = DRouter.build(OpenContainerKey.class).setAlias("openContainer").getService();
        if (containerHandel != null) {
            containerHandel.openWebPage(activity, url);
        }
    }
}
