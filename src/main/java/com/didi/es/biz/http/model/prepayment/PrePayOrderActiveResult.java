/*
 * Carries the outcome of a prepaid-order activation call as a BaseResult, adding only an
 * apolloTrace string that toString prints; Parcelable support comes from BaseResult, with CREATOR
 * rebuilding instances through the Parcel constructor.
 */
package com.didi.es.biz.http.model.prepayment;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.biz.http.model.BaseResult;

public class PrePayOrderActiveResult extends BaseResult {

    private String apolloTrace;

    public PrePayOrderActiveResult() {
    }

    protected PrePayOrderActiveResult(Parcel in) {
        super(in);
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

    @Override
    public String toString() {
        return "PrePayOrderActiveResult{" +
                "apolloTrace='" + apolloTrace + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only the base state, which matches the constructor reading back only through
        // super(in); any field added to the parcel must be written here and read there in the same
        // order.
        super.writeToParcel(dest, flags);
    }
}
