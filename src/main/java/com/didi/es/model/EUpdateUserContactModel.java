/*
 * Carries a yes/no result on top of BaseResult and passes it through a Parcel as a boxed Boolean.
 */
package com.didi.es.model;

import android.os.Parcel;
import android.os.Parcelable;

public class EUpdateUserContactModel extends BaseResult {

    public static final Parcelable.Creator<EUpdateUserContactModel> CREATOR = new Parcelable.Creator<EUpdateUserContactModel>() {
        @Override
        public EUpdateUserContactModel createFromParcel(Parcel source) {
            return new EUpdateUserContactModel(source);
        }

        @Override
        public EUpdateUserContactModel[] newArray(int size) {
            return new EUpdateUserContactModel[size];
        }
    };
    /**
     * Starts as false, so a freshly built instance reports false. writeValue and readValue keep it
     * boxed, so a null written out is read back as null rather than false, and callers unboxing
     * getData must allow for that.
     */
    private Boolean data = false;

    public EUpdateUserContactModel() {

    }

    protected EUpdateUserContactModel(Parcel in) {
        super(in);
        this.data = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    public Boolean getData() {
        return data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeValue(this.data);
    }
}
