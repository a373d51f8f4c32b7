// Part of the stand-in for the app's servers (see AppServer): the safety module's trip-sharing
// settings on common.example/safety/emergency/*: each session's (token's) emergency contacts, whether
// the trip is shared with them and in which hours. A sync stores the settings sent, giving each new
// contact the next cid; a contact whose number is not 5 to 15 digits refuses the whole sync (err_phone 1).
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
}
