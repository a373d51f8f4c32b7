/*
 * Bean for a coupon-creation response: a voucher id, a short link, the server time, a log id, a
 * budget flag and a budget URL. Each field has a getter and a setter. None carries
 * @SerializedName, so JSON keys must equal the field names under Gson's default policy.
 * writeToParcel appends the six fields after the BaseResult state, and the protected constructor
 * reads them back in the same order.
 */
package com.didi.es.biz.http.model;

import android.os.Parcel;
import android.os.Parcelable;

public class EMakeCouponsModel extends BaseResult {

    public String getVoucherId() {
        return voucherId;
    }

    public void setVoucherId(String voucherId) {
        this.voucherId = voucherId;
    }

    private String voucherId;

    public String getShortUrlWeixin() {
        return shortUrlWeixin;
    }

    public void setShortUrlWeixin(String shortUrlWeixin) {
        this.shortUrlWeixin = shortUrlWeixin;
    }

    private String shortUrlWeixin;

    public long getCurrentServerTime() {
        return currentServerTime;
    }

    public void setCurrentServerTime(long currentServerTime) {
        this.currentServerTime = currentServerTime;
    }

    /**
     * Kept as a long; writeLong and readLong preserve the full 64-bit value, which writeInt would
     * truncate.
     */
    private long currentServerTime;

    public String getLogId() {
        return logId;
    }

    public void setLogId(String logId) {
        this.logId = logId;
    }

    private String logId;

    public int getHasBudgetCenter() {
        return hasBudgetCenter;
    }

    public void setHasBudgetCenter(int hasBudgetCenter) {
        this.hasBudgetCenter = hasBudgetCenter;
    }

    /**
     * An int rather than a boolean; this class gives its values no meaning.
     */
    private int hasBudgetCenter;

    public String getBudgetUrl() {
        return budgetUrl;
    }

    public void setBudgetUrl(String budgetUrl) {
        this.budgetUrl = budgetUrl;
    }

    private String budgetUrl;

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
     * The order is voucherId, shortUrlWeixin, currentServerTime, logId, hasBudgetCenter,
     * budgetUrl. The constructor must mirror it, because reading a string where a long was written
     * would shift every later field.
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

    /**
     * Reads the BaseResult state first because writeToParcel wrote it first.
     */
    protected EMakeCouponsModel(Parcel in) {
        super(in);
        this.voucherId = in.readString();
        this.shortUrlWeixin = in.readString();
        this.currentServerTime = in.readLong();
        this.logId = in.readString();
        this.hasBudgetCenter = in.readInt();
        this.budgetUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this field by name when it unparcels the type; newArray supplies arrays of the
     * right type.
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
}
