/*
 * A type code and a URL read from the key show_h5. EstimatePrice writes it with writeSerializable,
 * and needShowPluginPageInfo checks both fields.
 */
package com.didi.es.travel.core.estimate.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PluginPageInfo implements Serializable {
    @SerializedName("type")
    public int type;
    @SerializedName("show_h5")
    public String url;

    @Override
    public String toString() {
        return "PluginPageInfo{" +
                "type=" + type +
                ", url='" + url + '\'' +
                '}';
    }
}
