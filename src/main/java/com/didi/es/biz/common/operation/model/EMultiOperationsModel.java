/*
 * Carries a server reply as a list of per-position operations and finds one by its position mark.
 * Each operation nests three levels: EMultiOperationsData holds the mark, the creative id and an
 * EMultiOperationsInfo, which holds one EMultiOperationsEElement with the content. All three
 * nested classes are Parcelable, so an operation can travel in a Bundle. Each writes its fields in
 * exactly the order its Parcel constructor reads them back.
 */
package com.didi.es.biz.common.operation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The operations of several positions in one reply: per position (its mark), the creative and
 * its element of pictures, texts, a display time and a colour.
 */
public class EMultiOperationsModel extends BaseResult {

    /**
     * Null until filled from the reply. getData hands out this list itself, not a copy.
     */
    private List<EMultiOperationsData> data;

    public List<EMultiOperationsData> getData() {
        return data;
    }

    /** The operation of the position whose mark is positionMark, or null. */
    public EMultiOperationsData getOpListByOpId(String positionMark) {
        // Scans the list in order and returns the first entry whose mark equals positionMark
        // exactly, skipping null entries. For entries marked "a", "b", "a", asking for "a" returns
        // the first one. A null list or a null mark returns null at once.
        if (data == null || positionMark == null) {
            return null;
        }
        for (EMultiOperationsData item : data) {
            if (item != null && positionMark.equals(item.promotionPositionMark)) {
                return item;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return "EMultiOperationsModel{data=" + data + '}';
    }

    public static class EMultiOperationsData implements Parcelable {
        private String promotionPositionMark;
        private String creativeId;
        private EMultiOperationsInfo key;

        public EMultiOperationsData() {
        }

        /**
         * Reads the mark, the creative id and the key in the order writeToParcel writes them. The
         * key needs its class's loader because readParcelable finds the CREATOR through it.
         */
        protected EMultiOperationsData(Parcel in) {
            promotionPositionMark = in.readString();
            creativeId = in.readString();
            key = in.readParcelable(EMultiOperationsInfo.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(promotionPositionMark);
            dest.writeString(creativeId);
            // writeParcelable records the class name with the object, so a null key is written and
            // read back as null.
            dest.writeParcelable(key, flags);
        }

        @Override
        public int describeContents() {
            return 0;
        }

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
    }

    /**
     * Wraps a single element; a null element survives the Parcel round trip as null.
     */
    public static class EMultiOperationsInfo implements Parcelable {
        private EMultiOperationsEElement element;

        public EMultiOperationsInfo() {
        }

        protected EMultiOperationsInfo(Parcel in) {
            element = in.readParcelable(EMultiOperationsEElement.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(element, flags);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<EMultiOperationsInfo> CREATOR = new Creator<EMultiOperationsInfo>() {
            @Override
            public EMultiOperationsInfo createFromParcel(Parcel source) {
                return new EMultiOperationsInfo(source);
            }

            @Override
            public EMultiOperationsInfo[] newArray(int size) {
                return new EMultiOperationsInfo[size];
            }
        };

        public EMultiOperationsEElement getElement() {
            return element;
        }

        @Override
        public String toString() {
            return "EMultiOperationsInfo{element=" + element + '}';
        }
    }

    /**
     * The displayed content: time, text and colour as raw strings, with lists of pictures and
     * texts.
     */
    public static class EMultiOperationsEElement implements Parcelable {
        private String time;
        private String text;
        private String color;
        private ArrayList<EElementPic> pic;
        private ArrayList<EOperationTxtModel> txt;

        public EMultiOperationsEElement() {
        }

        /**
         * Reads the strings first, then the picture list and the text list, matching
         * writeToParcel. Each list is rebuilt through its entry type's CREATOR, and a list written
         * as null comes back null.
         */
        protected EMultiOperationsEElement(Parcel in) {
            time = in.readString();
            text = in.readString();
            color = in.readString();
            pic = in.createTypedArrayList(EElementPic.CREATOR);
            txt = in.createTypedArrayList(EOperationTxtModel.CREATOR);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(time);
            dest.writeString(text);
            dest.writeString(color);
            // writeTypedList writes the entry count and then each entry through its own
            // writeToParcel. The order of these five writes is the format.
            dest.writeTypedList(pic);
            dest.writeTypedList(txt);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<EMultiOperationsEElement> CREATOR = new Creator<EMultiOperationsEElement>() {
            @Override
            public EMultiOperationsEElement createFromParcel(Parcel source) {
                return new EMultiOperationsEElement(source);
            }

            @Override
            public EMultiOperationsEElement[] newArray(int size) {
                return new EMultiOperationsEElement[size];
            }
        };

        public String getTime() {
            return time;
        }

        public String getText() {
            return text;
        }

        public String getColor() {
            return color;
        }

        public ArrayList<EElementPic> getPic() {
            return pic;
        }

        public ArrayList<EOperationTxtModel> getTxt() {
            return txt;
        }

        @Override
        public String toString() {
            // Prints nested objects through their own toString, so logging a whole reply shows
            // every level.
            return "EMultiOperationsEElement{time='" + time + "', text='" + text + "', color='" + color
                    + "', pic=" + pic + ", txt=" + txt + '}';
        }
    }
}
