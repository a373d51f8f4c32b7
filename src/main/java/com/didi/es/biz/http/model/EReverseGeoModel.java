/*
 * Carries a list of Address entries as a BaseResult and parcels it. The parent's fields go first,
 * then the list is written as a typed list, which CREATOR rebuilds through Address.CREATOR.
 */
package com.didi.es.biz.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class EReverseGeoModel extends BaseResult {

    private List<Address> addrList;

    public List<Address> getAddrList() {
        return addrList;
    }

    public void setAddrList(List<Address> addrList) {
        this.addrList = addrList;
    }

    public EReverseGeoModel() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeTypedList records a -1 length for a null list, and createTypedArrayList turns that
        // back into null, so a missing list survives the round trip as null rather than as an
        // empty list.
        dest.writeTypedList(this.addrList);
    }

    protected EReverseGeoModel(Parcel in) {
        super(in);
        this.addrList = in.createTypedArrayList(Address.CREATOR);
    }

    public static final Parcelable.Creator<EReverseGeoModel> CREATOR = new Parcelable
            .Creator<EReverseGeoModel>() {
        @Override
        public EReverseGeoModel createFromParcel(Parcel source) {
            return new EReverseGeoModel(source);
        }

        @Override
        public EReverseGeoModel[] newArray(int size) {
            return new EReverseGeoModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
