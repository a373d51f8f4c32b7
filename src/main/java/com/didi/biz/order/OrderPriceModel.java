/*
 * Gathers the inputs and results of a price request: both addresses, the chosen car type, the
 * service type, per-car-type prices, a single price and the car type list. It moves between
 * Android components as a Parcelable. The no-arg constructor is private, so other classes get
 * instances through CREATOR or a subclass and then change fields with the setters. writeToParcel
 * and the Parcel constructor must handle the fields in the same order.
 */
package com.didi.biz.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.biz.model.CarPrice;
import com.didi.es.model.Address;
import com.didi.es.model.BaseObject;
import com.didi.es.model.ECarTypeListModel;

import java.util.ArrayList;

public class OrderPriceModel extends BaseObject {
    private Address toAddress;
    private Address fromAddress;
    private int carTypeId;
    private ServiceType serviceType;
    private ArrayList<CarPrice> carPrices;
    private String price;
    private ECarTypeListModel carTypeList;

    private OrderPriceModel() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the Parcel constructor; the addresses and the car type list
        // are nested Parcelables, and null values are written and read back as null.
        dest.writeParcelable(this.toAddress, flags);
        dest.writeParcelable(this.fromAddress, flags);
        dest.writeInt(this.carTypeId);
        // A null serviceType is written as Unknown's -1, so after a round trip it comes back as
        // Unknown, not null.
        dest.writeInt(this.serviceType == null ? ServiceType.Unknown.value() : this.serviceType.value());
        // Each CarPrice is written through its own writeToParcel; a null list is read back as
        // null.
        dest.writeTypedList(this.carPrices);
        dest.writeString(this.price);
        dest.writeParcelable(this.carTypeList, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected OrderPriceModel(Parcel in) {
        // The Address class loader lets the nested Parcelable class be found while reading.
        this.toAddress = in.readParcelable(Address.class.getClassLoader());
        this.fromAddress = in.readParcelable(Address.class.getClassLoader());
        this.carTypeId = in.readInt();
        // Any id that ServiceType does not declare, including the -1 written for null, becomes
        // Unknown.
        this.serviceType = ServiceType.from(in.readInt());
        // Rebuilds the list with CarPrice.CREATOR, matching writeTypedList on the write side.
        this.carPrices = in.createTypedArrayList(CarPrice.CREATOR);
        this.price = in.readString();
        this.carTypeList = in.readParcelable(ECarTypeListModel.class.getClassLoader());
    }

    public static final Parcelable.Creator<OrderPriceModel> CREATOR = new Parcelable.Creator<OrderPriceModel>() {
        public OrderPriceModel createFromParcel(Parcel source) {
            return new OrderPriceModel(source);
        }

        public OrderPriceModel[] newArray(int size) {
            return new OrderPriceModel[size];
        }
    };

    public Address getToAddress() {
        return toAddress;
    }

    public void setToAddress(Address toAddress) {
        this.toAddress = toAddress;
    }

    public Address getFromAddress() {
        return fromAddress;
    }

    public void setFromAddress(Address fromAddress) {
        this.fromAddress = fromAddress;
    }

    public int getCarTypeId() {
        return carTypeId;
    }

    public void setCarTypeId(int carTypeId) {
        this.carTypeId = carTypeId;
    }

    public ServiceType getServiceType() {
        return serviceType;
    }

    public void setServiceType(ServiceType serviceType) {
        this.serviceType = serviceType;
    }

    /**
     * Returns the stored list itself, so a caller that changes it also changes this model.
     */
    public ArrayList<CarPrice> getCarPrices() {
        return carPrices;
    }

    public void setCarPrices(ArrayList<CarPrice> carPrices) {
        this.carPrices = carPrices;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public ECarTypeListModel getCarTypeList() {
        return carTypeList;
    }

    public void setCarTypeList(ECarTypeListModel carTypeList) {
        this.carTypeList = carTypeList;
    }

    @Override
    public String toString() {
        // Nested objects print through their own toString; the list prints each CarPrice through
        // its own toString.
        return "OrderPriceModel{" +
                "toAddress=" + toAddress +
                ", fromAddress=" + fromAddress +
                ", carTypeId=" + carTypeId +
                ", serviceType=" + serviceType +
                ", carPrices=" + carPrices +
                ", price='" + price + '\'' +
                ", carTypeList=" + carTypeList +
                '}';
    }
}
