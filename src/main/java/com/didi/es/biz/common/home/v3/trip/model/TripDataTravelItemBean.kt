/*
 * Models one service row inside a travel card, with titles, a station list and optional scene info
 * whose icon supplies the row's image URL and background colour. toJSONObject builds the nested
 * object that TripDataTravelBean.toJson embeds for each service, and toJson here only turns that
 * object into a string. iconResource and clickObj are never serialized.
 */
package com.didi.es.biz.common.home.v3.trip.model

import android.text.TextUtils
import com.didi.es.psngr.esbase.util.GsonUtils
import com.google.gson.annotations.SerializedName
import org.json.JSONArray
import org.json.JSONObject

class TripDataTravelItemBean {
    var title: String? = null
    var type: Int? = null
    @SerializedName("secondary_title")
    var secondaryTitle: String? = null
    @SerializedName("third_title")
    var thirdTitle: String? = null
    var iconResource: Int? = null
    /**
     * Holds any object; nothing here reads it, and toJSONObject leaves it out.
     */
    var clickObj: Any? = null
    @SerializedName("institution_scene_info")
    var institutionSceneInfo: TripDataInstitutionSceneInfo?=null
    var stations:JSONArray?=null
    @SerializedName("recommend_scene_id")
    var recommend_scene_id:String?=null
    @SerializedName("scene_info")
    var sceneInfo: TripDataInstitutionSceneInfo?=null

    /**
     * Returns null when either institutionSceneInfo or its icon is null.
     */
    fun iconUrl():String?{
        institutionSceneInfo?.icon?.let {
            return it.url
        }
        return null
    }
    /**
     * Same null rules as iconUrl, reading backgroundColor instead.
     */
    fun backgroundColor():String?{
        institutionSceneInfo?.icon?.let {
            return it.backgroundColor
        }
        return null
    }
    fun toJSONObject(): JSONObject?{
        try {
            val json = JSONObject()
            json.put("title", title)
            // type is an Int?, so an unset type is dropped from the object rather than written as
            // 0.
            json.put("type", type)
            json.put("secondary_title", secondaryTitle)
            json.put("third_title", thirdTitle)
            json.put("stations", stations)
            json.put("recommend_scene_id",recommend_scene_id)
            // As in TripDataTravelBean.toJson, only institutionSceneInfo is written, under both
            // scene keys; sceneInfo is not.
            if (null != institutionSceneInfo) {
                val sceneInfoStr: String? = GsonUtils<TripDataInstitutionSceneInfo>().toJson(
                    institutionSceneInfo,
                    TripDataInstitutionSceneInfo::class.java
                )
                if (!TextUtils.isEmpty(sceneInfoStr)) {
                    val sceneInfoJson = JSONObject(sceneInfoStr)
                    json.put("scene_info",sceneInfoJson);
                    json.put("institution_scene_info", JSONObject(sceneInfoStr))
                }
            }
            return json;
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }



    /**
     * Returns null both when toJSONObject fails and when it returns null.
     */
    fun toJson(): String? {
        try {
            val json = toJSONObject()
            return json?.toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }
}
