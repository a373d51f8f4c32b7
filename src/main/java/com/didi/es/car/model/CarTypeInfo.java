/*
 * Describes one car type offered for ordering: ids, titles, icon URLs, service types, combo and
 * requirement level, availability, and an optional list of sub car types. Most members are plain
 * accessors. getRequireLevel and getCarServiceTypes derive values from other fields, and
 * getCarServiceTypes caches its result in a transient field. The object travels between components
 * as a Parcelable, where writeToParcel and the parcel constructor must list the fields in the same
 * order, and clone returns the copy made by the parent's clone.
 */
package com.didi.es.car.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseObject;
import com.didi.es.psngr.esbase.util.StringUtils2;

import java.util.Arrays;
import java.util.List;

/***
 * 车型基础信息
 */
public class CarTypeInfo extends BaseObject {

    private int carTypeId;
    private String carIconUrl;
    private String carIconUrlSelect;
    private String mapIconUrl;
    private String carTitle;
    private String carDescribe;
    private String carFullTitle;
    private int hasSelected;
    private String carServiceType;
    private int productId;
    private int carTypeRelfId;
    /**
     * Cache of carServiceType split on '|'. It is transient and not written to the parcel, so each
     * copy rebuilds it on first use.
     */
    private transient List<String> carServiceTypes;
    private int comboType; //-1:无组合 0~n:组合ID
    private String requireLevel;  //需求等级，为空时取carTypeId
    private String useCarType;  //5:豪华车
    /**
     * Nested car types, written to and read from the parcel recursively through CREATOR.
     */
    private List<CarTypeInfo> subCarList;
    private boolean isAvailable;//目前的车型是否可用
    private int levelType;


    public int getLevelType() {
        return levelType;
    }

    public boolean isAvailable() {
        return isAvailable;
    }

    public void setAvailable(boolean available) {
        isAvailable = available;
    }

    /**
     * True only when useCarType is exactly "5"; a null value gives false because equals is called
     * on the literal.
     */
    public boolean isLuxurySuperCar() {
        return "5".equals(useCarType);
    }

    public List<CarTypeInfo> getSubCarList() {
        return subCarList;
    }

    public void setSubCarList(List<CarTypeInfo> subCarList) {
        this.subCarList = subCarList;
    }
    /**
     * True when at least one sub car type is present; a null list counts as none.
     */
    public boolean isHasLuxurySubCar(){
        return subCarList != null && subCarList.size() > 0;
    }
    public int getCarTypeId() {
        return carTypeId;
    }

    public void setCarTypeId(int carTypeId) {
        this.carTypeId = carTypeId;
    }

    public String getCarIconUrl() {
        return carIconUrl;
    }

    public void setCarIconUrl(String carIconUrl) {
        this.carIconUrl = carIconUrl;
    }

    public String getCarTitle() {
        return carTitle;
    }

    public void setCarTitle(String carTitle) {
        this.carTitle = carTitle;
    }

    public String getCarDescribe() {
        return carDescribe;
    }

    public void setCarDescribe(String carDescribe) {
        this.carDescribe = carDescribe;
    }

    public int getHasSelected() {
        return hasSelected;
    }

    public void setHasSelected(int hasSelected) {
        this.hasSelected = hasSelected;
    }

    public String getCarServiceType() {
        return carServiceType;
    }

    public String getMapIconUrl() {
        return mapIconUrl;
    }

    public void setMapIconUrl(String mapIconUrl) {
        this.mapIconUrl = mapIconUrl;
    }

    public String getCarIconUrlSelect() {
        return carIconUrlSelect;
    }

    public void setCarIconUrlSelect(String carIconUrlSelect) {
        this.carIconUrlSelect = carIconUrlSelect;
    }

    public int getCarTypeRelfId() {
        return carTypeRelfId;
    }

    public void setCarTypeRelfId(int carTypeRelfId) {
        this.carTypeRelfId = carTypeRelfId;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getCarFullTitle() {
        return carFullTitle;
    }

    public void setCarFullTitle(String carFullTitle) {
        this.carFullTitle = carFullTitle;
    }

    public void setComboType(int comboType) {
        this.comboType = comboType;
    }

    public int getComboType() {
        return comboType;
    }

    public void setRequireLevel(String requireLevel) {
        this.requireLevel = requireLevel;
    }

    public String getRequireLevel() {
        // Falls back to carTypeId as text when requireLevel is null or empty, so the result is
        // never empty: carTypeId 600 with no requireLevel yields "600".
        if (StringUtils2.isEmpty(requireLevel)){
            return String.valueOf(carTypeId);
        }
        return requireLevel;
    }

    public void setUseCarType(String useCarType) {
        this.useCarType = useCarType;
    }

    public String getUseCarType() {
        return useCarType;
    }

    public List<String> getCarServiceTypes() {
        // Built on the first call and reused afterwards. "a|b" gives [a, b], and a value without
        // '|' gives a one-element list. The escape is needed because split takes a regular
        // expression, and a bare | would match the empty string.
        if (carServiceTypes == null){
            try{
                // Arrays.asList returns a fixed-size list, so callers cannot add or remove
                // entries. If carServiceType is null, the split throws, the exception is printed,
                // the cache stays null and null is returned, so the next call tries again.
                carServiceTypes = Arrays.asList(carServiceType.split("\\|"));
            }catch (Exception e){
                e.printStackTrace();

            }
        }
        return carServiceTypes;
    }

    public void setCarServiceType(String carServiceType) {
        this.carServiceType = carServiceType;
    }

    @Override
    public String toString() {
        return "CarTypeInfo{" +
                "carTypeId=" + carTypeId +
                ", carIconUrl='" + carIconUrl + '\'' +
                ", carIconUrlSelect='" + carIconUrlSelect + '\'' +
                ", mapIconUrl='" + mapIconUrl + '\'' +
                ", carTitle='" + carTitle + '\'' +
                ", carDescribe='" + carDescribe + '\'' +
                ", carFullTitle='" + carFullTitle + '\'' +
                ", hasSelected=" + hasSelected +
                ", carServiceType='" + carServiceType + '\'' +
                ", productId=" + productId +
                ", carTypeRelfId=" + carTypeRelfId +
                ", carServiceTypes=" + carServiceTypes +
                ", comboType=" + comboType +
                ", requireLevel='" + requireLevel + '\'' +
                ", useCarType='" + useCarType + '\'' +
                ", subCarList=" + subCarList +
                ", isAvailable=" + isAvailable +
                ", levelType=" + levelType +
                '}';
    }

    public CarTypeInfo() {
    }


    @Override
    public CarTypeInfo clone() {
        // Returns null, after printing the trace, if the parent's clone throws
        // CloneNotSupportedException.
        CarTypeInfo info = null;
        try {
            info = (CarTypeInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return info;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the parcel constructor exactly, because the parcel holds
        // values without names; a new field has to go at the same position in both.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.carTypeId);
        dest.writeString(this.carIconUrl);
        dest.writeString(this.carIconUrlSelect);
        dest.writeString(this.mapIconUrl);
        dest.writeString(this.carTitle);
        dest.writeString(this.carDescribe);
        dest.writeString(this.carFullTitle);
        dest.writeInt(this.hasSelected);
        dest.writeString(this.carServiceType);
        dest.writeInt(this.productId);
        dest.writeInt(this.carTypeRelfId);
        dest.writeInt(this.comboType);
        dest.writeString(this.requireLevel);
        dest.writeString(this.useCarType);
        dest.writeTypedList(this.subCarList);
        // The boolean is stored as one byte, 1 for true and 0 for false, and any non-zero byte is
        // read back as true.
        dest.writeByte(this.isAvailable ? (byte) 1 : (byte) 0);
        dest.writeInt(this.levelType);
    }

    protected CarTypeInfo(Parcel in) {
        super(in);
        this.carTypeId = in.readInt();
        this.carIconUrl = in.readString();
        this.carIconUrlSelect = in.readString();
        this.mapIconUrl = in.readString();
        this.carTitle = in.readString();
        this.carDescribe = in.readString();
        this.carFullTitle = in.readString();
        this.hasSelected = in.readInt();
        this.carServiceType = in.readString();
        this.productId = in.readInt();
        this.carTypeRelfId = in.readInt();
        this.comboType = in.readInt();
        this.requireLevel = in.readString();
        this.useCarType = in.readString();
        this.subCarList = in.createTypedArrayList(CarTypeInfo.CREATOR);
        this.isAvailable = in.readByte() != 0;
        this.levelType = in.readInt();
    }

    public static final Parcelable.Creator<CarTypeInfo> CREATOR = new Parcelable.Creator<CarTypeInfo>() {
        public CarTypeInfo createFromParcel(Parcel source) {
            return new CarTypeInfo(source);
        }

        public CarTypeInfo[] newArray(int size) {
            return new CarTypeInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
