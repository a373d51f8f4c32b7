/*
 * Holds one complaint record (a status code, title, content and handling time) as plain bean
 * properties and carries it across Android component boundaries as a Parcelable. writeToParcel
 * writes the base class's fields first and then the four local ones. The Parcel constructor,
 * reached through CREATOR, reads them back in that same order, so the write and read sides must
 * always change together.
 */
package com.didi.es.comp.compComplaint.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.biz.http.model.BaseResult;

public class EComplaintModel extends BaseResult {

    /**
     * 已完成
     */
    public static final int COMPLAINTFINISH = 1;
    private int dealStatus;
    private String complaintTitle;
    private String complaintContent;
    private String dealTime;

    public int getDealStatus() {
        return dealStatus;
    }

    public void setDealStatus(int dealStatus) {
        this.dealStatus = dealStatus;
    }

    public String getComplaintTitle() {
        return complaintTitle;
    }

    public void setComplaintTitle(String complaintTitle) {
        this.complaintTitle = complaintTitle;
    }

    public String getComplaintContent() {
        return complaintContent;
    }

    public void setComplaintContent(String complaintContent) {
        this.complaintContent = complaintContent;
    }

    public String getDealTime() {
        return dealTime;
    }

    public void setDealTime(String dealTime) {
        this.dealTime = dealTime;
    }

    @Override
    public String toString() {
        return "EComplaintModel{" +
                "dealStatus=" + dealStatus +
                ", complaintTitle='" + complaintTitle + '\'' +
                ", complaintContent='" + complaintContent + '\'' +
                ", dealTime='" + dealTime + '\'' +
                '}';
    }

    public EComplaintModel() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base class's fields must come first, because the Parcel constructor calls super(in)
        // before reading the local fields.
        super.writeToParcel(dest, flags);
        // The write order is int, then title, content and time; it must match the reads in the
        // Parcel constructor exactly.
        dest.writeInt(this.dealStatus);
        dest.writeString(this.complaintTitle);
        dest.writeString(this.complaintContent);
        dest.writeString(this.dealTime);
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel carries no file descriptors.
        return 0;
    }

    protected EComplaintModel(Parcel in) {
        super(in);
        // The reads mirror the writes one for one; if a field is added on only one side, every
        // later field shifts and is read into the wrong property.
        this.dealStatus = in.readInt();
        this.complaintTitle = in.readString();
        this.complaintContent = in.readString();
        this.dealTime = in.readString();
    }

    public static final Parcelable.Creator<EComplaintModel> CREATOR = new Parcelable.Creator<EComplaintModel>() {
        @Override
        public EComplaintModel createFromParcel(Parcel source) {
            // Delegates to the protected constructor, so the base class restores its own state
            // before this class reads the rest.
            return new EComplaintModel(source);
        }

        @Override
        public EComplaintModel[] newArray(int size) {
            return new EComplaintModel[size];
        }
    };
}
