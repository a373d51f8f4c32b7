// Part of the stand-in for the app's servers (see AppServer): the user's travel requisitions (the
// trips that the trip pages list, under approval or approved, each with the cities where it lets the
// user ride: those of the user's company in company_requisitions.tsv) on esapp.service.example/esapp/:
// a page of them, and one requisition's schedule by city.
// On esapp.service.example/category/passenger/getList: the passengers the user booked for lately,
// from the passenger_name and passenger_phone of the user's orders (ShellRoutes' order store).
// For the home page (HomeRoutes' getEntrance): the call-car entrance, the company's rules as
// entrances to the ride form.
// eUploadGpsInfo: the fixes that the X Lab trip pages collect (locationInfoVoList), kept a user each
// under order.gps.<phone>; collecting goes on (resultCode 1) while the uploader is signed in.
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class OrderRoutes {

    private static final String PREFIX = "esapp.service.example/esapp/";
    private static final String[] FIELDS = {"requisition_id", "title", "status_name", "status_type", "start_time", "end_time"};

    private OrderRoutes() {
    }

    static void register() {
        AppServer.route(PREFIX + "eTravelList", OrderRoutes::travelList);
        AppServer.route(PREFIX + "eTripSchedule", OrderRoutes::schedule);
        AppServer.route(PREFIX + "eGetTravelList", OrderRoutes::travelList);
        AppServer.route(PREFIX + "eXSceneTravelList", OrderRoutes::xSceneTravelList);
        AppServer.route(PREFIX + "eGetSchedule", OrderRoutes::tripSchedule);
        AppServer.route("/safe/synctripsharesetting", OrderRoutes::tripShareSetting);
        AppServer.route("esapp.service.example/category/passenger/getList", OrderRoutes::passengerHistory);
        AppServer.route(PREFIX + "eUploadGpsInfo", OrderRoutes::uploadGpsInfo);
        // The trip page's pop-up (sense.example/api/app/dialog): the one stored for the order under order.dialog.<order_id>, or none.
        AppServer.route("sense.example/api/app/dialog", request -> {
            Map<String, Object> reply = reply(0, "");
            reply.put("errno", 0);
            reply.put("data", AppServer.state.get("order.dialog." + request.param("order_id")));
            return reply;
        });
    }

    /** The ride form (RealtimeActivity) that an entrance opens, with the entrance's scene. */
    private static final String FORM = "esapp://native?target=com.didi.biz.order.creator.RealtimeActivity";

    /**
     * The home page's call-car entrance: one entrance a use-car rule of the user's company (ShellRoutes'
     * rules), named after it, opening the ride form in the rule's scene (a rule for every scene: 1); its
     * use-car config lets the user order for another passenger where company_guests.tsv names the company.
     */
    static Map<String, Object> callCarEntrance(ShellRoutes.User user) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> rule : ShellRoutes.rules(user.companyName)) {
            Object scene = rule.get("scene_id") == null ? 1 : rule.get("scene_id");
            Map<String, Object> institution = new LinkedHashMap<>();
            institution.put("institution_id", rule.get("rule_id"));
            institution.put("institution_name", rule.get("rule_name"));
            institution.put("scene_id", scene);
            institution.put("scene_name", rule.get("rule_name"));
            institution.put("use_car_config", Map.of("enable_self", 1, "enable_guest",
                    AppServer.rows("company_guests.tsv").stream().anyMatch(row -> row[0].equals(user.companyName)) ? 1 : 0));
            institution.put("schema", FORM + "&sceneTypeId=int:" + scene + "&sceneName="
                    + java.net.URLEncoder.encode(String.valueOf(rule.get("rule_name")), java.nio.charset.StandardCharsets.UTF_8));
            list.add(institution);
        }
        Map<String, Object> module = new LinkedHashMap<>();
        module.put("idx", 1);
        module.put("module_name", "叫车");
        module.put("list", list);
        return module;
    }

    /**
     * The requisitions of the user's company (company_requisitions.tsv), by id: requisition_id, title, status_name,
     * status_type, start_time and end_time (seconds) and cities.
     */
    static Map<String, Map<String, Object>> requisitions(ShellRoutes.User user) {
        java.time.format.DateTimeFormatter format = java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        Map<String, Map<String, Object>> mine = new java.util.TreeMap<>();
        for (String[] row : AppServer.rows("company_requisitions.tsv")) {
            if (row[0].equals(user.companyName)) {
                Map<String, Object> requisition = new LinkedHashMap<>();
                requisition.put("requisition_id", row[1]);
                requisition.put("title", row[2]);
                requisition.put("status_name", row[3]);
                requisition.put("status_type", Integer.parseInt(row[4]));
                requisition.put("start_time", String.valueOf(java.time.LocalDateTime.parse(row[5], format).atZone(java.time.ZoneId.of("Asia/Shanghai")).toEpochSecond()));
                requisition.put("end_time", String.valueOf(java.time.LocalDateTime.parse(row[6], format).atZone(java.time.ZoneId.of("Asia/Shanghai")).toEpochSecond()));
                requisition.put("cities", java.util.Arrays.asList(row[7].split(",")));
                mine.put(row[1], requisition);
            }
        }
        return mine;
    }

    private static Map<String, Object> reply(int code, String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("errcode", code);
        reply.put("errmsg", message);
        return reply;
    }

    private static Map<String, Object> power(Map<String, Object> requisition) {
        Map<String, Object> power = new LinkedHashMap<>();
        for (String field : FIELDS) {
            power.put(field, requisition.get(field));
        }
        return power;
    }

    /** The user's requisitions, by id, num a page (page counts from 1); requisition_id picks one. */
    private static Object travelList(AppServer.Request request) {
        ShellRoutes.User user = ShellRoutes.userOf(request);
        if (user == null) {
            return reply(101, "请先登录");
        }
        String only = request.param("requisition_id");
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> requisition : requisitions(user).values()) {
            if (only == null || only.equals(requisition.get("requisition_id"))) {
                mine.add(requisition);
            }
        }
        return page(request, mine);
    }

    /**
     * The 私车公用 (scene 103) list: the approvals that the user's company holds (company_approvals.tsv) under its rule
     * of scene 103 (ShellRoutes' rules), approved (status 2), their times in seconds, num a page.
     */
    private static Object xSceneTravelList(AppServer.Request request) {
        ShellRoutes.User user = ShellRoutes.userOf(request);
        if (user == null) {
            return reply(101, "请先登录");
        }
        java.time.format.DateTimeFormatter format = java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        List<Map<String, Object>> mine = new ArrayList<>();
        for (String[] row : AppServer.rows("company_approvals.tsv")) {
            for (Map<String, Object> rule : ShellRoutes.rules(user.companyName)) {
                if (row[0].equals(user.companyName) && String.valueOf(rule.get("rule_id")).endsWith("-" + row[6]) && Integer.valueOf(103).equals(rule.get("scene_id"))) {
                    Map<String, Object> power = new LinkedHashMap<>();
                    power.put("requisition_id", row[1]);
                    power.put("title", row[2]);
                    power.put("status_name", "已通过");
                    power.put("status_type", 2);
                    power.put("start_time", String.valueOf(java.time.LocalDateTime.parse(row[3], format).atZone(java.time.ZoneId.of("Asia/Shanghai")).toEpochSecond()));
                    power.put("end_time", String.valueOf(java.time.LocalDateTime.parse(row[4], format).atZone(java.time.ZoneId.of("Asia/Shanghai")).toEpochSecond()));
                    mine.add(power);
                }
            }
        }
        return page(request, mine);
    }

    /** A page (page, counting from 1) of num rows (10 unless asked) of the list, each with the fields of power. */
    private static Object page(AppServer.Request request, List<Map<String, Object>> mine) {
        int num = Math.max(1, Integer.parseInt(request.param("num") == null ? "10" : request.param("num")));
        int page = Math.max(1, Integer.parseInt(request.param("page") == null ? "1" : request.param("page")));
        List<Object> data = new ArrayList<>();
        for (int i = (page - 1) * num; i < Math.min(mine.size(), page * num); i++) {
            data.add(power(mine.get(i)));
        }
        Map<String, Object> paging = new LinkedHashMap<>();
        paging.put("total_page", (mine.size() + num - 1) / num);
        paging.put("count", data.size());
        paging.put("curr", page);
        paging.put("total_count", mine.size());
        Map<String, Object> reply = reply(0, "");
        reply.put("data", data);
        reply.put("page", paging);
        return reply;
    }

    /** One requisition of the user with its schedule: a row for each city it covers. */
    @SuppressWarnings("unchecked")
    private static Object schedule(AppServer.Request request) {
        ShellRoutes.User user = ShellRoutes.userOf(request);
        Map<String, Object> requisition = user == null ? null : requisitions(user).get(String.valueOf(request.param("id")));
        if (requisition == null) {
            return reply(404, "行程不存在");
        }
        Map<String, Object> data = power(requisition);
        List<Object> cities = new ArrayList<>();
        for (String city : (List<String>) requisition.get("cities")) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("city_name", city);
            row.put("schedule_list", new ArrayList<>());
            cities.add(row);
        }
        data.put("city_schedule_list", cities);
        Map<String, Object> reply = reply(0, "");
        reply.put("data", data);
        return reply;
    }

    /**
     * One requisition of the user as the older trip page asks it (id, or ongoing: the one under way
     * now, else the next), with a use-car row in town for each city it covers, under the company's daily rule.
     */
    @SuppressWarnings("unchecked")
    private static Object tripSchedule(AppServer.Request request) {
        ShellRoutes.User user = ShellRoutes.userOf(request);
        Map<String, Object> requisition = user == null ? null : requisitions(user).get(String.valueOf(request.param("id")));
        if (user != null && "1".equals(request.param("ongoing"))) {
            long now = System.currentTimeMillis() / 1000;
            for (Map<String, Object> each : requisitions(user).values()) {
                if (Long.parseLong(String.valueOf(each.get("end_time"))) >= now
                        && (requisition == null || Long.parseLong(String.valueOf(each.get("start_time")))
                        < Long.parseLong(String.valueOf(requisition.get("start_time"))))) {
                    requisition = each;
                }
            }
        }
        if (requisition == null) {
            return reply(404, "行程不存在");
        }
        Map<String, Object> data = power(requisition);
        // Each city's row rides under the daily rule of the user's company (company_rules.tsv): its pay and limit.
        Map<String, Object> rule = ShellRoutes.rules(user.companyName).get(0);
        List<Object> rows = new ArrayList<>();
        for (String city : (List<String>) requisition.get("cities")) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("type", "1");
            row.put("from_city_name", city);
            row.put("to_city_name", city);
            row.put("pay_type", "企业支付".equals(rule.get("pay_type_info")) ? "1" : "2");
            row.put("limit_content", "市内用车，" + rule.get("rule_name") + "单笔限额" + rule.get("order_price_limit") + "元");
            rows.add(row);
        }
        data.put("schedule_list", rows);
        Map<String, Object> reply = reply(0, "");
        reply.put("data", data);
        return reply;
    }

    /**
     * The automatic trip sharing of the token's user (/safe/synctripsharesetting, any host): type 2
     * keeps the setting sent (params: the switch, contacts and hours as the app writes them), type
     * 1 reads it back; a user who has set none has it off.
     */
    @SuppressWarnings("unchecked")
    private static Object tripShareSetting(AppServer.Request request) {
        String token = request.param("token");
        Map<String, Object> reply = new LinkedHashMap<>();
        if (token == null || token.isEmpty()) {
            reply.put("errno", 101);
            return reply;
        }
        Map<String, Object> settings = (Map<String, Object>) AppServer.state.computeIfAbsent("order.autoshare", k -> new ConcurrentHashMap<>());
        if ("2".equals(request.param("type")) && request.param("params") != null) {
            Map<String, Object> sent = new com.google.gson.Gson().fromJson(request.param("params"), Map.class);
            Map<String, Object> setting = new LinkedHashMap<>();
            for (Map.Entry<String, Object> entry : sent.entrySet()) {
                setting.put(entry.getKey().replaceAll("([A-Z])", "_$1").toLowerCase(), entry.getValue());
            }
            settings.put(token, setting);
        }
        Map<String, Object> setting = (Map<String, Object>) settings.get(token);
        if (setting == null) {
            setting = new LinkedHashMap<>();
            setting.put("autoshare", false);
        }
        reply.put("errno", 0);
        reply.put("result", setting);
        return reply;
    }

    /** The passengers of the user's orders, newest order first, each phone once, page_size of them. */
    private static Object passengerHistory(AppServer.Request request) {
        ShellRoutes.User user = ShellRoutes.userOf(request);
        if (user == null) {
            return reply(101, "请先登录");
        }
        List<Map<String, Object>> orders = new ArrayList<>(ShellRoutes.orders().values());
        orders.sort((a, b) -> String.valueOf(b.get("order_id")).compareTo(String.valueOf(a.get("order_id"))));
        int size = Integer.parseInt(request.param("page_size") == null ? "10" : request.param("page_size"));
        Map<Object, Map<String, Object>> passengers = new LinkedHashMap<>();
        for (Map<String, Object> order : orders) {
            Object phone = order.get("passenger_phone");
            if (user.phone.equals(order.get("phone")) && phone != null && passengers.size() < size && !passengers.containsKey(phone)) {
                Map<String, Object> passenger = new LinkedHashMap<>();
                passenger.put("id", order.get("order_id"));
                passenger.put("contact_name", order.get("passenger_name"));
                passenger.put("contact_phone", phone);
                passengers.put(phone, passenger);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", new ArrayList<>(passengers.values()));
        Map<String, Object> reply = reply(0, "");
        reply.put("data", data);
        return reply;
    }

    /** Keeps the signed-in user's uploaded fixes; a stranger's upload is refused and told to stop. */
    @SuppressWarnings("unchecked")
    private static Object uploadGpsInfo(AppServer.Request request) {
        ShellRoutes.User user = ShellRoutes.userOf(request);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("resultCode", user == null ? 0 : 1);
        if (user != null) {
            List<Object> fixes = (List<Object>) AppServer.state.computeIfAbsent("order.gps." + user.phone,
                    k -> java.util.Collections.synchronizedList(new ArrayList<>()));
            String locations = request.param("locations");
            if (locations != null && !locations.isEmpty()) {
                Map<String, Object> upload = new com.google.gson.Gson().fromJson(locations, Map.class);
                fixes.addAll((List<Object>) upload.get("locationInfoVoList"));
            }
        }
        Map<String, Object> reply = reply(0, "");
        reply.put("data", data);
        return reply;
    }
}
