/*
 * Holds a response with one nested data object. That object carries a show flag, a star threshold,
 * a banned flag as an int, display texts for the banned and not-banned cases, and a confirm object
 * with a title, a subtitle and two button texts. All three classes extend BaseResult and are
 * Parcelable. Each writeToParcel writes the BaseResult part first and then its own fields, and
 * each Parcel constructor calls super(in) before reading those fields in the same order. The
 * nested objects are stored with writeParcelable, so each carries its class name and is rebuilt
 * through that class's CREATOR.
 */
package com.didi.es.biz.http.model;

import android.os.Parcel;
import android.os.Parcelable;

public class EHasBannedModel extends BaseResult {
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
        // writeParcelable writes data's class name and then its contents, or only a null marker
        // when data is null. In the null case readParcelable returns null, so getData can give
        // null after a round trip.
        dest.writeParcelable(this.data, flags);
    }

    public EHasBannedModel() {
    }

    protected EHasBannedModel(Parcel in) {
        super(in);
        // readParcelable needs a class loader that can find the class named in the parcel. It then
        // uses that class's static CREATOR field to rebuild the object.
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
     * The flags isShow and hasBaned are kept as ints, not booleans, so callers must compare them
     * with numbers. Nothing in this class uses starThreshold beyond storing it.
     */
    public static class EHasBannedDataModel extends BaseResult {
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
            // The order here is three ints, five strings, then confirm, and the Parcel constructor
            // below must read in exactly this order. Swapping two string writes would silently
            // swap the texts. Putting an int where a string is expected would misread every field
            // after it.
            dest.writeInt(this.isShow);
            dest.writeInt(this.starThreshold);
            dest.writeInt(this.hasBaned);
            dest.writeString(this.hasBanedText);
            dest.writeString(this.notBanText);
            dest.writeString(this.notBanButtonText);
            dest.writeString(this.notBanTitle);
            dest.writeString(this.notBanSubTitle);
            // confirm is written as a nested Parcelable with its class name, and like data it
            // comes back null if it was null.
            dest.writeParcelable(this.confirm, flags);
        }

        protected EHasBannedDataModel(Parcel in) {
            super(in);
            this.isShow = in.readInt();
            this.starThreshold = in.readInt();
            this.hasBaned = in.readInt();
            this.hasBanedText = in.readString();
            this.notBanText = in.readString();
            this.notBanButtonText = in.readString();
            this.notBanTitle = in.readString();
            this.notBanSubTitle = in.readString();
            // This read is last because confirm was written last. It uses EBannedEonfirm's class
            // loader to find that class and its CREATOR.
            this.confirm = in.readParcelable(EBannedEonfirm.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * readParcelable finds this field by reflection, so it must stay public, static and named
         * CREATOR.
         */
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
     * Extends BaseResult like its outer class, so its parcel begins with BaseResult's fields
     * before its four strings.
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
            // The four strings must be written in this order, title, subTitle, buttonLeft,
            // buttonRight, to match the constructor that reads them. Because all four are strings,
            // a reorder would swap the texts without raising an error.
            dest.writeString(this.title);
            dest.writeString(this.subTitle);
            dest.writeString(this.buttonLeft);
            dest.writeString(this.buttonRight);
        }

        public EBannedEonfirm() {
        }

        protected EBannedEonfirm(Parcel in) {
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

        /**
         * EHasBannedDataModel's readParcelable uses this CREATOR to rebuild confirm.
         */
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
