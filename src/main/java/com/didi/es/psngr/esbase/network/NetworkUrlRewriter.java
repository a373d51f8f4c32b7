/*
 * Maps a URL's host to its -hk form when that host is listed in the remote config. The one shared
 * instance keeps no state and looks up the config on every call.
 */
package com.didi.es.psngr.esbase.network;

import android.net.Uri;
import android.text.TextUtils;

import com.didichuxing.apollo.sdk.a_2;
import com.didichuxing.apollo.sdk.l;

/**
 * 把配置中列出的域名换成港澳域名 (每个 "." 换成 "-hk."), 配置取自远程开关
 * es_app_hk_host_replace_config_v1 的 url_config, 域名间以 "|" 分隔
 */
public final class NetworkUrlRewriter {

    private static final String CONFIG_NAME = "es_app_hk_host_replace_config_v1";
    private static final NetworkUrlRewriter INSTANCE = new NetworkUrlRewriter();

    private NetworkUrlRewriter() {
    }

    public static NetworkUrlRewriter getInstance() {
        return INSTANCE;
    }

    /** 配置未开或域名不在配置中时原样返回 */
    public String rewrite(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        // Relative or host-less URLs give null here and are returned unchanged.
        String host = Uri.parse(url).getHost();
        l experiment = a_2.a(CONFIG_NAME);
        if (host == null || experiment == null || !experiment.c()) {
            return url;
        }
        String hosts = experiment.d().a("url_config", "");
        // The pipe is escaped because split takes a regex. Entries must equal the host exactly, so
        // a subdomain of a listed host is not rewritten.
        for (String configured : hosts.split("\\|")) {
            if (!configured.isEmpty() && configured.equals(host)) {
                Uri uri = Uri.parse(url);
                String authority = uri.getEncodedAuthority();
                // Skips any user info up to '@' (start is 0 without one), so only host text is
                // replaced and a port is kept: a.b.com:8080 becomes a-hk.b-hk.com:8080.
                int start = authority.lastIndexOf('@') + 1;
                String newAuthority = authority.substring(0, start)
                        + authority.substring(start).replace(host, host.replace(".", "-hk."));
                return uri.buildUpon().encodedAuthority(newAuthority).build().toString();
            }
        }
        return url;
    }
}
