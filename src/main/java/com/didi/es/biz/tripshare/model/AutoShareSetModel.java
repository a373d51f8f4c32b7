/*
 * Parcelable model for the auto-share setting, used both as the sync response and as the source of
 * uploaded data. The outer object holds the server's errno, which alone decides isSuccess and
 * getErrcode, and a nested ModelResult that holds the setting itself: the autoshare flag, a share
 * time window as two strings, and a list of default contacts. The outer accessors flatten this
 * structure. Setters create the ModelResult on first use, while getters return null or false as
 * long as it is absent. Through these accessors, only the first contact in the list is ever read
 * or written.
 */
package com.didi.es.biz.tripshare.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;
import com.didi.es.psngr.esbase.http.rpc.base.model.RpcBaseObject;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 自动分享设置返回
 *
 */

public class AutoShareSetModel extends BaseResult {
    /**
     * Zero counts as success; any other value is passed through unchanged as the error code.
     */
    private int errno;
    private ModelResult result;

    @Override
    public boolean isSuccess() {
        return errno == 0;
    }

    @Override
    public int getErrcode() {
        return errno;
    }

    /**
     * Writing order must match the Parcel constructor exactly: base fields first, then errno, then
     * result.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.errno);
        // writeParcelable also records the class, and a null result is written as null and read
        // back as null by readParcelable.
        dest.writeParcelable(this.result, flags);
    }

    public AutoShareSetModel() {
    }

    protected AutoShareSetModel(Parcel in) {
        super(in);
        this.errno = in.readInt();
        // ModelResult's class loader is supplied so the nested class can be resolved when the
        // object is rebuilt from the Parcel.
        this.result = in.readParcelable(ModelResult.class.getClassLoader());
    }

    public static final Parcelable.Creator<AutoShareSetModel> CREATOR = new Parcelable.Creator<AutoShareSetModel>() {
        @Override
        public AutoShareSetModel createFromParcel(Parcel in) {
            return new AutoShareSetModel(in);
        }

        @Override
        public AutoShareSetModel[] newArray(int size) {
            return new AutoShareSetModel[size];
        }
    };


    public ModelResult getResult() {
        return result;
    }

    /**
     * Example: on an empty model, setPhone("123") creates a ModelResult whose list gets one new
     * Contacters holding that phone; getName then returns null until setName fills the same entry.
     */
    public void setPhone(String phone) {
        if (result == null) {
            result = new ModelResult();
        }
        result.setPhone(phone);
    }

    public void setName(String name) {
        if (result == null) {
            result = new ModelResult();
        }
        result.setName(name);
    }

    public String getPhone() {
        return result == null ? null : result.getPhone();
    }

    public String getName() {
        return result == null ? null : result.getName();
    }

    public void setStartTime(String startTime) {
        if (result == null) {
            result = new ModelResult();
        }
        result.setSharetimeStart(startTime);
    }

    public String getStartTime() {
        return result == null ? null : result.getSharetimeStart();
    }

    public void setEndTime(String endTime) {
        if (result == null) {
            result = new ModelResult();
        }
        result.setSharetimeEnd(endTime);
    }

    public String getEndTime() {
        return result == null ? null : result.getSharetimeEnd();
    }

    public void setOpen(boolean open) {
        if (result == null) {
            result = new ModelResult();
        }
        result.setOpen(open);
    }

    public boolean isOpen() {
        // A model with no result reads as closed.
        return result == null ? false : result.isOpen();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Nested payload that carries the actual setting. When serialized with Gson, as uploadSetting
     * does, fields map by their names, with autoshare pinned by its annotation.
     */
    public static class ModelResult extends RpcBaseObject {

        private List<Contacters> defaultContacters;
        @SerializedName("autoshare")
        private boolean autoshare;
        private String sharetimeStart;
        private String sharetimeEnd;

        public void setPhone(String phone) {
            // A null or empty list is replaced by a one-element list so that index 0 exists below.
            // A list that already has several entries keeps all of them, and only entry 0 is
            // changed.
            if (defaultContacters == null || defaultContacters.size() == 0) {
                defaultContacters = new ArrayList<>();
                Contacters contacters = new Contacters();
                defaultContacters.add(contacters);
            }
            defaultContacters.get(0).setPhone(phone);
        }

        public String getPhone() {
            // Getters create nothing; a missing or empty list simply yields null, so reading never
            // changes state.
            return defaultContacters == null || defaultContacters.size() == 0 ? null : defaultContacters.get(0).getPhone();
        }

        public void setName(String name) {
            if (defaultContacters == null || defaultContacters.size() == 0) {
                defaultContacters = new ArrayList<>();
                Contacters contacters = new Contacters();
                defaultContacters.add(contacters);
            }
            defaultContacters.get(0).setName(name);
        }

        public String getName() {
            return defaultContacters == null || defaultContacters.size() == 0 ? null : defaultContacters.get(0).getName();
        }

        public void setOpen(boolean open) {
            this.autoshare = open;
        }

        public boolean isOpen() {
            return autoshare;
        }

        public void setSharetimeStart(String sharetimeStart) {
            this.sharetimeStart = sharetimeStart;
        }

        public String getSharetimeStart() {
            return sharetimeStart;
        }

        public void setSharetimeEnd(String sharetimeEnd) {
            this.sharetimeEnd = sharetimeEnd;
        }

        public String getSharetimeEnd() {
            return sharetimeEnd;
        }

        public ModelResult() {
        }

        /**
         * Order here is base fields, autoshare, start, end, then contacts, and the Parcel
         * constructor below reads them back in that same order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            // The boolean travels as a single byte, 1 or 0, and any non-zero byte reads back as
            // true.
            dest.writeByte(this.autoshare ? (byte) 1 : (byte) 0);
            dest.writeString(this.sharetimeStart);
            dest.writeString(this.sharetimeEnd);
            dest.writeTypedList(this.defaultContacters);
        }

        protected ModelResult(Parcel in) {
            super(in);
            this.autoshare = in.readByte() != 0;
            this.sharetimeStart = in.readString();
            this.sharetimeEnd = in.readString();
            // A null contact list is written as a null typed list and comes back as null, which
            // keeps getPhone and getName on their null path.
            this.defaultContacters = in.createTypedArrayList(Contacters.CREATOR);
        }

        public static final Parcelable.Creator<ModelResult> CREATOR = new Parcelable.Creator<ModelResult>() {
            @Override
            public ModelResult createFromParcel(Parcel in) {
                return new ModelResult(in);
            }

            @Override
            public ModelResult[] newArray(int size) {
                return new ModelResult[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
