/*
 * A pair of strings, blockInfo and blockResInfo, parceled in that fixed order by writeToParcel and
 * read back in the same order by the Parcel constructor. EstimatePrice nests it as a Parcelable
 * and reads it with this class's class loader.
 */
package com.didi.es.travel.core.estimate.response;

import android.os.Parcel;
import android.os.Parcelable;

public class OmegaInfo implements Parcelable {
    public String blockInfo;
    public String blockResInfo;

    public OmegaInfo() {

    }

    @Override
    public String toString() {
        return "OmegaInfo{" + "blockInfo='" + blockInfo + '\'' + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.blockInfo);
        dest.writeString(this.blockResInfo);
    }

    /**
     * Must read blockInfo before blockResInfo; swapping either side alone would exchange the two
     * values after a round trip.
     */
    protected OmegaInfo(Parcel in) {
        this.blockInfo = in.readString();
        this.blockResInfo = in.readString();
    }

    public static final Creator<OmegaInfo> CREATOR = new Creator<OmegaInfo>() {
        @Override
        public OmegaInfo createFromParcel(Parcel source) {
            return new OmegaInfo(source);
        }

        @Override
        public OmegaInfo[] newArray(int size) {
            return new OmegaInfo[size];
        }
    };
}
