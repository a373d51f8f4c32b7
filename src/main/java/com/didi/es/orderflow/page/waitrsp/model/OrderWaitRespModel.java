/*
 * Holds the data of an order waiting for a response and lets it travel between Android components
 * as a Parcelable. writeToParcel writes the BaseObject part first and then each own field in a
 * fixed order. The Parcel constructor reads them back in exactly that order. CREATOR hands parcel
 * data to that constructor when Android rebuilds the object.
 */
package com.didi.es.orderflow.page.waitrsp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.biz.common.map.location.model.Address;
import com.didi.es.psngr.esbase.http.biz.http.model.BaseObject;

public class OrderWaitRespModel extends BaseObject{

    public String oid;

    public Address from;

    public Address to;

    public String phone;

    public String name;

    public int type;

    public int cartype;

    public int modeltime;

    public int settlement;

    public String departtime;

    public long timedown;

    public String preorderid;

    public int proofStatus;

    public OrderWaitRespModel() {

    }

    @Override
    public int describeContents() {
        // Returning 0 states that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass part goes first because the Parcel constructor calls super(in) before
        // reading its own fields. A new field must be written here and read at the same position
        // below, or every later value is read from the wrong offset.
        super.writeToParcel(dest, flags);
        dest.writeString(this.oid);
        dest.writeParcelable(this.from, flags);
        dest.writeParcelable(this.to, flags);
        dest.writeString(this.phone);
        dest.writeString(this.name);
        dest.writeInt(this.type);
        dest.writeInt(this.cartype);
        dest.writeInt(this.modeltime);
        dest.writeInt(this.settlement);
        dest.writeString(this.departtime);
        dest.writeLong(this.timedown);
        dest.writeString(this.preorderid);
        dest.writeInt(this.proofStatus);
    }

    protected OrderWaitRespModel(Parcel in) {
        super(in);
        this.oid = in.readString();
        // Both addresses are rebuilt with Address's own class loader so the nested Parcelable
        // class can be resolved.
        this.from = in.readParcelable(Address.class.getClassLoader());
        this.to = in.readParcelable(Address.class.getClassLoader());
        this.phone = in.readString();
        this.name = in.readString();
        this.type = in.readInt();
        this.cartype = in.readInt();
        this.modeltime = in.readInt();
        this.settlement = in.readInt();
        this.departtime = in.readString();
        this.timedown = in.readLong();
        this.preorderid = in.readString();
        this.proofStatus = in.readInt();
    }

    public static final Parcelable.Creator<OrderWaitRespModel> CREATOR = new Parcelable.Creator<OrderWaitRespModel>() {
        @Override
        public OrderWaitRespModel createFromParcel(Parcel source) {
            return new OrderWaitRespModel(source);
        }

        @Override
        public OrderWaitRespModel[] newArray(int size) {
            return new OrderWaitRespModel[size];
        }
    };
}
