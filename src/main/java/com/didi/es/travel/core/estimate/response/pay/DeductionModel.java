package com.didi.es.travel.core.estimate.response.pay;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/** The reply of the travel API that fetches the deductions open to an order. */
public class DeductionModel extends BaseResult {
    private static final Gson GSON = new Gson();

    public String pageTitle;
    public Explanation explanation;
    public List<Alternative> alternatives;
    public DisabledDetail disabledDetail;

    public DeductionModel() {
    }

    /** Read in the order writeToParcel wrote; the nested parts travel as JSON. */
    protected DeductionModel(Parcel in) {
        super(in);
        pageTitle = in.readString();
        explanation = GSON.fromJson(in.readString(), Explanation.class);
        alternatives = GSON.fromJson(in.readString(), new TypeToken<List<Alternative>>() { }.getType());
        disabledDetail = GSON.fromJson(in.readString(), DisabledDetail.class);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(pageTitle);
        dest.writeString(GSON.toJson(explanation));
        dest.writeString(GSON.toJson(alternatives));
        dest.writeString(GSON.toJson(disabledDetail));
    }

    public static final Parcelable.Creator<DeductionModel> CREATOR = new Parcelable.Creator<DeductionModel>() {
        @Override
        public DeductionModel createFromParcel(Parcel in) {
            return new DeductionModel(in);
        }

        @Override
        public DeductionModel[] newArray(int size) {
            return new DeductionModel[size];
        }
    };

    /** The lines under the list that explain the deductions. */
    public static class Explanation {
        public String title;
        public List<String> contents;
    }

    /** Shown instead of the list when the order can take no deduction. */
    public static class DisabledDetail {
        public String backgroundImg;
        public String text;
    }

    /** One deduction to choose: a single card (content) or a left and a right card. */
    public static class Alternative {
        public boolean isSelected;
        public String selectValue;
        public String content;
        public LeftCard leftCard;
        public RightCard rightCard;
    }

    public static class LeftCard {
        public String title;
        public String fontColor;
        public Labels labels;
    }

    public static class Labels {
        public Label topLeft;
    }

    public static class Label {
        public String text;
        public LabelStyle style;
    }

    public static class LabelStyle {
        public String startColor;
        public String endColor;
    }

    public static class RightCard {
        public String content;
        public String desc;
    }
}
