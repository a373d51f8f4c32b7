/*
 * Holds the order-creation response: the order id, redirect and budget URLs, a reason key, a mark,
 * prepay data, a trace id, a type, a name and a nested PayRemind. The fields are declared in
 * scattered places, but writeToParcel fixes the parcel layout: base state, nine order fields,
 * type, name, then PayRemind. The protected Parcel constructor reads that exact sequence, so any
 * change must be made at the same position in both. toString prints ten of the twelve fields and
 * leaves out type and name.
 */
package com.didi.es.biz.http.model;

import com.didi.es.travel.core.order.response.PayRemind;
import android.os.Parcel;
import android.os.Parcelable;

public class EMakeOrderModel extends BaseResult {

    /**
     * There is no setter; within this class, name is assigned only by the Parcel constructor, and
     * otherwise by reflection-based mapping.
     */
    public String getName() {
        return name;
    }

    private String name;

    public PayRemind getPayRemind() {
        return payRemind;
    }

    public void setPayRemind(PayRemind payRemind) {
        this.payRemind = payRemind;
    }

    /**
     * Null when absent; writeParcelable and readParcelable carry a null through as null.
     */
    private PayRemind payRemind;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    private String orderId;

    public String getReasonKey() {
        return reasonKey;
    }

    public void setReasonKey(String reasonKey) {
        this.reasonKey = reasonKey;
    }

    private String reasonKey;

    public String getBudgetUrl() {
        return budgetUrl;
    }

    public void setBudgetUrl(String budgetUrl) {
        this.budgetUrl = budgetUrl;
    }

    private String budgetUrl;

    public String getOrderMark() { return orderMark; }

    public void setOrderMark(String orderMark) { this.orderMark = orderMark; }

    private String orderMark;

    /**
     * 获取下单后跳转页面的url
     */
    public String getDetailUrl() {
        return detailUrl;
    }

    /**
     * 类型
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Parceled between pneworderTraceId and name; this class does not interpret its int values.
     */
    private int type;

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    private String detailUrl;

    /**
     * Every field starts at 0 or null, and this class's API offers no way to set name afterwards.
     */
    public EMakeOrderModel() {
    }

    @Override
    public String toString() {
        return "EMakeOrderModel{" +
                "orderId='" + orderId + '\'' +
                ", budgetUrl='" + budgetUrl + '\'' +
                ", detailUrl='" + detailUrl + '\'' +
                ", orderMark='" + orderMark + '\'' +
                ", reasonKey='" + reasonKey + '\'' +
                ", isPrepayOrder=" + isPrepayOrder +
                ", prePayment='" + prePayment + '\'' +
                ", outTradeId='" + outTradeId + '\'' +
                ", pneworderTraceId='" + pneworderTraceId + '\'' +
                ", payRemind=" + payRemind +
                '}';
    }

    /**
     * Writes the base state, then the strings and ints in this sequence. If type were moved ahead
     * of pneworderTraceId here only, the reader would read an int where a string was written and
     * misplace every field after it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.orderId);
        dest.writeString(this.budgetUrl);
        dest.writeString(this.detailUrl);
        dest.writeString(this.orderMark);
        dest.writeString(this.reasonKey);
        dest.writeInt(this.isPrepayOrder);
        dest.writeString(this.prePayment);
        dest.writeString(this.outTradeId);
        dest.writeString(this.pneworderTraceId);
        dest.writeInt(this.type);
        dest.writeString(this.name);
        // Written last; the reader uses PayRemind's class loader to resolve the class name stored
        // with it.
        dest.writeParcelable(this.payRemind, flags);
    }

    /**
     * super(in) runs first, matching the write order.
     */
    protected EMakeOrderModel(Parcel in) {
        super(in);
        this.orderId = in.readString();
        this.budgetUrl = in.readString();
        this.detailUrl = in.readString();
        this.orderMark = in.readString();
        this.reasonKey = in.readString();
        this.isPrepayOrder = in.readInt();
        this.prePayment = in.readString();
        this.outTradeId = in.readString();
        this.pneworderTraceId = in.readString();
        this.type = in.readInt();
        this.name = in.readString();
        this.payRemind = in.readParcelable(PayRemind.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field by name; createFromParcel hands off to the protected
     * constructor.
     */
    public static final Parcelable.Creator<EMakeOrderModel> CREATOR = new Parcelable.Creator<EMakeOrderModel>() {
        @Override
        public EMakeOrderModel createFromParcel(Parcel source) {
            return new EMakeOrderModel(source);
        }

        @Override
        public EMakeOrderModel[] newArray(int size) {
            return new EMakeOrderModel[size];
        }
    };

    public int getIsPrepayOrder() {
        return isPrepayOrder;
    }

    public void setIsPrepayOrder(int isPrepayOrder) {
        this.isPrepayOrder = isPrepayOrder;
    }

    /**
     * An int flag that both toString and the parcel carry; this class gives its values no meaning.
     */
    private int isPrepayOrder;


    public String getPrePayment() {
        return prePayment;
    }

    public void setPrePayment(String prePayment) {
        this.prePayment = prePayment;
    }

    private String prePayment;

    public String getOutTradeId() {
        return outTradeId;
    }

    public void setOutTradeId(String outTradeId) {
        this.outTradeId = outTradeId;
    }

    private String outTradeId;

    public String getPneworderTraceId() {
        return pneworderTraceId;
    }

    public void setPneworderTraceId(String pneworderTraceId) {
        this.pneworderTraceId = pneworderTraceId;
    }

    /**
     * Written and read just before type.
     */
    private String pneworderTraceId;
}
