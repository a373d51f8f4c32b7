// Part of the stand-in for the app's servers (see AppServer): the safety module's trip-sharing
// settings on common.example/safety/emergency/*: each session's (token's) emergency contacts, whether
// the trip is shared with them and in which hours (a new user's: 21:00 to 07:00; kept when a sync names none). A sync stores the settings sent, giving each new
// contact the next cid; a contact whose number is not 5 to 15 digits refuses the whole sync (err_phone 1).
// The safety guard's passenger dashboard (any host, /api/guard/psg/v2/*): the order's board, with the
// report entry while some of the report questions are still unanswered for the order, and those questions;
// a multi-report stores the answered keys for the order.
// The one-key alarm (api.example/safe/*): the page's info for the token's user and order, alarms raised,
// upgraded and cancelled; recording authorization and uploads (common.example/safe/*). The escort board's
// live share (any host, /api/guard/escort/*): an order's card, and its share kept by order id.
// The signed-in rider's real-time position sharing in trips (any host, /safe/getPassRealTimePosSetting): on.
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
        AppServer.route("/api/guard/psg/v2/getShieldStatus", SafetyRoutes::shieldStatus);
        AppServer.route("/safe/securityStrategyBoard/passengerMultiReport", SafetyRoutes::multiReport);
        AppServer.route("api.example/safe/getCurEmgInfo", SafetyRoutes::emergencyInfo);
        AppServer.route("api.example/safe/emergencyCall", SafetyRoutes::emergencyCall);
        AppServer.route("api.example/safe/emergencyCall/upgradeEmgCall", request -> alarmStep(request, "upgraded"));
        AppServer.route("api.example/safe/emergencyCall/cancelEmergencyCall", request -> alarmStep(request, "cancelled"));
        AppServer.route("common.example/safe/setRecordAuth", SafetyRoutes::recordAuth);
        AppServer.route("common.example/safe/uploadRecord", SafetyRoutes::uploadRecord);
        AppServer.route("/api/guard/escort/getLiveShareCardInfo", SafetyRoutes::liveShareCard);
        AppServer.route("/api/guard/escort/shareLive", SafetyRoutes::shareLive);
        AppServer.route("/safe/getPassRealTimePosSetting", SafetyRoutes::positionSetting);
    }

    /** The live-share card of an order: offers the share, or says that the trip is already shared. */
    private static Object liveShareCard(AppServer.Request request) {
        String orderId = request.param("orderId");
        if (orderId == null || orderId.isEmpty()) {
            return reply(1, 0, null);
        }
        boolean shared = AppServer.state.containsKey("safety.live." + orderId);
        Map<String, Object> card = reply(0, 0, null);
        card.put("title", shared ? "行程直播中" : "分享行程直播");
        card.put("introduceTitle", "行程直播");
        card.put("introduceContent", shared ? "紧急联系人正在查看本次行程" : "紧急联系人可实时查看车辆位置和行程");
        card.put("buttonText", shared ? "再次分享" : "立即分享");
        card.put("closeButtonText", "取消");
        return card;
    }

    /**
     * The signed-in rider's sharing of the real-time position in trips (TraceUploadManager): on (1); the app turns it
     * off only through the safety web page's bridge, which tells no server.
     */
    private static Object positionSetting(AppServer.Request request) {
        if (ShellRoutes.userOf(request) == null) {
            return reply(101, 0, null);
        }
        JsonObject data = new JsonObject();
        data.addProperty("location_permission_status", 1);
        Map<String, Object> reply = reply(0, 0, null);
        reply.put("data", data);
        return reply;
    }

    /** Shares the order's trip live: kept by order id. */
    private static Object shareLive(AppServer.Request request) {
        String orderId = request.param("orderId");
        if (orderId == null || orderId.isEmpty()) {
            return reply(1, 0, null);
        }
        AppServer.state.put("safety.live." + orderId, System.currentTimeMillis());
        return reply(0, 0, null);
    }

    /** The alarms raised, by emergency id: order, caller, number, token and state. */
    @SuppressWarnings("unchecked")
    static Map<String, Map<String, Object>> alarms() {
        return (Map<String, Map<String, Object>>) AppServer.state.computeIfAbsent("safety.alarms", k -> new java.util.concurrent.ConcurrentHashMap<String, Map<String, Object>>());
    }

    private static JsonObject alarmAction(String title, String actionTitle, String actionUrl) {
        JsonObject action = new JsonObject();
        action.addProperty("title", title);
        if (actionTitle != null) {
            action.addProperty("actionTitle", actionTitle);
            action.addProperty("actionUrl", actionUrl);
        }
        return action;
    }

    /**
     * The alarm page's info for the token's user: the police number, the order's place and driver,
     * the tips (emergency contacts: add them, or the number told), SMS to the contacts when there are
     * some, and recording allowed, authorized once setRecordAuth stored it.
     */
    private static Object emergencyInfo(AppServer.Request request) {
        String token = request.param("token");
        if (token == null || token.isEmpty()) {
            return reply(1001, 0, null);
        }
        JsonObject result = new JsonObject();
        result.addProperty("callPolice", "110");
        Map<String, Object> order = request.param("oid") == null ? null : ShellRoutes.orders().get(request.param("oid"));
        if (order != null) {
            result.addProperty("addrInfo", String.valueOf(order.get("addr_from")));
            if (order.get("driver_name") != null) {
                result.addProperty("driverInfo", String.valueOf(order.get("driver_name")));
            }
        }
        JsonArray contacts = settings(token).getAsJsonArray("contacts");
        JsonArray actions = new JsonArray();
        actions.add(contacts.size() == 0
                ? alarmAction("报警后告知紧急联系人", "添加紧急联系人", "https://page.example/safety/contact")
                : alarmAction("将通知" + contacts.size() + "位紧急联系人", null, null));
        actions.add(alarmAction("客服将同步收到报警信息", null, null));
        actions.add(alarmAction("报警后可录音留证", null, null));
        result.addProperty("alarmActionTitle", "报警后");
        result.add("alarmAction", actions);
        JsonArray phones = new JsonArray();
        for (JsonElement contact : contacts) {
            phones.add(contact.getAsJsonObject().get("phone").getAsString());
        }
        result.addProperty("smsSupport", phones.size() > 0 ? 1 : 0);
        result.add("alarmPhoneList", phones);
        result.addProperty("alarmSms", "我在行程中遇到危险，请帮我报警。订单号：" + (request.param("oid") == null ? "" : request.param("oid")));
        JsonObject recordInfo = new JsonObject();
        recordInfo.addProperty("allowRecord", 1);
        recordInfo.addProperty("recordAuth", AppServer.state.containsKey("safety.recordAuth." + token) ? 1 : 0);
        result.add("recordInfo", recordInfo);
        result.addProperty("alarmPageId", 1);
        return reply(0, 0, result);
    }

    /** Raises an alarm for the token's user and gives its id; refused without a token or number. */
    private static Object emergencyCall(AppServer.Request request) {
        String token = request.param("token");
        if (token == null || token.isEmpty() || request.param("phone") == null || request.param("phone").isEmpty()) {
            return reply(1001, 0, null);
        }
        String id = "emg_" + (alarms().size() + 1);
        Map<String, Object> alarm = new LinkedHashMap<>();
        alarm.put("token", token);
        alarm.put("oid", request.param("oid"));
        alarm.put("caller", request.param("caller"));
        alarm.put("phone", request.param("phone"));
        alarm.put("state", "raised");
        alarms().put(id, alarm);
        JsonObject result = new JsonObject();
        result.addProperty("emergencyId", id);
        return reply(0, 0, result);
    }

    /** Upgrades or cancels a raised alarm of the same token; an unknown id gets 404. */
    private static Object alarmStep(AppServer.Request request, String state) {
        Map<String, Object> alarm = alarms().get(String.valueOf(request.param("emergency_id")));
        if (alarm == null || !alarm.get("token").equals(request.param("token"))) {
            return reply(404, 0, null);
        }
        alarm.put("state", state);
        JsonObject result = new JsonObject();
        result.addProperty("emergencyId", request.param("emergency_id"));
        return reply(0, 0, result);
    }

    private static Object recordAuth(AppServer.Request request) {
        String token = request.param("token");
        if (token == null || token.isEmpty()) {
            return reply(1001, 0, null);
        }
        AppServer.state.put("safety.recordAuth." + token, request.param("recordAuth"));
        return reply(0, 0, null);
    }

    /** Keeps an uploaded recording's business and size; a form without a file is refused. */
    @SuppressWarnings("unchecked")
    private static Object uploadRecord(AppServer.Request request) {
        java.util.regex.Matcher business = java.util.regex.Pattern.compile("name=\"business\"\r?\n(?:[^\r\n]*\r?\n)*?\r?\n([^\r\n]*)").matcher(request.body);
        if (!request.body.contains("name=\"file\"")) {
            return reply(400, 0, null);
        }
        Map<String, Object> upload = new LinkedHashMap<>();
        upload.put("business", business.find() ? business.group(1) : "");
        upload.put("bytes", request.body.length());
        ((java.util.List<Object>) AppServer.state.computeIfAbsent("safety.records", k -> java.util.Collections.synchronizedList(new java.util.ArrayList<>()))).add(upload);
        return reply(0, 0, null);
    }

    /** The settings stored for the request's token, or the empty ones of a new user. */
    static JsonObject settings(String token) {
        Object stored = AppServer.state.get("safety.share." + token);
        if (stored instanceof JsonObject) {
            return (JsonObject) stored;
        }
        JsonObject empty = new JsonObject();
        empty.addProperty("is_open", false);
        // The hours a new user's trips are shared in: the night's.
        empty.addProperty("start_time", "21:00");
        empty.addProperty("end_time", "07:00");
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
        // Settings sent without hours keep the hours held.
        for (String hours : new String[]{"start_time", "end_time"}) {
            if (!sent.has(hours) || sent.get(hours).isJsonNull()) {
                sent.add(hours, settings(token).get(hours));
            }
        }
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

    /** The order's shield: red while an alarm of the order is raised, else live-shared or guarded (blue). */
    private static Object shieldStatus(AppServer.Request request) {
        String orderId = request.param("orderId") == null ? "" : request.param("orderId");
        boolean alarm = alarms().values().stream().anyMatch(a -> orderId.equals(a.get("oid")) && !"cancelled".equals(a.get("state")));
        JsonObject shield = new JsonObject();
        shield.addProperty("level", alarm ? 3 : 1);
        shield.addProperty("uiType", 1);
        shield.addProperty("shieldColor", alarm ? "red" : "blue");
        shield.addProperty("bgColor", "white");
        shield.addProperty("title", alarm ? "报警处理中" : AppServer.state.containsKey("safety.live." + orderId) ? "行程直播中" : "行程守护中");
        JsonArray list = new JsonArray();
        list.add(shield);
        JsonObject data = new JsonObject();
        data.add("shieldInfo", list);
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
