/*
 * Holds a flight-info result: an int transfer flag and a list of FlightInfoModel, added to
 * BaseResult's own state. For Parcelable, writeToParcel writes BaseResult's part first, then
 * isTransfer, then the list, and the Parcel constructor reads them back in exactly that order. A
 * new field must therefore go in at the same position on both sides.
 */
package com.didi.es.biz.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.biz.flight.model.FlightInfoModel;

import java.util.List;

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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.isTransfer);
        // writeTypedList writes the item count first, or -1 for a null list. createTypedArrayList
        // turns -1 back into null and uses FlightInfoModel.CREATOR to rebuild each item.
        dest.writeTypedList(this.flightInfo);
    }

    public EFlightInfoModel() {
    }

    protected EFlightInfoModel(Parcel in) {
        super(in);
        // This read must come after super(in), because the parcel holds the base-class fields
        // before isTransfer.
        this.isTransfer = in.readInt();
        this.flightInfo = in.createTypedArrayList(FlightInfoModel.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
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
