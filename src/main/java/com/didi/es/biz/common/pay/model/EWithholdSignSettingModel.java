/*
 * A reply type with no fields of its own beyond BaseResult that can still be parcelled.
 * writeToParcel and the Parcel constructor only pass the base fields through, and CREATOR rebuilds
 * instances from them.
 */
package com.didi.es.biz.common.pay.model;

import android.os.Parcel;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;

public class EWithholdSignSettingModel extends BaseResult {


    public EWithholdSignSettingModel() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    protected EWithholdSignSettingModel(Parcel in) {
        super(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EWithholdSignSettingModel> CREATOR = new Creator<EWithholdSignSettingModel>() {
        @Override
        public EWithholdSignSettingModel createFromParcel(Parcel source) {
            return new EWithholdSignSettingModel(source);
        }

        @Override
        public EWithholdSignSettingModel[] newArray(int size) {
            return new EWithholdSignSettingModel[size];
        }
    };

    @Override
    public String toString() {
        // Prints an empty brace pair because no fields are declared here; base class values are
        // left out.
        return "EWithholdSignSettingModel{" +
                '}';
    }
}
