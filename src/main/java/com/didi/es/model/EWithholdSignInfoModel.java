/*
 * Wraps a list of withholding sign-up records on top of BaseResult. The outer class offers isEmpty
 * and a getter over the list that never returns null. The nested EWithholdSignInfo holds each
 * record's status, source, channel id and notice, and parcels its four fields in a fixed order
 * that its Parcel constructor reads back.
 */
package com.didi.es.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class EWithholdSignInfoModel extends BaseResult {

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
    private List<EWithholdSignInfo> signData;

    @Override
    public String toString() {
        return "EWithholdSignInfoModel{" +
                "signData=" + signData +
                '}';
    }

    /**
     * Reads the field directly and never allocates, so it is true both for a missing list and for
     * an empty one.
     */
    public boolean isEmpty() {
        return (signData == null || signData.isEmpty());
    }

    public List<EWithholdSignInfo> getSignData() {
        // Stores an empty list when none is present, so callers can iterate or add without a null
        // check. A list created this way is then also what writeToParcel writes.
        if (signData == null) {
            signData = new ArrayList<EWithholdSignInfo>();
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
        // Each element is rebuilt by EWithholdSignInfo.CREATOR. A null list written by
        // writeTypedList reads back as null, which getSignData later replaces.
        this.signData = in.createTypedArrayList(EWithholdSignInfo.CREATOR);
    }

    public static class EWithholdSignInfo implements Parcelable {
        private int signStatus; //1=未开通,2=授权成功，3=授权失败；
        private int signSource;
        private int channelId;
        private String noticeMsg; //消息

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
            // Any zero or negative id is replaced by 133 and stored, so the first call changes the
            // object. For example, a record parcelled with channelId 0 returns 133 here. toString
            // or writeToParcel show 0 before this call and 133 after it.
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
            // The order must match the Parcel constructor below: status, source, channel id, then
            // notice.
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
}
