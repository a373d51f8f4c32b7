// Part of the stand-in for the app's servers (see AppServer): the safety module's trip-sharing
// settings on common.example/safety/emergency/*: each session's (token's) emergency contacts, whether
// the trip is shared with them and in which hours. A sync stores the settings sent, giving each new
// contact the next cid; a contact whose number is not 5 to 15 digits refuses the whole sync (err_phone 1).
// The safety guard's passenger dashboard (any host, /api/guard/psg/v2/*): the order's board, with the
// report entry while some of the report questions are still unanswered for the order, and those questions;
// a multi-report stores the answered keys for the order.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.Map;

final class SafetyRoutes {

    private SafetyRoutes() {
    }

    static void register() {
        AppServer.route("common.example/safety/emergency/getShareTravel", SafetyRoutes::shareTravel);
        AppServer.route("common.example/safety/emergency/syncShareTravel", SafetyRoutes::syncShareTravel);
        AppServer.route("/api/guard/psg/v2/dashboardConfig", SafetyRoutes::dashboard);
        AppServer.route("/api/guard/psg/v2/getPassengerReportInfo", SafetyRoutes::reportInfo);
        AppServer.route("/safe/securityStrategyBoard/passengerMultiReport", SafetyRoutes::multiReport);
    }

    /** The settings stored for the request's token, or the empty ones of a new user. */
    static JsonObject settings(String token) {
        Object stored = AppServer.state.get("safety.share." + token);
        if (stored instanceof JsonObject) {
            return (JsonObject) stored;
        }
        JsonObject empty = new JsonObject();
        empty.addProperty("is_open", false);
        empty.add("contacts", new JsonArray());
        return empty;
    }

    private static Map<String, Object> reply(int errno, int errPhone, JsonObject result) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("errno", errno);
        reply.put("errmsg", errno == 0 ? "" : "请先登录");
        reply.put("err_phone", errPhone);
        if (result != null) {
            reply.put("result", result);
        }
        return reply;
    }

    private static Object shareTravel(AppServer.Request request) {
        String token = request.param("token");
        if (token == null || token.isEmpty()) {
            return reply(101, 0, null);
        }
        return reply(0, 0, settings(token));
    }

    private static Object syncShareTravel(AppServer.Request request) {
        String token = request.param("token");
        String data = request.param("data");
        if (token == null || token.isEmpty() || data == null) {
            return reply(101, 0, null);
        }
        JsonObject sent = JsonParser.parseString(data).getAsJsonObject();
        JsonArray contacts = sent.has("contacts") && sent.get("contacts").isJsonArray() ? sent.getAsJsonArray("contacts") : new JsonArray();
        long maxCid = 0;
        for (JsonElement contact : contacts) {
            String phone = contact.getAsJsonObject().has("phone") ? contact.getAsJsonObject().get("phone").getAsString() : "";
            if (!phone.matches("\\d{5,15}")) {
                return reply(0, 1, null);
            }
            if (contact.getAsJsonObject().has("cid")) {
                maxCid = Math.max(maxCid, contact.getAsJsonObject().get("cid").getAsLong());
            }
        }
        for (JsonElement contact : contacts) {
            JsonObject c = contact.getAsJsonObject();
            if (!c.has("cid") || c.get("cid").getAsLong() == 0) {
                c.addProperty("cid", ++maxCid);
            }
        }
        sent.add("contacts", contacts);
        AppServer.state.put("safety.share." + token, sent);
        return reply(0, 0, sent);
    }

    /** The report questions: key and text. */
    private static final String[][] QUESTIONS = {
            {"detour", "司机是否绕路"}, {"driving", "司机是否危险驾驶"}, {"vehicle", "车辆与订单是否一致"}};

    /** The questions not yet answered for the order. */
    private static JsonArray openQuestions(String orderId) {
        Object answered = AppServer.state.get("safety.report." + orderId);
        JsonArray items = new JsonArray();
        for (String[] question : QUESTIONS) {
            if (answered instanceof String && ((String) answered).contains("\"" + question[0] + "\"")) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("content", question[1]);
            item.addProperty("reportKey", question[0]);
            JsonArray buttons = new JsonArray();
            buttons.add(button("是", 1, null));
            buttons.add(button("否", 2, null));
            item.add("buttons", buttons);
            items.add(item);
        }
        return items;
    }

    private static JsonObject button(String text, int value, String clickAction) {
        JsonObject button = new JsonObject();
        button.addProperty("text", text);
        button.addProperty("buttonValue", value);
        if (clickAction != null) {
            button.addProperty("clickAction", clickAction);
        }
        return button;
    }

    private static JsonObject guardReply(JsonObject data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("errno", 0);
        reply.addProperty("errmsg", "");
        reply.add("data", data);
        return reply;
    }

    private static Object dashboard(AppServer.Request request) {
        String orderId = request.param("orderId") == null ? "" : request.param("orderId");
        JsonObject data = new JsonObject();
        data.addProperty("level", "1".equals(request.param("anonymizedNumber")) ? 1 : 2);
        data.addProperty("mode", 1);
        JsonArray buttons = new JsonArray();
        if (openQuestions(orderId).size() > 0) {
            buttons.add(button("安全上报", 1, "report"));
        }
        data.add("buttons", buttons);
        JsonObject top = new JsonObject();
        top.addProperty("title", "1".equals(request.param("anonymizedNumber")) ? "号码保护中" : "行程守护中");
        top.addProperty("subTitle", orderId.isEmpty() ? "" : "订单 " + orderId);
        data.add("topBoard", top);
        JsonObject main = new JsonObject();
        main.addProperty("bottomNotice", "安全守护");
        data.add("mainBoard", main);
        return guardReply(data);
    }

    private static Object reportInfo(AppServer.Request request) {
        JsonObject data = new JsonObject();
        data.addProperty("title", "安全上报");
        data.addProperty("subTitle", "您的反馈将帮助我们保障行程安全");
        data.add("reportItems", openQuestions(request.param("orderId") == null ? "" : request.param("orderId")));
        return guardReply(data);
    }

    private static Object multiReport(AppServer.Request request) {
        String orderId = request.param("oid");
        String items = request.param("report_items");
        if (orderId == null || items == null) {
            JsonObject refused = new JsonObject();
            refused.addProperty("errno", 1);
            refused.addProperty("errmsg", "参数错误");
            return refused;
        }
        Object before = AppServer.state.get("safety.report." + orderId);
        AppServer.state.put("safety.report." + orderId, (before instanceof String ? before : "") + items);
        return guardReply(new JsonObject());
    }
}
