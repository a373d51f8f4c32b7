// Part of the stand-in for the app's servers (see AppServer): the waiting page's poll on
// esapp.service.example/esapp/eWaitReply. For an order of ShellRoutes (order_id) that waits for a
// driver (status 0 or 1) it predicts the wait (the nearest driver's time to the pickup), counted down from the order's creation
// (create_time), and says when to ask again; a booking (service_type 1) is told as booked for its
// time (depart_time). Once a driver has taken the order or it has ended, the poll is finished.
package server;

import java.util.LinkedHashMap;
import java.util.Map;

final class WaitRspRoutes {

    private static final String PREFIX = "esapp.service.example/esapp/";
    /** Seconds between two polls. */
    private static final int POLLING_INTERVAL = 5;

    private WaitRspRoutes() {
    }

    static void register() {
        AppServer.route(PREFIX + "eWaitReply", WaitRspRoutes::waitReply);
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
        }
        reply.put("errcode", 0);
        reply.put("errmsg", "");
        reply.put("data", data);
        return reply;
    }
}
