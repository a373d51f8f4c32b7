/*
 * Carries the search parameters from the caller into SearchAddressActivity through an Intent as a
 * Parcelable. Its fields drive the city-selector visibility, the city fallbacks, the
 * recommendation type, the tag filtering and the any-address option there. writeToParcel and the
 * Parcel constructor must write and read the same fields in the same order. Enum fields travel as
 * ordinals with -1 for null, so both sides need the same enum constant order.
 */
package com.didi.biz.addr.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.biz.order.ServiceType;
import com.didi.es.model.Address;

public class SearchConfig implements Parcelable{

	/**
	 * The approval source makes SearchAddressActivity show the option to return any address.
	 */
	public static final int SOURCE_USE_CAR = 1;
	public static final int SOURCE_APPROVAL = 2;
	/**
	 * NoTag makes SearchAddressActivity drop addresses with a tag above zero. FromPoint and
	 * ToPoint steer the recommendation type and city-selector rules there.
	 */
	public enum AddressType {
		FromPoint, ToPoint, NoTag, Normal
	}

	private static final long serialVersionUID = 1L;
	
	/**
	 * Defaults apply only to configs built with the no-argument constructor; the Parcel
	 * constructor overwrites every field.
	 */
	public ServiceType mServiceType = ServiceType.Booking;
	public AddressType mAddressType = AddressType.ToPoint;
	public Address mAddressFrom;
	public Address mAddressTo;
	public String mCityID = "";
	public String mCityName = "";
	public double mPoiLat;
	public double mPoiLng;
	public int source = SOURCE_USE_CAR;

	public static final Parcelable.Creator<SearchConfig> CREATOR = new Parcelable.Creator<SearchConfig>() {
		@Override
		public SearchConfig createFromParcel(Parcel in) {
			return new SearchConfig(in);
		}

		@Override
		public SearchConfig[] newArray(int size) {
			return new SearchConfig[size];
		}
	};

	public SearchConfig() {

	}

	protected SearchConfig(Parcel in) {
		int tmpMServiceType = in.readInt();
		// -1 restores null, and any other value indexes values(): 1 gives AddressType.ToPoint.
		this.mServiceType = tmpMServiceType == -1 ? null : ServiceType.values()[tmpMServiceType];
		int tmpMAddressType = in.readInt();
		this.mAddressType = tmpMAddressType == -1 ? null : AddressType.values()[tmpMAddressType];
		this.mAddressFrom = in.readParcelable(Address.class.getClassLoader());
		this.mAddressTo = in.readParcelable(Address.class.getClassLoader());
		this.mCityID = in.readString();
		this.mCityName = in.readString();
		this.mPoiLat = in.readDouble();
		this.mPoiLng = in.readDouble();
		this.source = in.readInt();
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
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.mServiceType == null ? -1 : this.mServiceType.ordinal());
		dest.writeInt(this.mAddressType == null ? -1 : this.mAddressType.ordinal());
		dest.writeParcelable(this.mAddressFrom, flags);
		dest.writeParcelable(this.mAddressTo, flags);
		dest.writeString(this.mCityID);
		dest.writeString(this.mCityName);
		dest.writeDouble(this.mPoiLat);
		dest.writeDouble(this.mPoiLng);
		dest.writeInt(this.source);
	}
}
