/*
 * Parses the whole estimate response, reading everything from the data child object; the method
 * returns without changing any field when json or data is missing. The estimate_data array becomes
 * feeList of EstimateItem through JsonMapper. transparent_data and athena_info arrive as strings:
 * the first is parsed into a JSONObject here, and the second is handed to DiversionModel as text.
 * Pop messages, the missing-route model and push data are each filled only when their key exists,
 * so on a reused instance an absent key keeps the earlier value.
 */
package com.didi.travel.psnger.model.response;

import android.text.TextUtils;

import com.didi.travel.psnger.common.net.base.BaseObject;
import com.didi.travel.psnger.util.JsonMapper;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EstimateModel extends BaseObject {
    public int estimateType;
    public List<EstimateItem> feeList;
    public boolean degrade;
    public String estimateTraceId;
    public static final int TAG_UPDATE_TRACE_ID = 1;
    public static final int TAG_UNUPDATE_TRACE_ID = 0;
    /**
     * Overwritten on every parse from carpool_trace_id_update, which gives 0
     * (TAG_UNUPDATE_TRACE_ID) when the key is missing.
     */
    public int updateTraceIdTag = TAG_UNUPDATE_TRACE_ID;

    // Athena 通用化空白页
    public DiversionModel mDiversionModel;
    public List<EstimatePopMessage> mPops;

    //透传参数
    public EstimateTransparentData transparentData;

    public PushInfo pushInfo;

    public CarpoolRegionRouteModel regionRouteModel; // miss_route
    @Override
    protected void parse(JSONObject json) {
        super.parse(json);
        if (json == null) {
            return;
        }
        JSONObject contentObj = json.optJSONObject("data");
        if (contentObj == null) {
            return;
        }
        degrade = contentObj.optBoolean("degrade");
        estimateTraceId = contentObj.optString("estimate_trace_id");
        updateTraceIdTag = contentObj.optInt("carpool_trace_id_update");
        estimateType = contentObj.optInt("estimate_type");
        if (contentObj.has("estimate_data")) {
            // feeList stays unchanged when estimate_data is absent or not an array.
            JSONArray jsonArray = contentObj.optJSONArray("estimate_data");
            if (jsonArray != null) {
                EstimateItem item = new EstimateItem();
                JsonMapper<EstimateItem> mapper = new JsonMapper<EstimateItem>();
                feeList = mapper.parseList(jsonArray,item);
            }
        }
        //透传参数
        if (contentObj.has("transparent_data")) {
            // The value is JSON held as a string; a parse failure is printed, and transparentData
            // then keeps its previous value.
            String transparent_data = contentObj.optString("transparent_data");
            if (!TextUtils.isEmpty(transparent_data)) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(transparent_data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (jsonObject != null) {
                    transparentData = new EstimateTransparentData();
                    transparentData.parse(jsonObject);
                }
            }
        }

        // miss_route(拼车)
        if (contentObj.has("miss_route")) {
            JSONObject childItem = contentObj.optJSONObject("miss_route");
            if (childItem != null) {
                regionRouteModel = new CarpoolRegionRouteModel();
                regionRouteModel.parse(childItem);
            }
        }

        // 公交专线单，分导乘页面
        if (contentObj.has("athena_info")) {
            String athena_info = contentObj.optString("athena_info");
            if (!TextUtils.isEmpty(athena_info)) {
                mDiversionModel = new DiversionModel();
                mDiversionModel.parse(athena_info);
            }
        }

        if (contentObj.has("pop_message")) {

            JSONArray arr = contentObj.optJSONArray("pop_message");
            // The list is created as soon as the key exists, so a non-array value leaves mPops
            // empty rather than null; null entries in the array are skipped.
            mPops = new LinkedList<>();
            for (int i = 0; arr != null && i < arr.length(); i++) {

                JSONObject object = arr.optJSONObject(i);
                if(object == null || TextUtils.isEmpty(object.toString())){
                    continue;
                }
                EstimatePopMessage pop = new EstimatePopMessage();
                pop.parse(object);
                mPops.add(pop);
            }
        }

        if (contentObj.has("push_info")) { // 推送透传参数
            JSONObject push_info = contentObj.optJSONObject("push_info");
            // pushInfo is created whenever push_info exists, even if its value is not an object.
            pushInfo = new PushInfo();
            pushInfo.parse(push_info);
        }
    }
}
