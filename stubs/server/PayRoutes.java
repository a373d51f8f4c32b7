// Part of the stand-in for the app's servers (see AppServer): the wallet service on pay.example.
// web_wallet/external/wallet/all_entries/query answers the wallet of the user whose token the
// walletParam JSON carries: its entries in groups (balance and vouchers, then the payment methods),
// each value computed from the user's wallet in state "pay.wallets" (phone to balance in fen,
// vouchers and signed channels; an empty wallet when none is kept). A wallet kept with a
// "frozen" reason answers errno 30023 with that reason; an unknown token answers 101.
// web_wallet/passenger/family/{sign_status,sign_info} answer a family-pay invitation (state "pay.family":
// invitation key to the inviter) with the channels offered and the user's sign state of each.
// web_wallet/passenger/wallet/{main_list,voucher_list,insurance_list} answer the wallet list pages
// of the user whose token the request carries, from the same wallet: the main page's modules
// (balance, vouchers, insurance, payment methods), the vouchers (name, amount in fen, expiry) and
// the insurance policies (name, desc, url) kept in it.
// web_wallet/passenger/sign/{status,sign,cancel}: the payment service's signing of pay channels
// (billing, not rebuilt): the status lists the credit pay channel (161) with its texts; a sign is
// refused (10010) unless a test's own call has put "pay.sign.accept" in the state, and then adds the
// channel to the wallet's "signed"; a channel signed before answers 10608; cancel removes it.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class PayRoutes {

    private PayRoutes() {
    }

    static void register() {
        AppServer.route("pay.example/web_wallet/external/wallet/all_entries/query", PayRoutes::walletEntries);
        AppServer.route("pay.example/web_wallet/passenger/sign/status", PayRoutes::signStatus);
        AppServer.route("pay.example/web_wallet/passenger/sign/sign", PayRoutes::sign);
        AppServer.route("pay.example/web_wallet/passenger/sign/cancel", PayRoutes::cancelSign);
        AppServer.route("pay.example/web_wallet/passenger/family/sign_status", PayRoutes::familySignStatus);
        AppServer.route("pay.example/web_wallet/passenger/family/sign_info", PayRoutes::familySignInfo);
        AppServer.route("pay.example/web_wallet/passenger/wallet/main_list", request -> listPage(request, "main"));
        AppServer.route("pay.example/web_wallet/passenger/wallet/voucher_list", request -> listPage(request, "voucher"));
        AppServer.route("pay.example/web_wallet/passenger/wallet/insurance_list", request -> listPage(request, "insurance"));
    }

    @SuppressWarnings("unchecked")
    static Map<String, Map<String, Object>> wallets() {
        return (Map<String, Map<String, Object>>) AppServer.state.computeIfAbsent("pay.wallets", k -> new ConcurrentHashMap<>());
    }

    private static Map<String, Object> reply(int errno, String errmsg) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("errno", errno);
        reply.put("errmsg", errmsg);
        return reply;
    }

    private static Map<String, Object> entry(int id, String name, String value, String url) {
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("id", id);
        entry.put("name", name);
        entry.put("value", value);
        entry.put("url", url);
        entry.put("eventId", "wallet_entry_" + id + "_ck");
        return entry;
    }

    private static Object walletEntries(AppServer.Request request) {
        String walletParam = request.param("walletParam");
        JsonElement param = JsonParser.parseString(walletParam == null || walletParam.isEmpty() ? "{}" : walletParam);
        JsonElement token = param.isJsonObject() ? ((JsonObject) param).get("token") : null;
        Map<?, ?> tokens = (Map<?, ?>) AppServer.state.get("shell.tokens");
        Object phone = token == null || tokens == null ? null : tokens.get(token.getAsString());
        if (phone == null) {
            return reply(101, "请先登录");
        }
        Map<String, Object> wallet = wallets().getOrDefault(String.valueOf(phone), new LinkedHashMap<>());
        if (wallet.get("frozen") != null) {
            return reply(30023, String.valueOf(wallet.get("frozen")));
        }
        long balance = ((Number) wallet.getOrDefault("balance", 0)).longValue();
        List<?> vouchers = (List<?>) wallet.getOrDefault("vouchers", new ArrayList<>());
        List<?> signed = (List<?>) wallet.getOrDefault("signed", new ArrayList<>());

        List<Object> money = new ArrayList<>();
        money.add(entry(1, "余额", String.format("¥%d.%02d", balance / 100, balance % 100), "https://pay.example/wallet/balance"));
        money.add(entry(2, "优惠券", vouchers.size() + "张", "OneTravel://one/coupons_List"));
        List<Object> methods = new ArrayList<>();
        methods.add(entry(3, "支付方式", signed.isEmpty() ? "未绑定" : "已绑定" + signed.size() + "个", "OneTravel://one/payment_method"));
        List<Object> infos = new ArrayList<>();
        infos.add(money);
        infos.add(methods);

        Map<String, Object> data = new LinkedHashMap<>();
        data.put("title", "钱包");
        data.put("infos", infos);
        Map<String, Object> reply = reply(0, "");
        reply.put("data", data);
        return reply;
    }

    private static String yuan(long fen) {
        return String.format("¥%d.%02d", fen / 100, fen % 100);
    }

    private static Map<String, Object> module(String key, String name, String desc, String url, List<Object> items) {
        Map<String, Object> module = new LinkedHashMap<>();
        module.put("moduleKey", key);
        module.put("moduleName", name);
        module.put("moduleDesc", desc);
        module.put("moduleUrl", url);
        module.put("moduleEventId", "wallet_module_" + key + "_ck");
        module.put("moduleItems", items);
        return module;
    }

    private static Map<String, Object> item(Object name, Object value, Object desc, Object url) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("template", 1);
        item.put("name", name);
        item.put("value", value);
        item.put("desc1", desc);
        item.put("url", url);
        return item;
    }

    @SuppressWarnings("unchecked")
    private static Object listPage(AppServer.Request request, String page) {
        Map<?, ?> tokens = (Map<?, ?>) AppServer.state.get("shell.tokens");
        String token = request.param("token");
        Object phone = token == null || tokens == null ? null : tokens.get(token);
        if (phone == null) {
            return reply(101, "请先登录");
        }
        Map<String, Object> wallet = wallets().getOrDefault(String.valueOf(phone), new LinkedHashMap<>());
        if (wallet.get("frozen") != null) {
            return reply(30023, String.valueOf(wallet.get("frozen")));
        }
        List<Map<String, Object>> vouchers = (List<Map<String, Object>>) wallet.getOrDefault("vouchers", new ArrayList<>());
        List<Map<String, Object>> insurances = (List<Map<String, Object>>) wallet.getOrDefault("insurances", new ArrayList<>());
        List<?> signed = (List<?>) wallet.getOrDefault("signed", new ArrayList<>());
        List<Object> modules = new ArrayList<>();
        String title;
        if ("voucher".equals(page)) {
            title = "券";
            List<Object> items = new ArrayList<>();
            for (Map<String, Object> voucher : vouchers) {
                items.add(item(voucher.get("name"), yuan(((Number) voucher.get("amount")).longValue()), "有效期至" + voucher.get("expire"), null));
            }
            if (!items.isEmpty()) {
                modules.add(module("voucher", "打车券", items.size() + "张可用", null, items));
            }
        } else if ("insurance".equals(page)) {
            title = "保险";
            List<Object> items = new ArrayList<>();
            for (Map<String, Object> insurance : insurances) {
                items.add(item(insurance.get("name"), null, insurance.get("desc"), insurance.get("url")));
            }
            modules.add(module("insurance", "我的保险", items.size() + "份", null, items));
        } else {
            title = "钱包";
            long balance = ((Number) wallet.getOrDefault("balance", 0)).longValue();
            modules.add(module("balance", "余额", yuan(balance), "https://pay.example/wallet/balance", new ArrayList<>()));
            modules.add(module("voucher", "券", vouchers.size() + "张", "OneTravel://one/coupons_List", new ArrayList<>()));
            modules.add(module("insurance", "保险", insurances.size() + "份", "OneTravel://one/insurance_list", new ArrayList<>()));
            modules.add(module("paymethod", "支付方式", signed.isEmpty() ? "未绑定" : "已绑定" + signed.size() + "个",
                    "OneTravel://one/payment_method", new ArrayList<>()));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("title", title);
        data.put("list", modules);
        Map<String, Object> reply = reply(0, "");
        reply.put("data", data);
        return reply;
    }

    private static Map<String, Object> signReply(int errNo, String errMsg) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("errNo", errNo);
        reply.put("errMsg", errMsg);
        return reply;
    }

    /** The wallet of the request's user, kept in the state (null for an unknown token). */
    @SuppressWarnings("unchecked")
    private static List<Object> signedOf(AppServer.Request request) {
        Map<?, ?> tokens = (Map<?, ?>) AppServer.state.get("shell.tokens");
        String token = request.param("token");
        Object phone = token == null || tokens == null ? null : tokens.get(token);
        if (phone == null) {
            return null;
        }
        Map<String, Object> wallet = wallets().computeIfAbsent(String.valueOf(phone), k -> new ConcurrentHashMap<>());
        return (List<Object>) wallet.computeIfAbsent("signed", k -> new java.util.concurrent.CopyOnWriteArrayList<>());
    }

    private static Object signStatus(AppServer.Request request) {
        List<Object> signed = signedOf(request);
        if (signed == null) {
            return signReply(101, "登录已过期，请重新登录");
        }
        Map<String, Object> creditPay = new LinkedHashMap<>();
        creditPay.put("channelId", 161);
        creditPay.put("activityMsg", "先乘车，后付款");
        creditPay.put("noticeMsg", "开通后，行程结束时自动从信用付扣款");
        creditPay.put("buttonMsg", signed.contains("161") ? "已开通" : "立即开通");
        List<Object> infos = new ArrayList<>();
        infos.add(creditPay);
        Map<String, Object> reply = signReply(0, "");
        reply.put("signInfoArrayList", infos);
        return reply;
    }

    private static Object sign(AppServer.Request request) {
        List<Object> signed = signedOf(request);
        String channel = request.param("channel_id");
        if (signed == null) {
            return signReply(101, "登录已过期，请重新登录");
        }
        if (signed.contains(channel)) {
            return signReply(10608, "已开通");
        }
        if (AppServer.state.get("pay.sign.accept") == null) {
            return signReply(10010, "签约失败");
        }
        signed.add(channel);
        return signReply(0, "");
    }

    private static Object cancelSign(AppServer.Request request) {
        List<Object> signed = signedOf(request);
        if (signed == null) {
            return signReply(101, "登录已过期，请重新登录");
        }
        if (!signed.remove(request.param("channel_id"))) {
            return signReply(10609, "未开通");
        }
        return signReply(0, "");
    }

    /**
     * A family member's invitation (pay.family: invitation key to the inviter's name) to pay their rides: the
     * channels offered (WeChat 134, pay-after-ride 161), each signed (status 1) if the user signed it, the
     * first signed one the default.
     */
    private static Object familySignStatus(AppServer.Request request) {
        List<Object> signed = signedOf(request);
        if (signed == null) {
            return signReply(101, "登录已过期，请重新登录");
        }
        Map<?, ?> invitations = (Map<?, ?>) AppServer.state.get("pay.family");
        Object inviter = invitations == null || request.param("user_key") == null ? null : invitations.get(request.param("user_key"));
        if (inviter == null) {
            return signReply(1, "亲友代付邀请已失效");
        }
        Map<String, Object> reply = signReply(0, "");
        reply.put("title", inviter + "邀请你为TA的行程付款");
        reply.put("noticeMsg", "同意后，TA的行程费用将从你选择的渠道支付");
        List<Object> channels = new java.util.ArrayList<>();
        boolean hasDefault = false;
        for (int id : new int[]{134, 161}) {
            Map<String, Object> channel = new LinkedHashMap<>();
            boolean isSigned = signed.contains(String.valueOf(id));
            channel.put("channelid", id);
            channel.put("status", isSigned ? 1 : 0);
            channel.put("defaultFlag", isSigned && !hasDefault ? 1 : 0);
            hasDefault |= isSigned;
            channels.add(channel);
        }
        reply.put("channelList", channels);
        reply.put("leftButton", java.util.Collections.singletonMap("value", "拒绝"));
        reply.put("rightButton", java.util.Collections.singletonMap("value", "同意"));
        return reply;
    }

    /** The user's sign state of one channel. */
    private static Object familySignInfo(AppServer.Request request) {
        List<Object> signed = signedOf(request);
        if (signed == null) {
            return signReply(101, "登录已过期，请重新登录");
        }
        Map<String, Object> reply = signReply(0, "");
        reply.put("channelId", Integer.parseInt(request.param("channel_id")));
        reply.put("signStatus", signed.contains(request.param("channel_id")) ? 1 : 0);
        return reply;
    }
}
