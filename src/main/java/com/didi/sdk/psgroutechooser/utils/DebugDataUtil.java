/*
 * Builds fake multi-route responses for debugging, either in code or from a JSON asset.
 * getDebugData wraps the hard-coded routes from getDebugRoutesData in a PsgMultiRouteResponse
 * whose selected route matches the first one, and getDebugRoutesData formats each route's time and
 * length through etaAdapter and distanceAdapter. readDebugDataFromAssets instead picks an asset
 * file by the debug data type stored for the context, reads its text through readInputStream and
 * parses it with Gson.
 */
package com.didi.sdk.psgroutechooser.utils;

import android.content.Context;
import android.content.res.AssetManager;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.psgroutechooser.bean.route.MRoute;
import com.didi.sdk.psgroutechooser.bean.route.MRouteFeature;
import com.didi.sdk.psgroutechooser.bean.route.MRouteNameItem;
import com.didi.sdk.psgroutechooser.bean.route.MRouteTrafficItem;
import com.didi.sdk.psgroutechooser.bean.route.MTollGateInfo;
import com.didi.sdk.psgroutechooser.bean.route.PsgMultiRouteResponse;
import com.didi.sdk.psgroutechooser.bean.route.PsgSelectedRouteInfo;
import com.didi.sdk.psgroutechooser.ui.debug.RouteChooserDebugCfgActivity;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class DebugDataUtil {

    /**
     * Always builds all three routes, then returns some by routeNum: 1 gives route 1, 2 gives
     * routes 1 and 2, and any other value, including 0 or a negative, gives all three in order.
     * Each route has five points and they share the same first and last coordinates.
     */
    public static List<MRoute> getDebugRoutesData(int routeNum){
        List<MRoute> debugRouteLists = new ArrayList<>();
        MRoute debug1Route = new MRoute();
        debug1Route.routeId = 11111111L;
        debug1Route.routeLabel = "推荐路线";
        debug1Route.eta = etaAdapter((int) 2456L);
        debug1Route.distance = distanceAdapter((int)897L);
            MRouteFeature routeFeatureObjs = new MRouteFeature();
            routeFeatureObjs.motorwayCharge = 1L;
            routeFeatureObjs.trafficLightNum = 8L;
            List<MTollGateInfo> MTollGateInfoList = new ArrayList<>();
                MTollGateInfo MTollGateInfo1 = new MTollGateInfo();
                // The toll gate sits on the third route point, so its marker lands on this route's
                // line.
                MTollGateInfo1.tollGatePosition = new LatLng(40.049727,116.297021);
            MTollGateInfoList.add(MTollGateInfo1);
            routeFeatureObjs.tollGateInfos = MTollGateInfoList;
        debug1Route.routeFeature = routeFeatureObjs;
        List<LatLng> routesPointList = new ArrayList<>();
        routesPointList.add(new LatLng(40.043748, 116.288910));
        routesPointList.add(new LatLng(40.047427,116.288266));
        routesPointList.add(new LatLng(40.049727,116.297021));
        routesPointList.add(new LatLng(40.048478,116.305604));
        routesPointList.add(new LatLng(40.045226,116.314359));
        debug1Route.routePoints = routesPointList;
        List<MRouteTrafficItem> routeTrafficItemList = new ArrayList<>();
        List<MRouteNameItem> routeNameList = new ArrayList<>();
            // Four segments over the five points: segment i starts at index i, the name items span
            // 0-1, 1-2, 2-3 and 3-4, and the traffic items take statuses 2, 3, 4 and 9 in turn.
            for (int i = 0; i < 4; i++) {
                MRouteTrafficItem MRouteTrafficItem = new MRouteTrafficItem();
                MRouteNameItem routeNameObjs = new MRouteNameItem();
                    MRouteTrafficItem.startIndex = i;
                    routeNameObjs.startIndex = i;
                    routeNameObjs.routeName = "路" + i;
                    if (i == 0) {
                        MRouteTrafficItem.status = 2;
                        routeNameObjs.endIndex = 1;
                    }
                    if (i == 1) {
                        MRouteTrafficItem.status = 3;
                        routeNameObjs.endIndex = 2;
                    }
                    if (i == 2) {
                        MRouteTrafficItem.status = 4;
                        routeNameObjs.endIndex = 3;
                    }
                    if (i == 3) {
                        MRouteTrafficItem.status = 9;
                        routeNameObjs.endIndex = 4;
                    }
                routeTrafficItemList.add(MRouteTrafficItem);
                routeNameList.add(routeNameObjs);
            }
        // These two lists are the same instances handed to routes 2 and 3 below, so changing one
        // route's traffic or name items changes them for all three.
        debug1Route.routeTrafficItems = routeTrafficItemList;
        debug1Route.routeNameItems = routeNameList;


        MRoute debug2Route = new MRoute();
        debug2Route.routeId = 2222222L;
        debug2Route.routeLabel = "拥堵较少";
            MRouteFeature routeFeatureObj = new MRouteFeature();
            List<MTollGateInfo> MTollGateInfoLists = new ArrayList<>();
                MTollGateInfo MTollGateInfo2 = new MTollGateInfo();
                MTollGateInfo2.tollGatePosition = new LatLng(40.045587,116.308565);
            MTollGateInfoLists.add(MTollGateInfo2);
            routeFeatureObj.motorwayCharge = 1L;
            routeFeatureObj.tollGateInfos = MTollGateInfoLists;
        debug2Route.routeFeature = routeFeatureObj;
        // 5689 seconds is 5689/3600 = 1 hour with 2089 left, 2089/60 = 34, so 1小时34分钟; 3456 meters
        // gives 3.5公里.
        debug2Route.eta = etaAdapter((int) 5689L);
        debug2Route.distance = distanceAdapter((int)3456L);
        List<LatLng> routesPointLists = new ArrayList<>();
        routesPointLists.add(new LatLng(40.043748,116.288910));
        routesPointLists.add(new LatLng(40.044930,116.297107));
        routesPointLists.add(new LatLng(40.044306,116.303673));
        routesPointLists.add(new LatLng(40.045587,116.308565));
        routesPointLists.add(new LatLng(40.045226,116.314359));
        debug2Route.routePoints = routesPointLists;
        debug2Route.routeTrafficItems = routeTrafficItemList;
        debug2Route.routeNameItems = routeNameList;

        MRoute debug3Route = new MRoute();
        debug3Route.routeLabel = "时间最多";
        debug3Route.routeId = 3333333L;
        // 47000 seconds is past 36000, so only whole hours show, 约13小时; 12300 meters is 10000 or
        // more and shows 12公里.
        debug3Route.eta = etaAdapter((int) 47000L);
        debug3Route.distance = distanceAdapter((int)12300L);
            MRouteFeature routeFeatureObj3 = new MRouteFeature();
            List<MTollGateInfo> MTollGateInfoLists3 = new ArrayList<>();
                MTollGateInfo MTollGateInfo3 = new MTollGateInfo();
                MTollGateInfo3.tollGatePosition = new LatLng(40.045587,116.308565);
            MTollGateInfoLists3.add(MTollGateInfo3);
            routeFeatureObj3.tollGateInfos = MTollGateInfoLists3;
        debug3Route.routeFeature = routeFeatureObj3;
        List<LatLng> routesPointLists3 = new ArrayList<>();
        routesPointLists3.add(new LatLng(40.043748,116.288910));
        routesPointLists3.add(new LatLng(40.040101,116.292858));
        routesPointLists3.add(new LatLng(40.039641,116.301312));
        routesPointLists3.add(new LatLng(40.042269,116.308823));
        routesPointLists3.add(new LatLng(40.045226,116.314359));
        debug3Route.routePoints = routesPointLists3;
        debug3Route.routeTrafficItems = routeTrafficItemList;
        debug3Route.routeNameItems = routeNameList;

        if(routeNum == 1){
            debugRouteLists.add(debug1Route);
        }else if(routeNum == 2){
            debugRouteLists.add(debug1Route);
            debugRouteLists.add(debug2Route);
        }else {
            debugRouteLists.add(debug1Route);
            debugRouteLists.add(debug2Route);
            debugRouteLists.add(debug3Route);
        }
        return debugRouteLists;
    }

    /**
     * Turns seconds into text with integer division: under 3600 gives whole minutes (59 gives
     * 0分钟), 3600 to 35999 gives hours plus leftover minutes (3660 gives 1小时1分钟), and 36000 or
     * more, or any negative, gives only whole hours after 约.
     */
    private static String etaAdapter(int duration){
        if(duration >= 0 && duration < 3600){
            return duration/60 + "分钟";
        }else if(duration >= 3600 && duration < 36000){
            return duration / 3600 + "小时" + duration % 3600 / 60 + "分钟";
        }else{
            return "约" + duration / 3600 + "小时";
        }
    }

    /**
     * Turns meters into text: 1 to 999 keeps meters, 1000 to 9999 gives kilometers with one
     * decimal, and 0, negatives and 10000 or more give truncated whole kilometers, so 0 gives 0公里.
     */
    private static String distanceAdapter(int distance){
        if(distance > 0 && distance < 1000){
            return distance + "米";
        }else if(distance >= 1000 && distance < 10000){
            int km = distance / 1000;
            int m = distance % 1000 / 100;
            // The decimal is rounded on the tens digit only: for 3456, km is 3, m is 4 and the
            // tens digit 5 lifts it to 5, giving 3.5公里; the ones digit is ignored, so 1949 gives
            // 1.9公里.
            int m1 = distance % 100 / 10 >= 5 ? (m + 1) : m;
            // 四舍五入进位到整公里
            if (m1 == 10) {
                // For 1960, m is 9 and the tens digit 6 lifts it to 10, so km becomes 2 and the
                // text is 2.0公里.
                km++;
                m1 = 0;
            }
            return km + "." + m1 + "公里";
        }else{
            return distance / 1000 + "公里";
        }
    }

    /**
     * An IOException while opening or closing is printed and, if opening failed, the result stays
     * null; Gson's parse exceptions are unchecked and not caught here.
     */
    public static PsgMultiRouteResponse readDebugDataFromAssets(Context context) {
        AssetManager assetManager = context.getAssets();
        InputStream ins = null;
        String jsonStr = "";
        PsgMultiRouteResponse PsgMultiRouteResponse = null;
        try {
            //从assets中的native_debug_data*.json文件读取Json信息
            ins = assetManager.open("native_debug_data" + RouteChooserDebugCfgActivity.getDebugDataType(context) + ".json");
            jsonStr = readInputStream(ins);
            PsgMultiRouteResponse = (new Gson()).fromJson(jsonStr, PsgMultiRouteResponse.class);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // By this point readInputStream has closed its readers, which also closes this stream.
            if (ins != null) {
                try {
                    ins.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return PsgMultiRouteResponse;
    }

    /**
     * Joins all lines without their line breaks, which JSON does not need. A read error is printed
     * and the text read so far is returned, so a caller can get partial or empty text rather than
     * an exception.
     */
    private static String readInputStream(InputStream inputStream) {
        InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
        BufferedReader reader = new BufferedReader(inputStreamReader);
        StringBuilder sb = new StringBuilder();
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                reader.close();
                inputStreamReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * Builds a successful response with ret 0, routeNum 3 and all three routes, and marks route 1
     * as selected by repeating its id 11111111 and label; the two flags are copied straight
     * through.
     */
    public static PsgMultiRouteResponse getDebugData(boolean isNeedRefresh,boolean isNeedRouteInfo){
        PsgMultiRouteResponse PsgMultiRouteResponse = new PsgMultiRouteResponse();
        PsgMultiRouteResponse.ret = 0;
        PsgMultiRouteResponse.isNeedRefresh = isNeedRefresh;
        PsgMultiRouteResponse.isNeedRouteInfo = isNeedRouteInfo;
        PsgMultiRouteResponse.routeNum = 3L;
        PsgSelectedRouteInfo psgSelectedRouteInfoObj = new PsgSelectedRouteInfo();
        psgSelectedRouteInfoObj.selectedRouteId = 11111111L;
        psgSelectedRouteInfoObj.selectedRouteLabel = "推荐路线";
        PsgMultiRouteResponse.routes = getDebugRoutesData(3);
        PsgMultiRouteResponse.selectedRouteInfo = psgSelectedRouteInfoObj;

        return PsgMultiRouteResponse;
    }

}
