/*
 * Carries the call-car entrance data, filled by Gson and passed between Android components as a
 * Parcelable. It holds a priority, an md5 string, a module name, the institution list and the
 * service labels. The parcel constructor must read fields in exactly the order writeToParcel
 * writes them.
 */
package com.didi.es.biz.common.home.v3.home.comCallCarEntrance.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.biz.common.home.approval.model.InstitutionModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ECallcarEntranceModel implements Parcelable {
    /**
     * Gson fills priority from the JSON key idx. md5, moduleName and list bind by their field
     * names.
     */
    @SerializedName("idx")
    public int priority;//权重
    private String md5;
    public String moduleName;
    private List<InstitutionModel> list;

    @SerializedName("service_labels")
    public List<EServiceLabelItem> serviceLabelList;

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public List<InstitutionModel> getInstitutionList() {
        return list;
    }

    public void setInstitutionList(List<InstitutionModel> institutionModelList) {
        // Replaces the list reference itself. Wrappers built on this model read the new list on
        // their next call.
        this.list = institutionModelList;
    }

    @Override
    public String toString() {
        return "ECallcarEntranceModel{" +
                "priority='" + priority + '\'' +
                "md5='" + md5 + '\'' +
                "moduleName='" + moduleName + '\'' +
                ", institutionList=" + list +
                ", serviceLabelList=" + serviceLabelList +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.priority);
        dest.writeString(this.md5);
        dest.writeString(this.moduleName);
        // A null list is written as a null marker and read back as null, not as an empty list.
        dest.writeTypedList(this.list);
        dest.writeTypedList(this.serviceLabelList);
    }


    protected ECallcarEntranceModel(Parcel in) {
        this.priority = in.readInt();
        this.md5 = in.readString();
        this.moduleName = in.readString();
        // Element types are rebuilt through their CREATOR fields, matching the typed-list writes
        // above.
        this.list = in.createTypedArrayList(InstitutionModel.CREATOR);
        this.serviceLabelList = in.createTypedArrayList(EServiceLabelItem.CREATOR);
    }

    public static final Creator<ECallcarEntranceModel> CREATOR = new Creator<ECallcarEntranceModel>() {
        @Override
        public ECallcarEntranceModel createFromParcel(Parcel source) {
            return new ECallcarEntranceModel(source);
        }

        @Override
        public ECallcarEntranceModel[] newArray(int size) {
            return new ECallcarEntranceModel[size];
        }
    };
}
