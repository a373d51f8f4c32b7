// Part of the stand-in for the app's servers (see AppServer): the driver rating's tags (tags.tsv: those
// of each star level offered for the order's service type) and the ban-driver relation
// (esapp eComment/getTags, eBanRelationship/*); the three-level rating of an
// ended order and the grant that a low rating asks for (eSubmitEvaluation, eSubmitGrant).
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
