/*
 * Models the reply to a contact-update request whose only payload is a Boolean data flag, and lets
 * it pass through an Android Parcel after the BaseResult fields.
 */
package com.didi.es.biz.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.hotpatch.Hack;

/**
 * 修改常用联系人Model
 */

public class EUpdateUserContactModel extends BaseResult {

    /**
     * Starts as false, so an instance built with the no-arg constructor reports false. There is no
     * setter, so only the Parcel constructor assigns it otherwise.
     */
    private Boolean data = false;

    public EUpdateUserContactModel() {
        // hotpatch class reference, never executed
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    protected EUpdateUserContactModel(Parcel in) {
        super(in);
        // readValue reads the type tag that writeValue stored and returns a Boolean, or null if a
        // null was written; the cast relies on that tag.
        this.data = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    public Boolean getData() {
        return data;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeValue tags the value with its type, which lets readValue restore a Boolean. It must
        // come after the base fields.
        dest.writeValue(this.data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The framework looks up this public static CREATOR by name and rebuilds instances through the
     * protected Parcel constructor.
     */
    public static final Parcelable.Creator<EUpdateUserContactModel> CREATOR = new Parcelable.Creator<EUpdateUserContactModel>() {
        {
            // hotpatch class reference, never executed
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {
                }
            }
        }

        @Override
        public EUpdateUserContactModel createFromParcel(Parcel source) {
            return createUserContactModel(source);
        }

        @Override
        public EUpdateUserContactModel[] newArray(int size) {
            return newUserContactModelArray(size);
        }

        public EUpdateUserContactModel createUserContactModel(Parcel source) {
            return new EUpdateUserContactModel(source);
        }

        public EUpdateUserContactModel[] newUserContactModelArray(int size) {
            return new EUpdateUserContactModel[size];
        }
    };
}
