/*
 * Holds the inputs for a price estimate and a payment-style lookup, and carries them between
 * Android components as a Parcelable. These inputs include car id, endpoints, service type, rental
 * duration, departure time and airport data. Two checks decide, per service type, whether the
 * fields that case needs are set. writeToParcel and the Parcel constructor must use the same field
 * order. sceneId travels as its enum ordinal, with -1 standing for null.
 */
package com.didi.biz.order.cartype;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.biz.order.SceneId;
import com.didi.biz.order.ServiceType;
import com.didi.es.util.StringUtils;
import com.didi.es.model.Address;
import com.didi.es.model.AirPortModel;

public class CarPayPriceModel implements Parcelable {
	
	public int carid;
	public Address from;
	public Address to;
	public int sertype;
	public String duration;
	public String aricode;
	public String cityid;
	public boolean changetype;
	public int func;
	public String departtime;
	public String departTimeLong;
	public String passengerPhone;
	public String prePrice;
	public AirPortModel airport;
	
	public String ruleId;
	
	public SceneId sceneId;
	
	public int isRealtime;
	/**
	 * A newly built object starts with "0" here; one rebuilt from a Parcel gets whatever string
	 * was written, which may be null.
	 */
	public String certainPrice = "0";


	public AirPortModel getAirport() {
		return airport;
	}

	public void setAirport(AirPortModel airport) {
		this.airport = airport;
	}

	public CarPayPriceModel() {
		
	}
	
	/**
	 * Returns true only for the five handled service types with their fields set. The four trip
	 * types need from, to and carid > 0; RentCar needs from, carid > 0 and a non-empty duration,
	 * but not to. Any other case leaves false. Example: a RentCar sertype with from set, carid 3
	 * and duration "4" gives true even when to is null.
	 */
	public boolean priceModeAvaliable() {
        boolean can = false;
        switch (ServiceType.from(sertype)) {
            case Realtime:
            	can = from != null && to != null && (carid > 0);
                break;
            case Booking:
            	can = from != null && to != null && (carid > 0);
                break;
            case PickupAtAirport:
            	can = from != null && to != null && (carid > 0);
                break;
            case SendToAirport:
            	can = from != null && to != null && (carid > 0);
                break;
            case RentCar:
            	can = from != null && (carid > 0) && !StringUtils.isEmpty(duration);
                break;
        }
        
        return can;
	}
	
	/**
	 * Same shape as priceModeAvaliable, but every type except Realtime also needs a non-empty
	 * departtime, and RentCar checks departtime instead of duration.
	 */
	public boolean payStyleModeAvaliable() {
        boolean can = false;
        switch (ServiceType.from(sertype)) {
            case Realtime:
            	can = from != null && to != null && (carid > 0);
                break;
            case Booking:
            	can = from != null && to != null && (carid > 0) && !StringUtils.isEmpty(departtime);
                break;
            case PickupAtAirport:
            	can = from != null && to != null && (carid > 0) && !StringUtils.isEmpty(departtime);
                break;
            case SendToAirport:
            	can = from != null && to != null && (carid > 0) && !StringUtils.isEmpty(departtime);
                break;
            case RentCar:
            	can = from != null && (carid > 0) && !StringUtils.isEmpty(departtime);
                break;
        }
        
        return can;
	}

	@Override public String toString() { return "CarPayPriceModel{" +
			"carid=" + carid +
			", from=" + from +
			", to=" + to +
			", sertype=" + sertype +
			", duration='" + duration + '\'' +
			", aricode='" + aricode + '\'' +
			", cityid='" + cityid + '\'' +
			", changetype=" + changetype +
			", func=" + func +
			", departtime='" + departtime + '\'' +
			", departTimeLong='" + departTimeLong + '\'' +
			", passengerPhone='" + passengerPhone + '\'' +
			", prePrice='" + prePrice + '\'' +
			", airport=" + airport +
			", ruleId='" + ruleId + '\'' +
			'}';
	}

	@Override public int describeContents() { return 0; }

	/**
	 * The write order here is the parcel layout: the Parcel constructor reads the same sequence,
	 * so any field added, removed or moved must change in both places or later reads pick up the
	 * wrong values.
	 */
	@Override public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.carid);
		dest.writeParcelable(this.from, flags);
		dest.writeParcelable(this.to, flags);
		dest.writeInt(this.sertype);
		dest.writeString(this.duration);
		dest.writeString(this.aricode);
		dest.writeString(this.cityid);
		// The boolean is stored as one byte, 1 or 0; the reader treats any non-zero byte as true.
		dest.writeByte(changetype ? (byte) 1 : (byte) 0);
		dest.writeInt(this.func);
		dest.writeString(this.departtime);
		dest.writeString(this.departTimeLong);
		dest.writeString(this.passengerPhone);
		dest.writeString(this.prePrice);
		dest.writeParcelable(this.airport, flags);
		dest.writeString(this.ruleId);
		// Writing the ordinal ties the parcel to the declaration order of SceneId, so writer and
		// reader must share the same enum.
		dest.writeInt(this.sceneId == null ? -1 : this.sceneId.ordinal());
		dest.writeInt(this.isRealtime);
		dest.writeString(this.certainPrice);
	}

	/**
	 * Reads back in exactly the order writeToParcel wrote. The Address and AirPortModel class
	 * loaders are passed so the nested Parcelables can be rebuilt.
	 */
	protected CarPayPriceModel(Parcel in) {
		this.carid = in.readInt();
		this.from = in.readParcelable(Address.class.getClassLoader());
		this.to = in.readParcelable(Address.class.getClassLoader());
		this.sertype = in.readInt();
		this.duration = in.readString();
		this.aricode = in.readString();
		this.cityid = in.readString();
		this.changetype = in.readByte() != 0;
		this.func = in.readInt();
		this.departtime = in.readString();
		this.departTimeLong = in.readString();
		this.passengerPhone = in.readString();
		this.prePrice = in.readString();
		this.airport = in.readParcelable(AirPortModel.class.getClassLoader());
		this.ruleId = in.readString();
		int tmpSceneId = in.readInt();
		// -1 restores null; any other value indexes SceneId.values(), so 2 gives the third
		// constant.
		this.sceneId = tmpSceneId == -1 ? null : SceneId.values()[tmpSceneId];
		this.isRealtime = in.readInt();
		this.certainPrice = in.readString();
	}

	/**
	 * Android uses CREATOR to rebuild instances from a Parcel and to allocate typed arrays of
	 * them.
	 */
	public static final Creator<CarPayPriceModel> CREATOR = new Creator<CarPayPriceModel>() {
		@Override public CarPayPriceModel createFromParcel(Parcel source) {return new CarPayPriceModel(source);}

		@Override public CarPayPriceModel[] newArray(int size) {return new CarPayPriceModel[size];}
	};
}
