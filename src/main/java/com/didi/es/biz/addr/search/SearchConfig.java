/*
 * Carries the settings of an address search between components as a Parcelable: service type,
 * which end of the trip is being chosen, the from and to addresses, the city, a POI coordinate and
 * the caller's source. The Parcel constructor reads the fields in exactly the order writeToParcel
 * writes them. Both enums travel as ordinals, with -1 standing for null.
 */
package com.didi.es.biz.addr.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.biz.common.map.location.model.Address;
import com.didi.es.biz.ordercreator.ServiceType;

public class SearchConfig implements Parcelable {
    private static final long serialVersionUID = 1L;
    public ServiceType mServiceType = ServiceType.Booking;
    public AddressType mAddressType = AddressType.ToPoint;
    /**
     * Values for source, which defaults to SOURCE_USE_CAR.
     */
    public static final int SOURCE_USE_CAR = 1;
    public static final int SOURCE_APPROVAL = 2;
    public static final int SOURCE_DJC_COUPONS = 3;
    public int source = SOURCE_USE_CAR;//触发地址来源

    /**
     * Parcels store these constants by ordinal, so reordering them changes what a read ordinal
     * maps to.
     */
    public enum AddressType {
        FromPoint, ToPoint, NoTag, Normal
    }

    public Address mAddressFrom;
    public Address mAddressTo;

    public String mCityID = ""; // 当前城市id
    public String mCityName = ""; // 当前城市名

    /**
     * The coordinates stay 0.0 unless a caller sets them.
     */
    public double mPoiLat;

    public double mPoiLng;

    public SearchConfig() {
    }

    /**
     * Reads in the same order as writeToParcel; any mismatch shifts every later field. An ordinal
     * of -1 gives back null.
     */
    protected SearchConfig(Parcel in) {
        int tMpServiceType = in.readInt();
        mServiceType = tMpServiceType == -1 ? null : ServiceType.values()[tMpServiceType];
        int tmpAddressType = in.readInt();
        mAddressType = tmpAddressType == -1 ? null : AddressType.values()[tmpAddressType];
        mAddressFrom = in.readParcelable(Address.class.getClassLoader());
        mAddressTo = in.readParcelable(Address.class.getClassLoader());
        mCityID = in.readString();
        mCityName = in.readString();
        mPoiLat = in.readDouble();
        mPoiLng = in.readDouble();
        source = in.readInt();
    }

    @Override
    public String toString() {
        return "SearchConfig{" +
                "mServiceType=" + mServiceType +
                ", mAddressType=" + mAddressType +
                ", mAddressFrom=" + mAddressFrom +
                ", mAddressTo=" + mAddressTo +
                ", mCityID='" + mCityID + '\'' +
                ", mCityName='" + mCityName + '\'' +
                ", mPoiLat=" + mPoiLat +
                ", mPoiLng=" + mPoiLng +
                ", source=" + source +
                '}';
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // For example, AddressType.ToPoint is written as 1 and a null type is written as -1.
        parcel.writeInt(mServiceType == null ? -1 : mServiceType.ordinal());
        parcel.writeInt(mAddressType == null ? -1 : mAddressType.ordinal());
        parcel.writeParcelable(mAddressFrom, i);
        parcel.writeParcelable(mAddressTo, i);
        parcel.writeString(mCityID);
        parcel.writeString(mCityName);
        parcel.writeDouble(mPoiLat);
        parcel.writeDouble(mPoiLng);
        parcel.writeInt(source);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this CREATOR to rebuild instances through the Parcel constructor.
     */
    public static final Creator<SearchConfig> CREATOR = new Creator<SearchConfig>() {
        @Override
        public SearchConfig createFromParcel(Parcel in) {
            return new SearchConfig(in);
        }

        @Override
        public SearchConfig[] newArray(int size) {
            return new SearchConfig[size];
        }
    };
}
