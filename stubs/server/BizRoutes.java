// Part of the stand-in for the app's servers (see AppServer): the paths of the app's services of
// part start (push id collection, push arrival reports ...).
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class BizRoutes {

    private BizRoutes() {
    }

    /** The release the update check offers, and the package it is downloaded from. */
    static final String LATEST_VERSION = "3.7.0";
    static final String PACKAGE_PATH = "/app/es_" + LATEST_VERSION + ".apk";

    static void register() {
        // The update check: a client older than the latest release (or that names no version) is
        // offered the release, whose package this server hands out below.
        AppServer.route("/eAppUpdate", request -> {
            String current = request.param("appversion");
            Map<String, Object> reply = reply(0, "ok");
            reply.put("version", LATEST_VERSION);
            if (current == null || current.isEmpty() || compareVersions(current, LATEST_VERSION) < 0) {
                reply.put("is_force", 0);
                reply.put("update_type", 1);
                reply.put("update_url", System.getProperty(AppServer.OVERRIDE) + "/download.example" + PACKAGE_PATH);
                reply.put("update_title", "发现新版本 " + LATEST_VERSION);
                reply.put("update_msg", "修复已知问题, 提升稳定性");
                reply.put("ignore_btn", "以后再说");
                reply.put("update_btn", "立即更新");
            }
            return reply;
        });
        // The about page's share text; the link carries who shared it, so an install can be
        // credited to them.
        AppServer.route("/eAbout/share", request -> {
            String sharer = request.param("uid") != null ? request.param("uid") : request.param("phone");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("share_title", "企业用车, 出行更省心");
            data.put("share_content", "公司用车一键叫车, 费用企业支付");
            data.put("share_picture", "https://assets.example/share/app_icon.png");
            data.put("share_url", "https://sharing.example/app/download" + (sharer == null || sharer.isEmpty() ? "" : "?from=" + sharer));
            Map<String, Object> reply = reply(0, "ok");
            reply.put("data", data);
            return reply;
        });
        // The package of the latest release.
        AppServer.route("download.example" + PACKAGE_PATH, request -> packageContent(LATEST_VERSION));
        // The push server keeps, per user token, the device's push channel ids; an upload without a
        // token is refused.
        AppServer.route("push.example/server/idcollector/p_cidcollector", request -> {
            String token = request.param("token");
            if (token == null || token.isEmpty()) {
                return reply(101, "token required");
            }
            Map<String, String> ids = pushIds(token);
            ids.put("uid", request.param("uid"));
            if (request.param("brand_id") != null && !request.param("brand_id").isEmpty()) {
                ids.put("brand_id", request.param("brand_id"));
            }
            return reply(0, "ok");
        });
        // Arrival reports of pushes, kept per token in the order they came.
        AppServer.route("push.example/server/msgmonitor/update", request -> {
            String token = request.param("token");
            String pushId = request.param("");
            if (token == null || token.isEmpty()) {
                return reply(101, "token required");
            }
            arrivals(token).add(pushId + ":" + request.param("state"));
            return reply(0, "ok");
        });
    }

    /** The push channel ids the server holds for a token. */
    @SuppressWarnings("unchecked")
    static Map<String, String> pushIds(String token) {
        return (Map<String, String>) AppServer.state.computeIfAbsent("push.ids." + token, k -> Collections.synchronizedMap(new LinkedHashMap<String, String>()));
    }

    /** The push arrivals reported for a token, "pushId:state" each. */
    @SuppressWarnings("unchecked")
    static List<String> arrivals(String token) {
        return (List<String>) AppServer.state.computeIfAbsent("push.arrivals." + token, k -> Collections.synchronizedList(new ArrayList<String>()));
    }

    /** The bytes a release's package holds here: a text naming the release, 64 KB long. */
    static String packageContent(String version) {
        StringBuilder content = new StringBuilder("ES-APK " + version + "\n");
        while (content.length() < 64 * 1024) {
            content.append("release ").append(version).append(" line ").append(content.length()).append('\n');
        }
        return content.toString();
    }

    /** Negative when a is older than b, by their dot-separated numbers. */
    static int compareVersions(String a, String b) {
        String[] x = a.trim().split("\\.");
        String[] y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int dx = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0;
            int dy = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
            if (dx != dy) {
                return dx < dy ? -1 : 1;
            }
        }
        return 0;
    }

    private static Map<String, Object> reply(int errno, String errmsg) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("errno", errno);
        reply.put("errcode", errno);
        reply.put("errmsg", errmsg);
        return reply;
    }
}
