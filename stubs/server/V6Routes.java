// Part of the stand-in for the app's servers (see AppServer): the v6 pages' paths on
// esapp.service.example/esapp/. eTailorService: the customized service page of an estimate
// (main_estimate_id): the car levels of the estimate's city (carlevels.tsv) and drivers that may be picked, the one picked last
// (selected_carlevels or selected_driver_id of the options that eSaveTailorService kept), and the
// call name, remark and preference options saved with it. eSaveTailorService keeps the options
// of a business (business_id) for the user's later estimates. eSpecialPrice: the notice of the
// special-priced cars asked (estimate_ids, car_names), a tab for each. eEstimate: the car hailing
// estimate of a route (lat_from, lng_from, lat_to, lng_to): the car types of its start's city (cartypes.tsv, their ids as
// require_level; then a carpool of the user's company, company_carpools.tsv, of combo type 4 with its seats), each
// priced from the straight-line distance and raised by the demand at its start (BizPageRoutes.rise),
// under a new trace id each time, the first car picked, 快车 at a special
// (fixed) price, each with the id of the trip's routes (route_id_list); and the confirm page's entries (module_list) that
// the user's company allows for the scene asked.
// The trip page's order changes, on an order of the user (order_id) not yet over: eOrderPayTypeChange changes its pay
// type (original_type, as the page has it, else 1712) to target_type; eCancelTrip (type 2, the passenger's) ends an
// order in trip where its driver is now, priced as driven (a trip its passenger pays then waits for the pay), and
// cancels one not yet in trip; eUpdateDestinationEstimate prices the trip to a new destination (lat_to, lng_to,
// poi_to_name) as the order's ride is priced, which eUpdateDestinationSubmit keeps on the order with its price; on a
// prepay order whose new price is above its prepayment the change waits (16008: the pay's out_trade_id, the change's
// pupdate_trace_id) until eUpdateDestinationPrePayCallBack (pupdate_trace_id) reports the difference paid.
// accountoperate/waitSendCoupon/reach/resource (any host): the coupons an order (orderId) that waits
// long for a driver is given, in three timed phases after a wait (displayTime seconds), each marked
// reached once .../reachResult reported it shown (displaySeq), all closed once one was closed.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class V6Routes {

    private static final String PREFIX = "esapp.service.example/esapp/";
    /** State key prefix: the city of an estimate's pick-up, by its trace number. */
    private static final String ESTIMATE_CITY = "v6.estimate.city.";
    /** The drivers who serve customized trips: id, introduction. */
    private static final String[][] DRIVERS = {{"d-101", "王师傅 · 驾龄12年"}, {"d-102", "李师傅 · 驾龄8年"}};
    private static final String[][] PREFERENCES = {{"quiet", "安静出行"}, {"luggage", "协助搬运行李"}, {"temperature", "空调适温"}};

    private V6Routes() {
    }

    static void register() {
        AppServer.route(PREFIX + "eTailorService", V6Routes::tailorService);
        AppServer.route(PREFIX + "eSaveTailorService", V6Routes::saveTailorService);
        AppServer.route(PREFIX + "eSpecialPrice", V6Routes::specialPrice);
        AppServer.route(PREFIX + "eEstimate", V6Routes::estimate);
        AppServer.route(COUPON, V6Routes::waitCoupon);
        AppServer.route(COUPON + "/reachResult", V6Routes::couponReached);
        AppServer.route(PREFIX + "eOrderPayTypeChange", V6Routes::payTypeChange);
        AppServer.route(PREFIX + "eCancelTrip", V6Routes::cancelTrip);
        AppServer.route(PREFIX + "eUpdateDestinationEstimate", V6Routes::destinationEstimate);
        AppServer.route(PREFIX + "eUpdateDestinationSubmit", V6Routes::destinationSubmit);
        AppServer.route(PREFIX + "eUpdateDestinationPrePayCallBack", V6Routes::destinationPrePaid);
    }

    private static final String COUPON = "/accountoperate/waitSendCoupon/reach/resource";
    /** Each phase: seconds it lasts, button, coupon amount, its use. */
    private static final Object[][] PHASES = {{60, "收下补偿", "5", "立减券"}, {60, "继续等待", "8", "立减券"},
            {0, "我知道了", "10", "立减券"}};
    /** Seconds an order waits before the first phase. */
    private static final int COUPON_WAIT = 120;

    @SuppressWarnings("unchecked")
    private static Map<String, Map<String, Integer>> couponStates() {
        return (Map<String, Map<String, Integer>>) AppServer.state.computeIfAbsent("v6.coupons", k -> new ConcurrentHashMap<>());
    }

    private static Object waitCoupon(AppServer.Request request) {
        String orderId = request.param("orderId");
        if (orderId == null || orderId.isEmpty()) {
            return reply(1, "订单不存在");
        }
        Map<String, Integer> state = couponStates().computeIfAbsent(orderId, k -> new ConcurrentHashMap<>());
        List<Object> phases = new ArrayList<>();
        for (int i = 0; i < PHASES.length; i++) {
            Map<String, Object> coupon = new LinkedHashMap<>();
            coupon.put("amt", PHASES[i][2] + "元");
            coupon.put("text", PHASES[i][3]);
            coupon.put("miniAmt", PHASES[i][2]);
            coupon.put("miniText", PHASES[i][3]);
            Map<String, Object> phase = new LinkedHashMap<>();
            phase.put("seqType", i + 1);
            phase.put("keepTime", PHASES[i][0]);
            phase.put("countdownTime", PHASES[i][0]);
            phase.put("hasReached", state.containsKey("reached" + (i + 1)) ? 1 : 0);
            phase.put("buttonText", PHASES[i][1]);
            phase.put("countdownText", "已为您等待" + (COUPON_WAIT / 60) + "分钟，送您" + PHASES[i][2] + "元券");
            phase.put("welfareList", List.of(coupon));
            phases.add(phase);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("displayTime", COUPON_WAIT);
        data.put("phases", phases);
        data.put("phaseIndex", -1);
        data.put("hasClosed", state.getOrDefault("closed", 0));
        Map<String, Object> reply = reply(0, "");
        reply.put("data", data);
        return reply;
    }

    private static Object couponReached(AppServer.Request request) {
        String orderId = request.param("orderId");
        String seq = request.param("displaySeq");
        if (orderId == null || seq == null) {
            return reply(1, "缺少参数");
        }
        Map<String, Integer> state = couponStates().computeIfAbsent(orderId, k -> new ConcurrentHashMap<>());
        state.put("reached" + seq, 1);
        if ("1".equals(request.param("hasClosed"))) {
            state.put("closed", 1);
        }
        return reply(0, "");
    }

    @SuppressWarnings("unchecked")
    private static Map<String, JsonObject> saved() {
        return (Map<String, JsonObject>) AppServer.state.computeIfAbsent("v6.tailor", k -> new ConcurrentHashMap<>());
    }

    private static String owner(AppServer.Request request) {
        ShellRoutes.User user = ShellRoutes.userOf(request);
        return user == null ? "guest" : user.phone;
    }

    private static Map<String, Object> reply(int code, String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("errcode", code);
        reply.put("errmsg", message);
        return reply;
    }

    /** The fares of each car type: car type id (cartypes.tsv), base fare, fare a kilometre (yuan). */
    private static final Object[][] HAILING = {{"600", 10.0, 2.5}, {"900", 14.0, 3.2}, {"100", 20.0, 4.5}, {"1500", 18.0, 4.0}};

    /** The fare of a car type (HAILING; one not listed: 快车's) for the kilometres. */
    static double fare(Object carType, double km) {
        Object[] fare = HAILING[0];
        for (Object[] each : HAILING) {
            fare = each[0].equals(String.valueOf(carType)) ? each : fare;
        }
        return (Double) fare[1] + (Double) fare[2] * km;
    }

    private static Object estimate(AppServer.Request request) {
        String[] keys = {"lat_from", "lng_from", "lat_to", "lng_to"};
        double[] point = new double[4];
        for (int i = 0; i < keys.length; i++) {
            String value = request.param(keys[i]);
            if (value == null || value.isEmpty()) {
                return reply(1, "请选择起点和终点");
            }
            point[i] = Double.parseDouble(value);
        }
        double dLat = Math.toRadians(point[2] - point[0]);
        double dLng = Math.toRadians(point[3] - point[1]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(point[0]))
                * Math.cos(Math.toRadians(point[2])) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        double km = 2 * 6371 * Math.asin(Math.sqrt(h));
        int trace = ((java.util.concurrent.atomic.AtomicInteger) AppServer.state.computeIfAbsent("v6.estimates",
                k -> new java.util.concurrent.atomic.AtomicInteger())).incrementAndGet();
        Object city = ShellRoutes.cityAt(point[0], point[1])[0];
        AppServer.state.put(ESTIMATE_CITY + trace, city);
        // The trip's routes, as the route service plans them for the id handed out (MapSceneRoutes).
        String route = String.valueOf(MapSceneRoutes.estimateRoute(point[0], point[1], point[2], point[3]));
        // The car types of the start's city (cartypes.tsv), each at its fares.
        List<String[]> types = AppServer.cityRows("cartypes.tsv", city);
        // A company that offers a carpool (company_carpools.tsv) lists it after them.
        ShellRoutes.User user = ShellRoutes.userOf(request);
        for (String[] pool : AppServer.rows("company_carpools.tsv")) {
            if (user != null && pool[0].equals(user.companyName)) {
                types.add(pool);
            }
        }
        List<Object> cars = new ArrayList<>();
        // The price rises with the demand at the pick-up (BizPageRoutes.rise); a car so raised is to be confirmed.
        double rise = BizPageRoutes.rise(BizPageRoutes.demand(point[0], point[1]));
        for (int i = 0; i < types.size(); i++) {
            double price = fare(types.get(i)[1], km) * rise;
            Map<String, Object> car = new LinkedHashMap<>();
            car.put("estimate_id", "e-" + trace + "-" + (i + 1));
            car.put("car_name", types.get(i)[2]);
            car.put("require_level", Integer.parseInt(types.get(i)[1]));
            car.put("is_selected", i == 0 ? 1 : 0);
            car.put("route_id_list", List.of(route));
            if (user != null && types.get(i)[0].equals(user.companyName)) {
                car.put("combo_type", 4);
                car.put("carpool_seat_module", seats(types.get(i)[3]));
            }
            Map<String, Object> bill = new LinkedHashMap<>(Map.of("is_has_dynamic", rise > 1 ? 1 : 0, "is_special_price", i == 0 ? 1 : 0));
            if (rise > 1) {
                // The rise that an order of this estimate accepted (ShellRoutes.makeOrder).
                bill.put("dynamic_price_md5", Integer.toHexString((car.get("estimate_id") + "" + rise).hashCode()));
                AppServer.state.put("biz.dynamic." + car.get("estimate_id"), rise);
            }
            car.put("bill_info", bill);
            car.put("multi_price_info", List.of(Map.of("price_detail",
                    List.of(Map.of("price_desc", String.format("约%.1f元", price), "font_style", "large")))));
            cars.add(car);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("estimate_trace_id", "t-" + trace);
        data.put("is_support_multi_selection", 1);
        data.put("estimate_data", cars);
        data.put("dynamic_confirm_url", "https://static.service.example/static/web/app_v2/h5_blue/dynamic_price.html");
        data.put("module_list", modules(request));
        Map<String, Object> reply = reply(0, "");
        reply.put("data", data);
        return reply;
    }

    /** A carpool's choice of the riders taking seats (1,2: 1人 or 2人), the first picked. */
    private static Map<String, Object> seats(String riders) {
        List<Object> seats = new ArrayList<>();
        for (String each : riders.split(",")) {
            seats.add(Map.of("label", each + "人", "value", Integer.parseInt(each), "disabled", 0));
        }
        Map<String, Object> module = new LinkedHashMap<>();
        module.put("title", "乘车人数");
        module.put("select_value", Integer.parseInt(riders.split(",")[0]));
        module.put("seat_config", seats);
        return module;
    }

    /**
     * The confirm page's entries for the signed-in user: while a rule of the user's company holds
     * for the scene asked (scene_id; a rule naming no scene holds for all), its passenger may be
     * changed and its time picked; the budget note while budget centres are set up; the notice of
     * the special-priced car. A user of no company (not signed in) gets none.
     */
    private static List<Object> modules(AppServer.Request request) {
        List<Object> modules = new ArrayList<>();
        ShellRoutes.User user = ShellRoutes.userOf(request);
        if (user == null) {
            return modules;
        }
        boolean allowed = false;
        for (Map<String, Object> rule : ShellRoutes.rules(user.companyName)) {
            allowed |= rule.get("scene_id") == null || String.valueOf(rule.get("scene_id")).equals(request.param("scene_id"));
        }
        modules.add(module("passenger", null, allowed));
        modules.add(module("time", null, allowed));
        if (!CompaRoutes.budgets(user).isEmpty()) {
            modules.add(module("budget_center", null, true));
        }
        modules.add(module("special_price", "特价说明", true));
        return modules;
    }

    private static Map<String, Object> module(String type, String content, boolean enabled) {
        Map<String, Object> module = new LinkedHashMap<>();
        module.put("type", type);
        module.put("default_content", content);
        module.put("enable_selected", enabled);
        return module;
    }

    /** The special-price notice: a tab for each special-priced car asked (estimate_ids, car_names). */
    private static Object specialPrice(AppServer.Request request) {
        String ids = request.param("estimate_ids");
        String names = request.param("car_names");
        if (ids == null || ids.isEmpty() || names == null) {
            return reply(1, "缺少预估信息");
        }
        String[] idList = ids.split(",");
        String[] nameList = names.split(",", -1);
        List<Object> tabs = new ArrayList<>();
        for (int i = 0; i < idList.length; i++) {
            String name = i < nameList.length ? nameList[i] : "";
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("title", name + "特价");
            item.put("content", List.of("按预估价一口价计费，行程中不因路况加价"));
            item.put("detail_items", List.of(Map.of("name", "预估编号", "value", idList[i])));
            Map<String, Object> tab = new LinkedHashMap<>();
            tab.put("name", name);
            tab.put("fee_items", List.of(item));
            tabs.add(tab);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("dialog_title", "特价车型说明");
        data.put("tab_fee_list", tabs);
        Map<String, Object> reply = reply(0, "");
        reply.put("data", data);
        return reply;
    }

    private static Object tailorService(AppServer.Request request) {
        String estimateId = request.param("main_estimate_id");
        if (estimateId == null || estimateId.isEmpty()) {
            return reply(1, "缺少预估信息");
        }
        JsonObject options = saved().get(owner(request));
        int pickedLevel = options != null && options.has("selected_carlevels") ? options.get("selected_carlevels").getAsInt() : 0;
        String pickedDriver = options != null && options.has("selected_driver_id")
                ? options.getAsJsonObject("selected_driver_id").get("id").getAsString() : null;
        // The estimate's id is e-<trace>-<car>: the city its pick-up was in.
        String[] parts = estimateId.split("-");
        List<String[]> levels = AppServer.cityRows("carlevels.tsv", parts.length > 1 ? AppServer.state.get(ESTIMATE_CITY + parts[1]) : null);
        List<Object> cars = new ArrayList<>();
        int carIndex = 0;
        for (int i = 0; i < levels.size(); i++) {
            int level = Integer.parseInt(levels.get(i)[1]);
            Map<String, Object> car = new LinkedHashMap<>();
            car.put("estimate_id", estimateId + "-" + level);
            car.put("require_level", level);
            car.put("product_category", Integer.parseInt(levels.get(i)[2]));
            car.put("intro_msg", levels.get(i)[3]);
            car.put("selected", pickedLevel == level);
            if (pickedLevel == level) {
                carIndex = i;
            }
            cars.add(car);
        }
        List<Object> drivers = new ArrayList<>();
        int driverIndex = 0;
        for (int i = 0; i < DRIVERS.length; i++) {
            Map<String, Object> driver = new LinkedHashMap<>();
            driver.put("estimate_id", estimateId + "-" + DRIVERS[i][0]);
            driver.put("driver_id", DRIVERS[i][0]);
            driver.put("is_driver", 1);
            driver.put("is_online", 1);
            driver.put("product_category", Integer.parseInt(levels.get(0)[2]));
            driver.put("intro_msg", DRIVERS[i][1]);
            driver.put("selected", DRIVERS[i][0].equals(pickedDriver));
            if (DRIVERS[i][0].equals(pickedDriver)) {
                driverIndex = i;
            }
            drivers.add(driver);
        }
        Map<String, Object> prefer = new LinkedHashMap<>();
        prefer.put("name", options != null && options.has("title") ? options.get("title").getAsString() : "");
        prefer.put("remark", options != null && options.has("remark") ? options.get("remark").getAsString() : "");
        List<Object> preferOptions = new ArrayList<>();
        for (String[] p : PREFERENCES) {
            Map<String, Object> option = new LinkedHashMap<>();
            option.put("id", p[0]);
            option.put("text", p[1]);
            option.put("is_select", isPreferenceSelected(options, p[0]));
            preferOptions.add(option);
        }
        prefer.put("prefer_option_list", preferOptions);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("title", "定制服务");
        data.put("sub_title", "为本次用车选择车型或司机");
        data.put("bg_color", List.of("#FFD2B3", "#FFF5EE"));
        data.put("show_tab", 0);
        data.put("default_select_tab", pickedDriver != null ? 1 : 0);
        data.put("default_car_index", carIndex);
        data.put("default_driver_index", driverIndex);
        data.put("selected_car_index", carIndex);
        data.put("selected_driver_index", driverIndex);
        data.put("car_list", cars);
        data.put("driver_list", drivers);
        data.put("prefer_info", prefer);
        Map<String, Object> reply = reply(0, "");
        reply.put("data", data);
        return reply;
    }

    private static boolean isPreferenceSelected(JsonObject options, String id) {
        if (options == null || !options.has("prefer_option")) {
            return false;
        }
        for (JsonElement e : options.getAsJsonArray("prefer_option")) {
            JsonObject option = e.getAsJsonObject();
            if (id.equals(option.get("id").getAsString())) {
                return option.get("is_selected").getAsBoolean();
            }
        }
        return false;
    }

    private static Object saveTailorService(AppServer.Request request) {
        String options = request.param("options");
        if (options == null || request.param("business_id") == null) {
            return reply(1, "缺少参数");
        }
        saved().put(owner(request), JsonParser.parseString(options).getAsJsonObject());
        return reply(0, "");
    }

    /** The user's order that the request names (order_id), or null. */
    private static Map<String, Object> userOrder(AppServer.Request request) {
        ShellRoutes.User user = ShellRoutes.userOf(request);
        Map<String, Object> order = request.param("order_id") == null ? null : ShellRoutes.orders().get(request.param("order_id"));
        return user == null || order == null || !user.phone.equals(order.get("phone")) ? null : order;
    }

    /** The order's pay type (settlement_type: 0 the company, 1 the passenger, 2 both); one not given is the company's. */
    private static String settlement(Map<String, Object> order) {
        String type = String.valueOf(order.get("settlement_type"));
        return type.matches("\\d+") ? type : "0";
    }

    private static Object payTypeChange(AppServer.Request request) {
        Map<String, Object> order = userOrder(request);
        if (order == null || BizPageRoutes.ended(order.get("status"))) {
            return reply(1001, "订单不存在或已结束");
        }
        if (!settlement(order).equals(request.param("original_type"))) {
            return reply(1712, "支付方式已变更");
        }
        order.put("settlement_type", request.param("target_type"));
        return reply(0, "");
    }

    private static Object cancelTrip(AppServer.Request request) {
        Map<String, Object> order = userOrder(request);
        if (order != null) {
            BizPageRoutes.advance(order);
        }
        if (order == null || !List.of(0, 3, 11, 5).contains(order.get("status"))) {
            return reply(1001, "订单不存在或已结束");
        }
        order.put("cancel_type", request.param("type"));
        if (Integer.valueOf(5).equals(order.get("status"))) {
            double[] at = BizPageRoutes.driverAt(order);
            BizPageRoutes.end(order, BizPageRoutes.distance((Double) order.get("lat_from"), (Double) order.get("lng_from"), at[0], at[1]) / 1000);
        } else {
            order.put("status", 8);
        }
        order.put("status_time", System.currentTimeMillis());
        return reply(0, "");
    }

    /** The order as it would be with the destination the request names (lat_to, lng_to, poi_to_name, to_poi_id), priced. */
    private static Map<String, Object> withDestination(Map<String, Object> order, AppServer.Request request) {
        Map<String, Object> changed = new LinkedHashMap<>(order);
        changed.put("lat_to", Double.parseDouble(request.param("lat_to")));
        changed.put("lng_to", Double.parseDouble(request.param("lng_to")));
        changed.put("addr_to", request.param("poi_to_name"));
        changed.put("to_poi_id", request.param("to_poi_id"));
        changed.put("estimate_price", String.valueOf(BizPageRoutes.fee(changed, BizPageRoutes.way(changed, 0) / 1000)));
        return changed;
    }

    private static Object destinationEstimate(AppServer.Request request) {
        Map<String, Object> order = userOrder(request);
        if (order == null || BizPageRoutes.ended(order.get("status")) || request.param("lat_to") == null || request.param("lng_to") == null) {
            return reply(1001, "订单不存在或已结束");
        }
        Map<String, Object> changed = withDestination(order, request);
        boolean company = "0".equals(settlement(order));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("price", changed.get("estimate_price"));
        data.put("settlement_type", Integer.parseInt(settlement(order)));
        data.put(company ? "company_pay_str" : "personal_pay_str", "预估{" + changed.get("estimate_price") + "}元|" + (company ? "企业支付" : "个人支付"));
        data.put("sub_title", "目的地修改为{" + changed.get("addr_to") + "}");
        data.put("confirm_button_title", "确认修改");
        Map<String, Object> reply = reply(0, "");
        reply.put("data", data);
        return reply;
    }

    private static Object destinationSubmit(AppServer.Request request) {
        Map<String, Object> order = userOrder(request);
        if (order == null || BizPageRoutes.ended(order.get("status")) || request.param("lat_to") == null || request.param("lng_to") == null) {
            return reply(1001, "订单不存在或已结束");
        }
        Map<String, Object> changed = withDestination(order, request);
        if (!changed.get("estimate_price").equals(request.param("price"))) {
            return reply(1011, "价格已变化，请重新确认");
        }
        double prepaid = Double.parseDouble(String.valueOf(order.getOrDefault("pre_payment", "0")));
        if (Integer.valueOf(1).equals(order.get("is_prepay_order")) && Double.parseDouble(request.param("price")) > prepaid) {
            // The difference is paid first: the change waits under its trace id until the pay is reported.
            String trace = "pu-" + order.get("order_id") + "-" + System.nanoTime();
            AppServer.state.put("v6.destination." + trace, changed);
            Map<String, Object> reply = reply(16008, "请先支付改目的地的差额");
            reply.put("data", Map.of("out_trade_id", "prepay_" + order.get("order_id"), "pupdate_trace_id", trace));
            return reply;
        }
        return keepDestination(order, changed);
    }

    @SuppressWarnings("unchecked")
    private static Object destinationPrePaid(AppServer.Request request) {
        Map<String, Object> order = userOrder(request);
        Map<String, Object> changed = order == null ? null : (Map<String, Object>) AppServer.state.remove("v6.destination." + request.param("pupdate_trace_id"));
        if (changed == null || !order.get("order_id").equals(changed.get("order_id"))) {
            return reply(1001, "没有待支付的目的地修改");
        }
        order.put("pre_payment", changed.get("estimate_price"));
        return keepDestination(order, changed);
    }

    /** Keeps the new destination and its price on the order; the page is told to reload it (update_status 1). */
    private static Object keepDestination(Map<String, Object> order, Map<String, Object> changed) {
        for (String key : new String[]{"lat_to", "lng_to", "addr_to", "to_poi_id", "estimate_price"}) {
            order.put(key, changed.get(key));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("update_status", 1);
        data.put("update_destination_tip", "目的地已修改为" + order.get("addr_to") + "，预估" + order.get("estimate_price") + "元");
        Map<String, Object> reply = reply(0, "");
        reply.put("data", data);
        return reply;
    }
}
