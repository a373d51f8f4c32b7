/*
 * Carries a message text and an int code, with getters, setters, a readable toString and Parcel
 * support that writes the message before the code.
 */
package com.didi.es.orderAgent.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ENotice implements Parcelable {
    private String message;
    private int code;


    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    @Override
    public String toString() {
        // For example, message "ok" with code 3 prints as ENotice{message='ok', code=3}.
        return "ENotice{" +
                "message='" + message + '\'' +
                ", code=" + code +
                '}';
    }

    public ENotice() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The string must come before the int, matching the reads in the Parcel constructor.
        dest.writeString(this.message);
        dest.writeInt(this.code);
    }


    protected ENotice(Parcel in) {
        // A null message written to the Parcel comes back as null.
        this.message = in.readString();
        this.code = in.readInt();
    }

    public static final Parcelable.Creator<ENotice> CREATOR = new Parcelable.Creator<ENotice>() {
        @Override
        public ENotice createFromParcel(Parcel source) {
            return new ENotice(source);
        }

        @Override
        public ENotice[] newArray(int size) {
            return new ENotice[size];
        }
    };
}
