/*
 * Answers whether another order may be placed, carrying an EOrderRecoverModel payload next to the
 * base result fields. The payload is parcelled after the base fields with writeParcelable and read
 * back with its own class loader, so a null payload comes back as null.
 */
package com.didi.es.biz.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.hotpatch.Hack;

/**
 * 检测是否还可以下单
 */
public class ECheckIsMakeOrderModel extends BaseResult {

    private EOrderRecoverModel data;

    public EOrderRecoverModel getData() {
        return data;
    }

    public void setData(EOrderRecoverModel data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "ECheckIsMakeOrderModel{" +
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
        // This must stay after super.writeToParcel, because the Parcel constructor calls super(in)
        // before it reads the payload.
        dest.writeParcelable(this.data, flags);
    }


    public ECheckIsMakeOrderModel() {
        // 恒不执行，仅引用 hotpatch 的 Hack 类
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    protected ECheckIsMakeOrderModel(Parcel in) {
        super(in);
        this.data = in.readParcelable(EOrderRecoverModel.class.getClassLoader());
    }

    /**
     * Rebuilds instances through the protected Parcel constructor. newArray only allocates,
     * leaving every slot null.
     */
    public static final Parcelable.Creator<ECheckIsMakeOrderModel> CREATOR = new Parcelable.Creator<ECheckIsMakeOrderModel>() {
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
        public ECheckIsMakeOrderModel createFromParcel(Parcel source) {
            return new ECheckIsMakeOrderModel(source);
        }

        @Override
        public ECheckIsMakeOrderModel[] newArray(int size) {
            return new ECheckIsMakeOrderModel[size];
        }
    };
}
