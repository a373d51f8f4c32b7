/*
 * Describes one selectable car type as a data object that can be copied with clone and passed
 * through an Android Parcel. Plain getters and setters hold most fields, and a few accessors
 * derive values: getRequireLevel falls back to the type id, getCarServiceTypes splits the
 * pipe-joined service string on first use and caches it, and isHasLuxurySubCar checks for nested
 * entries. writeToParcel and the Parcel constructor must stay in matching order. subCarList nests
 * further CarTypeInfo objects through the same CREATOR.
 */
package com.didi.es.biz.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.base.util.StringUtils;

import java.util.Arrays;
import java.util.List;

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
     * Nested car types of this same class, parceled recursively through CREATOR, so each child
     * carries its own subCarList.
     */
    private List<CarTypeInfo> subCarList;
    /**
     * Not written to the Parcel, so a copy rebuilt from a Parcel always reports false here.
     */
    private boolean isAvailable;
    /**
     * Cache derived from carServiceType by getCarServiceTypes. It is not parceled, and the Parcel
     * constructor leaves it null, so it is rebuilt on first access.
     */
    private transient List<String> carServiceTypes;
    private int comboType;
    private String requireLevel;
    private String useCarType;

    public boolean isAvailable() {
        return isAvailable;
    }

    public void setAvailable(boolean available) {
        isAvailable = available;
    }

    public List<CarTypeInfo> getSubCarList() {
        return subCarList;
    }

    public void setSubCarList(List<CarTypeInfo> subCarList) {
        this.subCarList = subCarList;
    }

    /**
     * True only when subCarList is non-null and holds at least one entry; a null list and an empty
     * list both give false.
     */
    public boolean isHasLuxurySubCar() {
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

    /**
     * When StringUtils.isEmpty accepts requireLevel, the type id stands in as text, so carTypeId
     * 600 with no requireLevel yields "600".
     */
    public String getRequireLevel() {
        if (StringUtils.isEmpty(requireLevel)) {
            return String.valueOf(carTypeId);
        }
        return requireLevel;
    }

    public void setUseCarType(String useCarType) {
        this.useCarType = useCarType;
    }

    public String getUseCarType() {return useCarType;}

    /**
     * Splits carServiceType on the pipe on the first call and keeps the result, so "1|2|3" becomes
     * ["1", "2", "3"]. The list comes from Arrays.asList, so it is fixed-size and add or remove
     * throws.
     */
    public List<String> getCarServiceTypes() {
        if(carServiceTypes==null){
            try {
                // The pipe is escaped because split takes a regex, where a bare | matches the
                // empty string and would split between every character. If carServiceType is null
                // the call throws, the trace is printed, null is returned and the next call tries
                // again.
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

    public CarTypeInfo() {
    }

    /**
     * Copies through super.clone and returns null if that throws CloneNotSupportedException, so
     * callers must handle a null result.
     */
    @Override
    public CarTypeInfo clone() {

        CarTypeInfo clone = null;
        try {
            clone = (CarTypeInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return clone;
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
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base-class data goes first, and the Parcel constructor calls super(in) first for the
        // same reason. Each later read must match this write sequence type for type.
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
        dest.writeString(requireLevel);
        dest.writeString(this.useCarType);
        // A null list is written as a marker that createTypedArrayList turns back into null.
        dest.writeTypedList(subCarList);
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
        // Uses this class's own CREATOR, so nested sub-car lists of any depth are rebuilt.
        this.subCarList = in.createTypedArrayList(CREATOR);
    }

    /**
     * Android uses this to rebuild CarTypeInfo objects and arrays from a Parcel, and the Parcel
     * constructor uses it for each nested sub-car.
     */
    public static final Parcelable.Creator<CarTypeInfo> CREATOR = new Parcelable.Creator<CarTypeInfo>() {
        @Override
        public CarTypeInfo createFromParcel(Parcel source) {
            return new CarTypeInfo(source);
        }

        @Override
        public CarTypeInfo[] newArray(int size) {
            return new CarTypeInfo[size];
        }
    };
}
