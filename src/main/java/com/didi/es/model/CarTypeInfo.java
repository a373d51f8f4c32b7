/*
 * Describes one selectable car type: ids, title and text, icon URLs, local icon resource ids,
 * selection state and a service-type string. getCarServiceTypes splits that string on '|' on first
 * use and caches the list, which is not parceled. writeToParcel and the Parcel constructor carry
 * every other field in one shared order, and clone copies the object through super.clone.
 */
package com.didi.es.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.List;

public class CarTypeInfo extends BaseObject {

    /***
     * 车型id
     */
    private int carTypeId;

    // 车型 icon 未选中
    private String carIconUrl;

    // 车型 icon 选中
    private String carIconUrlSelect;

    // 地图上使用的icon
    private String mapIconUrl;

    // 车型名称
    private String carTitle;

    //车型额描述文案
    private String carDescribe;

    //是否选中
    private int hasSelected;

    // 车型默认使用的serviceCode
    private String carServiceType;

    /***
     * 产品id ,接口需要用到
     */

    private int productId;

    /**
     * Set and read only through its accessors and the parcel in the code shown.
     */
    private int carTypeRelfId;

    // product_extra car_service_type
    private transient List<String> carServiceTypes;

    /** 本地 icon使用 **/
    // 车型 icon 未选中
    private int carIconNormalId;

    // 车型 icon 选中
    private int carIconSelectId;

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

    public int getCarIconNormalId() {
        return carIconNormalId;
    }

    public int getCarIconSelectId() {
        return carIconSelectId;
    }

    public void setCarIconSelectId(int carIconSelectId) {
        this.carIconSelectId = carIconSelectId;
    }

    public void setCarIconNormalId(int carIconNormalId) {
        this.carIconNormalId = carIconNormalId;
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

    @Override
    public String toString() {
        return "CarTypeInfo{" + "carTypeId=" + carTypeId + ", carIconUrl='" + carIconUrl + '\'' + ", carIconUrlSelect='"
                + carIconUrlSelect + '\'' + ", map_icon_url='" + mapIconUrl + '\'' + ", carTitle='" + carTitle + '\''
                + ", carDescribe='" + carDescribe + '\'' + ", hasSelected=" + hasSelected + ", carServiceType='"
                + carServiceType + '\'' + ", productId=" + productId + ", carTypeRelfId=" + carTypeRelfId
                + ", carServiceTypes=" + carServiceTypes + ", carIconNormalId=" + carIconNormalId + ", carIconSelectId="
                + carIconSelectId + '}';
    }

    /**
     * Built on the first call by splitting carServiceType on '|', which is escaped because split
     * takes a regex. "a|b" gives [a, b], and a string with no '|' gives a one-item list. If
     * carServiceType is null, the NullPointerException is caught, null is returned and the split
     * is tried again on the next call.
     */
    public List<String> getCarServiceTypes() {
        if (carServiceTypes == null) {
            try {
                // Arrays.asList returns a fixed-size list backed by the array, so callers cannot
                // add or remove entries.
                carServiceTypes = Arrays.asList(carServiceType.split("\\|"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return carServiceTypes;
    }

    /**
     * Does not reset the cached list, so a list built before this call stays as it was.
     */
    public void setCarServiceType(String carServiceType) {
        this.carServiceType = carServiceType;
    }

    public CarTypeInfo() {
    }

    @Override
    public CarTypeInfo clone() {
        try {
            return (CarTypeInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor. carServiceTypes is left out and is rebuilt
        // from carServiceType after unparceling.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.carTypeId);
        dest.writeString(this.carIconUrl);
        dest.writeString(this.carIconUrlSelect);
        dest.writeString(this.mapIconUrl);
        dest.writeString(this.carTitle);
        dest.writeString(this.carDescribe);
        dest.writeInt(this.hasSelected);
        dest.writeString(this.carServiceType);
        dest.writeInt(this.productId);
        dest.writeInt(this.carTypeRelfId);
        dest.writeInt(this.carIconNormalId);
        dest.writeInt(this.carIconSelectId);
    }

    protected CarTypeInfo(Parcel in) {
        super(in);
        this.carTypeId = in.readInt();
        this.carIconUrl = in.readString();
        this.carIconUrlSelect = in.readString();
        this.mapIconUrl = in.readString();
        this.carTitle = in.readString();
        this.carDescribe = in.readString();
        this.hasSelected = in.readInt();
        this.carServiceType = in.readString();
        this.productId = in.readInt();
        this.carTypeRelfId = in.readInt();
        this.carIconNormalId = in.readInt();
        this.carIconSelectId = in.readInt();
    }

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
