/*
 * Wraps a list of withhold signing records, each holding a sign status, a sign source, a channel
 * id and a notice message, and makes both the wrapper and each record Parcelable. The outer list
 * is written with writeTypedList and rebuilt through EWithholdSignInfo.CREATOR, so records
 * round-trip in list order. isEmpty treats a null list as empty without creating one, while
 * getSignData creates and keeps an empty list on first access.
 */
package com.didi.es.biz.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class EWithholdSignInfoModel extends BaseResult implements Parcelable {

    private List<EWithholdSignInfo> signData;

    @Override
    public String toString() {
        return "EWithholdSignInfoModel{" +
                "signData=" + signData +
                '}';
    }

    /**
     * This nested record has no BaseResult part, so its parcel holds just these four fields in
     * declaration order.
     */
    public static class EWithholdSignInfo implements Parcelable {
        private int signStatus;
        private int signSource;
        private int channelId;
        private String noticeMsg;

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

        public int getChannelId() {
            // 默认的signchannel
            if (channelId <= 0) {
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
            // Reads the field directly, so before getChannelId has run it shows the raw value,
            // such as 0, and afterwards 133; writeToParcel behaves the same way.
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
            dest.writeInt(this.signStatus);
            dest.writeInt(this.signSource);
            dest.writeInt(this.channelId);
            dest.writeString(this.noticeMsg);
        }

        public EWithholdSignInfo() {
        }

        protected EWithholdSignInfo(Parcel in) {
            this.signStatus = in.readInt();
            this.signSource = in.readInt();
            this.channelId = in.readInt();
            this.noticeMsg = in.readString();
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

    public boolean isEmpty() {
        // Checks without allocating. After getSignData has created an empty list, this still
        // returns true.
        return signData == null || signData.isEmpty();
    }

    public List<EWithholdSignInfo> getSignData() {
        // Creates and stores an empty list when the field is null, so items a caller adds to the
        // returned list stay in this model.
        if (signData == null) {
            signData = new ArrayList<>();
        }
        return signData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.signData);
    }

    public EWithholdSignInfoModel() {
    }

    protected EWithholdSignInfoModel(Parcel in) {
        super(in);
        this.signData = in.createTypedArrayList(EWithholdSignInfo.CREATOR);
    }

    public static final Creator<EWithholdSignInfoModel> CREATOR = new Creator<EWithholdSignInfoModel>() {
        @Override
        public EWithholdSignInfoModel createFromParcel(Parcel source) {
            return new EWithholdSignInfoModel(source);
        }

        @Override
        public EWithholdSignInfoModel[] newArray(int size) {
            return new EWithholdSignInfoModel[size];
        }
    };
}
