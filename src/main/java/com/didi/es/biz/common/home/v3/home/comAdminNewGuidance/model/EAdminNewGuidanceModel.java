/*
 * Server payload for the whole guidance card: position, module name, title, a guide type and the
 * list of steps, and it can be sent through a Parcel. Besides holding data, it derives the
 * card-level report link from the first step and copies report fields into every step. The wrapper
 * triggers that copy once, on construction.
 */
package com.didi.es.biz.common.home.v3.home.comAdminNewGuidance.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EAdminNewGuidanceModel implements Parcelable {
    //位置序号
    @SerializedName("idx")
    public int priority;
    private String md5;
    //模块名
    public String moduleName;
    //标题
    public String title;
    //列表
    private List<EAdminNewGuidanceItemModel> list;
    //上报参数
    public int guideType;

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getGuideUrl(){
        // Only the first step's uri counts; a null or empty list yields an empty string rather
        // than null.
        if (list != null && list.size() > 0){
            return list.get(0).schema;
        }
        return "";
    }

    public void setItemReportData(){
        // Every step ends up with the same guideType and the same reportUrl, which is the first
        // step's uri. A null list is left untouched.
        if (list != null){
            for (EAdminNewGuidanceItemModel model : list){
                model.guideType = guideType;
                model.reportUrl = getGuideUrl();
            }
        }
    }

    public List<EAdminNewGuidanceItemModel> getAdminNewGuidanceItemList() {
        return list;
    }

    @Override
    public String toString() {
        return "EAdminNewGuidanceModel{" +
                "priority='" + priority + "'" +
                "md5='" + md5 + "'" +
                "moduleName='" + moduleName + "'" +
                "title='" + title + "'" +
                ", institutionList=" + list +
                ", guideType=" + guideType +
                '}';
    }

    public EAdminNewGuidanceModel() {
    }
    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(priority);
        dest.writeString(md5);
        dest.writeString(moduleName);
        dest.writeString(title);
        // writeTypedList records a null list as a length of -1, which createTypedArrayList reads
        // back as null, so null and empty lists stay distinct after the round trip.
        dest.writeTypedList(list);
        dest.writeInt(guideType);
    }
    protected EAdminNewGuidanceModel(Parcel in) {
        priority = in.readInt();
        md5 = in.readString();
        moduleName = in.readString();
        title = in.readString();
        list = in.createTypedArrayList(EAdminNewGuidanceItemModel.CREATOR);
        guideType = in.readInt();
    }
    public static final Creator<EAdminNewGuidanceModel> CREATOR = new Creator<EAdminNewGuidanceModel>() {
        @Override
        public EAdminNewGuidanceModel createFromParcel(Parcel in) {
            return new EAdminNewGuidanceModel(in);
        }
        @Override
        public EAdminNewGuidanceModel[] newArray(int size) {
            return new EAdminNewGuidanceModel[size];
        }
    };
}
