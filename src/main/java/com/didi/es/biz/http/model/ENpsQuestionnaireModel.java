/*
 * Carries an NPS questionnaire response: a survey id, a title, an optional order id and a list of
 * emoticon choices, each with its own labels. Gson fills the nested types from JSON, using either
 * the given serialized names or the field names. isAvailable decides whether the payload is
 * complete enough to use. The outer model and each of its three nested types can be written to an
 * Android Parcel and rebuilt through its CREATOR. The outer model nests Data after the BaseResult
 * fields, Data nests its emoticon list, and each emoticon nests its labels.
 */
package com.didi.es.biz.http.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ENpsQuestionnaireModel extends BaseResult {

    /**
     * Public and nullable. isAvailable reads it directly and returns false when it is null, so
     * callers should check that method before using the nested fields.
     */
    public Data data;

    /**
     * Requires every part of the survey to be present: a positive id, a non-empty title and at
     * least one emoticon. For example, data with surveyId 0 or an empty npsSurveyExtraList gives
     * false even when the title is set. orderId is not checked. The nested fields are private but
     * can be read here because Data is a member of this class.
     */
    public boolean isAvailable() {
        return data != null && data.surveyId > 0
                && !TextUtils.isEmpty(data.title)
                && data.npsSurveyExtraList != null
                && !data.npsSurveyExtraList.isEmpty();
    }

    public static class Data implements Parcelable {

        /**
         * Gson matches fields without an annotation, such as title and orderId, by the Java field
         * name itself.
         */
        @SerializedName("surveyId")
        private long surveyId;
        private String title;
        @SerializedName("npsSurveyExtraList")
        private List<NpsEmoticon> npsSurveyExtraList;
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

        /**
         * The write order is surveyId, title, emoticon list, orderId. The Parcel constructor reads
         * in the same order, so any change must be made in both places.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.surveyId);
            dest.writeString(this.title);
            // A null list is written with a -1 marker, so createTypedArrayList gives back null
            // rather than an empty list.
            dest.writeTypedList(this.npsSurveyExtraList);
            dest.writeString(this.orderId);
        }

        public Data() {
        }

        /**
         * Called by CREATOR. Each read mirrors writeToParcel, and each emoticon is rebuilt through
         * NpsEmoticon.CREATOR.
         */
        protected Data(Parcel in) {
            this.surveyId = in.readLong();
            this.title = in.readString();
            this.npsSurveyExtraList = in.createTypedArrayList(NpsEmoticon.CREATOR);
            this.orderId = in.readString();
        }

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

    /**
     * One selectable face in the survey: a display string, an integer status and the labels
     * offered for it. Gson fills all three under the annotated names.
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

        /**
         * The Parcel layout is facialInfo, facialStatus, then the typed label list. The Parcel
         * constructor reads back in this order, using NpsEmoticonLabel.CREATOR for the labels.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.facialInfo);
            dest.writeInt(this.facialStatus);
            dest.writeTypedList(this.labelInfos);
        }

        public NpsEmoticon() {
        }

        protected NpsEmoticon(Parcel in) {
            this.facialInfo = in.readString();
            this.facialStatus = in.readInt();
            this.labelInfos = in.createTypedArrayList(NpsEmoticonLabel.CREATOR);
        }

        public static final Creator<NpsEmoticon> CREATOR = new Creator<NpsEmoticon>() {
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
     * A key and text pair. With no annotations, Gson maps the JSON names key and value directly to
     * these fields.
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

        /**
         * Writes key then value, matching the read order of the Parcel constructor.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.key);
            dest.writeString(this.value);
        }

        public NpsEmoticonLabel() {
        }

        protected NpsEmoticonLabel(Parcel in) {
            this.key = in.readInt();
            this.value = in.readString();
        }

        public static final Creator<NpsEmoticonLabel> CREATOR = new Creator<NpsEmoticonLabel>() {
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

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The BaseResult fields go first and data follows, so the Parcel constructor must call
     * super(in) before reading data.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.data, flags);
    }

    public ENpsQuestionnaireModel() {
    }

    protected ENpsQuestionnaireModel(Parcel in) {
        super(in);
        // Uses the class loader of Data to find its CREATOR. A null data written by
        // writeParcelable comes back as null.
        this.data = in.readParcelable(Data.class.getClassLoader());
    }

    public static final Parcelable.Creator<ENpsQuestionnaireModel> CREATOR = new Parcelable.Creator<ENpsQuestionnaireModel>() {
        @Override
        public ENpsQuestionnaireModel createFromParcel(Parcel source) {
            return new ENpsQuestionnaireModel(source);
        }

        @Override
        public ENpsQuestionnaireModel[] newArray(int size) {
            return new ENpsQuestionnaireModel[size];
        }
    };
}
