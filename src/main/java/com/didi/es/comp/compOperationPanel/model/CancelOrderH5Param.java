/*
 * Carries the order details needed to open the cancel-order H5 page and can be passed between
 * Android components as a Parcelable. The Parcel constructor reads the fields in exactly the order
 * writeToParcel writes them, after the BaseObject part. CREATOR ties the two together when the
 * object is unparcelled.
 */
package com.didi.es.comp.compOperationPanel.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseObject;

/**
 * 跳转取消订单H5页面参数
 */
public class CancelOrderH5Param extends BaseObject {
    private String oid;
    private String area;
    private boolean carPool;
    private String businessId;
    private int requireLevel;
    /**
     * orderType, lang and h5Url start with these values only for objects made with the no-arg
     * constructor. A parcelled copy takes whatever was written, including null.
     */
    private String orderType = "0";
    private String lang = "zh-CN";
    private String h5Url = "";

    public CancelOrderH5Param() {}

    protected CancelOrderH5Param(Parcel in) {
        // The superclass state comes first on both sides; moving it later on either side would
        // shift every field below it.
        super(in);
        oid = in.readString();
        area = in.readString();
        // The boolean travels as one byte, 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        carPool = in.readByte() != 0;
        businessId = in.readString();
        // Adding or reordering a field needs the same change here and in writeToParcel, or values
        // land in the wrong fields.
        requireLevel = in.readInt();
        orderType = in.readString();
        lang = in.readString();
        h5Url = in.readString();
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public boolean isCarPool() {
        return carPool;
    }

    public void setCarPool(boolean carPool) {
        this.carPool = carPool;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public int getRequireLevel() {
        return requireLevel;
    }

    public void setRequireLevel(int requireLevel) {
        this.requireLevel = requireLevel;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    @Override
    public String toString() {
        return "CancelOrderH5Param{" +
                "oid='" + oid + '\'' +
                ", area='" + area + '\'' +
                ", carPool=" + carPool +
                ", businessId='" + businessId + '\'' +
                ", requireLevel=" + requireLevel +
                ", orderType='" + orderType + '\'' +
                ", lang='" + lang + '\'' +
                ", h5Url='" + h5Url + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(oid);
        dest.writeString(area);
        dest.writeByte(carPool ? (byte) 1 : (byte) 0);
        dest.writeString(businessId);
        dest.writeInt(requireLevel);
        dest.writeString(orderType);
        dest.writeString(lang);
        dest.writeString(h5Url);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android looks up a public static field with exactly this name when it unparcels the object.
     */
    public static final Parcelable.Creator<CancelOrderH5Param> CREATOR = new Parcelable.Creator<CancelOrderH5Param>() {
        @Override
        public CancelOrderH5Param createFromParcel(Parcel in) {
            return new CancelOrderH5Param(in);
        }

        @Override
        public CancelOrderH5Param[] newArray(int size) {
            // newArray only allocates the array; its slots stay null.
            return new CancelOrderH5Param[size];
        }
    };
}
