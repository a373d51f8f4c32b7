/*
 * Carries a flight-list response: a transfer flag and a list of FlightInfoModel entries, on top of
 * the fields BaseResult holds. Both values can only be read back through getters. The class moves
 * between Android components as a Parcelable, with the base fields written and read before this
 * class's own.
 */
package com.didi.es.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.biz.flight.model.FlightInfoModel;

import java.util.List;

/**
 * 航班列表返回model类
 */
public class EFlightInfoModel extends BaseResult {
    private int isTransfer;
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

    public EFlightInfoModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.isTransfer);
        // A null list is written as a -1 count, which createTypedArrayList in the Parcel
        // constructor turns back into null rather than an empty list.
        dest.writeTypedList(this.flightInfo);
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
}
