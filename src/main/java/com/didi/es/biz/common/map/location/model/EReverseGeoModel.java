/*
 * Holds the list of Address objects returned by reverse geocoding, on top of the fields of
 * BaseResult. It parcels the base fields first and then the list, and reads them back in the same
 * order.
 */
package com.didi.es.biz.common.map.location.model;

import android.os.Parcel;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;

import java.util.List;

/**
 * description :反地址解析结果
 */

public class EReverseGeoModel extends BaseResult {

    public EReverseGeoModel() {
    }

    private List<Address> addrList;

    public List<Address> getAddrList() {
        return addrList;
    }

    public void setAddrList(List<Address> addrList) {
        this.addrList = addrList;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Parcel.writeTypedList writes -1 for a null list, and createTypedArrayList turns that
        // back into null.
        dest.writeTypedList(this.addrList);
    }

    protected EReverseGeoModel(Parcel in) {
        super(in);
        // Each element is rebuilt through Address.CREATOR.
        this.addrList = in.createTypedArrayList(Address.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EReverseGeoModel> CREATOR = new Creator<EReverseGeoModel>() {
        @Override
        public EReverseGeoModel createFromParcel(Parcel source) {
            return new EReverseGeoModel(source);
        }

        @Override
        public EReverseGeoModel[] newArray(int size) {
            return new EReverseGeoModel[size];
        }
    };
}
