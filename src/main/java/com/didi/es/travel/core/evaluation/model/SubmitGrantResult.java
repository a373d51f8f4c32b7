/*
 * Response model for submitting a grant. Its only payload beyond BaseResult is a nested Data
 * object. Data declares no fields, so its writeToParcel writes nothing and its Parcel constructor
 * reads nothing. The result's parcel is therefore the BaseResult state followed by the
 * null-or-present marker for data.
 */
package com.didi.es.travel.core.evaluation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;

public class SubmitGrantResult extends BaseResult {

    public static final Creator<SubmitGrantResult> CREATOR = new Creator<SubmitGrantResult>() {

        @Override
        public SubmitGrantResult createFromParcel(Parcel in) {
            return new SubmitGrantResult(in);
        }

        @Override
        public SubmitGrantResult[] newArray(int size) {
            return new SubmitGrantResult[size];
        }
    };

    public Data data;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The BaseResult state is written first and read first by super(in); keep that pairing
        // when adding fields.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.data, flags);
    }

    protected SubmitGrantResult(Parcel in) {
        super(in);
        // Data's class loader lets the nested type be resolved; a null data written above comes
        // back as null.
        this.data = in.readParcelable(Data.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "BanRelationshipModel{" +
                "data=" + data +
                '}';
    }

    public static class Data implements Parcelable {

        public static final Creator<Data> CREATOR =
                new Creator<Data>() {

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
        public int describeContents() {
            return 0;
        }


        @Override
        public String toString() {
            return "Data{" +
                    '}';
        }

        /**
         * This writes nothing, which matches the empty constructor below. Any field added to Data
         * needs a write here and a read there, in the same order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

        protected Data(Parcel in) {
        }
    }
}
