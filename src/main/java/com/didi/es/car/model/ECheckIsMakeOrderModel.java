/*
 * Response model wrapping a single EOrderRecoverModel, written to a Parcel after the base result
 * state.
 */
package com.didi.es.car.model;

import android.os.Parcel;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;

public class ECheckIsMakeOrderModel extends BaseResult {
    private EOrderRecoverModel data;

    public EOrderRecoverModel getData() {
        return data;
    }

    public void setData(EOrderRecoverModel data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "ECheckIsMakeOrderModel{" +
                "data=" + data +
                '}';
    }

    public ECheckIsMakeOrderModel() {
        super();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeParcelable stores the concrete class name with the object, and the constructor
        // reads it back with EOrderRecoverModel's class loader. A null data stays null across the
        // round trip.
        dest.writeParcelable(this.data, flags);
    }

    protected ECheckIsMakeOrderModel(Parcel in) {
        super(in);
        this.data = in.readParcelable(EOrderRecoverModel.class.getClassLoader());
    }

    /**
     * Android calls createFromParcel to rebuild an instance. newArray returns an array of the
     * requested size with every slot null.
     */
    public static final Creator<ECheckIsMakeOrderModel> CREATOR = new Creator<ECheckIsMakeOrderModel>() {
        @Override
        public ECheckIsMakeOrderModel createFromParcel(Parcel source) {
            return new ECheckIsMakeOrderModel(source);
        }

        @Override
        public ECheckIsMakeOrderModel[] newArray(int size) {
            return new ECheckIsMakeOrderModel[size];
        }
    };
}
