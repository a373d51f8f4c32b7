/*
 * Holds the in-house carpool texts and seat module read from JSON by Gson, with each field mapped
 * to its server key by @SerializedName. There are only three getters and no setters, so the fields
 * are filled by Gson, by the Parcel constructor, or not at all. Parcelling writes the parent
 * first, then three strings and the seat module, and reads them back in that same order.
 */
package com.didi.es.travel.core.estimate.response.carpool;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;
import com.google.gson.annotations.SerializedName;

public class EInnerCarpoolInfo extends BaseResult {
    @SerializedName("es_inner_carpool_desc_a")
    private String innerCarpoolDesc;

    @SerializedName("es_inner_carpool_sub_desc_a")
    private String innerCarpoolSubDesc;

    /**
     * Filled from the "es_inner_carpool_desc_b" key; it travels through the Parcel and toString
     * like the other strings.
     */
    @SerializedName("es_inner_carpool_desc_b")
    private String innerCarpoolTip;

    @SerializedName("carpool_seat_module")
    private ECarpoolSeatModule carpoolSeatModule; // 拼车座位

    public String getInnerCarpoolDesc() {
        return innerCarpoolDesc;
    }

    /**
     * Getter only: the module arrives from the JSON key carpool_seat_module or from a Parcel.
     */
    public ECarpoolSeatModule getCarpoolSeatModule() {
        return carpoolSeatModule;
    }

    public String getInnerCarpoolSubDesc() {
        return innerCarpoolSubDesc;
    }

    @Override
    public String toString() {
        return "EInnerCarpoolInfo{" +
                "innerCarpoolDesc='" + innerCarpoolDesc + '\'' +
                ", innerCarpoolSubDesc='" + innerCarpoolSubDesc + '\'' +
                ", innerCarpoolTip='" + innerCarpoolTip + '\'' +
                ", carpoolSeatModule=" + carpoolSeatModule +
                '}';
    }

    public EInnerCarpoolInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.innerCarpoolDesc);
        dest.writeString(this.innerCarpoolSubDesc);
        dest.writeString(this.innerCarpoolTip);
        // The seat module is written with the same flags and read back with ECarpoolSeatModule's
        // class loader; null stays null.
        dest.writeParcelable(this.carpoolSeatModule, flags);
    }

    protected EInnerCarpoolInfo(Parcel in) {
        super(in);
        this.innerCarpoolDesc = in.readString();
        this.innerCarpoolSubDesc = in.readString();
        this.innerCarpoolTip = in.readString();
        this.carpoolSeatModule = in.readParcelable(ECarpoolSeatModule.class.getClassLoader());
    }

    public static final Parcelable.Creator<EInnerCarpoolInfo> CREATOR = new Parcelable.Creator<EInnerCarpoolInfo>() {
        @Override
        public EInnerCarpoolInfo createFromParcel(Parcel source) {
            return new EInnerCarpoolInfo(source);
        }

        @Override
        public EInnerCarpoolInfo[] newArray(int size) {
            return new EInnerCarpoolInfo[size];
        }
    };
}
