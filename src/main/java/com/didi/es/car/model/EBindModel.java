/*
 * Response model wrapping a Data object with token, phone, old phone and open id strings, all
 * exposed only through getters. The outer getToken returns an empty string when data is missing.
 * Data.getToken does the same when its own token is null, so the token path never yields null.
 * Data implements Parcelable directly instead of extending BaseResult, so its Parcel form holds
 * just its four strings.
 */
package com.didi.es.car.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;

public class EBindModel extends BaseResult {
    private Data data;

    public Data getData() {
        return data;
    }

    public String getToken() {
        // Delegates to Data.getToken, which already maps a null token to "". Callers therefore get
        // "" whether data or the token is absent.
        return data == null ? "" : data.getToken();
    }

    @Override
    public String toString() {
        return "EBindModel{" +
                "data=" + data +
                '}';
    }

    public EBindModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // A null data is written as null and restored as null by readParcelable in the constructor
        // below.
        dest.writeParcelable(this.data, flags);
    }

    protected EBindModel(Parcel in) {
        super(in);
        this.data = in.readParcelable(Data.class.getClassLoader());
    }

    public static final Creator<EBindModel> CREATOR = new Creator<EBindModel>() {
        @Override
        public EBindModel createFromParcel(Parcel source) {
            return new EBindModel(source);
        }

        @Override
        public EBindModel[] newArray(int size) {
            return new EBindModel[size];
        }
    };

    /**
     * No setters are declared, so in this code the fields are filled only by the Parcel
     * constructor.
     */
    public static class Data implements Parcelable {
        private String token;
        private String phone;
        private String oldPhone;
        private String openId;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The strings are written in the order token, phone, oldPhone, openId, and the Parcel
            // constructor reads them in that same order. Swapping two writes would silently put
            // values into the wrong fields, because every field has the same type.
            dest.writeString(this.token);
            dest.writeString(this.phone);
            dest.writeString(this.oldPhone);
            dest.writeString(this.openId);
        }

        public Data() {
        }

        protected Data(Parcel in) {
            this.token = in.readString();
            this.phone = in.readString();
            this.oldPhone = in.readString();
            this.openId = in.readString();
        }

        public static final Creator<Data> CREATOR = new Creator<Data>() {
            @Override
            public Data createFromParcel(Parcel source) {
                return new Data(source);
            }

            @Override
            public Data[] newArray(int size) {
                return new Data[size];
            }
        };

        @Override
        public String toString() {
            return "Data{" +
                    "token='" + token + '\'' +
                    ", phone='" + phone + '\'' +
                    ", oldPhone='" + oldPhone + '\'' +
                    ", openId='" + openId + '\'' +
                    '}';
        }

        public String getToken() {
            return token == null ? "" : token;
        }

        public String getPhone() {
            return phone;
        }

        public String getOldPhone() {
            return oldPhone;
        }

        public String getOpenId() {
            return openId;
        }
    }
}
