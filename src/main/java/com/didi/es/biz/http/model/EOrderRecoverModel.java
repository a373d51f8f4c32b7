/*
 * Carries what the client needs to restore an order that ended abnormally: the recovery flag,
 * order ids, the dialog text and button titles, the prompt count and three prepay flags. The flags
 * are ints in which only the value 1 means yes, and the boolean accessors turn them into true or
 * false. The object is passed on as a Parcelable. writeToParcel and the Parcel constructor first
 * hand the base class part to BaseResult, then move this class's fields in one fixed order that
 * both sides must share.
 */
package com.didi.es.biz.http.model;

import android.os.Parcel;

import java.util.List;

/**
 * 异常结束订单恢复需要的信息model
 */
public class EOrderRecoverModel extends BaseResult {
    // 是否需要订单异常结束恢复
    private int hasRecover;
    // 订单id.
    private String orderId;
    // 音讯状态
    private int status;
    // 恢复状态
    private int recoverStatus;
    // 音讯描写叙述
    private String describe;
    // 恢复提示次数
    private int recoverCount;
    // 音讯框左边按钮描写叙述
    private String cancelBtnTitle;
    // 音讯框右边按钮描写叙述
    private String confirmBtnTitle;
    // 订单id列表
    private List<String> orderIds;
    //是否预付单订单（1:是预付单订单）
    private int isPrepayOrder;
    //预付单激活状态 1:激活
    private int isPrepayActive;
    //用户是否预付费 1:已预付费
    private int isPrepay;

    /**
     * Lists only the fields declared here; nothing from the base class is appended.
     */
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
                '}';
    }

    public int getHasRecover() {
        return hasRecover;
    }

    /**
     * 是否需要补单
     */
    public boolean needRecovery() {
        // Only exactly 1 counts: 0, 2 or a negative value all give false, so a default-built
        // object reports that no recovery is needed.
        return hasRecover == 1;
    }

    /**
     * 设置此单是否是预付单
     */
    public void setIsPrepayOrder(int value) {
        // Stores the raw value without checking it; isPrepayOrder treats only 1 as true, so after
        // setIsPrepayOrder(2) it returns false while getIsPrepayOrder returns 2.
        isPrepayOrder = value;
    }

    /**
     * 设置预付单是否激活
     */
    public void setIsPrepayActive(int value) {
        isPrepayActive = value;
    }

    /**
     * 设置用户是否预付费
     */
    public void setIsPrepay(int value) {
        isPrepay = value;
    }

    /**
     * 此单是否是预付单
     */
    public boolean isPrepayOrder() {
        return isPrepayOrder == 1;
    }

    /**
     * 用户是否已预付费
     */
    public boolean isPrepayed() {
        return isPrepay == 1;
    }

    /**
     * 是否是激活的预付单
     */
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
     * Leaves every int at 0 and every reference at null, so all boolean accessors start out false.
     */
    public EOrderRecoverModel() {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base part goes first because the Parcel constructor calls super(in) before reading
        // anything else; moving it would shift every later read.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.hasRecover);
        dest.writeString(this.orderId);
        dest.writeInt(this.status);
        dest.writeInt(this.recoverStatus);
        dest.writeString(this.describe);
        dest.writeInt(this.recoverCount);
        dest.writeString(this.cancelBtnTitle);
        dest.writeString(this.confirmBtnTitle);
        // A null list is written as a marker and comes back as null from createStringArrayList, so
        // callers of getOrderIds must allow for null.
        dest.writeStringList(this.orderIds);
        dest.writeInt(this.isPrepayOrder);
        dest.writeInt(this.isPrepayActive);
        dest.writeInt(this.isPrepay);
    }

    /**
     * Reads each field with the same type and in the same order as writeToParcel; a new field has
     * to be added at the same position on both sides.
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
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild instances and typed arrays
     * from a Parcel.
     */
    public static final Creator<EOrderRecoverModel> CREATOR = new Creator<EOrderRecoverModel>() {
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
