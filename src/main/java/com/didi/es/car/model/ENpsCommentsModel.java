/*
 * Holds an Nps comment reply parsed by Gson. Its Data object carries a title, free comment text,
 * the chosen face (facialInfo and facialStatus) and a list of labels that reuses
 * ENpsQuestionnaireModel.NpsEmoticonLabel. Callers check isAvailable before using data. Parcelling
 * writes the base state and then data as a nested Parcelable, whose own fields follow a fixed
 * order matched by its Parcel constructor.
 */
package com.didi.es.car.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ENpsCommentsModel extends BaseResult{

    public static final Parcelable.Creator<ENpsCommentsModel> CREATOR = new Parcelable.Creator<ENpsCommentsModel>() {

        public ENpsCommentsModel createFromParcel(Parcel in) {
            return new ENpsCommentsModel(in);
        }

        @Override
        public ENpsCommentsModel[] newArray(int size) {
            return new ENpsCommentsModel[size];
        }
    };

    /**
     * Filled by Gson from the data key. It is null when the reply lacks that key, which
     * isAvailable guards against.
     */
    public Data data;

    public ENpsCommentsModel() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.data, flags);
    }

    protected ENpsCommentsModel(Parcel in) {
        super(in);
        this.data = in.readParcelable(Data.class.getClassLoader());
    }

    /**
     * True only when data exists and both title and facialInfo are non-null and non-empty. For
     * example, title "Thanks" with facialInfo "" gives false. comment, facialStatus and labelInfos
     * are not checked, so they may still be null or empty.
     */
    public boolean isAvailable() {
        return data != null && !TextUtils.isEmpty(data.title) && !TextUtils.isEmpty(data.facialInfo);
    }

    public static class Data implements Parcelable {
        private String title;
        private String comment;
        /**
         * The annotation repeats the field name, so it only pins the JSON key against a rename of
         * the field.
         */
        @SerializedName("facialInfo")
        private String facialInfo;//表情
        @SerializedName("facialStatus")
        private int facialStatus;
        @SerializedName("labelInfos")
        private List<ENpsQuestionnaireModel.NpsEmoticonLabel> labelInfos;//标签集合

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

        public List<ENpsQuestionnaireModel.NpsEmoticonLabel> getLabelInfos() {
            return labelInfos;
        }

        public void setLabelInfos(List<ENpsQuestionnaireModel.NpsEmoticonLabel> labelInfos) {
            this.labelInfos = labelInfos;
        }

        @Override
        public String toString() {
            // The comment field is printed under the name comments.
            return "Data{" +
                    "title='" + title + '\'' +
                    ", comments='" + comment + '\'' +
                    ", facialInfo='" + facialInfo + '\'' +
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
            dest.writeString(this.title);
            dest.writeString(this.comment);
            dest.writeString(this.facialInfo);
            dest.writeInt(this.facialStatus);
            // writeTypedList writes -1 for a null list, and createTypedArrayList turns that back
            // into null. A missing label list therefore stays null rather than becoming empty.
            dest.writeTypedList(this.labelInfos);
        }

        public Data() {
        }

        protected Data(Parcel in) {
            this.title = in.readString();
            this.comment = in.readString();
            this.facialInfo = in.readString();
            this.facialStatus = in.readInt();
            // Reads the labels with NpsEmoticonLabel.CREATOR, so this layout depends on that
            // class's writeToParcel in ENpsQuestionnaireModel.
            this.labelInfos = in.createTypedArrayList(ENpsQuestionnaireModel.NpsEmoticonLabel.CREATOR);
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
}
