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
        AppServer.Route update = request -> {
            String current = request.param("appversion") != null ? request.param("appversion") : request.param("version");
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
        };
        AppServer.route("/eAppUpdate", update);
        AppServer.route("esapp.service.example/esapp/eAppUpdate", update);
        // The about page's share text; the link carries who shared it, so an install can be
        // credited to them.
        AppServer.Route aboutShare = request -> {
            String sharer = request.param("uid") != null ? request.param("uid") : request.param("phone");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("share_title", "企业用车, 出行更省心");
            data.put("share_content", "公司用车一键叫车, 费用企业支付");
            data.put("share_picture", "https://assets.example/share/app_icon.png");
            data.put("share_url", "https://sharing.example/app/download" + (sharer == null || sharer.isEmpty() ? "" : "?from=" + sharer));
            Map<String, Object> reply = reply(0, "ok");
            reply.put("data", data);
            return reply;
        };
        AppServer.route("/eAbout/share", aboutShare);
        AppServer.route("esapp.service.example/esapp/eAbout/share", aboutShare);
        // The share content of a trip (oid): where it goes from and to, and its page.
        AppServer.route("/webapp/sharetrips/content", request -> {
            Map<String, Object> order = request.param("oid") == null ? null : ShellRoutes.orders().get(request.param("oid"));
            if (order == null) {
                return reply(404, "订单不存在");
            }
            Map<String, Object> reply = reply(0, "ok");
            reply.put("share_title", "我正在使用企业用车出行");
            reply.put("share_content", "从" + order.get("addr_from") + "到" + order.get("addr_to") + "，点击查看我的实时行程");
            reply.put("share_picture", "https://assets.example/share/app_icon.png");
            reply.put("share_url", "https://sharing.example/trip?oid=" + order.get("order_id"));
            return reply;
        });
        // Free-secret (withhold) payment per user token and pay channel (133 WeChat, 134 Alipay, 169 didi pay):
        // sign_status 1 once the user authorized it in the wallet, 0 before or after a cancel.
        AppServer.route("/esapp/eWithholdSignInfo", request -> {
            String token = request.param("token");
            if (token == null || token.isEmpty()) {
                return reply(101, "token required");
            }
            List<Map<String, Object>> signData = new ArrayList<>();
            for (String channel : WITHHOLD_CHANNELS) {
                Map<String, Object> sign = new LinkedHashMap<>();
                sign.put("channel_id", Integer.parseInt(channel));
                sign.put("channel_name", WITHHOLD_CHANNEL_NAMES.get(WITHHOLD_CHANNELS.indexOf(channel)));
                sign.put("sign_source", 1);
                sign.put("sign_status", withholdSigned(token, channel) ? 1 : 0);
                sign.put("notice_msg", withholdSigned(token, channel) ? "已开通, 用车结束后自动扣款" : "开通后用车结束自动扣款");
                signData.add(sign);
            }
            Map<String, Object> reply = reply(0, "ok");
            reply.put("sign_data", signData);
            return reply;
        });
        // A sign starts an authorization: the wallet opens sign_url, and the page polls until it
        // is done or polling_times runs out.
        AppServer.route("/esapp/eWithholdSign", request -> {
            String token = request.param("token");
            String channel = request.param("channel_id");
            if (token == null || token.isEmpty() || !WITHHOLD_CHANNELS.contains(channel)) {
                return reply(101, "token and channel_id required");
            }
            String ticket = token + ":" + channel;
            withhold(token).put(channel, "pending");
            Map<String, Object> reply = reply(0, "ok");
            reply.put("polling_frequency", 1);
            reply.put("polling_times", 5);
            reply.put("sign_url", System.getProperty(AppServer.OVERRIDE) + "/wallet.example/withhold/authorize?ticket=" + ticket);
            return reply;
        });
        // The wallet's side (billing, not rebuilt): loading the sign page signs nothing; the pending
        // sign the ticket names is signed only once a test's own call has put "pay.sign.accept" in the
        // state (as PayRoutes' signs).
        AppServer.route("wallet.example/withhold/authorize", request -> {
            String ticket = request.param("ticket");
            int colon = ticket == null ? -1 : ticket.lastIndexOf(':');
            if (colon < 0 || !"pending".equals(withhold(ticket.substring(0, colon)).get(ticket.substring(colon + 1)))) {
                return reply(1, "no pending sign");
            }
            if (AppServer.state.get("pay.sign.accept") == null) {
                return reply(10010, "未签约");
            }
            withhold(ticket.substring(0, colon)).put(ticket.substring(colon + 1), "signed");
            return reply(0, "ok");
        });
        // Polling a sign: 1 once authorized; 2 when the last poll finds it still pending; else 0.
        AppServer.route("/esapp/eWithholdPollingQuery", request -> {
            String token = request.param("token");
            String channel = request.param("channel_id");
            String state = token == null ? null : withhold(token).get(channel);
            Map<String, Object> reply = reply(0, "ok");
            if ("signed".equals(state)) {
                reply.put("sign_status", 1);
                reply.put("notice_msg", "免密支付已开通");
            } else if ("pending".equals(state) && parseInt(request.param("polling_times")) < 5) {
                reply.put("sign_status", 0);
            } else {
                withhold(token == null ? "" : token).remove(channel);
                reply.put("sign_status", 2);
                reply.put("errmsg", "未完成授权, 请重试");
            }
            return reply;
        });
        // Cancelling: with search 1 the server only asks for a confirmation (errcode 2); with
        // search 0 the sign is dropped. Not signed: errcode 1.
        AppServer.route("/esapp/eWithholdCancel", request -> {
            String token = request.param("token");
            String channel = request.param("channel_id");
            if (token == null || token.isEmpty() || !withholdSigned(token, channel)) {
                return reply(1, "未开通免密支付");
            }
            if ("1".equals(request.param("search"))) {
                Map<String, Object> reply = reply(2, "确认关闭免密支付?");
                reply.put("content", "关闭后, 用车结束需要手动支付");
                reply.put("cancel_btn_title", "暂不关闭");
                reply.put("confirm_btn_title", "确认关闭");
                return reply;
            }
            withhold(token).remove(channel);
            Map<String, Object> reply = reply(0, "ok");
            reply.put("status", 1);
            return reply;
        });
        // Feedback from the feedback page, kept per user token in the order it came.
        AppServer.route("/esapp/eAdvice", request -> {
            String token = request.param("token");
            String describe = request.param("describe");
            if (token == null || token.isEmpty()) {
                return reply(101, "token required");
            }
            if (describe == null || describe.trim().isEmpty()) {
                return reply(1, "反馈内容不能为空");
            }
            advice(token).add(describe.trim());
            Map<String, Object> reply = reply(0, "ok");
            reply.put("count", advice(token).size());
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

    static final List<String> WITHHOLD_CHANNELS = java.util.Arrays.asList("133", "134", "169");
    /** The names of those channels, as the sign list shows them. */
    static final List<String> WITHHOLD_CHANNEL_NAMES = java.util.Arrays.asList("微信支付", "支付宝", "银行卡支付");

    /** The withhold state per pay channel ("pending" or "signed") the server holds for a token. */
    @SuppressWarnings("unchecked")
    static Map<String, String> withhold(String token) {
        return (Map<String, String>) AppServer.state.computeIfAbsent("withhold." + token, k -> Collections.synchronizedMap(new LinkedHashMap<String, String>()));
    }

    static boolean withholdSigned(String token, String channel) {
        return "signed".equals(withhold(token).get(channel));
    }

    private static int parseInt(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The feedback a token's user sent. */
    @SuppressWarnings("unchecked")
    static List<String> advice(String token) {
        return (List<String>) AppServer.state.computeIfAbsent("advice." + token, k -> Collections.synchronizedList(new ArrayList<String>()));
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
