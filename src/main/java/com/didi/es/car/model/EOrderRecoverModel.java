/*
 * Holds a result about orders that can be resumed: whether any exist, which ids, their status and
 * count, the dialog texts and button titles, and the prepay flags. The integer flags are read
 * through boolean helpers that count only the value 1 as true, so 0, an unset field or any other
 * number reads as false. The object travels between Android components as a Parcel. writeToParcel
 * and the Parcel constructor must handle the superclass part and then each field in exactly the
 * same order.
 */
package com.didi.es.car.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;

import java.util.List;

public class EOrderRecoverModel extends BaseResult {

    private int hasRecover;       //是否有可恢复订单
    private String orderId;       //可恢复的订单号
    private int status;
    private int recoverStatus;    //可恢复订单的状态
    private String describe;      //文案
    private int recoverCount;     //可恢复订单的个数
    private String cancelBtnTitle;
    private String confirmBtnTitle;
    private List<String> orderIds;  //订单号list
    //是否二选一
    private int isPrepayOrder;       // 是否二选条件
    private int isPrepayActive;
    //是否预付费
    private int isPrepay;
    /**
     * Kept as text and compared as text, so a value such as "04" would not match in isDaijiaOrder.
     */
    private String useCarType;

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
                ", isPrepayOrder=" + isPrepayOrder +
                ", isPrepayActive=" + isPrepayActive +
                ", isPrepay=" + isPrepay +
                ", useCarType='" + useCarType + '\'' +
                '}';
    }

    public boolean isDaijiaOrder() {
        // The constant is on the left so a null useCarType returns false instead of throwing.
        return "4".equals(useCarType);
    }
    public int getHasRecover() {
        return hasRecover;
    }

    /**
     * True only when hasRecover is exactly 1; a value such as 2 or -1 gives false.
     */
    public boolean needRecovery() {
        return hasRecover == 1;
    }

    /**
     * Only the three prepay flags have setters here; the other fields are filled here only by the
     * Parcel constructor.
     */
    public void setIsPrepayOrder(int isPrepayOrder) {
        this.isPrepayOrder = isPrepayOrder;
    }

    public void setIsPrepayActive(int isPrepayActive) {
        this.isPrepayActive = isPrepayActive;
    }

    public void setIsPrepay(int isPrepay) {
        this.isPrepay = isPrepay;
    }

    //是否二选一订单
    public boolean isPrepayOrder() {
        // Same rule as the other helpers: only 1 counts, so the getter and this method can
        // disagree for values like 2.
        return isPrepayOrder == 1;
    }

    public boolean isPrepayed() {
        return isPrepay == 1;
    }

    //是否已激活
    public boolean isPrepayOrderActived() {
        return isPrepayActive == 1;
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

    /**
     * Returns the stored list itself, not a copy, so a caller's edits change this model; it is
     * null when nothing was set.
     */
    public List<String> getOrderIds() {
        return orderIds;
    }

    public int getIsPrepayOrder() {
        return isPrepayOrder;
    }

    public int getIsPrepayActive() {
        return isPrepayActive;
    }

    public int getIsPrepay() {
        return isPrepay;
    }

    /**
     * Leaves every int at 0 and every reference null, so needRecovery and all the prepay helpers
     * return false until values are set.
     */
    public EOrderRecoverModel() {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass data goes first; the Parcel constructor calls super(in) first to read it
        // back in step.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.hasRecover);
        dest.writeString(this.orderId);
        dest.writeInt(this.status);
        dest.writeInt(this.recoverStatus);
        dest.writeString(this.describe);
        dest.writeInt(this.recoverCount);
        dest.writeString(this.cancelBtnTitle);
        dest.writeString(this.confirmBtnTitle);
        // A null list is written as a marker that createStringArrayList turns back into null, so
        // null survives the round trip.
        dest.writeStringList(this.orderIds);
        dest.writeInt(this.isPrepayOrder);
        dest.writeInt(this.isPrepayActive);
        dest.writeInt(this.isPrepay);
        dest.writeString(this.useCarType);
    }

    /**
     * Reads in the same order writeToParcel wrote. A new field must go in the same position in
     * both methods, or every later field is read from the wrong slot.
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
        this.isPrepayOrder = in.readInt();
        this.isPrepayActive = in.readInt();
        this.isPrepay = in.readInt();
        this.useCarType = in.readString();
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Android looks up this static field to rebuild instances; createFromParcel sends the Parcel
     * constructor the data that writeToParcel wrote.
     */
    public static final Parcelable.Creator<EOrderRecoverModel> CREATOR = new Parcelable.Creator<EOrderRecoverModel>() {
        @Override
        public EOrderRecoverModel createFromParcel(Parcel in) {
            return new EOrderRecoverModel(in);
        }

        @Override
        public EOrderRecoverModel[] newArray(int size) {
            return new EOrderRecoverModel[size];
        }
    };
}
