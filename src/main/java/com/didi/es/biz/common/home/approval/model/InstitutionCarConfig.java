/*
 * Holds an institution's use-car configuration: the call-car tabs plus two int switches, where 1
 * allows ordering for a guest or for oneself. The fields are final and have only getters. The
 * Parcel constructor is the only constructor in the class, and it assigns both switches and
 * appends the tabs into the list created at declaration.
 */
package com.didi.es.biz.common.home.approval.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class InstitutionCarConfig implements Parcelable, Comparable<InstitutionCarConfig> {


    /**
     * Created as an empty ArrayList at declaration; the Parcel constructor depends on that, since
     * readList appends into an existing list.
     */
    @SerializedName("call_car_tabs")
    private final List<CallCarTabs> callCarTabs = new ArrayList<>();
    /**
     * 用车配置：是否支持用车人下单
     * 1：支持
     */
    @SerializedName("enable_guest")
    private final int enableGuest;
    /**
     * 用车配置：员工自己是否可以下单
     * 1，支持员工自己下单
     */
    @SerializedName("enable_self")
    private final int enableSelf;

    public List<CallCarTabs> getCallCarTabs() {
        return callCarTabs;
    }

    public int getEnableGuest() {
        return enableGuest;
    }

    public int getEnableSelf() {
        return enableSelf;
    }

    @Override
    public String toString() {
        return "SceneModel{" +
                "callCarTabs=" + callCarTabs +
                ", enableGuest=" + enableGuest +
                ", enableSelf=" + enableSelf +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the list first and then the two ints, the same order the Parcel constructor reads
        // them.
        dest.writeList(this.callCarTabs);
        dest.writeInt(this.enableGuest);
        dest.writeInt(this.enableSelf);
    }


    protected InstitutionCarConfig(Parcel in) {
        in.readList(this.callCarTabs, CallCarTabs.class.getClassLoader());
        this.enableGuest = in.readInt();
        this.enableSelf = in.readInt();
    }

    public static final Parcelable.Creator<InstitutionCarConfig> CREATOR = new Parcelable.Creator<InstitutionCarConfig>() {
        @Override
        public InstitutionCarConfig createFromParcel(Parcel source) {
            return new InstitutionCarConfig(source);
        }

        @Override
        public InstitutionCarConfig[] newArray(int size) {
            return new InstitutionCarConfig[size];
        }
    };

    /**
     * Since every pair compares equal, a stable sort such as Collections.sort leaves the order
     * unchanged, while a TreeSet would keep only one instance.
     */
    @Override
    public int compareTo(InstitutionCarConfig o) {
        // 所有配置视为相等，保持原有顺序
        return 0;
    }

}
