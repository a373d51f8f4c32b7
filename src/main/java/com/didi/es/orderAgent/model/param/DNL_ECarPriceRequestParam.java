/*
 * Carries the inputs of a price request (car, route endpoints, city, times, airport, scene and
 * several string options) and moves them between Android components as a Parcelable. writeToParcel
 * and the Parcel constructor walk the same fixed field sequence, so a field added to one must be
 * added at the same position in the other. The parcel holds only the fields those two methods
 * list. institutionId, useScene, institutionSource, institutionFlag, requisitionID and
 * encrypt_version are not written, so a copy rebuilt from a parcel has them null or 0.
 */
package com.didi.es.orderAgent.model.param;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.biz.ordercreator.SceneId;
import com.didi.es.biz.common.map.location.model.Address;
import com.didi.es.car.model.AirPortModel;

import java.util.Map;

public class DNL_ECarPriceRequestParam extends BaseRequestParam implements Parcelable {
    public int carid;
    /**
     * from and to are the two fields isAvailable checks; both are parceled through Address's own
     * Parcelable code.
     */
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
    public String institutionId;
    public String useScene;
    public int institutionSource;
    public int institutionFlag;

    public int isRealtime;
    public int fromAction;

    public String requisitionID;
    public int is_sub_luxury;
    public int driver_id;

    public String useCarType;

    public String oneConf;
    public String subUseCarSrv;
    public String airDepartTime;
    public String airArrivedTime;
    public String baseUpgradeLevel;
    public String upgradeCarTypes;
    public String cityOpenCar;
    public String multiRequireProduct;
    public int encrypt_version;
    public long preferred_route_id;

    /**
     * Returns true only when both from and to are set; no other field is checked.
     */
    public boolean isAvailable() {
        return from != null && to != null;
    }

    public DNL_ECarPriceRequestParam() {
    }

    @Override
    public String toString() {
        return "DNL_ECarPriceRequestParam{" +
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
                ", institutionId='" + institutionId + '\'' +
                ", useScene='" + useScene + '\'' +
                ", institutionSource=" + institutionSource +
                ", requisitionID='" + requisitionID + '\'' +
                ", useCarType='" + useCarType + '\'' +
                ", oneConf='" + oneConf + '\'' +
                ", isRealtime=" + isRealtime +
                ", subUseCarSrv='" + subUseCarSrv + '\'' +
                ", airDepartTime='" + airDepartTime + '\'' +
                ", airArrivedTime='" + airArrivedTime + '\'' +
                ", fromAction=" + fromAction +
                ", baseUpgradeLevel='" + baseUpgradeLevel + '\'' +
                ", upgradeCarTypes='" + upgradeCarTypes + '\'' +
                ", cityOpenCar='" + cityOpenCar + '\'' +
                ", multiRequireProduct='" + multiRequireProduct + '\'' +
                ", is_sub_luxury=" + is_sub_luxury +
                ", driver_id=" + driver_id +
                ", preferred_route_id=" + preferred_route_id +
                '}';
    }

    @Override
    protected Map<String, Object> buildParams() {
        return null;
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here defines the parcel layout that the Parcel constructor reads back.
        // Ints, strings, parcelables and the final long must line up type by type.
        dest.writeInt(this.carid);
        // writeParcelable records null as well, so an unset from, to or airport comes back as
        // null.
        dest.writeParcelable(this.from, flags);
        dest.writeParcelable(this.to, flags);
        dest.writeInt(this.sertype);
        dest.writeString(this.cityid);
        dest.writeInt(this.func);
        dest.writeString(this.departtime);
        dest.writeString(this.passengerPhone);
        dest.writeParcelable(this.airport, flags);
        dest.writeString(this.ruleId);
        // The enum travels as its ordinal, with -1 standing for null. A null sceneId writes -1,
        // while the third declared constant writes 2.
        dest.writeInt(this.sceneId == null ? -1 : this.sceneId.ordinal());
        dest.writeString(this.useCarType);
        dest.writeString(this.oneConf);
        dest.writeInt(this.isRealtime);
        dest.writeString(this.subUseCarSrv);
        dest.writeString(this.airDepartTime);
        dest.writeString(this.airArrivedTime);
        dest.writeInt(this.fromAction);
        dest.writeString(this.baseUpgradeLevel);
        dest.writeString(this.upgradeCarTypes);
        dest.writeString(this.cityOpenCar);
        dest.writeString(this.multiRequireProduct);
        dest.writeInt(this.is_sub_luxury);
        dest.writeInt(this.driver_id);
        dest.writeLong(this.preferred_route_id);
    }

    protected DNL_ECarPriceRequestParam(Parcel in) {
        this.carid = in.readInt();
        // The Address class loader lets the parcel resolve the concrete Parcelable class while
        // unmarshalling.
        this.from = in.readParcelable(Address.class.getClassLoader());
        this.to = in.readParcelable(Address.class.getClassLoader());
        this.sertype = in.readInt();
        this.cityid = in.readString();
        this.func = in.readInt();
        this.departtime = in.readString();
        this.passengerPhone = in.readString();
        this.airport = in.readParcelable(AirPortModel.class.getClassLoader());
        this.ruleId = in.readString();
        // Reverses the ordinal encoding: -1 gives null, and 2 gives SceneId.values()[2]. This
        // holds only while SceneId keeps the same declaration order on both the writing and the
        // reading side.
        int tmpSceneId = in.readInt();
        this.sceneId = tmpSceneId == -1 ? null : SceneId.values()[tmpSceneId];
        this.useCarType = in.readString();
        this.oneConf = in.readString();
        this.isRealtime = in.readInt();
        this.subUseCarSrv = in.readString();
        this.airDepartTime = in.readString();
        this.airArrivedTime = in.readString();
        this.fromAction = in.readInt();
        this.baseUpgradeLevel = in.readString();
        this.upgradeCarTypes = in.readString();
        this.cityOpenCar = in.readString();
        this.multiRequireProduct = in.readString();
        this.is_sub_luxury = in.readInt();
        this.driver_id = in.readInt();
        // The long is read last because writeToParcel writes it last.
        this.preferred_route_id = in.readLong();
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances from a parcel and to
     * create typed arrays.
     */
    public static final Parcelable.Creator<DNL_ECarPriceRequestParam> CREATOR = new Parcelable.Creator<DNL_ECarPriceRequestParam>() {
        @Override
        public DNL_ECarPriceRequestParam createFromParcel(Parcel source) {
            return new DNL_ECarPriceRequestParam(source);
        }

        @Override
        public DNL_ECarPriceRequestParam[] newArray(int size) {
            return new DNL_ECarPriceRequestParam[size];
        }
    };
}
