/*
 * Models a comment result built on BaseResult, whose Data payload holds a title, the written
 * comment, the chosen emoticon's text and status, and its labels. isAvailable decides whether the
 * payload can be shown. Data is Parcelable: writeToParcel writes its fields in a fixed order and
 * the Parcel constructor reads them back in that same order, with the labels rebuilt through
 * NpsEmoticonLabel's CREATOR.
 */
package com.didi.es.comp.nps.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NpsCommentsModel extends BaseResult {

    public Data data;

    /**
     * Title and facialInfo must both be non-empty, while comment and labels may be null or empty
     * and the result still counts as available.
     */
    public boolean isAvailable() {
        return (data != null && !TextUtils.isEmpty(data.title) && !TextUtils.isEmpty(data.facialInfo));
    }

    public static class Data implements Parcelable {

        private String title;
        private String comment;
        /**
         * Gson maps the JSON key named in SerializedName to the field; fields without it, like
         * title and comment, are matched by their own names.
         */
        @SerializedName("facialInfo")
        private String facialInfo;
        @SerializedName("facialStatus")
        private int facialStatus;

        /**
         * Reuses the questionnaire's label type, so both models parcel labels through the same
         * CREATOR.
         */
        @SerializedName("labelInfos")
        private List<NpsQuestionnaireModel.NpsEmoticonLabel> labelInfos;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getFacialInfo() {
            return facialInfo;
        }

        public void setFacialInfo(String facialInfo) {
            this.facialInfo = facialInfo;
        }

        public int getFacialStatus() {
            return facialStatus;
        }

        public void setFacialStatus(int facialStatus) {
            this.facialStatus = facialStatus;
        }

        public List<NpsQuestionnaireModel.NpsEmoticonLabel> getLabelInfos() {
            return labelInfos;
        }

        public void setLabelInfos(List<NpsQuestionnaireModel.NpsEmoticonLabel> labelInfos) {
            this.labelInfos = labelInfos;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "title='" + title + '\'' +
                    ", comments='" + comment + '\'' +
                    ", facialInfo='" + facialInfo + '\'' +
                    ", facialStatus=" + facialStatus +
                    ", labelInfos=" + labelInfos +
                    '}';
        }

        public Data() {
        }


        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The order title, comment, facialInfo, facialStatus, labelInfos must match the reads in
         * Data(Parcel); changing one side alone shifts every later read onto the wrong bytes.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.title);
            dest.writeString(this.comment);
            dest.writeString(this.facialInfo);
            dest.writeInt(this.facialStatus);
            // A null list is written as length -1 and read back as null, so null survives the
            // round trip.
            dest.writeTypedList(this.labelInfos);
        }

        protected Data(Parcel in) {
            this.title = in.readString();
            this.comment = in.readString();
            this.facialInfo = in.readString();
            this.facialStatus = in.readInt();
            this.labelInfos = in.createTypedArrayList(NpsQuestionnaireModel.NpsEmoticonLabel.CREATOR);
        }

        /**
         * Android looks up this public static field by name to rebuild Data from a Parcel.
         */
        public static final Creator<Data> CREATOR = new Creator<Data>() {
            @Override
            public Data createFromParcel(Parcel source) {
                return new Data(source);
            }

            @Override
            public Data[] newArray(int size) {
                return new Data[size];
            }
        };
    }


}
