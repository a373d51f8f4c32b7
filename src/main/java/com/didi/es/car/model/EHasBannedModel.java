/*
 * Describes a response whose data holds display flags, texts and a nested confirm object, and
 * parcels the whole tree. All three classes extend BaseResult, so each level writes the base
 * fields before its own, and the Parcel constructors call super(in) first to match. Nested objects
 * go through writeParcelable and readParcelable, which record the runtime class so that its
 * CREATOR can be found on the way back.
 */
package com.didi.es.car.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;

public class EHasBannedModel extends BaseResult {

    /**
     * Null until set or unparceled; writeParcelable writes a null marker, and readParcelable
     * returns null for it.
     */
    private EHasBannedDataModel data;

    public EHasBannedDataModel getData() {
        return data;
    }

    public void setData(EHasBannedDataModel data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "EHasBannedModel{" +
                "data=" + data +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeParcelable stores the object's class name ahead of its fields, so reading needs
        // that class's public static CREATOR.
        dest.writeParcelable(this.data, flags);
    }

    public EHasBannedModel() {
    }

    protected EHasBannedModel(Parcel in) {
        super(in);
        // The class loader of the data model class is used to resolve the class name written by
        // writeParcelable.
        this.data = in.readParcelable(EHasBannedDataModel.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<EHasBannedModel> CREATOR = new Parcelable.Creator<EHasBannedModel>() {
        @Override
        public EHasBannedModel createFromParcel(Parcel source) {
            return new EHasBannedModel(source);
        }

        @Override
        public EHasBannedModel[] newArray(int size) {
            return new EHasBannedModel[size];
        }
    };

    /**
     * Extends BaseResult, so this nested object carries its own copy of BaseResult's parceled
     * fields ahead of the fields below.
     */
    public static class EHasBannedDataModel extends BaseResult {

        /**
         * The int fields default to 0 when never set, and the field names are kept as spelled,
         * including hasBaned.
         */
        private int isShow;

        private int starThreshold;

        private int hasBaned;

        private String hasBanedText;

        private String notBanText;

        private String notBanButtonText;

        private String notBanTitle;

        private String notBanSubTitle;

        private EBannedEonfirm confirm;

        public int getIsShow() {
            return isShow;
        }

        public void setIsShow(int isShow) {
            this.isShow = isShow;
        }

        public int getStarThreshold() {
            return starThreshold;
        }

        public void setStarThreshold(int starThreshold) {
            this.starThreshold = starThreshold;
        }

        public int getHasBaned() {
            return hasBaned;
        }

        public void setHasBaned(int hasBaned) {
            this.hasBaned = hasBaned;
        }

        public String getHasBanedText() {
            return hasBanedText;
        }

        public void setHasBanedText(String hasBanedText) {
            this.hasBanedText = hasBanedText;
        }

        public String getNotBanText() {
            return notBanText;
        }

        public void setNotBanText(String notBanText) {
            this.notBanText = notBanText;
        }

        public String getNotBanButtonText() {
            return notBanButtonText;
        }

        public void setNotBanButtonText(String notBanButtonText) {
            this.notBanButtonText = notBanButtonText;
        }

        public String getNotBanTitle() {
            return notBanTitle;
        }

        public void setNotBanTitle(String notBanTitle) {
            this.notBanTitle = notBanTitle;
        }

        public String getNotBanSubTitle() {
            return notBanSubTitle;
        }

        public void setNotBanSubTitle(String notBanSubTitle) {
            this.notBanSubTitle = notBanSubTitle;
        }

        public EBannedEonfirm getConfirm() {
            return confirm;
        }

        public void setConfirm(EBannedEonfirm confirm) {
            this.confirm = confirm;
        }

        @Override
        public String toString() {
            return "EHasBannedDataModel{" +
                    "isShow=" + isShow +
                    ", starThreshold=" + starThreshold +
                    ", hasBaned=" + hasBaned +
                    ", hasBanedText='" + hasBanedText + '\'' +
                    ", notBanText='" + notBanText + '\'' +
                    ", notBanButtonText='" + notBanButtonText + '\'' +
                    ", notBanTitle='" + notBanTitle + '\'' +
                    ", notBanSubTitle='" + notBanSubTitle + '\'' +
                    ", confirm=" + confirm +
                    '}';
        }

        public EHasBannedDataModel() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            // Three ints, then five strings, then confirm; the Parcel constructor reads this exact
            // sequence, and the strings are easy to swap unnoticed.
            dest.writeInt(this.isShow);
            dest.writeInt(this.starThreshold);
            dest.writeInt(this.hasBaned);
            dest.writeString(this.hasBanedText);
            dest.writeString(this.notBanText);
            dest.writeString(this.notBanButtonText);
            dest.writeString(this.notBanTitle);
            dest.writeString(this.notBanSubTitle);
            // The nested confirm object is written with its class name, or a null marker when it
            // is absent.
            dest.writeParcelable(this.confirm, flags);
        }

        protected EHasBannedDataModel(Parcel in) {
            super(in);
            // Mirrors writeToParcel line for line; a field added on one side must be added at the
            // same position on the other.
            this.isShow = in.readInt();
            this.starThreshold = in.readInt();
            this.hasBaned = in.readInt();
            this.hasBanedText = in.readString();
            this.notBanText = in.readString();
            this.notBanButtonText = in.readString();
            this.notBanTitle = in.readString();
            this.notBanSubTitle = in.readString();
            // Uses the confirm class's own loader to resolve the class name stored by
            // writeParcelable.
            this.confirm = in.readParcelable(EBannedEonfirm.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<EHasBannedDataModel> CREATOR = new Parcelable.Creator<EHasBannedDataModel>() {
            @Override
            public EHasBannedDataModel createFromParcel(Parcel source) {
                return new EHasBannedDataModel(source);
            }

            @Override
            public EHasBannedDataModel[] newArray(int size) {
                return new EHasBannedDataModel[size];
            }
        };
    }

    /**
     * Holds four strings and parcels them after BaseResult's fields.
     */
    public static class EBannedEonfirm extends BaseResult {

        private String title;

        private String subTitle;

        private String buttonLeft;

        private String buttonRight;


        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public String getButtonLeft() {
            return buttonLeft;
        }

        public void setButtonLeft(String buttonLeft) {
            this.buttonLeft = buttonLeft;
        }

        public String getButtonRight() {
            return buttonRight;
        }

        public void setButtonRight(String buttonRight) {
            this.buttonRight = buttonRight;
        }

        @Override
        public String toString() {
            return "EBannedEonfirm{" +
                    "title='" + title + '\'' +
                    ", subTitle='" + subTitle + '\'' +
                    ", buttonLeft='" + buttonLeft + '\'' +
                    ", buttonRight='" + buttonRight + '\'' +
                    '}';
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            // Written as title, subTitle, buttonLeft, buttonRight; the constructor reads in this
            // same order.
            dest.writeString(this.title);
            dest.writeString(this.subTitle);
            dest.writeString(this.buttonLeft);
            dest.writeString(this.buttonRight);
        }

        public EBannedEonfirm() {
        }

        protected EBannedEonfirm(Parcel in) {
            // super(in) must come first because writeToParcel writes the base fields before the
            // four strings.
            super(in);
            this.title = in.readString();
            this.subTitle = in.readString();
            this.buttonLeft = in.readString();
            this.buttonRight = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<EBannedEonfirm> CREATOR = new Parcelable.Creator<EBannedEonfirm>() {
            @Override
            public EBannedEonfirm createFromParcel(Parcel source) {
                return new EBannedEonfirm(source);
            }

            @Override
            public EBannedEonfirm[] newArray(int size) {
                return new EBannedEonfirm[size];
            }
        };
    }

}
