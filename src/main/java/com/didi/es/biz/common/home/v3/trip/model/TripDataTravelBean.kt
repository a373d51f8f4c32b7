/*
 * Holds one travel requisition card for the home trip list. Gson fills it through the
 * SerializedName keys, and toJson writes it back out by hand. The card type it reports to
 * TripDataEntity depends on requisitionType, and the status checks read statusType,
 * requisitionType and useType as plain strings. Each travel service is a TripDataTravelItemBean
 * whose own toJSONObject supplies the nested object, so key names must stay in step across both
 * classes. Fields with no SerializedName, such as flat or tlng, use their own names as keys.
 */
package com.didi.es.biz.common.home.v3.trip.model

import android.text.TextUtils
import com.didi.es.psngr.esbase.util.GsonUtils
import com.google.gson.annotations.SerializedName
import org.json.JSONObject
import java.util.ArrayList
import java.util.HashMap

class TripDataTravelBean : TripDataEntity {
    /**
     * Fixed at 0 for every travel card; the type property carries the difference between cards.
     */
    override val priority: Int
        get() = 0

    // 酒店服务
    @SerializedName("hotel_service")
    var hotelService: TripDataTravelItemBean? = null

    // 火车服务
    @SerializedName("train_service")
    var trainService: TripDataTravelItemBean? = null

    // 飞机服务
    @SerializedName("air_ticket_service")
    var airService: TripDataTravelItemBean? = null

    //送取件服务
    @SerializedName("delivery_service")
    var deliveryService: TripDataTravelItemBean? = null

    //接机服务
    @SerializedName("pick_up_service")
    var pickUpService: TripDataTravelItemBean? = null

    //同城服务
    @SerializedName("city_service")
    var cityService: TripDataTravelItemBean? = null

    @SerializedName("institution_id")
    var institutionId: String? = ""

    // 预算中心
    @SerializedName("budget_center_id")
    var budgetCenterId: String? = ""

    // 预算中心名称
    @SerializedName("budget_center_name")
    var budgetCenterName: String? = ""

    @SerializedName("requisition_id")
    var requisitionId: String? = ""

    @SerializedName("requisition_type")
    var requisitionType: String? = null

    @SerializedName("requisition_url")
    var requisitionUrl: String? = null

    @SerializedName("status_type")
    var statusType: String? = null
    @SerializedName("status_name")
    var statusName: String? = null
    @SerializedName("start_time")
    var startTime: String? = null
    @SerializedName("end_time")
    var endTime: String? = null
    /**
     * Starts empty and is never written by toJson, so its contents do not survive a round trip
     * through that string.
     */
    val orderList: MutableList<TripDataEntity> = ArrayList()
    var title: String? = null

    // Serialized as "type"; named apart from the Int card type below
    @SerializedName("type")
    @set:JvmName("setType")
    var travelType: String? = null
    var available: String? = null
    var allowance: String? = null

    @SerializedName("from_name")
    var fromName: String? = null

    @SerializedName("to_name")
    var toName: String? = null

    @SerializedName("from_address")
    var fromAddress: String? = null


    @SerializedName("to_address")
    var toAddress: String? = null

    var flat: String? = null
    var flng: String? = null

    var tlat: String? = null
    var tlng: String? = null

    @SerializedName("from_city_id")
    var fromCityId: String? = null
    @SerializedName("to_city_id")
    var toCityId: String? = null

    @SerializedName("from_city_name")
    var fromCityName:String?=null
    @SerializedName("to_city_name")
    var toCityName:String?=null

    @SerializedName("round_trip")
    var roundTrip: String? = null

    @SerializedName("daily_count_limit")
    var dailyCountLimit: String? = null

    // 可用车型
    @SerializedName("available_car_type")
    var availableCarType: String? = null

    // 因公交通补贴
    @SerializedName("per_allowance")
    var perAllowance: String? = null

    // 工单消费限额
    @SerializedName("order_allowance")
    var orderAllowance: String? = null

    // 用车标准车型分类
    @SerializedName("default_car_level_id")
    var defaultCarLevelId: String? = null

    // 每日补贴上线
    @SerializedName("daily_allowance")
    var dailyAllowance: String? = null

    // 集合地点
    @SerializedName("use_car_position")
    var useCarPosition: String? = null

    @SerializedName("show_h5")
    var showH5: String? = null

    @SerializedName("use_type")
    var useType: String? = null

    @SerializedName("rule_pk_id")
    var rulePkId: String? = null

    @SerializedName("rule_id")
    var ruleId: String? = null
    @SerializedName("institution_scene_info")
    var institutionSceneInfo: TripDataInstitutionSceneInfo? = null
    @SerializedName("scene_info")
    var sceneInfo: TripDataInstitutionSceneInfo? = null
    /**
     * Compared as text: its toString gives "2", which is matched against requisitionType.
     */
    val REQ_TYPE_TRAVEL=2
    /**
     * Returns 4 when requisitionType is exactly "2" and 5 otherwise, for example for "1" or null;
     * TextUtils.equals accepts a null argument, so a missing requisition type falls to 5.
     */
    override val type: Int
        get() = if (TextUtils.equals(REQ_TYPE_TRAVEL.toString(), requisitionType)) 4 else 5

    //卡片展开状态map
    var travelItemOpenStatus: HashMap<String, Boolean>? = null

    /**
     * True only for the four status codes listed; any other value, such as "203" or null, gives
     * false.
     */
    fun isCanUseCar(): Boolean {
        return when (statusType) {
            "202", "204", "205", "401" -> true
            else -> false
        }
    }


    /**
     * 是否为商务出行
     */
    fun isBusinessScene(): Boolean{
        // Matches requisitionType "1" only; null gives false.
        return 1.toString() == requisitionType
    }

    /**
     * 是否为 可申请用车行程变更申请单
     */
    fun isReplaceApproval():Boolean {
        // Matches useType "0" only; null gives false.
        return 0.toString() == useType
    }

    fun isTravelScene():Boolean{
        // Same test that makes type return 4.
        return "2" == requisitionType
    }




    /**
     * Builds the JSON by hand rather than through Gson, so each new field needs its own put here;
     * orderList, travelItemOpenStatus and sceneInfo are not written. Returns null if any step
     * throws.
     */
    fun toJson(): String? {
        var sceneInfoJson: JSONObject?
        try {
            // On Android, JSONObject.put with a null value removes the key, so each null field and
            // each null service is left out of the output instead of being written as null.
            val json = JSONObject()
            json.put("title", title)
            json.put("institution_id", institutionId)
            json.put("budget_center_id", budgetCenterId)
            json.put("budget_center_name", budgetCenterName)
            json.put("requisition_id", requisitionId)
            json.put("requisition_type", requisitionType)
            json.put("requisition_url", requisitionUrl)
            json.put("allowance", allowance)
            json.put("status_name", statusName)
            json.put("status_type", statusType)
            json.put("start_time", startTime)
            json.put("end_time", endTime)
            json.put("hotel_service", hotelService?.toJSONObject())
            json.put("train_service", trainService?.toJSONObject())
            json.put("air_ticket_service", airService?.toJSONObject())
            json.put("delivery_service", deliveryService?.toJSONObject())
            json.put("pick_up_service", pickUpService?.toJSONObject())
            json.put("city_service", cityService?.toJSONObject())
            json.put("type", travelType)
            json.put("available", available)
            json.put("from_name", fromName)
            json.put("to_name", toName)
            json.put("flat", flat)
            json.put("flng", flng)
            json.put("tlat", tlat)
            json.put("tlng", tlng)
            json.put("from_city_id", fromCityId)
            json.put("to_city_id", toCityId)
            json.put("from_city_name", fromCityName)
            json.put("to_city_name", toCityName)
            json.put("from_address", fromAddress)
            json.put("to_address", toAddress)
            json.put("round_trip", roundTrip)
            json.put("daily_count_limit", dailyCountLimit)
            json.put("available_car_type", availableCarType)
            json.put("per_allowance", perAllowance)
            json.put("order_allowance", orderAllowance)
            json.put("default_car_level_id", defaultCarLevelId)
            json.put("daily_allowance", dailyAllowance)
            json.put("use_car_position", useCarPosition)
            json.put("show_h5", showH5)
            json.put("use_type", useType)
            json.put("rule_pk_id", rulePkId)
            json.put("rule_id", ruleId)
            json.put("use_car_position", useCarPosition)
            // Only institutionSceneInfo is read here: it is turned into a Gson string, parsed back
            // into a JSONObject and stored under both scene_info and institution_scene_info, while
            // the separate sceneInfo field is ignored.
            if (null != institutionSceneInfo) {
                val sceneInfoStr: String? = GsonUtils<TripDataInstitutionSceneInfo>().toJson(
                    institutionSceneInfo,
                    TripDataInstitutionSceneInfo::class.java
                )
                // If Gson yields an empty or null string, neither scene key is added.
                if (!TextUtils.isEmpty(sceneInfoStr)) {
                    sceneInfoJson = JSONObject(sceneInfoStr)
                    json.put("scene_info",sceneInfoJson);
                    // Parses the string a second time, so the two keys hold separate JSONObject
                    // instances rather than one shared object.
                    json.put("institution_scene_info", JSONObject(sceneInfoStr))
                }
            }
            return json.toString()
        } catch (e: Exception) {
            // A failure to parse the scene string lands here, and the method then returns null
            // rather than a partial JSON string.
            e.printStackTrace()
        }

        return null
    }
}
