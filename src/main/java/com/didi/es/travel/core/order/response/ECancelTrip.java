/*
 * Cancel-trip response whose payload is a CancelTipsInfo, holding the texts and help phone number
 * for a cancellation prompt. Unlike the other nested models, this object is Serializable rather
 * than Parcelable. It therefore enters the Parcel through Java serialization, after the BaseResult
 * fields.
 */
package com.didi.es.travel.core.order.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;

import java.io.Serializable;

public class ECancelTrip extends BaseResult {

    private CancelTipsInfo cancelTipsInfo;

    public CancelTipsInfo getCancelTipsInfo() {
        return cancelTipsInfo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeSerializable serializes the whole CancelTipsInfo, which is possible because the
        // class and all of its String fields are Serializable.
        dest.writeSerializable(this.cancelTipsInfo);
    }

    public static final Parcelable.Creator<ECancelTrip> CREATOR = new Parcelable.Creator<ECancelTrip>() {

        @Override
        public ECancelTrip createFromParcel(Parcel in) {
            return new ECancelTrip(in);
        }

        @Override
        public ECancelTrip[] newArray(int size) {
            return new ECancelTrip[size];
        }
    };

    protected ECancelTrip(Parcel in) {
        super(in);
        // The cast restores the declared type from the Serializable that readSerializable returns;
        // it holds because writeToParcel puts only a CancelTipsInfo into this slot.
        this.cancelTipsInfo = (CancelTipsInfo) in.readSerializable();
    }

    public ECancelTrip() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "ECancelTrip{" +
                "cancelTipsInfo=" + cancelTipsInfo +
                '}';
    }

    /**
     * Six public String fields that are set directly. toString wraps each field in quotes, so a
     * null field prints as 'null'.
     */
    public static class CancelTipsInfo implements Serializable {
        public String title;// 标题
        public String subTitle;// 副标题
        public String text;// 文本
        public String cancelButtonTitle;// 取消按钮
        public String confirmButtonTitle;// 确认按钮
        public String helpPhone;// 客服电话

        @Override
        public String toString() {
            return "CancelTipsInfo{" +
                    "title='" + title + '\'' +
                    ", subTitle='" + subTitle + '\'' +
                    ", text='" + text + '\'' +
                    ", cancelButtonTitle='" + cancelButtonTitle + '\'' +
                    ", confirmButtonTitle='" + confirmButtonTitle + '\'' +
                    ", helpPhone='" + helpPhone + '\'' +
                    '}';
        }
    }

}
