/*
 * Describes one call-car tab, made of a tab index, a display name and a usage scene. Gson fills it
 * from the tab_id, tab_name and use_scene keys. It exposes only getters, and writeToParcel and the
 * Parcel constructor round-trip the same three fields in the same order.
 */
package com.didi.es.biz.common.home.approval.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CallCarTabs implements Parcelable {

    // tab下标
    @SerializedName("tab_id")
    private int tabId;
    // tab名称
    @SerializedName("tab_name")
    private String tabName;
    // 使用场景
    @SerializedName("use_scene")
    private String useScene;

    public int getTabId() {
        return tabId;
    }

    public String getTabName() {
        return tabName;
    }

    public String getUseScene() {
        return useScene;
    }

    @Override
    public String toString() {
        return "Data{" +
                "tabId='" + tabId +
                "tabName='" + tabName +
                "useScene='" + useScene +
                '}';
    }

    /**
     * Gives Gson a no-argument constructor to create the object before it sets the fields.
     */
    public CallCarTabs() {
        super();
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order tabId, tabName, useScene must stay identical to the reads in the Parcel
        // constructor.
        dest.writeInt(this.tabId);
        dest.writeString(this.tabName);
        dest.writeString(this.useScene);
    }

    protected CallCarTabs(Parcel in) {
        this.tabId = in.readInt();
        this.tabName = in.readString();
        this.useScene = in.readString();
    }

    /**
     * Required by Parcelable; createFromParcel delegates to the protected constructor.
     */
    public static final Parcelable.Creator<CallCarTabs> CREATOR = new Parcelable.Creator<CallCarTabs>() {
        @Override
        public CallCarTabs createFromParcel(Parcel source) {
            return new CallCarTabs(source);
        }

        @Override
        public CallCarTabs[] newArray(int size) {
            return new CallCarTabs[size];
        }
    };
}
