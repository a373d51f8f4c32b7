/*
 * Represents one question in a feedback questionnaire, with its answer choices, answer status,
 * level, stage, id and a change-over text. Each item parcels its base fields, then its answer
 * list, then its scalar fields. The Parcel constructor reads them back in that same order. Each
 * answer is a nested FeedbackAnswerListItem that is parceled element by element through writeList.
 */
package com.didi.es.travel.core.evaluation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends the shared result base, so the base fields are parceled ahead of the question's own
 * data.
 */
public class FeedbackQuestionnaireItem extends BaseResult {

    // 回答状态
    public int questionAnswerStatus;
    // 问题
    public String questionBody;
    // 回答列表
    public List<FeedbackQuestionnaireItem.FeedbackAnswerListItem> answerList;
    // 过场文案
    public String questionChangeOverText;
    // 问题id
    public int questionId;
    // 问题等级
    public int questionLevel;
    // 问题阶段
    public int questionStage;
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Leaves answerList out of the text, so logged output shows the question but not its choices.
     */
    @Override
    public String toString() {
        return "EPriceInfo{" +
                "questionAnswerStatus=" + questionAnswerStatus +
                ", questionBody='" + questionBody + '\'' +
                ", questionChangeOverText='" + questionChangeOverText + '\'' +
                ", questionId='" + questionId + '\'' +
                ", questionLevel='" + questionLevel + '\'' +
                ", questionStage='" + questionStage + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        // The list is written first, ahead of the ints and strings, to match the read in the
        // Parcel constructor; moving it here alone would break every following read.
        out.writeList(this.answerList);
        out.writeInt(this.questionAnswerStatus);
        out.writeString(this.questionBody);
        out.writeString(this.questionChangeOverText);
        out.writeInt(this.questionId);
        out.writeInt(this.questionLevel);
        out.writeInt(this.questionStage);
    }

    public static final Creator<FeedbackQuestionnaireItem> CREATOR = new Creator<FeedbackQuestionnaireItem>() {
        @Override
        public FeedbackQuestionnaireItem createFromParcel(Parcel source) {
            return new FeedbackQuestionnaireItem(source);
        }

        @Override
        public FeedbackQuestionnaireItem[] newArray(int size) {
            return new FeedbackQuestionnaireItem[size];
        }
    };

    protected FeedbackQuestionnaireItem(Parcel in) {
        super(in);
        this.answerList = new ArrayList<>();
        // readList fills the fresh list in place, rebuilding each answer through the CREATOR of
        // the class recorded with that element.
        in.readList(this.answerList, EvaluationCardsItem.class.getClassLoader());
        this.questionAnswerStatus = in.readInt();
        this.questionBody = in.readString();
        this.questionChangeOverText = in.readString();
        this.questionId = in.readInt();
        this.questionLevel = in.readInt();
        this.questionStage = in.readInt();
    }

    /**
     * One answer choice: its text, the feedback text tied to it, a chosen flag and a state number.
     * All four are plain values parceled in declaration order.
     */
    public static class FeedbackAnswerListItem implements Parcelable {
        // 回答反馈文案
        public String answerFeedbackText;
        // 是否选中
        public int answerIsChosen;
        /**
         * Parceled as a plain int; no code here interprets its values.
         */
        public int answerState;
        // 回答内容
        public String answerText;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public String toString() {
            return "FeedbackAnswerListItem{" +
                    "answerFeedbackText=" + answerFeedbackText +
                    ", answerIsChosen='" + answerIsChosen + '\'' +
                    ", answerState='" + answerState + '\'' +
                    ", answerText='" + answerText + '\'' +
                    '}';
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            // Two strings and two ints in this order; the Parcel constructor below mirrors it
            // exactly.
            out.writeString(this.answerFeedbackText);
            out.writeInt(this.answerIsChosen);
            out.writeInt(this.answerState);
            out.writeString(this.answerText);
        }

        public static final Creator<FeedbackAnswerListItem> CREATOR = new Creator<FeedbackAnswerListItem>() {
            @Override
            public FeedbackAnswerListItem createFromParcel(Parcel source) {
                return new FeedbackAnswerListItem(source);
            }

            @Override
            public FeedbackAnswerListItem[] newArray(int size) {
                return new FeedbackAnswerListItem[size];
            }
        };

        protected FeedbackAnswerListItem(Parcel in) {
            this.answerFeedbackText = in.readString();
            this.answerIsChosen = in.readInt();
            this.answerState = in.readInt();
            this.answerText = in.readString();
        }
    }
}
