/*
 * Holds the operation positions returned in a BaseResult response, each position carrying an
 * operationer id and a list of operation actions. getOpListByOpId finds the actions for one
 * position. getAllOperImages collects the image URLs of every action across all positions. The
 * model and its nested data object can be written to an Android Parcel and rebuilt, and the nested
 * object keeps only the position list.
 */
package com.didi.es.biz.http.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.didi.es.biz.operate.BannerId;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EOperationsModel extends BaseResult {

    /**
     * Position keys taken from BannerId when the class is loaded, so they match that enum's keys.
     */
    public static final String POS_MAIN_ACTIVITY_DIALOG = BannerId.HOME_POPUP_BANNER.getKey();
    public static final String POS_HOME_ACTIVITY_MESSAGE = BannerId.HOME_ACTIVITY_MESSAGE.getKey();

    private OperationAndShareInfoData data;

    /**
     * Returns null rather than an empty list when the id or data is null, when there are no
     * positions, or when no position matches, so callers must check for null. The first position
     * whose operationerId equals the argument wins. For example, with positions [A, B, A] and id
     * A, the list of the first A is returned.
     */
    public List<OperationActionInfo> getOpListByOpId(String operationerId) {
        if (operationerId == null) {
            return null;
        }
        if (data == null) {
            return null;
        }
        List<OperationPosInfo> operationPosInfoList = data.getOperPosArr();
        if (operationPosInfoList == null || operationPosInfoList.isEmpty()) {
            return null;
        }

        for (OperationPosInfo operationPosInfo : operationPosInfoList) {
            if (operationPosInfo.getOperationerId().equals(operationerId)) {
                return operationPosInfo.getOperInfoArr();
            }
        }
        return null;
    }

    public void merge(EOperationsModel other) {
    }

    @Override
    public String toString() {
        return "EOperationsModel{" +
                "data=" + data +
                '}';
    }

    public OperationAndShareInfoData getData() {
        return data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the BaseResult fields first, then data, matching the order read in the Parcel
        // constructor.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.data, flags);
    }

    public EOperationsModel() {
    }

    protected EOperationsModel(Parcel in) {
        super(in);
        this.data = in.readParcelable(OperationAndShareInfoData.class.getClassLoader());
    }

    public static final Creator<EOperationsModel> CREATOR = new Creator<EOperationsModel>() {
        @Override
        public EOperationsModel createFromParcel(Parcel source) {
            return new EOperationsModel(source);
        }

        @Override
        public EOperationsModel[] newArray(int size) {
            return new EOperationsModel[size];
        }
    };

    /**
     * Always returns a new, non-null list, which is empty when data or its positions are missing.
     * Positions and actions are walked in order. Null or empty action lists are skipped, as are
     * actions whose image URL is null or empty, and duplicates are kept. For example, two
     * positions with URLs [a, empty] and [a] give [a, a].
     */
    public List<String> getAllOperImages() {
        List<String> operImages = new ArrayList<>();
        if (data != null && data.operPosArr != null) {
            Iterator<OperationPosInfo> iterator = data.operPosArr.iterator();
            while (iterator.hasNext()) {
                OperationPosInfo operationPosInfo = iterator.next();
                List<OperationActionInfo> ops = operationPosInfo.getOperInfoArr();
                if (ops != null && !ops.isEmpty()) {
                    for (OperationActionInfo operationActionInfo : ops) {
                        if (!TextUtils.isEmpty(operationActionInfo.getUrlImg())) {
                            operImages.add(operationActionInfo.getUrlImg());
                        }
                    }
                }
            }
        }
        return operImages;
    }

    public static class OperationAndShareInfoData implements Parcelable {
        //运营位
        private List<OperationPosInfo> operPosArr;
        private Integer type;

        public List<OperationPosInfo> getOperPosArr() {
            return operPosArr;
        }

        @Override
        public String toString() {
            return "OperationAndShareInfoData{" +
                    "operPosArr=" + operPosArr +
                    '}';
        }


        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Only operPosArr is written. The Parcel constructor reads it back through
         * OperationPosInfo.CREATOR.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeTypedList(this.operPosArr);
        }

        public OperationAndShareInfoData() {
        }

        protected OperationAndShareInfoData(Parcel in) {
            this.operPosArr = in.createTypedArrayList(OperationPosInfo.CREATOR);

        }

        public static final Creator<OperationAndShareInfoData> CREATOR = new Creator<OperationAndShareInfoData>() {
            @Override
            public OperationAndShareInfoData createFromParcel(Parcel source) {
                return new OperationAndShareInfoData(source);
            }

            @Override
            public OperationAndShareInfoData[] newArray(int size) {
                return new OperationAndShareInfoData[size];
            }
        };
    }
}
