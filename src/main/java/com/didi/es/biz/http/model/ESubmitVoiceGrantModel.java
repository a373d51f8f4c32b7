/*
 * Wraps one ESubmitVoiceGrantData payload in a BaseResult and parcels it. The payload is itself a
 * BaseResult subclass with two strings. A parcel of this model therefore holds the outer parent's
 * fields, then the payload's class name, then the payload's own parent fields, and finally
 * isGrantText and toastText.
 */
package com.didi.es.biz.http.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ESubmitVoiceGrantModel extends BaseResult {
    /**
     * isGrantText
     * toastText
     */
    private ESubmitVoiceGrantData data;

    public ESubmitVoiceGrantData getData() {
        return data;
    }

    public void setData(ESubmitVoiceGrantData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "ESubmitVoiceGrantModel{" + "data=" + data + '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeParcelable calls the payload's writeToParcel after writing its class name. The
        // Parcel constructor resolves that name with ESubmitVoiceGrantData's class loader and its
        // CREATOR, and a null payload round-trips as null.
        dest.writeParcelable(this.data, flags);
    }

    public ESubmitVoiceGrantModel() {
    }

    protected ESubmitVoiceGrantModel(Parcel in) {
        super(in);
        this.data = in.readParcelable(ESubmitVoiceGrantData.class.getClassLoader());
    }

    public static final Parcelable.Creator<ESubmitVoiceGrantModel> CREATOR = new Parcelable
            .Creator<ESubmitVoiceGrantModel>() {
        public ESubmitVoiceGrantModel createFromParcel(Parcel source) {
            return new ESubmitVoiceGrantModel(source);
        }

        public ESubmitVoiceGrantModel[] newArray(int size) {
            return new ESubmitVoiceGrantModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Static nesting lets CREATOR build instances without an outer object. Extending BaseResult
     * means its parcel also carries the parent's fields ahead of its own.
     */
    public static class ESubmitVoiceGrantData extends BaseResult {

        /**
         * Kept as text rather than as a boolean; this class does not interpret the value.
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
            return "ESubmitVoiceGrantModel{" + "isGrantText='" + isGrantText + '\'' + ", toastText='"
                    + toastText + '\'' + '}';
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            // Must follow super.writeToParcel and match the read order in the Parcel constructor
            // below: isGrantText first, then toastText.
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

        public static final Parcelable.Creator<ESubmitVoiceGrantData> CREATOR = new Parcelable
                .Creator<ESubmitVoiceGrantData>() {
            public ESubmitVoiceGrantData createFromParcel(Parcel source) {
                return new ESubmitVoiceGrantData(source);
            }

            public ESubmitVoiceGrantData[] newArray(int size) {
                return new ESubmitVoiceGrantData[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
