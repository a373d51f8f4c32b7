// Part of the stand-in for the app's servers (see AppServer): the operations of the com.didi.biz
// screens (address search and the user's tagged addresses, the approvals to apply with, flights
// and airports, the course of an order the app made: its driver, arrival, trip and end, or no answer and its call again).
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
        AppServer.route(PREFIX + "eRecommendAddress", BizPageRoutes::recommend);
        AppServer.route(PREFIX + "eFavoriteAddressList", request -> addresses(favorites(request)));
        AppServer.route(PREFIX + "eUpdateAddressTag", BizPageRoutes::updateTag);
        AppServer.route(PREFIX + "eGetPowerList", BizPageRoutes::powerList);
        AppServer.route(PREFIX + "eGetProposeInfo", BizPageRoutes::proposeInfo);
        AppServer.route(PREFIX + "eFlightList", BizPageRoutes::flightList);
        AppServer.route(PREFIX + "eFlightInfo", BizPageRoutes::flightInfo);
        AppServer.route(PREFIX + "eAirportList", BizPageRoutes::airportList);
        AppServer.route("x.service.example/x/uploadGps", BizPageRoutes::uploadGps);
        AppServer.route(PREFIX + "ePreCalc", BizPageRoutes::preCalc);
        AppServer.route(PREFIX + "eRecallOrder", BizPageRoutes::recall);
        AppServer.route("poi.map.example/poiservice/getairport", BizPageRoutes::cityAirports);
    }

    /** The places of the asked city whose name or address holds the keyword, each with the tag the user gave it. */
    private static Object suggest(AppServer.Request request) {
        String keyword = request.param("keyword") == null ? "" : request.param("keyword");
        Map<String, Map<String, Object>> favorites = favorites(request);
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
                if (favorites != null && favorites.containsKey(info.get("poi_id"))) {
                    address.put("tag", favorites.get(info.get("poi_id")).get("tag"));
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

    /** The user's tagged addresses, then the places the user's orders set off from or went to, newest first: those of the asked city. */
    private static Object recommend(AppServer.Request request) {
        Map<String, Map<String, Object>> favorites = favorites(request);
        if (favorites == null) {
            return addresses(null);
        }
        Map<Object, Map<String, Object>> found = new LinkedHashMap<>();
        String city = request.param("city_id");
        for (Map<String, Object> address : favorites.values()) {
            if (String.valueOf(address.get("city_id")).equals(city)) {
                found.put(address.get("displayname"), address);
            }
        }
        ShellRoutes.User user = ShellRoutes.userOf(request);
        List<Map<String, Object>> orders = new ArrayList<>(ShellRoutes.orders().values());
        java.util.Collections.reverse(orders);
        for (Map<String, Object> order : orders) {
            for (String end : new String[]{"from", "to"}) {
                Object name = order.get("addr_" + end);
                // The city of the order's point, by the table of cities
                Object at = ShellRoutes.cityAt((Double) order.get("lat_" + end), (Double) order.get("lng_" + end))[0];
                if (user.phone.equals(order.get("phone")) && name != null && !found.containsKey(name) && String.valueOf(at).equals(city)) {
                    Map<String, Object> address = new LinkedHashMap<>();
                    address.put("addr_id", order.get("order_id") + "-" + end);
                    address.put("displayname", name);
                    // The street of the place of that name in places.tsv, else none.
                    Map<?, ?> place = AddressRoutes.named(name);
                    address.put("address", place == null ? "" : place.get("address"));
                    address.put("lat", order.get("lat_" + end));
                    address.put("lng", order.get("lng_" + end));
                    found.put(name, address);
                }
            }
        }
        return addresses(new ArrayList<>(found.values()));
    }

    private static Object addresses(Object list) {
        if (list == null) {
            return reply(101, "请先登录");
        }
        Map<String, Object> reply = reply(0, "");
        reply.put("addr_list", list instanceof Map ? new ArrayList<>(((Map<?, ?>) list).values()) : list);
        return reply;
    }

    /**
     * type 0 removes the address, 1 adds it under a new id, 2 keeps it under its addr_id (replacing the one
     * tagged before, or tagging a place the search found, such as one of places.tsv).
     */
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
        } else if (id == null || id.isEmpty()) {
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
     * rules the user's orders have used (history 1: 已驳回 where an order under it was rejected), 20 a page.
     */
    private static Object powerList(AppServer.Request request) {
        ShellRoutes.User user = ShellRoutes.userOf(request);
        if (user == null) {
            return reply(101, "请先登录");
        }
        List<Map<String, Object>> powers = powers(user, "1".equals(request.param("history")));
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

    /** The approvals of powerList, all of them. */
    private static List<Map<String, Object>> powers(ShellRoutes.User user, boolean history) {
        Map<Object, Object> used = new LinkedHashMap<>();
        for (Map<String, Object> order : ShellRoutes.orders().values()) {
            if (user.phone.equals(order.get("phone"))) {
                used.put(order.get("rule_id"), Boolean.TRUE.equals(order.get("approval_rejected")) || Boolean.TRUE.equals(used.get(order.get("rule_id"))));
            }
        }
        List<Map<String, Object>> powers = new ArrayList<>();
        for (Map<String, Object> rule : ShellRoutes.rules(user.companyName)) {
            if (history == used.containsKey(rule.get("rule_id"))) {
                boolean rejected = Boolean.TRUE.equals(used.get(rule.get("rule_id")));
                Map<String, Object> power = new LinkedHashMap<>();
                power.put("requisition_id", rule.get("rule_id"));
                power.put("rule_id", rule.get("rule_id"));
                power.put("title", rule.get("rule_name"));
                power.put("status_name", rejected ? "已驳回" : history ? "已使用" : "可用");
                // The list's codes: 1 waiting or usable, 3 rejected, 4 other (used).
                power.put("status_type", rejected ? 3 : history ? 4 : 1);
                power.put("available", history ? "0" : "1");
                power.put("use_car_position", 1);
                power.put("per_allowance", rule.get("order_price_limit"));
                powers.add(power);
            }
        }
        return powers;
    }

    /** One approval of the list that asks it (history), by requisition_id, as it stands now; data null when it has none. */
    private static Object proposeInfo(AppServer.Request request) {
        ShellRoutes.User user = ShellRoutes.userOf(request);
        if (user == null) {
            return reply(101, "请先登录");
        }
        Map<String, Object> reply = reply(0, "");
        for (Map<String, Object> power : powers(user, "1".equals(request.param("history")))) {
            if (power.get("requisition_id").equals(request.param("requisition_id"))) {
                reply.put("data", power);
            }
        }
        return reply;
    }

    /**
     * The flights served, a leg each: flight number, from city, to city, from airport, to airport,
     * the arriving airport's city id, latitude and longitude, departure (HH:mm) and minutes in the air.
     * A number with two legs is a flight with a transfer.
     */
    static final Object[][] FLIGHTS = {
            {"CA1501", "上海", "北京", "上海虹桥国际机场T2", "北京首都国际机场T3", "1", 40.0799, 116.6031, "22:30", 135},
            {"MU5101", "上海", "北京", "上海虹桥国际机场T2", "北京首都国际机场T2", "1", 40.0766, 116.5874, "07:00", 135},
            {"3U8881", "成都", "西安", "成都双流国际机场T2", "西安咸阳国际机场T3", "9", 34.4471, 108.7516, "21:00", 90},
            {"3U8881", "西安", "北京", "西安咸阳国际机场T3", "北京首都国际机场T3", "1", 40.0799, 116.6031, "23:10", 120},
    };

    /** The code of each airport that the flights name, by its name without the terminal. */
    private static final Map<String, String> AIRPORT_CODES = Map.of(
            "北京首都国际机场", "PEK", "上海虹桥国际机场", "SHA", "成都双流国际机场", "CTU", "西安咸阳国际机场", "XIY");

    private static String airportCode(Object name) {
        return AIRPORT_CODES.get(((String) name).replaceAll("T\\d+$", ""));
    }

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

    /** The legs of the flight on the asked departure date, with their times on that date; none for a number it doesn't know. */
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
                info.put("air_code_arrived", airportCode(leg[4]));
                info.put("city_id", leg[5]);
                info.put("to_lat", String.valueOf(leg[6]));
                info.put("to_lng", String.valueOf(leg[7]));
                info.put("air_depart_time", departs.format(format));
                info.put("air_arrived_time", departs.plusMinutes((Integer) leg[9]).format(format));
                info.put("is_support", 0);
                legs.add(info);
            }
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
                airport.put("code", airportCode(leg[4]));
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

    /**
     * The positions the app reports for trip sharing, kept per user in the order they came; it is
     * asked to go on (resultCode 1) while one of the user's orders has a driver on it (3 to 11, 5).
     */
    @SuppressWarnings("unchecked")
    private static Object uploadGps(AppServer.Request request) {
        ShellRoutes.User user = ShellRoutes.userOf(request);
        Map<String, Object> reply = new LinkedHashMap<>();
        if (user == null) {
            reply.put("status", 101);
            reply.put("msg", "请先登录");
            return reply;
        }
        ((List<String>) AppServer.state.computeIfAbsent("biz.gps." + user.phone, k -> java.util.Collections.synchronizedList(new ArrayList<String>())))
                .add(request.param("data"));
        boolean riding = false;
        for (Map<String, Object> order : ShellRoutes.orders().values()) {
            riding |= user.phone.equals(order.get("phone")) && java.util.Arrays.asList(3, 11, 5).contains(order.get("status"));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("resultCode", riding ? 1 : 0);
        reply.put("status", 1);
        reply.put("msg", "");
        reply.put("data", data);
        return reply;
    }

    /** The price factor of each car type (another type: 1). */
    private static final Object[][] CAR_FACTORS = {{600, 1.0}, {900, 1.5}, {100, 2.0}};

    static double factor(Object carType) {
        double factor = 1;
        for (Object[] car : CAR_FACTORS) {
            factor = String.valueOf(car[0]).equals(String.valueOf(carType)) ? (Double) car[1] : factor;
        }
        return factor;
    }

    /**
     * The demand at a pickup, {riders, cars}: the orders within about 2 km of it offered to the drivers now (waiting,
     * 0, held by nothing, and not yet STEP_MILLIS at it: advance gives it a driver at its next read after that), and
     * the free drivers of drivers.tsv near it (ShellRoutes.driversNear, as the map shows them).
     */
    static int[] demand(double lat, double lng) {
        int riders = 0;
        for (Map<String, Object> order : ShellRoutes.orders().values()) {
            long since = ((Number) order.getOrDefault("status_time", order.getOrDefault("create_time", 0L))).longValue();
            if (Integer.valueOf(0).equals(order.get("status")) && order.get("lat_from") != null && !held(order)
                    && System.currentTimeMillis() - since < STEP_MILLIS
                    && distance(lat, lng, (Double) order.get("lat_from"), (Double) order.get("lng_from")) < 2000) {
                riders++;
            }
        }
        return new int[]{riders, ShellRoutes.driversNear(lat, lng).size()};
    }

    /** The price's rise at that demand: with more riders than cars, a fifth for each one more, up to twice; else 1. */
    static double rise(int[] demand) {
        return demand[0] > demand[1] ? Math.min(2, 1 + 0.2 * (demand[0] - demand[1])) : 1;
    }

    /**
     * The estimate of an order being made: 12 yuan and 2.5 a km, times the car type's factor. When
     * the demand at the pickup raises the price, the user is asked to confirm.
     */
    private static Object preCalc(AppServer.Request request) {
        double lat = Double.parseDouble(request.param("from_lat") == null ? "0" : request.param("from_lat"));
        double lng = Double.parseDouble(request.param("from_lng") == null ? "0" : request.param("from_lng"));
        double toLat = Double.parseDouble(request.param("to_lat") == null ? "0" : request.param("to_lat"));
        double toLng = Double.parseDouble(request.param("to_lng") == null ? "0" : request.param("to_lng"));
        // A rental (no destination) is priced by its hours ("4小时"): 50 yuan an hour.
        String hours = request.param("duration") == null ? "" : request.param("duration").replaceAll("\\D.*", "");
        double base = request.param("to_lat") == null && !hours.isEmpty() ? 50 * Integer.parseInt(hours)
                : 12 + 2.5 * distance(lat, lng, toLat, toLng) / 1000;
        int[] demand = demand(lat, lng);
        Map<String, Object> reply = reply(0, "");
        List<Map<String, Object>> prices = new ArrayList<>();
        for (Object[] car : CAR_FACTORS) {
            Map<String, Object> price = new LinkedHashMap<>();
            price.put("car_type_id", car[0]);
            price.put("price", String.format("%.1f", base * (Double) car[1]));
            prices.add(price);
        }
        reply.put("car_price", prices);
        double rise = rise(demand);
        if (rise > 1) {
            String fee = String.format("%.1f", base * factor(request.param("car_type")) * rise);
            Map<String, Object> confirm = new LinkedHashMap<>();
            confirm.put("title", "当前用车需求旺盛");
            confirm.put("desc", "附近" + demand[0] + "人在等车, 空闲车辆" + demand[1] + "辆");
            confirm.put("price_title", "加价倍数");
            confirm.put("price_desc", String.format("%.1f", rise));
            confirm.put("price_val", fee);
            confirm.put("button_confirm", "接受调价");
            confirm.put("button_wait", "稍后再叫");
            Map<String, Object> dynamic = new LinkedHashMap<>();
            dynamic.put("estimate_fee", fee);
            dynamic.put("dynamic_price_tag", 1);
            dynamic.put("dynamic_price_tip", String.format("需求旺盛, 价格上调至%.1f倍", rise));
            dynamic.put("price_confirm", confirm);
            dynamic.put("dynamic_price_md5", Integer.toHexString((fee + rise).hashCode()));
            // The rise that an order sent with this md5 accepted (ShellRoutes.makeOrder).
            AppServer.state.put("biz.dynamic." + dynamic.get("dynamic_price_md5"), rise);
            reply.put("dynamic_price_switch", 1);
            reply.put("dynamic_price", dynamic);
        }
        return reply;
    }

    /**
     * The app's other statuses with a driver, where the course has them: in trip (4) as 5, on the way (10, 17) as 3,
     * at the pickup (12) as 11, waiting for the pay (14) as ended.
     */
    private static final Map<Object, Object> ON_COURSE = Map.of(4, 5, 10, 3, 17, 3, 12, 11, 14, 6);
    /**
     * The course of an order the app made: waiting (0), a driver took it (3), arrived (11), in trip (5), ended (6).
     * A trip that its passenger pays (personal pay, settlement_type 1) ends waiting for the pay (待支付, 14) until
     * billing has it paid (BillingRoutes).
     */
    private static final List<Integer> COURSE = java.util.Arrays.asList(0, 3, 11, 5, 6);
    /** The app's codes of an order that is over (its EOrderInfoModel.isOrderFinish): cancelled 2, 7, 8, 16, 18, ended 6, 15; 11 (arrived) is not. */
    static boolean ended(Object status) {
        return java.util.Arrays.asList(2, 6, 7, 8, 15, 16, 18).contains(status);
    }

    /** How long an order stays in a state of its course before the next one. */
    static final long STEP_MILLIS = 4000;

    /** How long an order that no free driver can reach waits before it is unanswered (2). */
    static final long NO_ANSWER_MILLIS = 120 * 1000;

    /**
     * The free drivers of drivers.tsv that can take the order: those within ShellRoutes.NEAR_METERS of
     * its pickup, or within the reach it was widened to (max_distance, WaitRspRoutes' guide); all of them for an order
     * with no pickup.
     */
    static List<String[]> reachable(Map<String, Object> order) {
        double reach = ((Number) order.getOrDefault("max_distance", ShellRoutes.NEAR_METERS)).doubleValue();
        List<String[]> found = new ArrayList<>();
        for (String[] d : AppServer.rows("drivers.tsv")) {
            if (free(d) && (order.get("lat_from") == null || distance((Double) order.get("lat_from"), (Double) order.get("lng_from"),
                    Double.parseDouble(d[9]), Double.parseDouble(d[10])) <= reach)) {
                found.add(d);
            }
        }
        return found;
    }

    /** Sends an unanswered order (2) of the user (oid) to the drivers again: it waits (0) from now. */
    private static Object recall(AppServer.Request request) {
        ShellRoutes.User user = ShellRoutes.userOf(request);
        Map<String, Object> order = request.param("oid") == null ? null : ShellRoutes.orders().get(request.param("oid"));
        if (user == null || order == null || !user.phone.equals(order.get("phone"))) {
            return reply(404, "订单不存在");
        }
        if (!Integer.valueOf(2).equals(order.get("status"))) {
            return reply(1001, "订单状态已变化，无法重新叫车");
        }
        order.put("status", 0);
        order.put("status_time", System.currentTimeMillis());
        return reply(0, "");
    }

    /** How long before its time a booking gets a driver. */
    static final long BOOKING_LEAD_MILLIS = 15 * 60 * 1000;

    /**
     * Whether a waiting order is held from its drivers: a booking until BOOKING_LEAD_MILLIS before its time, a prepay
     * order not yet prepaid, an order under a rule that asks approval until its approver approves it (approval_wait), one
     * whose approval was rejected (approval_rejected).
     */
    static boolean held(Map<String, Object> order) {
        Object departs = order.get("depart_time");
        boolean unprepaid = Integer.valueOf(1).equals(order.get("is_prepay_order")) && !Integer.valueOf(1).equals(order.get("is_prepay"));
        return departs instanceof Number && ((Number) departs).longValue() - System.currentTimeMillis() > BOOKING_LEAD_MILLIS
                || unprepaid || Boolean.TRUE.equals(order.get("approval_wait")) || Boolean.TRUE.equals(order.get("approval_rejected"));
    }

    /**
     * An order the app made (it has a create_time) moves one state along its course when asked for
     * STEP_MILLIS or more after its last change, unless held while it waits; its end gives its distance and price.
     */
    static void advance(Map<String, Object> order) {
        // A test may put the order at a state meanwhile (AppOrders.serverOrder): it holds the order as it does.
        synchronized (order) {
            step(order);
        }
    }

    private static void step(Map<String, Object> order) {
        int at = COURSE.indexOf(order.get("status"));
        if (order.get("create_time") != null && at >= 0 && at < COURSE.size() - 1 && !(at == 0 && held(order))) {
            long since = ((Number) order.getOrDefault("status_time", ((Number) order.get("create_time")).longValue())).longValue();
            // With no free driver within its reach it waits, unanswered (2) once NO_ANSWER_MILLIS have passed.
            if (at == 0 && reachable(order).isEmpty()) {
                if (System.currentTimeMillis() - since >= NO_ANSWER_MILLIS) {
                    order.put("status", 2);
                    order.put("status_time", System.currentTimeMillis());
                }
                return;
            }
            if (System.currentTimeMillis() - since >= STEP_MILLIS) {
                order.put("status", COURSE.get(++at));
                order.put("status_time", System.currentTimeMillis());
                if (order.get("status").equals(6)) {
                    end(order, way(order, since) / 1000);
                }
            }
        }
    }

    /** Ends the order (6) after km driven: its distance and price; a trip its passenger pays waits for the pay (14). */
    static void end(Map<String, Object> order, double km) {
        order.put("status", 6);
        order.put("total_distance", Math.round(km * 10) / 10.0);
        order.put("total_price", fee(order, km));
        // What the end page shows as paid: by the passenger (settlement 1), else by the company.
        boolean passengerPays = "1".equals(String.valueOf(order.get("settlement_type")));
        order.put(passengerPays ? "third_party_pay" : "company_quota_pay", String.valueOf(order.get("total_price")));
        if (passengerPays && !order.containsKey("paid")) {
            order.put("status", 14);
        }
    }

    /**
     * What the trip of an order costs before a rise, by the car type it was kept with: a rental its package of hours
     * (50 yuan an hour, as preCalc prices it) times the type's factor; an order of the v6 confirm page (it sent the cars
     * picked, multi_require_product) the type's fare there; else 12 yuan and 2.5 a km times the type's factor.
     */
    static double price(Map<String, Object> order, double km) {
        String hours = hours(order);
        String picked = (String) order.get("multi_require_product");
        if (!hours.isEmpty()) {
            return 50 * Integer.parseInt(hours) * factor(order.get("car_type_id"));
        }
        return picked != null && picked.length() > 2 ? V6Routes.fare(order.get("car_type_id"), km) : (12 + 2.5 * km) * factor(order.get("car_type_id"));
    }

    /**
     * The order's detail as reply makes it, once the order has advanced. From 3 on (an order with a pickup) the free
     * driver of drivers.tsv nearest to its pickup drives it, where driverAt says, and stays the order's driver once it is
     * over.
     */
    static Object follow(Map<String, Object> order, java.util.function.Function<Map<String, Object>, Map<String, Object>> reply) {
        advance(order);
        Map<String, Object> answer = reply.apply(order);
        double[] at = driverAt(order);
        if (at != null && order.get("driver_id") == null) {
            double lat = (Double) order.get("lat_from");
            double lng = (Double) order.get("lng_from");
            order.put("driver_id", AppServer.rows("drivers.tsv").stream().filter(BizPageRoutes::free).min(java.util.Comparator.comparingDouble(
                    d -> distance(lat, lng, Double.parseDouble(d[9]), Double.parseDouble(d[10])))).map(d -> d[0]).orElse(null));
        }
        for (String[] picked : AppServer.rows("drivers.tsv")) {
            if (picked[0].equals(order.get("driver_id"))) {
                Map<String, Object> driver = new LinkedHashMap<>();
                driver.put("driver_id", Long.parseLong(picked[0]));
                driver.put("nickname", picked[2]);
                driver.put("phone", picked[3]);
                driver.put("car_version", picked[4]);
                driver.put("car_color", picked[5]);
                driver.put("car_license", picked[6]);
                driver.put("star_level", Double.parseDouble(picked[7]));
                driver.put("cnt_order", picked[8]);
                if (at != null) {
                    double meters = distance(at[0], at[1], (Double) order.get("lat_from"), (Double) order.get("lng_from"));
                    driver.put("lat", at[0]);
                    driver.put("lng", at[1]);
                    driver.put("distance", String.valueOf(Math.round(meters)));
                    answer.put("arrive_time", String.valueOf((long) Math.ceil(meters / (30000 / 60.0))));
                }
                answer.put("driver_info", driver);
            }
        }
        return answer;
    }

    /**
     * Where the order's driver is ({lat, lng}), or null while none has it: coming at 30 km/h (3), at the pickup (11),
     * in trip (5) along the route as far as driven at 30 km/h since its trip began (the first time it was placed in
     * trip, trip_begin_time), at the destination (6, 14); a rental's as far north of the pickup as it has driven.
     */
    static double[] driverAt(Map<String, Object> order) {
        int at = COURSE.indexOf(ON_COURSE.getOrDefault(order.get("status"), order.get("status")));
        if (at < 1 || order.get("lat_from") == null) {
            return null;
        }
        double lat = (Double) order.get("lat_from");
        double lng = (Double) order.get("lng_from");
        if (at == 1) {
            lat += 0.001;
            lng += 0.002;
        } else if (at >= 3 && rental(order)) {
            // A rental has no destination: its driver drives on north of the pickup, as far as it has driven.
            lat += Math.toDegrees((at == 3 ? driven(order, ((Number) order.get("status_time")).longValue()) : (Double) order.get("total_distance") * 1000) / 6371000);
        } else if (at >= 3) {
            double part = at == 3 ? Math.min(1, driven(order, ((Number) order.computeIfAbsent("trip_begin_time",
                    key -> System.currentTimeMillis())).longValue()) / way(order, 0)) : 1;
            lat += ((Double) order.get("lat_to") - lat) * part;
            lng += ((Double) order.get("lng_to") - lng) * part;
        }
        return new double[]{lat, lng};
    }

    /** What km of the order's trip cost, at the raised price the order accepted (dynamic_rise), if it did. */
    static double fee(Map<String, Object> order, double km) {
        return Math.round(price(order, km) * ((Number) order.getOrDefault("dynamic_rise", 1.0)).doubleValue() * 10) / 10.0;
    }

    /** Meters of the order's whole trip: from its pickup to its destination; a rental's as driven since its trip began at since (0: its package). */
    static double way(Map<String, Object> order, long since) {
        return rental(order) ? driven(order, since) : distance((Double) order.get("lat_from"), (Double) order.get("lng_from"), (Double) order.get("lat_to"), (Double) order.get("lng_to"));
    }

    /** The hours of a rental's package ("4小时" → "4"), empty for another order. */
    private static String hours(Map<String, Object> order) {
        return String.valueOf(order.get("rent_duration")).replaceAll("\\D.*", "");
    }

    /** Whether the order is a rental: a package of hours (rent_duration), with no destination. */
    static boolean rental(Map<String, Object> order) {
        return !hours(order).isEmpty();
    }

    /** Meters the order's driver has driven on its trip begun at since (ms): at 30 km/h, a rental's for its package of hours at most. */
    static double driven(Map<String, Object> order, long since) {
        long time = System.currentTimeMillis() - since;
        return (rental(order) ? Math.min(time, Long.parseLong(hours(order)) * 3600000) : time) * 30000 / 3600000.0;
    }

    /** Whether the driver (a row of drivers.tsv) is free: no order he took is on its course (not yet ended or cancelled). */
    static boolean free(String[] driver) {
        for (Map<String, Object> order : ShellRoutes.orders().values()) {
            if (driver[0].equals(order.get("driver_id")) && !ended(ON_COURSE.getOrDefault(order.get("status"), order.get("status")))) {
                return false;
            }
        }
        return true;
    }

    /** Meters between two points. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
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
