// Part of the stand-in for the app's servers (see AppServer): the operations of the com.didi.biz
// screens (address search and the user's tagged addresses, the approvals to apply with, flights
// and airports).
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class BizPageRoutes {

    private static final String PREFIX = "esapp.service.example/esapp/";

    private BizPageRoutes() {
    }

    static void register() {
        AppServer.route(PREFIX + "eSuggestAddress", BizPageRoutes::suggest);
        AppServer.route(PREFIX + "eRecommendAddress", request -> addresses(favorites(request)));
        AppServer.route(PREFIX + "eFavoriteAddressList", request -> addresses(favorites(request)));
        AppServer.route(PREFIX + "eUpdateAddressTag", BizPageRoutes::updateTag);
        AppServer.route(PREFIX + "eGetPowerList", BizPageRoutes::powerList);
        AppServer.route(PREFIX + "eFlightList", BizPageRoutes::flightList);
        AppServer.route(PREFIX + "eFlightInfo", BizPageRoutes::flightInfo);
        AppServer.route(PREFIX + "eAirportList", BizPageRoutes::airportList);
        AppServer.route("poi.map.example/poiservice/getairport", BizPageRoutes::cityAirports);
    }

    /** The places of the asked city whose name or address holds the keyword. */
    private static Object suggest(AppServer.Request request) {
        String keyword = request.param("keyword") == null ? "" : request.param("keyword");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> place : AddressRoutes.places()) {
            Map<?, ?> info = (Map<?, ?>) place.get("base_info");
            boolean inCity = String.valueOf(info.get("city_id")).equals(request.param("city_id"));
            if (inCity && (((String) info.get("displayname")).contains(keyword) || ((String) info.get("address")).contains(keyword))) {
                Map<String, Object> address = new LinkedHashMap<>();
                address.put("addr_id", info.get("poi_id"));
                for (String key : new String[]{"displayname", "address", "city_id", "city_name", "lat", "lng"}) {
                    address.put(key, info.get(key));
                }
                found.add(address);
            }
        }
        return addresses(found);
    }

    /** The tagged addresses of the token's user, by address id; null without a signed-in user. */
    @SuppressWarnings("unchecked")
    private static Map<String, Map<String, Object>> favorites(AppServer.Request request) {
        ShellRoutes.User user = ShellRoutes.userOf(request);
        return user == null ? null : (Map<String, Map<String, Object>>) AppServer.state
                .computeIfAbsent("biz.favorites." + user.phone, k -> new ConcurrentHashMap<String, Map<String, Object>>());
    }

    private static Object addresses(Object list) {
        if (list == null) {
            return reply(101, "请先登录");
        }
        Map<String, Object> reply = reply(0, "");
        reply.put("addr_list", list instanceof Map ? new ArrayList<>(((Map<?, ?>) list).values()) : list);
        return reply;
    }

    /** type 0 removes the address, 1 adds it under a new id, 2 replaces the one of its addr_id. */
    private static Object updateTag(AppServer.Request request) {
        Map<String, Map<String, Object>> favorites = favorites(request);
        if (favorites == null) {
            return reply(101, "请先登录");
        }
        String type = request.param("type");
        String id = request.param("addr_id");
        if ("0".equals(type)) {
            favorites.remove(id);
            return reply(0, "");
        }
        if ("1".equals(type)) {
            id = "fav" + (favorites.size() + 1) + "-" + System.nanoTime() % 100000;
        } else if (!favorites.containsKey(id)) {
            return reply(404, "地址不存在");
        }
        Map<String, Object> address = new LinkedHashMap<>();
        address.put("addr_id", id);
        for (String key : new String[]{"tag", "displayname", "address", "lat", "lng", "city_id", "city_name"}) {
            address.put(key, request.param(key));
        }
        favorites.put(id, address);
        return reply(0, "");
    }

    /**
     * The approvals the user may apply with: one for each rule of the company (history 0), or the
     * rules the user's orders have used (history 1), 20 a page.
     */
    private static Object powerList(AppServer.Request request) {
        ShellRoutes.User user = ShellRoutes.userOf(request);
        if (user == null) {
            return reply(101, "请先登录");
        }
        boolean history = "1".equals(request.param("history"));
        List<Object> used = new ArrayList<>();
        for (Map<String, Object> order : ShellRoutes.orders().values()) {
            if (user.phone.equals(order.get("phone"))) {
                used.add(order.get("rule_id"));
            }
        }
        List<Map<String, Object>> powers = new ArrayList<>();
        for (Map<String, Object> rule : ShellRoutes.rules(user.companyName)) {
            if (history == used.contains(rule.get("rule_id"))) {
                Map<String, Object> power = new LinkedHashMap<>();
                power.put("requisition_id", rule.get("rule_id"));
                power.put("rule_id", rule.get("rule_id"));
                power.put("title", rule.get("rule_name"));
                power.put("status_name", history ? "已使用" : "可用");
                power.put("status_type", history ? 3 : 1);
                power.put("available", history ? "0" : "1");
                power.put("use_car_position", 1);
                power.put("per_allowance", rule.get("order_price_limit"));
                powers.add(power);
            }
        }
        int page = Math.max(1, Integer.parseInt(request.param("page") == null ? "1" : request.param("page")));
        int size = 20;
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("total_page", (powers.size() + size - 1) / size);
        info.put("curr", page);
        info.put("count", size);
        info.put("total_count", powers.size());
        Map<String, Object> reply = reply(0, "");
        reply.put("data", powers.subList(Math.min(powers.size(), (page - 1) * size), Math.min(powers.size(), page * size)));
        reply.put("page", info);
        return reply;
    }

    /**
     * The flights served, a leg each: flight number, from city, to city, from airport, to airport,
     * the arriving airport's city id, latitude and longitude, departure (HH:mm) and minutes in the air.
     * A number with two legs is a flight with a transfer.
     */
    private static final Object[][] FLIGHTS = {
            {"CA1501", "上海", "北京", "上海虹桥国际机场T2", "北京首都国际机场T3", "1", 40.0799, 116.6031, "22:30", 135},
            {"MU5101", "上海", "北京", "上海虹桥国际机场T2", "北京首都国际机场T2", "1", 40.0799, 116.6031, "07:00", 135},
            {"3U8881", "成都", "西安", "成都双流国际机场T2", "西安咸阳国际机场T3", "9", 34.4471, 108.7516, "21:00", 90},
            {"3U8881", "西安", "北京", "西安咸阳国际机场T3", "北京首都国际机场T3", "1", 40.0799, 116.6031, "23:10", 120},
    };

    /** The flights whose number starts with the keyword, one row a number. */
    private static Object flightList(AppServer.Request request) {
        String keyword = request.param("keyword") == null ? "" : request.param("keyword").toUpperCase();
        Map<String, Map<String, Object>> found = new LinkedHashMap<>();
        for (Object[] leg : FLIGHTS) {
            if (((String) leg[0]).startsWith(keyword)) {
                Map<String, Object> row = found.computeIfAbsent((String) leg[0], no -> new LinkedHashMap<>());
                row.put("flight_no", leg[0]);
                row.putIfAbsent("airport_depart_name", leg[3]);
                row.put("airport_arrived_name", leg[4]);
            }
        }
        Map<String, Object> reply = reply(0, "");
        reply.put("flight_list", new ArrayList<>(found.values()));
        return reply;
    }

    /** The legs of the flight on the asked departure date, with their times on that date. */
    private static Object flightInfo(AppServer.Request request) {
        String number = request.param("flight_no") == null ? "" : request.param("flight_no").toUpperCase();
        java.time.LocalDate date;
        try {
            date = java.time.LocalDate.parse(request.param("flight_depart_date"));
        } catch (RuntimeException e) {
            return reply(400, "日期有误");
        }
        java.time.format.DateTimeFormatter format = java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        List<Map<String, Object>> legs = new ArrayList<>();
        for (Object[] leg : FLIGHTS) {
            if (leg[0].equals(number)) {
                java.time.LocalDateTime departs = date.atTime(java.time.LocalTime.parse((String) leg[8]));
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("flight_no", leg[0]);
                info.put("from_city", leg[1]);
                info.put("to_city", leg[2]);
                info.put("airport_depart_name", leg[3]);
                info.put("airport_arrived_name", leg[4]);
                info.put("airport_arrived_addr", leg[4]);
                info.put("city_id", leg[5]);
                info.put("to_lat", String.valueOf(leg[6]));
                info.put("to_lng", String.valueOf(leg[7]));
                info.put("air_depart_time", departs.format(format));
                info.put("air_arrived_time", departs.plusMinutes((Integer) leg[9]).format(format));
                info.put("is_support", 0);
                legs.add(info);
            }
        }
        if (legs.isEmpty()) {
            return reply(404, "未查到该航班");
        }
        Map<String, Object> reply = reply(0, "");
        reply.put("is_transfer", legs.size() > 1 ? 1 : 0);
        reply.put("flight_info", legs);
        return reply;
    }

    /** The airports of the asked city that the flights arrive at. */
    private static Object airportList(AppServer.Request request) {
        Map<String, Map<String, Object>> airports = new LinkedHashMap<>();
        for (Object[] leg : FLIGHTS) {
            if (leg[5].equals(request.param("city_id"))) {
                Map<String, Object> airport = new LinkedHashMap<>();
                airport.put("airport_name", leg[4]);
                airport.put("city_id", leg[5]);
                airport.put("city_name", leg[2]);
                airport.put("address", leg[4]);
                airport.put("lat", String.valueOf(leg[6]));
                airport.put("lng", String.valueOf(leg[7]));
                airports.put((String) leg[4], airport);
            }
        }
        Map<String, Object> reply = reply(0, "");
        reply.put("air_list", new ArrayList<>(airports.values()));
        return reply;
    }

    /** The station-point request's airports of a city (area): the flights' arriving airports there. */
    private static Object cityAirports(AppServer.Request request) {
        Map<String, Map<String, Object>> airports = new LinkedHashMap<>();
        for (Object[] leg : FLIGHTS) {
            if (leg[5].equals(request.param("area"))) {
                String name = (String) leg[4];
                Map<String, Object> airport = new LinkedHashMap<>();
                airport.put("poiid", "air_" + Integer.toHexString(name.hashCode()));
                airport.put("uid", airport.get("poiid"));
                airport.put("displayname", name);
                airport.put("address", name);
                airport.put("area", leg[5]);
                airport.put("city_name", leg[2]);
                airport.put("lat", String.valueOf(leg[6]));
                airport.put("lng", String.valueOf(leg[7]));
                airport.put("terminal", name.replaceAll(".*?(T\\d+)?$", "$1"));
                airports.put(name, airport);
            }
        }
        Map<String, Object> reply = reply(0, "");
        reply.put("errno", 0);
        reply.put("data", new ArrayList<>(airports.values()));
        return reply;
    }

    private static Map<String, Object> reply(int errno, String errmsg) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("errcode", errno);
        reply.put("errmsg", errmsg);
        return reply;
    }
}
