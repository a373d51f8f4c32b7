/*
 * Holds changeable copies of the FrameworkConfig endpoints, plus two "/v3/" URLs derived from
 * appBaseUrl and appRootUrl. Callers can overwrite the fields and then call refreshEndpoints. That
 * call rebuilds the derived URLs and notifies every DebugListener implementation found through the
 * service loader.
 */
package com.didi.es.fw;

import com.didi.es.framework.FrameworkConfig;
import com.didi.es.fw.debug.DebugListener;
import com.didichuxing.foundation.spi.ServiceLoader;

public class EndpointConfig {

    public static String staticBaseUrl = FrameworkConfig.staticHost;
    public static String openBaseUrl = FrameworkConfig.openHost;
    public static String gwaHost = FrameworkConfig.gwaHost;
    public static String gwaHkHost = FrameworkConfig.gwaHkHost;
    public static String appId = FrameworkConfig.productId;
    public static String commonBaseUrl = FrameworkConfig.commonHost;
    public static String mapBaseUrl = FrameworkConfig.mapApiHost;
    public static String esBaseUrl = FrameworkConfig.esHost;
    public static String appBaseUrl = FrameworkConfig.appHost;
    public static String perceiveBaseUrl = FrameworkConfig.perceiveHost;
    /**
     * Static fields initialise in textual order, so this must stay below appBaseUrl; moved above
     * it, the concatenation would read null and yield "null/v3/".
     */
    public static String appApiV3Url = appBaseUrl + "/v3/";
    public static String commonEsBaseUrl = FrameworkConfig.commonEsHost;
    public static String h5BaseUrl = FrameworkConfig.h5BaseUrl;
    public static String appRootUrl = FrameworkConfig.appHost;
    public static String hkAppBaseUrl = FrameworkConfig.hkAppHost;
    public static String metisBaseUrl = FrameworkConfig.metisHost;
    public static String shareBaseUrl = FrameworkConfig.shareHost;
    public static String marketingBaseUrl = FrameworkConfig.marketingHost;
    public static String appRootV3Url = appRootUrl + "/v3/";

    /**
     * Only replaces appRootUrl; appRootV3Url keeps its old value until refreshEndpoints runs.
     */
    public static void setAppRootUrl(String appRootUrl) {
        EndpointConfig.appRootUrl = appRootUrl;
    }

    /**
     * 重新生成 /v3/ 地址，并通知所有已注册的监听者
     */
    public static void refreshEndpoints() {
        appRootV3Url = appRootUrl + "/v3/";
        appApiV3Url = appBaseUrl + "/v3/";
        // Listeners are looked up on every refresh rather than cached; with none registered the
        // loop body never runs.
        ServiceLoader<DebugListener> loader = ServiceLoader.load(DebugListener.class);

        for (DebugListener listener : loader) {
            listener.onEvent();
        }

    }

}
