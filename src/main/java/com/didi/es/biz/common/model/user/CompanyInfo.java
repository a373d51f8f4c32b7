/*
 * Carries a company's settings (government flag, name, quota, free-cancel wait times and several
 * feature switches) and moves them across an Android Parcel. writeToParcel and the Parcel
 * constructor handle the same ten fields in the same order. EUserProfileModel compares
 * isGovernment against RULER_GOV and copies most of these values into app preferences.
 */
package com.didi.es.biz.common.model.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CompanyInfo implements Parcelable {

    /**
     * Values compared with isGovernment. EUserProfileModel.isGov treats only RULER_GOV (1) as
     * government, so any other value counts as company.
     */
    public static final int RULER_COMPANY = 0;
    public static final int RULER_GOV = 1;

    private int isGovernment;
    private String companyName;
    private String companyQuota;
    private int isOpenCancelVoucher;
    /**
     * 即时用车免费取消订单等待时间
     */
    @SerializedName("evi_time")
    private int eviRealTime = 300;
    /**
     * 预约用车免费取消订单等待时间
     */
    @SerializedName("evi_book_time")
    private int eviBookTime = 600;

    /**
     * 是否开启拼车功能
     */
    private int isOpenCarpool;

    /**
     * 开票类型
     */
    private int invoiceType;
    /**
     * 机构标识
     */
    private int institutionFlag;
    /**
     * 是否为 SAML 登录
     */
    @SerializedName("is_saml")
    private int isSaml;

    /**
     * Objects made here keep the field defaults of 300 for eviRealTime and 600 for eviBookTime;
     * fields without an initializer start at 0 or null.
     */
    public CompanyInfo() {

    }

    /**
     * Overwrites the 300 and 600 defaults with whatever was written, and must read in exactly the
     * order that writeToParcel writes.
     */
    protected CompanyInfo(Parcel in) {
        isGovernment = in.readInt();
        companyName = in.readString();
        companyQuota = in.readString();
        isOpenCancelVoucher = in.readInt();
        eviRealTime = in.readInt();
        eviBookTime = in.readInt();
        isOpenCarpool = in.readInt();
        invoiceType = in.readInt();
        institutionFlag = in.readInt();
        isSaml = in.readInt();
    }

    @Override
    public String toString() {
        // isSaml is not included in this output.
        return "CompanyInfo{" +
                "isGovernment=" + isGovernment +
                ", companyName='" + companyName + '\'' +
                ", companyQuota='" + companyQuota + '\'' +
                ", isOpenCancelVoucher=" + isOpenCancelVoucher +
                ", eviRealTime=" + eviRealTime +
                ", eviBookTime=" + eviBookTime +
                ", isOpenCarpool=" + isOpenCarpool +
                ", invoiceType=" + invoiceType +
                ", institutionFlag=" + institutionFlag +
                '}';
    }

    public int getIsOpenCarpool() {
        return isOpenCarpool;
    }

    public void setIsOpenCarpool(int isOpenCarpool) {
        this.isOpenCarpool = isOpenCarpool;
    }

    public int getInvoiceType() {
        return invoiceType;
    }

    public void setInvoiceType(int invoiceType) {
        this.invoiceType = invoiceType;
    }

    /**
     * There is no setter. Within this class only the Parcel constructor assigns institutionFlag,
     * and EUserProfileModel.getInstitutionFlag falls back to a stored flag when no CompanyInfo is
     * present.
     */
    public int getInstitutionFlag() {
        return institutionFlag;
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

    /**
     * Read-only, like institutionFlag; EUserProfileModel.save stores it in preferences when a
     * CompanyInfo is present.
     */
    public int getIsSaml() {
        return isSaml;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes ten values in a fixed order. A new field must be appended here and read at the
        // same position in the Parcel constructor.
        dest.writeInt(this.isGovernment);
        dest.writeString(this.companyName);
        dest.writeString(this.companyQuota);
        dest.writeInt(this.isOpenCancelVoucher);
        dest.writeInt(this.eviRealTime);
        dest.writeInt(this.eviBookTime);
        dest.writeInt(this.isOpenCarpool);
        dest.writeInt(this.invoiceType);
        dest.writeInt(this.institutionFlag);
        dest.writeInt(this.isSaml);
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
