/*
 * Extends BaseResult with an institution or cost-center name and URL, two int display flags and an
 * estimate trace id, and makes them Parcelable. super.writeToParcel and super(in) run first, so
 * the base class's data always sits at the head of the Parcel, ahead of this class's five fields.
 */
package com.didi.es.travel.core.estimate.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;

public class EInstitutionInfo extends BaseResult {

    /**
     * 政企名称或成本中心名称
     */
    public String institutionName;

    public String institutionUrl;

    /**
     * 成本中心是否展示
     */
    public int showCostSetting;

    /**
     * 政企是否展示
     */
    public int showInstitution;

    /**
     * estimateTraceId is written to and read from the Parcel, but toString does not include it.
     */
    public String estimateTraceId;

    @Override
    public String toString() {
        return "EPriceInfo{" +
                "showCostSetting=" + showCostSetting +
                "showInstitution=" + showInstitution +
                "institutionName=" + institutionName +
                "institutionUrl=" + institutionUrl +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base class writes first, so super(in) in the constructor must consume exactly those
        // bytes before the two ints here are read back.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.showCostSetting);
        dest.writeInt(this.showInstitution);
        dest.writeString(this.institutionName);
        dest.writeString(this.institutionUrl);
        dest.writeString(this.estimateTraceId);
    }

    public EInstitutionInfo() {
    }

    /**
     * The order here must mirror writeToParcel: the two ints, then the name, then the url, then the
     * trace id.
     */
    protected EInstitutionInfo(Parcel in) {
        super(in);
        this.showCostSetting = in.readInt();
        this.showInstitution = in.readInt();
        this.institutionName = in.readString();
        this.institutionUrl = in.readString();
        this.estimateTraceId = in.readString();
    }

    /**
     * Android finds this public static final CREATOR by name when unparcelling. Without it,
     * createFromParcel could not rebuild an EInstitutionInfo from a Parcel.
     */
    public static final Parcelable.Creator<EInstitutionInfo> CREATOR = new Parcelable.Creator<EInstitutionInfo>() {
        @Override
        public EInstitutionInfo createFromParcel(Parcel source) {
            return new EInstitutionInfo(source);
        }

        @Override
        public EInstitutionInfo[] newArray(int size) {
            return new EInstitutionInfo[size];
        }
    };
}
