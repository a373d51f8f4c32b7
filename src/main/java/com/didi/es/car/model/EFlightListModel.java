/*
 * Holds the flight list response: a list of FlightModel entries, each with three strings, and
 * parcels it after BaseResult's fields. Each FlightModel writes BaseObject's fields first and then
 * its own three strings. The outer object rebuilds the list through FlightModel.CREATOR, so the
 * element's write and read order is the format the outer list depends on.
 */
package com.didi.es.car.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseObject;
import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;

import java.util.List;

/***
 * 航班列表
 */
public class EFlightListModel extends BaseResult {

    /**
     * Has no setter and is filled only by whatever populates fields directly or by the Parcel
     * constructor; it stays null otherwise and is parceled as a null list.
     */
    private List<FlightModel> flightList;

    @Override
    public String toString() {
        return "EFlightListModel{" +
                "flightList=" + flightList +
                '}';
    }

    public List<FlightModel> getFlightList() {
        return flightList;
    }

    /**
     * The fields are public and also have setters and getters; both paths touch the same storage,
     * so a direct write and a setter call have the same effect on parceling and toString.
     */
    public static class FlightModel extends BaseObject {

        /**
         * 航班号
         */
        public String flightNo;

        /**
         * 机场
         */
        public String airportDepartName;

        /**
         * 机场
         */
        public String airportArrivedName;

        @Override
        public String toString() {
            return "FlightModel{" +
                    "flightNo='" + flightNo + '\'' +
                    ", airportDepartName='" + airportDepartName + '\'' +
                    ", airportArrivedName='" + airportArrivedName + '\'' +
                    '}';
        }

        public void setFlightNo(String flightNo) {
            this.flightNo = flightNo;
        }

        public void setAirportDepartName(String airportDepartName) {
            this.airportDepartName = airportDepartName;
        }

        public void setAirportArrivedName(String airportArrivedName) {
            this.airportArrivedName = airportArrivedName;
        }

        public String getFlightNo() {
            return flightNo;
        }

        public String getAirportDepartName() {
            return airportDepartName;
        }

        public String getAirportArrivedName() {
            return airportArrivedName;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // BaseObject writes its state first because the Parcel constructor calls super(in)
            // before reading these strings.
            super.writeToParcel(dest, flags);
            // Writes flightNo, then the departure name, then the arrival name; all three are
            // strings, so a reorder here or in the constructor would silently mix them up rather
            // than fail.
            dest.writeString(this.flightNo);
            dest.writeString(this.airportDepartName);
            dest.writeString(this.airportArrivedName);
        }

        public FlightModel() {
        }

        /**
         * Reads the three strings in the order writeToParcel wrote them.
         */
        protected FlightModel(Parcel in) {
            super(in);
            this.flightNo = in.readString();
            this.airportDepartName = in.readString();
            this.airportArrivedName = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Used by the outer createTypedArrayList to rebuild each list element.
         */
        public static final Parcelable.Creator<FlightModel> CREATOR = new Parcelable.Creator<FlightModel>() {
            @Override
            public FlightModel createFromParcel(Parcel source) {
                return new FlightModel(source);
            }

            @Override
            public FlightModel[] newArray(int size) {
                return new FlightModel[size];
            }
        };
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // A null list is written as a null marker and read back as null.
        dest.writeTypedList(this.flightList);
    }

    public EFlightListModel() {
    }

    protected EFlightListModel(Parcel in) {
        super(in);
        this.flightList = in.createTypedArrayList(FlightModel.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<EFlightListModel> CREATOR = new Parcelable.Creator<EFlightListModel>() {
        @Override
        public EFlightListModel createFromParcel(Parcel source) {
            return new EFlightListModel(source);
        }

        @Override
        public EFlightListModel[] newArray(int size) {
            return new EFlightListModel[size];
        }
    };
}
