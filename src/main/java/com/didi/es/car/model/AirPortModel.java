/*
 * Holds one airport's identity and location as plain strings and turns them into a map Address in
 * getAddressObj, which is where the text coordinates get parsed. The two POI objects live only in
 * memory: they are transient, and writeToParcel leaves them out. A copy rebuilt from a parcel
 * therefore has both POIs null, and its Address carries neither. writeToParcel and the Parcel
 * constructor must keep the same field order, and each handles the superclass's part before its
 * own.
 */
package com.didi.es.car.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.didi.es.biz.common.map.location.model.Address;
import com.didi.es.psngr.esbase.http.biz.http.model.BaseObject;
import com.sdk.poibase.model.RpcPoi;

/**
 * An airport picked for a trip: its id, name, IATA code and terminal, and where it is. The
 * coordinates are kept as text, the way the airport list sends them.
 */
public class AirPortModel extends BaseObject {

    private String airportId;
    private String airportName;
    private String code;
    private String terminal;
    private String cityId;
    private String cityName;
    private String address;
    private String lat;
    private String lng;
    private String poiId;
    private String poiType;
    private String srctag;
    private String operation;
    /**
     * Transient, so Java serialization skips them; they are set only through the setters below.
     */
    private transient RpcPoi rpcPoi;
    private transient RpcPoi rgoPoi;

    /**
     * Leaves every field null; callers fill it through the setters.
     */
    public AirPortModel() {
    }

    /**
     * A new Address of the airport: name, address, POI and city; the coordinates are parsed
     * from the text, and one that is not a number is left unset.
     */
    public Address getAddressObj() {
        // Each call builds a fresh Address, so later changes to it do not reach this model.
        Address addr = new Address();
        addr.setDisplayname(airportName);
        addr.setAddress(address);
        addr.setPoiId(poiId);
        addr.setPoiType(poiType);
        addr.setCityId(cityId);
        addr.setCityName(cityName);
        addr.setSrctag(srctag);
        // Each coordinate is parsed in its own try, so a bad latitude does not stop the longitude:
        // lat "abc" with lng "116.4" sets only the longitude, to 116.4. Null or empty text is
        // skipped without parsing.
        try {
            if (!TextUtils.isEmpty(lat)) {
                addr.setLat(Double.parseDouble(lat));
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        try {
            if (!TextUtils.isEmpty(lng)) {
                addr.setLng(Double.parseDouble(lng));
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // The POIs are set only when present, so a null here leaves whatever the new Address
        // already holds.
        if (rpcPoi != null) {
            addr.setRpcPoi(rpcPoi);
        }
        if (rgoPoi != null) {
            addr.setRgeoPoi(rgoPoi);
        }
        // operation is assigned straight to the Address field, not through a setter, and may be
        // null.
        addr.operation = operation;
        return addr;
    }

    public String getAirportId() {
        return airportId;
    }

    public void setAirportId(String airportId) {
        this.airportId = airportId;
    }

    public String getAirportName() {
        return airportName;
    }

    public void setAirportName(String airportName) {
        this.airportName = airportName;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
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

    public String getSrctag() {
        return srctag;
    }

    public void setSrctag(String srctag) {
        this.srctag = srctag;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public RpcPoi getRpcPoi() {
        return rpcPoi;
    }

    public void setRpcPoi(RpcPoi rpcPoi) {
        this.rpcPoi = rpcPoi;
    }

    public RpcPoi getRgoPoi() {
        return rgoPoi;
    }

    public void setRgoPoi(RpcPoi rgoPoi) {
        this.rgoPoi = rgoPoi;
    }

    /**
     * Shows only the id, name, code, terminal, city id and coordinates; the city name, address,
     * POI fields, srctag and operation are left out.
     */
    @Override
    public String toString() {
        return "AirPortModel{" +
                "airportId='" + airportId + '\'' +
                ", airportName='" + airportName + '\'' +
                ", code='" + code + '\'' +
                ", terminal='" + terminal + '\'' +
                ", cityId='" + cityId + '\'' +
                ", lat='" + lat + '\'' +
                ", lng='" + lng + '\'' +
                '}';
    }

    /** The POIs are not parcelled; the address is rebuilt from the other fields. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass writes first, and the constructor reads its part first; the thirteen
        // strings follow in a fixed order. A new field has to be added at the same place in both
        // methods.
        super.writeToParcel(dest, flags);
        dest.writeString(airportId);
        dest.writeString(airportName);
        dest.writeString(code);
        dest.writeString(terminal);
        dest.writeString(cityId);
        dest.writeString(cityName);
        dest.writeString(address);
        dest.writeString(lat);
        dest.writeString(lng);
        dest.writeString(poiId);
        dest.writeString(poiType);
        dest.writeString(srctag);
        dest.writeString(operation);
    }

    /**
     * Reads the strings back in the order writeToParcel wrote them; one out of place would shift
     * every later field into the wrong one. rpcPoi and rgoPoi stay null.
     */
    protected AirPortModel(Parcel in) {
        super(in);
        airportId = in.readString();
        airportName = in.readString();
        code = in.readString();
        terminal = in.readString();
        cityId = in.readString();
        cityName = in.readString();
        address = in.readString();
        lat = in.readString();
        lng = in.readString();
        poiId = in.readString();
        poiType = in.readString();
        srctag = in.readString();
        operation = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written to the parcel, so no content flags are set.
        return 0;
    }

    /**
     * Lets Android rebuild the model from a parcel, as Parcelable requires; newArray returns an
     * array of nulls of the asked size.
     */
    public static final Parcelable.Creator<AirPortModel> CREATOR = new Parcelable.Creator<AirPortModel>() {
        @Override
        public AirPortModel createFromParcel(Parcel source) {
            return new AirPortModel(source);
        }

        @Override
        public AirPortModel[] newArray(int size) {
            return new AirPortModel[size];
        }
    };
}
