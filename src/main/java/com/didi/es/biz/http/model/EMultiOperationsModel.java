/*
 * Holds the multi-position operations response, where each entry in data is one creative for one
 * promotion position. The creative's key nests element, then its images and its config. When Gson
 * reads the response, each leaf string is wrapped in its own Value subclass: the @JsonAdapter on
 * that subclass routes it through Value.Reader, which builds an instance of the declared subclass
 * and stores the raw string. An entry is Parcelable, but its key goes into the parcel by Java
 * serialization. So every class reachable from the key must stay Serializable for a creative to
 * survive being put into a Bundle.
 */
package com.didi.es.biz.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.JsonAdapter;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 多运营位的回包(每个值是字符串, 读进它的包装类): 每个运营位一份创意, 创意的元素有图片
 * (图片地址、跳转地址和方式、曝光和点击上报地址)和配置(轮播间隔秒数). 一份创意可放进 Bundle 交给弹窗.
 */
public class EMultiOperationsModel extends BaseResult {

    private List<EMultiOperationsData> data;

    public List<EMultiOperationsData> getData() {
        return data;
    }

    /**
     * Only the entry is Parcelable. The nested info tree below it travels through the parcel as
     * one Serializable value.
     */
    public static class EMultiOperationsData implements Parcelable {
        private String promotionPositionMark;
        private String creativeId;
        private EMultiOperationsInfo key;

        public String getPromotionPositionMark() {
            return promotionPositionMark;
        }

        public String getCreativeId() {
            return creativeId;
        }

        public EMultiOperationsInfo getKey() {
            return key;
        }

        @Override
        public String toString() {
            return "EMultiOperationsData{promotionPositionMark='" + promotionPositionMark + "', creativeId='"
                    + creativeId + "', key=" + key + '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order is two strings, then the key. The Parcel constructor reads them back
            // in exactly this order, so reordering or adding a field on one side only breaks
            // unparcelling.
            dest.writeString(promotionPositionMark);
            dest.writeString(creativeId);
            // This uses Java serialization, so info, element, the pic list, config and each Value
            // subclass must all implement Serializable. The pic field is declared as ArrayList,
            // which is Serializable, rather than as List.
            dest.writeSerializable(key);
        }

        protected EMultiOperationsData(Parcel in) {
            promotionPositionMark = in.readString();
            creativeId = in.readString();
            // The cast matches the Serializable written above; a key that was null when written is
            // read back as null.
            key = (EMultiOperationsInfo) in.readSerializable();
        }

        /**
         * Android's Parcel looks up this static CREATOR to rebuild entries from a Bundle.
         */
        public static final Creator<EMultiOperationsData> CREATOR = new Creator<EMultiOperationsData>() {
            @Override
            public EMultiOperationsData createFromParcel(Parcel source) {
                return new EMultiOperationsData(source);
            }

            @Override
            public EMultiOperationsData[] newArray(int size) {
                return new EMultiOperationsData[size];
            }
        };
    }

    public static class EMultiOperationsInfo implements Serializable {
        private EMultiOperationsEElement element;

        public EMultiOperationsEElement getElement() {
            return element;
        }

        @Override
        public String toString() {
            return "EMultiOperationsInfo{element=" + element + '}';
        }
    }

    public static class EMultiOperationsEElement implements Serializable {
        /**
         * There is one EElementPic per image; each carries its own address, jump target, jump type
         * and report addresses.
         */
        private ArrayList<EElementPic> pic;
        private EElementConfig config;

        public ArrayList<EElementPic> getPic() {
            return pic;
        }

        public EElementConfig getConfig() {
            return config;
        }

        @Override
        public String toString() {
            return "EMultiOperationsEElement{pic=" + pic + ", config=" + config + '}';
        }
    }

    public static class EElementConfig implements Serializable {
        private EElementConfigTime time;

        public EElementConfigTime getTime() {
            return time;
        }

        @Override
        public String toString() {
            return "EElementConfig{time=" + time + '}';
        }
    }

    public static class EElementPic implements Serializable {
        private EElementPicImgsrc imgsrc;
        private EElementPicHref href;
        private EElementPicJumptype jumptype;
        private String exposure;
        private String click;

        public EElementPicImgsrc getImgsrc() {
            return imgsrc;
        }

        public EElementPicHref getHref() {
            return href;
        }

        public EElementPicJumptype getJumptype() {
            return jumptype;
        }

        /** 曝光上报地址 */
        public String getExposure() {
            return exposure;
        }

        /** 点击上报地址 */
        public String getClick() {
            return click;
        }

        @Override
        public String toString() {
            return "EElementPic{imgsrc=" + imgsrc + ", href=" + href + ", jumptype=" + jumptype
                    + ", exposure='" + exposure + "', click='" + click + "'}";
        }
    }

    /** 包着一个字符串值 */
    public static class Value implements Serializable {
        /**
         * Set only by Reader, which can reach this private field because it is nested in Value.
         */
        private String value;

        public String getValue() {
            return value;
        }

        @Override
        public String toString() {
            // String.valueOf turns a null value into "null" rather than throwing.
            return String.valueOf(value);
        }

        /** 回包里的字符串(或数字)读进它的包装类 */
        public static class Reader implements JsonDeserializer<Value> {
            @Override
            public Value deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
                try {
                    // The type here is the declared type of the field being read, for example
                    // EElementPicHref, so the instance created is that subclass. This needs each
                    // subclass to keep an accessible no-argument constructor.
                    Value wrapper = (Value) ((Class<?>) type).newInstance();
                    // A JSON number is kept as its text, so a time of 5 is stored as "5".
                    wrapper.value = json.getAsString();
                    return wrapper;
                } catch (ReflectiveOperationException e) {
                    // Reflection failures are rethrown as a parse error, so they fail the whole
                    // response parse like any bad JSON.
                    throw new JsonParseException(e);
                }
            }
        }
    }

    /** 轮播间隔, 秒 */
    @JsonAdapter(Value.Reader.class)
    public static class EElementConfigTime extends Value {
    }

    /** 图片地址 */
    @JsonAdapter(Value.Reader.class)
    public static class EElementPicImgsrc extends Value {
    }

    /** 点击后跳转的地址 */
    @JsonAdapter(Value.Reader.class)
    public static class EElementPicHref extends Value {
    }

    /** 跳转方式: "1" 网页, "2" deeplink */
    @JsonAdapter(Value.Reader.class)
    public static class EElementPicJumptype extends Value {
    }
}
