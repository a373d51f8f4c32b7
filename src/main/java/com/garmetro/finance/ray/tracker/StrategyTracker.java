/*
 * Sends counter-increase events to a marketing gateway over HTTP when the event map carries
 * isStrategy set to true. trackEvent picks the batch endpoint when the map has a showlist entry
 * and the single endpoint otherwise, builds the JSON body with the matching helper, and posts it
 * asynchronously; both outcomes are only logged. Each helper returns null when the JSON cannot be
 * built, and then no request is made. In both helpers the event field is ck or sw, chosen from the
 * suffix of the event ID that trackEvent passes in.
 */
package com.garmetro.finance.ray.tracker;

import android.content.Context;
import android.text.TextUtils;

import com.didichuxing.foundation.net.http.HttpBody;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.Rpc;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.garmetro.finance.ray.log.RayLogger;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据上报的策略客户端
 */

public class StrategyTracker implements Tracker {

    private final Context context;
    private static final String STRATEGY_FLAG_KEY = "isStrategy";

    public StrategyTracker(Context context) {
        this.context = context;
    }

    @Override
    public void trackEvent(String pageName, String eventId, Map requestEventMap) {
        // A null context, as when no RaySdk has been constructed, stops here before any flag check
        // or request.
        if (context == null) {
            RayLogger.d("FinRaySDK ", "context is null", new Object[0]);
            return;
        }
        RayLogger.d("FinRaySDK ", "Ray_Strategy start trackEvent " + eventId, new Object[0]);
        // The isStrategy value must be Boolean true; a missing key, or a null or non-Boolean value,
        // skips the upload.
        if (requestEventMap.containsKey(STRATEGY_FLAG_KEY) && Boolean.TRUE.equals(requestEventMap.get(STRATEGY_FLAG_KEY))) {

            JSONObject params;
            // 构建JSON数据
            String url;
            // Only the key's presence matters here; once batch mode is chosen, the showlist value
            // must be a String holding a JSON array.
            if (requestEventMap.containsKey("showlist")) {
                // 多条数据
                params = buildBatchEventJson(eventId, requestEventMap);
                url = "https://market.example/manhattan/marketing-web-gateway/counter/counter/batchIncrease";
            } else {
                // 单条数据
                params = buildSingleEventJson(eventId, requestEventMap);
                url = "https://market.example/manhattan/marketing-web-gateway/counter/counter/increase";
            }

            String protocol = "http";
            // A new factory and client are created for each event; the cast expects the http
            // protocol to give an HttpRpcClient.
            RpcServiceFactory serviceFactory = new RpcServiceFactory(context);
            HttpRpcClient client = (HttpRpcClient) serviceFactory.getRpcClient(protocol);

            RayLogger.d("FinRaySDK", "Ray_Strategy url = " + url, new Object[0]);

            /**
             * params不为null，则请求，否则不请求
             */
            if (params != null) {
                // enqueue returns at once; the callback runs later and only logs, so a failed post
                // is neither retried nor reported to the caller.
                client.newRpc(
                        new HttpRpcRequest.Builder()
                                .post(url, HttpBody.newInstance("application/json", params.toString()))
                                .setRpcClient(client)
                                .build()
                ).enqueue(new Rpc.Callback<HttpRpcRequest, HttpRpcResponse>() {
                    @Override
                    public void onSuccess(HttpRpcResponse success) {
                        handleSuccess(success);
                    }

                    @Override
                    public void onFailure(HttpRpcRequest failure, IOException exception) {
                        handleFailure(failure, exception);
                    }

                    public void handleSuccess(HttpRpcResponse success) {
                        RayLogger.i("FinRaySDK ", "Ray_Strategy trackEvent Success", new Object[0]);
                    }

                    public void handleFailure(HttpRpcRequest failure, IOException exception) {
                        RayLogger.w("FinRaySDK ", "Ray_Strategy trackEvent Failure "
                                + " exception: " + exception, new Object[0]);
                    }
                });
            } else {
                RayLogger.w("FinRaySDK: ", "Ray_Strategy upload params is null", new Object[0]);
            }

        } else {
            RayLogger.d("FinRaySDK: ", "Ray_Strategy containsKey " + requestEventMap.containsKey(STRATEGY_FLAG_KEY) + " isStrategy " + requestEventMap.get(STRATEGY_FLAG_KEY), new Object[0]);
        }
    }

    /**
     * 构建单条消息JSON
     */
    private JSONObject buildSingleEventJson(String pageName, Map requestEventMap) {
        // These map values are cast to String, so they must be Strings or absent; an absent one is
        // simply left out of the JSON, since JSONObject.put with a null value stores nothing.
        String uid = (String) requestEventMap.get("uid");
        String duid = (String) requestEventMap.get("duid");
        String r38uid = (String) requestEventMap.get("r38uid");
        String event;
        // Example: an ID ending in ck, such as "home_banner_ck", gives event ck; any other ending,
        // such as "home_banner_sw", gives sw.
        if (pageName.endsWith("ck")) {
            event = "ck";
        } else {
            event = "sw";
        }

        // An Integer, Long, Float or Double id, or a numeric string, is widened to double; a
        // missing id or one of another type leaves 0.0.
        double doubleId = 0.0;
        Object idObj = requestEventMap.get("pub_mht_ray_id");
        if (idObj != null) {
            if (idObj instanceof Integer) {
                doubleId = ((Integer) idObj).doubleValue();
            } else if (idObj instanceof Long) {
                doubleId = ((Long) idObj).doubleValue();
            } else if (idObj instanceof Float) {
                doubleId = ((Float) idObj).doubleValue();
            } else if (idObj instanceof Double) {
                doubleId = (Double) idObj;
            } else if (idObj instanceof String) {
                doubleId = Double.parseDouble(idObj.toString());
            }
        }

        // %f prints six decimals, so id 42 with currentTimeMillis 1000 gives the requestId
        // "42.000000_1000".
        String requestId = String.format("%f_%d", doubleId, System.currentTimeMillis());
        String sceneId = (String) requestEventMap.get("pub_mht_ray_sceneId");
        String resourceCode = (String) requestEventMap.get("pub_mht_ray_resourceCode");

        JSONObject eventJson = new JSONObject();
        try {
            // A missing or empty extra string is skipped; a non-empty one must be JSON object
            // text, or the JSONException below makes the method return null and no request is
            // sent.
            String extraJson = (String) requestEventMap.get("pub_mht_ray_extra");
            JSONObject extra = !TextUtils.isEmpty(extraJson) ?
                    new JSONObject(extraJson) : null;

            eventJson.put("uid", uid);
            eventJson.put("duid", duid);
            eventJson.put("r38uid", r38uid);
            eventJson.put("event", event);
            eventJson.put("requestId", requestId);
            eventJson.put("sceneId", sceneId);
            eventJson.put("id", doubleId);
            eventJson.put("resourceCode", resourceCode);
            if (extra != null)
                eventJson.put("extra", extra);

            return eventJson;
        } catch (JSONException e) {
            RayLogger.w("FinRaySDK: ", "Ray_Strategy innerTrackEvent to JSON error exception: " + e, new Object[0]);
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 构建多条消息JSON
     */
    private JSONObject buildBatchEventJson(String pageName, Map requestEventMap) {
        // Must be JSON array text whose elements are objects; a parse failure or a non-object
        // element ends in the catch and a null result.
        String showlistStr = (String) requestEventMap.get("showlist");

        String event;
        if (pageName.endsWith("ck")) {
            event = "ck";
        } else {
            event = "sw";
        }


        JSONArray countIncreaseRequestList = new JSONArray();

        try {
            JSONArray showlist = new JSONArray(showlistStr);
            for (int i = 0; i < showlist.length(); i++) {
                JSONObject entity = showlist.getJSONObject(i);
                String uid = entity.optString("uid");
                String duid = entity.optString("duid");
                // Unlike the single path, id is read with optInt, so a missing or non-numeric id
                // becomes 0, and requestId uses %d, e.g. id 7 at millis 1000 gives "7_1000".
                int id = entity.optInt("pub_mht_ray_id");
                String requestId = String.format("%d_%d", id, System.currentTimeMillis());
                String sceneId = entity.optString("pub_mht_ray_sceneId");
                String resourceCode = entity.optString("pub_mht_ray_resourceCode");
                String extraJson = entity.optString("pub_mht_ray_extra");

                JSONObject extra = !TextUtils.isEmpty(extraJson) ?
                        new JSONObject(extraJson) : null;

                // Formatted separately for each element in the device's default time zone as
                // yyyy-MM-dd HH:mm:ss, so elements of one batch can differ by a second; batch
                // entries also carry no r38uid, unlike the single body.
                String nowTime = formatTimestamp(System.currentTimeMillis());

                JSONObject eventJson = new JSONObject();
                eventJson.put("uid", uid);
                eventJson.put("duid", duid);
                eventJson.put("event", event);
                eventJson.put("requestId", requestId);
                eventJson.put("sceneId", sceneId);
                eventJson.put("id", id);
                eventJson.put("resourceCode", resourceCode);
                if (extra != null)
                    eventJson.put("extra", extra);
                eventJson.put("nowTime", nowTime);

                // Writing at index i keeps the output order equal to the showlist order.
                countIncreaseRequestList.put(i, eventJson);
            }

            //外层加一个requestList
            JSONObject params = new JSONObject();
            params.put("countIncreaseRequestList", countIncreaseRequestList);

            // 整条数据
            return params;

        } catch (JSONException e) {
            RayLogger.w("FinRaySDK: ", "Ray_Strategy trackMultipleEvent to JSON error exception: " + e, new Object[0]);
            e.printStackTrace();
        }
        return null;
    }

    private String formatTimestamp(long timestamp) {
        // A new formatter is made on each call, so no SimpleDateFormat instance, which is not
        // thread-safe, is shared between calls.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(timestamp);
        return sdf.format(date);
    }
}
