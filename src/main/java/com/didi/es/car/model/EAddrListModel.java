/*
 * Response model holding a list of Address values, with Parcel support that writes the base result
 * first and the list after it.
 */
package com.didi.es.car.model;

import android.os.Parcel;

import com.didi.es.biz.common.map.location.model.Address;
import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;

import java.util.List;

public class EAddrListModel extends BaseResult {
    private List<Address> addrList;

    public EAddrListModel() {
    }

    @Override
    public String toString() {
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
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Must mirror the read in the Parcel constructor, which rebuilds each element through
        // Address.CREATOR. A null list comes back as null rather than empty.
        dest.writeTypedList(this.addrList);
    }

    protected EAddrListModel(Parcel in) {
        super(in);
        this.addrList = in.createTypedArrayList(Address.CREATOR);
    }

    /**
     * Android uses this to rebuild instances from a Parcel. newArray only allocates the array and
     * leaves every slot null.
     */
    public static final Creator<EAddrListModel> CREATOR = new Creator<EAddrListModel>() {
        @Override
        public EAddrListModel createFromParcel(Parcel source) {
            return new EAddrListModel(source);
        }

        @Override
        public EAddrListModel[] newArray(int size) {
            return new EAddrListModel[size];
        }
    };
}
