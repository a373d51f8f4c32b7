package com.sdk.poibase.model.search;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A search filter as the server sends it (brand list, filter bar): its name, the value sent back
 * when it is picked (extend), the request parameter it sets, whether one or several of its values
 * may be picked, how many levels it has, and its values, each a filter again.
 */
public class FilterItemInfo implements Cloneable {

    public String name;

    public String extend;

    public boolean selected;

    @SerializedName("show_able")
    public boolean showAble;

    @SerializedName("param_name")
    public String paramName;

    @SerializedName("max_level")
    public int maxLevel;

    /** 0 one value, 1 several values. */
    @SerializedName("multi_choice")
    public int multiChoice;

    @SerializedName("value_list")
    public ArrayList<FilterItemInfo> valueList = new ArrayList<>();

    /** A shallow copy: the copy shares this item's value list. */
    @Override
    public FilterItemInfo clone() {
        try {
            return (FilterItemInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
