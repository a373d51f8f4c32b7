/*
 * Models a pre-payment result that adds an apolloTrace string to BaseResult. Its writeToParcel and
 * Parcel constructor handle only the superclass state, and apolloTrace appears in toString but has
 * no accessor.
 */
package com.didi.es.car.model.prepayment;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;

/**
 * 预支付结果
 */
public class PrePayOrderActiveResult extends BaseResult {
    private String apolloTrace;

    @Override
    public String toString() {
        return "PrePayOrderActiveResult{" +
            "apolloTrace='" + apolloTrace + '\'' +
            '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only what BaseResult writes, and the Parcel constructor reads back just that, so
        // the two stay matched.
        super.writeToParcel(dest, flags);
    }

    public PrePayOrderActiveResult() { }
    protected PrePayOrderActiveResult(Parcel in) {
        super(in);
    }
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<PrePayOrderActiveResult> CREATOR = new Parcelable.Creator<PrePayOrderActiveResult>() {
        @Override
        public PrePayOrderActiveResult createFromParcel(Parcel in) {
            return new PrePayOrderActiveResult(in);
        }

        @Override
        public PrePayOrderActiveResult[] newArray(int size) {
            return new PrePayOrderActiveResult[size];
        }
    };
}
