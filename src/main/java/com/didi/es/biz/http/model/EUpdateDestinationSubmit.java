/*
 * Models the server reply to a destination-change submission and the push message that reports
 * whether the change was accepted. EUpdateDestinationSubmit wraps one EUpdateDestinationSubmitData
 * through writeParcelable, and both are Parcelables that write and read their own fields after
 * their base class's. PushResult is filled separately from a JSON string by parse, which maps
 * snake_case keys onto its fields, and it can also travel in a parcel. Parsing and parcelling are
 * independent: parse never touches a Parcel, and the Parcel constructor never reads JSON.
 */
package com.didi.es.biz.http.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.didi.hotpatch.Hack;

import org.json.JSONException;
import org.json.JSONObject;

public class EUpdateDestinationSubmit extends BaseResult {

    /**
     * Null until setData or a Parcel read; a null is written and read back as null by
     * writeParcelable and readParcelable.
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
        // The nested data prints through its own toString, or as "null" when unset.
        return "EUpdateDestinationSubmit{" +
                "data=" + data +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields go first, matching the super(in) call at the start of the Parcel
        // constructor.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.data, flags);
    }

    public EUpdateDestinationSubmit() {
        // hotpatch class reference, never executed
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    protected EUpdateDestinationSubmit(Parcel in) {
        super(in);
        // The data class's loader lets readParcelable resolve the class name that writeParcelable
        // stored.
        this.data = in.readParcelable(EUpdateDestinationSubmitData.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so 0.
        return 0;
    }

    /**
     * Must remain a public static field named CREATOR for the framework to rebuild instances from
     * a parcel.
     */
    public static final Parcelable.Creator<EUpdateDestinationSubmit> CREATOR = new Parcelable.Creator<EUpdateDestinationSubmit>() {
        {
            // hotpatch class reference, never executed
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {
                }
            }
        }

        @Override
        public EUpdateDestinationSubmit createFromParcel(Parcel source) {
            // Forwards to createSubmit, which runs the protected Parcel constructor.
            return createSubmit(source);
        }

        @Override
        public EUpdateDestinationSubmit[] newArray(int size) {
            // The array comes back with every slot null.
            return newSubmitArray(size);
        }

        public EUpdateDestinationSubmit createSubmit(Parcel source) {
            return new EUpdateDestinationSubmit(source);
        }

        public EUpdateDestinationSubmit[] newSubmitArray(int size) {
            return new EUpdateDestinationSubmit[size];
        }
    };

    /**
     * 修改目的地数据
     */
    public static class EUpdateDestinationSubmitData extends BaseResult {

        private String updateDestinationTip;
        /**
         * showTime and updateStatus are ints with no range check; both are 0 until set.
         */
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
            // Strings are quoted and nulls show as 'null'; showTime and updateStatus appear
            // unquoted.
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
            // hotpatch class reference, never executed
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {
                }
            }
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write order: base fields, updateDestinationTip, showTime, updateStatus, then seven
            // strings ending with pupdateTraceId; the Parcel constructor must read the same order.
            super.writeToParcel(dest, flags);
            dest.writeString(this.updateDestinationTip);
            // Two ints follow the first string back to back. Swapping only one side would silently
            // exchange showTime and updateStatus after a round trip, with no type error to reveal
            // it.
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

        protected EUpdateDestinationSubmitData(Parcel in) {
            // Reads mirror writeToParcel one for one, starting with the base fields.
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

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Used by the outer class's readParcelable to rebuild the nested data.
         */
        public static final Parcelable.Creator<EUpdateDestinationSubmitData> CREATOR = new Parcelable.Creator<EUpdateDestinationSubmitData>() {
            {
                // hotpatch class reference, never executed
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {
                    }
                }
            }

            @Override
            public EUpdateDestinationSubmitData createFromParcel(Parcel source) {
                return createSubmitData(source);
            }

            @Override
            public EUpdateDestinationSubmitData[] newArray(int size) {
                return newSubmitDataArray(size);
            }

            public EUpdateDestinationSubmitData createSubmitData(Parcel source) {
                return new EUpdateDestinationSubmitData(source);
            }

            public EUpdateDestinationSubmitData[] newSubmitDataArray(int size) {
                return new EUpdateDestinationSubmitData[size];
            }
        };
    }

    /**
     * 推送结果
     */
    public static class PushResult extends BaseObject {

        /**
         * parse sets this to -1 when "accept_status" is missing or not a number, so after parse a
         * -1 means the key was absent or unusable; before any parse or parcel read it is 0.
         */
        private int acceptStatus;
        private String msg;
        /**
         * Filled by parse from the "update_destination_tip" key.
         */
        private String updateDestinationTip;
        private String title;
        private String subTitle;
        /**
         * Filled by parse from the "confirm_button_title" key.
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
            // acceptStatus prints bare; the strings are quoted and nulls show as 'null'.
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
         * Overwrites all six fields from one JSON object. Missing keys give -1 for acceptStatus
         * and "" for the strings. For example, {"accept_status":1,"title":"T"} sets acceptStatus
         * to 1 and title to "T", and leaves the other four strings as "".
         */
        public void parse(String json) {
            // A null or empty string returns at once and leaves every field as it was.
            if (TextUtils.isEmpty(json)) {
                return;
            }
            JSONObject jsonObject = null;
            try {
                // Only this constructor can throw, because the opt calls never do. So either all
                // six fields are assigned, or on malformed JSON none are.
                jsonObject = new JSONObject(json);
                // A missing key or a value that is not a number falls back to -1.
                this.acceptStatus = jsonObject.optInt("accept_status", -1);
                this.msg = jsonObject.optString("msg", "");
                this.updateDestinationTip = jsonObject.optString("update_destination_tip", "");
                this.title = jsonObject.optString("title", "");
                this.subTitle = jsonObject.optString("sub_title", "");
                this.confirmButtonBitle = jsonObject.optString("confirm_button_title", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Order written: base fields, acceptStatus, then msg, updateDestinationTip, title,
            // subTitle, confirmButtonBitle; the Parcel constructor reads them in that order.
            super.writeToParcel(dest, flags);
            dest.writeInt(this.acceptStatus);
            dest.writeString(this.msg);
            dest.writeString(this.updateDestinationTip);
            dest.writeString(this.title);
            dest.writeString(this.subTitle);
            dest.writeString(this.confirmButtonBitle);
        }

        public PushResult() {
            // hotpatch class reference, never executed
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {
                }
            }
        }

        protected PushResult(Parcel in) {
            // Reads mirror writeToParcel, so an added field must go at the same position in both.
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
         * This public static CREATOR lets the framework rebuild PushResult from a parcel, as with
         * the other classes.
         */
        public static final Parcelable.Creator<PushResult> CREATOR = new Parcelable.Creator<PushResult>() {
            {
                // hotpatch class reference, never executed
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {
                    }
                }
            }

            @Override
            public PushResult createFromParcel(Parcel source) {
                // Forwards to createPushResult, which calls the protected Parcel constructor.
                return createPushResult(source);
            }

            @Override
            public PushResult[] newArray(int size) {
                return newPushResultArray(size);
            }

            public PushResult createPushResult(Parcel source) {
                return new PushResult(source);
            }

            public PushResult[] newPushResultArray(int size) {
                return new PushResult[size];
            }
        };
    }
}
