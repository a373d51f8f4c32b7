/*
 * Wraps a nested data object holding a grant text and a toast text, and carries it through a
 * Parcel. The outer writeToParcel writes its base-class part, then the nested object through
 * writeParcelable. Because the nested class also extends BaseResult, a second base-class part is
 * written inside it, and both Parcel constructors read their layers back in the same order.
 */
package com.didi.es.car.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;

public class ESubmitVoiceGrantModel extends BaseResult {
    /**
     * Extends BaseResult rather than BaseObject, so its parcel data starts with its own BaseResult
     * part.
     */
    public static class ESubmitVoiceGrantData extends BaseResult {
        /**
         * Neither field is annotated, so Gson uses the keys isGrantText and toastText.
         */
        private String isGrantText;
        private String toastText;

        public String getIsGrantText() {
            return isGrantText;
        }

        public void setIsGrantText(String isGrantText) {
            this.isGrantText = isGrantText;
        }

        public String getToastText() {
            return toastText;
        }

        public void setToastText(String toastText) {
            this.toastText = toastText;
        }

        @Override
        public String toString() {
            // This also starts with ESubmitVoiceGrantModel{, so a logged outer model prints, for
            // example, ESubmitVoiceGrantModel{data=ESubmitVoiceGrantModel{isGrantText='a',
            // toastText='b'}}.
            return "ESubmitVoiceGrantModel{" +
                    "isGrantText='" + isGrantText + '\'' +
                    ", toastText='" + toastText + '\'' +
                    '}';
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The base part goes first, so the protected constructor's super(in) consumes it
            // before the two strings are read.
            super.writeToParcel(dest, flags);
            dest.writeString(this.isGrantText);
            dest.writeString(this.toastText);
        }

        public ESubmitVoiceGrantData() {
        }

        protected ESubmitVoiceGrantData(Parcel in) {
            super(in);
            this.isGrantText = in.readString();
            this.toastText = in.readString();
        }

        public static final Parcelable.Creator<ESubmitVoiceGrantData> CREATOR = new Parcelable.Creator<ESubmitVoiceGrantData>() {
            @Override
            public ESubmitVoiceGrantData createFromParcel(Parcel source) {
                return new ESubmitVoiceGrantData(source);
            }

            @Override
            public ESubmitVoiceGrantData[] newArray(int size) {
                return new ESubmitVoiceGrantData[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }

    private ESubmitVoiceGrantData data;

    public ESubmitVoiceGrantData getData() {
        return data;
    }

    public void setData(ESubmitVoiceGrantData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "ESubmitVoiceGrantModel{" +
                "data=" + data +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeParcelable records the class name so the reader can find ESubmitVoiceGrantData's
        // CREATOR. A null data is written as a null marker.
        dest.writeParcelable(this.data, flags);
    }

    public ESubmitVoiceGrantModel() {
    }

    protected ESubmitVoiceGrantModel(Parcel in) {
        super(in);
        // The class loader resolves the class name written for data. A null marker gives back
        // null.
        this.data = in.readParcelable(ESubmitVoiceGrantData.class.getClassLoader());
    }

    public static final Parcelable.Creator<ESubmitVoiceGrantModel> CREATOR = new Parcelable.Creator<ESubmitVoiceGrantModel>() {

        @Override
        public ESubmitVoiceGrantModel createFromParcel(Parcel source) {
            return new ESubmitVoiceGrantModel(source);
        }

        @Override
        public ESubmitVoiceGrantModel[] newArray(int size) {
            return new ESubmitVoiceGrantModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
