/*
 * Response model wrapping a single nested data object that carries an integer status and two
 * display texts. The outer model and the nested EBanSubmitDataModel both extend BaseResult, so
 * each writes its base state to a Parcel before its own fields. The outer writeToParcel embeds the
 * nested object with writeParcelable, and the Parcel constructor reads it back using the nested
 * class's class loader.
 */
package com.didi.es.car.model;

import android.os.Parcel;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;

public class EBanSubmitModel extends BaseResult {

    private EBanSubmitDataModel data;

    public EBanSubmitDataModel getData() {
        return data;
    }

    public void setData(EBanSubmitDataModel data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "EBanSubmitModel{" +
                "data=" + data +
                '}';
    }

    public EBanSubmitModel() {
        super();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeParcelable records the class name with the object, which lets readParcelable find
        // EBanSubmitDataModel.CREATOR. A null data is written as null and read back as null.
        dest.writeParcelable(this.data, flags);
    }

    protected EBanSubmitModel(Parcel in) {
        super(in);
        this.data = in.readParcelable(EBanSubmitDataModel.class.getClassLoader());
    }

    public static final Creator<EBanSubmitModel> CREATOR = new Creator<EBanSubmitModel>() {
        @Override
        public EBanSubmitModel createFromParcel(Parcel source) {
            return new EBanSubmitModel(source);
        }

        @Override
        public EBanSubmitModel[] newArray(int size) {
            return new EBanSubmitModel[size];
        }
    };

    /**
     * Nested payload. Because it extends BaseResult, its Parcel form also begins with whatever
     * state the base class writes.
     */
    public static class EBanSubmitDataModel extends BaseResult {
        private int status;
        private String toastText;
        private String hasBanedText;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getToastText() {
            return toastText;
        }

        public void setToastText(String toastText) {
            this.toastText = toastText;
        }

        public String getHasBanedText() {
            return hasBanedText;
        }

        public void setHasBanedText(String hasBanedText) {
            this.hasBanedText = hasBanedText;
        }

        @Override
        public String toString() {
            // Both strings are wrapped in single quotes. A null prints as 'null', so it cannot be
            // told apart from the literal text "null".
            return "EBanSubmitDataModel{" +
                    "status=" + status +
                    ", toastText='" + toastText + '\'' +
                    ", hasBanedText='" + hasBanedText + '\'' +
                    '}';
        }

        public EBanSubmitDataModel() {
            super();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            // The order status, toastText, hasBanedText must match the reads in the Parcel
            // constructor exactly. Either string may be null and comes back as null.
            dest.writeInt(this.status);
            dest.writeString(this.toastText);
            dest.writeString(this.hasBanedText);
        }

        protected EBanSubmitDataModel(Parcel in) {
            super(in);
            this.status = in.readInt();
            this.toastText = in.readString();
            this.hasBanedText = in.readString();
        }

        public static final Creator<EBanSubmitDataModel> CREATOR = new Creator<EBanSubmitDataModel>() {
            @Override
            public EBanSubmitDataModel createFromParcel(Parcel source) {
                return new EBanSubmitDataModel(source);
            }

            @Override
            public EBanSubmitDataModel[] newArray(int size) {
                return new EBanSubmitDataModel[size];
            }
        };
    }
}
