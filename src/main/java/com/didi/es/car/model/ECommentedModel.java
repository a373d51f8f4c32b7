/*
 * Response model for an already-commented state. ECommentedModel wraps one ECommentedDataModel,
 * which holds scalar fields, a plain string list and an optional nested RecordingGrant. All three
 * classes extend BaseResult and parcel their base state first, then their own fields in one fixed
 * order. The protected Parcel constructor, reached through each static CREATOR, reads them back in
 * that same order. RecordingGrant travels inside its parent through writeParcelable, so it must be
 * decodable on its own.
 */
package com.didi.es.car.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ECommentedModel extends BaseResult {
    /**
     * May be null, and a null passes through writeParcelable and readParcelable unchanged.
     */
    private ECommentedDataModel data;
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
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Writes the class name and then the data fields, so the reader can choose
        // ECommentedDataModel's CREATOR.
        dest.writeParcelable(this.data, flags);
    }

    public ECommentedModel() {
    }

    protected ECommentedModel(Parcel in) {
        super(in);
        // The class loader lets the recorded class name resolve to ECommentedDataModel.
        this.data = in.readParcelable(ECommentedDataModel.class.getClassLoader());
    }

    /**
     * Payload, parcelled as base state, two ints, seven strings, a string list and an optional
     * RecordingGrant.
     */
    public static class ECommentedDataModel extends BaseResult {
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
        /**
         * Gson maps the JSON key isCommented to this field. Because the key is pinned by the
         * annotation, renaming the field would not change the key Gson reads.
         */
        @SerializedName("isCommented")
        private int isCommented;
        private int score;
        private String title;
        private String text;
        /**
         * Plain strings rather than typed tag objects. They are parcelled with writeStringList,
         * and a null list comes back null.
         */
        private ArrayList<String> tags;
        private String content;
        private String levelText;
        private String negativeText;
        private String isGrantText;
        /**
         * Nested and optional. It is written last, so any new field placed after it on the write
         * side must also be read after it.
         */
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

        @Override
        public int describeContents() {
            return 0;
        }

        public ECommentedDataModel() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order is isCommented, score, title, text, tags, content, levelText,
            // negativeText, isGrantText, grant. The constructor below mirrors it line for line, so
            // an inserted field must go into both methods at the same position.
            super.writeToParcel(dest, flags);
            dest.writeInt(this.isCommented);
            dest.writeInt(this.score);
            dest.writeString(this.title);
            dest.writeString(this.text);
            dest.writeStringList(this.tags);
            dest.writeString(this.content);
            dest.writeString(this.levelText);
            dest.writeString(this.negativeText);
            dest.writeString(this.isGrantText);
            // writeParcelable writes a class name, or a null marker when grant is null.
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
            // RecordingGrant's class loader resolves the recorded name. A null marker yields a
            // null grant.
            this.grant = in.readParcelable(RecordingGrant.class.getClassLoader());
        }
    }

    /**
     * Nested object carried inside ECommentedDataModel. Its parcel layout is base state,
     * mediaType, title, subTitle, answers, answerState, toastText.
     */
    public static class RecordingGrant extends BaseResult {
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

        /**
         * These fields are declared after the accessors. The parcel order is set by writeToParcel
         * and the Parcel constructor, not by this declaration order.
         */
        private int mediaType;
        private String title;
        private String subTitle;
        private ArrayList<String> answers;
        /**
         * Kept separately from answers. Nothing in the shown code ties the two lists' lengths
         * together.
         */
        private ArrayList<Integer> answerState;
        private String toastText;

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

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(this.mediaType);
            dest.writeString(this.title);
            dest.writeString(this.subTitle);
            dest.writeStringList(this.answers);
            // writeList tags each element with its type, which lets Integer values come back boxed
            // from readList.
            dest.writeList(this.answerState);
            dest.writeString(this.toastText);
        }

        public RecordingGrant() {
        }

        protected RecordingGrant(Parcel in) {
            super(in);
            this.mediaType = in.readInt();
            this.title = in.readString();
            this.subTitle = in.readString();
            this.answers = in.createStringArrayList();
            // The list is created here because readList only fills an existing list. As a result,
            // a null answerState on the write side arrives as an empty list rather than null.
            this.answerState = new ArrayList<Integer>();
            in.readList(this.answerState, Integer.class.getClassLoader());
            this.toastText = in.readString();
        }
    }
}
