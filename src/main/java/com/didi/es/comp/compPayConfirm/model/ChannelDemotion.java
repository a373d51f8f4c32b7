/*
 * Holds an integer flag and a message on top of BaseResult, and copies both through an Android
 * Parcel so instances can be passed between components.
 */
package com.didi.es.comp.compPayConfirm.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;

public class ChannelDemotion extends BaseResult {

    public ChannelDemotion(){};

    /**
     * Reads the base fields first, then the int and the string, in the same order writeToParcel
     * writes them; swapping any step would shift every later read.
     */
    protected ChannelDemotion(Parcel in) {
        super(in);
        isAllDemotion = in.readInt();
        msg = in.readString();
    }

    public static final Parcelable.Creator<ChannelDemotion> CREATOR = new Parcelable.Creator<ChannelDemotion>() {
        @Override
        public ChannelDemotion createFromParcel(Parcel source) {
            return new ChannelDemotion(source);
        }

        @Override
        public ChannelDemotion[] newArray(int size) {
            return new ChannelDemotion[size];
        }
    };

    public int getIsAllDemotion() {
        return isAllDemotion;
    }

    public void setIsAllDemotion(int isAllDemotion) {
        this.isAllDemotion = isAllDemotion;
    }


    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    private int isAllDemotion;

    private String msg;


    /**
     * Any field added here must also be read at the same position in the Parcel constructor, after
     * the base fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.isAllDemotion);
        dest.writeString(this.msg);
    }

    @Override
    public String toString() {
        return "ChannelDemotion{" +
                "isAllDemotion=" + isAllDemotion +
                ", msg='" + msg + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
