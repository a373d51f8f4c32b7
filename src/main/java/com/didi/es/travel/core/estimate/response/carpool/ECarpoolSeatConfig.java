/*
 * Describes one selectable seat option for a carpool ride: an integer value plus display strings
 * for its label, explanation, selection text and price. It is parcelled field by field, with the
 * int written before the four strings. The Parcel constructor, reached through CREATOR, reads them
 * back in that same order.
 */
package com.didi.es.travel.core.estimate.response.carpool;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;

public class ECarpoolSeatConfig extends BaseResult {
    private String label;

    private String labelExplanation;

    private String selectText;

    private String priceDesc;

    /**
     * Primitive int, so a freshly constructed option holds 0 until setValue or the Parcel
     * constructor assigns it.
     */
    private int value;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabelExplanation() {
        return labelExplanation;
    }

    public void setLabelExplanation(String labelExplanation) {
        this.labelExplanation = labelExplanation;
    }

    public String getSelectText() {
        return selectText;
    }

    public void setSelectText(String selectText) {
        this.selectText = selectText;
    }

    public String getPriceDesc() {
        return priceDesc;
    }

    public void setPriceDesc(String priceDesc) {
        this.priceDesc = priceDesc;
    }

    @Override
    public String toString() {
        return "ECarpoolSeatConfig{" +
                "value=" + value +
                ", label='" + label + '\'' +
                ", labelExplanation='" + labelExplanation + '\'' +
                ", selectText='" + selectText + '\'' +
                ", priceDesc='" + priceDesc + '\'' +
                '}';
    }

    public ECarpoolSeatConfig() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's data is written first to line up with super(in) in the Parcel constructor.
        // Moving or adding a write here without the same change in that constructor would shift
        // every later read.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.value);
        dest.writeString(this.label);
        dest.writeString(this.labelExplanation);
        dest.writeString(this.selectText);
        dest.writeString(this.priceDesc);
    }

    protected ECarpoolSeatConfig(Parcel in) {
        super(in);
        this.value = in.readInt();
        // Null strings survive the round trip, since writeString and readString encode null apart
        // from the empty string.
        this.label = in.readString();
        this.labelExplanation = in.readString();
        this.selectText = in.readString();
        this.priceDesc = in.readString();
    }

    /**
     * Lets Parcel rebuild options, including the entries of ECarpoolSeatModule's typed seat list.
     */
    public static final Parcelable.Creator<ECarpoolSeatConfig> CREATOR = new Parcelable.Creator<ECarpoolSeatConfig>() {
        @Override
        public ECarpoolSeatConfig createFromParcel(Parcel source) {
            return new ECarpoolSeatConfig(source);
        }

        @Override
        public ECarpoolSeatConfig[] newArray(int size) {
            return new ECarpoolSeatConfig[size];
        }
    };
}
