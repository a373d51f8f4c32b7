/*
 * Complaint status response: a deal status flag plus a title, content and processing time. These
 * are read and written through getters and setters, and parcelled after the BaseResult fields in
 * declaration order. COMPLAINTFINISH names the dealStatus value 1, which the field notes describe
 * as handled.
 */
package com.didi.es.travel.core.order.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;

public class EComplaintModel extends BaseResult {
    // 已处理
    public static final int COMPLAINTFINISH = 1;

    private int dealStatus;
    // 处理状态 0待处理 1已处理
    private String complaintTitle;
    // 动态标题
    private String complaintContent;
    // 动态内容
    private String dealTime;
    // 处理时间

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

    /**
     * The no-arg constructor leaves dealStatus at 0, the pending code, and all three strings null.
     */
    public EComplaintModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Fields are written in declaration order, the int status first and then three strings;
        // the Parcel constructor must read the same sequence after super(in).
        dest.writeInt(this.dealStatus);
        dest.writeString(this.complaintTitle);
        dest.writeString(this.complaintContent);
        dest.writeString(this.dealTime);
    }

    protected EComplaintModel(Parcel in) {
        super(in);
        this.dealStatus = in.readInt();
        this.complaintTitle = in.readString();
        this.complaintContent = in.readString();
        this.dealTime = in.readString();
    }

    public static final Parcelable.Creator<EComplaintModel> CREATOR = new Parcelable.Creator<EComplaintModel>() {

        @Override
        public EComplaintModel createFromParcel(Parcel in) {
            return new EComplaintModel(in);
        }

        @Override
        public EComplaintModel[] newArray(int size) {
            return new EComplaintModel[size];
        }
    };
}
