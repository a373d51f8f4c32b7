// Part of the stand-in for the app's servers (see AppServer): the paths that the SDKs the app
// starts call (catch-log upload ...).
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class SdkRoutes {

    /** State key: the catch-log zips uploaded, one map each (phone, appname, file, size). */
    static final String CATCHLOG_UPLOADS = "catchlog.uploads";
    /** State key prefix: the app's file tree uploaded for a task, by task id. */
    static final String CATCHLOG_TREE = "catchlog.tree.";
    /** State key prefix: what a device last reported to the message gateway, by its suuid. */
    static final String MSGGATE_DEVICE = "msggate.device.";
    /** State key prefix: the state a push message was last reported in, by push id. */
    static final String MSGGATE_STATE = "msggate.state.";
    /** State key prefix: the messages waiting for a user, by token; a pull takes them. */
    static final String MSGGATE_MESSAGES = "msggate.messages.";

    private SdkRoutes() {
    }

    static void register() {
        AppServer.route("catchdata.example/catch/log/upload", SdkRoutes::uploadLog);
        AppServer.route("catchdata.example/catch/upload_tree", SdkRoutes::uploadTree);
        AppServer.route("msggate.example/server/collect_cid", SdkRoutes::collectCid);
        AppServer.route("msggate.example/server/upload_back", SdkRoutes::uploadBack);
        AppServer.route("msggate.example/server/pull_msg", SdkRoutes::pullMsg);
    }

    /** A multipart form with the user's phone and the zip as the part "file". */
    private static Object uploadLog(AppServer.Request request) {
        Map<String, String> fields = new LinkedHashMap<>();
        Map<String, String> files = new LinkedHashMap<>();
        parseMultipart(request.body, fields, files);
        Map<String, Object> answer = new LinkedHashMap<>();
        String phone = fields.get("phone");
        if (phone == null || phone.isEmpty() || !files.containsKey("file")) {
            answer.put("ret", 1);
            answer.put("msg", phone == null || phone.isEmpty() ? "no phone" : "no file");
            return answer;
        }
        Map<String, Object> upload = new LinkedHashMap<>();
        upload.put("phone", phone);
        upload.put("appname", fields.get("appname"));
        upload.put("file", files.get("file"));
        upload.put("size", fields.get("file").length());
        List<Map<String, Object>> uploads = uploads();
        synchronized (uploads) {
            uploads.add(upload);
            answer.put("ret", 0);
            answer.put("count", uploads.size());
        }
        return answer;
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> uploads() {
        return (List<Map<String, Object>>) AppServer.state.computeIfAbsent(CATCHLOG_UPLOADS, k -> new ArrayList<Map<String, Object>>());
    }

    /** The task id, the phone and the tree as JSON in "content". */
    private static Object uploadTree(AppServer.Request request) {
        Map<String, Object> answer = new LinkedHashMap<>();
        String taskId = request.param("taskid");
        String content = request.param("content");
        JsonElement tree = null;
        try {
            tree = content == null ? null : JsonParser.parseString(content);
        } catch (RuntimeException e) {
            // not JSON: refused below
        }
        if (taskId == null || taskId.isEmpty() || tree == null || !tree.isJsonObject()) {
            answer.put("ret", 1);
            answer.put("msg", taskId == null || taskId.isEmpty() ? "no task id" : "content is no tree");
            return answer;
        }
        AppServer.state.put(CATCHLOG_TREE + taskId, tree);
        answer.put("ret", 0);
        return answer;
    }

    /** The device's parameters and the client ids of its push channels: kept by its suuid. */
    private static Object collectCid(AppServer.Request request) {
        String suuid = request.param("suuid");
        if (suuid == null || suuid.isEmpty()) {
            return errno(1, "no suuid");
        }
        boolean known = AppServer.state.put(MSGGATE_DEVICE + suuid, new LinkedHashMap<>(request.params)) != null;
        Map<String, Object> answer = errno(0, "ok");
        answer.put("new_device", !known);
        return answer;
    }

    /** How a push message was handled: kept by its push id. */
    private static Object uploadBack(AppServer.Request request) {
        String pushId = request.param("p_id");
        String state = request.param("state");
        if (pushId == null || pushId.isEmpty() || "null".equals(pushId) || state == null) {
            return errno(1, "no push id or state");
        }
        AppServer.state.put(MSGGATE_STATE + pushId, state);
        return errno(0, "ok");
    }

    /** The messages waiting for the signed-in user; they are handed out once. */
    private static Object pullMsg(AppServer.Request request) {
        String token = request.param("token");
        if (token == null || token.isEmpty()) {
            return errno(101, "not signed in");
        }
        Object waiting = AppServer.state.remove(MSGGATE_MESSAGES + token);
        Map<String, Object> answer = errno(0, "ok");
        answer.put("msgs", waiting == null ? new ArrayList<>() : waiting);
        return answer;
    }

    private static Map<String, Object> errno(int errno, String errmsg) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("errno", errno);
        answer.put("errmsg", errmsg);
        return answer;
    }

    /**
     * Splits a multipart/form-data body at the boundary of its first line: each part's name goes
     * to fields with its content, and a part with a filename also to files with that name.
     */
    static void parseMultipart(String body, Map<String, String> fields, Map<String, String> files) {
        int lineEnd = body.indexOf("\r\n");
        if (!body.startsWith("--") || lineEnd < 0) {
            return;
        }
        String delimiter = body.substring(0, lineEnd);
        for (String part : body.split(java.util.regex.Pattern.quote(delimiter))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            if (headersEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headersEnd);
            String content = part.substring(headersEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            String name = attribute(headers, "name");
            if (name == null) {
                continue;
            }
            fields.put(name, content);
            String filename = attribute(headers, "filename");
            if (filename != null) {
                files.put(name, filename);
            }
        }
    }

    private static String attribute(String headers, String attribute) {
        String key = "; " + attribute + "=\"";
        int start = headers.indexOf(key);
        if (start < 0) {
            return null;
        }
        start += key.length();
        int end = headers.indexOf('"', start);
        return end < 0 ? null : headers.substring(start, end);
    }
}
