/*
 * Holds one flight's route data as strings and ints: flight number, cities, departure and arrival
 * times, and airport names, addresses, codes and coordinates. It also carries city, district, POI
 * and airport identifiers. Plain getters and setters expose each field, getToAirport repackages
 * the arrival-side fields as a fresh AirPortModel, and avaliable reports whether a flight number
 * is set. Instances travel through an Android Parcel: writeToParcel and the Parcel constructor
 * both let BaseObject handle its part first, then write or read the fields in one fixed order, and
 * CREATOR rebuilds instances from that stream.
 */
package com.didi.es.biz.flight.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.base.util.StringUtils;
import com.didi.es.car.model.AirPortModel;
import com.didi.es.biz.http.model.BaseObject;

public class FlightInfoModel extends BaseObject {

    /**
     * Flight number; an empty or null value makes avaliable return false.
     */
    private String flightNo;

    private String fromCity;

    private String toCity;

    private String airDepartTime;

    private String airArrivedTime;

    private String airportDepartName;

    private String airportDepartAddr;

    private String airportArrivedName;

    private String airportArrivedAddr;

    /**
     * Coordinates are kept as strings exactly as set, with no parsing or range check in this
     * class.
     */
    private String fromLat;

    private String fromLng;

    private String toLat;

    private String toLng;

    /**
     * Airport codes for both ends; only the arrival code is copied into getToAirport.
     */
    private String airCodeStart;

    private String airCodeArrived;

    /**
     * A single city id and district with no departure or arrival side; getToAirport uses cityId
     * for the arrival airport.
     */
    private String cityId;

    private String district;

    /**
     * Int flags stored and parcelled as given; guideSelected starts at 0 when never set.
     */
    private int isSupport;
    private int guideSupport;
    private int guideSelected = 0;

    /**
     * POI id and type, passed unchanged to the AirPortModel built by getToAirport.
     */
    private String poiId;

    private String poiType;

    /**
     * Airport ids for each end; only toAirportId reaches getToAirport.
     */
    private String fromAirportId;
    private String toAirportId;

    /**
     * Builds a new AirPortModel on each call from the arrival-side fields: name, coordinates,
     * address, code, cityId, destination city name, POI data and toAirportId. Setting values on
     * the returned object does not change this model.
     */
    public AirPortModel getToAirport() {
        AirPortModel temp = new AirPortModel();
        temp.setAirportName(this.airportArrivedName);
        temp.setLat(this.toLat);
        temp.setLng(this.toLng);
        temp.setAddress(this.airportArrivedAddr);
        temp.setCode(this.airCodeArrived);
        // No terminal is held here, so the terminal is always set to an empty string.
        temp.setTerminal("");
        temp.setCityId(this.cityId);
        temp.setCityName((toCity));
        temp.setPoiId(poiId);
        temp.setPoiType(poiType);
        temp.setAirportId(this.toAirportId);
        return temp;
    }

    /**
     * Lists every field, with strings wrapped in quotes; a null string prints as 'null' inside its
     * quotes, e.g. flightNo='null'.
     */
    @Override
    public String toString() {
        return "FlightInfoModel{" +
                "flightNo='" + flightNo + '\'' +
                ", fromCity='" + fromCity + '\'' +
                ", toCity='" + toCity + '\'' +
                ", airDepartTime='" + airDepartTime + '\'' +
                ", airArrivedTime='" + airArrivedTime + '\'' +
                ", airportDepartName='" + airportDepartName + '\'' +
                ", airportDepartAddr='" + airportDepartAddr + '\'' +
                ", airportArrivedName='" + airportArrivedName + '\'' +
                ", airportArrivedAddr='" + airportArrivedAddr + '\'' +
                ", fromLat='" + fromLat + '\'' +
                ", fromLng='" + fromLng + '\'' +
                ", toLat='" + toLat + '\'' +
                ", toLng='" + toLng + '\'' +
                ", airCodeStart='" + airCodeStart + '\'' +
                ", airCodeArrived='" + airCodeArrived + '\'' +
                ", cityId='" + cityId + '\'' +
                ", district='" + district + '\'' +
                ", isSupport=" + isSupport +
                ", guideSupport=" + guideSupport +
                ", guideSelected=" + guideSelected +
                ", poiId='" + poiId + '\'' +
                ", poiType='" + poiType + '\'' +
                ", fromAirportId='" + fromAirportId + '\'' +
                ", toAirportId='" + toAirportId + '\'' +
                '}';
    }

    /**
     * Guide flags use plain int accessors with no check on the value.
     */
    public int getGuideSupport() {
        return guideSupport;
    }

    public void setGuideSupport(int guideSupport) {
        this.guideSupport = guideSupport;
    }

    public int getGuideSelected() {
        return guideSelected;
    }

    public void setGuideSelected(int guideSelected) {
        this.guideSelected = guideSelected;
    }

    /**
     * Setters store values as given, with no trimming or null checks.
     */
    public void setFlightNo(String flightNo) {
        this.flightNo = flightNo;
    }

    public void setFromCity(String fromCity) {
        this.fromCity = fromCity;
    }

    public void setToCity(String toCity) {
        this.toCity = toCity;
    }

    public void setAirDepartTime(String airDepartTime) {
        this.airDepartTime = airDepartTime;
    }

    public void setAirArrivedTime(String airArrivedTime) {
        this.airArrivedTime = airArrivedTime;
    }

    public void setAirportDepartName(String airportDepartName) {
        this.airportDepartName = airportDepartName;
    }

    public void setAirportDepartAddr(String airportDepartAddr) {
        this.airportDepartAddr = airportDepartAddr;
    }

    public void setAirportArrivedName(String airportArrivedName) {
        this.airportArrivedName = airportArrivedName;
    }

    public void setAirportArrivedAddr(String airportArrivedAddr) {
        this.airportArrivedAddr = airportArrivedAddr;
    }

    public void setFromLat(String fromLat) {
        this.fromLat = fromLat;
    }

    public void setFromLng(String fromLng) {
        this.fromLng = fromLng;
    }

    public void setToLat(String toLat) {
        this.toLat = toLat;
    }

    public void setToLng(String toLng) {
        this.toLng = toLng;
    }

    public void setAirCodeStart(String airCodeStart) {
        this.airCodeStart = airCodeStart;
    }

    public void setAirCodeArrived(String airCodeArrived) {
        this.airCodeArrived = airCodeArrived;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    /**
     * isSupport is only stored, returned by getIsSupport and parcelled; nothing in this class acts
     * on it.
     */
    public void setIsSupport(int isSupport) {
        this.isSupport = isSupport;
    }

    public String getFlightNo() {
        return flightNo;
    }

    public String getFromCity() {
        return fromCity;
    }

    public String getToCity() {
        return toCity;
    }

    public String getAirDepartTime() {
        return airDepartTime;
    }

    public String getAirArrivedTime() {
        return airArrivedTime;
    }

    public String getAirportDepartName() {
        return airportDepartName;
    }

    public String getAirportDepartAddr() {
        return airportDepartAddr;
    }

    public String getAirportArrivedName() {
        return airportArrivedName;
    }

    public String getAirportArrivedAddr() {
        return airportArrivedAddr;
    }

    public String getFromLat() {
        return fromLat;
    }

    public String getFromLng() {
        return fromLng;
    }

    public String getToLat() {
        return toLat;
    }

    public String getToLng() {
        return toLng;
    }

    public String getAirCodeStart() {
        return airCodeStart;
    }

    public String getAirCodeArrived() {
        return airCodeArrived;
    }

    public String getCityId() {
        return cityId;
    }

    public String getDistrict() {
        return district;
    }

    public int getIsSupport() {
        return isSupport;
    }

    public String getPoiId() {
        return poiId;
    }

    public void setPoiId(String poiId) {
        this.poiId = poiId;
    }

    public String getPoiType() {
        return poiType;
    }

    public void setPoiType(String poiType) {
        this.poiType = poiType;
    }

    /**
     * Leaves strings null and ints at 0, so avaliable stays false until setFlightNo receives a
     * non-empty value.
     */
    public FlightInfoModel() {
    }

    public String getFromAirportId() {
        return fromAirportId;
    }

    public void setFromAirportId(String fromAirportId) {
        this.fromAirportId = fromAirportId;
    }

    public String getToAirportId() {
        return toAirportId;
    }

    public void setToAirportId(String toAirportId) {
        this.toAirportId = toAirportId;
    }

    /**
     * True only when flightNo is non-empty; for example, a model whose number was set to ""
     * reports false even if every airport field is filled.
     */
    public boolean avaliable() {
        return !StringUtils.isEmpty(this.flightNo);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes BaseObject's data first, then each field in the order the Parcel constructor reads
     * them. Adding, removing or reordering a field here needs the same change there, or later
     * values are read into the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.flightNo);
        dest.writeString(this.fromCity);
        dest.writeString(this.toCity);
        dest.writeString(this.airDepartTime);
        dest.writeString(this.airArrivedTime);
        dest.writeString(this.airportDepartName);
        dest.writeString(this.airportDepartAddr);
        dest.writeString(this.airportArrivedName);
        dest.writeString(this.airportArrivedAddr);
        dest.writeString(this.fromLat);
        dest.writeString(this.fromLng);
        dest.writeString(this.toLat);
        dest.writeString(this.toLng);
        dest.writeString(this.airCodeStart);
        dest.writeString(this.airCodeArrived);
        dest.writeString(this.cityId);
        dest.writeString(this.district);
        // The three ints sit between the district and poiId strings, and the constructor reads
        // them at that same position.
        dest.writeInt(this.isSupport);
        dest.writeInt(this.guideSupport);
        dest.writeInt(this.guideSelected);
        dest.writeString(this.poiId);
        dest.writeString(this.poiType);
        dest.writeString(this.fromAirportId);
        dest.writeString(this.toAirportId);
    }

    /**
     * Reads the parent's data through super first, then every field in the exact write order; it
     * is protected and is reached through CREATOR.
     */
    protected FlightInfoModel(Parcel in) {
        super(in);
        this.flightNo = in.readString();
        this.fromCity = in.readString();
        this.toCity = in.readString();
        this.airDepartTime = in.readString();
        this.airArrivedTime = in.readString();
        this.airportDepartName = in.readString();
        this.airportDepartAddr = in.readString();
        this.airportArrivedName = in.readString();
        this.airportArrivedAddr = in.readString();
        this.fromLat = in.readString();
        this.fromLng = in.readString();
        this.toLat = in.readString();
        this.toLng = in.readString();
        this.airCodeStart = in.readString();
        this.airCodeArrived = in.readString();
        this.cityId = in.readString();
        this.district = in.readString();
        this.isSupport = in.readInt();
        this.guideSupport = in.readInt();
        this.guideSelected = in.readInt();
        this.poiId = in.readString();
        this.poiType = in.readString();
        this.fromAirportId = in.readString();
        this.toAirportId = in.readString();
    }

    /**
     * Required by Parcelable so Android can rebuild single instances and arrays of this type from
     * a Parcel.
     */
    public static final Parcelable.Creator<FlightInfoModel> CREATOR = new Parcelable.Creator<FlightInfoModel>() {
        public FlightInfoModel createFromParcel(Parcel source) {
            return new FlightInfoModel(source);
        }

        // Returns an array of nulls of the requested size for the framework to fill.
        public FlightInfoModel[] newArray(int size) {
            return new FlightInfoModel[size];
        }
    };

}
