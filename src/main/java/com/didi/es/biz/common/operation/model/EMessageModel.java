package com.didi.es.biz.common.operation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>Description:消息数据结构体</p>
 */
public class EMessageModel extends BaseResult {

    /**
     * Can be null after parsing or unparceling, which is why the helpers below check it first.
     */
    private Data data;
    private String logid;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public String getLogid() {
        return logid;
    }

    public void setLogid(String logid) {
        this.logid = logid;
    }

    public String getTodo() {
        if (data == null) {
            return "";
        }

        return data.getTodo();
    }

    /**
     * True if the payload is missing, its message list is null, or that list has no entries; for
     * example, data holding an empty list gives true.
     */
    public boolean isMsgEmpty() {
        if ((data == null) || (data.getMessage() == null) || data.getMessage().isEmpty()) {
            return true;
        }

        return false;
    }

    /**
     * Same check as isMsgEmpty, applied to the guidance list.
     */
    public boolean isOperateGuideEmpty() {
        if ((data == null) || (data.getGuidance() == null) || data.getGuidance().isEmpty()) {
            return true;
        }

        return false;
    }

    @Override
    public String toString() {
        return "EMessageModel{" +
                "data=" + data +
                ", logid='" + logid + '\'' +
                '}';
    }

    public EMessageModel() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Data is written with its class name, so a null payload is read back as null.
        dest.writeParcelable(this.data, flags);
        dest.writeString(this.logid);
    }

    /**
     * Reads in the order writeToParcel wrote: base fields, Data, then logid.
     */
    protected EMessageModel(Parcel in) {
        super(in);
        this.data = in.readParcelable(Data.class.getClassLoader());
        this.logid = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EMessageModel> CREATOR = new Creator<EMessageModel>() {
        @Override
        public EMessageModel createFromParcel(Parcel source) {
            return new EMessageModel(source);
        }

        @Override
        public EMessageModel[] newArray(int size) {
            return new EMessageModel[size];
        }
    };

    /**
     * Messages go through the Parcelable typed-list path. Guidance goes through the generic list
     * path because OperateGuidance is only Serializable.
     */
    public static class Data implements Parcelable {
        private List<MsgObj> message;

        private List<OperateGuidance> guidance; //运营引导

        private String todo;

        /**
         * Guidance is left out of this string.
         */
        @Override
        public String toString() {
            return "Data{" +
                    "message=" + message +
                    ", todo='" + todo + '\'' +
                    '}';
        }

        public String getTodo() {
            return todo;
        }

        public List<MsgObj> getMessage() {
            return message;
        }

        public Data() {
        }

        public void setMessage(List<MsgObj> message) {
            this.message = message;
        }

        public List<OperateGuidance> getGuidance() {
            return guidance;
        }

        public void setGuidance(List<OperateGuidance> guidance) {
            this.guidance = guidance;
        }

        public void setTodo(String todo) {
            this.todo = todo;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeTypedList stores the MsgObj entries without class names, so reading them needs
            // MsgObj.CREATOR; writeList serializes each guidance entry.
            dest.writeTypedList(this.message);
            dest.writeList(this.guidance);
            dest.writeString(this.todo);
        }

        protected Data(Parcel in) {
            // A message list written as null is read back as null here.
            this.message = in.createTypedArrayList(MsgObj.CREATOR);
            // readList adds into an existing list, so guidance comes back empty rather than null
            // when none was written.
            this.guidance = new ArrayList<>();
            in.readList(this.guidance, OperateGuidance.class.getClassLoader());
            this.todo = in.readString();
        }

        public static final Creator<Data> CREATOR = new Creator<Data>() {
            @Override
            public Data createFromParcel(Parcel source) {
                return new Data(source);
            }

            @Override
            public Data[] newArray(int size) {
                return new Data[size];
            }
        };

    }

    public static class MsgObj implements Parcelable {
        /**
         * Values that getType is compared against; 1 is a plain message and 2 is one to act on at
         * once. These fields are not final, so they can be reassigned at runtime.
         */
        public static int TYPE_NOTIFY = 1;  // 普通消息
        public static int TYPE_TODO = 2;    // 立即执行消息


        private String ids;
        private int type;
        private String title;
        private String content;
        private String uri;
        private String icon;
        /**
         * Read from the JSON key "msg_type"; the other fields use their own names as keys.
         */
        @SerializedName("msg_type")
        private String msgType;

        public MsgObj() {

        }

        public String getMsgType() {
            return msgType;
        }

        public String getIds() {
            return ids;
        }

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getUri() {
            return uri;
        }

        public String getIcon() {
            return icon;
        }

        @Override
        public String toString() {
            return "MsgObj{" +
                    "ids='" + ids + '\'' +
                    ", type=" + type +
                    ", title='" + title + '\'' +
                    ", content='" + content + '\'' +
                    ", uri='" + uri + '\'' +
                    ", icon='" + icon + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Seven values in a fixed order (string, int, then five strings) that the Parcel
            // constructor below must read in the same sequence.
            dest.writeString(ids);
            dest.writeInt(type);
            dest.writeString(title);
            dest.writeString(content);
            dest.writeString(uri);
            dest.writeString(icon);
            dest.writeString(msgType);
        }

        protected MsgObj(Parcel in) {
            this.ids = in.readString();
            this.type = in.readInt();
            this.title = in.readString();
            this.content = in.readString();
            this.uri = in.readString();
            this.icon = in.readString();
            this.msgType = in.readString();
        }

        public static final Creator<MsgObj> CREATOR = new Creator<MsgObj>() {
            @Override
            public MsgObj createFromParcel(Parcel source) {
                return new MsgObj(source);
            }

            @Override
            public MsgObj[] newArray(int size) {
                return new MsgObj[size];
            }
        };
    }

    /**
     * Plain Serializable guidance entry whose field names double as JSON keys; count_down_time is
     * a long. toString leaves out omegaInfo.
     */
    public static class OperateGuidance implements Serializable {
        public String background_img;
        public String uri;              //跳转uri
        public long count_down_time;    //动态倒计时
        public String count_down_message;   //静态提示文案
        public String count_down_img;
        public String omegaInfo; // omega 埋点信息

        @Override
        public String toString() {
            return "OperateGuidance{" +
                    "background_img='" + background_img + '\'' +
                    ", uri='" + uri + '\'' +
                    ", count_down_time=" + count_down_time +
                    ", count_down_message='" + count_down_message + '\'' +
                    ", count_down_img='" + count_down_img + '\'' +
                    '}';
        }
    }
}
