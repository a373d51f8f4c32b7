// Part of the stand-in for the app's servers (see AppServer): the marketing service's promotions
// (<marketing host>/api/eos/promotion/list/v3): the promotions of the data (promotions.tsv) are offered to
// the riders of their company; a request gets those of its position mark (mark), with their names,
// pictures (pic: imgsrc, href) and share mark. The home page's batch list (batchList/v1) answers the
// same way, at most limit of them; the home's operations (esapp/eHomeOperation) answer them as well.
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class PromotionRoutes {

    private PromotionRoutes() {
    }

    static void register() {
        AppServer.route("/api/eos/promotion/list/v3", PromotionRoutes::list);
        AppServer.route("/api/eos/promotion/batchList/v1", PromotionRoutes::list);
        AppServer.route("esapp.service.example/esapp/eHomeOperation", PromotionRoutes::homeOperations);
    }

    /**
     * The home's operations of the position marks asked (mark, comma-separated): those that promotions.tsv offers
     * the user's company, each a creative (its row) of one picture whose tap opens its page (jumptype 1 a web page, 2 a deep link).
     */
    private static Object homeOperations(AppServer.Request request) {
        List<String> marks = java.util.Arrays.asList(String.valueOf(request.param("mark")).split(","));
        ShellRoutes.User user = ShellRoutes.userOf(request);
        List<Map<String, Object>> data = new ArrayList<>();
        List<String[]> rows = AppServer.rows("promotions.tsv");
        for (int i = 0; i < rows.size(); i++) {
            String[] row = rows.get(i);
            if (user != null && marks.contains(row[0]) && row[1].equals(user.companyName)) {
                Map<String, Object> pic = new LinkedHashMap<>();
                pic.put("imgsrc", row[2]);
                pic.put("href", row[3]);
                pic.put("jumptype", row[3].startsWith("http") ? 1 : 2);
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("promotion_position_mark", row[0]);
                item.put("creative_id", String.valueOf(i + 1));
                item.put("key", java.util.Collections.singletonMap("element",
                        java.util.Collections.singletonMap("pic", java.util.Collections.singletonList(pic))));
                data.add(item);
            }
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("errcode", 0);
        reply.put("errmsg", "ok");
        reply.put("data", data);
        return reply;
    }

    private static Object list(AppServer.Request request) {
        String mark = request.param("mark");
        List<Map<String, Object>> data = new ArrayList<>();
        ShellRoutes.User user = ShellRoutes.userOf(request);
        for (String[] row : AppServer.rows("promotions.tsv")) {
            if (user != null && row[0].equals(mark) && row[1].equals(user.companyName)) {
                Map<String, Object> pic = new LinkedHashMap<>();
                pic.put("imgsrc", row[2]);
                pic.put("href", row[3]);
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("promotionPositionMark", mark);
                item.put("name", row[5]);
                item.put("shareMark", Integer.parseInt(row[4]));
                item.put("pic", java.util.Collections.singletonList(pic));
                data.add(item);
            }
        }
        if (request.param("limit") != null && data.size() > Integer.parseInt(request.param("limit"))) {
            data = data.subList(0, Integer.parseInt(request.param("limit")));
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("errcode", 0);
        reply.put("errmsg", "ok");
        reply.put("data", data);
        return reply;
    }
}
