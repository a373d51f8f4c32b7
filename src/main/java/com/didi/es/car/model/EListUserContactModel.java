/*
 * Wraps a passenger contact result: the outer model holds one PassengerData, which holds a tip
 * string, a list of Passenger entries and a list of CardInfo certificate types. Both types can be
 * rebuilt from a Parcel in two ways: through their protected constructor, which CREATOR uses, or
 * by calling readFromParcel on an existing instance. Each of those paths reads the same field
 * order that the matching writeToParcel writes.
 */
package com.didi.es.car.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EListUserContactModel extends BaseResult {

    public EListUserContactModel() {
    }
    private PassengerData data;

    /**
     * Returns null when the result carried no data. There is no setter, so the field is filled
     * only by deserialization or when it is read from a parcel.
     */
    public PassengerData getData() {
        return data;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.data, flags);
    }

    @Override
    public void readFromParcel(Parcel source) {
        super.readFromParcel(source);
        // Mirrors writeToParcel: the base fields come first, then the nested data, which is
        // resolved with the class loader of PassengerData.
        this.data = source.readParcelable(PassengerData.class.getClassLoader());
    }

    protected EListUserContactModel(Parcel in) {
        super(in);
        this.data = in.readParcelable(PassengerData.class.getClassLoader());
    }


    public static final Parcelable.Creator<EListUserContactModel> CREATOR = new Parcelable.Creator<EListUserContactModel>() {
        @Override
        public EListUserContactModel createFromParcel(Parcel source) {
            return new EListUserContactModel(source);
        }

        @Override
        public EListUserContactModel[] newArray(int size) {
            return new EListUserContactModel[size];
        }
    };

    public static class PassengerData extends BaseResult {
        private String tip;
        /**
         * With Gson, the JSON key list fills userList and the key certificate fills cardTypeList.
         */
        @SerializedName("list")
        private List<Passenger> userList;
        @SerializedName("certificate")
        private List<CardInfo> cardTypeList;

        public PassengerData() {
        }

        public String getTip() {
            return tip;
        }

        public List<Passenger> getUserList() {
            return userList;
        }
        public List<CardInfo> getCardTypeList() {
            return cardTypeList;
        }
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order is userList, cardTypeList, tip. Both readFromParcel and the Parcel
            // constructor read in this order, so a change here must be made in all three places.
            dest.writeTypedList(this.userList);
            dest.writeTypedList(this.cardTypeList);
            dest.writeString(this.tip);
        }

        @Override
        public void readFromParcel(Parcel source) {
            this.userList = source.createTypedArrayList(Passenger.CREATOR);
            this.cardTypeList = source.createTypedArrayList(CardInfo.CREATOR);
            this.tip = source.readString();
        }


        protected PassengerData(Parcel in) {
            this.userList = in.createTypedArrayList(Passenger.CREATOR);
            this.cardTypeList = in.createTypedArrayList(CardInfo.CREATOR);
            this.tip = in.readString();
        }

        public static final Parcelable.Creator<PassengerData> CREATOR = new Parcelable.Creator<PassengerData>() {
            @Override
            public PassengerData createFromParcel(Parcel source) {
                return new PassengerData(source);
            }

            @Override
            public PassengerData[] newArray(int size) {
                return new PassengerData[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
