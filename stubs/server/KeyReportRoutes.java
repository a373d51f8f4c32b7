// Part of the stand-in for the app's servers (see AppServer): the road-event report's reverse
// geocoding (poi.map.example/reversegeotop): the known place nearest the asked point (lat, lng);
// the report upload (poi.map.example/trafficevent): each report kept, with its id, in the order sent.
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
    }

    /** The reports received: the query's fields and the text part (speechcontent) of each. */
    @SuppressWarnings("unchecked")
    static List<Map<String, String>> reports() {
        return (List<Map<String, String>>) AppServer.state.computeIfAbsent("keyreport.reports",
                k -> Collections.synchronizedList(new ArrayList<>()));
    }

    private static Object trafficEvent(AppServer.Request request) {
        Map<String, String> report = new HashMap<>(request.params);
        report.put("speechcontent", part(request.body, "speechcontent"));
        List<Map<String, String>> reports = reports();
        report.put("report_id", String.valueOf(reports.size() + 1));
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
