/*
 * Response model holding a list of AirPortModel entries, with Parcel support that writes the base
 * state before the list. Once a list is present, setCityIdForList stamps one city id onto every
 * entry.
 */
package com.didi.es.car.model;

import android.os.Parcel;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;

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
    public String toString() {
        return "EAirportListModel{" +
                "airList=" + airList +
                '}';
    }

    public EAirportListModel() {
    }

    /**
     * Returns at once for a null or empty list. Otherwise it mutates each AirPortModel in place,
     * so the same objects handed out by getAirList see the new id. A null cityId is passed to
     * every entry unchanged.
     */
    public void setCityIdForList(String cityId) {
        if (airList == null || airList.isEmpty()) {
            return;
        }
        for (AirPortModel airPortModel : airList) {
            airPortModel.setCityId(cityId);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Read back in the same position by the Parcel constructor, with each element rebuilt by
        // AirPortModel.CREATOR.
        dest.writeTypedList(this.airList);
    }

    protected EAirportListModel(Parcel in) {
        super(in);
        this.airList = in.createTypedArrayList(AirPortModel.CREATOR);
    }

    public static final Creator<EAirportListModel> CREATOR = new Creator<EAirportListModel>() {
        @Override
        public EAirportListModel createFromParcel(Parcel source) {
            return new EAirportListModel(source);
        }

        @Override
        public EAirportListModel[] newArray(int size) {
            return new EAirportListModel[size];
        }
    };
}
