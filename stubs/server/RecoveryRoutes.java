// Part of the stand-in for the app's servers (see AppServer): the order recovery of the home page
// on esapp.service.example/esapp/: whether the user has an unfinished order to come back to, the
// order's state, and cancelling it. Orders are those of ShellRoutes (status 8 cancelled, over as
// BizPageRoutes.ended says); an order may carry the prepay flags is_prepay_order, is_prepay and is_prepay_active.
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class RecoveryRoutes {

    private static final String PREFIX = "esapp.service.example/esapp/";
    private static final String[] PREPAY_FLAGS = {"is_prepay_order", "is_prepay", "is_prepay_active"};

    private RecoveryRoutes() {
    }

    static void register() {
        AppServer.route(PREFIX + "eOrderRecover", RecoveryRoutes::recover);
        AppServer.route(PREFIX + "eOrderStatus", RecoveryRoutes::status);
        AppServer.route(PREFIX + "eCheckIsMakeOrder", RecoveryRoutes::checkMake);
        AppServer.route(PREFIX + "eCancelOrder", RecoveryRoutes::cancel);
        AppServer.route(PREFIX + "ePreCancel", RecoveryRoutes::preCancel);
    }

    private static Map<String, Object> reply(int code, String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("errcode", code);
        reply.put("errmsg", message);
        return reply;
    }

    /** The user's unfinished orders, newest first. */
    private static List<Map<String, Object>> unfinished(ShellRoutes.User user) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> order : ShellRoutes.orders().values()) {
            if (user.phone.equals(order.get("phone")) && !BizPageRoutes.ended(order.get("status"))) {
                list.add(order);
            }
        }
        list.sort((a, b) -> String.valueOf(b.get("order_id")).compareTo(String.valueOf(a.get("order_id"))));
        return list;
    }

    /**
     * Recovery is needed while the user has an unfinished order: the newest is offered, recover
     * status 0 while it waits for a driver (status 0 or 1), 1 once one has taken it.
     */
    private static Object recover(AppServer.Request request) {
        ShellRoutes.User user = ShellRoutes.userOf(request);
        if (user == null) {
            return reply(101, "请先登录");
        }
        List<Map<String, Object>> orders = unfinished(user);
        Map<String, Object> reply = reply(0, "");
        reply.put("has_recover", orders.isEmpty() ? 0 : 1);
        reply.put("recover_count", orders.size());
        if (orders.isEmpty()) {
            return reply;
        }
        Map<String, Object> order = orders.get(0);
        int status = (Integer) order.get("status");
        List<Object> ids = new ArrayList<>();
        for (Map<String, Object> o : orders) {
            ids.add(o.get("order_id"));
        }
        reply.put("order_id", order.get("order_id"));
        reply.put("order_ids", ids);
        reply.put("status", status);
        reply.put("recover_status", status <= 1 ? 0 : 1);
        reply.put("use_car_type", order.get("use_car_type"));
        for (String flag : PREPAY_FLAGS) {
            reply.put(flag, order.getOrDefault(flag, 0));
        }
        reply.put("describe", orders.size() > 1 ? "您有" + orders.size() + "个未完成的行程" : "您有一个未完成的行程");
        reply.put("confirm_btn_title", "查看行程");
        reply.put("cancel_btn_title", "暂不查看");
        return reply;
    }

    /** Before an order is made: refused (3001) while the user has an unfinished order, which data offers to recover. */
    private static Object checkMake(AppServer.Request request) {
        ShellRoutes.User user = ShellRoutes.userOf(request);
        if (user == null || unfinished(user).isEmpty()) {
            return user == null ? reply(101, "请先登录") : reply(0, "");
        }
        Map<String, Object> reply = reply(3001, "您有一个未完成的行程");
        reply.put("data", recover(request));
        return reply;
    }

    /** The user's order that the request names (order_id, or oid as the biz waiting page sends it), or null. */
    private static Map<String, Object> orderOf(AppServer.Request request) {
        ShellRoutes.User user = ShellRoutes.userOf(request);
        String id = request.param("order_id") != null ? request.param("order_id") : request.param("oid");
        Map<String, Object> order = id == null ? null : ShellRoutes.orders().get(id);
        return user == null || order == null || !user.phone.equals(order.get("phone")) ? null : order;
    }

    private static Map<String, Object> detail(Map<String, Object> order) {
        Map<String, Object> detail = new LinkedHashMap<>(order);
        detail.remove("phone");
        detail.remove("read");
        detail.put("car_fee_detail_url", ShellRoutes.feeDetailUrl(order));
        Map<String, Object> reply = reply(0, "");
        reply.put("order_detail", detail);
        ShellRoutes.User rider = ShellRoutes.users().get(String.valueOf(order.get("phone")));
        if (Integer.valueOf(6).equals(order.get("status")) && rider != null && !CommentRoutes.survey(rider.companyName).isEmpty()) {
            // A finished trip of a company that surveys its riders (nps_surveys.tsv) is rated by the survey.
            reply.put("comment", java.util.Collections.singletonMap("type", 0));
        }
        EndServiceRoutes.addTo(reply, order);
        if (Integer.valueOf(1).equals(order.get("is_prepay_order"))) {
            // What the cashier needs to take the prepayment: the order and its trade.
            Map<String, Object> prepay = new LinkedHashMap<>();
            prepay.put("order_id", order.get("order_id"));
            prepay.put("out_trade_id", "prepay_" + order.get("order_id"));
            prepay.put("pre_payment", order.get("pre_payment"));
            reply.put("prepay_params", prepay);
        }
        TripCardRoutes.cards(order, reply);
        return reply;
    }

    /** The order as it has moved on since it was made, with its driver once one has taken it. */
    private static Object status(AppServer.Request request) {
        Map<String, Object> order = orderOf(request);
        return order == null ? reply(404, "订单不存在") : BizPageRoutes.follow(order, RecoveryRoutes::detail);
    }

    /** Cancels an unfinished or unanswered (2) order (status 8); the reply is the order as it is now. */
    private static Object cancel(AppServer.Request request) {
        Map<String, Object> order = orderOf(request);
        if (order == null) {
            return reply(404, "订单不存在");
        }
        if (BizPageRoutes.ended(order.get("status")) && !Integer.valueOf(2).equals(order.get("status"))) {
            return reply(1001, "订单已结束，无法取消");
        }
        order.put("status", 8);
        return detail(order);
    }

    /** What cancelling an unfinished order would cost: free while no driver has taken it, a fee once one has. */
    private static Object preCancel(AppServer.Request request) {
        Map<String, Object> order = orderOf(request);
        if (order == null) {
            return reply(404, "订单不存在");
        }
        int status = (Integer) order.get("status");
        if (BizPageRoutes.ended(status)) {
            return reply(1001, "订单已结束，无法取消");
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("title", "确定要取消订单吗？");
        info.put("fee_msg", status <= 1 ? "司机尚未接单，可免费取消" : "司机已在赶来的路上，取消将收取5元取消费");
        info.put("confirm_button_title", "确认取消");
        info.put("cancel_button_title", status <= 1 ? "继续等待" : "等待司机");
        Map<String, Object> reply = reply(0, "");
        reply.put("cancel_info", info);
        // The waiting page (v6) reads the same under data, the fee as its sub_title.
        Map<String, Object> v6 = new LinkedHashMap<>(info);
        v6.put("sub_title", info.get("fee_msg"));
        reply.put("data", java.util.Collections.singletonMap("cancel_info", v6));
        return reply;
    }
}
