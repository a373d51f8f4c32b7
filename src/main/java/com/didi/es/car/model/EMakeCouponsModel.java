/*
 * Holds the result of a coupon creation request: a voucher id, a short share link, the server
 * time, a log id, a budget flag and a budget URL. Every field has a getter and a setter. The
 * parcel layout is the BaseResult base fields followed by these fields in declaration order. The
 * protected Parcel constructor reads them back in the same order, and CREATOR uses that
 * constructor.
 */
package com.didi.es.car.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;

public class EMakeCouponsModel extends BaseResult {
    private String voucherId;
    private String shortUrlWeixin;
    /**
     * Kept as a long and parcelled with writeLong. Reading it with readInt would misalign every
     * field read after it.
     */
    private long currentServerTime;
    private String logId;
    /**
     * Stored as an int rather than a boolean and parcelled with writeInt. This class does not map
     * the value to anything.
     */
    private int hasBudgetCenter;
    private String budgetUrl;

    public String getVoucherId() {
        return voucherId;
    }

    public void setVoucherId(String voucherId) {
        this.voucherId = voucherId;
    }

    public String getShortUrlWeixin() {
        return shortUrlWeixin;
    }

    public void setShortUrlWeixin(String shortUrlWeixin) {
        this.shortUrlWeixin = shortUrlWeixin;
    }

    public long getCurrentServerTime() {
        return currentServerTime;
    }

    public void setCurrentServerTime(long currentServerTime) {
        this.currentServerTime = currentServerTime;
    }

    public String getLogId() {
        return logId;
    }

    public void setLogId(String logId) {
        this.logId = logId;
    }

    public int getHasBudgetCenter() {
        return hasBudgetCenter;
    }

    public void setHasBudgetCenter(int hasBudgetCenter) {
        this.hasBudgetCenter = hasBudgetCenter;
    }

    public String getBudgetUrl() {
        return budgetUrl;
    }

    public void setBudgetUrl(String budgetUrl) {
        this.budgetUrl = budgetUrl;
    }

    @Override
    public String toString() {
        return "EMakeCouponsModel{" +
                "voucherId='" + voucherId + '\'' +
                ", shortUrlWeixin='" + shortUrlWeixin + '\'' +
                ", currentServerTime=" + currentServerTime +
                ", logId='" + logId + '\'' +
                ", hasBudgetCenter=" + hasBudgetCenter +
                ", budgetUrl='" + budgetUrl + '\'' +
                '}';
    }

    /**
     * The string fields may be null, and they are written so that they read back as null. The four
     * strings and two numbers must keep exactly this order to match the constructor below.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.voucherId);
        dest.writeString(this.shortUrlWeixin);
        dest.writeLong(this.currentServerTime);
        dest.writeString(this.logId);
        dest.writeInt(this.hasBudgetCenter);
        dest.writeString(this.budgetUrl);
    }

    public EMakeCouponsModel() {
    }

    protected EMakeCouponsModel(Parcel in) {
        super(in);
        this.voucherId = in.readString();
        this.shortUrlWeixin = in.readString();
        this.currentServerTime = in.readLong();
        this.logId = in.readString();
        this.hasBudgetCenter = in.readInt();
        this.budgetUrl = in.readString();
    }

    /**
     * createFromParcel delegates to the protected constructor. newArray returns an array of nulls
     * for the caller to fill.
     */
    public static final Parcelable.Creator<EMakeCouponsModel> CREATOR = new Parcelable.Creator<EMakeCouponsModel>() {
        @Override
        public EMakeCouponsModel createFromParcel(Parcel source) {
            return new EMakeCouponsModel(source);
        }

        @Override
        public EMakeCouponsModel[] newArray(int size) {
            return new EMakeCouponsModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
