/*
 * Carries the car types offered for one city: a general car list, two Transport lists and a
 * RentCar list, together with an empty-list hint and two ids. setData copies another instance's
 * contents into this one, and toLog gives a short summary of list sizes. The Parcelable methods
 * write and read every field after BaseResult's data in one fixed order, which both sides must
 * keep.
 */
package com.didi.es.model;

import android.os.Parcel;

import com.didi.es.car.model.Transport;

import java.util.List;

public class ECarTypeListModel extends BaseResult {

    private String carTypeListEmptyHint;

    private String carId;

    private String dataEntrype;

    private int cityId;

    private List<CarTypeInfo> carList;

    private List<Transport> pickAir;

    private List<Transport> sendAir;

    private List<RentCar> rentCar;

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getCarTypeListEmptyHint() {
        return carTypeListEmptyHint;
    }

    public void setCarTypeListEmptyHint(String carTypeListEmptyHint) {
        this.carTypeListEmptyHint = carTypeListEmptyHint;
    }

    /**
     * Assigns the other model's list references rather than copying the lists, so both instances
     * then share the same list objects. cityId and BaseResult's fields are not taken over, and a
     * null argument throws NullPointerException on the first line.
     */
    public void setData(ECarTypeListModel data)
    {
        this.carTypeListEmptyHint = data.carTypeListEmptyHint;
        this.carId = data.carId;
        this.dataEntrype = data.dataEntrype;
        this.carList = data.carList;
        this.pickAir = data.pickAir;
        this.sendAir = data.sendAir;
        this.rentCar = data.rentCar;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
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

    public void setCarList(List<CarTypeInfo> carList) {
        this.carList = carList;
    }

    public List<Transport> getPickAir() {
        return pickAir;
    }

    public void setPickAir(List<Transport> pickAir) {
        this.pickAir = pickAir;
    }

    public List<Transport> getSendAir() {
        return sendAir;
    }

    public void setSendAir(List<Transport> sendAir) {
        this.sendAir = sendAir;
    }

    public List<RentCar> getRentCar() {
        return rentCar;
    }

    public void setRentCar(List<RentCar> rentCar) {
        this.rentCar = rentCar;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.carTypeListEmptyHint);
        dest.writeString(this.carId);
        dest.writeString(this.dataEntrype);
        dest.writeInt(this.cityId);
        // writeTypedList writes a count and then each element; a null list is written as a marker
        // that createTypedArrayList turns back into null, so null and empty lists stay distinct
        // after the trip.
        dest.writeTypedList(this.carList);
        dest.writeTypedList(this.pickAir);
        dest.writeTypedList(this.sendAir);
        dest.writeTypedList(this.rentCar);
    }

    public ECarTypeListModel() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; each list needs its element type's CREATOR,
     * so CarTypeInfo, Transport and RentCar must all be Parcelable.
     */
    protected ECarTypeListModel(Parcel in) {
        super(in);
        this.carTypeListEmptyHint = in.readString();
        this.carId = in.readString();
        this.dataEntrype = in.readString();
        this.cityId = in.readInt();
        this.carList = in.createTypedArrayList(CarTypeInfo.CREATOR);
        this.pickAir = in.createTypedArrayList(Transport.CREATOR);
        this.sendAir = in.createTypedArrayList(Transport.CREATOR);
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

    @Override
    public String toString() {
        return "ECarTypeListModel{" +
                "carTypeListEmptyHint='" + carTypeListEmptyHint + '\'' +
                ", carId='" + carId + '\'' +
                ", dataEntrype='" + dataEntrype + '\'' +
                ", cityId=" + cityId +
                ", carList=" + carList +
                ", pickAir=" + pickAir +
                ", sendAir=" + sendAir +
                ", rentCar=" + rentCar +
                '}';
    }

    /**
     * Logs list sizes instead of elements, printing "null" for an absent list. For example, city
     * 10 with three cars, empty air lists and no rent list gives
     * "cityId=10,carId=null,carList.size=3,pickAir.size=0,sendAir.size=0,rentCar.size=null".
     */
    public String toLog()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("cityId=" + cityId);
        sb.append(",carId=" + carId);
        sb.append(",carList.size="+(carList!=null?carList.size():"null"));
        sb.append(",pickAir.size="+(pickAir!=null?pickAir.size():"null"));
        sb.append(",sendAir.size="+(sendAir!=null?sendAir.size():"null"));
        sb.append(",rentCar.size="+(rentCar!=null?rentCar.size():"null"));
        return sb.toString();
    }
}
