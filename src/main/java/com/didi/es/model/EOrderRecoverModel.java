/*
 * Carries an order's recover data on top of BaseResult's fields: a has-recover flag, one order id,
 * two status codes, a description, a count, two button titles and a list of order ids. Values are
 * exposed only through getters, and within this class only the Parcel constructor assigns them.
 * writeToParcel and that constructor go through the same nine fields, after the parent's, in the
 * same order. Any field added to one must be added to the other at the same position.
 */
package com.didi.es.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class EOrderRecoverModel extends BaseResult{

    /**
     * 0:无回收单,1:有回收单
     */
    private int hasRecover;

    /**
     * orderId holds a single id and orderIds holds a list. Nothing here ties the two together or
     * checks that recoverCount equals the list size.
     */
    private String orderId;

    private int status;

    private int recoverStatus;

    private String describe;

    private int recoverCount;

    private String cancelBtnTitle;

    private String confirmBtnTitle;


    private List<String> orderIds;


    @Override
    public String toString() {
        return "EOrderRecoverModel{" +
                "hasRecover=" + hasRecover +
                ", orderId='" + orderId + '\'' +
                ", status=" + status +
                ", recoverStatus=" + recoverStatus +
                ", describe='" + describe + '\'' +
                ", recoverCount=" + recoverCount +
                ", cancelBtnTitle='" + cancelBtnTitle + '\'' +
                ", confirmBtnTitle='" + confirmBtnTitle + '\'' +
                ", orderIds=" + orderIds +
                '}';
    }

    public int getHasRecover() {
        return hasRecover;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getStatus() {
        return status;
    }

    public int getRecoverStatus() {
        return recoverStatus;
    }

    public String getDescribe() {
        return describe;
    }

    public int getRecoverCount() {
        return recoverCount;
    }

    public String getCancelBtnTitle() {
        return cancelBtnTitle;
    }

    public String getConfirmBtnTitle() {
        return confirmBtnTitle;
    }

    public List<String> getOrderIds() {
        return orderIds;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Ints and strings are interleaved here. If the read side fell out of step, every later value
     * would be misread or land in the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.hasRecover);
        dest.writeString(this.orderId);
        dest.writeInt(this.status);
        dest.writeInt(this.recoverStatus);
        dest.writeString(this.describe);
        dest.writeInt(this.recoverCount);
        dest.writeString(this.cancelBtnTitle);
        dest.writeString(this.confirmBtnTitle);
        dest.writeStringList(this.orderIds);
    }

    public EOrderRecoverModel() {
    }

    /**
     * A null orderIds is written as a marker that createStringArrayList turns back into null, so
     * callers of getOrderIds still have to handle null.
     */
    protected EOrderRecoverModel(Parcel in) {
        super(in);
        this.hasRecover = in.readInt();
        this.orderId = in.readString();
        this.status = in.readInt();
        this.recoverStatus = in.readInt();
        this.describe = in.readString();
        this.recoverCount = in.readInt();
        this.cancelBtnTitle = in.readString();
        this.confirmBtnTitle = in.readString();
        this.orderIds = in.createStringArrayList();
    }

    public static final Parcelable.Creator<EOrderRecoverModel> CREATOR = new Parcelable.Creator<EOrderRecoverModel>() {
        @Override
        public EOrderRecoverModel createFromParcel(Parcel source) {
            return new EOrderRecoverModel(source);
        }

        @Override
        public EOrderRecoverModel[] newArray(int size) {
            return new EOrderRecoverModel[size];
        }
    };
}
