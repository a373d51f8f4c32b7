/*
 * Holds an Nps survey reply that Gson parses into three nested levels. Data carries a survey id,
 * title, order id and a list of NpsEmoticon entries. Each entry holds a face (facialInfo and
 * facialStatus) and a list of NpsEmoticonLabel key/value pairs. isAvailable decides whether the
 * survey is complete enough to use. Every level is Parcelable: a parent writes its child list with
 * writeTypedList and reads it back with the child's CREATOR, so each class's write and read order
 * must stay paired. NpsEmoticonLabel is also read by ENpsCommentsModel, so its parcel layout is
 * shared.
 */
package com.didi.es.car.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ENpsQuestionnaireModel extends BaseResult{

    public static final Parcelable.Creator<ENpsQuestionnaireModel> CREATOR = new Parcelable.Creator<ENpsQuestionnaireModel>() {

        public ENpsQuestionnaireModel createFromParcel(Parcel in) {
            return new ENpsQuestionnaireModel(in);
        }

        @Override
        public ENpsQuestionnaireModel[] newArray(int size) {
            return new ENpsQuestionnaireModel[size];
        }
    };

    public Data data;

    /**
     * Needs all four conditions: data is present, surveyId is above 0, title is non-empty, and
     * npsSurveyExtraList is non-null and non-empty. For example, surveyId 0 with a title and two
     * entries gives false, and so does surveyId 12 with an empty list. orderId is not checked.
     */
    public boolean isAvailable() {
        return data != null && data.surveyId > 0L && !TextUtils.isEmpty(data.title) && data.npsSurveyExtraList != null && !data.npsSurveyExtraList.isEmpty();
    }

    public ENpsQuestionnaireModel() {
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // data goes in as a nested Parcelable after the base state and may be null. The Parcel
        // constructor reads it back in the same position using Data's class loader.
        dest.writeParcelable(this.data, flags);
    }

    protected ENpsQuestionnaireModel(Parcel in) {
        super(in);
        this.data = in.readParcelable(Data.class.getClassLoader());
    }

    public static class Data implements Parcelable {
        @SerializedName("surveyId")
        private long surveyId;
        private String title;
        @SerializedName("npsSurveyExtraList")
        private List<NpsEmoticon> npsSurveyExtraList;
        /**
         * Has no annotation, so Gson uses the key orderId. It is the last value in Data's parcel
         * layout.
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

        public Data() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order here is long, string, typed list, string, and the Parcel constructor below
            // reads the same sequence. A mismatch shifts every later value.
            dest.writeLong(this.surveyId);
            dest.writeString(this.title);
            dest.writeTypedList(this.npsSurveyExtraList);
            dest.writeString(this.orderId);
        }

        protected Data(Parcel in) {
            this.surveyId = in.readLong();
            this.title = in.readString();
            // createTypedArrayList needs NpsEmoticon.CREATOR to build each element. A null list,
            // written as -1, reads back as null.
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
     * One face entry, parcelled as facialInfo, facialStatus and then its label list, in that
     * order.
     */
    public static class NpsEmoticon implements Parcelable {
        @SerializedName("facialInfo")
        private String facialInfo;//表情
        @SerializedName("facialStatus")
        private int facialStatus;
        @SerializedName("labelInfos")
        private List<NpsEmoticonLabel> labelInfos;//标签集合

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
     * A key/value pair parcelled as an int followed by a string. ENpsCommentsModel.Data also reads
     * lists of these, so changing this layout changes both models.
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

        /**
         * Used by createTypedArrayList both in NpsEmoticon and in ENpsCommentsModel.Data.
         */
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
     * Returning 0 means no file descriptors are among the parcelled contents.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
