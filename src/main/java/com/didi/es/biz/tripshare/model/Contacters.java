/*
 * Single contact entry made of a phone number and a name, parcelable so it can sit in
 * ModelResult's typed contact list. writeToParcel and the Parcel constructor must handle the
 * fields in the same order: base fields, then phone, then name. If either side is reordered, the
 * two strings are silently swapped on the way back out.
 */
package com.didi.es.biz.tripshare.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.psngr.esbase.http.rpc.base.model.RpcBaseObject;

public class Contacters extends RpcBaseObject {
    private String phone;
    private String name;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.phone);
        dest.writeString(this.name);
    }

    public Contacters() {
    }

    protected Contacters(Parcel in) {
        super(in);
        this.phone = in.readString();
        this.name = in.readString();
    }

    /**
     * ModelResult's createTypedArrayList uses this CREATOR to rebuild each entry in the contact
     * list.
     */
    public static final Parcelable.Creator<Contacters> CREATOR = new Parcelable.Creator<Contacters>() {
        @Override
        public Contacters createFromParcel(Parcel in) {
            return new Contacters(in);
        }

        @Override
        public Contacters[] newArray(int size) {
            return new Contacters[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
