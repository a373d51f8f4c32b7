/*
 * Groups an order identifier string, a basic bill, lists of internal and external channel models
 * and a ChannelDemotion into one BaseResult, and serializes the whole tree through an Android
 * Parcel. writeToParcel and the Parcel constructor walk the same sequence of fields. Nested
 * objects and list items are written and rebuilt through their own Parcelable implementations, so
 * the two methods must change together.
 */
package com.didi.es.comp.compPayConfirm.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.car.model.EPayChannelBasicBillModel;
import com.didi.es.car.model.EPayInternalChannelModel;
import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;

import java.util.List;

public class EPayChannelData extends BaseResult {

    public EPayChannelData(){};

    private String outEncodeOid;

    private EPayChannelBasicBillModel basicBill;

    private List<EPayInternalChannelModel> internalChannelList;

    private List<ExternalChannelModel> externalChannelList;

    private ChannelDemotion payChannelDemotion;


    public String getOutEncodeOid() {
        return outEncodeOid;
    }

    public void setOutEncodeOid(String outEncodeOid) {
        this.outEncodeOid = outEncodeOid;
    }

    public EPayChannelBasicBillModel getBasicBill() {
        return basicBill;
    }

    public void setBasicBill(EPayChannelBasicBillModel basicBill) {
        this.basicBill = basicBill;
    }

    public List<EPayInternalChannelModel> getInternalChannelList() {
        return internalChannelList;
    }

    public void setInternalChannelList(List<EPayInternalChannelModel> internalChannelList) {
        this.internalChannelList = internalChannelList;
    }

    /**
     * The external list and payChannelDemotion have getters only, with no setter in this class.
     */
    public List<ExternalChannelModel> getExternalChannelList() {
        return externalChannelList;
    }

    public ChannelDemotion getPayChannelDemotion() {
        return payChannelDemotion;
    }

    @Override
    public String toString() {
        return "EPayChannelData{" +
                "outEncodeOid='" + outEncodeOid + '\'' +
                ", basicBill=" + basicBill +
                ", internalChannelList=" + internalChannelList +
                ", externalChannelList=" + externalChannelList +
                ", payChannelDemotion=" + payChannelDemotion +
                '}';
    }

    /**
     * Order is base fields, oid, bill, internal list, external list, demotion; a null list is
     * written as a negative count and a null nested object as a null marker, and both come back as
     * null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.outEncodeOid);
        dest.writeParcelable(this.basicBill, flags);
        dest.writeTypedList(this.internalChannelList);
        dest.writeTypedList(this.externalChannelList);
        dest.writeParcelable(this.payChannelDemotion, flags);
    }

    /**
     * Each nested read must use the class loader or CREATOR of the exact type written at that
     * position, otherwise unparceling fails or misreads the fields that follow.
     */
    protected EPayChannelData(Parcel in) {
        super(in);
        this.outEncodeOid = in.readString();
        this.basicBill = in.readParcelable(EPayChannelBasicBillModel.class.getClassLoader());
        this.internalChannelList = in.createTypedArrayList(EPayInternalChannelModel.CREATOR);
        this.externalChannelList = in.createTypedArrayList(ExternalChannelModel.CREATOR);
        this.payChannelDemotion = in.readParcelable(ChannelDemotion.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<EPayChannelData> CREATOR = new Parcelable.Creator<EPayChannelData>() {
        @Override
        public EPayChannelData createFromParcel(Parcel source) {
            return new EPayChannelData(source);
        }

        @Override
        public EPayChannelData[] newArray(int size) {
            return new EPayChannelData[size];
        }
    };
}
