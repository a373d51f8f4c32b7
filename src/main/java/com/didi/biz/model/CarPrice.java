/*
 * Price quote for one car type, passed between Android components as a Parcelable. After
 * construction only price can be set; carTypeId is filled only by the Parcel constructor and is
 * otherwise 0.
 */
package com.didi.biz.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.model.BaseObject;

public class CarPrice extends BaseObject {
    private int carTypeId;
    private String price;

    public CarPrice() {
    }

    public int getCarTypeId() {
        return carTypeId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public static final Parcelable.Creator<CarPrice> CREATOR = new Parcelable.Creator<CarPrice>() {
        public CarPrice createFromParcel(Parcel source) {
            return new CarPrice(source);
        }

        public CarPrice[] newArray(int size) {
            return new CarPrice[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes carTypeId then price, the order the Parcel constructor reads them back in;
        // OrderPriceModel rebuilds its list of prices through this class's CREATOR.
        dest.writeInt(this.carTypeId);
        dest.writeString(this.price);
    }

    protected CarPrice(Parcel in) {
        this.carTypeId = in.readInt();
        this.price = in.readString();
    }
}
