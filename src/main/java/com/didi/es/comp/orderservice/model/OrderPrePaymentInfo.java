/*
 * Parcelable result model holding four strings that describe an order's prepayment, on top of what
 * BaseResult carries. The fields are set one by one through setters or all at once through fill.
 * writeToParcel writes the base class's data first and then the four strings. The Parcel
 * constructor reads them back in that same order, and CREATOR uses that constructor to rebuild
 * instances.
 */
package com.didi.es.comp.orderservice.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.biz.http.model.BaseResult;

public class OrderPrePaymentInfo extends BaseResult {
    private String prePayment;
    private String outTradeId;
    private String pneworderTraceId;
    private String orderId;

    public String getPrePayment() {
        return prePayment;
    }

    public void setPrePayment(String prePayment) {
        this.prePayment = prePayment;
    }

    public String getOutTradeId() {
        return outTradeId;
    }

    public void setOutTradeId(String outTradeId) {
        this.outTradeId = outTradeId;
    }

    public String getPneworderTraceId() {
        return pneworderTraceId;
    }

    public void setPneworderTraceId(String pneworderTraceId) {
        this.pneworderTraceId = pneworderTraceId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Overwrites all four fields in one call, so passing null for any argument clears that field.
     */
    public void fill(String prePayment, String outTradeId, String pneworderTraceId, String orderId) {
        this.prePayment = prePayment;
        this.outTradeId = outTradeId;
        this.pneworderTraceId = pneworderTraceId;
        this.orderId = orderId;
    }

    @Override
    public String toString() {
        // prePayment is printed without quotes while the other three fields are quoted.
        return "OrderPrePaymentInfo{" +
                "prePayment=" + prePayment +
                ", outTradeId='" + outTradeId + '\'' +
                ", pneworderTraceId='" + pneworderTraceId + '\'' +
                ", orderId='" + orderId + '\'' +
                '}';
    }

    public OrderPrePaymentInfo() {
    }

    @Override
    public int describeContents() {
        // Returns 0, meaning the parcel holds no file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base class writes first so its bytes come before this class's; the four writes below
        // must stay in the same order as the reads in the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(this.prePayment);
        dest.writeString(this.outTradeId);
        dest.writeString(this.pneworderTraceId);
        dest.writeString(this.orderId);
    }

    /**
     * Reads must mirror writeToParcel exactly: base data first, then prePayment, outTradeId,
     * pneworderTraceId and orderId. Adding or reordering a field on only one side shifts every
     * later read.
     */
    protected OrderPrePaymentInfo(Parcel in) {
        super(in);
        this.prePayment = in.readString();
        this.outTradeId = in.readString();
        this.pneworderTraceId = in.readString();
        this.orderId = in.readString();
    }

    /**
     * Android looks up this static field by name when unparcelling.
     */
    public static final Parcelable.Creator<OrderPrePaymentInfo> CREATOR = new Parcelable.Creator<OrderPrePaymentInfo>() {
        @Override
        public OrderPrePaymentInfo createFromParcel(Parcel source) {
            return new OrderPrePaymentInfo(source);
        }

        @Override
        public OrderPrePaymentInfo[] newArray(int size) {
            return new OrderPrePaymentInfo[size];
        }
    };
}
