// Part of the stand-in for the app's servers (see AppServer): the newer home page's category entrance, built from
// company_categories.tsv for the signed-in user's company: its tiles (category_entrance_module of HomeRoutes' getEntrance)
// and their badges (sense.example/api/client/getPerceiveMemberList, the asked group's perceptions).
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CategoryRoutes {

    private CategoryRoutes() {
    }

    static void register() {
        AppServer.route("sense.example/api/client/getPerceiveMemberList", CategoryRoutes::perceptions);
    }

    private static List<String[]> rows(ShellRoutes.User user) {
        List<String[]> rows = new ArrayList<>();
        for (String[] row : AppServer.rows("company_categories.tsv")) {
            if (user != null && row[0].equals(user.companyName)) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** The home's category entrance: a tile a row of the user's company, opening its page; null for a company without rows. */
    static Map<String, Object> entrance(ShellRoutes.User user) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String[] row : rows(user)) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("service_category", Integer.parseInt(row[1]));
            item.put("institution_name", row[3]);
            item.put("content", row[4]);
            item.put("schema", row[5]);
            list.add(item);
        }
        if (list.isEmpty()) {
            return null;
        }
        Map<String, Object> module = new LinkedHashMap<>();
        module.put("idx", 1);
        module.put("module_name", "出行服务");
        module.put("list", list);
        return module;
    }

    /** The badges of the user's company's tiles, each under its key, in the asked group (group_flag). */
    private static Object perceptions(AppServer.Request request) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String[] row : rows(ShellRoutes.userOf(request))) {
            if (!"-".equals(row[6])) {
                Map<String, Object> value = new LinkedHashMap<>();
                value.put("text", row[6]);
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("position_key", row[2]);
                item.put("group_flag", request.param("group_flag"));
                item.put("value", value);
                list.add(item);
            }
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("errno", 0);
        reply.put("status", 0);
        reply.put("perceptionList", list);
        return reply;
    }
}
