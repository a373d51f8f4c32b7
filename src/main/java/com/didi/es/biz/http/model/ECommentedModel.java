/*
 * Defines the Parcelable model for a comment-status response: the outer object wraps one
 * ECommentedDataModel, which in turn can hold one RecordingGrant. Each class writes BaseResult's
 * fields first and then its own in a fixed order, and its Parcel constructor reads them back in
 * that same order. Gson fills these classes from JSON by field name, and the isCommented field
 * carries an explicit SerializedName.
 */
package com.didi.es.biz.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Outer wrapper holding one nested data object on top of BaseResult's fields.
 */
public class ECommentedModel extends BaseResult {
    /**
     * May be null; the parcel code writes and restores null here.
     */
    private ECommentedDataModel data;

    public ECommentedDataModel getData() {
        return data;
    }

    public void setData(ECommentedDataModel data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "ECommentedModel{" +
                "data=" + data +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass part must come before data to match the super(in) call at the top of the
        // Parcel constructor.
        super.writeToParcel(dest, flags);
        // writeParcelable writes the class name ahead of the contents, which lets readParcelable
        // find ECommentedDataModel's CREATOR when reading.
        dest.writeParcelable(this.data, flags);
    }

    public ECommentedModel() {
    }

    protected ECommentedModel(Parcel in) {
        super(in);
        // The class loader is passed so that the class name written above can be resolved for an
        // app-defined type.
        this.data = in.readParcelable(ECommentedDataModel.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must stay a public static field named CREATOR so the Parcelable framework can find it.
     */
    public static final Parcelable.Creator<ECommentedModel> CREATOR = new Parcelable.Creator<ECommentedModel>() {
        @Override
        public ECommentedModel createFromParcel(Parcel source) {
            return new ECommentedModel(source);
        }

        @Override
        public ECommentedModel[] newArray(int size) {
            return new ECommentedModel[size];
        }
    };

    /**
     * Holds the result for one comment: two ints, several display strings, a list of tag strings
     * and an optional nested RecordingGrant.
     */
    public static class ECommentedDataModel extends BaseResult {
        /**
         * Pins the JSON key to isCommented, so renaming the Java field would not change the key
         * Gson reads.
         */
        @SerializedName("isCommented")
        private int isCommented;
        private int score;
        private String title;
        private String text;
        private ArrayList<String> tags;
        private String content;
        private String levelText;
        private String negativeText;
        private String isGrantText;
        private RecordingGrant grant;

        public int getIsCommented() {
            return isCommented;
        }

        public void setIsCommented(int isCommented) {
            this.isCommented = isCommented;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        /**
         * Returns the stored list itself rather than a copy, so changes made by a caller show up
         * in this object and in any later parcel write.
         */
        public ArrayList<String> getTags() {
            return tags;
        }

        public void setTags(ArrayList<String> tags) {
            this.tags = tags;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getLevelText() {
            return levelText;
        }

        public void setLevelText(String levelText) {
            this.levelText = levelText;
        }

        public String getNegativeText() {
            return negativeText;
        }

        public void setNegativeText(String negativeText) {
            this.negativeText = negativeText;
        }

        public String getIsGrantText() {
            return isGrantText;
        }

        public void setIsGrantText(String isGrantText) {
            this.isGrantText = isGrantText;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public RecordingGrant getGrant() {
            return grant;
        }

        public void setGrant(RecordingGrant grant) {
            this.grant = grant;
        }

        @Override
        public String toString() {
            return "ECommentedDataModel{" +
                    "isCommented=" + isCommented +
                    ", score=" + score +
                    ", title='" + title + '\'' +
                    ", text='" + text + '\'' +
                    ", tags=" + tags +
                    ", content='" + content + '\'' +
                    ", levelText='" + levelText + '\'' +
                    ", negativeText='" + negativeText + '\'' +
                    ", isGrantText='" + isGrantText + '\'' +
                    ", grant=" + grant +
                    '}';
        }

        public ECommentedDataModel() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            // The two ints lead, followed by eight values whose order is part of the wire format;
            // the constructor must read isCommented, score, title, text, tags, content, levelText,
            // negativeText, isGrantText and grant in this order.
            dest.writeInt(this.isCommented);
            dest.writeInt(this.score);
            dest.writeString(this.title);
            dest.writeString(this.text);
            // writeStringList writes a count and then each string, using -1 for a null list;
            // createStringArrayList below turns -1 back into null.
            dest.writeStringList(this.tags);
            dest.writeString(this.content);
            dest.writeString(this.levelText);
            dest.writeString(this.negativeText);
            dest.writeString(this.isGrantText);
            // grant goes last and through writeParcelable, so a null grant is written as a null
            // marker and comes back as null.
            dest.writeParcelable(this.grant, flags);
        }

        protected ECommentedDataModel(Parcel in) {
            super(in);
            this.isCommented = in.readInt();
            this.score = in.readInt();
            this.title = in.readString();
            this.text = in.readString();
            this.tags = in.createStringArrayList();
            this.content = in.readString();
            this.levelText = in.readString();
            this.negativeText = in.readString();
            this.isGrantText = in.readString();
            // The class loader is passed so that the class name written before grant's fields can
            // be resolved.
            this.grant = in.readParcelable(RecordingGrant.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Found by readParcelable through the outer class, so it must keep the name CREATOR.
         */
        public static final Parcelable.Creator<ECommentedDataModel> CREATOR = new Parcelable.Creator<ECommentedDataModel>() {
            @Override
            public ECommentedDataModel createFromParcel(Parcel source) {
                return new ECommentedDataModel(source);
            }

            @Override
            public ECommentedDataModel[] newArray(int size) {
                return new ECommentedDataModel[size];
            }
        };
    }

    /**
     * Nested optional block with an int mediaType, three display strings, a list of answer strings
     * and a parallel list of Integer states.
     */
    public static class RecordingGrant extends BaseResult {
        private int mediaType;
        private String title;
        private String subTitle;
        private ArrayList<String> answers;
        /**
         * Boxed Integers are needed because ArrayList cannot hold int; they go through the generic
         * writeList and readList path rather than a typed list.
         */
        private ArrayList<Integer> answerState;
        private String toastText;

        public int getMediaType() {
            return mediaType;
        }

        public void setMediaType(int mediaType) {
            this.mediaType = mediaType;
        }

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

        public ArrayList<String> getAnswers() {
            return answers;
        }

        public void setAnswers(ArrayList<String> answers) {
            this.answers = answers;
        }

        public ArrayList<Integer> getAnswerState() {
            return answerState;
        }

        public void setAnswerState(ArrayList<Integer> answerState) {
            this.answerState = answerState;
        }

        public String getToastText() {
            return toastText;
        }

        public void setToastText(String toastText) {
            this.toastText = toastText;
        }

        @Override
        public String toString() {
            return "RecordingGrant{" +
                    "mediaType=" + mediaType +
                    ", title='" + title + '\'' +
                    ", subTitle='" + subTitle + '\'' +
                    ", answers=" + answers +
                    ", answerState=" + answerState +
                    ", toastText='" + toastText + '\'' +
                    '}';
        }

        public RecordingGrant() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            // mediaType leads as an int, ahead of the three strings and two lists in the layout
            // the constructor reads back.
            dest.writeInt(this.mediaType);
            dest.writeString(this.title);
            dest.writeString(this.subTitle);
            dest.writeStringList(this.answers);
            // writeList tags each element with its value type, so every Integer is stored as a
            // tagged value and later read back as an Integer.
            dest.writeList(this.answerState);
            dest.writeString(this.toastText);
        }

        protected RecordingGrant(Parcel in) {
            super(in);
            this.mediaType = in.readInt();
            this.title = in.readString();
            this.subTitle = in.readString();
            this.answers = in.createStringArrayList();
            // A fresh list is created first because readList adds into an existing list rather
            // than returning one, so answerState is never null after unparceling.
            this.answerState = new ArrayList<Integer>();
            // Integer's class loader is passed to readList, which reads back the tagged values
            // written by writeList.
            in.readList(this.answerState, Integer.class.getClassLoader());
            // toastText is read last, after the list, matching its position in writeToParcel.
            this.toastText = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Must stay a public static field named CREATOR for the framework and for readParcelable
         * to find.
         */
        public static final Parcelable.Creator<RecordingGrant> CREATOR = new Parcelable.Creator<RecordingGrant>() {
            @Override
            public RecordingGrant createFromParcel(Parcel source) {
                return new RecordingGrant(source);
            }

            @Override
            public RecordingGrant[] newArray(int size) {
                return new RecordingGrant[size];
            }
        };
    }
}
