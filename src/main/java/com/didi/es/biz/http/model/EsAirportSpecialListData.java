/*
 * Models a response listing airport entries: a scene type, a declared entry count, and a list of
 * AirportPoiData items. Each item carries two sets of names and coordinates, plus ranking fields.
 * The @SerializedName keys map JSON names onto the fields for Gson. Both classes also move between
 * Android components as Parcelables. Each writeToParcel writes the base class's data first and
 * then its own fields in a fixed order. The matching Parcel constructor reads them back in that
 * same order, so the two must always be changed together.
 */
package com.didi.es.biz.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EsAirportSpecialListData extends BaseObject {

    /**
     * Read from scene_type and kept as a raw int; this class gives the value no named meaning.
     */
    @SerializedName("scene_type")
    private int sceneType;
    /**
     * Declared count from poi_num. Nothing here keeps it equal to the size of airportPoiList, so
     * the two can disagree.
     */
    @SerializedName("poi_num")
    private int poiNum;
    /**
     * Null until Gson, the setter or the Parcel constructor fills it. The setter stores the
     * caller's list reference without copying it.
     */
    @SerializedName("airport_poi_list")
    private List<AirportPoiData> airportPoiList;

    public int getSceneType() {
        return sceneType;
    }

    public void setSceneType(int sceneType) {
        this.sceneType = sceneType;
    }

    public int getPoiNum() {
        return poiNum;
    }

    public void setPoiNum(int poiNum) {
        this.poiNum = poiNum;
    }

    public List<AirportPoiData> getAirportPoiList() {
        return airportPoiList;
    }

    public void setAirportPoiList(List<AirportPoiData> airportPoiList) {
        this.airportPoiList = airportPoiList;
    }

    @Override
    public String toString() {
        return "EsAirportSpecialListData{" +
                "sceneType=" + sceneType +
                ", poiNum=" + poiNum +
                ", airportPoiList=" + airportPoiList +
                '}';
    }

    /**
     * One airport entry. It is parcelled on its own and also as an element of the outer list, with
     * BaseObject's data written before its own fields.
     */
    public static class AirportPoiData extends BaseObject {

        @SerializedName("poi_id")
        private String poiId;
        private String displayname;
        @SerializedName("departure_name")
        private String departureName;
        private String address;
        private double lng;
        private double lat;
        /**
         * The gaode* trio is a second name and coordinate set kept beside displayname, lng and
         * lat. The two sets are stored independently and are never converted into each other here.
         */
        @SerializedName("gaode_displayname")
        private String gaodeDisplayname;
        @SerializedName("gaode_lng")
        private double gaodeLng;
        @SerializedName("gaode_lat")
        private double gaodeLat;
        /**
         * Read from is_recommended. Its accessors are isRecommended and setRecommended rather than
         * the get/set form used by the other fields.
         */
        @SerializedName("is_recommended")
        private boolean isRecommended;
        private int weight;
        @SerializedName("show_product")
        private String showProduct;
        private int area;
        private String srctag;

        public String getPoiId() {
            return poiId;
        }

        public void setPoiId(String poiId) {
            this.poiId = poiId;
        }

        public String getDisplayname() {
            return displayname;
        }

        public void setDisplayname(String displayname) {
            this.displayname = displayname;
        }

        public String getDepartureName() {
            return departureName;
        }

        public void setDepartureName(String departureName) {
            this.departureName = departureName;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public double getLng() {
            return lng;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public String getGaodeDisplayname() {
            return gaodeDisplayname;
        }

        public void setGaodeDisplayname(String gaodeDisplayname) {
            this.gaodeDisplayname = gaodeDisplayname;
        }

        public double getGaodeLng() {
            return gaodeLng;
        }

        public void setGaodeLng(double gaodeLng) {
            this.gaodeLng = gaodeLng;
        }

        public double getGaodeLat() {
            return gaodeLat;
        }

        public void setGaodeLat(double gaodeLat) {
            this.gaodeLat = gaodeLat;
        }

        public boolean isRecommended() {
            return isRecommended;
        }

        public void setRecommended(boolean recommended) {
            isRecommended = recommended;
        }

        public int getWeight() {
            return weight;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }

        public String getShowProduct() {
            return showProduct;
        }

        public void setShowProduct(String showProduct) {
            this.showProduct = showProduct;
        }

        public int getArea() {
            return area;
        }

        public void setArea(int area) {
            this.area = area;
        }

        public String getSrctag() {
            return srctag;
        }

        public void setSrctag(String srctag) {
            this.srctag = srctag;
        }

        @Override
        public String toString() {
            return "AirportPoiData{" +
                    "poiId='" + poiId + '\'' +
                    ", displayname='" + displayname + '\'' +
                    ", departureName='" + departureName + '\'' +
                    ", address='" + address + '\'' +
                    ", lng=" + lng +
                    ", lat=" + lat +
                    ", gaodeDisplayname='" + gaodeDisplayname + '\'' +
                    ", gaodeLng=" + gaodeLng +
                    ", gaodeLat=" + gaodeLat +
                    ", isRecommended=" + isRecommended +
                    ", weight=" + weight +
                    ", showProduct='" + showProduct + '\'' +
                    ", area=" + area +
                    ", srctag='" + srctag + '\'' +
                    '}';
        }

        /**
         * Leaves every field at its Java default: null strings, 0 for numbers and false for the
         * flag.
         */
        public AirportPoiData() {
        }

        /**
         * This order is the wire format. It is: super's data, four strings, two doubles, a string,
         * two doubles, the flag byte, an int, a string, an int and a string. The Parcel
         * constructor must read exactly this sequence.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(this.poiId);
            dest.writeString(this.displayname);
            dest.writeString(this.departureName);
            dest.writeString(this.address);
            dest.writeDouble(this.lng);
            dest.writeDouble(this.lat);
            dest.writeString(this.gaodeDisplayname);
            dest.writeDouble(this.gaodeLng);
            dest.writeDouble(this.gaodeLat);
            // The boolean is stored as one byte, 1 for true and 0 for false.
            dest.writeByte(this.isRecommended ? (byte) 1 : (byte) 0);
            dest.writeInt(this.weight);
            dest.writeString(this.showProduct);
            dest.writeInt(this.area);
            dest.writeString(this.srctag);
        }

        protected AirportPoiData(Parcel in) {
            super(in);
            this.poiId = in.readString();
            this.displayname = in.readString();
            this.departureName = in.readString();
            this.address = in.readString();
            this.lng = in.readDouble();
            this.lat = in.readDouble();
            this.gaodeDisplayname = in.readString();
            this.gaodeLng = in.readDouble();
            this.gaodeLat = in.readDouble();
            // Any non-zero byte reads as true, so the 1 written above restores true and 0 restores
            // false.
            this.isRecommended = in.readByte() != 0;
            this.weight = in.readInt();
            this.showProduct = in.readString();
            this.area = in.readInt();
            this.srctag = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Used by the outer class's createTypedArrayList to rebuild each list element. newArray
         * only sizes an array and leaves its slots null.
         */
        public static final Parcelable.Creator<AirportPoiData> CREATOR = new Parcelable.Creator<AirportPoiData>() {
            @Override
            public AirportPoiData createFromParcel(Parcel source) {
                return new AirportPoiData(source);
            }

            @Override
            public AirportPoiData[] newArray(int size) {
                return new AirportPoiData[size];
            }
        };
    }

    public EsAirportSpecialListData() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Outer format: base data, sceneType, poiNum, then the typed list. The list step writes
        // each AirportPoiData through its own writeToParcel.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.sceneType);
        dest.writeInt(this.poiNum);
        dest.writeTypedList(this.airportPoiList);
    }

    protected EsAirportSpecialListData(Parcel in) {
        super(in);
        this.sceneType = in.readInt();
        this.poiNum = in.readInt();
        // Mirrors the typed list written above. The creator passed here must be AirportPoiData's,
        // because the elements were written without class names.
        this.airportPoiList = in.createTypedArrayList(AirportPoiData.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android rebuilds this object through this creator, which delegates to the protected Parcel
     * constructor.
     */
    public static final Parcelable.Creator<EsAirportSpecialListData> CREATOR = new Parcelable.Creator<EsAirportSpecialListData>() {
        @Override
        public EsAirportSpecialListData createFromParcel(Parcel source) {
            return new EsAirportSpecialListData(source);
        }

        @Override
        public EsAirportSpecialListData[] newArray(int size) {
            return new EsAirportSpecialListData[size];
        }
    };
}
