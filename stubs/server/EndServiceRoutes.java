// Part of the stand-in for the app's servers (see AppServer): the ended trip's cards beside its pay and
// rating. A rider whose company gives its members a favor (member_favors.tsv) has it on the order
// (favor_info 1), whose card eFavorInfo (esapp.service.example/esapp/) answers; an order made under a
// travel approval (its requisition_id, company_approvals.tsv) carries the approval's entry (approval_info).
package server;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

final class EndServiceRoutes {

    private static final String PREFIX = "esapp.service.example/esapp/";

    private EndServiceRoutes() {
    }

    static void register() {
        AppServer.route(PREFIX + "eFavorInfo", EndServiceRoutes::favorInfo);
    }

    /** The favor of the order's rider's company (member_favors.tsv), or null. */
    private static String[] favorOf(Map<String, Object> order) {
        ShellRoutes.User rider = ShellRoutes.users().get(String.valueOf(order.get("phone")));
        for (String[] row : AppServer.rows("member_favors.tsv")) {
            if (rider != null && row[0].equals(rider.companyName)) {
                return row;
            }
        }
        return null;
    }

    /** The order's favor flag and the entry of the approval it was made under, into its reply. */
    static void addTo(Map<String, Object> reply, Map<String, Object> order) {
        reply.put("favor_info", favorOf(order) == null ? 0 : 1);
        for (String[] row : AppServer.rows("company_approvals.tsv")) {
            if (row[1].equals(order.get("requisition_id"))) {
                Map<String, Object> approval = new LinkedHashMap<>();
                approval.put("type", 4);
                approval.put("msg", "本次行程使用审批单：" + row[2]);
                approval.put("button_text", "查看审批单");
                approval.put("button_url", "https://h5.example/a/info/apply?requisition_id=" + row[1]);
                reply.put("approval_info", approval);
            }
        }
    }

    /** The favor card of the user's order that the request names. */
    private static Object favorInfo(AppServer.Request request) {
        ShellRoutes.User user = ShellRoutes.userOf(request);
        Map<String, Object> order = ShellRoutes.orders().get(String.valueOf(request.param("order_id")));
        String[] favor = user == null || order == null || !user.phone.equals(order.get("phone")) ? null : favorOf(order);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("errcode", favor == null ? 404 : 0);
        reply.put("errmsg", favor == null ? "没有会员权益" : "");
        if (favor != null) {
            reply.put("title", favor[1]);
            reply.put("subtitle", favor[2]);
            reply.put("content", favor[3]);
            reply.put("show_type", Integer.parseInt(favor[4]));
            reply.put("img_urls", Arrays.asList(favor[5].split(",")));
            reply.put("background_url", favor[6]);
        }
        return reply;
    }
}
