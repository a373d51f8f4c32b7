// Part of the stand-in for the app's servers (see AppServer): the budget-center search of the ride
// form (esapp.service.example/esapp/eBudgetSearch). The company's budget centers are kept in
// comp.budgets (id, name, out_budget_id); a search gets those whose name or number holds the
// keyword (list), and all of them as the list shown before anything is typed (defaultlist).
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
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> budgets() {
        return (List<Map<String, Object>>) AppServer.state.computeIfAbsent("comp.budgets", k -> new CopyOnWriteArrayList<>());
    }

    private static Object budgetSearch(AppServer.Request request) {
        String keyword = request.param("keyword") == null ? "" : request.param("keyword");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> budget : budgets()) {
            if (String.valueOf(budget.get("name")).contains(keyword)
                    || String.valueOf(budget.get("out_budget_id")).contains(keyword)) {
                list.add(budget);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", list);
        data.put("defaultlist", new ArrayList<>(budgets()));
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("errcode", 0);
        reply.put("errmsg", "ok");
        reply.put("data", data);
        return reply;
    }
}
