/*
 * A server result that adds a list of airports to BaseResult's code and message. It parcels that
 * list after the base fields and can stamp one city id on every airport.
 */
package com.didi.es.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class EAirportListModel extends BaseResult {

    private List<AirPortModel> airList;

    public List<AirPortModel> getAirList() {
        return airList;
    }

    public void setAirList(List<AirPortModel> airList) {
        this.airList = airList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.airList);
    }

    public EAirportListModel() {
    }

    /**
     * Gives each airport in the list the same city id; a null or empty list is left alone.
     */
    public void setCityIdForList(String cityId) {
        if (airList != null && !airList.isEmpty()) {
            for (AirPortModel model : airList) {
                model.setCityId(cityId);
            }
        }
    }

    protected EAirportListModel(Parcel in) {
        super(in);
        // Reads the list after the base fields, matching the order in writeToParcel.
        this.airList = in.createTypedArrayList(AirPortModel.CREATOR);
    }

    public static final Parcelable.Creator<EAirportListModel> CREATOR = new Parcelable.Creator<EAirportListModel>() {
        @Override
        public EAirportListModel createFromParcel(Parcel source) {
            return new EAirportListModel(source);
        }

        @Override
        public EAirportListModel[] newArray(int size) {
            return new EAirportListModel[size];
        }
    };

    @Override
    public String toString() {
        return "EAirportListModel{" +
                "airList=" + airList +
                '}';
    }
}
