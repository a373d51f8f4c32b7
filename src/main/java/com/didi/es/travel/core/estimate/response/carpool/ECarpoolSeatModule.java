/*
 * Groups the carpool seat picker's title, subtitle, selected value, button text and list of
 * ECarpoolSeatConfig options into one Parcelable. writeToParcel writes the parent's part, then
 * these five fields, and the Parcel constructor reads them back in that order. The options list is
 * rebuilt through ECarpoolSeatConfig.CREATOR. Instances nest inside ECarpoolInfo and
 * EInnerCarpoolInfo, which parcel them with writeParcelable.
 */
package com.didi.es.travel.core.estimate.response.carpool;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;

import java.util.ArrayList;

public class ECarpoolSeatModule extends BaseResult {
    private String title;
    private String subtitle;

    /**
     * Defaults to 0 when unset; nothing here checks that it equals the value of any entry in
     * seatConfig.
     */
    private int selectValue;

    /**
     * 按钮描述
     */
    private String buttonDesc;

    /**
     * Stored and returned by reference through the getter and setter, so changes a caller makes to
     * the list also change this module.
     */
    private ArrayList<ECarpoolSeatConfig> seatConfig;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public int getSelectValue() {
        return selectValue;
    }

    public void setSelectValue(int selectValue) {
        this.selectValue = selectValue;
    }

    public String getButtonDesc() {
        return buttonDesc;
    }

    public void setButtonDesc(String buttonDesc) {
        this.buttonDesc = buttonDesc;
    }

    public ArrayList<ECarpoolSeatConfig> getSeatConfig() {
        return seatConfig;
    }

    public void setSeatConfig(ArrayList<ECarpoolSeatConfig> seatConfig) {
        this.seatConfig = seatConfig;
    }

    @Override
    public String toString() {
        return "ECarpoolSeatModule{" +
                "title='" + title + '\'' +
                ", subtitle='" + subtitle + '\'' +
                ", selectValue=" + selectValue +
                ", buttonDesc='" + buttonDesc + '\'' +
                ", seatConfig=" + seatConfig +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.title);
        dest.writeString(this.subtitle);
        dest.writeInt(this.selectValue);
        dest.writeString(this.buttonDesc);
        // writeTypedList pairs with createTypedArrayList in the constructor; a null list is read
        // back as null.
        dest.writeTypedList(this.seatConfig);
    }

    public ECarpoolSeatModule() {
    }

    protected ECarpoolSeatModule(Parcel in) {
        super(in);
        this.title = in.readString();
        this.subtitle = in.readString();
        this.selectValue = in.readInt();
        this.buttonDesc = in.readString();
        this.seatConfig = in.createTypedArrayList(ECarpoolSeatConfig.CREATOR);
    }

    /**
     * Returns 0 because none of the parcelled fields carry file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ECarpoolSeatModule> CREATOR = new Parcelable.Creator<ECarpoolSeatModule>() {
        @Override
        public ECarpoolSeatModule createFromParcel(Parcel source) {
            return new ECarpoolSeatModule(source);
        }

        @Override
        public ECarpoolSeatModule[] newArray(int size) {
            return new ECarpoolSeatModule[size];
        }
    };
}
