/*
 * Bundles what the payment method screen needs for one order: its encoded order id, the bill with
 * the total and personal amounts, and the list of payment channels. writeToParcel and the Parcel
 * constructor move these after the base class part. The bill goes as a nested Parcelable and the
 * channels as a typed list.
 */
package com.didi.es.biz.http.model;

import android.os.Parcel;

import java.util.List;

/**
 * 支付方式选择页data对象
 */

public class EPayChannelData extends BaseResult {

    //订单加密oid
    private String outEncodeOid;
    //订单总金额对象
    private EPayChannelBasicBillModel basicBill;
    //支付channel相关信息
    private List<EPayChannelModel> internalChannelList;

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

    public List<EPayChannelModel> getInternalChannelList() {
        return internalChannelList;
    }

    public void setInternalChannelList(List<EPayChannelModel> internalChannelList) {
        this.internalChannelList = internalChannelList;
    }

    @Override
    public String toString() {
        return "EPayChannelData{" +
                "outEncodeOid='" + outEncodeOid + '\'' +
                ", basicBill=" + basicBill +
                ", internalChannelList=" + internalChannelList +
                '}';
    }

    public EPayChannelData() {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.outEncodeOid);
        // writeParcelable stores the bill's class name, which the reader finds with
        // EPayChannelBasicBillModel's class loader; a null bill is read back as null.
        dest.writeParcelable(this.basicBill, flags);
        // writeTypedList stores no class names, so the reader rebuilds each element through
        // EPayChannelModel.CREATOR; a null list comes back as null.
        dest.writeTypedList(this.internalChannelList);
    }

    protected EPayChannelData(Parcel in) {
        super(in);
        this.outEncodeOid = in.readString();
        this.basicBill = in.readParcelable(EPayChannelBasicBillModel.class.getClassLoader());
        this.internalChannelList = in.createTypedArrayList(EPayChannelModel.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EPayChannelData> CREATOR = new Creator<EPayChannelData>() {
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
