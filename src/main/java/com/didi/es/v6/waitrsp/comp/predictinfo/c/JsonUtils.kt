/*
 * Wraps one shared Gson instance, built in the initializer with a KopTypeAdapterFactory
 * registered, so that JSON conversion never throws to callers. Both fromJson overloads return null
 * for null, empty or unparseable input, and toJson returns an empty string for null or on failure.
 */
package com.didi.es.v6.waitrsp.comp.predictinfo.c

import android.text.TextUtils
import com.didichuxing.kop.gson.adapter.KopTypeAdapterFactory
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import org.json.JSONObject
import java.lang.reflect.Type

object JsonUtils {

    /**
     * A public var, so assigning a new Gson here changes the conversion used by every method
     * below.
     */
    var gson: Gson


    init {
        val gsonBuilder = GsonBuilder()
        gsonBuilder.registerTypeAdapterFactory(KopTypeAdapterFactory()).create()
        gson = gsonBuilder.create()
    }

    fun <T> fromJson(json: String?, klass: Class<T>): T? {
        json?.let {
            if (TextUtils.isEmpty(json)) {
                return null
            }
            try {
                return gson.fromJson(json, klass)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        return null
    }

    fun <T> fromJson(json: String?, typeToken: Type): T? {
        json?.let {
            if (TextUtils.isEmpty(json)) {
                return null
            }
            try {
                return gson.fromJson(json, typeToken)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }

        return null
    }

    fun getJsonString(jsonObject: JSONObject?, key: String?): String {
        return if (jsonObject != null && !key.isNullOrEmpty()) {
            // optString gives "" for a missing key, and returns non-string values in their string
            // form.
            jsonObject.optString(key, "")
        } else ""
    }

    fun toJson(obj: Any?): String {
        var jsonStr = ""
        try {
            obj?.let {
                jsonStr = gson.toJson(it)
            }
        } catch (e: Exception) {
        }

        return jsonStr
    }

}
