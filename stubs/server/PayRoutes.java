// Part of the stand-in for the app's servers (see AppServer): the wallet service on pay.example.
// web_wallet/external/wallet/all_entries/query answers the wallet of the user whose token the
// walletParam JSON carries: its entries in groups (balance and vouchers, then the payment methods),
// each value computed from the user's wallet in state "pay.wallets" (phone to balance in fen,
// vouchers and signed channels; an empty wallet when none is kept). A wallet kept with a
// "frozen" reason answers errno 30023 with that reason; an unknown token answers 101.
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
}
