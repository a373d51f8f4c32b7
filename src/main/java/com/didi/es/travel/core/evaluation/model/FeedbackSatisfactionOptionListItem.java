/*
 * Describes one rating option on the satisfaction card. It holds the rating level in optionState,
 * grey, chosen, animated and text icon strings, the texts shown after the option is chosen, two
 * tag lists, and the texts for a write-a-comment entry. Helper methods turn the int flags into
 * display decisions, and the Parcel pair carries all twenty fields after the base fields in
 * declaration order. FeedbackSatisfaction looks up the icon fields by optionState to build its
 * maps, and each tag is a SatisfactionOptionTagItem.
 */
package com.didi.es.travel.core.evaluation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;
import com.didi.es.psngr.esbase.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends the shared result base, whose fields are parceled ahead of the option's own.
 */
public class FeedbackSatisfactionOptionListItem extends BaseResult {

    // 选项说明文案
    public String optionExplainText;

    // 选中状态的评分图标
    public String optionIconChosen;

    // 选中状态的评分动态图
    public String optionIconChosenDynamic;

    // 灰色评分图标
    public String optionIconGrey;

    // 评分文字图标
    public String optionIconText;

    // 是否选中此项，1选中
    public int optionIsChosen;

    // 选中后的内容文案
    public String optionIsChosenContent;

    // 选中后的副标题
    public String optionIsChosenSecondTitle;

    // 选中后标签列表
    public List<SatisfactionOptionTagItem> optionIsChosenTagList;

    // 选中后的标题
    public String optionIsChosenTitle;

    // 选项对应的评分等级
    public int optionState;

    // 确认提交文案
    public String optionSubmitButtonText;

    // 提交成功文案
    public String optionSuccessText;

    // 标签列表
    public List<SatisfactionOptionTagItem> optionTagList;

    // 写评论默认文案
    public String writeDefaultText;

    // 是否显示写评论入口（1:显示）
    public int writeEntranceAppear;

    // 写评论入口文案
    public String writeEntranceText;

    // 写评论成功文案
    public String writeSuccessText;

    // 写评论提示文案
    public String writeWarnText;

    // 用户评论内容
    public String writeText;


    /**
     * Checks only optionIsChosenTagList, not optionTagList; a null list and an empty list both
     * give false.
     */
    public boolean tagsIsNotEmpty() {
        return optionIsChosenTagList != null && optionIsChosenTagList.size() > 0;
    }

    /**
     * Any value other than 1, including 0, hides the entrance.
     */
    public boolean isShowWriteEntrance(){
        return writeEntranceAppear == 1;
    }

    /**
     * Needs both the entrance flag set to 1 and a non-empty writeText, so text present while the
     * entrance is off still gives false.
     */
    public boolean isShowWriteText(){
        return isShowWriteEntrance() && !StringUtils2.isEmpty(writeText);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "EPriceInfo{" +
                "optionExplainText=" + optionExplainText +
                ", optionIconChosen='" + optionIconChosen + '\'' +
                ", optionIconChosenDynamic='" + optionIconChosenDynamic + '\'' +
                ", optionIconGrey='" + optionIconGrey + '\'' +
                ", optionIconText='" + optionIconText + '\'' +
                ", optionIsChosen='" + optionIsChosen + '\'' +
                ", optionIsChosenContent='" + optionIsChosenContent + '\'' +
                ", optionIsChosenSecondTitle='" + optionIsChosenSecondTitle + '\'' +
                ", optionIsChosenTagList='" + optionIsChosenTagList + '\'' +
                ", optionIsChosenTitle='" + optionIsChosenTitle + '\'' +
                ", optionState='" + optionState + '\'' +
                ", optionSubmitButtonText='" + optionSubmitButtonText + '\'' +
                ", optionSuccessText='" + optionSuccessText + '\'' +
                ", optionTagList='" + optionTagList + '\'' +
                ", writeDefaultText='" + writeDefaultText + '\'' +
                ", writeEntranceAppear='" + writeEntranceAppear + '\'' +
                ", writeEntranceText='" + writeEntranceText + '\'' +
                ", writeSuccessText='" + writeSuccessText + '\'' +
                ", writeWarnText='" + writeWarnText + '\'' +
                ", writeText='" + writeText + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Fields go out in declaration order. Each read in the Parcel constructor must line up
        // with the call here, so a new field has to be added at the same position in both.
        super.writeToParcel(out, flags);
        out.writeString(this.optionExplainText);
        out.writeString(this.optionIconChosen);
        out.writeString(this.optionIconChosenDynamic);
        out.writeString(this.optionIconGrey);
        out.writeString(this.optionIconText);
        // This is the flag FeedbackSatisfaction.getChosenLevel compares with 1.
        out.writeInt(this.optionIsChosen);
        out.writeString(this.optionIsChosenContent);
        out.writeString(this.optionIsChosenSecondTitle);
        // Tags are written one by one with their class, so SatisfactionOptionTagItem must stay
        // Parcelable; a null list comes back as empty.
        out.writeList(this.optionIsChosenTagList);
        out.writeString(this.optionIsChosenTitle);
        out.writeInt(this.optionState);
        out.writeString(this.optionSubmitButtonText);
        out.writeString(this.optionSuccessText);
        out.writeList(this.optionTagList);
        out.writeString(this.writeDefaultText);
        out.writeInt(this.writeEntranceAppear);
        out.writeString(this.writeEntranceText);
        out.writeString(this.writeSuccessText);
        out.writeString(this.writeWarnText);
        out.writeString(this.writeText);
    }

    public static final Creator<FeedbackSatisfactionOptionListItem> CREATOR = new Creator<FeedbackSatisfactionOptionListItem>() {
        @Override
        public FeedbackSatisfactionOptionListItem createFromParcel(Parcel source) {
            return new FeedbackSatisfactionOptionListItem(source);
        }

        @Override
        public FeedbackSatisfactionOptionListItem[] newArray(int size) {
            return new FeedbackSatisfactionOptionListItem[size];
        }
    };

    /**
     * Reads the twenty fields in the exact order writeToParcel wrote them, after super(in)
     * consumes the base fields.
     */
    protected FeedbackSatisfactionOptionListItem(Parcel in) {
        super(in);
        this.optionExplainText = in.readString();
        this.optionIconChosen = in.readString();
        this.optionIconChosenDynamic = in.readString();
        this.optionIconGrey = in.readString();
        this.optionIconText = in.readString();
        this.optionIsChosen = in.readInt();
        this.optionIsChosenContent = in.readString();
        this.optionIsChosenSecondTitle = in.readString();
        // Both tag lists are created before readList because readList appends into an existing
        // list rather than returning a new one.
        this.optionIsChosenTagList = new ArrayList<>();
        in.readList(this.optionIsChosenTagList, SatisfactionOptionTagItem.class.getClassLoader());
        this.optionIsChosenTitle = in.readString();
        // optionState is the key FeedbackSatisfaction uses for its icon maps, so setIconLists
        // depends on it surviving the round trip.
        this.optionState = in.readInt();
        this.optionSubmitButtonText = in.readString();
        this.optionSuccessText = in.readString();
        this.optionTagList = new ArrayList<>();
        in.readList(this.optionTagList, SatisfactionOptionTagItem.class.getClassLoader());
        this.writeDefaultText = in.readString();
        this.writeEntranceAppear = in.readInt();
        this.writeEntranceText = in.readString();
        this.writeSuccessText = in.readString();
        this.writeWarnText = in.readString();
        this.writeText = in.readString();
    }

    /**
     * A selectable tag. Its id, text and type are parceled, while isSelected lives only in memory
     * and reads back as false after unparceling.
     */
    public static class SatisfactionOptionTagItem implements Parcelable {

        // 标签id
        public int tagId;

        public boolean isSelected;

        // 标签文案内容
        public String tagText;

        // 标签类型
        public int type;

        /**
         * Builds a tag in code; isSelected starts false.
         */
        public SatisfactionOptionTagItem(int tagId, String text, int type) {
            this.tagId = tagId;
            this.tagText = text;
            this.type = type;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public String toString() {
            return "SatisfactionOptionListItem{" +
                    "tagId=" + tagId +
                    ", tagText='" + tagText + '\'' +
                    ", type='" + type + '\'' +
                    '}';
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            // Three values in this order, mirrored by the Parcel constructor below.
            out.writeInt(this.tagId);
            out.writeString(this.tagText);
            out.writeInt(this.type);
        }

        public static final Creator<SatisfactionOptionTagItem> CREATOR = new Creator<SatisfactionOptionTagItem>() {
            @Override
            public SatisfactionOptionTagItem createFromParcel(Parcel source) {
                return new SatisfactionOptionTagItem(source);
            }

            @Override
            public SatisfactionOptionTagItem[] newArray(int size) {
                return new SatisfactionOptionTagItem[size];
            }
        };

        protected SatisfactionOptionTagItem(Parcel in) {
            this.tagId = in.readInt();
            this.tagText = in.readString();
            this.type = in.readInt();
        }
    }
}
