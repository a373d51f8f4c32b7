/*
 * Wraps a response holding an error number and a nested result with phone, country code and name.
 * Both the wrapper and the nested result are Parcelable. The wrapper writes errno and then the
 * nested object, and its Parcel constructor reads them back in that order. The shown parcelling
 * code never calls into RpcBaseResult, so only these two fields travel.
 */
package com.didi.es.car.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.psngr.esbase.http.rpc.base.model.RpcBaseResult;
import com.google.gson.annotations.SerializedName;

public class RecommendOrderContacterModel extends RpcBaseResult {
    /**
     * Starts at -1 and keeps that value until a response or setErrno replaces it.
     */
    private int errno = -1;
    private RecommendOrderContacterResult result;

    protected RecommendOrderContacterModel(Parcel in) {
        errno = in.readInt();
        // The nested class's loader lets readParcelable locate its CREATOR; a result that was
        // written as null reads back as null.
        result = in.readParcelable(RecommendOrderContacterResult.class.getClassLoader());
    }

    public static final Creator<RecommendOrderContacterModel> CREATOR = new Creator<RecommendOrderContacterModel>() {
        @Override
        public RecommendOrderContacterModel createFromParcel(Parcel in) {
            return new RecommendOrderContacterModel(in);
        }

        @Override
        public RecommendOrderContacterModel[] newArray(int size) {
            return new RecommendOrderContacterModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(errno);
        // writeParcelable records the class name before the fields, which readParcelable relies on
        // when rebuilding the nested object.
        dest.writeParcelable(result, flags);
    }

    public int getErrno() {
        return errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public RecommendOrderContacterResult getResult() {
        return result;
    }

    public void setResult(RecommendOrderContacterResult result) {
        this.result = result;
    }

    public static class RecommendOrderContacterResult implements Parcelable {
        private String phone;

        @SerializedName("countryCode")
        private String countryCode;
        private String name;

        /**
         * Reads phone, countryCode and name in the same order writeToParcel writes them.
         */
        protected RecommendOrderContacterResult(Parcel in) {
            phone = in.readString();
            countryCode = in.readString();
            name = in.readString();
        }

        public static final Creator<RecommendOrderContacterResult> CREATOR = new Creator<RecommendOrderContacterResult>() {
            @Override
            public RecommendOrderContacterResult createFromParcel(Parcel in) {
                return new RecommendOrderContacterResult(in);
            }

            @Override
            public RecommendOrderContacterResult[] newArray(int size) {
                return new RecommendOrderContacterResult[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(phone);
            dest.writeString(countryCode);
            dest.writeString(name);
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getCountryCode() {
            return countryCode;
        }

        public void setCountryCode(String countryCode) {
            this.countryCode = countryCode;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
