/*
 * Models the reply to submitting a destination change, plus one pushed message about it. The outer
 * BaseResult wraps a nested data object of tip, status, dialog and tracing fields. It is parceled
 * like the estimate reply: base state first, then the nested object through writeParcelable, read
 * back through each CREATOR and protected Parcel constructor. PushResult stands apart: it extends
 * BaseObject, is filled from a JSON string by parse, and parcels its six fields directly. Every
 * class must keep its write and read sequences identical, since Parcel data carries no field
 * names.
 */
package com.didi.es.car.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseObject;
import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;

import org.json.JSONException;
import org.json.JSONObject;

public class EUpdateDestinationSubmit extends BaseResult {

    /**
     * Null until set or read from a Parcel; a null value survives writeParcelable and
     * readParcelable as null.
     */
    private EUpdateDestinationSubmitData data;

    public EUpdateDestinationSubmitData getData() {
        return data;
    }

    public void setData(EUpdateDestinationSubmitData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "EUpdateDestinationSubmit{" +
                "data=" + data +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base state is written before data because the Parcel constructor reads super(in) first.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.data, flags);
    }

    public EUpdateDestinationSubmit() {
    }

    protected EUpdateDestinationSubmit(Parcel in) {
        super(in);
        // Passes the nested class's loader so readParcelable can load the class whose name was
        // written ahead of the data.
        this.data = in.readParcelable(EUpdateDestinationSubmitData.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // Returns 0, declaring no file descriptors in the parceled contents.
        return 0;
    }

    /**
     * Public static field the Parcelable framework reads by name; newArray returns an array of
     * nulls.
     */
    public static final Parcelable.Creator<EUpdateDestinationSubmit> CREATOR = new Parcelable.Creator<EUpdateDestinationSubmit>() {
        @Override
        public EUpdateDestinationSubmit createFromParcel(Parcel source) {
            return new EUpdateDestinationSubmit(source);
        }

        @Override
        public EUpdateDestinationSubmit[] newArray(int size) {
            return new EUpdateDestinationSubmit[size];
        }
    };

    /**
     * After the base class state, its Parcel layout holds ten values: eight strings plus the ints
     * showTime and updateStatus, which are the second and third values written.
     */
    public static class EUpdateDestinationSubmitData extends BaseResult {
        private String updateDestinationTip;
        private int showTime;
        private int updateStatus;
        private String title;
        private String text;
        private String helpButtonTitle;
        private String confirmButtonTitle;
        private String servicePhone;
        private String outTradeId;
        private String pupdateTraceId;

        public String getUpdateDestinationTip() {
            return updateDestinationTip;
        }

        public void setUpdateDestinationTip(String updateDestinationTip) {
            this.updateDestinationTip = updateDestinationTip;
        }

        public int getShowTime() {
            return showTime;
        }

        public void setShowTime(int showTime) {
            this.showTime = showTime;
        }

        public int getUpdateStatus() {
            return updateStatus;
        }

        public void setUpdateStatus(int updateStatus) {
            this.updateStatus = updateStatus;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getHelpButtonTitle() {
            return helpButtonTitle;
        }

        public void setHelpButtonTitle(String helpButtonTitle) {
            this.helpButtonTitle = helpButtonTitle;
        }

        public String getConfirmButtonTitle() {
            return confirmButtonTitle;
        }

        public void setConfirmButtonTitle(String confirmButtonTitle) {
            this.confirmButtonTitle = confirmButtonTitle;
        }

        public String getServicePhone() {
            return servicePhone;
        }

        public void setServicePhone(String servicePhone) {
            this.servicePhone = servicePhone;
        }

        public String getOutTradeId() {
            return outTradeId;
        }

        public void setOutTradeId(String outTradeId) {
            this.outTradeId = outTradeId;
        }

        public String getPupdateTraceId() {
            return pupdateTraceId;
        }

        public void setPupdateTraceId(String pupdateTraceId) {
            this.pupdateTraceId = pupdateTraceId;
        }

        @Override
        public String toString() {
            return "EUpdateDestinationSubmitData{" +
                    "updateDestinationTip='" + updateDestinationTip + '\'' +
                    ", showTime=" + showTime +
                    ", updateStatus=" + updateStatus +
                    ", title='" + title + '\'' +
                    ", text='" + text + '\'' +
                    ", helpButtonTitle='" + helpButtonTitle + '\'' +
                    ", confirmButtonTitle='" + confirmButtonTitle + '\'' +
                    ", servicePhone='" + servicePhone + '\'' +
                    ", outTradeId='" + outTradeId + '\'' +
                    ", pupdateTraceId='" + pupdateTraceId + '\'' +
                    '}';
        }

        public EUpdateDestinationSubmitData() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The sequence is updateDestinationTip, showTime, updateStatus, then the seven strings
            // from title to pupdateTraceId; the Parcel constructor must follow it exactly.
            super.writeToParcel(dest, flags);
            dest.writeString(this.updateDestinationTip);
            dest.writeInt(this.showTime);
            dest.writeInt(this.updateStatus);
            dest.writeString(this.title);
            dest.writeString(this.text);
            dest.writeString(this.helpButtonTitle);
            dest.writeString(this.confirmButtonTitle);
            dest.writeString(this.servicePhone);
            dest.writeString(this.outTradeId);
            dest.writeString(this.pupdateTraceId);
        }

        /**
         * Mirrors writeToParcel. Both ints sit together after the first string, so swapping
         * showTime and updateStatus in only one of the two methods would exchange their values
         * with no error raised. For example, 5 and 1 would be read back as 1 and 5.
         */
        protected EUpdateDestinationSubmitData(Parcel in) {
            super(in);
            this.updateDestinationTip = in.readString();
            this.showTime = in.readInt();
            this.updateStatus = in.readInt();
            this.title = in.readString();
            this.text = in.readString();
            this.helpButtonTitle = in.readString();
            this.confirmButtonTitle = in.readString();
            this.servicePhone = in.readString();
            this.outTradeId = in.readString();
            this.pupdateTraceId = in.readString();
        }

        /**
         * Used by the outer class's readParcelable to rebuild this data object.
         */
        public static final Parcelable.Creator<EUpdateDestinationSubmitData> CREATOR = new Parcelable.Creator<EUpdateDestinationSubmitData>() {
            @Override
            public EUpdateDestinationSubmitData createFromParcel(Parcel source) {
                return new EUpdateDestinationSubmitData(source);
            }

            @Override
            public EUpdateDestinationSubmitData[] newArray(int size) {
                return new EUpdateDestinationSubmitData[size];
            }
        };

        @Override
        public int describeContents() {
            // Returns 0; no file descriptors are written.
            return 0;
        }
    }

    /**
     * Unlike the two BaseResult types, this one extends BaseObject and is filled by parse rather
     * than only by setters. A newly built instance has acceptStatus 0 and null strings until a
     * parse succeeds.
     */
    public static class PushResult extends BaseObject{

        /**
         * After a successful parse this is -1 when the JSON lacks accept_status or holds a value
         * optInt cannot turn into a number. That -1 differs from the 0 of an instance never
         * parsed.
         */
        private int acceptStatus;
        private String msg;
        private String updateDestinationTip;
        private String title;
        private String subTitle;
        /**
         * Filled from the JSON key confirm_button_title.
         */
        private String confirmButtonBitle;

        public int getAcceptStatus() {
            return acceptStatus;
        }

        public void setAcceptStatus(int acceptStatus) {
            this.acceptStatus = acceptStatus;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public String getConfirmButtonBitle() {
            return confirmButtonBitle;
        }

        public void setConfirmButtonBitle(String confirmButtonBitle) {
            this.confirmButtonBitle = confirmButtonBitle;
        }

        public String getUpdateDestinationTip() {
            return updateDestinationTip;
        }

        public void setUpdateDestinationTip(String updateDestinationTip) {
            this.updateDestinationTip = updateDestinationTip;
        }

        @Override
        public String toString() {
            return "PushResult{" +
                    "acceptStatus=" + acceptStatus +
                    ", msg='" + msg + '\'' +
                    ", updateDestinationTip='" + updateDestinationTip + '\'' +
                    ", title='" + title + '\'' +
                    ", subTitle='" + subTitle + '\'' +
                    ", confirmButtonBitle='" + confirmButtonBitle + '\'' +
                    '}';
        }

        /**
         * Sets all six fields from a JSON object text, or none of them. A null or empty body
         * returns at once, and a body that is not a JSON object throws from the JSONObject
         * constructor before any assignment, so earlier values remain. The opt calls do not throw,
         * so once the object is built every field is assigned, and missing keys get -1 or an empty
         * string.
         */
        public void parse(String body) {
            if (TextUtils.isEmpty(body)) {
                return;
            }
            try {
                JSONObject object = new JSONObject(body);
                // Example: the body {"accept_status":1,"msg":"ok"} gives acceptStatus 1, msg "ok"
                // and "" for the other four fields, while the body {} gives acceptStatus -1.
                this.acceptStatus = object.optInt("accept_status", -1);
                this.msg = object.optString("msg", "");
                this.updateDestinationTip = object.optString("update_destination_tip", "");
                this.title = object.optString("title", "");
                this.subTitle = object.optString("sub_title", "");
                this.confirmButtonBitle = object.optString("confirm_button_title", "");
            } catch (JSONException e) {
                // A failure is only printed; the method returns normally, leaving the fields as
                // they were before the call.
                e.printStackTrace();
            }

        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Base object state first, then acceptStatus as the only int, then the five strings in
            // declaration order; the Parcel constructor reads the same sequence.
            super.writeToParcel(dest, flags);
            dest.writeInt(this.acceptStatus);
            dest.writeString(this.msg);
            dest.writeString(this.updateDestinationTip);
            dest.writeString(this.title);
            dest.writeString(this.subTitle);
            dest.writeString(this.confirmButtonBitle);
        }

        public PushResult() {
        }

        /**
         * Restores values exactly as written, so a -1 acceptStatus and empty strings from parse
         * survive the round trip unchanged.
         */
        protected PushResult(Parcel in) {
            super(in);
            this.acceptStatus = in.readInt();
            this.msg = in.readString();
            this.updateDestinationTip = in.readString();
            this.title = in.readString();
            this.subTitle = in.readString();
            this.confirmButtonBitle = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Public static field the Parcelable framework looks up to rebuild PushResult instances.
         */
        public static final Creator<PushResult> CREATOR = new Creator<PushResult>() {
            @Override
            public PushResult createFromParcel(Parcel source) {
                return new PushResult(source);
            }

            @Override
            public PushResult[] newArray(int size) {
                return new PushResult[size];
            }
        };
    }
}
