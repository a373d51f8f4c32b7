// Part of the stand-in for the app's servers (see AppServer): the check that the confirm page's
// send-order step makes on the order's start and end before it sends the order.
package server;

import java.util.LinkedHashMap;
import java.util.Map;

final class V6ConfirmRoutes {

    /** Start and end closer than this (metres) are asked about before the order goes out. */
    private static final double NEAR_METRES = 200;

    private V6ConfirmRoutes() {
    }

    static void register() {
        AppServer.route("poi.map.example/mapapi/checkorderpois", V6ConfirmRoutes::checkOrderPois);
    }

    /** Code 1000 lets the order go; start and end nearly at one place need the passenger's confirmation. */
    private static Object checkOrderPois(AppServer.Request request) {
        Map<String, Object> answer = new LinkedHashMap<>();
        Map<String, Object> data = new LinkedHashMap<>();
        answer.put("errno", 0);
        answer.put("errmsg", "");
        answer.put("data", data);
        try {
            double metres = distance(Double.parseDouble(request.param("start_lat")), Double.parseDouble(request.param("start_lng")),
                    Double.parseDouble(request.param("end_lat")), Double.parseDouble(request.param("end_lng")));
            if (metres >= NEAR_METRES) {
                data.put("code", 1000);
                return answer;
            }
        } catch (RuntimeException e) {
            answer.put("errno", 1);
            answer.put("errmsg", "起终点信息有误");
            return answer;
        }
        data.put("code", 1001);
        data.put("title", "起终点距离过近");
        data.put("msg", "起点和终点距离很近，确定继续叫车吗？");
        data.put("cancel_button", "修改地址");
        data.put("confirm_button", "继续叫车");
        return answer;
    }

    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
