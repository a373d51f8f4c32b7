package com.didi.es.psngr.esbase.http;

import com.didi.es.psngr.esbase.http.model.RequestData;

/**
 * What the app tells the request layer at start: the servers' base URLs, how to add the common
 * parameters, and how to show request dialogs. Also the one place that points every server at
 * another one: when the system property "es.server.override" holds a base URL (such as
 * http://127.0.0.1:8080), each request to a host under .example goes there instead, with the
 * host as the first path segment.
 */
public class HttpConfig {
    public static final String SERVER_OVERRIDE_PROPERTY = "es.server.override";

    private static ParamsProvider paramsProvider;
    private static ErrorHandler errorHandler;

    public interface ParamsProvider {
        /** Base of the paths the app names ("/app/v2/message"). */
        String getBaseUrl();

        /** Base of the named operations ("eOrderStatus"). */
        String getApiUrl();

        String getCommonUrl();

        String getEsUrl();

        String getWebUrl();

        String getCompanyId();

        /** Fills RequestParams.commonParams, the parameters every request carries. */
        void addDefaultParams();

        void addChannel(RequestData data);

        void addTokenAndTimestamp(RequestData data);

        boolean needSign(String path);
    }

    public interface ErrorHandler {
        /** Shows a dialog with the content; a loading one when isErrorDialog is false. */
        void showDialog(String content, boolean isErrorDialog);

        void dismissDialog();

        void showNetError(int errno, int httpCode, int code, int subCode, boolean errnoShown, Object uiParams);

        void showRedirectDialog(String contentText, String url, String title, String oKbtn, boolean cancelable, Object uiParams);

        void onLoginExpired(boolean needDialogShow, String dialogContent);
    }

    public static void init(ParamsProvider provider, ErrorHandler handler) {
        paramsProvider = provider;
        errorHandler = handler;
    }

    public static ParamsProvider getParamsProvider() {
        return paramsProvider;
    }

    public static ErrorHandler getErrorHandler() {
        return errorHandler;
    }

    /**
     * With an override base URL set, the URL https://host/path of a server the app names (a host
     * under .example) becomes override/host/path, the host without its port as the first path
     * segment; any other URL is returned as given.
     */
    public static String resolveUrl(String url) {
        String override = System.getProperty(SERVER_OVERRIDE_PROPERTY);
        if (url == null || override == null || override.isEmpty()) {
            return url;
        }
        int scheme = url.indexOf("://");
        if (scheme < 0) {
            return url;
        }
        int hostStart = scheme + 3;
        int hostEnd = hostStart;
        while (hostEnd < url.length() && "/?#".indexOf(url.charAt(hostEnd)) < 0) {
            hostEnd++;
        }
        String host = url.substring(hostStart, hostEnd);
        int port = host.indexOf(':');
        if (port >= 0) {
            host = host.substring(0, port);
        }
        if (!host.endsWith(".example")) {
            return url;
        }
        String rest = url.substring(hostEnd);
        if (!rest.startsWith("/")) {
            rest = "/" + rest;
        }
        String base = override.endsWith("/") ? override.substring(0, override.length() - 1) : override;
        return base + "/" + host + rest;
    }
}
