/*
 * Carries the result of a ban submission: the base fields plus a nested EBanSubmitDataModel
 * holding a numeric status and two display texts. The outer and nested types both extend
 * BaseResult. Each writes its base fields through super before its own, and each Parcel
 * constructor reads them back in that same order. The nested payload is written with
 * writeParcelable and restored with its own class loader, so a null payload comes back as null.
 */
package com.didi.es.biz.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.hotpatch.Hack;

public class EBanSubmitModel extends BaseResult {

    private EBanSubmitDataModel data;

    public EBanSubmitDataModel getData() {
        return data;
    }

    public void setData(EBanSubmitDataModel data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "EBanSubmitModel{" +
                "data=" + data +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.data, flags);
    }

    public EBanSubmitModel() {
        // 恒不执行，仅引用 hotpatch 的 Hack 类
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    protected EBanSubmitModel(Parcel in) {
        super(in);
        this.data = in.readParcelable(EBanSubmitDataModel.class.getClassLoader());
    }

    /**
     * Rebuilds the outer model through the protected constructor, which reads the base fields and
     * then the nested payload.
     */
    public static final Parcelable.Creator<EBanSubmitModel> CREATOR = new Parcelable.Creator<EBanSubmitModel>() {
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
        public EBanSubmitModel createFromParcel(Parcel source) {
            return new EBanSubmitModel(source);
        }

        @Override
        public EBanSubmitModel[] newArray(int size) {
            return new EBanSubmitModel[size];
        }
    };

    /**
     * Because it extends BaseResult, a parcelled instance carries its own full set of base fields,
     * separate from those of the enclosing model.
     */
    public static class EBanSubmitDataModel extends BaseResult {
        private int status;
        private String toastText;
        private String hasBanedText;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getToastText() {
            return toastText;
        }

        public void setToastText(String toastText) {
            this.toastText = toastText;
        }

        public String getHasBanedText() {
            return hasBanedText;
        }

        public void setHasBanedText(String hasBanedText) {
            this.hasBanedText = hasBanedText;
        }

        @Override
        public String toString() {
            return "EBanSubmitDataModel{" +
                    "status=" + status +
                    ", toastText='" + toastText + '\'' +
                    ", hasBanedText='" + hasBanedText + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order is super, status, toastText, hasBanedText, and it must match the Parcel
            // constructor below. Changing one side without the other shifts every later value.
            super.writeToParcel(dest, flags);
            dest.writeInt(this.status);
            dest.writeString(this.toastText);
            dest.writeString(this.hasBanedText);
        }

        public EBanSubmitDataModel() {
            // 恒不执行，仅引用 hotpatch 的 Hack 类
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {
                }
            }
        }

        protected EBanSubmitDataModel(Parcel in) {
            super(in);
            this.status = in.readInt();
            this.toastText = in.readString();
            this.hasBanedText = in.readString();
        }

        /**
         * writeParcelable records the concrete class, and the reader looks up this static field on
         * that class, so the nested type needs a CREATOR of its own.
         */
        public static final Parcelable.Creator<EBanSubmitDataModel> CREATOR = new Parcelable.Creator<EBanSubmitDataModel>() {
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
            public EBanSubmitDataModel createFromParcel(Parcel source) {
                return new EBanSubmitDataModel(source);
            }

            @Override
            public EBanSubmitDataModel[] newArray(int size) {
                return new EBanSubmitDataModel[size];
            }
        };
    }
}
