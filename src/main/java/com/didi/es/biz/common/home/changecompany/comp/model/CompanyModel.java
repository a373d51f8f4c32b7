/*
 * Holds one company entry (id, icon, name and an int selection value) and lets Android pass it
 * between components as a Parcelable. writeToParcel writes the three strings and then the int. The
 * Parcel constructor used by CREATOR and readFromParcel both read them back in that same order, so
 * all three must change together when a field is added or moved.
 */
package com.didi.es.biz.common.home.changecompany.comp.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CompanyModel implements Parcelable {

    private String companyId;
    private String icon;
    private String companyName;
    /**
     * Kept as a plain int; nothing here gives particular values a meaning, and it is only copied
     * through toString and the parcel.
     */
    private int isSelected;

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public int getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(int isSelected) {
        this.isSelected = isSelected;
    }

    @Override
    public String toString() {
        return "CompanyModel{" +
                "companyId='" + companyId + '\'' +
                ", icon='" + icon + '\'' +
                ", companyName='" + companyName + '\'' +
                ", isSelected=" + isSelected +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.companyId);
        dest.writeString(this.icon);
        dest.writeString(this.companyName);
        dest.writeInt(this.isSelected);
    }

    /**
     * Overwrites every field of this existing instance, so the parcel must be positioned at the
     * start of data written by writeToParcel.
     */
    public void readFromParcel(Parcel source) {
        this.companyId = source.readString();
        this.icon = source.readString();
        this.companyName = source.readString();
        this.isSelected = source.readInt();
    }

    public CompanyModel() {
    }

    protected CompanyModel(Parcel in) {
        this.companyId = in.readString();
        this.icon = in.readString();
        this.companyName = in.readString();
        this.isSelected = in.readInt();
    }

    /**
     * Also used by EMultiCompanyListModel.Data through createTypedArrayList to rebuild each list
     * element.
     */
    public static final Parcelable.Creator<CompanyModel> CREATOR = new Parcelable.Creator<CompanyModel>() {
        @Override
        public CompanyModel createFromParcel(Parcel source) {return new CompanyModel(source);}

        @Override
        public CompanyModel[] newArray(int size) {return new CompanyModel[size];}
    };
}
