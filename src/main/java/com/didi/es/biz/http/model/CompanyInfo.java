/*
 * Holds company settings: a government flag, name, quota, cancel-voucher and carpool switches, and
 * two forced timeout values. It implements Parcelable directly rather than extending BaseObject,
 * so its Parcel data has no base-class prefix. Under Gson, JSON keys match field names, except the
 * two timeouts, which use the keys given in @SerializedName.
 */
package com.didi.es.biz.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CompanyInfo implements Parcelable {

    /**
     * 是公司用车(0)
     */
    public static final int RULER_COMPANY = 0;
    /**
     * 是公务用车(1)
     */
    public static final int RULER_GOV = 1;

    /**
     * 是否是政务云
     */
    private int isGovernment;
    /**
     * 公司名称
     */
    private String companyName;
    /**
     * 公司额度
     */
    private String companyQuota;
    /**
     * 是否开启公司可免费取消
     */
    private int isOpenCancelVoucher;
    /**
     * 强制实时单超时时间
     */
    @SerializedName("evi_time")
    private int eviRealTime = 300;
    /**
     * 强制预约单超时时间
     */
    @SerializedName("evi_book_time")
    private int eviBookTime = 600;
    /**
     * 是否开启拼车
     */
    private int isOpenCarpool;

    /**
     * The field initializers set eviRealTime to 300 and eviBookTime to 600. Gson uses a
     * no-argument constructor when one exists, so these values stay when the JSON omits evi_time
     * or evi_book_time.
     */
    public CompanyInfo() {
    }

    /**
     * The initializer defaults are overwritten here by whatever was parceled, and the seven reads
     * must follow the write order in writeToParcel exactly.
     */
    protected CompanyInfo(Parcel in) {
        this.isGovernment = in.readInt();
        this.companyName = in.readString();
        this.companyQuota = in.readString();
        this.isOpenCancelVoucher = in.readInt();
        this.eviRealTime = in.readInt();
        this.eviBookTime = in.readInt();
        this.isOpenCarpool = in.readInt();
    }

    @Override
    public String toString() {
        return "CompanyInfo{" +
                "isGovernment=" + isGovernment +
                ", companyName='" + companyName + '\'' +
                ", companyQuota='" + companyQuota + '\'' +
                ", isOpenCancelVoucher=" + isOpenCancelVoucher +
                ", eviRealTime=" + eviRealTime +
                ", eviBookTime=" + eviBookTime +
                ", isOpenCarpool=" + isOpenCarpool +
                '}';
    }

    public int getIsOpenCarpool() {
        return isOpenCarpool;
    }

    public void setIsOpenCarpool(int isOpenCarpool) {
        this.isOpenCarpool = isOpenCarpool;
    }

    public int getIsGovernment() {
        return isGovernment;
    }

    public void setIsGovernment(int isGovernment) {
        this.isGovernment = isGovernment;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyQuota() {
        return companyQuota;
    }

    public void setCompanyQuota(String companyQuota) {
        this.companyQuota = companyQuota;
    }

    public int getIsOpenCancelVoucher() {
        return isOpenCancelVoucher;
    }

    public void setIsOpenCancelVoucher(int isOpenCancelVoucher) {
        this.isOpenCancelVoucher = isOpenCancelVoucher;
    }

    /**
     * Gives 300 unless parsed JSON, a Parcel or the setter supplied another value.
     */
    public int getEviRealTime() {
        return eviRealTime;
    }

    public void setEviRealTime(int eviRealTime) {
        this.eviRealTime = eviRealTime;
    }

    public int getEviBookTime() {
        return eviBookTime;
    }

    public void setEviBookTime(int eviBookTime) {
        this.eviBookTime = eviBookTime;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // There is no super call because the class has no Parcelable parent, so the first value in
        // the Parcel is isGovernment.
        dest.writeInt(this.isGovernment);
        dest.writeString(this.companyName);
        dest.writeString(this.companyQuota);
        dest.writeInt(this.isOpenCancelVoucher);
        dest.writeInt(this.eviRealTime);
        dest.writeInt(this.eviBookTime);
        dest.writeInt(this.isOpenCarpool);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<CompanyInfo> CREATOR = new Parcelable.Creator<CompanyInfo>() {
        @Override
        public CompanyInfo createFromParcel(Parcel source) {
            return new CompanyInfo(source);
        }

        @Override
        public CompanyInfo[] newArray(int size) {
            return new CompanyInfo[size];
        }
    };
}
