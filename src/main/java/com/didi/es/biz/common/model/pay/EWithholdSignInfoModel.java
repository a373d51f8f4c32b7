/*
 * Holds a list of withholding sign-up entries, one per payment channel, built either from server
 * data or from an Android Parcel. The outer model writes its BaseResult part first and then the
 * list. Each entry writes its own fields in a fixed order, and its Parcel constructor reads them
 * back in that order. getSignData creates the list on demand, while isEmpty treats a null list and
 * an empty list alike without creating one.
 */
package com.didi.es.biz.common.model.pay;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 代扣签约信息
 */
public class EWithholdSignInfoModel extends BaseResult {

    /**
     * Rebuilds a model through the protected Parcel constructor, which must consume the data in
     * the same order that writeToParcel produced it.
     */
    public static final Parcelable.Creator<EWithholdSignInfoModel> CREATOR = new Parcelable.Creator<EWithholdSignInfoModel>() {
        @Override
        public EWithholdSignInfoModel createFromParcel(Parcel source) {
            return new EWithholdSignInfoModel(source);
        }

        @Override
        public EWithholdSignInfoModel[] newArray(int size) {
            return new EWithholdSignInfoModel[size];
        }
    };

    /**
     * Can be null: the no-arg constructor leaves it unset, and a null list written by
     * writeTypedList comes back as null from createTypedArrayList.
     */
    private List<EWithholdSignInfo> signData;

    @Override
    public String toString() {
        return "EWithholdSignInfoModel{" +
                "signData=" + signData +
                '}';
    }

    /**
     * Checks without allocating, so calling it does not change signData from null to an empty
     * list.
     */
    public boolean isEmpty() {
        return null == signData || signData.isEmpty();
    }

    /**
     * Never returns null. The first call on a null list stores a new empty ArrayList, so anything
     * added through the returned list changes this model.
     */
    public List<EWithholdSignInfo> getSignData() {
        if (null == signData) {
            signData = new ArrayList<>();
        }
        return signData;
    }

    public static class EWithholdSignInfo implements Parcelable {

        /**
         * 是否签约
         */
        public int signStatus;

        /**
         * 支付渠道
         */
        public int channelId;

        public String channelName;
        /**
         * 签约提示文案
         */
        public String noticeMsg;
        /**
         * 图标URL
         */
        public String iconUrl;
        /**
         * 通道介绍语
         */
        public String channelDesc;
        /**
         * 页面按钮文字
         */
        public String buttonMsg;

        /**
         * 是否默认
         */
        public int defaultFlag;

        public String activityMsg;

        public String subNoticeDesc;

        public String upgradeButtonMsg;

        public int withholdStatus;


        public String signScene;

        public int signSource;

        /**
         * Reads in the same order writeToParcel writes: signStatus, signSource, channelId,
         * noticeMsg, then the remaining fields. Change both together.
         */
        protected EWithholdSignInfo(Parcel in) {
            signStatus = in.readInt();
            signSource = in.readInt();
            channelId = in.readInt();
            noticeMsg = in.readString();
            channelName = in.readString();
            iconUrl = in.readString();
            channelDesc = in.readString();
            buttonMsg = in.readString();
            defaultFlag = in.readInt();
            activityMsg = in.readString();
            subNoticeDesc = in.readString();
            upgradeButtonMsg = in.readString();
            withholdStatus = in.readInt();
            signScene = in.readString();

        }

        public EWithholdSignInfo() {

        }
        public int getSignStatus() {
            return signStatus;
        }

        public void setSignStatus(int signStatus) {
            this.signStatus = signStatus;
        }

        public int getSignSource() {
            return signSource;
        }

        public void setSignSource(int signSource) {
            this.signSource = signSource;
        }

        /**
         * The fallback is written back to the field, so it sticks. With channelId 0, the first
         * call returns 133 and leaves the field at 133. toString and writeToParcel read the field
         * directly, so before this getter runs they still show 0.
         */
        public int getChannelId() {
            if (channelId <= 0) {
                // 未指定时使用默认支付渠道
                channelId = 133;
            }
            return channelId;
        }

        public void setChannelId(int channelId) {
            this.channelId = channelId;
        }

        public String getNoticeMsg() {
            return noticeMsg;
        }

        public void setNoticeMsg(String noticeMsg) {
            this.noticeMsg = noticeMsg;
        }

        @Override
        public String toString() {
            // Prints only four of the fourteen fields; the channel name, the display texts, the
            // flags and the scene are left out.
            return "EWithholdSignInfo{" +
                    "signStatus=" + signStatus +
                    ", signSource=" + signSource +
                    ", channelId=" + channelId +
                    ", noticeMsg='" + noticeMsg + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order is part of the format. It must stay identical to the read order in
            // the Parcel constructor, or every later field is read from the wrong position.
            dest.writeInt(this.signStatus);
            dest.writeInt(this.signSource);
            // Uses the raw field rather than getChannelId, so a non-positive id is sent unchanged
            // unless the getter has already replaced it.
            dest.writeInt(this.channelId);
            dest.writeString(this.noticeMsg);
            dest.writeString(this.channelName);
            dest.writeString(this.iconUrl);
            dest.writeString(this.channelDesc);
            dest.writeString(this.buttonMsg);
            dest.writeInt(this.defaultFlag);
            dest.writeString(this.activityMsg);
            dest.writeString(this.subNoticeDesc);
            dest.writeString(this.upgradeButtonMsg);
            dest.writeInt(this.withholdStatus);
            dest.writeString(this.signScene);

        }

        public static final Creator<EWithholdSignInfo> CREATOR = new Creator<EWithholdSignInfo>() {
            @Override
            public EWithholdSignInfo createFromParcel(Parcel source) {
                return new EWithholdSignInfo(source);
            }

            @Override
            public EWithholdSignInfo[] newArray(int size) {
                return new EWithholdSignInfo[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The BaseResult part goes first because the Parcel constructor calls super(in) before it
        // reads the list.
        super.writeToParcel(dest, flags);
        // Each entry is written through its own writeToParcel. A null list is recorded as such, so
        // the reader gets null back.
        dest.writeTypedList(this.signData);
    }

    public EWithholdSignInfoModel() {
    }

    protected EWithholdSignInfoModel(Parcel in) {
        super(in);
        this.signData = in.createTypedArrayList(EWithholdSignInfo.CREATOR);
    }

}
