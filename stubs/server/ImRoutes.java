// Part of the stand-in for the app's servers (see AppServer): the IM service that the IM SDK's
// stand-in (com.tencent.TIMManager) signs in to (im.example/im/send, im.example/im/sync). It keeps
// every message sent, numbered in order; a user signed in with the signature that eGetImSig gave
// sends to another user's IM id and fetches the messages sent to them after the last one they have.
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class ImRoutes {

    /** State keys: the signatures given, by IM id; the messages sent, in order. */
    static final String SIGS = "im.sigs";
    static final String MESSAGES = "im.messages";

    private ImRoutes() {
    }

    static void register() {
        AppServer.route("im.example/im/send", ImRoutes::send);
        AppServer.route("im.example/im/sync", ImRoutes::sync);
    }

    @SuppressWarnings("unchecked")
    static void signed(String id, String sig) {
        ((Map<String, String>) AppServer.state.computeIfAbsent(SIGS, k -> new ConcurrentHashMap<>())).put(id, sig);
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> messages() {
        return (List<Map<String, Object>>) AppServer.state.computeIfAbsent(MESSAGES, k -> new ArrayList<>());
    }

    @SuppressWarnings("unchecked")
    private static boolean signedIn(AppServer.Request request) {
        String id = request.param("identifier");
        Map<String, String> sigs = (Map<String, String>) AppServer.state.get(SIGS);
        return id != null && sigs != null && sigs.get(id) != null && sigs.get(id).equals(request.param("sig"));
    }

    /** Keeps the message from the signed-in user to the IM id "to"; answers its number and time. */
    private static Object send(AppServer.Request request) {
        if (!signedIn(request)) {
            return reply(6013, "未登录");
        }
        String to = request.param("to");
        String text = request.param("text");
        if (to == null || to.isEmpty() || text == null || text.isEmpty()) {
            return reply(6017, "消息为空");
        }
        Map<String, Object> message = new LinkedHashMap<>();
        List<Map<String, Object>> messages = messages();
        synchronized (messages) {
            message.put("seq", messages.size() + 1);
            message.put("from", request.param("identifier"));
            message.put("to", to);
            message.put("text", text);
            message.put("time", System.currentTimeMillis() / 1000);
            messages.add(message);
        }
        Map<String, Object> answer = reply(0, "ok");
        answer.put("message", message);
        return answer;
    }

    /** The messages sent to the signed-in user whose number is above "since". */
    private static Object sync(AppServer.Request request) {
        if (!signedIn(request)) {
            return reply(6013, "未登录");
        }
        String id = request.param("identifier");
        long since = request.param("since") == null ? 0 : Long.parseLong(request.param("since"));
        List<Map<String, Object>> found = new ArrayList<>();
        List<Map<String, Object>> messages = messages();
        synchronized (messages) {
            for (Map<String, Object> message : messages) {
                if (id.equals(message.get("to")) && ((Integer) message.get("seq")) > since) {
                    found.add(message);
                }
            }
        }
        Map<String, Object> answer = reply(0, "ok");
        answer.put("messages", found);
        return answer;
    }

    private static Map<String, Object> reply(int code, String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("errcode", code);
        answer.put("errmsg", message);
        return answer;
    }
}
