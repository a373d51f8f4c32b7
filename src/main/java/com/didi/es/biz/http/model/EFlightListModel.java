/*
 * Holds a list of flights, each a FlightModel with a flight number and the departure and arrival
 * airport names. The outer result and each FlightModel are both Parcelable. The outer class writes
 * BaseResult's state and then the typed list. The list in turn calls each FlightModel's
 * writeToParcel, which writes BaseObject's state before its three strings. Each Parcel constructor
 * calls super(in) first and then reads fields in the order they were written. The CREATOR objects
 * are how Parcel rebuilds each type.
 */
package com.didi.es.biz.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class EFlightListModel extends BaseResult {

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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // A null list is written as -1 and comes back as null. An empty list comes back as an
        // empty ArrayList.
        dest.writeTypedList(this.flightList);
    }

    public EFlightListModel() {
    }

    protected EFlightListModel(Parcel in) {
        super(in);
        // createTypedArrayList calls FlightModel.CREATOR once for each item. It reads only after
        // super(in) has used up the base-class fields.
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

    /** ---------------- 机票 ----------------- */
    public static class FlightModel extends BaseObject {

        /**
         * These fields are public and also have setters, so code may write them directly and skip
         * the setters.
         */
        public String flightNo;
        public String airportDepartName;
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
            // The three strings must be written in the same order the Parcel constructor reads
            // them. A reorder would not fail; it would silently swap the flight number and airport
            // names. A null string is written as a null marker, and readString returns it as null.
            super.writeToParcel(dest, flags);
            dest.writeString(this.flightNo);
            dest.writeString(this.airportDepartName);
            dest.writeString(this.airportArrivedName);
        }

        public FlightModel() {
        }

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
         * createTypedArrayList in EFlightListModel uses this CREATOR to rebuild each FlightModel.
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

}
