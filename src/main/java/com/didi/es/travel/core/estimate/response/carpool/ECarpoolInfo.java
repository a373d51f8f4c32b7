/*
 * Carries a carpool estimate's seat and station data across Android component or process
 * boundaries as a Parcelable. Each getter and setter hands over the stored reference unchanged, so
 * callers share the lists with this object. writeToParcel and the Parcel constructor form a pair:
 * the parent's part goes first, then the four fields in a fixed order. CREATOR rebuilds instances
 * by calling that constructor.
 */
package com.didi.es.travel.core.estimate.response.carpool;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;
import com.didi.es.orderAgent.model.ECarpoolInfo.ECarpoolStationInfo;

import java.util.ArrayList;

public class ECarpoolInfo extends BaseResult {
    private ArrayList<Integer> carpoolSeatConfig;
    private ECarpoolStationInfo carpoolStationInfo;
    private ArrayList<ECarpoolStationInfo> carpoolStationList;
    private ECarpoolSeatModule carpoolSeatModule;

    public ECarpoolSeatModule getCarpoolSeatModule() {
        return carpoolSeatModule;
    }

    public void setCarpoolSeatModule(ECarpoolSeatModule carpoolSeatModule) {
        this.carpoolSeatModule = carpoolSeatModule;
    }

    public ArrayList<Integer> getCarpoolSeatConfig() {
        return carpoolSeatConfig;
    }

    public void setCarpoolSeatConfig(ArrayList<Integer> carpoolSeatConfig) {
        this.carpoolSeatConfig = carpoolSeatConfig;
    }

    public ECarpoolStationInfo getCarpoolStationInfo() {
        return carpoolStationInfo;
    }

    public void setCarpoolStationInfo(ECarpoolStationInfo carpoolStationInfo) {
        this.carpoolStationInfo = carpoolStationInfo;
    }

    public ArrayList<ECarpoolStationInfo> getCarpoolStationList() {
        return carpoolStationList;
    }

    public void setCarpoolStationList(ArrayList<ECarpoolStationInfo> carpoolStationList) {
        this.carpoolStationList = carpoolStationList;
    }

    @Override
    public String toString() {
        return "ECarpoolInfo{" +
                "carpoolSeatConfig=" + carpoolSeatConfig +
                ", carpoolStationInfo=" + carpoolStationInfo +
                ", carpoolStationList=" + carpoolStationList +
                ", carpoolSeatModule=" + carpoolSeatModule +
                '}';
    }

    public ECarpoolInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's fields must be written before this class's own, because the Parcel
        // constructor calls super(in) first and a Parcel is read back strictly in the order it was
        // written.
        super.writeToParcel(dest, flags);
        dest.writeList(this.carpoolSeatConfig);
        dest.writeParcelable(this.carpoolStationInfo, flags);
        dest.writeTypedList(this.carpoolStationList);
        dest.writeParcelable(this.carpoolSeatModule, flags);
    }

    protected ECarpoolInfo(Parcel in) {
        super(in);
        // readList fills a list it is given rather than returning one, so an empty list is created
        // first.
        this.carpoolSeatConfig = new ArrayList<Integer>();
        in.readList(this.carpoolSeatConfig, Integer.class.getClassLoader());
        this.carpoolStationInfo = in.readParcelable(ECarpoolStationInfo.class.getClassLoader());
        // Uses ECarpoolStationInfo.CREATOR to match writeTypedList in writeToParcel; a list
        // written as null comes back null.
        this.carpoolStationList = in.createTypedArrayList(ECarpoolStationInfo.CREATOR);
        this.carpoolSeatModule = in.readParcelable(ECarpoolSeatModule.class.getClassLoader());
    }

    /**
     * Android looks up this static field by name to unparcel ECarpoolInfo; newArray only allocates
     * the array and leaves each slot null.
     */
    public static final Parcelable.Creator<ECarpoolInfo> CREATOR = new Parcelable.Creator<ECarpoolInfo>() {
        @Override
        public ECarpoolInfo createFromParcel(Parcel source) {
            return new ECarpoolInfo(source);
        }

        @Override
        public ECarpoolInfo[] newArray(int size) {
            return new ECarpoolInfo[size];
        }
    };
}
