/*
 * Holds a list of train-station records and turns each one into an Address for the location code,
 * keeping the list transferable through Android Parcels. Each TrainStationModel stores every value
 * as a string, including coordinates and city id. getStationAddress copies those strings into a
 * fresh Address and parses the coordinates. It first calls createIfRpcPoiIsNull, which builds an
 * RpcPoi from the same fields once and keeps it on the instance. Parcelling writes the superclass
 * state and then twelve strings in a fixed order that the Parcel constructor reads back. rpcPoi is
 * not parcelled, so a restored copy rebuilds it on its next getStationAddress call.
 */
package com.didi.es.biz.trainstation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.biz.common.map.location.model.Address;
import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;
import com.didi.es.psngr.esbase.http.rpc.base.model.RpcBaseResult;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.util.List;

public class ETrainStationModel extends BaseResult {

    /**
     * Station records, read through getTrainList and written through setResult; may be null when
     * nothing was set or the parcel held no list.
     */
    private List<TrainStationModel> result;

    public List<TrainStationModel> getTrainList() {
        return result;
    }

    public void setResult(List<TrainStationModel> result) {
        this.result = result;
    }

    /**
     * One station whose coordinates and city id stay as raw strings until getStationAddress or
     * createIfRpcPoiIsNull parse them.
     */
    public static class TrainStationModel extends RpcBaseResult {
        private String poi_id;
        private String displayname;
        private String address;
        private String addressAll;
        private String lat;
        private String lng;
        private String srctag;
        private String coordinate_type;
        private String city_id;
        private String city_name;
        private String station_id;
        private String station_name;
        /**
         * Either set through setRpcPoi or built lazily by createIfRpcPoiIsNull. Once it is
         * non-null, it is reused as is and later field changes do not refresh it.
         */
        private RpcPoi rpcPoi;

        public void setRpcPoi(RpcPoi rpcPoi) {
            this.rpcPoi = rpcPoi;
        }

        public RpcPoi getRpcPoi() {
            return rpcPoi;
        }

        public String getPoi_id() {
            return poi_id;
        }

        public void setPoi_id(String poi_id) {
            this.poi_id = poi_id;
        }

        public String getDisplayname() {
            return displayname;
        }

        public void setDisplayname(String displayname) {
            this.displayname = displayname;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getAddressAll() {
            return addressAll;
        }

        public void setAddressAll(String addressAll) {
            this.addressAll = addressAll;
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

        public String getSrctag() {
            return srctag;
        }

        public void setSrctag(String srctag) {
            this.srctag = srctag;
        }

        public String getCoordinate_type() {
            return coordinate_type;
        }

        public void setCoordinate_type(String coordinate_type) {
            this.coordinate_type = coordinate_type;
        }

        public String getCity_id() {
            return city_id;
        }

        public void setCity_id(String city_id) {
            this.city_id = city_id;
        }

        public String getCity_name() {
            return city_name;
        }

        public void setCity_name(String city_name) {
            this.city_name = city_name;
        }

        public String getStation_id() {
            return station_id;
        }

        public void setStation_id(String station_id) {
            this.station_id = station_id;
        }

        public String getStation_name() {
            return station_name;
        }

        public void setStation_name(String station_name) {
            this.station_name = station_name;
        }

        /**
         * Builds a new Address on every call, but all of them share this instance's single rpcPoi,
         * which this method may create as a side effect.
         */
        public Address getStationAddress() {
            Address addressResult = new Address();
            addressResult.setDisplayname(displayname);
            addressResult.setAddress(address);
            addressResult.setAddressAll(addressAll);

            addressResult.setPoiId(poi_id);

            // Both parses share one try. With lat "39.9" and lng "116.4" the Address gets 39.9 and
            // 116.4. With lat "abc" the NumberFormatException skips lng as well, and the Address
            // keeps its default coordinates. A null or empty value skips only its own assignment.
            try {
                if (!StringUtils2.isEmpty(lat)) {
                    addressResult.setLat(Double.valueOf(lat));
                }
                if (!StringUtils2.isEmpty(lng)) {
                    addressResult.setLng(Double.valueOf(lng));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Must run before setRpcPoi below so that an unset rpcPoi is built rather than passed
            // on as null.
            createIfRpcPoiIsNull();
            // Uses the same station type value that createIfRpcPoiIsNull stores on rpcPoi.
            addressResult.setStationType(2);
            addressResult.setRpcPoi(rpcPoi);
            addressResult.setCityId(city_id);
            addressResult.setCityName(city_name);
            return addressResult;
        }

        /**
         * Acts only when rpcPoi is null, so repeated calls keep the first RpcPoi. Each numeric
         * field is parsed in its own try, so one bad value does not stop the others from being
         * filled.
         */
        private void createIfRpcPoiIsNull() {
            if (rpcPoi == null) {
                rpcPoi = new RpcPoi();
                RpcPoiBaseInfo mRpcPoiBaseInfo = new RpcPoiBaseInfo();
                mRpcPoiBaseInfo.poi_id = poi_id;

                try {
                    mRpcPoiBaseInfo.poiType = 0;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                mRpcPoiBaseInfo.address = address;
                // Double.parseDouble throws NullPointerException for null and
                // NumberFormatException for text such as "" or "abc"; both fall back to 0.
                // getStationAddress instead leaves the Address coordinate unset in these cases.
                try {
                    mRpcPoiBaseInfo.lat = Double.parseDouble(lat);
                } catch (NumberFormatException | NullPointerException e) {
                    e.printStackTrace();
                    mRpcPoiBaseInfo.lat = 0;
                }
                try {
                    mRpcPoiBaseInfo.lng = Double.parseDouble(lng);
                } catch (NumberFormatException | NullPointerException e) {
                    e.printStackTrace();
                    mRpcPoiBaseInfo.lng = 0;
                }
                // Integer.parseInt throws NumberFormatException for null as well as for "" or
                // "12a", so city_id then keeps whatever RpcPoiBaseInfo initialises it to.
                try {
                    mRpcPoiBaseInfo.city_id = Integer.parseInt(city_id);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // The source tag is this fixed value, not the srctag field.
                mRpcPoiBaseInfo.srctag = "news_local";
                mRpcPoiBaseInfo.displayname = displayname;
                mRpcPoiBaseInfo.mainPoiDisplayName = displayname;
                mRpcPoiBaseInfo.city_name = city_name;
                mRpcPoiBaseInfo.addressAll = address;

                rpcPoi.base_info = mRpcPoiBaseInfo;
                rpcPoi.station_type = 2;
            }
        }

        /**
         * Lists the twelve string fields but not rpcPoi.
         */
        @Override
        public String toString() {
            return "TrainStationModel{" +
                    "poi_id='" + poi_id + '\'' +
                    ", displayname='" + displayname + '\'' +
                    ", address='" + address + '\'' +
                    ", addressAll='" + addressAll + '\'' +
                    ", lat='" + lat + '\'' +
                    ", lng='" + lng + '\'' +
                    ", srctag='" + srctag + '\'' +
                    ", coordinate_type='" + coordinate_type + '\'' +
                    ", city_id='" + city_id + '\'' +
                    ", city_name='" + city_name + '\'' +
                    ", station_id='" + station_id + '\'' +
                    ", station_name='" + station_name + '\'' +
                    '}';
        }

        /**
         * Rebuilds a station through the Parcel constructor; the outer list's createTypedArrayList
         * uses it for each element.
         */
        public static final Creator<TrainStationModel> CREATOR = new Creator<TrainStationModel>() {
            @Override
            public TrainStationModel createFromParcel(Parcel source) {
                return new TrainStationModel(source);
            }

            @Override
            public TrainStationModel[] newArray(int size) {
                return new TrainStationModel[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the superclass state first, then twelve strings whose order must match the reads
         * in the Parcel constructor exactly; rpcPoi is not written.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(this.poi_id);
            dest.writeString(this.displayname);
            dest.writeString(this.address);
            dest.writeString(this.addressAll);
            dest.writeString(this.lat);
            dest.writeString(this.lng);
            dest.writeString(this.srctag);
            dest.writeString(this.coordinate_type);
            dest.writeString(this.city_id);
            dest.writeString(this.city_name);
            dest.writeString(this.station_id);
            dest.writeString(this.station_name);
        }

        public TrainStationModel() {
        }

        /**
         * Reads in the same order writeToParcel wrote; adding or moving a field means changing
         * both methods together.
         */
        protected TrainStationModel(Parcel in) {
            super(in);
            this.poi_id = in.readString();
            this.displayname = in.readString();
            this.address = in.readString();
            this.addressAll = in.readString();
            this.lat = in.readString();
            this.lng = in.readString();
            this.srctag = in.readString();
            this.coordinate_type = in.readString();
            this.city_id = in.readString();
            this.city_name = in.readString();
            this.station_id = in.readString();
            this.station_name = in.readString();
        }
    }

    /**
     * writeTypedList writes a null list as a -1 count, which createTypedArrayList reads back as
     * null, so a null result survives the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.result);
    }

    public ETrainStationModel() {
    }

    protected ETrainStationModel(Parcel in) {
        super(in);
        // Needs the nested CREATOR to rebuild each element in the order it was written.
        this.result = in.createTypedArrayList(TrainStationModel.CREATOR);
    }

    public static final Parcelable.Creator<ETrainStationModel> CREATOR = new Parcelable.Creator<ETrainStationModel>() {
        @Override
        public ETrainStationModel createFromParcel(Parcel source) {
            return new ETrainStationModel(source);
        }

        @Override
        public ETrainStationModel[] newArray(int size) {
            return new ETrainStationModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
