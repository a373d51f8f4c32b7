/*
 * Describes one phase of a timed coupon offer as read from JSON by Gson: its type, how long it
 * lasts, whether it was reached, button and countdown text, and its coupon entries.
 * WaitSendCouponModel fills in mStepStartTime and mStepEndTime for each phase and rewrites
 * mCountdownSecond to the seconds left. updateAnimatorValue then compares that countdown against
 * mKeepTime. Only the seven JSON fields go through a Parcel, so the timing, text and flag fields
 * come back at their defaults.
 */
package com.didi.es.v6.waitrsp.sendcoupon.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;
import com.didi.es.v6.waitrsp.sendcoupon.WaitSendCouponManager;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WaitSendCouponItemModel extends BaseResult {
    /**
     * Starts at -1 until JSON or a Parcel sets it; WaitSendCouponModel.isEndStep compares phases
     * by this value.
     */
    @SerializedName("seqType")
    public int mStepType = -1;
    @SerializedName("keepTime")
    public int mKeepTime;
    @SerializedName("hasReached")
    public int mHasReached;
    @SerializedName("buttonText")
    public String mButtonText;
    @SerializedName("welfareList")
    public List<WaitSendCouponWelfareItemModel> mCouponItemList;
    @SerializedName("countdownText")
    public String mCountDownText;
    @SerializedName("countdownTime")
    public int mCountdownSecond;

    public String mStrSeconds;
    public String mStrDialogMinutes;
    public String mStrMiniMinutes;

    /**
     * 记录每一个阶段的开始时间
     */
    public long mStepStartTime;
    /**
     * 记录每一个阶段的结束时间
     */
    public long mStepEndTime;

    /**
     * 是否开启进度条动画
     */
    public boolean mIsPerformAnimator = false;


    /**
     * Copied from mCountdownSecond while the object is being built, before Gson or the Parcel
     * constructor fills that field, and never updated afterwards.
     */
    public int mRemainSecond = mCountdownSecond;


    public boolean mIsDelayDismiss = false;

    /**
     * 是否开启进度条动画
     */
    public void updateAnimatorValue() {
        // Turns animation on only when the countdown is below the keep time and this phase's type
        // is not that of the last phase in the shared manager's model; with keepTime 10, a
        // countdown of 6 turns it on and a countdown of 12 turns it off.
        if (mCountdownSecond < mKeepTime && !WaitSendCouponManager.getInstance().couponModel.isEndStep(this))
            mIsPerformAnimator = true;
        else
            mIsPerformAnimator = false;
    }

    @Override
    public String toString() {
        return "WaitSendCouponModel{" +
                "mCurrentStep='" + mStepType + '\'' +
                "keepTime='" + mKeepTime + '\'' +
                "hasReached=" + mHasReached + '\'' +
                "mButtonText=" + mButtonText +
                "'mCouponItemList=" + mCouponItemList +
                "'mCountDownText=" + mCountDownText +
                "'mCountdownSecond=" + mCountdownSecond + '\'' +
                '}';
    }

    public WaitSendCouponItemModel() {

    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // These writes must stay in the same order as the reads in the Parcel constructor.
        dest.writeInt(this.mStepType);
        dest.writeInt(this.mKeepTime);
        dest.writeInt(this.mHasReached);
        dest.writeString(this.mButtonText);
        dest.writeTypedList(this.mCouponItemList);
        dest.writeString(this.mCountDownText);
        dest.writeInt(this.mCountdownSecond);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected WaitSendCouponItemModel(Parcel in) {
        this.mStepType = in.readInt();
        this.mKeepTime = in.readInt();
        this.mHasReached = in.readInt();
        this.mButtonText = in.readString();
        this.mCouponItemList = in.createTypedArrayList(WaitSendCouponWelfareItemModel.CREATOR);
        this.mCountDownText = in.readString();
        this.mCountdownSecond = in.readInt();
    }

    public static final Parcelable.Creator<WaitSendCouponItemModel> CREATOR = new Parcelable.Creator<WaitSendCouponItemModel>() {
        @Override
        public WaitSendCouponItemModel createFromParcel(Parcel source) {
            return new WaitSendCouponItemModel(source);
        }

        @Override
        public WaitSendCouponItemModel[] newArray(int size) {
            return new WaitSendCouponItemModel[size];
        }
    };
}
