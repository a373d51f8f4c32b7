// Part of the stand-in for the app's servers (see AppServer): the cards of the trip page (1010).
// The order's state (RecoveryRoutes' eOrderStatus) carries, as the order has moved on: while its driver comes (3)
// the tips of his arrival (the minutes at 30 km/h, or that he is about to arrive), at the pick-up (11) the notice
// to board, in trip (5) the trip's share guide (share and one-key alarm); a carpool (the car picked of combo type
// 4) its riders: the other orders not over that its driver drives (each from its own pick-up to its destination).
// A member's banner while the driver comes (esapp.service.example/esapp/eBanner): the banner of the order's user in
// member_banners.tsv, none for others. A carpool's status (esapp.service.example/esapp/eCarpoolStatus): its riders'
// md5 and the seconds to look again, until the order is over (-1).
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class TripCardRoutes {

    private static final String PREFIX = "esapp.service.example/esapp/";

    private TripCardRoutes() {
    }

    static void register() {
        AppServer.route(PREFIX + "eBanner", TripCardRoutes::banner);
        AppServer.route(PREFIX + "eCarpoolStatus", TripCardRoutes::carpoolStatus);
    }

    /** Puts into the order's reply the cards of its state. */
    @SuppressWarnings("unchecked")
    static void cards(Map<String, Object> order, Map<String, Object> reply) {
        Object status = order.get("status");
        Map<String, Object> detail = (Map<String, Object>) reply.get("order_detail");
        double[] at = BizPageRoutes.driverAt(order);
        if (Integer.valueOf(3).equals(status) && at != null) {
            double meters = BizPageRoutes.distance(at[0], at[1], (Double) order.get("lat_from"), (Double) order.get("lng_from"));
            Map<String, Object> tips = new LinkedHashMap<>();
            tips.put("msg", "司机正在赶来，约{" + (long) Math.ceil(meters / (30000 / 60.0)) + "}分钟后到达上车点");
            tips.put("msg_arrived_immediately", "司机即将到达，请尽快前往上车点");
            reply.put("tips_info", tips);
        } else if (Integer.valueOf(11).equals(status)) {
            detail.put("msg_banner", "司机已到达上车点，请尽快上车");
        } else if (Integer.valueOf(5).equals(status)) {
            Map<String, Object> guide = new LinkedHashMap<>();
            guide.put("show_pic", "1");
            guide.put("buttons", List.of(Map.of("type", 2), Map.of("type", 4)));
            reply.put("travel_sharing_guide", guide);
        }
        if (carpool(order)) {
            detail.put("combo_type", 4);
            List<Map<String, Object>> friends = new ArrayList<>();
            for (Map<String, Object> other : riders(order)) {
                Map<String, Object> friend = new LinkedHashMap<>();
                friend.put("nick", "乘客" + String.valueOf(other.get("phone")).substring(7));
                friend.put("head_url", "https://static.service.example/head/" + other.get("order_id") + ".png");
                friend.put("starting_name", other.get("addr_from"));
                friend.put("dest_name", other.get("addr_to"));
                friends.add(friend);
            }
            Map<String, Object> carpool = new LinkedHashMap<>();
            carpool.put("friend_count", friends.size());
            carpool.put("friends", friends);
            carpool.put("carpool_tips", "拼成后将在这里显示同行乘客");
            carpool.put("trip_txt", "本次行程与{" + friends.size() + "}位乘客同行");
            reply.put("carpool_info", carpool);
        }
    }

    /** Whether the order is a carpool: the car picked on the v6 confirm page is of combo type 4. */
    private static boolean carpool(Map<String, Object> order) {
        return String.valueOf(order.get("multi_require_product")).replace(" ", "").contains("\"combo_type\":4");
    }

    /** The other orders of the order's carpool: combo_type 4, with its driver, not over. */
    private static List<Map<String, Object>> riders(Map<String, Object> order) {
        List<Map<String, Object>> riders = new ArrayList<>();
        for (Map<String, Object> other : ShellRoutes.orders().values()) {
            if (other != order && carpool(other) && other.get("driver_id") != null
                    && other.get("driver_id").equals(order.get("driver_id")) && !BizPageRoutes.ended(other.get("status"))) {
                riders.add(other);
            }
        }
        return riders;
    }

    private static Object banner(AppServer.Request request) {
        ShellRoutes.User user = ShellRoutes.userOf(request);
        Map<String, Object> order = ShellRoutes.orders().get(request.param("order_id"));
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("errcode", 0);
        reply.put("errmsg", "ok");
        List<Map<String, Object>> cards = new ArrayList<>();
        for (String[] row : AppServer.rows("member_banners.tsv")) {
            if (user != null && order != null && row[0].equals(user.phone) && row[0].equals(order.get("phone"))) {
                cards.add(Map.of("content", row[1]));
            }
        }
        reply.put("awareness_card", cards);
        return reply;
    }

    private static Object carpoolStatus(AppServer.Request request) {
        Map<String, Object> order = ShellRoutes.orders().get(request.param("order_id"));
        Map<String, Object> reply = new LinkedHashMap<>();
        if (order == null) {
            reply.put("errcode", 404);
            reply.put("errmsg", "订单不存在");
            return reply;
        }
        BizPageRoutes.advance(order);
        StringBuilder riders = new StringBuilder();
        for (Map<String, Object> other : riders(order)) {
            riders.append(other.get("order_id")).append(',');
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("line_md5", Integer.toHexString(riders.toString().hashCode()));
        data.put("interval_time", BizPageRoutes.ended(order.get("status")) ? -1 : 5);
        reply.put("errcode", 0);
        reply.put("errmsg", "ok");
        reply.put("data", data);
        return reply;
    }
}
