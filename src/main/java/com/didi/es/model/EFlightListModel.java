/*
 * Holds a simpler flight list response in which each entry carries only a flight number and the
 * departure and arrival airport names. The outer model parcels BaseResult's fields and then the
 * list. Each nested FlightModel parcels BaseObject's fields and then its three strings, so reading
 * must follow the same order at both levels. Entries can be filled through public fields or
 * setters, while the outer list has only a getter.
 */
package com.didi.es.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class EFlightListModel extends BaseResult {
    private List<FlightModel> flightList;

    /**
     * One flight row. Its fields are public, so the setters and direct assignment both change the
     * same values.
     */
    public static class FlightModel extends BaseObject {
        public String flightNo; //航班号
        public String airportDepartName; //出发机场
        public String airportArrivedName; //到达机场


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

        public FlightModel() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * After the base fields, the strings go out as flightNo, then departure, then arrival. The
         * Parcel constructor reads them back in that exact order, so adding a field on one side
         * but not the other shifts every later value.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(this.flightNo);
            dest.writeString(this.airportDepartName);
            dest.writeString(this.airportArrivedName);
        }

        protected FlightModel(Parcel in) {
            super(in);
            this.flightNo = in.readString();
            this.airportDepartName = in.readString();
            this.airportArrivedName = in.readString();
        }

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
    public String toString() {
        return "EFlightListModel{" +
                "flightList=" + flightList +
                '}';
    }

    public List<FlightModel> getFlightList() {
        return flightList;
    }

    public EFlightListModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Each element is written with FlightModel.writeToParcel. createTypedArrayList rebuilds
        // each one through FlightModel.CREATOR, which is why the nested class needs its own
        // CREATOR.
        dest.writeTypedList(this.flightList);
    }

    protected EFlightListModel(Parcel in) {
        super(in);
        this.flightList = in.createTypedArrayList(FlightModel.CREATOR);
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
