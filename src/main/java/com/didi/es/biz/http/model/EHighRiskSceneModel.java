/*
 * Holds a high-risk scene response and makes it Parcelable so it can be passed between Android
 * components. Gson fills the fields, and @SerializedName maps snake_case JSON keys such as
 * risk_level and recommond_msg onto camelCase fields. The outer object holds one
 * EHighRiskSceneContent, which holds a list of EHighRiskSceneButton. All three classes extend
 * BaseResult and write the base state before their own fields. Unparceling walks the same tree:
 * the outer constructor reads the content through readParcelable, and the content rebuilds its
 * button list through the button CREATOR.
 */
package com.didi.es.biz.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Outer response object. writeToParcel and the Parcel constructor handle the fields in one fixed
 * order, so a new field must go at the same position in both.
 */
public class EHighRiskSceneModel  extends BaseResult {

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    private int sid;


    @SerializedName(value = "risk_level")
    private int riskLevel;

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

    private long timestamp;

    public int getTtl() {
        return ttl;
    }

    public void setTtl(int ttl) {
        this.ttl = ttl;
    }

    private int ttl;

    @SerializedName(value = "order_id")
    private String orderId;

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

    @SerializedName(value = "car_type_relf_id")
    private int carTypeRelfId;

    /**
     * Static accessor that returns the same CREATOR instance as the public field, for callers that
     * prefer a getter.
     */
    public static Parcelable.Creator<EHighRiskSceneModel> getCREATOR() {
        return CREATOR;
    }

    /**
     * Null when the JSON omits recommond_msg; writeParcelable and readParcelable carry a null
     * through as null.
     */
    @SerializedName(value = "recommond_msg")
    private EHighRiskSceneContent recommondMsg;

    public EHighRiskSceneContent getRecommondMsg() {
        return recommondMsg;
    }

    public void setRecommondMsg(EHighRiskSceneContent recommondMsg) {
        this.recommondMsg = recommondMsg;
    }

    /**
     * Prints recommondMsg through EHighRiskSceneContent.toString, which prints each button in
     * turn, so the whole tree appears in one string.
     */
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
     * Writes the base state first, then the fields in exactly the order the Parcel constructor
     * reads them. A Parcel stores no field names, so swapping sid and riskLevel here but not there
     * would silently exchange their values.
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
        // writeParcelable also records the nested object's class name, which is why the reading
        // side must supply a class loader.
        dest.writeParcelable(this.recommondMsg, flags);
    }

    /**
     * Used when Gson or a caller builds the object; every field keeps its Java default (0 or null)
     * until it is set.
     */
    public EHighRiskSceneModel() {
    }

    /**
     * Rebuilds the object from a parcel made by writeToParcel; super(in) must run first because
     * the base state was written first.
     */
    protected EHighRiskSceneModel(Parcel in) {
        super(in);
        this.sid = in.readInt();
        this.riskLevel = in.readInt();
        this.timestamp = in.readLong();
        this.ttl = in.readInt();
        this.orderId = in.readString();
        this.carTypeRelfId = in.readInt();
        // EHighRiskSceneContent's class loader lets the parcel find the nested type from the class
        // name stored with it.
        this.recommondMsg = in.readParcelable(EHighRiskSceneContent.class.getClassLoader());
    }

    /**
     * 0 means no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field by name to unparcel the type; createFromParcel hands off
     * to the protected constructor.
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

    /**
     * Message payload with a title, text and buttons; as a BaseResult, its parcel form also starts
     * with the base state.
     */
    public static class EHighRiskSceneContent extends BaseResult {

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        private String title;

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        private String msg;

        public List<EHighRiskSceneButton> getButton() {
            return button;
        }

        public void setButton(List<EHighRiskSceneButton> button) {
            this.button = button;
        }

        /**
         * May be null: writeTypedList writes a -1 length for null and createTypedArrayList turns
         * that back into null, while an empty list comes back empty.
         */
        private List<EHighRiskSceneButton> button;

        @Override
        public String toString() {
            return "EHighRiskSceneContent{" +
                    "title='" + title + '\'' +
                    ", msg='" + msg + '\'' +
                    ", button=" + button +
                    '}';
        }

        public EHighRiskSceneContent() {
        }

        /**
         * Writes title, msg, then the typed button list; the reading constructor must follow the
         * same order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(this.title);
            dest.writeString(this.msg);
            dest.writeTypedList(this.button);
        }

        protected EHighRiskSceneContent(Parcel in) {
            super(in);
            this.title = in.readString();
            this.msg = in.readString();
            // writeTypedList stores no class names, so each element is rebuilt through
            // EHighRiskSceneButton.CREATOR, which must match the type that was written.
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
     * One button entry: display text plus an int type whose codes this class does not interpret.
     */
    public static class EHighRiskSceneButton extends BaseResult {


        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        private String msg;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        private int type;


        @Override
        public String toString() {
            return "EHighRiskSceneButton{" +
                    "msg='" + msg + '\'' +
                    ", type=" + type +
                    '}';
        }

        public EHighRiskSceneButton() {
        }

        /**
         * Writes the base state, then msg, then type, the same sequence the constructor below
         * reads.
         */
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

        /**
         * EHighRiskSceneContent uses this creator when it reads its button list back.
         */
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

}
