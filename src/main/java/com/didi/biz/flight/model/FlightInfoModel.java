/*
 * Holds one flight's number, cities, times, arrival airport and the flags about service and
 * meeting, and carries them between Android components as a Parcelable. Most fields have setters.
 * airCodeStart, guideSupport and guideSelected are set only by the parcel constructor, so a model
 * built with new keeps null or 0 there. The parcel constructor reads the fields in exactly the
 * order writeToParcel writes them. getToAirport repackages the arrival side as an AirPortModel,
 * and avaliable tells whether the fields an order needs are present.
 */
package com.didi.biz.flight.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.didi.es.model.AirPortModel;

/**
 * A flight the user is picked up from: its number, cities, times and airports; isSupport 0 when the car service covers it.
 */
public class FlightInfoModel implements Parcelable {

    private String flightNo;
    private String fromCity;
    private String toCity;
    private String airDepartTime;
    private String airArrivedTime;
    private String airportDepartName;
    private String airportArrivedName;
    private String airportArrivedAddr;
    private String airCodeArrived;
    private String cityId;
    private String toLat;
    private String toLng;
    private int isSupport;
    /**
     * No setter: this field is filled only when the model is rebuilt from a parcel.
     */
    private String airCodeStart;
    /** 1 when a driver may meet the passenger in the arrival hall, and 1 when that was picked. */
    private int guideSupport;
    private int guideSelected;

    /**
     * Leaves every String null and every int 0 until the setters fill them, so isSupport starts at
     * 0.
     */
    public FlightInfoModel() {
    }

    public String getFlightNo() {
        return flightNo;
    }

    public void setFlightNo(String flightNo) {
        this.flightNo = flightNo;
    }

    public String getFromCity() {
        return fromCity;
    }

    public void setFromCity(String fromCity) {
        this.fromCity = fromCity;
    }

    public String getToCity() {
        return toCity;
    }

    public void setToCity(String toCity) {
        this.toCity = toCity;
    }

    public String getAirDepartTime() {
        return airDepartTime;
    }

    public void setAirDepartTime(String airDepartTime) {
        this.airDepartTime = airDepartTime;
    }

    public String getAirArrivedTime() {
        return airArrivedTime;
    }

    public void setAirArrivedTime(String airArrivedTime) {
        this.airArrivedTime = airArrivedTime;
    }

    public String getAirportDepartName() {
        return airportDepartName;
    }

    public void setAirportDepartName(String airportDepartName) {
        this.airportDepartName = airportDepartName;
    }

    public String getAirportArrivedName() {
        return airportArrivedName;
    }

    public void setAirportArrivedName(String airportArrivedName) {
        this.airportArrivedName = airportArrivedName;
    }

    public String getAirportArrivedAddr() {
        return airportArrivedAddr;
    }

    public void setAirportArrivedAddr(String airportArrivedAddr) {
        this.airportArrivedAddr = airportArrivedAddr;
    }

    public String getAirCodeArrived() {
        return airCodeArrived;
    }

    public void setAirCodeArrived(String airCodeArrived) {
        this.airCodeArrived = airCodeArrived;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getToLat() {
        return toLat;
    }

    public void setToLat(String toLat) {
        this.toLat = toLat;
    }

    public String getToLng() {
        return toLng;
    }

    public void setToLng(String toLng) {
        this.toLng = toLng;
    }

    public int getIsSupport() {
        return isSupport;
    }

    public void setIsSupport(int isSupport) {
        this.isSupport = isSupport;
    }

    /** The arrival airport; a flight cleared from the form (no number) names none (""). */
    public AirPortModel getToAirport() {
        AirPortModel airport = new AirPortModel();
        airport.setCode(airCodeArrived);
        // Only the name gets a default. Code, address, city and coordinates pass through as they
        // are, null included: a flight with no arrival data yields an airport named "" with a null
        // code.
        airport.setAirportName(airportArrivedName == null ? "" : airportArrivedName);
        airport.setAddress(airportArrivedAddr);
        airport.setCityId(cityId);
        airport.setCityName(toCity);
        airport.setLat(toLat);
        airport.setLng(toLng);
        return airport;
    }

    /**
     * Must read the fields in the same order and with the same types as writeToParcel. If a field
     * is added or moved on only one side, every later value lands in the wrong field, for example
     * an int read where a String was written.
     */
    protected FlightInfoModel(Parcel in) {
        flightNo = in.readString();
        fromCity = in.readString();
        toCity = in.readString();
        airDepartTime = in.readString();
        airArrivedTime = in.readString();
        airportDepartName = in.readString();
        airportArrivedName = in.readString();
        airportArrivedAddr = in.readString();
        airCodeArrived = in.readString();
        cityId = in.readString();
        toLat = in.readString();
        toLng = in.readString();
        isSupport = in.readInt();
        airCodeStart = in.readString();
        guideSupport = in.readInt();
        guideSelected = in.readInt();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(flightNo);
        dest.writeString(fromCity);
        dest.writeString(toCity);
        dest.writeString(airDepartTime);
        dest.writeString(airArrivedTime);
        dest.writeString(airportDepartName);
        dest.writeString(airportArrivedName);
        dest.writeString(airportArrivedAddr);
        dest.writeString(airCodeArrived);
        dest.writeString(cityId);
        dest.writeString(toLat);
        dest.writeString(toLng);
        // isSupport is the only int between the Strings and is written here, in the same position
        // the constructor reads it.
        dest.writeInt(isSupport);
        dest.writeString(airCodeStart);
        dest.writeInt(guideSupport);
        dest.writeInt(guideSelected);
    }

    /** A flight the order can follow: it has a number and its arrival airport. */
    public boolean avaliable() {
        // TextUtils.isEmpty treats null and "" alike, so a flight with a number but a null or
        // empty arrival code is not available.
        return !TextUtils.isEmpty(flightNo) && !TextUtils.isEmpty(airCodeArrived);
    }

    public String getAirCodeStart() {
        return airCodeStart;
    }

    public int getGuideSupport() {
        return guideSupport;
    }

    public int getGuideSelected() {
        return guideSelected;
    }

    /**
     * Parcelable needs this to rebuild models from a parcel. newArray only makes an empty array of
     * that size, which the platform fills.
     */
    public static final Creator<FlightInfoModel> CREATOR = new Creator<FlightInfoModel>() {
        @Override
        public FlightInfoModel createFromParcel(Parcel in) {
            return new FlightInfoModel(in);
        }

        @Override
        public FlightInfoModel[] newArray(int size) {
            return new FlightInfoModel[size];
        }
    };
}
