/*
 * Holds the texts for a block card: the prompt, the button labels, a rule title with a list of
 * rule lines, and a done flag with its done text. Two boolean helpers turn banIsDone and
 * banIsDoneText into display decisions. The Parcel methods carry every field after the base fields
 * in one fixed order.
 */
package com.didi.es.travel.core.evaluation.model;

import android.os.Parcel;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;
import com.didi.es.psngr.esbase.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 拉黑卡片
 *
 */
public class FeedbackBan extends BaseResult {

    public String banText;

    public String banButtonText;

    public String banIsDoneText;

    /**
     * Only the value 1 counts as done; any other number, including 0, is treated as not done.
     */
    public int banIsDone;

    public List<String> banRuleText;

    public String banRuleTitle;

    public String banConfirmButtonText;

    public String banThinkButtonText;

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isShowBlackEntrance() {
        return banIsDone == 1;
    }

    public boolean isShowBlackText() {
        // Returns true only when banIsDone is 1 and banIsDoneText is non-empty, so a done state
        // with missing text returns false.
        return isShowBlackEntrance() && !StringUtils2.isEmpty(banIsDoneText);
    }

    @Override
    public String toString() {
        return "EPriceInfo{" +
                "banButtonText=" + banButtonText +
                ", banConfirmButtonText='" + banConfirmButtonText + '\'' +
                ", banIsDone='" + banIsDone + '\'' +
                ", banIsDoneText='" + banIsDoneText + '\'' +
                ", banRuleText='" + banRuleText + '\'' +
                ", banRuleTitle='" + banRuleTitle + '\'' +
                ", banText='" + banText + '\'' +
                ", banThinkButtonText='" + banThinkButtonText + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        // The write order differs from the declaration order. The Parcel constructor reads in this
        // same order, so the two must change together.
        out.writeString(this.banButtonText);
        out.writeString(this.banConfirmButtonText);
        out.writeInt(this.banIsDone);
        out.writeString(this.banIsDoneText);
        out.writeList(this.banRuleText);
        out.writeString(this.banRuleTitle);
        out.writeString(this.banText);
        out.writeString(this.banThinkButtonText);
    }

    public static final Creator<FeedbackBan> CREATOR = new Creator<FeedbackBan>() {
        @Override
        public FeedbackBan createFromParcel(Parcel source) {
            return new FeedbackBan(source);
        }

        @Override
        public FeedbackBan[] newArray(int size) {
            return new FeedbackBan[size];
        }
    };

    protected FeedbackBan(Parcel in) {
        super(in);
        this.banButtonText = in.readString();
        this.banConfirmButtonText = in.readString();
        this.banIsDone = in.readInt();
        this.banIsDoneText = in.readString();
        // Created before readList because readList appends into the given list; a null list on the
        // writing side comes back as empty.
        this.banRuleText = new ArrayList<>();
        in.readList(this.banRuleText, String.class.getClassLoader());
        this.banRuleTitle = in.readString();
        this.banText = in.readString();
        this.banThinkButtonText = in.readString();
    }
}
