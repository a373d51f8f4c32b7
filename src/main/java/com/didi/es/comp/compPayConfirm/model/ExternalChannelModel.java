/*
 * Describes one external payment channel, with an integer channel code, a name, a demotion flag
 * and a message, on top of BaseResult. It can be parceled on its own or as an item of a typed list
 * such as the one in EPayChannelData.
 */
package com.didi.es.comp.compPayConfirm.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;

public class ExternalChannelModel extends BaseResult {

    public ExternalChannelModel(){};

    /**
     * Reads fields in the order writeToParcel writes them; the boolean comes back from a byte, and
     * any nonzero byte counts as true.
     */
    protected ExternalChannelModel(Parcel in) {
        super(in);
        payChannel = in.readInt();
        name = in.readString();
        isDemotion = in.readByte() != 0;
        msg = in.readString();
    }

    public static final Parcelable.Creator<ExternalChannelModel> CREATOR = new Parcelable.Creator<ExternalChannelModel>() {
        @Override
        public ExternalChannelModel createFromParcel(Parcel source) {
            return new ExternalChannelModel(source);
        }

        @Override
        public ExternalChannelModel[] newArray(int size) {
            return new ExternalChannelModel[size];
        }
    };

    public int getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(int payChannel) {
        this.payChannel = payChannel;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public boolean isDemotion() {
        return isDemotion;
    }

    public void setIsDemotion(boolean isDemotion) {
        this.isDemotion = isDemotion;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    private int payChannel;

    private String name;

    private boolean isDemotion;

    private String msg;

    /**
     * The flag is stored as byte 1 for true and 0 for false; keep the field order identical to the
     * Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.payChannel);
        dest.writeString(this.name);
        dest.writeByte(this.isDemotion ? (byte) 1 : (byte) 0);
        dest.writeString(this.msg);
    }

    @Override
    public String toString() {
        return "ExternalChannelModel{" +
                "payChannel=" + payChannel +
                ", name='" + name + '\'' +
                ", isDemotion=" + isDemotion +
                ", msg='" + msg + '\'' +
                '}';
    }

    /**
     * Zero means the parceled content carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
