/*
 * Holds a signing status, its source, channel and notice message, filled from a JSON response by
 * parse and moved between Android components as a Parcelable. Both parse and the Parcel path let
 * the base class handle its own data first and then the four fields here. The Parcel constructor
 * must read those fields in the exact order writeToParcel writes them.
 */
package com.didi.es.biz.pay.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.psngr.esbase.http.model.PBaseObject;
import com.didi.hotpatch.Hack;

import org.json.JSONObject;

public class FreeSecretSignInfo extends PBaseObject {
    public int signstatus; // 签约状态
    public int signsource;    // 签约来源
    public int channelid; // 签约渠道，默认 133
    public String noticemsg; // 签约提示

    @Override
    public void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        // Absent keys leave status and source at 0 and the channel at 133. optString gives an
        // empty string rather than null for a missing notice_msg.
        signstatus = jsonObject.optInt("sign_status", 0);
        signsource = jsonObject.optInt("sign_source", 0);
        channelid = jsonObject.optInt("channel_id", 133);
        noticemsg = jsonObject.optString("notice_msg");
    }

    @Override
    public String toString() {
        return "FreeSecretSignInfo{" +
                "signstatus=" + signstatus +
                ", signsource=" + signsource +
                ", channelid=" + channelid +
                ", noticemsg='" + noticemsg + '\'' +
                '}';
    }

    /**
     * Android rebuilds instances through this static CREATOR; createFromParcel hands the parcel to
     * the protected constructor below.
     */
    public static final Parcelable.Creator<FreeSecretSignInfo> CREATOR = new Parcelable.Creator<FreeSecretSignInfo>() {
        {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }

        @Override
        public FreeSecretSignInfo createFromParcel(Parcel source) {
            return new FreeSecretSignInfo(source);
        }

        @Override
        public FreeSecretSignInfo[] newArray(int size) {
            return new FreeSecretSignInfo[size];
        }
    };

    public FreeSecretSignInfo() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    /**
     * Reads int, int, int, string after the base class's data, in the same order writeToParcel
     * writes them.
     */
    protected FreeSecretSignInfo(Parcel in) {
        super(in);
        this.signstatus = in.readInt();
        this.signsource = in.readInt();
        this.channelid = in.readInt();
        this.noticemsg = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.signstatus);
        dest.writeInt(this.signsource);
        dest.writeInt(this.channelid);
        dest.writeString(this.noticemsg);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
