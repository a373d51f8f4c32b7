// Part of the stand-in for the app's servers (see AppServer): the driver rating's tags (tags.tsv: those
// of each star level offered for the order's service type) and the ban-driver relation
// (esapp eComment/getTags, eBanRelationship/*); the three-level rating of an
// ended order and the grant that a low rating asks for (eSubmitEvaluation, eSubmitGrant); the survey
// that a company's riders answer after a trip (nps_surveys.tsv; mobile.example/nps/*).
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CommentRoutes {

    private static final String PREFIX = "esapp.service.example/esapp/";

    /** The star levels a rating has. */
    private static final int LEVELS = 5;
    /** Ratings at or below this many stars may ban the driver. */
    private static final int BAN_THRESHOLD = 2;

    private CommentRoutes() {
    }

    static void register() {
        AppServer.route(PREFIX + "eComment/getTags", CommentRoutes::tags);
        AppServer.route(PREFIX + "eBanRelationship/hasBanned", CommentRoutes::hasBanned);
        AppServer.route(PREFIX + "eSubmitEvaluation", CommentRoutes::submitEvaluation);
        AppServer.route(PREFIX + "eSubmitGrant", CommentRoutes::submitGrant);
        AppServer.route("mobile.example/nps/questionnaire", CommentRoutes::questionnaire);
        AppServer.route("mobile.example/nps/comments", CommentRoutes::npsComments);
        AppServer.route("mobile.example/nps/feedback", CommentRoutes::npsFeedback);
    }

    /** The faces of the survey that the company's riders answer after a trip (nps_surveys.tsv), none if it has none. */
    static List<String[]> survey(String company) {
        List<String[]> faces = new ArrayList<>();
        for (String[] row : AppServer.rows("nps_surveys.tsv")) {
            if (row[0].equals(company)) {
                faces.add(row);
            }
        }
        return faces;
    }

    /** The labels of a face of the survey, as the row lists them (key:text, comma-separated). */
    private static List<Map<String, Object>> labels(String[] face) {
        List<Map<String, Object>> labels = new ArrayList<>();
        for (String label : face.length > 5 ? face[5].split(",") : new String[0]) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("key", Integer.parseInt(label.split(":")[0]));
            item.put("value", label.split(":")[1]);
            labels.add(item);
        }
        return labels;
    }

    /** The survey of the user's company: its id, question and faces, each with its labels; no data if it has none. */
    private static Object questionnaire(AppServer.Request request) {
        ShellRoutes.User user = ShellRoutes.userOf(request);
        if (user == null) {
            return reply(101, "请先登录");
        }
        Map<String, Object> reply = reply(0, "");
        List<String[]> faces = survey(user.companyName);
        if (faces.isEmpty()) {
            return reply;
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (String[] face : faces) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("facialInfo", face[4]);
            item.put("facialStatus", Integer.parseInt(face[3]));
            item.put("labelInfos", labels(face));
            list.add(item);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("surveyId", Long.parseLong(faces.get(0)[1]));
        data.put("title", faces.get(0)[2]);
        data.put("npsSurveyExtraList", list);
        reply.put("data", data);
        return reply;
    }

    /** The user's order that the request names, or null. */
    private static Map<String, Object> ownOrder(AppServer.Request request) {
        ShellRoutes.User user = ShellRoutes.userOf(request);
        Map<String, Object> order = ShellRoutes.orders().get(String.valueOf(request.param("order_id")));
        return user == null || order == null || !user.phone.equals(order.get("phone")) ? null : order;
    }

    /** What the user answered to the survey for the order (its question, face, labels and words); no data before. */
    private static Object npsComments(AppServer.Request request) {
        Map<String, Object> order = ownOrder(request);
        if (order == null) {
            return reply(404, "订单不存在");
        }
        Map<String, Object> reply = reply(0, "");
        ShellRoutes.User user = ShellRoutes.userOf(request);
        for (String[] face : survey(user.companyName)) {
            if (face[1].equals(order.get("nps_survey")) && face[3].equals(order.get("nps_face"))) {
                List<Map<String, Object>> given = new ArrayList<>();
                for (Map<String, Object> label : labels(face)) {
                    if (java.util.Arrays.asList(String.valueOf(order.get("nps_labels")).split(",")).contains(String.valueOf(label.get("key")))) {
                        given.add(label);
                    }
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("title", face[2]);
                data.put("comment", order.get("nps_comment"));
                data.put("facialInfo", face[4]);
                data.put("facialStatus", Integer.parseInt(face[3]));
                data.put("labelInfos", given);
                reply.put("data", data);
            }
        }
        return reply;
    }

    /** The user's answer to the survey for the order: the survey, the face, the labels' keys and the words. */
    private static Object npsFeedback(AppServer.Request request) {
        Map<String, Object> order = ownOrder(request);
        if (order == null) {
            return reply(404, "订单不存在");
        }
        order.put("nps_survey", String.valueOf(request.param("surveyId")));
        order.put("nps_face", String.valueOf(request.param("facialStatus")));
        order.put("nps_labels", request.param("labelKey") == null ? "" : request.param("labelKey"));
        order.put("nps_comment", request.param("comment") == null ? "" : request.param("comment"));
        return reply(0, "");
    }

    /** The text of a tag id, or the id itself when it is no tag. */
    static String tagText(String id) {
        for (String[] tag : AppServer.rows("tags.tsv")) {
            if (tag[1].equals(id)) {
                return tag[2];
            }
        }
        return id;
    }

    /** The tags of each star level offered for the order's service type. */
    private static Object tags(AppServer.Request request) {
        Map<String, Object> order = ShellRoutes.orders().get(String.valueOf(request.param("order_id")));
        if (order == null) {
            return reply(404, "订单不存在");
        }
        String service = String.valueOf(order.get("service_type"));
        List<Map<String, Object>> levels = new ArrayList<>();
        for (int level = 1; level <= LEVELS; level++) {
            List<Map<String, Object>> tagList = new ArrayList<>();
            for (String[] tag : AppServer.rows("tags.tsv")) {
                if (tag[0].equals(String.valueOf(level)) && ("*".equals(tag[3]) || java.util.Arrays.asList(tag[3].split(",")).contains(service))) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("tag_id", tag[1]);
                    item.put("tag_text", tag[2]);
                    tagList.add(item);
                }
            }
            Map<String, Object> tags = new LinkedHashMap<>();
            tags.put("level", level);
            tags.put("level_text", level <= BAN_THRESHOLD ? "不满意" : level < LEVELS ? "一般" : "非常满意");
            tags.put("tag_list", tagList);
            levels.add(tags);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("title", "匿名评价司机");
        data.put("success_result_text", "感谢您的评价");
        data.put("tags", levels);
        Map<String, Object> reply = reply(0, "");
        reply.put("data", data);
        return reply;
    }

    /** Whether the order's rating may ban its driver: shown for low ratings, not yet banned. */
    private static Object hasBanned(AppServer.Request request) {
        Map<String, Object> order = ShellRoutes.orders().get(String.valueOf(request.param("order_id")));
        if (order == null) {
            return reply(404, "订单不存在");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("is_show", 1);
        data.put("star_threshold", BAN_THRESHOLD);
        data.put("has_baned", order.containsKey("banned") ? 1 : 0);
        data.put("not_ban_text", "不再为您派该司机");
        data.put("has_baned_text", "已拉黑该司机");
        Map<String, Object> reply = reply(0, "");
        reply.put("data", data);
        return reply;
    }

    /**
     * Keeps the order's three-level rating (option_state 1 to 3, tag ids, content); a rating of 1
     * on an order whose grant is not yet answered asks for the trip-sharing grant.
     */
    private static Object submitEvaluation(AppServer.Request request) {
        Map<String, Object> order = ShellRoutes.orders().get(String.valueOf(request.param("order_id")));
        if (order == null) {
            return reply(404, "订单不存在");
        }
        order.put("evaluation_level", request.param("option_state"));
        order.put("evaluation_tags", request.param("option_tag_id_list") == null ? "" : request.param("option_tag_id_list"));
        order.put("evaluation_content", request.param("content") == null ? "" : request.param("content"));
        Map<String, Object> data = new LinkedHashMap<>();
        if ("1".equals(request.param("option_state")) && !order.containsKey("grant")) {
            Map<String, Object> grant = new LinkedHashMap<>();
            grant.put("grantDisplay", 1);
            grant.put("grantTitle", "是否允许平台查看行程录音");
            grant.put("grantType", 1);
            grant.put("grantSecondTitle", "仅用于核实您反馈的问题");
            List<Map<String, Object>> options = new ArrayList<>();
            String[][] texts = {{"0", "不授权", ""}, {"1", "授权", "已授权，感谢您的反馈"}};
            for (String[] text : texts) {
                Map<String, Object> option = new LinkedHashMap<>();
                option.put("optionState", Integer.parseInt(text[0]));
                option.put("optionButtonText", text[1]);
                option.put("optionToastText", text[2]);
                options.add(option);
            }
            grant.put("grantOptionList", options);
            data.put("feedback_grant", grant);
        }
        Map<String, Object> reply = reply(0, "");
        reply.put("data", data);
        return reply;
    }

    /** Keeps the passenger's answer to the grant (grant_type, option_state) on the order. */
    private static Object submitGrant(AppServer.Request request) {
        Map<String, Object> order = ShellRoutes.orders().get(String.valueOf(request.param("order_id")));
        if (order == null) {
            return reply(404, "订单不存在");
        }
        order.put("grant", request.param("grant_type") + ":" + request.param("option_state"));
        Map<String, Object> reply = reply(0, "");
        reply.put("data", new LinkedHashMap<>());
        return reply;
    }

    private static Map<String, Object> reply(int code, String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("errcode", code);
        reply.put("errmsg", message);
        return reply;
    }
}
