/*
 * Wraps the evaluation cards returned in one response: a block card, a list of text questionnaire
 * items and a satisfaction card. The server body lands in data, and init copies its three
 * references up to the top-level fields so callers can read them directly. init must run after
 * data is filled and before those top-level fields are used. Only data is parceled, so after
 * unparceling the top-level fields are null until init is called again.
 */
package com.didi.es.travel.core.evaluation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 评价卡片数据
 *
 */
public class EvaluationCardsItem extends BaseResult {

    // 对应的后台data
    public Data data;

    // 拉黑卡片
    public FeedbackBan feedbackBan;

    // 文字评价卡片
    public List<FeedbackQuestionnaireItem> feedbackQuestionnaire;

    // 满意度卡片
    public FeedbackSatisfaction feedbackSatisfaction;

    /**
     * Copies references, not contents, so the top-level fields and data share the same objects and
     * the same list; throws NullPointerException if data is null.
     */
    public void init() {
        this.feedbackBan = data.feedbackBan;
        this.feedbackQuestionnaire = data.feedbackQuestionnaire;
        this.feedbackSatisfaction = data.feedbackSatisfaction;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        // The three top-level card fields are not written; a receiver rebuilds them from data by
        // calling init.
        out.writeParcelable(this.data, flags);
    }

    public static final Creator<EvaluationCardsItem> CREATOR = new Creator<EvaluationCardsItem>() {
        @Override
        public EvaluationCardsItem createFromParcel(Parcel source) {
            return new EvaluationCardsItem(source);
        }

        @Override
        public EvaluationCardsItem[] newArray(int size) {
            return new EvaluationCardsItem[size];
        }
    };

    protected EvaluationCardsItem(Parcel in) {
        super(in);
        this.data = in.readParcelable(Data.class.getClassLoader());
    }

    @Override
    public String toString() {
        return "CarPriceRequestResult{" +
                "data=" + data +
                '}';
    }

    public static class Data implements Parcelable {

        public FeedbackBan feedbackBan;

        public List<FeedbackQuestionnaireItem> feedbackQuestionnaire;

        public FeedbackSatisfaction feedbackSatisfaction;

        @Override
        public String toString() {
            return "Data{" +
                    "feedbackBan=" + feedbackBan +
                    "feedbackQuestionnaire=" + feedbackQuestionnaire +
                    "feedbackSatisfaction=" + feedbackSatisfaction +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeParcelable(this.feedbackBan, flags);
            // writeList stores each element together with its class, so the reader can rebuild
            // FeedbackQuestionnaireItem objects through their CREATOR.
            out.writeList(this.feedbackQuestionnaire);
            out.writeParcelable(this.feedbackSatisfaction, flags);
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

        protected Data(Parcel in) {
            this.feedbackBan = in.readParcelable(FeedbackBan.class.getClassLoader());
            // The list is created inline because readList only appends into an existing list; a
            // null list written on the other side comes back here as an empty list.
            in.readList(this.feedbackQuestionnaire = new ArrayList<>(), FeedbackQuestionnaireItem.class.getClassLoader());
            this.feedbackSatisfaction = in.readParcelable(FeedbackSatisfaction.class.getClassLoader());
        }
    }
}
