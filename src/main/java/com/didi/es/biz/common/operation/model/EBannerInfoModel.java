/*
 * Carries the awareness cards that Gson reads from the "awareness_card" JSON key, and sends them
 * across Android Parcels. writeToParcel writes the BaseResult fields and then the list. The Parcel
 * constructor reads back in that same order, and CREATOR calls that constructor when a Parcel is
 * unpacked.
 */
package com.didi.es.biz.common.operation.model;

import android.os.Parcel;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * <p>Description:运营Banner数据结构体</p>
 */
public class EBannerInfoModel extends BaseResult {

    /**
     * 提醒运营卡片列表
     */
    @SerializedName("awareness_card")
    public ArrayList<PerceptionInfo> perceptionInfoList;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base fields must go first, because the Parcel constructor calls super(in) before it
        // reads the list; if the order changes, the list is read from the wrong bytes.
        super.writeToParcel(dest, flags);
        // PerceptionInfo is Serializable rather than Parcelable, so writeList stores each card
        // through Java serialization.
        dest.writeList(this.perceptionInfoList);
    }

    public EBannerInfoModel() {
    }

    protected EBannerInfoModel(Parcel in) {
        super(in);
        // readList adds into an existing list, so the list must be created first; a list written
        // as null comes back here as an empty list, not null.
        this.perceptionInfoList = new ArrayList<>();
        in.readList(this.perceptionInfoList, PerceptionInfo.class.getClassLoader());
    }

    public static final Creator<EBannerInfoModel> CREATOR = new Creator<EBannerInfoModel>() {
        @Override
        public EBannerInfoModel createFromParcel(Parcel source) {
            return new EBannerInfoModel(source);
        }

        @Override
        public EBannerInfoModel[] newArray(int size) {
            return new EBannerInfoModel[size];
        }
    };


    /**
     * A single card, filled by Gson from the JSON keys named in each annotation; showDuration
     * comes from "carouselTime" and stays 0 when that key is absent.
     */
    public static class PerceptionInfo implements Serializable {
        /**
         * 左侧icon
         */
        @SerializedName("leftIcon")
        public String leftIconUrl;

        /**
         * 内容
         */
        @SerializedName("content")
        public String content;

        /**
         * 背景图
         */
        @SerializedName("background")
        public String backgroundUrl;

        /**
         * 点击地址
         */
        @SerializedName("clickUrl")
        public String clickUrl;
        /**
         * 右侧icon
         */
        @SerializedName("rightIcon")
        public String rightIconUrl;
        /**
         * 普通文本颜色
         */
        @SerializedName("textColor")
        public String textColor;
        /**
         * 高亮文本颜色
         */
        @SerializedName("highLightTextColor")
        public String highLightTextColor;
        /**
         * 轮播时间
         */
        @SerializedName("carouselTime")
        public int showDuration;


        @Override
        public String toString() {
            return "PerceptionInfo{" +
                    "leftIconUrl='" + leftIconUrl + '\'' +
                    ", content='" + content + '\'' +
                    ", backgroundUrl='" + backgroundUrl + '\'' +
                    ", clickUrl='" + clickUrl + '\'' +
                    ", rightIconUrl='" + rightIconUrl + '\'' +
                    ", textColor='" + textColor + '\'' +
                    ", highLightTextColor='" + highLightTextColor + '\'' +
                    ", showDuration=" + showDuration +
                    '}';
        }
    }

}
