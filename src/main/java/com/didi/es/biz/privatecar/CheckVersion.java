/*
 * Wraps the version-check response and turns its nested Data block into null-free answers for the
 * update prompt. Every getter first checks that data exists and then reads one field of it.
 * needUpdate() decides only from update_url, and isForceUpdate() only from is_force. Data carries
 * its own errcode and errmsg, which are separate from the status and msg that XBaseResult keeps
 * for the outer response.
 */
package com.didi.es.biz.privatecar;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.base.util.StringUtils;

public class CheckVersion extends XBaseResult {
    public Data data;

    /**
     * An update is offered only when data exists and update_url is non-empty, so a response that
     * has a version string but an empty URL means "no update".
     */
    public boolean needUpdate() {

        return data != null && !StringUtils.isEmpty(data.update_url);
    }

    public boolean isForceUpdate() {
        // Any non-zero is_force counts as forced, so 1, 2 and -1 all return true.
        return data != null && data.is_force != 0;
    }

    /**
     * These getters turn both a missing data block and a null field into "", so callers can pass
     * the result straight to a TextView or a string comparison.
     */
    public String getVersion() {
        if (data != null && data.version != null) {
            return data.version;
        }
        return "";
    }

    public String getUpdateUrl() {
        if (data != null && data.update_url != null) {
            return data.update_url;
        }
        return "";
    }

    public String getUpdateTitle() {
        if (data != null && data.update_title != null) {
            return data.update_title;
        }
        return "";
    }

    public String getUpdateMsg() {
        if (data != null && data.update_msg != null) {
            return data.update_msg;
        }
        return "";
    }

    public String getUpdateBtn() {
        if (data != null && data.update_btn != null) {
            return data.update_btn;
        }
        return "";
    }

    public String getIgnoreBtn() {
        if (data != null && data.ignore_btn != null) {
            return data.ignore_btn;
        }
        return "";
    }

    public static class Data implements Parcelable {

        public int errcode;
        public String errmsg;
        public String ignore_btn;
        public int is_force;
        public String update_btn;
        public String update_msg;
        public String update_title;
        public int update_type;
        public String update_url;
        public String version;
        public String xversion;

        /**
         * Android looks up this static CREATOR field to rebuild Data from a Parcel, and it hands
         * the work to the protected Parcel constructor.
         */
        public static final Creator<Data> CREATOR = new Creator<Data>() {
            @Override
            public Data createFromParcel(Parcel in) {
                return new Data(in);
            }

            @Override
            public Data[] newArray(int size) {
                return new Data[size];
            }
        };
        @Override
        public String toString() {
            return "Data{"
                    + "errcode=" + errcode
                    + ", errmsg='" + errmsg + '\''
                    + ", ignore_btn='" + ignore_btn + '\''
                    + ", is_force=" + is_force
                    + ", update_btn='" + update_btn + '\''
                    + ", update_msg='" + update_msg + '\''
                    + ", update_title='" + update_title + '\''
                    + ", update_type=" + update_type
                    + ", update_url='" + update_url + '\''
                    + ", version='" + version + '\''
                    + ", xversion='" + xversion + '\''
                    + '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order of fields here must match the read order in Data(Parcel). Moving or adding
            // a field on only one side would shift every later value, for example putting version
            // into update_url.
            dest.writeInt(this.errcode);
            dest.writeString(this.errmsg);
            dest.writeString(this.ignore_btn);
            dest.writeInt(this.is_force);
            dest.writeString(this.update_btn);
            dest.writeString(this.update_msg);
            dest.writeString(this.update_title);
            dest.writeInt(this.update_type);
            dest.writeString(this.update_url);
            dest.writeString(this.version);
            dest.writeString(this.xversion);
        }

        public Data() {
        }

        protected Data(Parcel in) {
            this.errcode = in.readInt();
            this.errmsg = in.readString();
            this.ignore_btn = in.readString();
            this.is_force = in.readInt();
            this.update_btn = in.readString();
            this.update_msg = in.readString();
            this.update_title = in.readString();
            this.update_type = in.readInt();
            this.update_url = in.readString();
            this.version = in.readString();
            this.xversion = in.readString();
        }
    }
}
