/*
 * Declares the one-key alarm's four HTTP GET requests. Each carries the same trip context: token,
 * product, order id, daijia token and pid, location, channel, app version, map type, language, app
 * id, city id and a timestamp, plus a map of further values. Gson parses the replies from JSON,
 * and the callbacks run on the main thread. An alarm starts with emergencyCall, whose result
 * carries the emergency id. upgradeEmgCall and cancelEmergencyCall then send that id, so they only
 * make sense after a call that succeeded.
 */
package com.didi.sdk.safety.onealarm;

import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Get;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

import java.util.Map;

/** The one-key alarm's requests; each goes to the full address that SafetyConfig.RequestConfig names. */
public interface SafetyOneAlarmService extends RpcService {

    /**
     * Loads what the alarm page shows. Its alarmPageId is the value emergencyCall later sends as
     * alarm_page_id, so this request normally comes first.
     */
    @Get
    @Deserialization(GsonDeserializer.class)
    void getCurEmgInfo(@QueryParameter("token") String token, @QueryParameter("product") int product,
                       @QueryParameter("oid") String oid, @QueryParameter("appversion") String appversion,
                       @QueryParameter("datatype") String dataType, @QueryParameter("lng") double lng,
                       @QueryParameter("lat") double lat, @QueryParameter("daijia_token") String daijiaToken,
                       @QueryParameter("daijia_pid") String daijiaPid, @QueryParameter("channel") String channel,
                       @QueryParameter("lang") String lang, @QueryParameter("maptype") String maptype,
                       @QueryParameter("appid") String appId, @QueryParameter("city_id") String cityId,
                       @QueryParameter("timestamp") long timeStamp, @QueryParameter("") Map<String, Object> params,
                       @TargetThread(ThreadType.MAIN) Callback<SafetyOneAlarmEmgInfoResponse> callback);

    /**
     * Raises the alarm and answers with the emergency id in result.emergencyId. Check errno and a
     * null result before reading it, since without the id there is nothing to upgrade or cancel.
     */
    @Get
    @Deserialization(GsonDeserializer.class)
    void emergencyCall(@QueryParameter("oid") String oid, @QueryParameter("caller") String caller,
                       @QueryParameter("token") String token, @QueryParameter("daijia_token") String daijiaToken,
                       @QueryParameter("daijia_pid") String daijiaPid, @QueryParameter("product") int product,
                       @QueryParameter("lng") double lng, @QueryParameter("lat") double lat,
                       @QueryParameter("webapp_channel") String webappChannel, @QueryParameter("network_type") String networkType,
                       @QueryParameter("channel") String channel, @QueryParameter("appversion") String appversion,
                       @QueryParameter("maptype") String maptype, @QueryParameter("lang") String lang,
                       @QueryParameter("phone") String phone, @QueryParameter("appid") String appId,
                       @QueryParameter("city_id") String cityId, @QueryParameter("timestamp") long timeStamp,
                       @QueryParameter("alarm_page_id") int alarmPageId, @QueryParameter("report_info") String reportInfo,
                       @QueryParameter("") Map<String, Object> params,
                       @TargetThread(ThreadType.MAIN) Callback<SafetyOneAlarmCallResponse> callback);

    /**
     * Escalates the alarm named by emergency_id and sends duration as a whole number. It answers
     * with the same response type as the call.
     */
    @Get
    @Deserialization(GsonDeserializer.class)
    void upgradeEmgCall(@QueryParameter("duration") int duration, @QueryParameter("emergency_id") String emergencyId,
                        @QueryParameter("caller") String caller, @QueryParameter("token") String token,
                        @QueryParameter("product") int product, @QueryParameter("webapp_channel") String webappChannel,
                        @QueryParameter("oid") String oid, @QueryParameter("daijia_token") String daijiaToken,
                        @QueryParameter("daijia_pid") String daijiaPid, @QueryParameter("lng") double lng,
                        @QueryParameter("lat") double lat, @QueryParameter("network_type") String networkType,
                        @QueryParameter("channel") String channel, @QueryParameter("appversion") String appversion,
                        @QueryParameter("maptype") String maptype, @QueryParameter("lang") String lang,
                        @QueryParameter("appid") String appId, @QueryParameter("city_id") String cityId,
                        @QueryParameter("timestamp") long timeStamp, @QueryParameter("") Map<String, Object> params,
                        @TargetThread(ThreadType.MAIN) Callback<SafetyOneAlarmCallResponse> callback);

    /**
     * Withdraws the alarm named by emergency_id and sends drop_cause as an int code. The reply
     * again uses SafetyOneAlarmCallResponse.
     */
    @Get
    @Deserialization(GsonDeserializer.class)
    void cancelEmergencyCall(@QueryParameter("emergency_id") String emergencyId, @QueryParameter("caller") String caller,
                             @QueryParameter("token") String token, @QueryParameter("product") int product,
                             @QueryParameter("webapp_channel") String webappChannel, @QueryParameter("oid") String oid,
                             @QueryParameter("drop_cause") int dropCause, @QueryParameter("daijia_token") String daijiaToken,
                             @QueryParameter("daijia_pid") String daijiaPid, @QueryParameter("lng") double lng,
                             @QueryParameter("lat") double lat, @QueryParameter("network_type") String networkType,
                             @QueryParameter("channel") String channel, @QueryParameter("appversion") String appversion,
                             @QueryParameter("maptype") String maptype, @QueryParameter("lang") String lang,
                             @QueryParameter("appid") String appId, @QueryParameter("city_id") String cityId,
                             @QueryParameter("timestamp") long timeStamp, @QueryParameter("") Map<String, Object> params,
                             @TargetThread(ThreadType.MAIN) Callback<SafetyOneAlarmCallResponse> callback);
}
