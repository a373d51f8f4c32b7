/*
 * Carries an airport code and an ArrayList of PackageInfo options, and passes them between
 * components as a Parcelable built on BaseObject.
 */
package com.didi.es.car.model;

import android.os.Parcel;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseObject;

import java.util.ArrayList;

public class Transport extends BaseObject {
    private String airportCode;
    private ArrayList<PackageInfo> packageTypes;


    public Transport() {
    }

    /**
     * Reads the airport code and then the list, matching writeToParcel; a list that was written as
     * null reads back null.
     */
    public Transport(Parcel in) {
        this.airportCode = in.readString();
        packageTypes = in.createTypedArrayList(PackageInfo.CREATOR);
    }

    public String getAirportCode() {
        return airportCode;
    }

    public void setAirportCode(String airportCode) {
        this.airportCode = airportCode;
    }

    public ArrayList<PackageInfo> getPackageTypes() {
        return packageTypes;
    }

    public void setPackageTypes(ArrayList<PackageInfo> packageTypes) {
        this.packageTypes = packageTypes;
    }

    public static final Creator<Transport> CREATOR = new Creator<Transport>() {
        @Override
        public Transport createFromParcel(Parcel in) {
            return new Transport(in);
        }

        @Override
        public Transport[] newArray(int size) {
            return new Transport[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(airportCode);
        dest.writeTypedList(packageTypes);
    }
}
