/*
 * Wraps a single EIMInfoModel under the data field of a response whose other fields live in
 * BaseResult. Parceling writes the base fields and then the nested object as a Parcelable, and
 * reads them back in that same order.
 */
package com.didi.es.model;

import android.os.Parcel;
import android.os.Parcelable;

public class EIMInfoDataModel extends BaseResult {
    private EIMInfoModel data;

    public EIMInfoModel getData() {
        return data;
    }

    public EIMInfoDataModel() {
    }

    @Override
    public String toString() {
        return "EIMInfoDataModel{" +
                "data=" + data +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.data, flags);
    }

    protected EIMInfoDataModel(Parcel in) {
        super(in);
        // EIMInfoModel's class loader lets readParcelable find that class's CREATOR. A data value
        // that was null when written comes back as null.
        this.data = in.readParcelable(EIMInfoModel.class.getClassLoader());
    }

    public static final Parcelable.Creator<EIMInfoDataModel> CREATOR = new Parcelable.Creator<EIMInfoDataModel>() {
        @Override
        public EIMInfoDataModel createFromParcel(Parcel source) {
            return new EIMInfoDataModel(source);
        }

        @Override
        public EIMInfoDataModel[] newArray(int size) {
            return new EIMInfoDataModel[size];
        }
    };
}
