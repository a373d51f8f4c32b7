/*
 * Holds the guidance module as Gson parses it from the response fields idx, moduleName and list.
 * It also carries the module between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor must handle priority, module name and list in the same order, or the fields
 * read back shifted.
 */
package com.didi.es.biz.common.home.v3.home.comAdminGuidance.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.biz.common.operation.model.EMessageModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class EAdminGuidanceModel implements Parcelable {
    @SerializedName("idx")
    public int priority;

    public String moduleName;

    @SerializedName("list")
    public List<EMessageModel.OperateGuidance> operateGuidanceList;

    @Override
    public String toString() {
        return "ECompanyInfoModel{" +
                "priority='" + priority + '\'' +
                "moduleName='" + moduleName + '\'' +
                ", operateGuidanceList='" + operateGuidanceList + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.priority);
        dest.writeString(this.moduleName);
        // The list goes through writeList, so each element must be a type Parcel can write.
        dest.writeList(this.operateGuidanceList);
    }

    protected EAdminGuidanceModel(Parcel in) {
        this.priority = in.readInt();
        this.moduleName = in.readString();
        // The reader always starts from a new empty ArrayList and fills it, loading elements with
        // the OperateGuidance class loader.
        this.operateGuidanceList = new ArrayList<>();
        in.readList(this.operateGuidanceList, EMessageModel.OperateGuidance.class.getClassLoader());
    }

    /**
     * CREATOR is the static field the Parcelable contract looks up to rebuild instances, and
     * newArray only allocates the array.
     */
    public static final Parcelable.Creator<EAdminGuidanceModel> CREATOR = new Parcelable.Creator<EAdminGuidanceModel>() {
        @Override
        public EAdminGuidanceModel createFromParcel(Parcel source) {
            return new EAdminGuidanceModel(source);
        }

        @Override
        public EAdminGuidanceModel[] newArray(int size) {
            return new EAdminGuidanceModel[size];
        }
    };
}
