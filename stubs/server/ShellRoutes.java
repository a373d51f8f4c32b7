// Part of the stand-in for the app's servers (see AppServer): the operations of the app's start and
// main shell on esapp.service.example/esapp/: config, company name, reverse geocoding, SMS code and
// password login, the user's profile (with the entries the company allows and the user's roles) and
// logout. Users, codes and tokens live in AppServer.state.
package server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class ShellRoutes {

    private static final String PREFIX = "esapp.service.example/esapp/";

    /** Cities the service runs in: id, name, first letter, latitude, longitude. */
    private static final Object[][] CITIES = {
            {1, "北京市", "B", 39.9042, 116.4074},
            {4, "上海市", "S", 31.2304, 121.4737},
            {3, "广州市", "G", 23.1291, 113.2644},
            {5, "深圳市", "S", 22.5431, 114.0579},
            {6, "杭州市", "H", 30.2741, 120.1551},
    };

    private ShellRoutes() {
    }

    /** A user of the service, created by a first SMS-code login. */
    static final class User {
        final String phone;
        final long uid;
        String password;
        final String companyName;

        User(String phone, long uid) {
            this.phone = phone;
            this.uid = uid;
            this.companyName = "企业" + phone.substring(Math.max(0, phone.length() - 4)) + "有限公司";
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> Map<String, T> table(String name) {
        return (Map<String, T>) AppServer.state.computeIfAbsent(name, k -> new ConcurrentHashMap<String, T>());
    }

    static Map<String, User> users() {
        return table("shell.users");
    }

    /** The user a request's token belongs to, or null. */
    static User userOf(AppServer.Request request) {
        String token = request.param("token");
        String phone = token == null ? null : ShellRoutes.<String>table("shell.tokens").get(token);
        return phone == null ? null : users().get(phone);
    }

    private static Map<String, Object> ok() {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("errcode", 0);
        reply.put("errmsg", "");
        return reply;
    }

    private static Map<String, Object> error(int code, String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("errcode", code);
        reply.put("errmsg", message);
        return reply;
    }

    static void register() {
        AppServer.route(PREFIX + "eGetConfig", ShellRoutes::config);
        AppServer.route(PREFIX + "eStartView", ShellRoutes::startView);
        AppServer.route(PREFIX + "eReverseGeo", ShellRoutes::reverseGeo);
        AppServer.route(PREFIX + "eSendVerifyCode", ShellRoutes::sendCode);
        AppServer.route(PREFIX + "eLogin", ShellRoutes::login);
        AppServer.route(PREFIX + "eGetUserProfile", ShellRoutes::profile);
        AppServer.route(PREFIX + "eResetPwd", ShellRoutes::setPassword);
        AppServer.route("esapp.service.example/auth/v1/password/update", ShellRoutes::updatePassword);
        AppServer.route(PREFIX + "eLogout", ShellRoutes::logout);
        AppServer.route(PREFIX + "eCheckVersion", ShellRoutes::checkVersion);
        AppServer.route(PREFIX + "eCarTypeList", ShellRoutes::carTypes);
        AppServer.route(PREFIX + "eNearDrivers", ShellRoutes::nearDrivers);
        AppServer.route(PREFIX + "eGetImInfo", ShellRoutes::imInfo);
        AppServer.route(PREFIX + "eGetImSig", ShellRoutes::imSig);
        AppServer.route(PREFIX + "eApprovalMessages", ShellRoutes::approvalMessages);
        AppServer.route(PREFIX + "eReadApprovalMessage", ShellRoutes::readApprovalMessage);
        AppServer.route(PREFIX + "eApproveOrder", ShellRoutes::approveOrder);
        AppServer.route(PREFIX + "eGetRuleList", ShellRoutes::ruleList);
        AppServer.route(PREFIX + "eMakeOrder", ShellRoutes::makeOrder);
        AppServer.route(PREFIX + "eGetOrderInfo", ShellRoutes::orderInfo);
        AppServer.route(PREFIX + "eOrderList", ShellRoutes::orderList);
        AppServer.route(PREFIX + "eAppHome", ShellRoutes::appHome);
        AppServer.route(PREFIX + "ePushRequest", ShellRoutes::pushRequest);
        AppServer.route(PREFIX + "eCancelTravel", ShellRoutes::cancelOrder);
        AppServer.route(PREFIX + "eDeleteOrder", ShellRoutes::deleteOrder);
        AppServer.route(PREFIX + "eComment", ShellRoutes::comment);
        AppServer.route(PREFIX + "eComment/hasCommented", ShellRoutes::commented);
    }

    /** The latest release of the app; a client that names an older version is offered it. */
    static final String LATEST = BizRoutes.LATEST_VERSION;

    private static Object checkVersion(AppServer.Request request) {
        Map<String, Object> reply = ok();
        String version = request.param("version");
        reply.put("version", LATEST);
        if (version == null || BizRoutes.compareVersions(version, LATEST) < 0) {
            reply.put("is_force", 0);
            reply.put("update_url", "https://download.example" + BizRoutes.PACKAGE_PATH);
            reply.put("update_title", "发现新版本 " + LATEST);
            reply.put("update_msg", "修复已知问题");
        }
        return reply;
    }

    /**
     * The city's car types (cartypes.tsv; city 0's for a city not listed), the first one selected, each
     * rented by 4 and 8 hours; data_entrype is the list's hash.
     */
    private static Object carTypes(AppServer.Request request) {
        Map<String, Object> reply = ok();
        String city = request.param("city_id");
        reply.put("city_id", city == null ? 0 : Integer.parseInt(city));
        List<String[]> types = AppServer.cityRows("cartypes.tsv", city);
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < types.size(); i++) {
            Map<String, Object> t = new LinkedHashMap<>();
            t.put("car_type_id", Integer.parseInt(types.get(i)[1]));
            t.put("car_title", types.get(i)[2]);
            t.put("product_id", Integer.parseInt(types.get(i)[3]));
            t.put("car_type_relf_id", Integer.parseInt(types.get(i)[1]));
            t.put("has_selected", i == 0 ? 1 : 0);
            list.add(t);
        }
        reply.put("car_list", list);
        // Rentals by the half day and by the day, each car type a package of its own.
        List<Map<String, Object>> rents = new ArrayList<>();
        for (int hours : new int[]{4, 8}) {
            List<Map<String, Object>> packages = new ArrayList<>();
            for (String[] type : types) {
                Map<String, Object> p = new LinkedHashMap<>();
                p.put("car_type_id", Integer.parseInt(type[1]));
                p.put("package_id", type[1] + "-" + hours);
                p.put("package_duration", String.valueOf(hours));
                packages.add(p);
            }
            Map<String, Object> rent = new LinkedHashMap<>();
            rent.put("duration", hours + "小时");
            rent.put("package_types", packages);
            rents.add(rent);
        }
        reply.put("rent_car", rents);
        reply.put("data_entrype", Integer.toHexString(list.toString().hashCode()));
        reply.put("cur_version", LATEST);
        return reply;
    }

    /** How far (m) a driver of drivers.tsv is counted near a point. */
    static final double NEAR_METERS = 10000;

    /** The free drivers of drivers.tsv (BizPageRoutes.free) within NEAR_METERS of the point, nearest first. */
    static List<String[]> driversNear(double lat, double lng) {
        List<String[]> near = new ArrayList<>();
        for (String[] d : AppServer.rows("drivers.tsv")) {
            if (BizPageRoutes.free(d) && BizPageRoutes.distance(lat, lng, Double.parseDouble(d[9]), Double.parseDouble(d[10])) <= NEAR_METERS) {
                near.add(d);
            }
        }
        near.sort(java.util.Comparator.comparingDouble(d -> BizPageRoutes.distance(lat, lng, Double.parseDouble(d[9]), Double.parseDouble(d[10]))));
        return near;
    }

    /** Seconds the nearest driver needs to reach the point at 30 km/h, or -1 with none near. */
    static long etaSeconds(double lat, double lng) {
        List<String[]> near = driversNear(lat, lng);
        return near.isEmpty() ? -1 : Math.round(BizPageRoutes.distance(lat, lng, Double.parseDouble(near.get(0)[9]), Double.parseDouble(near.get(0)[10])) / (30000 / 3600.0));
    }

    /** The drivers near the asked point where they wait (x longitude, y latitude), and the nearest one's minutes to it. */
    private static Object nearDrivers(AppServer.Request request) {
        double lat = Double.parseDouble(orZero(request.param("from_lat")));
        double lng = Double.parseDouble(orZero(request.param("from_lng")));
        List<Map<String, Object>> loc = new ArrayList<>();
        for (String[] d : driversNear(lat, lng)) {
            Map<String, Object> coord = new LinkedHashMap<>();
            coord.put("x", Double.parseDouble(d[10]));
            coord.put("y", Double.parseDouble(d[9]));
            Map<String, Object> driver = new LinkedHashMap<>();
            driver.put("dirver_id", Long.parseLong(d[0]));
            driver.put("type", 1);
            driver.put("coords", java.util.Collections.singletonList(coord));
            loc.add(driver);
        }
        Map<String, Object> req = new LinkedHashMap<>();
        req.put("loc", loc);
        if (!loc.isEmpty()) {
            req.put("eta", Math.max(1, (etaSeconds(lat, lng) + 59) / 60));
        }
        Map<String, Object> reply = ok();
        reply.put("req", req);
        return reply;
    }

    private static String orZero(String s) {
        return s == null || s.isEmpty() ? "0" : s;
    }

    /** A user's IM id is the phone; its signature comes from the id and the token, and signs the id in to the IM service (ImRoutes). */
    private static Object imInfo(AppServer.Request request) {
        String phone = request.param("im_phone");
        if (phone == null || phone.isEmpty()) {
            return error(1, "手机号为空");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("im_id", phone);
        Map<String, Object> reply = ok();
        reply.put("data", data);
        return reply;
    }

    private static Object imSig(AppServer.Request request) {
        User user = userOf(request);
        if (user == null) {
            return error(101, "请先登录");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        String sig = Integer.toHexString((user.phone + request.param("token")).hashCode());
        ImRoutes.signed(user.phone, sig);
        data.put("im_id", user.phone);
        data.put("im_user_sig", sig);
        Map<String, Object> reply = ok();
        reply.put("data", data);
        return reply;
    }

    /**
     * The user's unread approval messages: one (待审批, msg_type 3) per order of the user waiting for its
     * approval (under a rule of its company that asks it), one (未通过审批, msg_type 2) per order of the user whose
     * approval was rejected, one (msg_type 11) for a company rule of the 代叫车 scene (7), and one (出差, msg_type 4)
     * per approved travel requisition of the user's company (OrderRoutes' requisitions), each until the user reads it.
     */
    private static Object approvalMessages(AppServer.Request request) {
        User user = userOf(request);
        Map<String, Object> reply = ok();
        List<Map<String, Object>> msgs = new ArrayList<>();
        int todo = 0;
        if (user != null) {
            for (Map<String, Object> rule : rules(user.companyName)) {
                if (Integer.valueOf(7).equals(rule.get("scene_id")) && !ShellRoutes.<Boolean>table("shell.read").containsKey(user.phone + ":" + rule.get("rule_id"))) {
                    msgs.add(message(11, rule.get("rule_id"), "您的企业已开通" + rule.get("rule_name") + "，可为他人叫车"));
                }
            }
            for (Map<String, Object> requisition : OrderRoutes.requisitions(user).values()) {
                if (Integer.valueOf(2).equals(requisition.get("status_type")) && !ShellRoutes.<Boolean>table("shell.read").containsKey(user.phone + ":" + requisition.get("requisition_id"))) {
                    msgs.add(message(4, requisition.get("requisition_id"), "您的出差申请 " + requisition.get("title") + " 已通过审批"));
                }
            }
            for (Map<String, Object> order : orders().values()) {
                if (user.phone.equals(order.get("phone")) && Boolean.TRUE.equals(order.get("approval_wait")) && !Boolean.TRUE.equals(order.get("read"))) {
                    msgs.add(message(3, order.get("order_id"), "您的用车申请 " + order.get("order_id") + " 待审批"));
                    todo++;
                }
                if (user.phone.equals(order.get("phone")) && Boolean.TRUE.equals(order.get("approval_rejected")) && !Boolean.TRUE.equals(order.get("read"))) {
                    msgs.add(message(2, order.get("order_id"), "您的用车申请 " + order.get("order_id") + " 未通过审批"));
                }
            }
        }
        reply.put("msgs", msgs);
        reply.put("todo", String.valueOf(todo));
        return reply;
    }

    private static Map<String, Object> message(int type, Object ids, String text) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("msg_type", type);
        m.put("ids", ids);
        m.put("text", text);
        return m;
    }

    private static Object readApprovalMessage(AppServer.Request request) {
        String ids = request.param("msg_ids");
        User user = userOf(request);
        if (ids != null) {
            for (String id : ids.split(",")) {
                Map<String, Object> order = orders().get(id.trim());
                if (order != null) {
                    order.put("read", true);
                } else if (user != null) {
                    ShellRoutes.<Boolean>table("shell.read").put(user.phone + ":" + id.trim(), true);
                }
            }
        }
        return ok();
    }

    /**
     * The approver's approval of an order waiting for it (oid): the signed-in user, another user of the order's
     * company, lets the order go to the drivers from now on.
     */
    private static Object approveOrder(AppServer.Request request) {
        User approver = userOf(request);
        Map<String, Object> order = orderOf(request);
        User orderer = order == null ? null : users().get(order.get("phone"));
        if (approver == null || orderer == null || approver == orderer || !approver.companyName.equals(orderer.companyName)) {
            return error(403, "无权审批该订单");
        }
        if (order.remove("approval_wait") == null) {
            return error(1004, "订单无需审批");
        }
        order.put("status_time", System.currentTimeMillis());
        return ok();
    }

    static Map<String, Map<String, Object>> orders() {
        return table("shell.orders");
    }

    /**
     * The use-car rules of each company, kept by company name: those of company_rules.tsv for every
     * company and for this one (which stands for every company's rule of its number).
     */
    static List<Map<String, Object>> rules(String company) {
        return ShellRoutes.<List<Map<String, Object>>>table("shell.rules").computeIfAbsent(company, name -> {
            Map<String, Map<String, Object>> byNumber = new java.util.TreeMap<>();
            for (String[] row : AppServer.rows("company_rules.tsv")) {
                if (row[0].equals("*") && !byNumber.containsKey(row[1]) || row[0].equals(name)) {
                    Map<String, Object> rule = rule(name, Integer.parseInt(row[1]), row[2], row[3], row[4], row[5].equals("-") ? null : Integer.valueOf(row[5]));
                    rule.put("is_approval", row[6]);
                    byNumber.put(row[1], rule);
                }
            }
            return java.util.Collections.synchronizedList(new ArrayList<>(byNumber.values()));
        });
    }

    private static Map<String, Object> rule(String company, int n, String name, String pay, String limit, Integer scene) {
        Map<String, Object> rule = new LinkedHashMap<>();
        rule.put("rule_id", Integer.toHexString(company.hashCode()) + "-" + n);
        rule.put("rule_name", name);
        rule.put("pay_type_info", pay);
        rule.put("order_price_limit", limit);
        rule.put("scene_id", scene);
        return rule;
    }

    /** The home page's scenes: one a use-car rule of the user's company (a rule for every scene: 1), with its pay type. */
    private static Object appHome(AppServer.Request request) {
        User user = userOf(request);
        if (user == null) {
            return error(101, "请先登录");
        }
        List<Map<String, Object>> scenes = new ArrayList<>();
        for (Map<String, Object> rule : rules(user.companyName)) {
            Map<String, Object> scene = new LinkedHashMap<>();
            scene.put("scene_id", rule.get("scene_id") == null ? 1 : rule.get("scene_id"));
            scene.put("scene_name", rule.get("rule_name"));
            scene.put("pay_type_label", rule.get("pay_type_info"));
            scenes.add(scene);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("md5", Integer.toHexString(scenes.hashCode()));
        data.put("scene_list", scenes);
        Map<String, Object> reply = ok();
        reply.put("data", data);
        return reply;
    }

    /** The rules of the user's company that hold for the asked scene (a rule naming no scene holds for all). */
    private static Object ruleList(AppServer.Request request) {
        User user = userOf(request);
        if (user == null) {
            return error(101, "请先登录");
        }
        String scene = request.param("scene_id");
        List<Map<String, Object>> data = new ArrayList<>();
        for (Map<String, Object> rule : rules(user.companyName)) {
            if (rule.get("scene_id") == null || String.valueOf(rule.get("scene_id")).equals(scene)) {
                data.add(rule);
            }
        }
        Map<String, Object> reply = ok();
        reply.put("data", data);
        return reply;
    }

    /**
     * A new order of the signed-in user from the form's addresses and passenger (user_nickname,
     * user_phone, encrypted as the passenger's page encrypts it where encrypt_version is 1; the user
     * when the form names none); it waits for a driver (status 0).
     */
    private static Object makeOrder(AppServer.Request request) {
        User user = userOf(request);
        if (user == null) {
            return error(101, "请先登录");
        }
        if ("4".equals(request.param("service_type")) && !Arrays.asList(carPower(user.companyName).split(",")).contains("4")) {
            return error(1010, "您暂无包车权限");
        }
        // A raised price accepted is the one the estimate's md5 names; an md5 no estimate gave is refused.
        String md5 = request.param("dynamic_price_md5");
        Object rise = md5 == null || md5.isEmpty() ? 1.0 : AppServer.state.get("biz.dynamic." + md5);
        if (rise == null) {
            return error(1011, "价格已变化，请重新确认");
        }
        Object overLimit = overRuleLimit(user, request);
        if (overLimit != null) {
            return overLimit;
        }
        // With budget centers set up, an order must name its budget: the reply sends the
        // passenger to the budget page, which sends the order again with the budget picked.
        String budget = request.param("budget_center_id");
        if (!CompaRoutes.budgets(user).isEmpty() && (budget == null || budget.isEmpty())) {
            Map<String, Object> reply = error(1697, "请选择预算中心");
            reply.put("budget_url", "https://static.service.example/static/web/app_v2/h5_blue/budget.html");
            return reply;
        }
        // Counted apart from the store, as deleted orders leave it.
        java.util.concurrent.atomic.AtomicInteger made = (java.util.concurrent.atomic.AtomicInteger) AppServer.state
                .computeIfAbsent("shell.ordersMade", k -> new java.util.concurrent.atomic.AtomicInteger());
        String id = String.valueOf(1000000 + made.incrementAndGet());
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("order_id", id);
        order.put("phone", user.phone);
        order.put("status", 0);
        order.put("addr_from", either(request, "addr_from", "poi_from_name"));
        order.put("addr_to", either(request, "addr_to", "poi_to_name"));
        order.put("lat_from", Double.parseDouble(orZero(either(request, "from_lat", "lat_from"))));
        order.put("lng_from", Double.parseDouble(orZero(either(request, "from_lng", "lng_from"))));
        order.put("lat_to", Double.parseDouble(orZero(either(request, "to_lat", "lat_to"))));
        order.put("lng_to", Double.parseDouble(orZero(either(request, "to_lng", "lng_to"))));
        String passengerPhone = request.param("user_phone");
        if ("1".equals(request.param("encrypt_version"))) {
            passengerPhone = PassengerRoutes.decrypt(passengerPhone, PassengerRoutes.PHONE_KEY);
        }
        order.put("passenger_phone", passengerPhone == null || passengerPhone.isEmpty() ? user.phone : passengerPhone);
        order.put("passenger_name", request.param("user_nickname"));
        order.put("service_type", Integer.parseInt(orZero(request.param("service_type"))));
        // The car type ordered: the v6 confirm page's first car picked (its require_level), else the older forms' car_selection.
        com.google.gson.JsonArray picked = request.param("multi_require_product") == null || !request.param("multi_require_product").startsWith("[")
                ? new com.google.gson.JsonArray() : com.google.gson.JsonParser.parseString(request.param("multi_require_product")).getAsJsonArray();
        order.put("car_type_id", picked.size() > 0 ? picked.get(0).getAsJsonObject().get("require_level").getAsInt()
                : Integer.parseInt(orZero(request.param("car_selection"))));
        // A rental's hours and the time mode (realtime: the older forms' 0 now, 1 booked) as the form sent them.
        order.put("rent_duration", request.param("rent_duration"));
        order.put("realtime", Integer.parseInt(orZero(request.param("realtime"))));
        // The v6 confirm page sends no md5: the rise of its first car picked, if its estimate raised it.
        order.put("dynamic_rise", picked.size() > 0 ? AppServer.state.getOrDefault("biz.dynamic." + picked.get(0).getAsJsonObject().get("estimate_id").getAsString(), rise) : rise);
        // The car types of the estimate picked on the confirm page (a JSON list), if it sent them.
        order.put("multi_require_product", request.param("multi_require_product"));
        order.put("rule_id", request.param("rule_id"));
        order.put("requisition_id", request.param("requisition_id"));
        // Under a rule of the company that asks approval, the order waits for its approver (approveOrder); under one
        // whose approver rejects its orders (2), it is rejected (it goes to no driver, and its user is told).
        for (Map<String, Object> rule : rules(user.companyName)) {
            if (rule.get("rule_id").equals(request.param("rule_id")) && "1".equals(rule.get("is_approval"))) {
                order.put("approval_wait", true);
            }
            if (rule.get("rule_id").equals(request.param("rule_id")) && "2".equals(rule.get("is_approval"))) {
                order.put("approval_rejected", true);
            }
        }
        order.put("settlement_type", request.param("settlement_type"));
        order.put("budget_center_id", budget);
        order.put("flight_no", request.param("flight_no"));
        order.put("create_time", System.currentTimeMillis());
        // When the ride sets off (ms): the booked departure (seconds, or the v6 and older forms' day and
        // time, 今天|HH:mm, 明天|HH:mm or 后天|HH:mm, Beijing time) or now.
        String departure = request.param("departure_time");
        order.put("depart_time", departure != null && !departure.isEmpty() ? Long.parseLong(departure) * 1000 : departAt(request.param("depart_time")));
        Map<String, Object> prepay = BillingRoutes.prepay(user, order, request.param("pre_calc_price"));
        orders().put(id, order);
        Map<String, Object> reply = ok();
        reply.put("order_id", id);
        reply.putAll(prepay);
        return reply;
    }

    /**
     * A company-paid order (settlement_type 0) whose estimate is above the price limit of its rule
     * (rule_id, else the company's daily rule) is refused with 1685 until it is sent again marked
     * for personal pay (order_mark 1); the reply says what the passenger would pay.
     */
    private static Object overRuleLimit(User user, AppServer.Request request) {
        String price = request.param("pre_calc_price");
        if (user.companyName == null || !"0".equals(request.param("settlement_type"))
                || "1".equals(request.param("order_mark")) || price == null || price.isEmpty()) {
            return null;
        }
        List<Map<String, Object>> rules = rules(user.companyName);
        Map<String, Object> rule = rules.get(0);
        for (Map<String, Object> each : rules) {
            if (each.get("rule_id").equals(request.param("rule_id"))) {
                rule = each;
            }
        }
        String limit = (String) rule.get("order_price_limit");
        if (Double.parseDouble(price) <= Double.parseDouble(limit)) {
            return null;
        }
        Map<String, Object> reply = error(1685, "超出" + rule.get("rule_name") + "单笔限额");
        reply.put("order_mark", "1");
        Map<String, Object> remind = new LinkedHashMap<>();
        remind.put("title", "超出公司支付额度");
        remind.put("message", "本单预估{" + price + "元}，超出单笔限额{" + limit + "元}，需个人支付");
        reply.put("pay_remind", remind);
        return reply;
    }

    /** The time a day label (今天|HH:mm, 明天|..., 后天|...) names, in ms; now without one. */
    private static long departAt(String label) {
        int day = label == null ? -1 : Arrays.asList("今天", "明天", "后天").indexOf(label.split("\\|")[0]);
        if (day < 0 || !label.matches(".*\\|\\d{1,2}:\\d{1,2}")) {
            return System.currentTimeMillis();
        }
        String[] time = label.split("\\|")[1].split(":");
        return java.time.LocalDate.now(java.time.ZoneId.of("Asia/Shanghai")).plusDays(day)
                .atTime(Integer.parseInt(time[0]), Integer.parseInt(time[1]))
                .atZone(java.time.ZoneId.of("Asia/Shanghai")).toInstant().toEpochMilli();
    }

    /** The request's value under the first name, else under the second. */
    private static String either(AppServer.Request request, String name, String other) {
        String value = request.param(name);
        return value != null ? value : request.param(other);
    }

    /** The page of the order's fee detail, on the web pages' host. */
    static String feeDetailUrl(Map<String, Object> order) {
        return "https://static.service.example/static/web/app_v2/h5_blue/fee_detail.html?oid=" + order.get("order_id");
    }

    private static Map<String, Object> orderReply(Map<String, Object> order) {
        Map<String, Object> detail = new LinkedHashMap<>(order);
        // A finished (6), cancelled (8) or closed order may be deleted from the trip list.
        detail.put("is_delete", BizPageRoutes.ended(order.get("status")) ? 1 : 0);
        detail.put("finish", BizPageRoutes.ended(order.get("status")) ? 1 : 0);
        detail.put("car_fee_detail_url", feeDetailUrl(order));
        // Its pay type as the app names its settlement type (Settlement), which the trip list shows on an ended trip.
        detail.put("pay_type", Map.of("0", "企业支付", "1", "因公个人付", "2", "混合支付").getOrDefault(String.valueOf(order.get("settlement_type")), ""));
        detail.remove("phone");
        detail.remove("read");
        Map<String, Object> reply = ok();
        reply.put("order_detail", detail);
        // A rated order's rating, where the order's page reads it.
        if (order.containsKey("comment")) {
            Map<String, Object> comment = new LinkedHashMap<>();
            comment.put("describe", order.get("comment"));
            comment.put("star_level", Float.parseFloat(orZero((String) order.get("star_level"))));
            reply.put("comment", comment);
        }
        // The order's passenger (the user unless the order names another).
        Map<String, Object> passenger = new LinkedHashMap<>();
        passenger.put("phone", order.get("passenger_phone") != null ? order.get("passenger_phone") : order.get("phone"));
        passenger.put("nickname", order.get("passenger_name") != null ? order.get("passenger_name") : passenger.get("phone"));
        reply.put("passenger_info", passenger);
        return reply;
    }

    private static Object orderInfo(AppServer.Request request) {
        User user = userOf(request);
        Map<String, Object> order = orders().get(request.param("oid"));
        if (user == null || order == null || !user.phone.equals(order.get("phone"))) {
            return error(404, "订单不存在");
        }
        // An order that no driver took (waiting, or cancelled before one did) has a driver with no details: the
        // order page loads no order without a driver.
        @SuppressWarnings("unchecked")
        Map<String, Object> reply = (Map<String, Object>) BizPageRoutes.follow(order, ShellRoutes::orderReply);
        reply.putIfAbsent("driver_info", new LinkedHashMap<>(Map.of("cnt_order", "")));
        return reply;
    }

    /**
     * The user's orders as they have moved on: the unfinished ones first, then the ended ones (BizPageRoutes.ended), each
     * newest first; list_type 0 the unfinished ones alone, else all; a page of pagesize of them, after the order idx_oid
     * when it names one. A row carries its driver as the order's page gets it (BizPageRoutes.follow).
     */
    private static Object orderList(AppServer.Request request) {
        User user = userOf(request);
        if (user == null) {
            return error(101, "请先登录");
        }
        boolean unfinished = "0".equals(request.param("list_type"));
        String after = request.param("idx_oid");
        boolean skipping = after != null && !after.isEmpty() && !"0".equals(after);
        int size = Integer.parseInt(orZero(request.param("pagesize")));
        List<Object> list = new ArrayList<>();
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> order : orders().values()) {
            if (user.phone.equals(order.get("phone"))) {
                BizPageRoutes.advance(order);
                all.add(order);
            }
        }
        all.sort(java.util.Comparator.comparing((Map<String, Object> order) -> BizPageRoutes.ended(order.get("status")))
                .thenComparing(order -> Long.parseLong((String) order.get("order_id")), java.util.Comparator.reverseOrder()));
        for (Map<String, Object> order : all) {
            if (!unfinished || !BizPageRoutes.ended(order.get("status"))) {
                if (skipping) {
                    skipping = !after.equals(order.get("order_id"));
                } else if (size <= 0 || list.size() < size) {
                    list.add(BizPageRoutes.follow(order, ShellRoutes::orderReply));
                }
            }
        }
        Map<String, Object> reply = ok();
        reply.put("order_list", list);
        return reply;
    }

    /**
     * What the push channel would carry about an order: its status now; asked for the trip so far ("realtime") while
     * it is in trip (5), also where the driver is (BizPageRoutes.driverAt), the km from the pickup to there and the
     * seconds they take at the course's 30 km/h, their fee as the trip's end is priced (BizPageRoutes.fee), and
     * the whole trip's km and seconds.
     */
    private static Object pushRequest(AppServer.Request request) {
        Map<String, Object> order = orders().get(request.param("oid"));
        if (order == null) {
            return error(404, "订单不存在");
        }
        BizPageRoutes.advance(order);
        Map<String, Object> reply = ok();
        reply.put("oid", order.get("order_id"));
        reply.put("status", order.get("status"));
        reply.put("pay_status", order.containsKey("paid") ? 2 : 1);
        if ("realtime".equals(request.param("type")) && Integer.valueOf(5).equals(order.get("status"))) {
            double[] at = BizPageRoutes.driverAt(order);
            double lat = (Double) order.get("lat_from");
            double lng = (Double) order.get("lng_from");
            double km = BizPageRoutes.distance(lat, lng, at[0], at[1]) / 1000;
            // A rental has no destination: its whole trip is its package of hours driven.
            double totalKm = BizPageRoutes.way(order, 0) / 1000;
            reply.put("total_fee", BizPageRoutes.fee(order, km));
            reply.put("already_distance", Math.round(km * 10) / 10.0);
            reply.put("already_duration", (double) Math.round(km / 30 * 3600));
            reply.put("total_distance", Math.round(totalKm * 10) / 10.0);
            reply.put("total_duration", (double) Math.round(totalKm / 30 * 3600));
            reply.put("lat", at[0]);
            reply.put("lng", at[1]);
        }
        return reply;
    }

    /** Cancels an order of the user that has not finished (status 8). */
    private static Object cancelOrder(AppServer.Request request) {
        User user = userOf(request);
        String id = request.param("oid") != null ? request.param("oid") : request.param("id");
        Map<String, Object> order = id == null ? null : orders().get(id);
        if (user == null || order == null || !user.phone.equals(order.get("phone"))) {
            return error(404, "订单不存在");
        }
        if (BizPageRoutes.ended(order.get("status"))) {
            return error(1001, "订单已结束，无法取消");
        }
        order.put("status", 8);
        return ok();
    }

    /** Deletes an order of the user that has ended. */
    private static Object deleteOrder(AppServer.Request request) {
        User user = userOf(request);
        Map<String, Object> order = orderOf(request);
        if (user == null || order == null || !user.phone.equals(order.get("phone"))) {
            return error(404, "订单不存在");
        }
        if (!BizPageRoutes.ended(order.get("status"))) {
            return error(1003, "行程未结束，无法删除");
        }
        orders().remove(String.valueOf(order.get("order_id")));
        return ok();
    }

    /** Rates an order once. */
    private static Object comment(AppServer.Request request) {
        Map<String, Object> order = orderOf(request);
        if (order == null) {
            return error(404, "订单不存在");
        }
        if (order.containsKey("comment")) {
            return error(1002, "已评价");
        }
        order.put("comment", request.param("describe"));
        order.put("comment_tags", request.param("type") == null ? "" : request.param("type"));
        order.put("star_level", request.param("star_level"));
        return ok();
    }

    /** The order a request names, as oid or order_id. */
    private static Map<String, Object> orderOf(AppServer.Request request) {
        String id = request.param("oid") != null ? request.param("oid") : request.param("order_id");
        return id == null ? null : orders().get(id);
    }

    /** Whether the order was rated, and how: its stars and the tags it was given. */
    private static Object commented(AppServer.Request request) {
        Map<String, Object> order = orderOf(request);
        if (order == null) {
            return error(404, "订单不存在");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("isCommented", order.containsKey("comment") ? 1 : 0);
        if (order.containsKey("comment")) {
            data.put("score", Integer.parseInt(orZero(String.valueOf(order.get("star_level")))));
            data.put("content", order.get("comment"));
            String tags = (String) order.getOrDefault("comment_tags", "");
            data.put("tags", tags.isEmpty() ? new ArrayList<>() : Arrays.stream(tags.split(",")).map(CommentRoutes::tagText).toArray());
        }
        Map<String, Object> reply = ok();
        reply.put("data", data);
        return reply;
    }

    /** The config: its version counts the changes of the city list, which is the table above. */
    private static Object config(AppServer.Request request) {
        Map<String, Object> reply = ok();
        reply.put("configversion", CITIES.length);
        reply.put("about_phone", "400-000-0000");
        reply.put("push_ip", "127.0.0.1");
        reply.put("push_port", 25271);
        // The hosts of the pages the app opens and the server names (the app's own pages on assets.example,
        // the company's on h5.example, the safety pages on page.example, the wallet's on pay.example, the fee and
        // note pages on service.example).
        reply.put("white_url_list", new String[]{"service.example", "assets.example", "h5.example", "page.example", "pay.example"});
        List<Map<String, Object>> all = new ArrayList<>();
        Map<String, List<Map<String, Object>>> byLetter = new java.util.TreeMap<>();
        for (Object[] c : CITIES) {
            Map<String, Object> city = new LinkedHashMap<>();
            city.put("city_id", c[0]);
            city.put("city_name", c[1]);
            city.put("first_char", c[2]);
            city.put("open_car_type", 1);
            all.add(city);
            byLetter.computeIfAbsent((String) c[2], k -> new ArrayList<>()).add(city);
        }
        List<Map<String, Object>> groups = new ArrayList<>();
        Map<String, Object> hot = new LinkedHashMap<>();
        hot.put("name", "热门城市");
        hot.put("hot_cities", all);
        groups.add(hot);
        for (Map.Entry<String, List<Map<String, Object>>> e : byLetter.entrySet()) {
            Map<String, Object> group = new LinkedHashMap<>();
            group.put("name", e.getKey());
            group.put("cities", e.getValue());
            groups.add(group);
        }
        reply.put("city_list", groups);
        return reply;
    }

    /** The name of the company of the user the token belongs to. */
    private static Object startView(AppServer.Request request) {
        User user = userOf(request);
        if (user == null) {
            return error(101, "请先登录");
        }
        Map<String, Object> reply = ok();
        reply.put("company_name", user.companyName);
        return reply;
    }

    /** The city of the table nearest to the point: id, name, first letter, latitude, longitude. */
    static Object[] cityAt(double lat, double lng) {
        Object[] nearest = CITIES[0];
        double best = Double.MAX_VALUE;
        for (Object[] c : CITIES) {
            double d = Math.pow((Double) c[3] - lat, 2) + Math.pow((Double) c[4] - lng, 2);
            if (d < best) {
                best = d;
                nearest = c;
            }
        }
        return nearest;
    }

    /** The nearest city of the table and an address at the point asked about. */
    private static Object reverseGeo(AppServer.Request request) {
        double lat;
        double lng;
        try {
            lat = Double.parseDouble(request.param("lat"));
            lng = Double.parseDouble(request.param("lng"));
        } catch (RuntimeException e) {
            return error(201, "缺少位置");
        }
        Object[] nearest = cityAt(lat, lng);
        Map<String, Object> address = new LinkedHashMap<>();
        address.put("addr_id", String.format("%.4f,%.4f", lat, lng));
        address.put("displayname", String.format("%s(%.4f, %.4f)附近", nearest[1], lat, lng));
        address.put("address", nearest[1]);
        address.put("city_id", String.valueOf(nearest[0]));
        address.put("city_name", nearest[1]);
        address.put("lat", lat);
        address.put("lng", lng);
        Map<String, Object> reply = ok();
        List<Object> list = new ArrayList<>();
        list.add(address);
        reply.put("addr_list", list);
        return reply;
    }

    private static boolean isPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    /** A fresh four-digit code for the phone, kept until it is used to log in. */
    private static Object sendCode(AppServer.Request request) {
        String phone = request.param("phone");
        if (!isPhone(phone)) {
            return error(301, "手机号格式不正确");
        }
        String code = String.format("%04d", Math.abs(UUID.randomUUID().hashCode()) % 10000);
        ShellRoutes.<String>table("shell.codes").put(phone, code);
        Map<String, Object> reply = ok();
        reply.put("verify_code", code);
        return reply;
    }

    /**
     * Login with the code last sent to the phone (login_type 1; creates the user on first use) or
     * with the user's password (login_type 2).
     */
    private static Object login(AppServer.Request request) {
        String phone = request.param("phone");
        if (!isPhone(phone)) {
            return error(301, "手机号格式不正确");
        }
        User user = users().get(phone);
        if ("2".equals(request.param("login_type"))) {
            if (user == null || user.password == null || !user.password.equals(request.param("password"))) {
                return error(302, "手机号或密码错误");
            }
        } else {
            String code = ShellRoutes.<String>table("shell.codes").get(phone);
            if (code == null || !code.equals(request.param("verify_code"))) {
                return error(303, "验证码错误");
            }
            ShellRoutes.<String>table("shell.codes").remove(phone);
            if (user == null) {
                user = new User(phone, 1000 + users().size());
                users().put(phone, user);
            }
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        ShellRoutes.<String>table("shell.tokens").put(token, phone);
        Map<String, Object> reply = ok();
        reply.put("userinfo", userInfo(user, token));
        return reply;
    }

    private static Map<String, Object> userInfo(User user, String token) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("token", token);
        info.put("nickname", user.phone.substring(0, 3) + "****" + user.phone.substring(7));
        info.put("uid", String.valueOf(user.uid));
        info.put("cid", String.valueOf(user.companyName.hashCode() & 0xffff));
        return info;
    }

    /** The profile of the user the token belongs to. */
    static Object profile(AppServer.Request request) {
        User user = userOf(request);
        if (user == null) {
            return error(101, "请先登录");
        }
        Map<String, Object> reply = ok();
        Map<String, Object> info = userInfo(user, request.param("token"));
        // The user's roles in the company (user_roles.tsv, by phone: id, alias, name).
        List<Map<String, String>> roles = new ArrayList<>();
        for (String[] row : AppServer.rows("user_roles.tsv")) {
            if (row[0].equals(user.phone)) {
                roles.add(Map.of("id", row[1], "alias", row[2], "name", row[3]));
            }
        }
        info.put("roles", roles);
        reply.put("userinfo", info);
        reply.put("time_offset", 0);
        reply.put("can_service_other", 1);
        reply.put("balance_power", 0);
        reply.put("car_power", carPower(user.companyName));
        reply.put("note_url", "https://static.service.example/static/web/app_v2/h5_blue/note.html");
        // The drawer's entries by code (item_idx): those of company_menus.tsv for every company and for the user's.
        List<Map<String, Object>> menu = new ArrayList<>();
        try {
            for (String line : java.nio.file.Files.readAllLines(java.nio.file.Paths.get("stubs/server/company_menus.tsv"))) {
                String[] row = line.split("\t");
                if (!line.startsWith("#") && row.length == 4 && (row[0].equals("*") || row[0].equals(user.companyName))) {
                    menu.add(menuItem(row[1], row[2], row[3] + "?company=" + user.uid));
                }
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        reply.put("menu_items", menu);
        return reply;
    }

    /**
     * The entry types that the company's users may order with (1 booking, 2 airport, 4 rental), as
     * company_powers.tsv holds them by company name ("*" for a company not listed).
     */
    static String carPower(String company) {
        String power = "";
        for (String[] row : AppServer.rows("company_powers.tsv")) {
            power = row[0].equals(company) || row[0].equals("*") && power.isEmpty() ? row[1] : power;
        }
        return power;
    }

    private static Map<String, Object> menuItem(String idx, String name, String url) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("item_idx", idx);
        item.put("display_name", name);
        item.put("url", url);
        return item;
    }

    /** Sets the password of the user whom a code login signed in (the token's user). */
    private static Object setPassword(AppServer.Request request) {
        User user = userOf(request);
        if (user == null) {
            return error(101, "请先登录");
        }
        String password = request.param("password");
        if (password == null || password.length() < 6) {
            return error(304, "密码至少6位");
        }
        user.password = password;
        return ok();
    }

    /** Changes the password of the token's user, who gives the current one and the new one twice. */
    private static Object updatePassword(AppServer.Request request) {
        User user = userOf(request);
        if (user == null) {
            return error(101, "请先登录");
        }
        if (user.password == null || !user.password.equals(request.param("old_pwd"))) {
            return error(305, "当前密码错误");
        }
        String password = request.param("new_pwd");
        if (password == null || password.length() < 6 || !password.equals(request.param("confirm_pwd"))) {
            return error(304, "新密码不符合要求");
        }
        user.password = password;
        return ok();
    }

    /** Forgets the token. */
    private static Object logout(AppServer.Request request) {
        String token = request.param("token");
        if (token != null) {
            ShellRoutes.<String>table("shell.tokens").remove(token);
        }
        return ok();
    }
}
