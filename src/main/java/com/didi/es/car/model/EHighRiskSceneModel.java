/*
 * Holds a high-risk scene notice for an order, as parsed from a server result and passed between
 * Android components in a Parcel. The outer model carries numeric scene data and order details,
 * and it nests an EHighRiskSceneContent with a title, a message and a list of EHighRiskSceneButton
 * entries. Each of the three types writes its own fields after its BaseResult base fields. Each
 * reads them back in the same order through a protected Parcel constructor that its CREATOR calls,
 * so the whole nesting is rebuilt from the outer parcel down.
 */
package com.didi.es.car.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EHighRiskSceneModel extends BaseResult {

    //风险场景
    private int sid;
    //风险类别
    @SerializedName("risk_level")
    private int riskLevel;
    //时间戳
    private long timestamp;
    //过期时间
    private int ttl;
    //订单号
    @SerializedName("order_id")
    private String orderId;
    //车型id
    @SerializedName("car_type_relf_id")
    private int carTypeRelfId;

    /**
     * Gson fills this from the JSON key recommond_msg. It stays null when that key is absent, and
     * the parcel round trip keeps that null.
     */
    @SerializedName("recommond_msg")
    private EHighRiskSceneContent recommondMsg;

    public EHighRiskSceneModel() {

    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public int getRiskLevel() {
        return riskLevel;
    }

    public void setRiskLevel(int riskLevel) {
        this.riskLevel = riskLevel;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getTtl() {
        return ttl;
    }

    public void setTtl(int ttl) {
        this.ttl = ttl;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getCarTypeRelfId() {
        return carTypeRelfId;
    }

    public void setCarTypeRelfId(int carTypeRelfId) {
        this.carTypeRelfId = carTypeRelfId;
    }

    /**
     * Static accessor that returns the same CREATOR instance as the public field, so either way of
     * getting it gives one object.
     */
    public static Parcelable.Creator<EHighRiskSceneModel> getCREATOR() {
        return CREATOR;
    }

    public EHighRiskSceneContent getRecommondMsg() {
        return recommondMsg;
    }

    public void setRecommondMsg(EHighRiskSceneContent recommondMsg) {
        this.recommondMsg = recommondMsg;
    }

    @Override
    public String toString() {
        return "EHighRiskSceneModel{" +
                "sid=" + sid +
                ", riskLevel=" + riskLevel +
                ", timestamp=" + timestamp +
                ", ttl=" + ttl +
                ", orderId='" + orderId + '\'' +
                ", carTypeRelfId=" + carTypeRelfId +
                ", recommondMsg=" + recommondMsg +
                '}';
    }


    /**
     * Message block of a risk notice. Its parcel layout is the base fields, then title, then msg,
     * then the button list, and the Parcel constructor below reads them in that order.
     */
    public static class EHighRiskSceneContent extends BaseResult {
        private String title;
        private String msg;
        private List<EHighRiskSceneButton> button;

        public EHighRiskSceneContent() {

        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public List<EHighRiskSceneButton> getButton() {
            return button;
        }

        public void setButton(List<EHighRiskSceneButton> button) {
            this.button = button;
        }

        @Override
        public String toString() {
            return "EHighRiskSceneContent{" +
                    "title='" + title + '\'' +
                    ", msg='" + msg + '\'' +
                    ", button=" + button +
                    '}';
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(this.title);
            dest.writeString(this.msg);
            // writeTypedList writes the count and then each button through that button's own
            // writeToParcel. A null list is written as a marker, so it reads back as null rather
            // than as an empty list.
            dest.writeTypedList(this.button);
        }

        protected EHighRiskSceneContent(Parcel in) {
            super(in);
            this.title = in.readString();
            this.msg = in.readString();
            // Passes the button CREATOR, so each element is rebuilt through the Parcel constructor
            // of EHighRiskSceneButton in the same order it was written.
            this.button = in.createTypedArrayList(EHighRiskSceneButton.CREATOR);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<EHighRiskSceneContent> CREATOR = new Parcelable.Creator<EHighRiskSceneContent>() {
            @Override
            public EHighRiskSceneContent createFromParcel(Parcel source) {
                return new EHighRiskSceneContent(source);
            }

            @Override
            public EHighRiskSceneContent[] newArray(int size) {
                return new EHighRiskSceneContent[size];
            }
        };
    }

    /**
     * One action of a risk notice, made of label text and an int type code. After the base fields
     * it parcels msg and then type, and its Parcel constructor reads them back in that order.
     */
    public static class EHighRiskSceneButton extends BaseResult {

        private String msg;
        private int type;

        public EHighRiskSceneButton() {

        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        @Override
        public String toString() {
            return "EHighRiskSceneButton{" +
                    "msg='" + msg + '\'' +
                    ", type=" + type +
                    '}';
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(this.msg);
            dest.writeInt(this.type);
        }

        protected EHighRiskSceneButton(Parcel in) {
            super(in);
            this.msg = in.readString();
            this.type = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<EHighRiskSceneButton> CREATOR = new Parcelable.Creator<EHighRiskSceneButton>() {
            @Override
            public EHighRiskSceneButton createFromParcel(Parcel source) {
                return new EHighRiskSceneButton(source);
            }

            @Override
            public EHighRiskSceneButton[] newArray(int size) {
                return new EHighRiskSceneButton[size];
            }
        };

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * After the base fields, the order is sid, riskLevel, timestamp, ttl, orderId, carTypeRelfId and
     * recommondMsg. The Parcel constructor below reads in exactly this sequence, so a new field
     * needs the same position in both places.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.sid);
        dest.writeInt(this.riskLevel);
        dest.writeLong(this.timestamp);
        dest.writeInt(this.ttl);
        dest.writeString(this.orderId);
        dest.writeInt(this.carTypeRelfId);
        // writeParcelable records the nested object's class name before its fields, so
        // readParcelable can find the matching CREATOR. A null content block is written as a
        // marker and reads back as null.
        dest.writeParcelable(this.recommondMsg, flags);
    }

    protected EHighRiskSceneModel(Parcel in) {
        super(in);
        this.sid = in.readInt();
        this.riskLevel = in.readInt();
        this.timestamp = in.readLong();
        this.ttl = in.readInt();
        this.orderId = in.readString();
        this.carTypeRelfId = in.readInt();
        // The class loader of EHighRiskSceneContent is passed so that the class named in the
        // parcel can be loaded and its CREATOR looked up.
        this.recommondMsg = in.readParcelable(EHighRiskSceneContent.class.getClassLoader());
    }

    /**
     * Android finds this static field by name to rebuild the model. createFromParcel delegates to
     * the protected constructor, and newArray returns an array of the requested size filled with
     * nulls.
     */
    public static final Parcelable.Creator<EHighRiskSceneModel> CREATOR = new Parcelable.Creator<EHighRiskSceneModel>() {
        @Override
        public EHighRiskSceneModel createFromParcel(Parcel source) {
            return new EHighRiskSceneModel(source);
        }

        @Override
        public EHighRiskSceneModel[] newArray(int size) {
            return new EHighRiskSceneModel[size];
        }
    };
}
