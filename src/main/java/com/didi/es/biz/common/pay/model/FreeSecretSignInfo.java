/*
 * Holds the password-free payment sign state, either parsed from JSON by parse or restored from a
 * Parcel: sign status, sign source, channel id and a notice message, all in public fields. parse
 * lets the base class read its part first, then fills these four from their snake_case keys.
 */
package com.didi.es.biz.common.pay.model;

import android.os.Parcel;

import com.didi.es.psngr.esbase.http.model.PBaseObject;

import org.json.JSONObject;

/**
 * 免密
 */

public class FreeSecretSignInfo  extends PBaseObject {
    @Override
    public void parse(JSONObject data) {
        super.parse(data);
        // Missing or non-numeric keys fall back to defaults: 0 for status and source, and 133 for
        // channel id. 133 is the value FreeSecretSwitchView maps to the free_secret title.
        signstatus=data.optInt("sign_status",0);
        signsource=data.optInt("sign_source",0);
        channelid=data.optInt("channel_id",133);
        noticemsg=data.optString("notice_msg");
    }

    public int signstatus;
    public int signsource;
    public int channelid;
    public String noticemsg;
    @Override
    public String toString() {
        return "FreeSecretSignInfo{" +
                "signstatus=" + signstatus +
                ", signsource=" + signsource +
                ", channelid=" + channelid +
                ", noticemsg='" + noticemsg + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written in the same order the Parcel constructor reads them. The fields are public, so
        // other code can change them between parse and parcelling.
        dest.writeInt(this.signstatus);
        dest.writeInt(this.signsource);
        dest.writeInt(this.channelid);
        dest.writeString(this.noticemsg);
    }

    public FreeSecretSignInfo() {
    }

    protected FreeSecretSignInfo(Parcel in) {
        super(in);
        this.signstatus = in.readInt();
        this.signsource = in.readInt();
        this.channelid = in.readInt();
        this.noticemsg = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FreeSecretSignInfo> CREATOR = new Creator<FreeSecretSignInfo>() {
        @Override
        public FreeSecretSignInfo createFromParcel(Parcel source) {
            return new FreeSecretSignInfo(source);
        }

        @Override
        public FreeSecretSignInfo[] newArray(int size) {
            return new FreeSecretSignInfo[size];
        }
    };
}
