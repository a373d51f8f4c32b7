/*
 * Wraps an approval-list response: the base result fields plus one ApplylistData payload, read
 * through getData and three null-safe checks. The payload is written after the base fields by
 * writeParcelable and read back with its own class loader.
 */
package com.didi.es.biz.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.hotpatch.Hack;

/**
 * 审批单列表
 */
public class EApplylistModel extends BaseResult {

    private ApplylistData data;


    @Override
    public String toString() {
        return "EApplylistModel{" +
                "data=" + data +
                '}';
    }

    public ApplylistData getData() {
        return data;
    }

    /**
     * True only when data exists and showMore equals exactly 1. Any other value, or a null
     * payload, means there is no further page.
     */
    public boolean hasMore() {
        return (data != null) && (data.getShowMore() == 1);
    }

    /**
     * Each part is checked for null before it is used, so these checks return false rather than
     * throwing when the payload or its parts are absent.
     */
    public boolean hasApply() {
        return (data != null && data.getList() != null && !data.getList().isEmpty());
    }
    public boolean hasApplyMsg() {
        return (data != null && data.getMessage() != null && !data.getMessage().isEmpty());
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


    public EApplylistModel() {
        // 恒不执行，仅引用 hotpatch 的 Hack 类
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    protected EApplylistModel(Parcel in) {
        super(in);
        // A null payload written by writeParcelable reads back as null. Passing the class loader
        // lets the Parcel find the payload's type.
        this.data = in.readParcelable(ApplylistData.class.getClassLoader());
    }

    public static final Parcelable.Creator<EApplylistModel> CREATOR = new Parcelable.Creator<EApplylistModel>() {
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
        public EApplylistModel createFromParcel(Parcel source) {
            return new EApplylistModel(source);
        }

        @Override
        public EApplylistModel[] newArray(int size) {
            return new EApplylistModel[size];
        }
    };
}
