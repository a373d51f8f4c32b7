// Part of the stand-in for the app's servers (see AppServer): the waiting page's poll on
// esapp.service.example/esapp/eWaitReply. For an order of ShellRoutes (order_id) that waits for a
// driver (status 0 or 1) it predicts the wait (the nearest driver's time to the pickup), counted down from the order's creation
// (create_time), and says when to ask again; a booking (service_type 1) is told as booked for its
// time (depart_time). Once a driver has taken the order or it has ended, the poll is finished. While no free driver can
// reach the order, the poll also offers its exit cards and a communicate card, whose calls are answered here: the
// dispatch list (eCarDispatch), the reach widened (eWaitGuide), car types called as well (eAnycarMakeOrder).
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class WaitRspRoutes {

    private static final String PREFIX = "esapp.service.example/esapp/";
    /** Seconds between two polls. */
    private static final int POLLING_INTERVAL = 5;

    private WaitRspRoutes() {
    }

    static void register() {
        AppServer.route(PREFIX + "eWaitReply", WaitRspRoutes::waitReply);
        AppServer.route(PREFIX + "eWaitGuide", WaitRspRoutes::widen);
        AppServer.route(PREFIX + "eCarDispatch", WaitRspRoutes::dispatch);
        AppServer.route(PREFIX + "eAnycarMakeOrder", WaitRspRoutes::addCars);
    }

    private static Object waitReply(AppServer.Request request) {
        ShellRoutes.User user = ShellRoutes.userOf(request);
        String id = request.param("order_id");
        Map<String, Object> order = id == null ? null : ShellRoutes.orders().get(id);
        Map<String, Object> reply = new LinkedHashMap<>();
        if (user == null || order == null || !user.phone.equals(order.get("phone"))) {
            reply.put("errcode", 404);
            reply.put("errmsg", "订单不存在");
            return reply;
        }
        int status = (Integer) order.get("status");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("order_id", id);
        data.put("polling_interval", POLLING_INTERVAL);
        data.put("is_finished", status > 1);
        if (status <= 1) {
            Object created = order.get("create_time");
            long waited = created == null ? 0 : (System.currentTimeMillis() - ((Number) created).longValue()) / 1000;
            // Predicted: the time the nearest driver needs to reach the pickup (ShellRoutes.etaSeconds).
            long left = ShellRoutes.etaSeconds((Double) order.get("lat_from"), (Double) order.get("lng_from")) - waited;
            Map<String, Object> predict = new LinkedHashMap<>();
            predict.put("show_type", 3);
            predict.put("main_title1", left > 0 ? "预计" + (left + 59) / 60 + "分钟内应答" : "正在努力为您寻找司机");
            predict.put("sub_title1", "已等待" + waited / 60 + "分" + waited % 60 + "秒");
            if (Integer.valueOf(1).equals(order.get("service_type")) && order.get("depart_time") != null) {
                predict.put("main_title1", "预约成功");
                predict.put("sub_title1", "用车时间 " + java.time.Instant.ofEpochMilli(((Number) order.get("depart_time")).longValue())
                        .atZone(java.time.ZoneId.of("Asia/Shanghai")).format(java.time.format.DateTimeFormatter.ofPattern("M月d日 HH:mm")));
            }
            data.put("predict_manage_card", predict);
            if (!BizPageRoutes.held(order) && BizPageRoutes.reachable(order).isEmpty()) {
                guide(order, data);
            }
        }
        reply.put("errcode", 0);
        reply.put("errmsg", "");
        reply.put("data", data);
        return reply;
    }
    /** Meters from the order's pickup to a driver of drivers.tsv where he waits. */
    private static double away(Map<String, Object> order, String[] driver) {
        return BizPageRoutes.distance((Double) order.get("lat_from"), (Double) order.get("lng_from"), Double.parseDouble(driver[9]), Double.parseDouble(driver[10]));
    }

    /**
     * What the page offers an order that no free driver can reach (BizPageRoutes.reachable): its exit cards (guide_card),
     * first one to send for the nearest free driver (guide_pos 56, eCarDispatch, at his whole kilometres), last one to
     * call the car types of the pickup's city (cartypes.tsv) that the order does not call yet as well (guide_pos 9, at
     * their fares, the first recommended, eAnycarMakeOrder); a communicate card offers that first car type too.
     */
    private static void guide(Map<String, Object> order, Map<String, Object> data) {
        Map<String, Object> guide = new LinkedHashMap<>();
        String[] nearest = AppServer.rows("drivers.tsv").stream().filter(BizPageRoutes::free)
                .min(java.util.Comparator.comparingDouble(d -> away(order, d))).orElse(null);
        if (nearest != null) {
            long km = (long) Math.ceil(away(order, nearest) / 1000);
            Map<String, Object> dispatch = new LinkedHashMap<>();
            dispatch.put("guide_pos", 56);
            dispatch.put("title", "调派远处车辆");
            dispatch.put("subtitle_main", Math.round(((Number) order.getOrDefault("max_distance", ShellRoutes.NEAR_METERS)).doubleValue() / 1000) + "公里内暂无空闲车辆");
            dispatch.put("subtitle_extra", "最近空闲车辆约" + km + "公里");
            dispatch.put("button_text", "去调派");
            dispatch.put("distance", km * 1000);
            guide.put("first_card", dispatch);
        }
        double km = BizPageRoutes.distance((Double) order.get("lat_from"), (Double) order.get("lng_from"), (Double) order.get("lat_to"), (Double) order.get("lng_to")) / 1000;
        List<Object> called = new ArrayList<>((List<?>) order.getOrDefault("added_car_types", new ArrayList<>()));
        called.add(order.get("car_type_id"));
        List<Map<String, Object>> cars = new ArrayList<>();
        for (String[] type : AppServer.cityRows("cartypes.tsv", ShellRoutes.cityAt((Double) order.get("lat_from"), (Double) order.get("lng_from"))[0])) {
            if (!called.contains(Integer.parseInt(type[1]))) {
                Map<String, Object> car = new LinkedHashMap<>();
                car.put("estimate_id", "w-" + order.get("order_id") + "-" + type[1]);
                car.put("car_name", type[2]);
                car.put("require_level", Integer.parseInt(type[1]));
                car.put("product_category", Integer.parseInt(type[1]));
                car.put("business_id", Integer.parseInt(type[3]));
                car.put("multi_price_info", List.of(Map.of("price_detail", List.of(Map.of("price_desc",
                        String.format("约%.1f元", V6Routes.fare(type[1], km)), "font_style", "large")))));
                cars.add(car);
            }
        }
        if (!cars.isEmpty()) {
            Map<String, Object> estimate = new LinkedHashMap<>();
            estimate.put("estimate_trace_id", "w-" + order.get("order_id"));
            estimate.put("estimate_list", cars);
            estimate.put("reserve_estimate_list", cars.subList(0, 1));
            Map<String, Object> anyCar = new LinkedHashMap<>();
            anyCar.put("guide_pos", 9);
            anyCar.put("title", "同时呼叫更多车型");
            anyCar.put("sub_title", "多叫一种车型，更快应答");
            anyCar.put("all_button_text", "全部车型");
            anyCar.put("send_button_text", "同时呼叫");
            anyCar.put("estimate_info", estimate);
            guide.put("last_card", anyCar);
            Map<String, Object> action = new LinkedHashMap<>();
            action.put("type", 6);
            action.put("params", Map.of("order_id", order.get("order_id"),
                    "multi_require_product", "[{\"require_level\":" + cars.get(0).get("require_level") + "}]"));
            Map<String, Object> title = new LinkedHashMap<>();
            title.put("title", "附近车辆较少，同时呼叫" + cars.get(0).get("car_name") + "更快应答");
            title.put("action", action);
            Map<String, Object> card = new LinkedHashMap<>();
            card.put("card_id", "anycar-" + order.get("order_id") + "-" + cars.get(0).get("require_level"));
            card.put("card_type", 1);
            card.put("title_info", title);
            data.put("communicate_cards", List.of(card));
        }
        data.put("guide_card", guide);
    }

    /**
     * The exit card's guide (order_id): the order reaches out to max_distance, or, from the dispatch list, as far as the
     * nearest free driver of the cars picked there (select_car_types); the reply is the wait reply as it now is.
     */
    @SuppressWarnings("unchecked")
    private static Object widen(AppServer.Request request) {
        Map<String, Object> order = ShellRoutes.orders().get(String.valueOf(request.param("order_id")));
        Map<String, Object> reply = (Map<String, Object>) waitReply(request);
        if (order != null && Integer.valueOf(0).equals(reply.get("errcode"))) {
            List<String> picked = java.util.Arrays.asList(String.valueOf(request.param("select_car_types")).split(","));
            String[] nearest = AppServer.rows("drivers.tsv").stream().filter(d -> BizPageRoutes.free(d) && picked.contains(d[4]))
                    .min(java.util.Comparator.comparingDouble(d -> away(order, d))).orElse(null);
            if (request.param("max_distance") != null) {
                order.put("max_distance", Double.parseDouble(request.param("max_distance")));
            } else if (nearest != null) {
                order.put("max_distance", Math.ceil(away(order, nearest)));
            }
            reply = (Map<String, Object>) waitReply(request);
        }
        return reply;
    }

    /**
     * The dispatch list of the order (order_id) within distance meters: its free drivers nearest first, each by his car,
     * the first picked; with none, only a tip.
     */
    private static Object dispatch(AppServer.Request request) {
        ShellRoutes.User user = ShellRoutes.userOf(request);
        Map<String, Object> order = ShellRoutes.orders().get(String.valueOf(request.param("order_id")));
        Map<String, Object> reply = new LinkedHashMap<>();
        if (user == null || order == null || !user.phone.equals(order.get("phone"))) {
            reply.put("errcode", 404);
            reply.put("errmsg", "订单不存在");
            return reply;
        }
        double distance = Double.parseDouble(request.param("distance") == null ? "0" : request.param("distance"));
        List<Map<String, Object>> items = new ArrayList<>();
        for (String[] d : AppServer.rows("drivers.tsv")) {
            if (BizPageRoutes.free(d) && away(order, d) <= distance) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("car_type", d[4]);
                item.put("title", d[4] + " · " + d[2]);
                item.put("sub_title", String.format("距上车点%.1f公里，约%d分钟到达", away(order, d) / 1000, (long) Math.ceil(away(order, d) / 500)));
                item.put("distance", String.valueOf(Math.round(away(order, d))));
                item.put("status", 0);
                items.add(item);
            }
        }
        items.sort(java.util.Comparator.comparingLong(item -> Long.parseLong((String) item.get("distance"))));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("show_type", items.isEmpty() ? 2 : 1);
        if (items.isEmpty()) {
            data.put("tip", Map.of("message", Math.round(distance / 1000) + "公里内暂无空闲车辆"));
        } else {
            items.get(0).put("selected", 1);
            data.put("dispatch_data", Map.of("items", items));
        }
        reply.put("errcode", 0);
        reply.put("errmsg", "");
        reply.put("data", data);
        return reply;
    }

    /**
     * Calls the car types of multi_require_product (their require_level) as well for the user's waiting order (order_id):
     * each is kept on the order (added_car_types).
     */
    @SuppressWarnings("unchecked")
    private static Object addCars(AppServer.Request request) {
        ShellRoutes.User user = ShellRoutes.userOf(request);
        Map<String, Object> order = ShellRoutes.orders().get(String.valueOf(request.param("order_id")));
        Map<String, Object> reply = new LinkedHashMap<>();
        if (user == null || order == null || !user.phone.equals(order.get("phone"))) {
            reply.put("errcode", 404);
            reply.put("errmsg", "订单不存在");
            return reply;
        }
        if (!Integer.valueOf(0).equals(order.get("status"))) {
            reply.put("errcode", 1001);
            reply.put("errmsg", "订单已不在等待应答，无法追加车型");
            return reply;
        }
        List<Object> added = (List<Object>) order.computeIfAbsent("added_car_types", k -> new java.util.concurrent.CopyOnWriteArrayList<>());
        for (com.google.gson.JsonElement car : com.google.gson.JsonParser.parseString(String.valueOf(request.param("multi_require_product"))).getAsJsonArray()) {
            int level = car.getAsJsonObject().get("require_level").getAsInt();
            if (!added.contains(level) && !Integer.valueOf(level).equals(order.get("car_type_id"))) {
                added.add(level);
            }
        }
        reply.put("errcode", 0);
        reply.put("errmsg", "");
        reply.put("order_id", order.get("order_id"));
        return reply;
    }
}
