/*
 * Models the satisfaction card: title texts, a replied flag and a list of rating options.
 * setIconLists indexes the options by their optionState into four maps of grey, chosen, animated
 * and text icons. getChosenLevel finds the option marked as chosen. Only the texts, the replied
 * flag and the option list travel through a Parcel; the four maps start empty and are filled only
 * when setIconLists runs after the option list is set.
 */
package com.didi.es.travel.core.evaluation.model;

import android.os.Parcel;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;
import com.didi.es.psngr.esbase.util.StringUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 满意度评价卡片
 *
 */
public class FeedbackSatisfaction extends BaseResult {

    // 过场文案
    public String satisfactionChangeOverText;

    // 是否已回答满意度
    public int satisfactionIsReplied;

    // 满意度选项列表
    public List<FeedbackSatisfactionOptionListItem> satisfactionOptionList;

    // 满意度卡片的二级标题
    public String satisfactionSecondTitle;

    // 满意度卡片的标题
    public String satisfactionTitle;

    /**
     * Keyed by optionState. Filled only by setIconLists and not parceled; the same holds for the
     * three maps below.
     */
    public HashMap<Integer, String> grayIconList = new HashMap<>();

    public HashMap<Integer, String> lightIconList = new HashMap<>();

    public HashMap<Integer, String> gifIconList = new HashMap<>();

    public HashMap<Integer, String> textList = new HashMap<>();

    /**
     * Reads in the same order writeToParcel writes; the icon maps keep their empty initial values
     * here.
     */
    protected FeedbackSatisfaction(Parcel in) {
        super(in);
        this.satisfactionChangeOverText = in.readString();
        this.satisfactionIsReplied = in.readInt();
        this.satisfactionOptionList = new ArrayList<>();
        in.readList(this.satisfactionOptionList, FeedbackSatisfactionOptionListItem.class.getClassLoader());
        this.satisfactionSecondTitle = in.readString();
        this.satisfactionTitle = in.readString();
    }

    /**
     * Rebuilds all four maps from scratch, so entries from an earlier call never linger. An option
     * with optionState 0, or with an empty string for a given map, adds nothing to that map, and a
     * later option with the same state overwrites an earlier one. Example: options with states 1
     * and 2, both with chosen icons but only state 1 with a grey icon, give grayIconList keys {1}
     * and lightIconList keys {1, 2}. Returns this for chaining; throws NullPointerException if
     * satisfactionOptionList is null.
     */
    public FeedbackSatisfaction setIconLists() {
        grayIconList = new HashMap<>();
        lightIconList = new HashMap<>();
        gifIconList = new HashMap<>();
        textList = new HashMap<>();
        for (FeedbackSatisfactionOptionListItem listItem : satisfactionOptionList) {
            if (listItem.optionState != 0 && !StringUtils2.isEmpty(listItem.optionIconGrey)) {
                grayIconList.put(listItem.optionState, listItem.optionIconGrey);
            }
            if (listItem.optionState != 0 && !StringUtils2.isEmpty(listItem.optionIconChosen)) {
                lightIconList.put(listItem.optionState, listItem.optionIconChosen);

            }
            if (listItem.optionState != 0 && !StringUtils2.isEmpty(listItem.optionIconChosenDynamic)) {
                gifIconList.put(listItem.optionState, listItem.optionIconChosenDynamic);
            }
            if (listItem.optionState != 0 && !StringUtils2.isEmpty(listItem.optionIconText)) {
                textList.put(listItem.optionState, listItem.optionIconText);
            }
        }
        return this;
    }

    /**
     * Returns the first option whose optionIsChosen is 1, or null when none is. If several are
     * marked, the later ones are ignored; a null option list throws.
     */
    public FeedbackSatisfactionOptionListItem getChosenLevel() {
        for (FeedbackSatisfactionOptionListItem lm : satisfactionOptionList) {
            if (lm.optionIsChosen == 1) {
                return lm;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return "FeedbackSatisfaction{" +
                "satisfactionChangeOverText=" + satisfactionChangeOverText +
                ", satisfactionIsReplied='" + satisfactionIsReplied + '\'' +
                ", satisfactionOptionList='" + satisfactionOptionList + '\'' +
                ", satisfactionSecondTitle='" + satisfactionSecondTitle + '\'' +
                ", satisfactionTitle='" + satisfactionTitle + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeString(this.satisfactionChangeOverText);
        out.writeInt(this.satisfactionIsReplied);
        // Options are written with their class, so the reader rebuilds them through
        // FeedbackSatisfactionOptionListItem's CREATOR.
        out.writeList(this.satisfactionOptionList);
        out.writeString(this.satisfactionSecondTitle);
        out.writeString(this.satisfactionTitle);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FeedbackSatisfaction> CREATOR = new Creator<FeedbackSatisfaction>() {
        @Override
        public FeedbackSatisfaction createFromParcel(Parcel source) {
            return new FeedbackSatisfaction(source);
        }

        @Override
        public FeedbackSatisfaction[] newArray(int size) {
            return new FeedbackSatisfaction[size];
        }
    };
}
