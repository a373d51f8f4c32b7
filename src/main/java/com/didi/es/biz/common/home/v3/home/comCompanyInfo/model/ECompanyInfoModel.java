/*
 * Gson-mapped data for the company info section that can also pass through an Android Parcel: a
 * priority, a module name, a slogan and a list of link items. The JSON keys idx and list fill
 * priority and companyInfoList. Each item carries an id, an icon URL, a name and a jump scheme.
 * The outer class and the nested class each pair writeToParcel with a Parcel constructor that
 * reads the same fields in the same order, and their CREATOR fields rebuild single instances and
 * arrays.
 */
package com.didi.es.biz.common.home.v3.home.comCompanyInfo.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ECompanyInfoModel implements Parcelable {

    @SerializedName(value = "idx")
    public int priority; //当前组件权重
    public String moduleName; //模块名称
    public String slogan; //标语
    @SerializedName(value = "list")
    public List<CompanyInfoItemModel> companyInfoList;

    @Override
    public String toString() {
        return "ECompanyInfoModel{" +
                "priority='" + priority + '\'' +
                "moduleName='" + moduleName + '\'' +
                "slogan='" + slogan + '\'' +
                ", companyInfoList='" + companyInfoList + '\'' +
                '}';
    }


    /**
     * One link row. In the item view, its id decides whether a tap goes through the jump router or
     * through the custom URI handler.
     */
    public static class CompanyInfoItemModel implements Parcelable {
        public String id;
        @SerializedName(value = "icon")
        public String iconUrl; //图标卡标
        public String name; // 名称
        public String schema; // 跳转scheme

        @Override
        public String toString() {
            return "CompanyInfoItemModel{" +
                    "id='" + id + '\'' +
                    "url='" + iconUrl + '\'' +
                    "name='" + name + '\'' +
                    "schema='" + schema + '\'' +
                    '}';
        }

        /**
         * Reads the four strings in the exact order writeToParcel writes them; changing one side
         * without the other shifts every later field.
         */
        protected CompanyInfoItemModel(Parcel in) {
            id = in.readString();
            iconUrl = in.readString();
            name = in.readString();
            schema = in.readString();
        }

        public static final Parcelable.Creator<CompanyInfoItemModel> CREATOR = new Parcelable.Creator<CompanyInfoItemModel>() {
            public CompanyInfoItemModel createFromParcel(Parcel in) {
                return new CompanyInfoItemModel(in);
            }

            public CompanyInfoItemModel[] newArray(int size) {
                return new CompanyInfoItemModel[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.iconUrl);
            dest.writeString(this.name);
            dest.writeString(this.schema);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.priority);
        dest.writeString(this.moduleName);
        dest.writeString(this.slogan);
        // A null list is written as a negative length and comes back from createTypedArrayList as
        // null, not as an empty list.
        dest.writeTypedList(this.companyInfoList);
    }


    protected ECompanyInfoModel(Parcel in) {
        this.priority = in.readInt();
        this.moduleName = in.readString();
        this.slogan = in.readString();
        this.companyInfoList = in.createTypedArrayList(CompanyInfoItemModel.CREATOR);
    }

    public static final Parcelable.Creator<ECompanyInfoModel> CREATOR = new Parcelable.Creator<ECompanyInfoModel>() {
        public ECompanyInfoModel createFromParcel(Parcel in) {
            return new ECompanyInfoModel(in);
        }

        public ECompanyInfoModel[] newArray(int size) {
            return new ECompanyInfoModel[size];
        }
    };
}
