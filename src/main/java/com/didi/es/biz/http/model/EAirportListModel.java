/*
 * Result wrapper around a list of AirPortModel entries that can be parceled and can stamp one city
 * id onto every airport in the list.
 */
package com.didi.es.biz.http.model;

import com.didi.es.car.model.AirPortModel;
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
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.airList);
    }

    public EAirportListModel() {
    }

    /**
     * Sets the same city id on every airport in airList, replacing any earlier value. A null or
     * empty list is left alone and nothing happens.
     */
    public void setCityIdForList(String cityId) {
        if (airList == null || airList.isEmpty()) {
            return;
        }
        for (AirPortModel model : airList) {
            model.setCityId(cityId);
        }
    }

    protected EAirportListModel(Parcel in) {
        super(in);
        // Reads the list after the base-class data, matching the order in writeToParcel.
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

    @Override
    public int describeContents() {
        return 0;
    }
}
