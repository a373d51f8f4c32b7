/*
 * Result wrapper around a list of Address entries, parceled after the BaseResult data, with
 * Address.CREATOR rebuilding each element. A null list comes back from the Parcel as null.
 */
package com.didi.es.biz.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class EAddrListModel extends BaseResult {
    private List<Address> addrList;

    @Override public String toString() {
        return "EAddrListModel{" +
                "addrList=" + addrList +
                '}';
    }

    public List<Address> getAddrList() {
        return addrList;
    }

    public void setAddrList(List<Address> addrList) {
        this.addrList = addrList;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.addrList);
    }

    public EAddrListModel() {
    }

    /**
     * super(in) must run first because writeToParcel writes the base-class data before the list.
     */
    protected EAddrListModel(Parcel in) {
        super(in);
        this.addrList = in.createTypedArrayList(Address.CREATOR);
    }

    public static final Parcelable.Creator<EAddrListModel> CREATOR = new Parcelable.Creator<EAddrListModel>() {
        @Override
        public EAddrListModel createFromParcel(Parcel source) {
            return new EAddrListModel(source);
        }

        @Override
        public EAddrListModel[] newArray(int size) {
            return new EAddrListModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
