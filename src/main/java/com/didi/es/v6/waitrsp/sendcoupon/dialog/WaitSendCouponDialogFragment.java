/*
 * Shows the coupon-waiting dialog as a full-screen transparent DialogFragment whose content
 * follows the current stage item held by WaitSendCouponManager. On attach it builds a presenter
 * and registers it with the manager, so later stage changes arrive through the presenter as
 * bindModel and updateCountdown calls. After views are bound, scheduleNext posts a delayed step
 * that either plays a shrink-and-grow transition, during which the manager advances the phase and
 * the new item is bound, or dismisses the dialog. Dismissal pauses the manager's presenter, and
 * destroying the view drops every pending delayed step.
 */
package com.didi.es.v6.waitrsp.sendcoupon.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.didi.es.fw.fusion.EsFusionWebActivity;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.util.EsHighlightUtil;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.es.v6.waitrsp.sendcoupon.WaitSendCouponManager;
import com.didi.es.v6.waitrsp.sendcoupon.track.CouponTracker;
import com.didi.es.v6.waitrsp.sendcoupon.model.WaitSendCouponItemModel;
import com.didi.es.v6.waitrsp.sendcoupon.model.WaitSendCouponWelfareItemModel;

/**
 * 等待发券ui
 */
public class WaitSendCouponDialogFragment extends DialogFragment implements WaitSendCouponDialogContract.ViewCallback {
    /**
     * Created once per fragment instance in onAttach; the null check there keeps a reattached
     * fragment on the same presenter already handed to the manager.
     */
    private WaitSendCouponDialogContract.Presenter presenter;
    /**
     * Item currently shown; replaced by bindModel and by the phase switch in playExitAnimation,
     * and read by the delayed step when it decides whether to dismiss.
     */
    WaitSendCouponItemModel itemModel;
    /**
     * Carries the delayed stage steps posted by scheduleNext; onDestroyView clears all of them.
     */
    Handler handler = new Handler();
    private View rootView;

    /**
     * Each step type 1, 2 and 3 shows its own top info and expand pair and hides the other two
     * pairs.
     */
    private View topInfoOne;
    private View topInfoTwo;
    private View topInfoThree;
    private View expandOne;
    private View expandTwo;
    private View expandThree;
    /**
     * Ribbon one is visible only in step 1 and ribbon three only in step 3; step 2 shows neither.
     */
    private View ribbonOne;
    private View ribbonThree;
    private Button confirmButton;
    /**
     * Font for the time digits and coupon titles; every setter checks it for null before applying
     * it.
     */
    Typeface typeface;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Wiring at attach time gives the manager a presenter whose view is this fragment before
        // any view has been inflated.
        if (presenter == null) {
            presenter = new WaitSendCouponPresenter();
            presenter.setView(this);
            WaitSendCouponManager.getInstance().setDialogView((WaitSendCouponPresenter) presenter);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        presenter.detach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (inflater == null) {
            return null;
        }

        // Any exception during font loading, inflation or binding is printed, and the possibly
        // partial rootView is still returned rather than the exception propagating.
        try {
            typeface = Typeface.createFromAsset(getActivity().getAssets(), "DINMedium.ttf");
            if (getDialog() != null) {
                getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
                getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }

            rootView = inflater.inflate(R.layout.wait_send_coupon_dialog, container, true);
            itemModel = WaitSendCouponManager.getInstance().currentItem;
            // Without a current item no timer is scheduled and the panel fields stay null.
            if (itemModel == null) {
                return rootView;
            }

            //绑定view
            bindViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    /**
     * Looks up all stage panels, wires the two click handlers, then renders the current item,
     * fills its countdown digits and starts its timer; rootView and itemModel must already be set.
     */
    public void bindViews() {
        topInfoOne = rootView.findViewById(R.id.wait_send_coupon_top_info_status_one);
        expandOne = rootView.findViewById(R.id.wait_send_coupon_expand_status_one);
        topInfoTwo = rootView.findViewById(R.id.wait_send_coupon_top_info_status_two);
        expandTwo = rootView.findViewById(R.id.wait_send_coupon_expand_status_two);
        topInfoThree = rootView.findViewById(R.id.wait_send_coupon_top_info_status_three);
        expandThree = rootView.findViewById(R.id.wait_send_coupon_expand_status_three);
        ribbonOne = rootView.findViewById(R.id.wait_send_coupon_ribbon_one);
        ribbonThree = rootView.findViewById(R.id.wait_send_coupon_ribbon_three);

        confirmButton = rootView.findViewById(R.id.btn_wait_send_coupon_confirm);
        confirmButton.setOnClickListener(this::onConfirmClick);

        rootView.findViewById(R.id.text_see_coupon_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail page opens, and the click is reported, only when the manager's coupon
                // model has a non-empty detail link; otherwise the tap does nothing.
                if (!StringUtils2.isEmpty(WaitSendCouponManager.getInstance().couponModel.mDetailLink)) {
                    EsFusionWebActivity.launch(ActivityTracker.getInstance().getCurrentActivity(), WaitSendCouponManager.getInstance().couponModel.mDetailLink, "");
                    CouponTracker.reportDeliverXqClick();
                }
            }
        });

        // Passing false avoids posting a timer here, because scheduleNext is called explicitly
        // right after.
        bindModel(itemModel, false);
        updateCountdown(itemModel.mStepType, itemModel.mStrDialogMinutes, itemModel.mStrSeconds);
        scheduleNext(itemModel);
    }

    private void onConfirmClick(View v) {
        dismiss();
        CouponTracker.reportDeliverAnClick();
    }

    /**
     * Waits mCountdownSecond seconds when the item animates, otherwise mKeepTime seconds; for
     * example mIsPerformAnimator false and mKeepTime 5 posts the step 5000 ms ahead.
     */
    public void scheduleNext(WaitSendCouponItemModel model){
        int delaySec = model.mKeepTime;
        if ((model.mIsPerformAnimator)) {
            delaySec = model.mCountdownSecond;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Flags are read when the step runs, not when it is posted, so onDismiss clearing
                // mIsPerformAnimator stops a pending transition; the dismiss branch reads the
                // field itemModel, which may by then be a newer item than model.
                if ((model.mIsPerformAnimator)) {
                    //播放挂起动画
                    playExitAnimation(model);
                } else if (itemModel.mIsDelayDismiss) {
                    dismissAllowingStateLoss();
                }
            }
        }, delaySec * 1000);
    }

    /**
     * Shrinks and fades rootView to nothing over 200 ms, asks the manager to advance the phase,
     * binds the manager's new current item, then grows it back over another 200 ms, so the whole
     * switch takes 400 ms.
     */
    public void playExitAnimation(WaitSendCouponItemModel model) {
        ObjectAnimator fadeOut = ObjectAnimator.ofPropertyValuesHolder(rootView,
                PropertyValuesHolder.ofFloat("alpha", 1.0f, 0f),
                PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0),
                PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0));
        fadeOut.setDuration(200L);
        fadeOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                //在动画完成后切换数据再启动一个动画
                WaitSendCouponManager.getInstance().advancePhase(2);
                itemModel = WaitSendCouponManager.getInstance().currentItem;
                bindModel(itemModel, false);

                ObjectAnimator fadeIn = ObjectAnimator.ofPropertyValuesHolder(rootView,
                        PropertyValuesHolder.ofFloat("alpha", 0.0f, 1f),
                        PropertyValuesHolder.ofFloat("scaleX", 0f, 1),
                        PropertyValuesHolder.ofFloat("scaleY", 0f, 1));
                fadeIn.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Once the new stage is fully shown, the item refreshes its animation
                        // values and is marked reached before its own timer starts, so a further
                        // transition can chain from here.
                        itemModel.updateAnimatorValue();
                        itemModel.mHasReached = 1;
                        scheduleNext(itemModel);
                    }
                });
                fadeIn.setDuration(200L);
                fadeIn.start();
            }
        });
        fadeOut.start();
    }

    @Override
    public void bindModel(WaitSendCouponItemModel itemModel, boolean updateTime) {
        this.itemModel = itemModel;
        if (updateTime) {
            scheduleNext(itemModel);
        }
        if (itemModel.mStepType == 1) {
            topInfoOne.setVisibility(View.VISIBLE);
            expandOne.setVisibility(View.VISIBLE);
            topInfoTwo.setVisibility(View.INVISIBLE);
            expandTwo.setVisibility(View.INVISIBLE);
            topInfoThree.setVisibility(View.INVISIBLE);
            expandThree.setVisibility(View.INVISIBLE);
            ribbonOne.setVisibility(View.VISIBLE);
            ribbonThree.setVisibility(View.INVISIBLE);

            // Empty button text leaves whatever label the button already has.
            if (!TextUtils.isEmpty(itemModel.mButtonText)) {
                confirmButton.setText(itemModel.mButtonText);
            }

            // 显示文案
            setCountDownText(itemModel, topInfoOne);

            // Step 1 shows only the first coupon.
            if (itemModel.mCouponItemList != null && itemModel.mCouponItemList.size() > 0) {
                setCouponItem(itemModel, expandOne, itemModel.mCouponItemList.get(0));
            }
        } else if (itemModel.mStepType == 2) {
            topInfoOne.setVisibility(View.INVISIBLE);
            expandOne.setVisibility(View.INVISIBLE);
            topInfoTwo.setVisibility(View.VISIBLE);
            expandTwo.setVisibility(View.VISIBLE);
            topInfoThree.setVisibility(View.INVISIBLE);
            expandThree.setVisibility(View.INVISIBLE);
            ribbonOne.setVisibility(View.INVISIBLE);
            ribbonThree.setVisibility(View.INVISIBLE);
            if (!TextUtils.isEmpty(itemModel.mButtonText)) {
                confirmButton.setText(itemModel.mButtonText);
            }
            //显示文案
            setCountDownText(itemModel, topInfoTwo);

            // Step 2 fills its two item slots only when at least two coupons exist; with a single
            // coupon neither slot is updated.
            if (itemModel.mCouponItemList != null && itemModel.mCouponItemList.size() > 1) {
                setCouponItem(itemModel, expandTwo.findViewById(R.id.wait_send_coupon_expand_status_two_item_one), itemModel.mCouponItemList.get(0));
                setCouponItem(itemModel, expandTwo.findViewById(R.id.wait_send_coupon_expand_status_two_item_two), itemModel.mCouponItemList.get(1));
            }
        } else if (itemModel.mStepType == 3) {
            topInfoOne.setVisibility(View.INVISIBLE);
            expandOne.setVisibility(View.INVISIBLE);
            topInfoTwo.setVisibility(View.INVISIBLE);
            expandTwo.setVisibility(View.INVISIBLE);
            topInfoThree.setVisibility(View.VISIBLE);
            expandThree.setVisibility(View.VISIBLE);
            ribbonOne.setVisibility(View.INVISIBLE);
            ribbonThree.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(itemModel.mButtonText)) {
                confirmButton.setText(itemModel.mButtonText);
            }
            if (itemModel.mCouponItemList != null && itemModel.mCouponItemList.size() > 0) {
                setCouponItem(itemModel, expandThree, itemModel.mCouponItemList.get(0));
            }
            //显示文案
            setCountDownText(itemModel, topInfoThree);
        }
    }

    @Override
    public void updateCountdown(int type, String mm, String ss) {
        if (type == 1) {
            setTimeText(topInfoOne, mm, ss);
        } else if (type == 2) {
            setTimeText(topInfoTwo, mm, ss);
        }
    }

    /**
     * Empty minute or second strings leave the current digits unchanged, and missing text views
     * are skipped.
     */
    public void setTimeText(View topInfo, String mm, String ss) {
        TextView timeMinute = (TextView) topInfo.findViewById(R.id.text_time_minute);
        if (timeMinute != null && !TextUtils.isEmpty(mm)) {
            if (typeface != null) {
                timeMinute.setTypeface(typeface);
            }
            timeMinute.setText(mm);
        }
        TextView sec = (TextView) topInfo.findViewById(R.id.text_time_second);
        if (sec != null && !TextUtils.isEmpty(ss)) {
            if (typeface != null) {
                sec.setTypeface(typeface);
            }
            sec.setText(ss);
        }
    }

    /**
     * The topInfoOne check stops writes before bindViews has run; the countdown text is passed
     * through EsHighlightUtil at scale 1.0 in #E0201F and set only when that result is non-empty.
     */
    public void setCountDownText(WaitSendCouponItemModel itemModel, View topInfo) {
        if (topInfoOne == null || itemModel == null) {
            return;
        }
        if (TextUtils.isEmpty(itemModel.mCountDownText)) {
            return;
        }
        TextView textView = (TextView) topInfo.findViewById(R.id.text_wait_count_down_text);
        if (textView != null && !TextUtils.isEmpty(itemModel.mCountDownText)
                && !TextUtils.isEmpty(EsHighlightUtil.highlight(itemModel.mCountDownText, 1.0f, "#E0201F"))) {
            textView.setText(EsHighlightUtil.highlight(itemModel.mCountDownText, 1.0f, "#E0201F"));
        }
    }

    /**
     * Writes the coupon title, highlighted at scale 1.83 in #F93822, and the plain subtitle into
     * the given item view; it needs both text views and a welfare model, and empty strings leave
     * the previous text.
     */
    public void setCouponItem(WaitSendCouponItemModel itemModel, View item, WaitSendCouponWelfareItemModel welfareModel) {
        if (itemModel == null || itemModel.mCouponItemList == null) {
            return;
        }
        if (item == null) {
            return;
        }
        TextView title = (TextView) item.findViewById(R.id.text_coupon_title);
        TextView sub = (TextView) item.findViewById(R.id.text_coupon_subtitle);
        if (title != null && sub != null && welfareModel != null) {
            if (!TextUtils.isEmpty(welfareModel.mCouponTitle)) {
                if (typeface != null) {
                    title.setTypeface(typeface);
                }
                title.setText(EsHighlightUtil.highlight(welfareModel.mCouponTitle, 1.83f, "#F93822"));
            }
            if (!TextUtils.isEmpty(welfareModel.mCouponSubTitle)) {
                sub.setText(welfareModel.mCouponSubTitle);
            }
        }

    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    /**
     * Converts density-independent pixels to pixels for the current display, truncating toward
     * zero; for example 10 dp at density 2.75 gives 27.5, returned as 27.
     */
    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getDialog() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        if (null != window) {
            WindowManager.LayoutParams params = window.getAttributes();
            // MATCH_PARENT, so the dialog window fills the screen in both directions once it
            // exists.
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        WaitSendCouponManager.getInstance().pausePresenter();
        if (itemModel != null) {
            itemModel.mIsPerformAnimator = false;
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction mFragmentTransaction = manager.beginTransaction();
            mFragmentTransaction.add(this, tag);
            mFragmentTransaction.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            Log.d("ABSDIALOGFRAG", "Exception", e);
        }
    }

    @Override
    public void onDestroyView() {
        // Removing every queued callback stops a pending timer from firing against the destroyed
        // view.
        super.onDestroyView();
        presenter.destroy();
        handler.removeCallbacksAndMessages(null);
    }
}
