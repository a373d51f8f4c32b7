/*
 * Holds the server response to the theme strategy request: the top-level result contains a data
 * object, and that object contains a voice object with a play flag, a background-mode flag and an
 * option name, which MediaPlayerManager reads. Gson fills the fields by the serialized names
 * "data" and "voice". Each level can also travel through a Parcel, and each writes the next level
 * nested inside it with writeParcelable.
 */
package com.didi.es.biz.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;
import com.google.gson.annotations.SerializedName;

/**
 * @des 获取app配置的策略
 */
public class AppThemeStrategy extends BaseResult {

    /**
     * Null when the response has no "data" object, so callers check it before reading the voice.
     */
    @SerializedName("data")
    public AppThemeStrategyData appThemeStrategyData;

    /**
     * Because it extends BaseResult, its Parcel form starts with the fields the base class writes,
     * followed by the nested voice.
     */
    public static class AppThemeStrategyData extends BaseResult {
        @SerializedName("voice")
        public AppThemeStrategyVoice appThemeStrategyVoice;

        public AppThemeStrategyData() {
        }

        /**
         * Must read in the same order writeToParcel writes: base fields first, then the voice,
         * loaded with its own class loader.
         */
        public AppThemeStrategyData(Parcel in) {
            super(in);
            appThemeStrategyVoice = in.readParcelable(AppThemeStrategyVoice.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeParcelable(appThemeStrategyVoice, flags);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<AppThemeStrategyData> CREATOR = new Parcelable.Creator<AppThemeStrategyData>() {
            @Override
            public AppThemeStrategyData createFromParcel(Parcel in) {
                return new AppThemeStrategyData(in);
            }

            @Override
            public AppThemeStrategyData[] newArray(int size) {
                return new AppThemeStrategyData[size];
            }
        };
    }

    public static class AppThemeStrategyVoice implements Parcelable {

        /**
         * The player treats only needPlay 1 as a request to play; enable_backgroundmode is saved
         * as an int preference keyed by option.
         */
        public int needPlay;
        public int enable_backgroundmode;
        public String option;


        public AppThemeStrategyVoice() {
        }

        /**
         * Reads needPlay, option, then enable_backgroundmode; this differs from declaration order
         * but matches writeToParcel, and both must change together.
         */
        public AppThemeStrategyVoice(Parcel in) {
            needPlay = in.readInt();
            option = in.readString();
            enable_backgroundmode = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(needPlay);
            dest.writeString(option);
            dest.writeInt(enable_backgroundmode);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<AppThemeStrategyVoice> CREATOR = new Parcelable.Creator<AppThemeStrategyVoice>() {
            @Override
            public AppThemeStrategyVoice createFromParcel(Parcel in) {
                return new AppThemeStrategyVoice(in);
            }

            @Override
            public AppThemeStrategyVoice[] newArray(int size) {
                return new AppThemeStrategyVoice[size];
            }
        };
    }

    public AppThemeStrategy() {
    }

    /**
     * Reads base fields and then data, mirroring writeToParcel; changing the order on one side
     * only would break unparceling of every nested level.
     */
    public AppThemeStrategy(Parcel in) {
        super(in);
        appThemeStrategyData = in.readParcelable(AppThemeStrategyData.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(appThemeStrategyData, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<AppThemeStrategy> CREATOR = new Parcelable.Creator<AppThemeStrategy>() {
        @Override
        public AppThemeStrategy createFromParcel(Parcel in) {
            return new AppThemeStrategy(in);
        }

        @Override
        public AppThemeStrategy[] newArray(int size) {
            return new AppThemeStrategy[size];
        }
    };
}
