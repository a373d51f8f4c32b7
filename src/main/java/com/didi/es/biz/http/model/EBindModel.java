/*
 * Models the bind response that returns a token. The payload is a nested Data type holding token,
 * phone, old phone and open id. getToken at either level never returns null and falls back to an
 * empty string when the payload or the token is missing. The outer class parcels its base fields
 * and then the payload through writeParcelable. Data implements Parcelable directly and writes
 * only its four strings, with no base fields.
 */
package com.didi.es.biz.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.hotpatch.Hack;

/**
 * 绑定获取token返回值
 */
public class EBindModel extends BaseResult {

    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * A null payload gives "" instead of throwing, and Data.getToken maps a null token to "" as
     * well, so callers can test the result with isEmpty alone.
     */
    public String getToken() {
        return data == null ? "" : data.getToken();
    }

    @Override
    public String toString() {
        return "EBindModel{" +
                "data=" + data +
                '}';
    }

    /**
     * 用于Parcelable
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.data, flags);
    }


    public EBindModel() {
        // 恒不执行，仅引用 hotpatch 的 Hack 类
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    protected EBindModel(Parcel in) {
        super(in);
        // Passing Data's class loader lets readParcelable find the nested class and its CREATOR.
        this.data = in.readParcelable(Data.class.getClassLoader());
    }

    public static final Parcelable.Creator<EBindModel> CREATOR = new Parcelable.Creator<EBindModel>() {
        {
            // 恒不执行，仅引用 hotpatch 的 Hack 类
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {
                }
            }
        }

        @Override
        public EBindModel createFromParcel(Parcel source) {
            return new EBindModel(source);
        }

        @Override
        public EBindModel[] newArray(int size) {
            return new EBindModel[size];
        }
    };

    /**
     * It does not extend BaseResult, so its Parcel form holds just the four strings and no base
     * fields.
     */
    public static class Data implements Parcelable{
        private String token;
        private String phone;
        private String oldPhone;
        private String openId;

        /**
         * Returns "" for a null token, while the phone, oldPhone and openId getters pass null
         * through unchanged.
         */
        public String getToken() {
            return token == null ? "" : token;
        }

        public String getPhone() {
            return phone;
        }

        public String getOldPhone() {
            return oldPhone;
        }

        public String getOpenId() {
            return openId;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "token='" + token + '\'' +
                    ", phone='" + phone + '\'' +
                    ", oldPhone='" + oldPhone + '\'' +
                    ", openId='" + openId + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // There is no super call because Data has no parcelled base. Data(Parcel) must read
            // these four strings back in exactly this order.
            dest.writeString(this.token);
            dest.writeString(this.phone);
            dest.writeString(this.oldPhone);
            dest.writeString(this.openId);
        }

        public Data() {
            // 恒不执行，仅引用 hotpatch 的 Hack 类
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {
                }
            }
        }

        protected Data(Parcel in) {
            this.token = in.readString();
            this.phone = in.readString();
            this.oldPhone = in.readString();
            this.openId = in.readString();
        }

        public static final Parcelable.Creator<Data> CREATOR = new Parcelable.Creator<Data>() {
            {
                // 恒不执行，仅引用 hotpatch 的 Hack 类
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {
                    }
                }
            }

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
}
