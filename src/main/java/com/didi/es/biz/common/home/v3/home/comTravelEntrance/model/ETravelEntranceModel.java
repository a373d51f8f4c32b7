/*
 * Holds the travel entrance card's server data: a priority that Gson reads from the JSON key
 * "idx", an md5 string, a module title and a list of ApprovalPower entries. It implements
 * Parcelable so it can cross a Parcel. writeToParcel and the Parcel constructor must use the same
 * field order, priority, md5, moduleName, list, or values land in the wrong fields.
 */
package com.didi.es.biz.common.home.v3.home.comTravelEntrance.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.biz.common.home.approval.ApprovalPower;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ETravelEntranceModel  implements Parcelable {

    @SerializedName("idx")
    public int priority;

    private String md5;

    public String moduleName;

    private List<ApprovalPower> list;

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes this model; it stays
     * null when Gson found no such field.
     */
    public List<ApprovalPower> getInstitutionList() {
        return list;
    }

    @Override
    public String toString() {
        return "ECallcarEntranceModel{" +
                "priority='" + priority + '\'' +
                "md5='" + md5 + '\'' +
                "moduleName='" + moduleName + '\'' +
                ", institutionList=" + list + "}";
    }

    public ETravelEntranceModel() {
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.priority);
        dest.writeString(this.md5);
        dest.writeString(this.moduleName);
        dest.writeTypedList(this.list);
    }

    protected ETravelEntranceModel(Parcel in) {
        this.priority = in.readInt();
        this.md5 = in.readString();
        this.moduleName = in.readString();
        // createTypedArrayList rebuilds each entry through ApprovalPower.CREATOR, and a list
        // written as null by writeTypedList comes back null.
        this.list = in.createTypedArrayList(ApprovalPower.CREATOR);
    }

    public static final Parcelable.Creator<ETravelEntranceModel> CREATOR = new Parcelable.Creator<ETravelEntranceModel>() {
        @Override
        public ETravelEntranceModel createFromParcel(Parcel source) {
            return new ETravelEntranceModel(source);
        }

        @Override
        public ETravelEntranceModel[] newArray(int size) {
            return new ETravelEntranceModel[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }
}
