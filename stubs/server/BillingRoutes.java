// Part of the stand-in for the app's servers (see AppServer): billing (a billing service, not rebuilt).
// eMakePay (esapp.service.example/esapp/) makes an order's pay order from the order's own amount (what
// the passenger pays: personal_pay, else third_party_pay, else total_price of the order in ShellRoutes'
// store), kept in "billing.pays" by order id, and answers it unpaid: the client is to pay through the
// chosen channel (pay status 5; Alipay, 137, with its order string; WeChat, 127, with its pay request: the app's
// WeChat app id, billing's merchant, the pay order as the prepay order, signed with its amount), whose stand-in pays nothing. ePayDetailQuery answers the pay order's
// state. Only a test's own call marks an order paid (its "paid" in the store); billing then answers it
// paid (pay status 6) and the order has ended (status 6), the passenger having paid the amount (personal_real_pay).
// Prepay: a company's pay types that are paid before the ride are kept in company_prepay.tsv
// (company, settlement_type); an order of such a type is a prepay order (is_prepay_order 1) of its
// estimate, whose prepayment stays unpaid (is_prepay 0).
package server;

import com.didi.es.main.AppConfig;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class BillingRoutes {

    private static final String PREFIX = "esapp.service.example/esapp/";
    /** Billing's merchant number with WeChat, which WeChat's pay requests name as their partner. */
    private static final String WECHAT_MERCHANT = "1900000109";

    private BillingRoutes() {
    }

    static void register() {
        AppServer.route(PREFIX + "eMakePay", request -> pay(request, true));
        AppServer.route(PREFIX + "ePayDetailQuery", request -> pay(request, false));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Map<String, Object>> pays() {
        return (Map<String, Map<String, Object>>) AppServer.state.computeIfAbsent("billing.pays", k -> new ConcurrentHashMap<>());
    }

    private static Map<String, Object> reply(int code, String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("errcode", code);
        reply.put("errmsg", message);
        return reply;
    }

    /** The pay channel's name as the companies' channels (company_paychannels.tsv) give it. */
    private static String channelName(String mode) {
        for (String[] row : AppServer.rows("company_paychannels.tsv")) {
            if (row[1].equals(mode)) {
                return row[2];
            }
        }
        return "所选渠道";
    }

    /** Makes (make) or reads the order's pay order and answers its state. */
    private static Object pay(AppServer.Request request, boolean make) {
        Map<String, Object> order = ShellRoutes.orders().get(String.valueOf(request.param("order_id")));
        if (order == null) {
            return reply(101, "订单不存在");
        }
        String id = String.valueOf(order.get("order_id"));
        Map<String, Object> pay = pays().get(id);
        if (make && pay == null) {
            Object amount = order.get("personal_pay") != null ? order.get("personal_pay")
                    : order.get("third_party_pay") != null ? order.get("third_party_pay") : order.get("total_price");
            pay = new ConcurrentHashMap<>();
            pay.put("order_id", id);
            pay.put("amount", String.valueOf(amount));
            pays().put(id, pay);
        }
        if (pay == null) {
            return reply(101, "支付单不存在");
        }
        String mode = request.param("payment_mode");
        if (make && mode != null) {
            pay.put("payment_mode", mode);
        }
        mode = String.valueOf(pay.getOrDefault("payment_mode", "0"));
        boolean paid = order.containsKey("paid");
        if (paid) {
            order.put("status", 6);
            order.put("personal_real_pay", pay.get("amount"));
        }
        Map<String, Object> reply = reply(0, paid ? "支付成功" : "待支付" + pay.get("amount") + "元，请在" + channelName(mode) + "中完成支付");
        reply.put("pay_status", paid ? 6 : 5);
        reply.put("payment_mode", Integer.parseInt(mode));
        if ("137".equals(mode)) {
            reply.put("pay_string", "out_trade_no=" + id + "&total_amount=" + pay.get("amount")); // Alipay's order string
        } else if ("127".equals(mode)) { // WeChat's pay request
            reply.put("appid", AppConfig.WX_APP_ID);
            reply.put("partnerid", WECHAT_MERCHANT);
            reply.put("prepayid", id);
            reply.put("package", "Sign=WXPay");
            reply.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
            reply.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            reply.put("sign", Integer.toHexString((id + "&" + pay.get("amount") + "&" + reply.get("noncestr") + "&" + reply.get("timestamp")).hashCode()));
        }
        Object settlement = order.get("settlement_type");
        reply.put("settlement_type", settlement == null ? 1 : Integer.parseInt(String.valueOf(settlement)));
        reply.put("need_query_detail", 0);
        return reply;
    }

    /**
     * Makes the new order a prepay order when its pay type (settlement_type) is one that the user's
     * company has paid before the ride; the answer to eMakeOrder carries what the cashier needs.
     */
    static Map<String, Object> prepay(ShellRoutes.User user, Map<String, Object> order, String estimate) {
        Map<String, Object> reply = new LinkedHashMap<>();
        String type = String.valueOf(order.get("settlement_type"));
        boolean prepay = false;
        try {
            for (String line : Files.readAllLines(Paths.get("stubs/server/company_prepay.tsv"), StandardCharsets.UTF_8)) {
                String[] row = line.split("\t");
                prepay |= !line.startsWith("#") && row.length == 2 && row[0].equals(user.companyName) && row[1].equals(type);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        if (prepay) {
            order.put("is_prepay_order", 1);
            order.put("is_prepay", 0);
            order.put("is_prepay_active", 0);
            order.put("pre_payment", estimate == null || estimate.isEmpty() ? "0" : estimate);
            reply.put("is_prepay_order", 1);
            reply.put("pre_payment", order.get("pre_payment"));
            reply.put("out_trade_id", "prepay_" + order.get("order_id"));
        }
        return reply;
    }
}
