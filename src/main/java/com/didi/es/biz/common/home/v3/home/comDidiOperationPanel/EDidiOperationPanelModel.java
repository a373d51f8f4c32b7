/*
 * Gson-mapped data for the operation panel section that can also travel through an Android Parcel:
 * a priority, a module name and a list of panels. The JSON keys idx and list fill priority and
 * operationItemList. In each panel, background_img, url and panel_id fill backgroundImg, schema
 * and panelId. Each class writes its fields in the same order its Parcel constructor reads them,
 * and the CREATOR fields rebuild single instances and arrays.
 */
package com.didi.es.biz.common.home.v3.home.comDidiOperationPanel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EDidiOperationPanelModel implements Parcelable {

    @SerializedName(value = "idx")
    public int priority; //当前组件权重
    public String moduleName; //模块名称
    @SerializedName(value = "list")
    public List<OperationPanelItemModel> operationItemList;

    @Override
    public String toString() {
        return "ECompanyInfoModel{" +
                "priority='" + priority + '\'' +
                "moduleName='" + moduleName + '\'' +
                ", operationItemList='" + operationItemList + '\'' +
                '}';
    }


    public static class OperationPanelItemModel implements Parcelable {
        @SerializedName(value = "background_img")
        public String backgroundImg;
        @SerializedName(value = "url")
        public String schema; // 跳转scheme
        @SerializedName(value = "panel_id")
        public String panelId; //运营面板ID

        @Override
        public String toString() {
            return "OperationPanelItemModel{" +
                    "url='" + backgroundImg + '\'' +
                    "schema='" + schema + '\'' +
                    "panelId='" + panelId + '\'' +
                    '}';
        }

        /**
         * Reads the strings in writeToParcel's order: background image, then scheme, then panel
         * id.
         */
        public OperationPanelItemModel(Parcel in) {
            backgroundImg = in.readString();
            schema = in.readString();
            panelId = in.readString();
        }

        /**
         * Lets a panel be built directly, with all fields null, as well as through Gson or a
         * Parcel.
         */
        public OperationPanelItemModel() {}

        public static final Parcelable.Creator<OperationPanelItemModel> CREATOR = new Parcelable.Creator<OperationPanelItemModel>() {
            public OperationPanelItemModel createFromParcel(Parcel in) {
                return new OperationPanelItemModel(in);
            }

            public OperationPanelItemModel[] newArray(int size) {
                return new OperationPanelItemModel[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.backgroundImg);
            dest.writeString(this.schema);
            dest.writeString(this.panelId);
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
        // A null list is written as a negative length and read back as null, not as an empty list.
        dest.writeTypedList(this.operationItemList);
    }


    /**
     * Reads an int, a string and a typed list, matching writeToParcel; a new field must be added
     * at the same position on both sides.
     */
    protected EDidiOperationPanelModel(Parcel in) {
        this.priority = in.readInt();
        this.moduleName = in.readString();
        this.operationItemList = in.createTypedArrayList(OperationPanelItemModel.CREATOR);
    }

    public static final Parcelable.Creator<EDidiOperationPanelModel> CREATOR = new Parcelable.Creator<EDidiOperationPanelModel>() {
        public EDidiOperationPanelModel createFromParcel(Parcel in) {
            return new EDidiOperationPanelModel(in);
        }

        public EDidiOperationPanelModel[] newArray(int size) {
            return new EDidiOperationPanelModel[size];
        }
    };
}
