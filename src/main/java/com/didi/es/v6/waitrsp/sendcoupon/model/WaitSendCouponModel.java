/*
 * Holds the full schedule of coupon phases and works out from the device clock which phase is
 * running and how many seconds it has left. updateItemTime places the phases end to end and then
 * calls detectCurrentIndex, which sets mPhaseIndex and the remaining seconds. A negative
 * mPhaseIndex stands for a lead-in of mDisplayTime seconds, kept in mCurrentStep, that runs before
 * phase 0. Computed times are not parceled, so updateItemTime has to run again after unparceling.
 */
package com.didi.es.v6.waitrsp.sendcoupon.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WaitSendCouponModel implements Parcelable {
    @SerializedName("displayTime")
    public int mDisplayTime;
    @SerializedName("phases")
    public List<WaitSendCouponItemModel> mStepList;
    @SerializedName("detailLink")
    public String mDetailLink;


    @SerializedName("phaseIndex")
    public int mPhaseIndex;

    @SerializedName("hasClosed")
    public int mHasClosed;

    /**
     * Window of the lead-in before phase 0. Its times start at zero, so detectCurrentIndex cannot
     * match it until updateItemTime sets them; the null checks cover instances built without
     * running this initializer.
     */
    WaitSendCouponItemModel mCurrentStep = new WaitSendCouponItemModel();


    protected WaitSendCouponModel(Parcel in) {
        mDisplayTime = in.readInt();
        mStepList = in.createTypedArrayList(WaitSendCouponItemModel.CREATOR);
        mDetailLink = in.readString();
        mPhaseIndex = in.readInt();
        mHasClosed = in.readInt();
    }


    /**
     * 处理动态显示的进度条时间
     */
    public void updateItemTime() {

        if (null == mStepList || mStepList.size() <= 0) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        // Each phase starts where the one before it started, plus that phase's countdown. Example
        // with index -1, display time 5, countdowns 30 and 0, and now T: the lead-in runs from T
        // to T+5000, phase 0 from T+5000 to T+35000, and the last phase starts at T+35000.
        for (int i = mPhaseIndex; i < mStepList.size(); i++) {
            int stepIndex = i;
            if (stepIndex < 0) {
                WaitSendCouponItemModel model = new WaitSendCouponItemModel();
                model.mCountdownSecond = mDisplayTime;
                model.mStepStartTime = currentTime;
                model.mStepEndTime = model.mStepStartTime + model.mCountdownSecond * 1000;
                mCurrentStep = model;
            } else {
                WaitSendCouponItemModel item = mStepList.get(stepIndex);
                int preIndex = stepIndex - 1;
                WaitSendCouponItemModel preModel;
                if (preIndex >= 0) {
                    preModel = mStepList.get(preIndex);
                } else {
                    if (null == mCurrentStep) {
                        preModel = new WaitSendCouponItemModel();
                    } else {
                        preModel = mCurrentStep;
                    }
                }

                // A predecessor with no times yet is anchored at now, so the chain starts from the
                // present clock.
                if (preModel.mStepStartTime == 0 && preModel.mStepEndTime == 0) {
                    preModel.mStepStartTime = currentTime;
                }
                item.mStepStartTime = preModel.mStepStartTime + preModel.mCountdownSecond * 1000;

                // A last phase with no countdown ends 10,000,000 ms after its start, so it stays
                // current for a long time.
                if (item.mCountdownSecond == 0 && isEndStep(item)) {
                    item.mStepEndTime = item.mStepStartTime + 10000000;
                } else {
                    item.mStepEndTime = item.mStepStartTime + item.mCountdownSecond * 1000;
                }
            }
        }

        detectCurrentIndex();
    }

    /**
     * 当前时间是否处于哪个阶段中
     */
    public void detectCurrentIndex() {
        long currentTime = System.currentTimeMillis();
        // Inside the lead-in window the index becomes -1, and mDisplayTime becomes the whole
        // seconds left, rounded down by integer division.
        if (null != mCurrentStep && currentTime >= mCurrentStep.mStepStartTime && currentTime <= mCurrentStep.mStepEndTime) {
            mPhaseIndex = -1;
            mDisplayTime = (int) ((this.mCurrentStep.mStepEndTime - currentTime) / 1000L);
        } else {
            // The loop has no break, and adjacent windows share their boundary millisecond, so at
            // that instant the later phase wins. If no window contains now, mPhaseIndex keeps its
            // old value. The remaining seconds written to mCountdownSecond also shorten that phase
            // for the next updateItemTime chain.
            for (int i = 0; i < mStepList.size(); i++) {
                WaitSendCouponItemModel item = mStepList.get(i);
                if (currentTime >= item.mStepStartTime && currentTime <= item.mStepEndTime) {
                    mPhaseIndex = i;
                    item.mCountdownSecond = (int) ((item.mStepEndTime - currentTime) / 1000L);
                }
            }
        }
    }


    /**
     * 获取当前阶段
     */
    public WaitSendCouponItemModel getCurrentStepModel() {
        // An index of -1 returns null, so the lead-in is never returned here.
        if (null == mStepList || mStepList.size() <= 0 || mStepList.size() <= mPhaseIndex || mPhaseIndex < 0) {
            return null;
        }

        WaitSendCouponItemModel model = mStepList.get(mPhaseIndex);
        if (model == null) {
            return null;
        }
        return model;

    }

    /**
     * 是否是最后阶段
     */
    public boolean isEndStep() {
        return mStepList != null &&
                mStepList.size() <= mPhaseIndex;
    }

    /**
     * 是否是最后阶段
     */
    public boolean isEndStep(WaitSendCouponItemModel stepItem) {

        if (null == mStepList || null == stepItem) {
            return false;
        }

        for (int i = 0; i < mStepList.size(); i++) {
            // Only the last element can match, and it is compared by type rather than identity, so
            // any phase that shares the last phase's type counts as the end. An empty list gives
            // false.
            if (stepItem.mStepType == mStepList.get(i).mStepType && i == mStepList.size() - 1) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // mCurrentStep is not written, so an unparceled instance starts with a fresh one.
        dest.writeInt(this.mDisplayTime);
        dest.writeTypedList(this.mStepList);
        dest.writeString(this.mDetailLink);
        dest.writeInt(this.mPhaseIndex);
        dest.writeInt(this.mHasClosed);
    }

    public static final Creator<WaitSendCouponModel> CREATOR = new Creator<WaitSendCouponModel>() {
        @Override
        public WaitSendCouponModel createFromParcel(Parcel source) {
            return new WaitSendCouponModel(source);
        }

        @Override
        public WaitSendCouponModel[] newArray(int size) {
            return new WaitSendCouponModel[size];
        }
    };
}
