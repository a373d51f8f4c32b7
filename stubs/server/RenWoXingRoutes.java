// Part of the stand-in for the app's servers (see AppServer): the shared-ride ("任我行") service's
// profile of the signed-in user and the fellow travellers of their ride (x.service.example/x/...).
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class RenWoXingRoutes {

    private static final String PREFIX = "x.service.example/x/";

    private RenWoXingRoutes() {
    }

    static void register() {
        AppServer.route(PREFIX + "userInfo", RenWoXingRoutes::userInfo);
        AppServer.route(PREFIX + "fellowTravelers", RenWoXingRoutes::fellowTravelers);
    }

    /** The token's user as the service knows them (errno 0), or errno 101 without one. */
    private static Object userInfo(AppServer.Request request) {
        ShellRoutes.User user = ShellRoutes.userOf(request);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("errno", user == null ? 101 : 0);
        reply.put("errmsg", user == null ? "请先登录" : "");
        if (user != null) {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("id", user.uid);
            data.put("name", PassengerRoutes.contactName(user, user.phone));
            data.put("phone", user.phone);
            reply.put("data", data);
        }
        return reply;
    }

    /**
     * The ride of the token's user: their orders not yet over, oldest first. Each carries a
     * passenger; those other than the user are the fellow travellers, with their order's pickup and
     * destination, named as the order names them or else as the user registered them. The line runs
     * through the pickups to the last order's destination; expectId is the last order's id.
     */
    private static Object fellowTravelers(AppServer.Request request) {
        ShellRoutes.User user = ShellRoutes.userOf(request);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", user == null ? 101 : 1);
        reply.put("msg", user == null ? "请先登录" : "");
        if (user == null) {
            return reply;
        }
        List<Map<String, Object>> ride = new ArrayList<>();
        for (Map<String, Object> order : ShellRoutes.orders().values()) {
            if (user.phone.equals(order.get("phone")) && !BizPageRoutes.ended(order.get("status"))) {
                ride.add(order);
            }
        }
        ride.sort((a, b) -> Long.compare(((Number) a.get("create_time")).longValue(), ((Number) b.get("create_time")).longValue()));
        List<Map<String, Object>> travelers = new ArrayList<>();
        List<Map<String, Object>> line = new ArrayList<>();
        for (Map<String, Object> order : ride) {
            line.add(point(order.get("lat_from"), order.get("lng_from")));
            String phone = (String) order.get("passenger_phone");
            if (phone == null || phone.equals(user.phone)) {
                continue;
            }
            Map<String, Object> traveler = new LinkedHashMap<>();
            traveler.put("userId", ShellRoutes.users().containsKey(phone) ? ShellRoutes.users().get(phone).uid : 0);
            String name = (String) order.get("passenger_name");
            traveler.put("userName", name == null || name.isEmpty() ? PassengerRoutes.contactName(user, phone) : name);
            traveler.put("userPhone", phone);
            traveler.put("startAddress", order.get("addr_from"));
            traveler.put("startLatitude", order.get("lat_from"));
            traveler.put("startLongitude", order.get("lng_from"));
            traveler.put("endAddress", order.get("addr_to"));
            traveler.put("endLatitude", order.get("lat_to"));
            traveler.put("endLongitude", order.get("lng_to"));
            travelers.add(traveler);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        if (!ride.isEmpty()) {
            Map<String, Object> last = ride.get(ride.size() - 1);
            line.add(point(last.get("lat_to"), last.get("lng_to")));
            data.put("expectId", Integer.parseInt(String.valueOf(last.get("order_id"))));
        }
        data.put("fellowTravelerVos", travelers);
        data.put("line", line);
        reply.put("data", data);
        return reply;
    }

    private static Map<String, Object> point(Object latitude, Object longitude) {
        Map<String, Object> point = new LinkedHashMap<>();
        point.put("latitude", latitude);
        point.put("longitude", longitude);
        return point;
    }
}
