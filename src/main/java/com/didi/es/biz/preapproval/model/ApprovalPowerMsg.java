/*
 * Adds message fields to ApprovalPower: a type, a del flag, the content, a string of message ids
 * and a msgType that is 1 for a single message and 2 for several. The parcel code writes the
 * superclass fields first and then these five fields in a fixed order, and the Parcel constructor
 * reads them back in that same order.
 */
package com.didi.es.biz.preapproval.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.biz.common.home.approval.ApprovalPower;

public class ApprovalPowerMsg extends ApprovalPower {

    /**
     * Plain int with no set of allowed values defined here, unlike msgType.
     */
    private int type;

    private int del;

    private String content;

    /**
     * Message ids kept as one String, not a list.
     */
    private String msgIds;

    /**
     * 消息类型   为1时表示单个消息 为2时表明是多个消息
     */
    private int msgType;

    /**
     * Values for msgType: MSG_TYPE_SINGLE is one message, MSG_TYPE_MULTI is several.
     */
    public static final int MSG_TYPE_SINGLE = 1;
    public static final int MSG_TYPE_MULTI = 2;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setDel(int del) {
        this.del = del;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMsgIds() {
        return msgIds;
    }

    public void setMsgIds(String msgIds) {
        this.msgIds = msgIds;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getDel() {
        return del;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        // Prints only this class's five fields, not the ApprovalPower fields it inherits.
        return "ApprovalPowerMsg{" +
                "type=" + type +
                ", del=" + del +
                ", content='" + content + '\'' +
                ", msgIds='" + msgIds + '\'' +
                ", msgType=" + msgType +
                '}';
    }


    public static final Parcelable.Creator<ApprovalPowerMsg> CREATOR = new Parcelable.Creator<ApprovalPowerMsg>() {
        @Override
        public ApprovalPowerMsg createFromParcel(Parcel source) {
            return new ApprovalPowerMsg(source);
        }

        @Override
        public ApprovalPowerMsg[] newArray(int size) {
            return new ApprovalPowerMsg[size];
        }
    };

    public ApprovalPowerMsg() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass fields first, so super(in) in the Parcel constructor reads them from the
        // front.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.type);
        dest.writeInt(this.del);
        dest.writeString(this.content);
        dest.writeString(this.msgIds);
        dest.writeInt(this.msgType);
    }

    /**
     * Reads type, del, content, msgIds, msgType in the order writeToParcel wrote them; any change
     * to one side must be made on the other too.
     */
    protected ApprovalPowerMsg(Parcel in) {
        super(in);
        this.type = in.readInt();
        this.del = in.readInt();
        this.content = in.readString();
        this.msgIds = in.readString();
        this.msgType = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
