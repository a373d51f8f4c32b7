/*
 * Models a survey questionnaire result built on BaseResult: the Data payload carries a survey id,
 * title, order id and a list of emoticon options, each with its text, status and selectable
 * labels. isAvailable decides whether the survey can be offered. The outer model and its three
 * nested types are Parcelable; each writeToParcel writes fields in one order, the matching Parcel
 * constructor reads them in that order, and nested lists and the payload are rebuilt through their
 * CREATOR fields.
 */
package com.didi.es.comp.nps.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.didi.es.comp.nps.view.INpsDialogView;
import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NpsQuestionnaireModel extends BaseResult {

    public Data data;

    /**
     * Default emoticon level kept beside the payload; writeToParcel does not write it, so a copy
     * rebuilt from a Parcel has it null.
     */
    public INpsDialogView.EmoticonLevel defEmotic;


    /**
     * nps调查是否可用, 可用为true，不可用false
     */
    public boolean isAvailable() {
        // Needs a positive survey id, a non-empty title and at least one emoticon option; for
        // example surveyId 0, or an empty npsSurveyExtraList, makes it false. orderId is not
        // checked.
        return (data != null && data.surveyId > 0 && !TextUtils.isEmpty(data.title) && data.npsSurveyExtraList != null && !data.npsSurveyExtraList.isEmpty());
    }


    /**
     * Payload of the questionnaire; Gson fills it from JSON and the outer model parcels it as one
     * Parcelable.
     */
    public static class Data implements Parcelable {

        @SerializedName("surveyId")
        private long surveyId;
        private String title;
        @SerializedName("npsSurveyExtraList")
        private List<NpsEmoticon> npsSurveyExtraList;
        /**
         * No SerializedName, so Gson matches the JSON key orderId by the field name.
         */
        private String orderId;

        public long getSurveyId() {
            return surveyId;
        }

        public void setSurveyId(long surveyId) {
            this.surveyId = surveyId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<NpsEmoticon> getNpsSurveyExtraList() {
            return npsSurveyExtraList;
        }

        public void setNpsSurveyExtraList(List<NpsEmoticon> npsSurveyExtraList) {
            this.npsSurveyExtraList = npsSurveyExtraList;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "surveyId=" + surveyId +
                    ", title='" + title + '\'' +
                    ", npsSurveyExtraList=" + npsSurveyExtraList +
                    ", orderId='" + orderId + '\'' +
                    '}';
        }


        @Override
        public int describeContents() {
            return 0;
        }

        public Data() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.surveyId);
            dest.writeString(this.title);
            dest.writeTypedList(this.npsSurveyExtraList);
            dest.writeString(this.orderId);
        }

        protected Data(Parcel in) {
            this.surveyId = in.readLong();
            this.title = in.readString();
            // Each element is rebuilt through NpsEmoticon.CREATOR, and a list written as null
            // comes back null.
            this.npsSurveyExtraList = in.createTypedArrayList(NpsEmoticon.CREATOR);
            this.orderId = in.readString();
        }

        public static final Parcelable.Creator<Data> CREATOR = new Parcelable.Creator<Data>() {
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

    /**
     * One selectable emoticon: its text, an integer status and the labels offered with it.
     */
    public static class NpsEmoticon implements Parcelable {

        @SerializedName("facialInfo")
        private String facialInfo;
        @SerializedName("facialStatus")
        private int facialStatus;
        @SerializedName("labelInfos")
        private List<NpsEmoticonLabel> labelInfos;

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

        public List<NpsEmoticonLabel> getLabelInfos() {
            return labelInfos;
        }

        public void setLabelInfos(List<NpsEmoticonLabel> labelInfos) {
            this.labelInfos = labelInfos;
        }

        @Override
        public String toString() {
            return "NpsEmoticon{" +
                    "facialInfo='" + facialInfo + '\'' +
                    ", facialStatus=" + facialStatus +
                    ", labelInfos=" + labelInfos +
                    '}';
        }


        @Override
        public int describeContents() {
            return 0;
        }

        public NpsEmoticon() {
        }

        /**
         * Same field order as NpsEmoticon(Parcel): facialInfo, facialStatus, labelInfos.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.facialInfo);
            dest.writeInt(this.facialStatus);
            dest.writeTypedList(this.labelInfos);
        }

        protected NpsEmoticon(Parcel in) {
            this.facialInfo = in.readString();
            this.facialStatus = in.readInt();
            this.labelInfos = in.createTypedArrayList(NpsEmoticonLabel.CREATOR);
        }

        public static final Parcelable.Creator<NpsEmoticon> CREATOR = new Parcelable.Creator<NpsEmoticon>() {
            @Override
            public NpsEmoticon createFromParcel(Parcel source) {
                return new NpsEmoticon(source);
            }

            @Override
            public NpsEmoticon[] newArray(int size) {
                return new NpsEmoticon[size];
            }
        };
    }

    /**
     * A label pairs an int key with display text; CompletedNspView shows only the value.
     */
    public static class NpsEmoticonLabel implements Parcelable {

        private int key;
        private String value;

        public int getKey() {
            return key;
        }

        public void setKey(int key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }


        @Override
        public String toString() {
            return "NpsEmoticonLabel{" +
                    "key=" + key +
                    ", value='" + value + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public NpsEmoticonLabel() {
        }

        /**
         * Key then value, read back in the same order by NpsEmoticonLabel(Parcel).
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.key);
            dest.writeString(this.value);
        }

        protected NpsEmoticonLabel(Parcel in) {
            this.key = in.readInt();
            this.value = in.readString();
        }

        public static final Parcelable.Creator<NpsEmoticonLabel> CREATOR = new Parcelable.Creator<NpsEmoticonLabel>() {
            @Override
            public NpsEmoticonLabel createFromParcel(Parcel source) {
                return new NpsEmoticonLabel(source);
            }

            @Override
            public NpsEmoticonLabel[] newArray(int size) {
                return new NpsEmoticonLabel[size];
            }
        };
    }


    /**
     * 0 means the parcelled contents hold no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public NpsQuestionnaireModel() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields go first, and the Parcel constructor calls super(in) first for the same
        // reason, so the base class's data precedes data.
        super.writeToParcel(dest, flags);
        // writeParcelable records the class name before the contents, and readParcelable uses
        // Data's class loader to resolve it; a null data round-trips as null.
        dest.writeParcelable(this.data, flags);
    }

    protected NpsQuestionnaireModel(Parcel in) {
        super(in);
        this.data = in.readParcelable(Data.class.getClassLoader());
    }

    /**
     * Android finds this public static CREATOR by name when rebuilding the model from a Parcel.
     */
    public static final Parcelable.Creator<NpsQuestionnaireModel> CREATOR = new Parcelable.Creator<NpsQuestionnaireModel>() {
        @Override
        public NpsQuestionnaireModel createFromParcel(Parcel source) {
            return new NpsQuestionnaireModel(source);
        }

        @Override
        public NpsQuestionnaireModel[] newArray(int size) {
            return new NpsQuestionnaireModel[size];
        }
    };
}
