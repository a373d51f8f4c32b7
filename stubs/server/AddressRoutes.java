// Part of the stand-in for the app's servers (see AppServer): the place service (poi-map.example)
// that the address pages call. It searches the places of stubs/server/places.tsv, keeps the
// places each user picked as history and the common addresses (home, company, saved ones) that are set;
// it keeps the picks that the pages report (poi/select) and gives the area around a trip's end
// (poi/sceneinfo, stubs/server/aois.tsv).
package server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AddressRoutes {

    private static final String PREFIX = "poi-map.example/poiservice/";
    /** State key, followed by the passenger id: the places that user picked, newest first. */
    static final String HISTORY = "address.history.";
    /** State key, followed by the passenger id: that user's common addresses by type (3 home, 4 company, others saved ones by poi id). */
    static final String COMMON = "address.common.";
    /** State key, followed by the user id: the picks the pages reported (poi id, search id, address type), newest first. */
    static final String SELECTED = "address.selected.";

    private static List<Map<String, Object>> places;

    private AddressRoutes() {
    }

    static void register() {
        AppServer.route(PREFIX + "textsearch", AddressRoutes::textSearch);
        AppServer.route(PREFIX + "recommend", AddressRoutes::recommend);
        AppServer.route(PREFIX + "sendaddresshistory", AddressRoutes::sendHistory);
        AppServer.route(PREFIX + "deletepoihistory", AddressRoutes::deleteHistory);
        AppServer.route(PREFIX + "homeandcompany", AddressRoutes::homeAndCompany);
        AppServer.route(PREFIX + "updatecommon", AddressRoutes::updateCommon);
        AppServer.route(PREFIX + "deletecommon", AddressRoutes::deleteCommon);
        AppServer.route(PREFIX + "reversegeo", AddressRoutes::reverseGeo);
        AppServer.route("poi-map.example/poi/startinfo", AddressRoutes::startInfo);
        AppServer.route("poi-map.example/poi/endinfo", AddressRoutes::endInfo);
        AppServer.route("poi-map.example/poi/tabhandle", AddressRoutes::tabHandle);
        AppServer.route("poi-map.example/poi/select", AddressRoutes::select);
        AppServer.route("poi-map.example/poi/sceneinfo", AddressRoutes::sceneInfo);
        // The pick-up's parking line: the stored places carry none, so there is no line to draw.
        AppServer.route("poi-map.example/poi/parkline", request -> request.param("lat") == null ? error(1, "缺少坐标") : ok());
        AppServer.route(PREFIX + "cities", AddressRoutes::cities);
        AppServer.route("poi.map.example/mapapi/getendinfo", AddressRoutes::stationEndInfo);
        AppServer.route("poi.map.example/mapapi/getrailwaystation", AddressRoutes::railwayStations);
    }

    /** The places whose name or address holds the query, in the asked city (urbo) when it is given. */
    private static Object textSearch(AppServer.Request request) {
        String query = request.param("query") == null ? "" : request.param("query").trim();
        String city = request.param("urbo");
        List<Map<String, Object>> found = new ArrayList<>();
        if (!query.isEmpty()) {
            for (Map<String, Object> place : places()) {
                Map<?, ?> info = (Map<?, ?>) place.get("base_info");
                boolean inCity = city == null || city.isEmpty() || city.equals(String.valueOf(info.get("city_id")))
                        || "0".equals(city) || "-1".equals(city);
                if (inCity && (((String) info.get("displayname")).contains(query) || ((String) info.get("address")).contains(query))) {
                    found.add(place);
                }
            }
        }
        Map<String, Object> answer = ok();
        answer.put("result", found);
        answer.put("search_id", "s" + query.hashCode());
        answer.put("isSupportHistory", 1);
        return answer;
    }

    /** The places the user picked before in the asked city, then the city's places nearest the selected point; home and company. */
    private static Object recommend(AppServer.Request request) {
        String city = request.param("urbo");
        double lat = number(request.param("select_lat"));
        double lng = number(request.param("select_lng"));
        List<Map<String, Object>> list = new ArrayList<>();
        List<Object> picked = new ArrayList<>();
        for (Map<String, Object> place : history(request)) {
            if (city == null || city.equals(String.valueOf(((Map<?, ?>) place.get("base_info")).get("city_id")))) {
                list.add(place);
                picked.add(((Map<?, ?>) place.get("base_info")).get("poi_id"));
            }
        }
        List<Map<String, Object>> near = new ArrayList<>();
        for (Map<String, Object> place : places()) {
            if ((city == null || city.equals(String.valueOf(((Map<?, ?>) place.get("base_info")).get("city_id"))))
                    && !picked.contains(((Map<?, ?>) place.get("base_info")).get("poi_id"))) {
                near.add(place);
            }
        }
        near.sort(Comparator.comparingDouble(p -> distance(p, lat, lng)));
        list.addAll(near.subList(0, Math.min(3, near.size())));
        Map<String, Object> answer = ok();
        answer.put("rec_poi_list", list);
        answer.put("isSupportHistory", 1);
        answer.put("home_poi", common(request).get("3"));
        answer.put("company_poi", common(request).get("4"));
        return answer;
    }

    /** A picked place goes first in the user's history, as a row that the user may delete (pointOpType 1). */
    private static Object sendHistory(AppServer.Request request) {
        Map<String, Object> place = place(request.param("poiid"), request);
        Map<String, Object> extend = new LinkedHashMap<>();
        extend.put("pointOpType", "1");
        place.put("extend_info", extend);
        List<Map<String, Object>> history = history(request);
        synchronized (history) {
            history.removeIf(p -> ((Map<?, ?>) p.get("base_info")).get("poi_id").equals(request.param("poiid")));
            history.add(0, place);
        }
        return ok();
    }

    /** The place leaves the user's history. */
    private static Object deleteHistory(AppServer.Request request) {
        List<Map<String, Object>> history = history(request);
        synchronized (history) {
            return history.removeIf(p -> ((Map<?, ?>) p.get("base_info")).get("poi_id").equals(request.param("poiid")))
                    ? ok() : error(2, "no such place");
        }
    }

    private static Object homeAndCompany(AppServer.Request request) {
        Map<String, Map<String, Object>> common = common(request);
        Map<String, Object> answer = ok();
        answer.put("home_poi", common.get("3"));
        answer.put("company_poi", common.get("4"));
        List<Map<String, Object>> others = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> e : common.entrySet()) {
            if (!"3".equals(e.getKey()) && !"4".equals(e.getKey())) {
                others.add(e.getValue());
            }
        }
        answer.put("common_poi", others);
        return answer;
    }

    /** Sets home (place_type 3: the address the caller sets; common_type comes as 3 for every one) or company (4), or saves another place under its poi id. */
    private static Object updateCommon(AppServer.Request request) {
        if (request.param("displayname") == null || request.param("displayname").isEmpty()) {
            return error(1, "no place");
        }
        String type = request.param("place_type");
        Map<String, Object> place = place(request.param("poi_id"), request);
        ((Map<String, Object>) place.get("base_info")).put("primary_id", request.param("poi_id"));
        common(request).put("3".equals(type) || "4".equals(type) ? type : request.param("poi_id"), place);
        return ok();
    }

    private static Object deleteCommon(AppServer.Request request) {
        String type = request.param("common_type");
        Object removed = common(request).remove("3".equals(type) || "4".equals(type) ? type : String.valueOf(request.param("primary_id")));
        return removed == null ? error(2, "no such address") : ok();
    }

    /** The place of the table nearest the point. */
    private static Object reverseGeo(AppServer.Request request) {
        double lat = number(request.param("lat") != null ? request.param("lat") : request.param("select_lat"));
        double lng = number(request.param("lng") != null ? request.param("lng") : request.param("select_lng"));
        List<Map<String, Object>> all = new ArrayList<>(places());
        all.sort(Comparator.comparingDouble(p -> distance(p, lat, lng)));
        Map<String, Object> answer = ok();
        answer.put("result", all.subList(0, 1));
        return answer;
    }

    /** The departure pin's point: the nearest place, and no recommended pick-up points. */
    @SuppressWarnings("unchecked")
    private static Object startInfo(AppServer.Request request) {
        Map<String, Object> answer = (Map<String, Object>) reverseGeo(request);
        answer.put("recStartPoints", new ArrayList<>());
        return answer;
    }

    /** The destination pin's point: the nearest place, and no recommended drop-off points. */
    @SuppressWarnings("unchecked")
    private static Object endInfo(AppServer.Request request) {
        Map<String, Object> answer = (Map<String, Object>) reverseGeo(request);
        answer.put("rgeo_result", answer.remove("result"));
        answer.put("rec_end_points", new ArrayList<>());
        return answer;
    }

    /**
     * The station-point request's drop-off points at a picked station or airport (select_lat/lng):
     * the places of its city (urbo) within about 5 km, nearest first (the nearest as its reverse geo); it
     * asks for a pick when there is one.
     */
    private static Object stationEndInfo(AppServer.Request request) {
        double lat = number(request.param("select_lat"));
        double lng = number(request.param("select_lng"));
        List<Map<String, Object>> near = new ArrayList<>();
        for (Map<String, Object> place : places()) {
            Object city = ((Map<?, ?>) place.get("base_info")).get("city_id");
            if (String.valueOf(city).equals(request.param("urbo")) && distance(place, lat, lng) < 0.05 * 0.05) {
                near.add(place);
            }
        }
        near.sort(Comparator.comparingDouble(p -> distance(p, lat, lng)));
        Map<String, Object> answer = ok();
        answer.put("is_trigger", !near.isEmpty());
        answer.put("city_id", (int) number(request.param("urbo")));
        answer.put("rgeo_result", near.isEmpty() ? near : near.subList(0, 1));
        answer.put("rec_end_points", near);
        return answer;
    }

    /** A place a page reports picked is kept first among the user's picks, with the search it came from and its address type. */
    @SuppressWarnings("unchecked")
    private static Object select(AppServer.Request request) {
        if (request.param("poi_id") == null || request.param("poi_id").isEmpty()) {
            return error(1, "缺少地点");
        }
        Map<String, Object> pick = new LinkedHashMap<>();
        for (String key : new String[]{"poi_id", "search_id", "address_type"}) {
            pick.put(key, request.param(key));
        }
        List<Map<String, Object>> picks = (List<Map<String, Object>>) AppServer.state.computeIfAbsent(
                SELECTED + request.param("user_id"), k -> new java.util.concurrent.CopyOnWriteArrayList<>());
        picks.add(0, pick);
        return ok();
    }

    /** The area around the trip's end (dest_poi_id) as aois.tsv draws it, none around other places. */
    private static Object sceneInfo(AppServer.Request request) {
        Map<String, Object> answer = ok();
        answer.put("search_id", "s" + String.valueOf(request.param("dest_poi_id")).hashCode());
        for (String[] row : AppServer.rows("aois.tsv")) {
            if (row[0].equals(request.param("dest_poi_id"))) {
                List<Map<String, Object>> polygon = new ArrayList<>();
                for (String corner : row[2].split(";")) {
                    Map<String, Object> point = new LinkedHashMap<>();
                    point.put("lat", Double.parseDouble(corner.split(",")[0]));
                    point.put("lng", Double.parseDouble(corner.split(",")[1]));
                    polygon.add(point);
                }
                Map<String, Object> style = new LinkedHashMap<>();
                style.put("fenceFillColor", row[3]);
                style.put("fenceStrokeColor", row[4]);
                style.put("fenceStrokeWidth", row[5]);
                Map<String, Object> aoi = new LinkedHashMap<>();
                aoi.put("fenceId", row[1]);
                aoi.put("polygon", polygon);
                aoi.put("drawFence", 1);
                aoi.put("fenceStyle", style);
                answer.put("aoi", aoi);
            }
        }
        return answer;
    }

    /** The railway stations of a city (urbo): its places named ...站, but not metro stations. */
    private static Object railwayStations(AppServer.Request request) {
        List<Map<String, Object>> stations = new ArrayList<>();
        for (Map<String, Object> place : places()) {
            Map<?, ?> info = (Map<?, ?>) place.get("base_info");
            String name = (String) info.get("displayname");
            if (String.valueOf(info.get("city_id")).equals(request.param("urbo")) && name.endsWith("站") && !name.endsWith("地铁站")) {
                Map<String, Object> station = new LinkedHashMap<>();
                for (String key : new String[]{"poi_id", "displayname", "address", "city_name", "coordinate_type"}) {
                    station.put(key, info.get(key));
                }
                station.put("lat", String.valueOf(info.get("lat")));
                station.put("lng", String.valueOf(info.get("lng")));
                station.put("city_id", String.valueOf(info.get("city_id")));
                station.put("station_id", info.get("poi_id"));
                station.put("station_name", name);
                stations.add(station);
            }
        }
        Map<String, Object> answer = ok();
        answer.put("result", stations);
        return answer;
    }

    /** A tab switch: each point sent (start, way points in order, end) gets the place nearest it. */
    private static Object tabHandle(AppServer.Request request) {
        Map<String, Object> answer = ok();
        answer.put("startPoi", tabPoint(request, "start"));
        answer.put("endPoi", tabPoint(request, "end"));
        List<Object> passWay = new ArrayList<>();
        for (int i = 0; request.param("passway" + i + "_lat") != null; i++) {
            passWay.add(tabPoint(request, "passway" + i));
        }
        answer.put("passWayPoi", passWay);
        return answer;
    }

    private static Map<String, Object> tabPoint(AppServer.Request request, String key) {
        if (request.param(key + "_lat") == null) {
            return null;
        }
        double lat = number(request.param(key + "_lat"));
        double lng = number(request.param(key + "_lng"));
        List<Map<String, Object>> all = new ArrayList<>(places());
        all.sort(Comparator.comparingDouble(p -> distance(p, lat, lng)));
        Map<String, Object> point = new LinkedHashMap<>();
        point.put("rgeoResult", all.subList(0, 1));
        return point;
    }

    /** The cities of the place table, one group a first letter. */
    private static Object cities(AppServer.Request request) {
        Map<String, List<Map<String, Object>>> groups = new LinkedHashMap<>();
        Map<Object, Boolean> seen = new LinkedHashMap<>();
        for (Map<String, Object> place : places()) {
            Map<?, ?> info = (Map<?, ?>) place.get("base_info");
            if (seen.put(info.get("city_id"), true) == null) {
                Map<String, Object> city = new LinkedHashMap<>();
                city.put("cityId", info.get("city_id"));
                city.put("name", info.get("city_name"));
                city.put("lat", info.get("lat"));
                city.put("lng", info.get("lng"));
                groups.computeIfAbsent((String) place.get("letter"), k -> new ArrayList<>()).add(city);
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<String, List<Map<String, Object>>> e : groups.entrySet()) {
            Map<String, Object> group = new LinkedHashMap<>();
            group.put("name", e.getKey());
            group.put("cities", e.getValue());
            list.add(group);
        }
        Map<String, Object> answer = ok();
        answer.put("version", seen.size());
        answer.put("groups", list);
        return answer;
    }

    /** The table's place of that id, or one made from the request's fields. */
    private static Map<String, Object> place(String poiId, AppServer.Request request) {
        for (Map<String, Object> place : places()) {
            if (((Map<?, ?>) place.get("base_info")).get("poi_id").equals(poiId)) {
                return copy(place);
            }
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("poi_id", poiId);
        info.put("displayname", request.param("displayname"));
        info.put("address", request.param("address"));
        info.put("lat", number(request.param("lat")));
        info.put("lng", number(request.param("lng")));
        info.put("city_id", (int) number(request.param("urbo") != null ? request.param("urbo") : request.param("city_id")));
        Map<String, Object> place = new LinkedHashMap<>();
        place.put("base_info", info);
        return place;
    }

    private static Map<String, Object> copy(Map<String, Object> place) {
        Map<String, Object> copy = new LinkedHashMap<>(place);
        copy.put("base_info", new LinkedHashMap<>((Map<?, ?>) place.get("base_info")));
        return copy;
    }

    /** The place of places.tsv of that name (its base_info), else null. */
    static Map<?, ?> named(Object name) {
        for (Map<String, Object> place : places()) {
            if (((Map<?, ?>) place.get("base_info")).get("displayname").equals(name)) {
                return (Map<?, ?>) place.get("base_info");
            }
        }
        return null;
    }

    static synchronized List<Map<String, Object>> places() {
        if (places == null) {
            places = new ArrayList<>();
            try {
                for (String line : Files.readAllLines(Paths.get("stubs/server/places.tsv"), StandardCharsets.UTF_8)) {
                    String[] f = line.split("\t");
                    if (line.startsWith("#") || f.length < 7) {
                        continue;
                    }
                    Map<String, Object> info = new LinkedHashMap<>();
                    info.put("poi_id", f[0]);
                    info.put("city_id", Integer.parseInt(f[1]));
                    info.put("city_name", f[2]);
                    info.put("displayname", f[3]);
                    info.put("address", f[4]);
                    info.put("lat", Double.parseDouble(f[5]));
                    info.put("lng", Double.parseDouble(f[6]));
                    info.put("coordinate_type", "gcj02");
                    Map<String, Object> place = new LinkedHashMap<>();
                    place.put("base_info", info);
                    place.put("letter", f[0].substring(0, 1).toUpperCase());
                    places.add(place);
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return places;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> history(AppServer.Request request) {
        return (List<Map<String, Object>>) AppServer.state.computeIfAbsent(HISTORY + request.param("passenger_id"), k -> new ArrayList<>());
    }

    @SuppressWarnings("unchecked")
    static Map<String, Map<String, Object>> common(AppServer.Request request) {
        return (Map<String, Map<String, Object>>) AppServer.state.computeIfAbsent(COMMON + request.param("passenger_id"), k -> java.util.Collections.synchronizedMap(new LinkedHashMap<>()));
    }

    private static double distance(Map<String, Object> place, double lat, double lng) {
        Map<?, ?> info = (Map<?, ?>) place.get("base_info");
        double dLat = (Double) info.get("lat") - lat;
        double dLng = (Double) info.get("lng") - lng;
        return dLat * dLat + dLng * dLng;
    }

    private static double number(String value) {
        try {
            return value == null ? 0 : Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Map<String, Object> ok() {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("errno", 0);
        answer.put("errmsg", "");
        return answer;
    }

    private static Map<String, Object> error(int code, String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("errno", code);
        answer.put("errmsg", message);
        return answer;
    }
}
