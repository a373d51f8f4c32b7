// Part of the stand-in for the app's servers (see AppServer): the face check (face.example/dface/*):
// the guide answers the signed-in user's plan (Face++ unless a business's plan says otherwise, from
// "dface.plans"), masked name and session, or refuses after three failed checks; the comparison
// passes a session whose best image came up; failed checks are counted per user.
package server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Face-check routes sharing three tables in AppServer.state: guide stores a fresh session id under
 * the request's token, and compare needs that id back; failed adds one to the user's failure
 * count, a passing compare clears it, and guide refuses once it reaches MAX_FAILURES; plan codes
 * per business default to 2.
 */
final class DFaceRoutes {

    private static final int MAX_FAILURES = 3;

    private DFaceRoutes() {
    }

    static void register() {
        AppServer.route("face.example/dface/guide", DFaceRoutes::guide);
        AppServer.route("face.example/dface/faceplus/compare", DFaceRoutes::compare);
        AppServer.route("face.example/dface/faceplus/failed", DFaceRoutes::failed);
    }

    @SuppressWarnings("unchecked")
    private static <T> Map<String, T> table(String name) {
        return (Map<String, T>) AppServer.state.computeIfAbsent(name, k -> new ConcurrentHashMap<String, T>());
    }

    private static Map<String, Object> answer(int code, String message, Map<String, Object> result) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("code", code);
        data.put("message", message);
        data.put("result", result);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("apiCode", 0);
        reply.put("data", data);
        return reply;
    }

    private static Object guide(AppServer.Request request) {
        ShellRoutes.User user = ShellRoutes.userOf(request);
        if (user == null) {
            return answer(999999, "登录已失效，请重新登录", null);
        }
        if (DFaceRoutes.<Integer>table("dface.failures").getOrDefault(user.phone, 0) >= MAX_FAILURES) {
            return answer(100004, "今日识别失败次数过多，请明天再试", null);
        }
        String session = UUID.randomUUID().toString().replace("-", "");
        DFaceRoutes.<String>table("dface.sessions").put(request.param("token"), session);
        Map<String, Object> content = new HashMap<>();
        content.put("face_plus_action", Arrays.asList(1, 3));
        content.put("face_plus_upload", 2);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("plan_code", DFaceRoutes.<Integer>table("dface.plans").getOrDefault(String.valueOf(request.param("bizCode")), 2));
        result.put("user_name", user.phone.substring(0, 3) + "****" + user.phone.substring(user.phone.length() - 4));
        result.put("session_id", session);
        result.put("flipCameraType", new ArrayList<String>());
        result.put("minBrightness", 70);
        result.put("maxBrightness", 230);
        result.put("plan_content", content);
        return answer(100000, "", result);
    }

    private static Object compare(AppServer.Request request) {
        Map<String, String> fields = new HashMap<>();
        Map<String, String> files = new HashMap<>();
        SdkRoutes.parseMultipart(request.body, fields, files);
        request.params.putAll(fields);
        ShellRoutes.User user = ShellRoutes.userOf(request);
        String session = user == null ? null : DFaceRoutes.<String>table("dface.sessions").get(fields.get("token"));
        if (session == null) {
            return answer(999999, "登录已失效，请重新登录", null);
        }
        if (!files.containsKey("bestPic")) {
            return answer(100001, "未拍到清晰的人脸，请再试一次", null);
        }
        // No face engine compares the picture here: it matches only where a test's own call lets the device's check pass.
        if (!com.didichuxing.dfbasesdk.FaceService.passing) {
            return answer(100002, "人脸比对未通过", null);
        }
        DFaceRoutes.<Integer>table("dface.failures").remove(user.phone);
        Map<String, Object> result = new HashMap<>();
        result.put("session_id", session);
        return answer(100000, "验证通过", result);
    }

    private static Object failed(AppServer.Request request) {
        ShellRoutes.User user = ShellRoutes.userOf(request);
        if (user != null) {
            DFaceRoutes.<Integer>table("dface.failures").merge(user.phone, 1, Integer::sum);
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("apiCode", user == null ? 1 : 0);
        reply.put("apiMsg", user == null ? "登录已失效" : "");
        return reply;
    }
}
