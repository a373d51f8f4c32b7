/*
 * Carries the inputs for a car price request and lets them pass between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must handle the fields in exactly the same
 * order, because a Parcel holds values by position and not by name. A new field must be added at
 * the same spot in both methods. CREATOR hands a Parcel to that constructor so the platform can
 * rebuild the object, and priceModeAvailable reports whether enough is set to ask for a price.
 */
package com.didi.es.biz.ordercreator.cartype;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.biz.ordercreator.SceneId;
import com.didi.es.biz.common.map.location.model.Address;
import com.didi.es.car.model.AirPortModel;

public class CarPriceRequestParam implements Parcelable {

    public int carid;

    public Address from;
    public Address to;

    public int sertype;

    public String cityid;
    public int func;


    public String departtime;
    public String passengerPhone;
    public AirPortModel airport;
    public String ruleId;

    public SceneId sceneId;

    public int isRealtime;

    public String subUseCarSrv;

    public String airDepartTime;
    public String airArrivedTime;


    /**
     * True only when both addresses are set and carid is positive. sertype, cityid, the times and
     * every other field are not checked here.
     */
    public boolean priceModeAvailable() {
        return from != null && to != null && carid > 0;
    }

    public CarPriceRequestParam() {

    }

    @Override
    public String toString() {
        return "CarPriceRequestParam{" +
                "carid=" + carid +
                ", from=" + from +
                ", to=" + to +
                ", sertype=" + sertype +
                ", cityid='" + cityid + '\'' +
                ", func=" + func +
                ", departtime='" + departtime + '\'' +
                ", passengerPhone='" + passengerPhone + '\'' +
                ", airport=" + airport +
                ", ruleId='" + ruleId + '\'' +
                ", sceneId=" + sceneId +
                ", isRealtime=" + isRealtime +
                ", subUseCarSrv='" + subUseCarSrv + '\'' +
                ", airDepartTime='" + airDepartTime + '\'' +
                ", airArrivedTime='" + airArrivedTime + '\'' +
                '}';
    }


    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order below is the layout of the parcel, and the constructor reads it back in
        // exactly this sequence.
        dest.writeInt(this.carid);
        dest.writeParcelable(this.from, flags);
        dest.writeParcelable(this.to, flags);
        dest.writeInt(this.sertype);
        dest.writeString(this.cityid);
        dest.writeInt(this.func);
        dest.writeString(this.departtime);
        dest.writeString(this.passengerPhone);
        dest.writeParcelable(this.airport, flags);
        dest.writeString(this.ruleId);
        // The enum is stored as its ordinal, with -1 meaning null. Reordering or inserting SceneId
        // constants would change which constant an ordinal stored earlier maps back to.
        dest.writeInt(this.sceneId == null ? -1 : this.sceneId.ordinal());
        dest.writeInt(this.isRealtime);
        dest.writeString(this.subUseCarSrv);
        dest.writeString(this.airDepartTime);
        dest.writeString(this.airArrivedTime);
    }

    protected CarPriceRequestParam(Parcel in) {
        this.carid = in.readInt();
        // Each nested Parcelable is read with its own class's loader so that the platform can find
        // its CREATOR.
        this.from = in.readParcelable(Address.class.getClassLoader());
        this.to = in.readParcelable(Address.class.getClassLoader());
        this.sertype = in.readInt();
        this.cityid = in.readString();
        this.func = in.readInt();
        this.departtime = in.readString();
        this.passengerPhone = in.readString();
        this.airport = in.readParcelable(AirPortModel.class.getClassLoader());
        this.ruleId = in.readString();
        // Mirrors the encoding in writeToParcel: -1 restores null, and any other value indexes
        // SceneId.values(), so 0 gives the first constant.
        int tmpSceneId = in.readInt();
        this.sceneId = tmpSceneId == -1 ? null : SceneId.values()[tmpSceneId];
        this.isRealtime = in.readInt();
        this.subUseCarSrv = in.readString();
        this.airDepartTime = in.readString();
        this.airArrivedTime = in.readString();
    }

    /**
     * The platform uses this to rebuild single instances and arrays of them from a Parcel.
     */
    public static final Parcelable.Creator<CarPriceRequestParam> CREATOR = new Parcelable.Creator<CarPriceRequestParam>() {
        @Override
        public CarPriceRequestParam createFromParcel(Parcel source) {
            return new CarPriceRequestParam(source);
        }

        @Override
        public CarPriceRequestParam[] newArray(int size) {
            return new CarPriceRequestParam[size];
        }
    };
}
