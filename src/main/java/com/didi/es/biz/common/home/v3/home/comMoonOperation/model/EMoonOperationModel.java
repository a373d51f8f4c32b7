/*
 * Data entry for a Moon operation module, filled by Gson and passable between Android components
 * as a Parcelable. priority is read from the JSON key "idx" and moduleName by its field name.
 * MoonOperationWrapper.getPriority returns this priority.
 */
package com.didi.es.biz.common.home.v3.home.comMoonOperation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class EMoonOperationModel implements Parcelable{

    @Override
    public String toString() {
        return "EMoonOperationModel{" +
                "priority='" + priority + '\'' +
                ", moduleName='" + moduleName + '\'' +
                '}';
    }

    @SerializedName("idx")
    public int priority;
    public String moduleName;


    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor, which reads priority first and
        // moduleName second.
        dest.writeInt(this.priority);
        dest.writeString(this.moduleName);
    }

    protected EMoonOperationModel(Parcel in) {
        this.priority = in.readInt();
        this.moduleName = in.readString();
    }

    /**
     * Used by Android to rebuild instances from a Parcel through the protected constructor.
     */
    public static final Creator<EMoonOperationModel> CREATOR = new Creator<EMoonOperationModel>() {
        @Override
        public EMoonOperationModel createFromParcel(Parcel source) {
            return new EMoonOperationModel(source);
        }

        @Override
        public EMoonOperationModel[] newArray(int size) {
            return new EMoonOperationModel[size];
        }
    };
}
