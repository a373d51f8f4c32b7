/*
 * Holds the string that a BaseResult response carries under its "data" key. Parcelling writes the
 * superclass state first and then this string. readFromParcel and the Parcel constructor both read
 * the superclass part before the string, so the two sides stay aligned.
 */
package com.didi.es.car.model;

import android.os.Parcel;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;
import com.google.gson.annotations.SerializedName;

public class SecretKeyModel extends BaseResult {
    @SerializedName("data")
    private String secretKey;

    public String getSecretKey() {
        return secretKey;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass part must go first, because both read paths consume it before reading
        // secretKey.
        super.writeToParcel(dest, flags);
        dest.writeString(this.secretKey);
    }

    @Override
    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        secretKey = in.readString();
    }

    public SecretKeyModel() {
    }

    /**
     * super(in) must consume the base fields first so that the next string read is secretKey.
     */
    protected SecretKeyModel(Parcel in) {
        super(in);
        this.secretKey = in.readString();
    }

    public static final Creator<SecretKeyModel> CREATOR = new Creator<SecretKeyModel>() {
        @Override
        public SecretKeyModel createFromParcel(Parcel source) {
            return new SecretKeyModel(source);
        }

        @Override
        public SecretKeyModel[] newArray(int size) {
            return new SecretKeyModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
