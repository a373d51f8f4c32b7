// Part of the stand-in for the app's servers (see AppServer): the budget-center search of the ride
// form (esapp.service.example/esapp/eBudgetSearch). The company's budget centers are those of
// company_budgets.tsv for the user's company (id, name, out_budget_id); a search gets those whose
// name or number holds the keyword (list), and all of
// them as the list shown before anything is typed (defaultlist).
// The budget note page's detail (esapp.service.example/esapp/eReimbursementDetail): the company's
// budget centers to pick one from (budget_center; the one the request echoes is_selected), while
// it has any; no company is a special one (extra_info).
// The pay confirmation's channels (esapp.service.example/esapp/ePayChannel/getChannelList): what the
// passenger pays for the order (personal_pay, else third_party_pay of the order in ShellRoutes' store), the company cards of
// pay.company_cards when the card is to be used, and the passenger's pay channels (those of the company of the order's user in company_paychannels.tsv:
// pay_channel, name); with none of them usable, all are demoted.
// An order's scene card (esapp.service.example/esapp/eGetSceneCards): the card of scene_cards.tsv for the
// order's pick-up place (card_type, title, guide_input); none for other places.
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

final class CompaRoutes {

    private CompaRoutes() {
    }

    static void register() {
        AppServer.route("esapp.service.example/esapp/eBudgetSearch", CompaRoutes::budgetSearch);
        AppServer.route("esapp.service.example/esapp/eReimbursementDetail", CompaRoutes::reimbursementDetail);
        AppServer.route("esapp.service.example/esapp/ePayChannel/getChannelList", CompaRoutes::payChannels);
        AppServer.route("esapp.service.example/esapp/eGetSceneCards", CompaRoutes::sceneCard);
    }

    static List<Map<String, Object>> budgets(ShellRoutes.User user) {
        List<Map<String, Object>> budgets = new ArrayList<>();
        for (String[] row : AppServer.rows("company_budgets.tsv")) {
            if (user != null && row[0].equals(user.companyName)) {
                Map<String, Object> budget = new LinkedHashMap<>();
                budget.put("id", row[1]);
                budget.put("name", row[2]);
                budget.put("out_budget_id", row[3]);
                budgets.add(budget);
            }
        }
        return budgets;
    }

    private static Object reimbursementDetail(AppServer.Request request) {
        List<Map<String, Object>> budgets = new ArrayList<>();
        for (Map<String, Object> budget : budgets(ShellRoutes.userOf(request))) {
            Map<String, Object> shown = new LinkedHashMap<>(budget);
            shown.put("is_selected", budget.get("id").equals(request.param("budget_center_id")) ? 1 : 0);
            budgets.add(shown);
        }
        Map<String, Object> center = new LinkedHashMap<>();
        center.put("is_show", budgets.isEmpty() ? 0 : 1);
        center.put("require", budgets.isEmpty() ? 0 : 1);
        center.put("show_title", "预算中心");
        center.put("data", budgets);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("budget_center", center);
        data.put("extra_info", Map.of("is_special_company", 0));
        return reply(0, "ok", data);
    }

    private static Object budgetSearch(AppServer.Request request) {
        String keyword = request.param("keyword") == null ? "" : request.param("keyword");
        List<Map<String, Object>> list = new ArrayList<>();
        List<Map<String, Object>> budgets = budgets(ShellRoutes.userOf(request));
        for (Map<String, Object> budget : budgets) {
            if (String.valueOf(budget.get("name")).contains(keyword)
                    || String.valueOf(budget.get("out_budget_id")).contains(keyword)) {
                list.add(budget);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", list);
        data.put("defaultlist", budgets);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("errcode", 0);
        reply.put("errmsg", "ok");
        reply.put("data", data);
        return reply;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(String key) {
        return (List<Map<String, Object>>) AppServer.state.computeIfAbsent(key, k -> new CopyOnWriteArrayList<>());
    }

    private static Object payChannels(AppServer.Request request) {
        Map<String, Object> order = ShellRoutes.orders().get(request.param("order_id"));
        if (order == null) {
            return reply(101, "订单不存在", null);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        Map<String, Object> bill = new LinkedHashMap<>();
        Object pays = order.get("personal_pay") != null ? order.get("personal_pay") : order.get("third_party_pay");
        bill.put("total_price", pays);
        bill.put("personal_pay", pays);
        data.put("basic_bill", bill);
        data.put("internal_channel_list", "1".equals(request.param("is_use_card")) ? list("pay.company_cards") : new ArrayList<>());
        // The channels of the order's user's company (company_paychannels.tsv).
        ShellRoutes.User user = ShellRoutes.users().get(String.valueOf(order.get("phone")));
        List<Map<String, Object>> channels = new ArrayList<>();
        for (String[] row : AppServer.rows("company_paychannels.tsv")) {
            if (user != null && (row[0].equals("*") || row[0].equals(user.companyName))) {
                Map<String, Object> channel = new LinkedHashMap<>();
                channel.put("pay_channel", Integer.parseInt(row[1]));
                channel.put("name", row[2]);
                channels.add(channel);
            }
        }
        data.put("external_channel_list", channels);
        Map<String, Object> demotion = new LinkedHashMap<>();
        demotion.put("is_all_demotion", channels.isEmpty() ? 1 : 0);
        data.put("pay_channel_demotion", demotion);
        return reply(0, "ok", data);
    }

    private static Object sceneCard(AppServer.Request request) {
        Map<String, Object> order = ShellRoutes.orders().get(request.param("order_id"));
        if (order == null) {
            return reply(101, "订单不存在", null);
        }
        for (String[] row : AppServer.rows("scene_cards.tsv")) {
            if (row[0].equals(order.get("addr_from"))) {
                Map<String, Object> reply = new LinkedHashMap<>();
                reply.put("card_type", Integer.parseInt(row[1]));
                reply.put("title", row[2]);
                reply.put("guide_input", row[3]);
                reply.put("errcode", 0);
                reply.put("errmsg", "ok");
                return reply;
            }
        }
        return reply(102, "无场景卡片", null);
    }

    private static Map<String, Object> reply(int code, String message, Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("errcode", code);
        reply.put("errmsg", message);
        reply.put("data", data);
        return reply;
    }
}
