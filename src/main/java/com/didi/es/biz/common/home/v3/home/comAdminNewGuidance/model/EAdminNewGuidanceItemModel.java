/*
 * Holds one guidance step as parsed by Gson and carries it across a Parcel. guideType and
 * reportUrl are overwritten by the parent model's setItemReportData, so each step is reported with
 * the card's values.
 */
package com.didi.es.biz.common.home.v3.home.comAdminNewGuidance.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class EAdminNewGuidanceItemModel implements Parcelable {
    //标题
    public String title;
    //按钮文案
    public String button;
    //副标题
    @SerializedName("subtitle")
    public String subTitle;
    //是否已经完成 0--否 1--是
    public int isDone;
    //跳转链接
    @SerializedName("uri")
    public String schema;
    //上报参数
    public String reportUrl;
    public int guideType;

    @Override
    public String toString() {
        return "EAdminNewGuidanceItemModel{" +
                "title='" + title + "'" +
                "button='" + button + "'" +
                "subTitle='" + subTitle + "'" +
                ", isDone=" + isDone +
                ", schema=" + schema +
                ", guideType=" + guideType +
                '}';
    }

    public EAdminNewGuidanceItemModel() {
    }
    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the Parcel constructor exactly, because Parcel values
        // are read back by position. A new field has to go at the same position in both.
        dest.writeString(title);
        dest.writeString(button);
        dest.writeString(subTitle);
        dest.writeInt(isDone);
        dest.writeString(schema);
        dest.writeString(reportUrl);
        dest.writeInt(guideType);
    }
    protected EAdminNewGuidanceItemModel(Parcel in) {
        title = in.readString();
        button = in.readString();
        subTitle = in.readString();
        isDone = in.readInt();
        schema = in.readString();
        reportUrl = in.readString();
        guideType = in.readInt();
    }
    /**
     * Required by Parcelable. The parent model also passes it to createTypedArrayList to rebuild
     * its step list.
     */
    public static final Creator<EAdminNewGuidanceItemModel> CREATOR = new Creator<EAdminNewGuidanceItemModel>() {
        @Override
        public EAdminNewGuidanceItemModel createFromParcel(Parcel in) {
            return new EAdminNewGuidanceItemModel(in);
        }
        @Override
        public EAdminNewGuidanceItemModel[] newArray(int size) {
            return new EAdminNewGuidanceItemModel[size];
        }
    };
}
