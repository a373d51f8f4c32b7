/*
 * Holds the flight list response: an isTransfer flag plus a list of FlightInfoModel, parceled
 * after BaseResult's own fields. It also defines value equality, and equals and hashCode use only
 * these two fields, never any BaseResult state.
 */
package com.didi.es.car.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.car.flight.model.FlightInfoModel;
import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;

import java.util.List;
import java.util.Objects;

/***
 * 航班列表
 */
public class EFlightInfoModel extends BaseResult {
    private int isTransfer;// 是否多航班（0没 1有）

    // 航班列表
    private List<FlightInfoModel> flightInfo;

    @Override
    public String toString() {
        return "EFlightInfoModel{" +
                "isTransfer=" + isTransfer +
                ", flightInfo=" + flightInfo +
                '}';
    }

    public List<FlightInfoModel> getFlightInfo() {
        return flightInfo;
    }

    public int getIsTransfer() {
        return isTransfer;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Int first, then the list; the Parcel constructor reads in this order, so both sides must
        // change together.
        dest.writeInt(this.isTransfer);
        dest.writeTypedList(this.flightInfo);
    }

    public EFlightInfoModel() {
    }

    protected EFlightInfoModel(Parcel in) {
        super(in);
        this.isTransfer = in.readInt();
        this.flightInfo = in.createTypedArrayList(FlightInfoModel.CREATOR);
    }

    public static final Parcelable.Creator<EFlightInfoModel> CREATOR = new Parcelable.Creator<EFlightInfoModel>() {
        @Override
        public EFlightInfoModel createFromParcel(Parcel source) {
            return new EFlightInfoModel(source);
        }

        @Override
        public EFlightInfoModel[] newArray(int size) {
            return new EFlightInfoModel[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof rather than a class comparison means an instance of a subclass can compare
        // equal to this one.
        if (!(o instanceof EFlightInfoModel)) return false;

        EFlightInfoModel flightInfoModel = (EFlightInfoModel) o;

        if (getIsTransfer() != flightInfoModel.getIsTransfer()) return false;
        // Objects.equals treats two null lists as equal; element comparison goes through
        // List.equals and so through FlightInfoModel.equals.
        return Objects.equals(getFlightInfo(), flightInfoModel.getFlightInfo());
    }

    @Override
    public int hashCode() {
        // Built from the same two values equals compares, so equal objects always hash alike.
        return Objects.hash(getIsTransfer(), getFlightInfo());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
