/*
 * Carries an airport or station for an order, with every field kept as a string, coordinates
 * included. getAddressObj turns it into an Address, parsing the coordinate strings to doubles. It
 * moves between screens as a Parcelable whose writer and Parcel constructor share one field order.
 */
package com.didi.es.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An airport (or station) that an order picks up at or goes to: its code, name, terminal, city and place.
 */
public class AirPortModel implements Parcelable {

    private String code;
    private String airportName;
    private String terminal;
    private String cityId;
    private String cityName;
    private String address;
    /**
     * Latitude and longitude stay as text and are parsed only when an Address is made.
     */
    private String lat;
    private String lng;

    public AirPortModel() {
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getAirportName() {
        return airportName;
    }

    public void setAirportName(String airportName) {
        this.airportName = airportName;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    /**
     * Null or unparsable text such as "" or "abc" gives 0 instead of throwing; "39.9" gives 39.9.
     */
    private static double parse(String value) {
        try {
            return value == null ? 0 : Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The airport as an address to order a car to or from. */
    public Address getAddressObj() {
        // The airport's name becomes the Address's display name, and its street text becomes the
        // Address's address.
        Address addr = new Address();
        addr.setDisplayname(airportName);
        addr.setAddress(address);
        addr.setCityId(cityId);
        addr.setCityName(cityName);
        // A missing or bad coordinate becomes 0, which looks the same as a real 0.
        addr.setLat(parse(lat));
        addr.setLng(parse(lng));
        return addr;
    }

    /**
     * Reads the eight strings in the order writeToParcel writes them; a new field must sit at the
     * same place in both.
     */
    protected AirPortModel(Parcel in) {
        code = in.readString();
        airportName = in.readString();
        terminal = in.readString();
        cityId = in.readString();
        cityName = in.readString();
        address = in.readString();
        lat = in.readString();
        lng = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(airportName);
        dest.writeString(terminal);
        dest.writeString(cityId);
        dest.writeString(cityName);
        dest.writeString(address);
        dest.writeString(lat);
        dest.writeString(lng);
    }

    /**
     * Rebuilds each model through the Parcel constructor.
     */
    public static final Creator<AirPortModel> CREATOR = new Creator<AirPortModel>() {
        @Override
        public AirPortModel createFromParcel(Parcel in) {
            return new AirPortModel(in);
        }

        @Override
        public AirPortModel[] newArray(int size) {
            return new AirPortModel[size];
        }
    };
}
