/*
 * Parcelable data model for the approval card. Gson fills it, and it carries a priority, an md5, a
 * module name and the list of institutions to show.
 */
package com.didi.es.biz.common.home.v3.home.comApprovalUseCar.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.biz.common.home.approval.ApprovalPower;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EApprovalUseCarModel implements Parcelable {

    /**
     * The JSON key idx supplies the priority; the other fields use their own names as keys.
     */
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

    public List<ApprovalPower> getInstitutionList() {
        return list;
    }

    @Override
    public String toString() {
        return "ECallcarEntranceModel{" +
                "priority='" + priority + '\'' +
                "md5='" + md5 + '\'' +
                "moduleName='" + moduleName + '\'' +
                ", institutionList=" + list +
                '}';
    }

    public EApprovalUseCarModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here must match the reading order in the Parcel constructor, or values land
     * in the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.priority);
        dest.writeString(this.md5);
        dest.writeString(this.moduleName);
        dest.writeTypedList(this.list);
    }

    protected EApprovalUseCarModel(Parcel in) {
        this.priority = in.readInt();
        this.md5 = in.readString();
        this.moduleName = in.readString();

        // Reads back the list written by writeTypedList, building each element with
        // ApprovalPower.CREATOR; a null list is written and read back as null.
        this.list = in.createTypedArrayList(ApprovalPower.CREATOR);
    }

    public static final Creator<EApprovalUseCarModel> CREATOR = new Creator<EApprovalUseCarModel>() {
        @Override
        public EApprovalUseCarModel createFromParcel(Parcel source) {
            return new EApprovalUseCarModel(source);
        }

        @Override
        public EApprovalUseCarModel[] newArray(int size) {
            return new EApprovalUseCarModel[size];
        }
    };
}
