/*
 * Response model for a car-type listing tied to a city. It holds an empty-list hint, a dataEntrype
 * string, a version string, a list of CarTypeInfo and a list of RentCar. setData copies these
 * fields from another instance so an existing object can take over a newer response. toLog gives a
 * short summary of the city and car count, and Parcel support writes the base state followed by
 * all six fields.
 */
package com.didi.es.car.model;

import android.os.Parcel;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;

import java.util.List;

public class ECarTypeListModel extends BaseResult {
    private String cityId;
    private String carTypeListEmptyHint;
    private String dataEntrype;

    private List<CarTypeInfo> carList;
    private List<RentCar> rentCar;
    private String curVersion;

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCarTypeListEmptyHint() {
        return carTypeListEmptyHint;
    }

    public void setCarTypeListEmptyHint(String carTypeListEmptyHint) {
        this.carTypeListEmptyHint = carTypeListEmptyHint;
    }

    /**
     * Copies references, not contents, so afterwards the lists are shared with the source and a
     * change through either model shows in both. A null argument throws NullPointerException on
     * the first line. Fields inherited from BaseResult keep their current values.
     */
    public void setData(ECarTypeListModel data) {
        carTypeListEmptyHint = data.carTypeListEmptyHint;
        dataEntrype = data.dataEntrype;
        carList = data.carList;
        rentCar = data.rentCar;
        curVersion = data.curVersion;
        cityId = data.cityId;
    }

    public String getDataEntrype() {
        return dataEntrype;
    }

    public void setDataEntrype(String dataEntrype) {
        this.dataEntrype = dataEntrype;
    }

    public List<CarTypeInfo> getCarList() {
        return carList;
    }

    public boolean hasCars() {
        // True only for a non-null, non-empty carList; rentCar plays no part.
        return carList != null && !carList.isEmpty();
    }

    public void setCarList(List<CarTypeInfo> carList) {
        this.carList = carList;
    }

    public List<RentCar> getRentCar() {
        return rentCar;
    }

    public void setRentCar(List<RentCar> rentCar) {
        this.rentCar = rentCar;
    }

    public void setCurVersion(String curVersion){
        this.curVersion = curVersion;
    }

    public String getCurVersion(){
        return curVersion;
    }

    public ECarTypeListModel(){
        super();
    }

    @Override
    public String toString() {
        return "ECarTypeListModel{" +
                "carTypeListEmptyHint='" + carTypeListEmptyHint + '\'' +
                ", dataEntrype='" + dataEntrype + '\'' +
                ", cityId=" + cityId +
                ", carList=" + carList +
                ", rentCar=" + rentCar +
                '}';
    }

    /**
     * Example: cityId "1" with three cars gives "cityId=1,carList.size=3". A null list prints
     * "null" in place of the size.
     */
    public String toLog() {
        return "cityId=" + cityId
                + ",carList.size=" + (carList != null ? carList.size() : "null") ;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The write order is hint, dataEntrype, curVersion, cityId, carList, rentCar, which
        // differs from the declaration order. It must match the reads in the Parcel constructor
        // exactly, or strings land in the wrong fields.
        dest.writeString(this.carTypeListEmptyHint);
        dest.writeString(this.dataEntrype);
        dest.writeString(this.curVersion);
        dest.writeString(this.cityId);
        dest.writeTypedList(this.carList);
        dest.writeTypedList(this.rentCar);
    }

    protected ECarTypeListModel(Parcel in) {
        super(in);
        this.carTypeListEmptyHint = in.readString();
        this.dataEntrype = in.readString();
        this.curVersion = in.readString();
        this.cityId = in.readString();
        // Each list is rebuilt through its element type's CREATOR. A list written as null comes
        // back as null, so hasCars then returns false.
        this.carList = in.createTypedArrayList(CarTypeInfo.CREATOR);
        this.rentCar = in.createTypedArrayList(RentCar.CREATOR);
    }

    public static final Creator<ECarTypeListModel> CREATOR = new Creator<ECarTypeListModel>() {
        @Override
        public ECarTypeListModel createFromParcel(Parcel source) {
            return new ECarTypeListModel(source);
        }

        @Override
        public ECarTypeListModel[] newArray(int size) {
            return new ECarTypeListModel[size];
        }
    };
}
