/*
 * Holds one flight's departure and arrival details as strings and ints, and presents the arrival
 * airport either as an AirPortModel through getToAirport or as an Address through getAddressObj.
 * toPoiId and serviceContentList take their JSON keys from Gson @SerializedName annotations.
 * Instances are passed as Parcelables: writeToParcel writes the superclass state and then every
 * field, and the protected Parcel constructor, reached through CREATOR, reads them back in exactly
 * that order.
 */
package com.didi.es.car.flight.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.biz.common.map.location.model.Address;
import com.didi.es.car.model.AirPortModel;
import com.didi.es.psngr.esbase.log.TraceLogger;
import com.didi.es.psngr.esbase.http.biz.http.model.BaseObject;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FlightInfoModel extends BaseObject {

    /**
     * Rebuilds instances through the protected Parcel constructor, so it stays correct only while
     * that constructor mirrors writeToParcel field by field.
     */
    public static final Parcelable.Creator<FlightInfoModel> CREATOR = new Parcelable.Creator<FlightInfoModel>() {
        @Override
        public FlightInfoModel createFromParcel(Parcel source) {
            return new FlightInfoModel(source);
        }

        @Override
        public FlightInfoModel[] newArray(int size) {
            return new FlightInfoModel[size];
        }
    };

    /** 航班号 */
    private String flightNo;
    /** 出发机场所在城市 */
    private String fromCity;
    /** 到达机场所在城市 */
    private String toCity;
    /** 起飞时间 */
    private String airDepartTime;
    /** 到达时间 */
    private String airArrivedTime;
    /** 起点机场名称 */
    private String airportDepartName;
    /** 起点机场地址 */
    private String airportDepartAddr;
    /** 终点机场名称 */
    private String airportArrivedName;
    /** 终点机场地址 */
    private String airportArrivedAddr;
    /** 起点机场中心点Lat */
    private String fromLat;
    /** 起点机场中心点Lng */
    private String fromLng;
    /** 终点机场中心点Lat */
    private String toLat;
    /** 终点机场中心点Lng */
    private String toLng;
    /** 出发地机场简称 */
    private String airCodeStart;
    /** 目的地机场简称 */
    private String airCodeArrived;
    /** 目的地机场所在城市ID */
    private String cityId;

    /** 所在区域 */
    private String district;
    /** 是否支持 */
    private int isSupport;

    /**
     * This and guideSelected are ints; ServiceContent holds a field of each name as well.
     */
    private int guideSupport;//是否支持接机
    private int guideSelected;//是否选择接机

    /**
     * Gson reads this from "to_poi_id"; toString prints it under the label poiId.
     */
    @SerializedName("to_poi_id")
    private String toPoiId;

    private String poiType;
    private String fromAirportId;
    private String toAirportId;

    /**
     * Builds a fresh AirPortModel on every call from the arrival-side fields, passing toLat and
     * toLng through as strings without parsing. The terminal is always set to an empty string,
     * whatever the flight data holds.
     */
    public AirPortModel getToAirport() {
        AirPortModel airPortModel = new AirPortModel();
        airPortModel.setAirportName(airportArrivedName);
        airPortModel.setLat(toLat);
        airPortModel.setLng(toLng);
        airPortModel.setAddress(airportArrivedAddr);
        airPortModel.setCode(airCodeArrived);
        airPortModel.setTerminal("");
        airPortModel.setCityId(cityId);
        airPortModel.setCityName(toCity);
        airPortModel.setPoiId(toPoiId);
        airPortModel.setPoiType(poiType);
        airPortModel.setAirportId(toAirportId);
        return airPortModel;
    }

    private String recommendSceneId;

    /**
     * Public and written to the Parcel right after recommendSceneId, so it round-trips even though
     * no accessor exists.
     */
    public int status;

    /**
     * Gson fills this from "service_list"; it stays null when the key is absent, and a null list
     * also round-trips through the Parcel as null.
     */
    @SerializedName("service_list")
    private List<ServiceContent> serviceContentList;

    public String getRecommendSceneId() {
        return recommendSceneId;
    }

    public void setRecommendSceneId(String recommendSceneId) {
        this.recommendSceneId = recommendSceneId;
    }

    /**
     * 将终点机场信息包装成Address实体
     *
     * @return Address
     */
    public Address getAddressObj() {
        // Copies name, address, POI id and type first, so they are set even when coordinate
        // parsing fails below.
        Address addrObj = new Address();
        addrObj.setDisplayname(airportArrivedName);
        addrObj.setAddress(airportArrivedAddr);
        addrObj.setPoiId(toPoiId);
        addrObj.setPoiType(poiType);

        // Each coordinate is parsed only when its string is non-empty. If Double.valueOf throws,
        // for example on "31.2x", the error is logged and the Address is returned without it; when
        // toLat parses but toLng fails, only the latitude is set.
        try {
            if (!StringUtils2.isEmpty(toLat)) {
                addrObj.setLat(Double.valueOf(toLat));
            }
            if (!StringUtils2.isEmpty(toLng)) {
                addrObj.setLng(Double.valueOf(toLng));
            }
        }
        catch (Exception e) {
            TraceLogger.log("FlightInfoModel", "getAddressObj",
                    "toLat=" + toLat + ",toLng=" + toLng);
        }

        // City and station type are set after the try block, so they apply whether or not the
        // coordinates parsed.
        addrObj.setCityId(cityId);
        addrObj.setCityName(toCity);
        addrObj.setStationType(1);
        return addrObj;
    }

    @Override
    public String toString() {
        // Leaves out recommendSceneId, status and serviceContentList, so two instances that print
        // the same can still differ in those fields.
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
                ", poiId='" + toPoiId + '\'' +
                ", poiType='" + poiType + '\'' +
                ", fromAirportId='" + fromAirportId + '\'' +
                ", toAirportId='" + toAirportId + '\'' +
                '}';
    }

    public int getGuideSupport() {
        return guideSupport;
    }

    public void setGuideSupport(int guideSupport) {
        this.guideSupport = guideSupport;
    }

    public int getGuideSelected() {
        return guideSelected;
    }

    public void setGuideSelected(int guideSelect) {
        this.guideSelected = guideSelect;
    }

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

    public String getToPoiId() {
        return toPoiId;
    }

    public void setToPoiId(String toPoiId) {
        this.toPoiId = toPoiId;
    }

    public String getPoiType() {
        return poiType;
    }

    public void setPoiType(String poiType) {
        this.poiType = poiType;
    }

    /**
     * Leaves every field at null or 0 until a setter, Gson or the Parcel constructor fills it.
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
     * True only when flightNo is non-null and non-empty; no other field is checked, so a model
     * with a flight number but no airport data still counts.
     */
    public boolean avaliable() {
        return !StringUtils2.isEmpty(flightNo);
    }

    /**
     * Returns the stored list reference itself; no setter exists, so only Gson or the Parcel
     * constructor assigns it.
     */
    public List<ServiceContent> getServiceContentList() {
        return serviceContentList;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass state goes first, matching super(in) at the start of the Parcel constructor;
        // reordering either side without the other shifts every later read.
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
        dest.writeInt(this.isSupport);
        dest.writeInt(this.guideSupport);
        dest.writeInt(this.guideSelected);
        dest.writeString(this.toPoiId);
        dest.writeString(this.poiType);
        dest.writeString(this.fromAirportId);
        dest.writeString(this.toAirportId);
        dest.writeString(this.recommendSceneId);
        dest.writeInt(this.status);
        // Written last, so its typed-list read must also stay last.
        dest.writeTypedList(this.serviceContentList);
    }

    /**
     * Reads in the same order writeToParcel writes; adding a field means adding it at the same
     * position on both sides.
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
        this.toPoiId = in.readString();
        this.poiType = in.readString();
        this.fromAirportId = in.readString();
        this.toAirportId = in.readString();
        this.recommendSceneId = in.readString();
        this.status = in.readInt();
        // Uses ServiceContent.CREATOR, so the element layout is whatever
        // ServiceContent.writeToParcel writes.
        this.serviceContentList = in.createTypedArrayList(ServiceContent.CREATOR);
    }

    @Override
    public int describeContents() {
        // 0 declares that no file descriptors are packed into the Parcel.
        return 0;
    }
}
