/*
 * Holds one hotel guide entry from the server: a city id and name, a hotel name and address, and
 * longitude and latitude, all as strings. Gson fills the fields, mostly through `@SerializedName`
 * keys. The class also implements `Parcelable` so an entry can travel in an `Intent` or a
 * `Bundle`. The base class's state is written and read first, then the six strings in one fixed
 * order.
 */
package com.didi.es.comp.compHotelGuide.c.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;
import com.google.gson.annotations.SerializedName;

public class HotelGuideModel extends BaseResult {

    @SerializedName("city_id")
    private String cityId;
    @SerializedName("city_name")
    private String cityName;

    public String getCityId() {
        return cityId;
    }

    /**
     * The city fields have getters only, so after parsing or unparcelling they can be read but not
     * set.
     */
    public String getCityName() {
        return cityName;
    }

    @SerializedName("hotel_name")
    private String hotelName;

    @SerializedName("hotel_address")
    private String hotelAddress;
    private String lng;
    private String lat;


    public String getHotelName() {
        return hotelName;
    }

    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
    }

    public String getHotelAddress() {
        return hotelAddress;
    }

    public void setHotelAddress(String hotelAddress) {
        this.hotelAddress = hotelAddress;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base class must write first because the `Parcel` constructor calls `super(in)`
        // before reading the strings here.
        super.writeToParcel(dest, flags);
        dest.writeString(this.hotelName);
        dest.writeString(this.hotelAddress);
        dest.writeString(this.lng);
        dest.writeString(this.lat);
        // The city fields are written last, after the coordinates. The constructor reads them in
        // the same position, and the two orders must always stay in step.
        dest.writeString(this.cityId);
        dest.writeString(this.cityName);
    }

    public HotelGuideModel() {
    }

    protected HotelGuideModel(Parcel in) {
        super(in);
        this.hotelName = in.readString();
        this.hotelAddress = in.readString();
        this.lng = in.readString();
        this.lat = in.readString();
        this.cityId = in.readString();
        this.cityName = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    /**
     * Android looks up this static `CREATOR` to rebuild entries, and `newArray` gives typed arrays
     * for parcelled lists.
     */
    public static final Parcelable.Creator<HotelGuideModel> CREATOR = new Parcelable.Creator<HotelGuideModel>() {
        @Override
        public HotelGuideModel createFromParcel(Parcel source) {
            return new HotelGuideModel(source);
        }

        @Override
        public HotelGuideModel[] newArray(int size) {
            return new HotelGuideModel[size];
        }
    };
}
