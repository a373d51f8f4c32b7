// Part of the stand-in for the app's servers (see AppServer): the road-event report's reverse
// geocoding (poi.map.example/reversegeotop): the known place nearest the asked point (lat, lng);
// the report upload (poi.map.example/trafficevent): each report kept, with its id, in the order sent;
// the report history (/reporthistory): on the report host the count of the asking user's reports,
// on poi.example their list; a report's details to complete (erc.example/event/report/filling).
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class KeyReportRoutes {

    private KeyReportRoutes() {
    }

    static void register() {
        AppServer.route("poi.map.example/reversegeotop", KeyReportRoutes::reverseGeoTop);
        AppServer.route("poi.map.example/trafficevent", KeyReportRoutes::trafficEvent);
        AppServer.route("poi.map.example/reporthistory", KeyReportRoutes::historyCount);
        AppServer.route("poi.example/reporthistory", KeyReportRoutes::history);
        AppServer.route("erc.example/event/report/filling", KeyReportRoutes::filling);
    }

    /** The reports received: the query's fields and the text part (speechcontent) of each. */
    @SuppressWarnings("unchecked")
    static List<Map<String, String>> reports() {
        return (List<Map<String, String>>) AppServer.state.computeIfAbsent("keyreport.reports",
                k -> Collections.synchronizedList(new ArrayList<>()));
    }

    private static Map<String, String> report(String reportId) {
        for (Map<String, String> report : new ArrayList<>(reports())) {
            if (report.get("report_id").equals(reportId)) {
                return report;
            }
        }
        return null;
    }

    private static Object trafficEvent(AppServer.Request request) {
        Map<String, String> report = new HashMap<>(request.params);
        report.put("speechcontent", part(request.body, "speechcontent"));
        Map<String, String> reported = request.param("report_id") == null ? null : report(request.param("report_id"));
        if (reported != null) {
            // An update of a report sent before: what the user added now.
            reported.put("content", report.get("content"));
            Map<String, Object> answer = new HashMap<>();
            answer.put("errno", 0);
            answer.put("toast_message", "补充成功，感谢您的反馈");
            return answer;
        }
        List<Map<String, String>> reports = reports();
        report.put("report_id", String.valueOf(reports.size() + 1));
        report.put("event_time", String.valueOf(System.currentTimeMillis() / 1000));
        Map<String, Object> answer = new HashMap<>();
        if (report.get("lat") == null || report.get("lng") == null) {
            answer.put("errno", 1);
            answer.put("errmsg", "缺少上报位置");
            return answer;
        }
        reports.add(report);
        answer.put("errno", 0);
        answer.put("report_id", report.get("report_id"));
        answer.put("toast_message", "上报成功，感谢您的反馈");
        return answer;
    }

    private static List<Map<String, String>> reportsOf(AppServer.Request request) {
        List<Map<String, String>> mine = new ArrayList<>();
        for (Map<String, String> report : new ArrayList<>(reports())) {
            if (String.valueOf(request.param("userid")).equals(String.valueOf(report.get("userid")))) {
                mine.add(report);
            }
        }
        return mine;
    }

    private static Object historyCount(AppServer.Request request) {
        int count = reportsOf(request).size();
        Map<String, Object> answer = new HashMap<>();
        answer.put("errno", count == 0 ? 1 : 0);
        answer.put("count", count);
        return answer;
    }

    private static Object history(AppServer.Request request) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, String> report : reportsOf(request)) {
            Map<String, Object> item = new HashMap<>();
            item.put("event_id", report.get("report_id"));
            item.put("reportId", report.get("report_id"));
            item.put("reportTitle", report.get("address_amend"));
            item.put("event_time", report.get("event_time"));
            item.put("report_address", report.get("address"));
            item.put("longitude", report.get("lng"));
            item.put("latitude", report.get("lat"));
            items.add(item);
        }
        Map<String, Object> answer = new HashMap<>();
        answer.put("errno", items.isEmpty() ? 1 : 0);
        answer.put("product_name", request.param("product_id"));
        answer.put("order_date", items.isEmpty() ? null : items.get(0).get("event_time"));
        answer.put("reportedItems", items);
        return answer;
    }

    /** The report asked (its id under reporttype), as the page that completes it shows it. */
    private static Object filling(AppServer.Request request) {
        Map<String, String> report = report(String.valueOf(request.param("reporttype")));
        Map<String, Object> answer = new HashMap<>();
        if (report == null) {
            answer.put("errno", 1);
            return answer;
        }
        com.google.gson.JsonObject data = new com.google.gson.JsonObject();
        data.addProperty("report_type", report.get("report_id"));
        data.addProperty("report_title", report.get("address_amend"));
        data.add("parallel_list", new com.google.gson.JsonArray());
        answer.put("errno", 0);
        answer.put("data", data.toString());
        return answer;
    }

    /** The value of a multipart/form-data body's text part called name; null without one. */
    private static String part(String body, String name) {
        int at = body == null ? -1 : body.indexOf("name=\"" + name + "\"");
        if (at < 0) {
            return null;
        }
        int start = body.indexOf("\r\n\r\n", at) + 4;
        int end = body.indexOf("\r\n--", start);
        return end < 0 ? body.substring(start) : body.substring(start, end);
    }

    private static Object reverseGeoTop(AppServer.Request request) {
        double lat = Double.parseDouble(request.param("lat"));
        double lng = Double.parseDouble(request.param("lng"));
        Map<?, ?> nearest = null;
        double best = Double.MAX_VALUE;
        for (Map<String, Object> place : AddressRoutes.places()) {
            Map<?, ?> info = (Map<?, ?>) place.get("base_info");
            double dLat = (Double) info.get("lat") - lat;
            double dLng = (Double) info.get("lng") - lng;
            if (dLat * dLat + dLng * dLng < best) {
                best = dLat * dLat + dLng * dLng;
                nearest = info;
            }
        }
        Map<String, Object> answer = new HashMap<>();
        answer.put("errno", 0);
        List<Map<String, Object>> result = new ArrayList<>();
        if (nearest != null) {
            Map<String, Object> one = new HashMap<>();
            one.put("address", nearest.get("address"));
            one.put("displayName", nearest.get("displayname"));
            one.put("uid", nearest.get("poi_id"));
            result.add(one);
        }
        answer.put("result", result.isEmpty() ? null : Collections.unmodifiableList(result));
        return answer;
    }
}
