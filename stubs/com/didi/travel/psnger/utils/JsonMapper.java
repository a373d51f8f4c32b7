// Stand-in for the passenger travel SDK's other JSON mapper: lists as util.JsonMapper, and Gson
// filling an existing object.
package com.didi.travel.psnger.utils;

import com.didi.travel.psnger.common.net.base.BaseObject;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;

public class JsonMapper<T extends BaseObject> extends com.didi.travel.psnger.util.JsonMapper<T> {

    /** Reads json into target's fields (by their names or @SerializedName) and returns target. */
    public static <E> E fromJson(String json, Class<E> type, final E target) {
        Gson gson = new GsonBuilder().registerTypeAdapter(type, (InstanceCreator<E>) t -> target).create();
        return gson.fromJson(json, type);
    }
}
