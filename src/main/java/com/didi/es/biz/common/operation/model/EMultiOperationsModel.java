package com.didi.es.biz.common.operation.model;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The operations of several positions in one reply: per position (its mark), the creative and
 * its element of pictures, texts, a display time and a colour.
 */
public class EMultiOperationsModel extends BaseResult {

    private List<EMultiOperationsData> data;

    public List<EMultiOperationsData> getData() {
        return data;
    }

    /** The operation of the position whose mark is positionMark, or null. */
    public EMultiOperationsData getOpListByOpId(String positionMark) {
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

    public static class EMultiOperationsData {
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
    }

    public static class EMultiOperationsInfo {
        private EMultiOperationsEElement element;

        public EMultiOperationsEElement getElement() {
            return element;
        }

        @Override
        public String toString() {
            return "EMultiOperationsInfo{element=" + element + '}';
        }
    }

    public static class EMultiOperationsEElement {
        private String time;
        private String text;
        private String color;
        private ArrayList<EElementPic> pic;
        private ArrayList<EOperationTxtModel> txt;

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
            return "EMultiOperationsEElement{time='" + time + "', text='" + text + "', color='" + color
                    + "', pic=" + pic + ", txt=" + txt + '}';
        }
    }
}
