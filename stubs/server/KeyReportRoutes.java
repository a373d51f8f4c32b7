// Part of the stand-in for the app's servers (see AppServer): the road-event report's reverse
// geocoding (poi.map.example/reversegeotop): the known place nearest the asked point (lat, lng).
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
