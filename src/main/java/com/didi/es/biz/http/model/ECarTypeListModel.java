/*
 * Holds a car-type list response for a city: an empty-list hint, an entry marker, the car-type
 * list, a list of RentCar entries, a data version and the city id. setData copies every field from
 * another instance. hasCars and toLog give a null-safe check and a short log line. The Parcel form
 * stores the base fields, then four strings, then both lists as typed lists. The Parcel
 * constructor reads them in that order, which differs from the order the fields are declared.
 */
package com.didi.es.biz.http.model;

import com.didi.es.model.RentCar;
import android.os.Parcel;
import android.os.Parcelable;

import com.didi.hotpatch.Hack;

import java.util.List;

/**
 * 车型列表
 */
public class ECarTypeListModel extends BaseResult {
    /**
     * 车型列表为空提示语
     */
    private String carTypeListEmptyHint;
    /**
     * 数据入口
     */
    private String dataEntrype;
    /**
     * 车型列表 返回值
     */
    private List<CarTypeInfo> carList;
    private List<RentCar> rentCar;
    /**
     * 数据版本号
     */
    private String curVersion;
    /**
     * 城市id
     */
    private String cityId;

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
     * All six fields are copied by reference, so both objects share the same list instances
     * afterward. A null argument throws NullPointerException at the first field access.
     */
    public void setData(ECarTypeListModel data) {
        this.carTypeListEmptyHint = data.carTypeListEmptyHint;
        this.dataEntrype = data.dataEntrype;
        this.carList = data.carList;
        this.rentCar = data.rentCar;
        this.curVersion = data.curVersion;
        this.cityId = data.cityId;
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

    /**
     * Gives false for both a null and an empty list, so callers need not null-check getCarList
     * first.
     */
    public boolean hasCars() {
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

    public void setCurVersion(String curVersion) {
        this.curVersion = curVersion;
    }

    public String getCurVersion() {
        return curVersion;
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

    public String toLog() {
        // Prints the list size instead of the list and falls back to the text "null". For example,
        // a list of 3 in city 1 gives "cityId=1,carList.size=3".
        return "cityId=" +cityId+",carList.size="+(carList != null ? carList.size() : "null");
    }

    /**
     * 用于Parcelable
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.carTypeListEmptyHint);
        dest.writeString(this.dataEntrype);
        dest.writeString(this.curVersion);
        dest.writeString(this.cityId);
        // writeTypedList writes each element's fields without its class name, so the reader must
        // supply the element CREATOR. A null list is recorded as null and comes back null.
        dest.writeTypedList(this.carList);
        dest.writeTypedList(this.rentCar);
    }


    public ECarTypeListModel() {
        // 恒不执行，仅引用 hotpatch 的 Hack 类
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    protected ECarTypeListModel(Parcel in) {
        super(in);
        this.carTypeListEmptyHint = in.readString();
        this.dataEntrype = in.readString();
        this.curVersion = in.readString();
        this.cityId = in.readString();
        // Each list is rebuilt with its element type's CREATOR. These two reads must stay after
        // the four string reads to mirror writeToParcel.
        this.carList = in.createTypedArrayList(CarTypeInfo.CREATOR);
        this.rentCar = in.createTypedArrayList(RentCar.CREATOR);
    }

    public static final Parcelable.Creator<ECarTypeListModel> CREATOR = new Parcelable.Creator<ECarTypeListModel>() {
        {
            // 恒不执行，仅引用 hotpatch 的 Hack 类
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {
                }
            }
        }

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
