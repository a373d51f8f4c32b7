/*
 * Plays the enter and exit transitions of the departure confirm page by finding its views under
 * the given root and running one AnimatorSet per call. Entering fades out the location button,
 * slides the confirm layout down by its own height, fades and slides in the bottom address list
 * and the city list when they are visible, and animates the cancel button in by growing its right
 * margin from negative to positive. Exiting reverses these and, when the set ends, hides the list,
 * city list and cancel button and restores their alpha. Both methods share one pattern: collect
 * animators, add an internal listener first, then the caller's listener, then play everything
 * together.
 */
package com.sdk.address.animation.confirm;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sdk.address.R;
import com.sdk.address.address.confirm.departure.DepartureBottomAddressListViewContainer;
import com.sdk.address.address.confirm.departure.DepartureConfirmBottomButtonLayout;
import com.sdk.address.animation.AnimationInterPolatorManager;
import com.sdk.address.animation.BaseAddressAnimation;
import com.sdk.address.util.DensityUtil;
import com.sdk.address.widget.DepartureConfirmCityAndAddressItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

/**
 * 出发地确认页动画
 *
 */
public class DepartureConfirmAnimation extends BaseAddressAnimation {
    private static final String LOG_TAG = "TranMapSelectAndAddrssAnim";

    /**
     * Resting right margin of the cancel button in dp, converted with dp2px; the enter margin
     * animation ends at it and the exit one starts from it.
     */
    public final static int DEFAULT_MARGIN = 16;//cancel button两边的距离

    /**
     * Views are looked up by id on each call, so nothing is kept between enter and exit; a null
     * root returns before any lookup.
     */
    @Override
    public void playEnterAnimation(View rootView, Map<String, Animator.AnimatorListener> listeners) {
        if (rootView == null) {
            return;
        }
        AnimatorSet animSet = new AnimatorSet();
        ImageView ivLocationBtn = (ImageView) rootView.findViewById(R.id.map_reset_button);
        final TextView cancelButton = (TextView) rootView.findViewById(R.id.departure_cancel_button);
        DepartureConfirmCityAndAddressItem addressItem = (DepartureConfirmCityAndAddressItem) rootView.findViewById(R.id.poi_select_start);
        addressItem.getBgView();
        FrameLayout mapCityListViewContainer = (FrameLayout) rootView.findViewById(R.id.departure_city_list);
        final DepartureBottomAddressListViewContainer addressListViewContainer = (DepartureBottomAddressListViewContainer) rootView.findViewById(R.id.departure_bottom_address_list_view);
        final ViewGroup addressProgressLayout = addressListViewContainer.getAddressProgressLayout();
        final ViewGroup addressContentListView = addressListViewContainer.getAddressContentListView();
        DepartureConfirmBottomButtonLayout mapConfirmBtn = (DepartureConfirmBottomButtonLayout) rootView.findViewById(R.id.departure_confirm_layout);
        Collection<Animator> animCol = new ArrayList<>();
        //回到自己的位置 按钮淡出
        if (ivLocationBtn != null) {
            ObjectAnimator ivLocationBtnAlAnim = ObjectAnimator.ofFloat(ivLocationBtn, "alpha", 1f, 0f);
            ivLocationBtnAlAnim.setDuration(500L);
            ivLocationBtnAlAnim.setInterpolator(AnimationInterPolatorManager.getInstance()
                    .getAlphaInterpolator());
            animCol.add(ivLocationBtnAlAnim);
        }

        //取消按钮
        final int finalWidth = DensityUtil.dp2px(rootView.getContext(), 33);
        // With dp2px giving 99 for 33 and 48 for 16, the cancel margin below runs from -99 to 48.
        final int finalMargin = DensityUtil.dp2px(rootView.getContext(), DEFAULT_MARGIN);
        // The cast requires the cancel button's parent to be a LinearLayout; the same params
        // object is edited on every frame and in onAnimationStart.
        final LinearLayout.LayoutParams finalParams = (LinearLayout.LayoutParams) cancelButton.getLayoutParams();

        // A negative right margin equal to the button width pulls the button past its row's right
        // edge, so the button appears to slide in from the right as the margin climbs to the
        // positive resting value.
        ValueAnimator finalMarginAni = ValueAnimator.ofInt(-finalWidth, finalMargin);
        finalMarginAni.setDuration(500L);
        finalMarginAni.setInterpolator(AnimationInterPolatorManager
                .getInstance().getTranslateInterpolator());
        finalMarginAni.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animValue = (int) animation.getAnimatedValue();
                // Changing the margin alone does not relayout the view; setLayoutParams is called
                // each frame so the new margin takes effect.
                finalParams.setMargins(0, 0, animValue, 0);
                cancelButton.setLayoutParams(finalParams);
            }
        });
        animCol.add(finalMarginAni);


        //确认并下单框
        if (mapConfirmBtn != null) {
            // Moves the confirm layout down by its current height; if it has not been laid out
            // yet, getHeight is 0 and the layout does not move.
            ObjectAnimator mapConfirmBtnYAnim = ObjectAnimator.ofFloat(mapConfirmBtn, "translationY", 0f, mapConfirmBtn.getHeight());
            mapConfirmBtnYAnim.setDuration(500L);
            mapConfirmBtnYAnim.setInterpolator(AnimationInterPolatorManager.getInstance()
                    .getTranslateInterpolator());
            animCol.add(mapConfirmBtnYAnim);
        }

        //地址选择列表
        final int INPUT_BAR_PADDING = DensityUtil.dp2px(rootView.getContext(), 60);
        //地址选择列表动画
        if (addressListViewContainer != null && addressListViewContainer.getVisibility() == View.VISIBLE) {

            // The visibility test is made once, while the set is built; if the container is not
            // visible then, none of these list animators run, yet onAnimationStart still makes the
            // container visible and onAnimationEnd sets content and progress alpha to 1 without a
            // fade.
            Animator alphaGAni = createAlphaAnimator(addressListViewContainer, 200, 0, 0, 1f);
            animCol.add(alphaGAni);

            Animator alphaCAni = createAlphaAnimator(addressContentListView, 200, 200, 0, 1f);
            animCol.add(alphaCAni);

            // The list content starts 60dp above its place and slides down to 0 over the same
            // 500ms as the other entering parts.
            ObjectAnimator listViewYAnim = ObjectAnimator.ofFloat(addressContentListView, "translationY", -INPUT_BAR_PADDING, 0f);
            listViewYAnim.setDuration(500L);
            listViewYAnim.setInterpolator(AnimationInterPolatorManager.getInstance()
                    .getTranslateInterpolator());
            animCol.add(listViewYAnim);

            //地址选择列表加载进度
            Animator alphaAni = createAlphaAnimator(addressProgressLayout, 0, 300, 0, 1f);
            animCol.add(alphaAni);
        }

        //城市选择框动画
        if (mapCityListViewContainer != null && mapCityListViewContainer.getVisibility() == View.VISIBLE) {
            // No interpolator is set on the city list animators, so they use the ValueAnimator
            // default rather than the shared interpolators.
            ObjectAnimator mapCityListViewAlphaAnim = ObjectAnimator.ofFloat(mapCityListViewContainer, "alpha", 0f, 1f);
            mapCityListViewAlphaAnim.setDuration(500L);
            animCol.add(mapCityListViewAlphaAnim);

            ObjectAnimator mapCityListViewYAnim = ObjectAnimator.ofFloat(mapCityListViewContainer, "translationY", -INPUT_BAR_PADDING, 0);
            mapCityListViewYAnim.setDuration(500L);
            animCol.add(mapCityListViewYAnim);
        }

        // Added before the caller's listener, so these resets run first at start and end and the
        // caller sees the final state.
        animSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Content and progress are made transparent before the first frame so that, once
                // the container becomes visible, they only show through their fade animators.
                addressProgressLayout.setAlpha(0f);
                addressContentListView.setAlpha(0f);
                addressListViewContainer.setVisibility(View.VISIBLE);
                // Only edits the shared params; the first margin update frame applies it through
                // setLayoutParams.
                finalParams.setMargins(0, 0, -finalWidth, 0);
                // The cancel button stays disabled while it moves; onAnimationEnd, which Android
                // also calls after a cancel, enables it again.
                cancelButton.setEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                addressContentListView.setAlpha(1f);
                addressProgressLayout.setAlpha(1f);
                cancelButton.setEnabled(true);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // All animators start at once; each keeps its own start delay, so the longest one sets
        // when onAnimationEnd fires.
        animSet.playTogether(animCol);
        if (listeners != null) {
            animSet.addListener(listeners.get("anim_listener_enter_address_list"));
        }
        animSet.start();
    }

    /**
     * Calls the base exit behaviour before building its own set.
     */
    @Override
    public void playExitAnimation(View rootView, Map<String, Animator.AnimatorListener> listeners) {
        if (rootView == null) {
            return;
        }
        super.playExitAnimation(rootView, listeners);
        AnimatorSet animSet = new AnimatorSet();
        ImageView ivLocationBtn = (ImageView) rootView.findViewById(R.id.map_reset_button);
        final TextView cancelButton = (TextView) rootView.findViewById(R.id.departure_cancel_button);
        final DepartureConfirmCityAndAddressItem addressItem = (DepartureConfirmCityAndAddressItem) rootView.findViewById(R.id.poi_select_start);
        final DepartureBottomAddressListViewContainer addressListViewContainer = (DepartureBottomAddressListViewContainer) rootView.findViewById(R.id.departure_bottom_address_list_view);
        final FrameLayout mapCityListViewContainer = (FrameLayout) rootView.findViewById(R.id.departure_city_list);
        DepartureConfirmBottomButtonLayout mapConfirmBtn = (DepartureConfirmBottomButtonLayout) rootView.findViewById(R.id.departure_confirm_layout);
        Collection<Animator> animCol = new ArrayList<>();
        //取消按钮
        final int finalMargin = DensityUtil.dp2px(rootView.getContext(), DEFAULT_MARGIN);
        final LinearLayout.LayoutParams finalParams = (LinearLayout.LayoutParams) cancelButton.getLayoutParams();

        // Uses the measured width of the button rather than the fixed 33dp, so a button 99px wide
        // goes from 48 to -99 and ends fully beyond the row edge.
        ValueAnimator finalMarginAni = ValueAnimator.ofInt(finalMargin, -cancelButton.getWidth());
        finalMarginAni.setDuration(500L);
        finalMarginAni.setInterpolator(AnimationInterPolatorManager
                .getInstance().getTranslateInterpolator());
        finalMarginAni.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animValue = (int) animation.getAnimatedValue();
                finalParams.setMargins(0, 0, animValue, 0);
                cancelButton.setLayoutParams(finalParams);
            }
        });
        animCol.add(finalMarginAni);

        //渐显 回到自己的位置
        ObjectAnimator ivLocationBtnAlAnim = ObjectAnimator.ofFloat(ivLocationBtn, "alpha", 0f, 1f);
        // Starting 200ms late and lasting 300ms, the location button finishes at 500ms, together
        // with the cancel margin.
        ivLocationBtnAlAnim.setStartDelay(200L);
        ivLocationBtnAlAnim.setDuration(300L);
        animCol.add(ivLocationBtnAlAnim);


        //确认框动画
        ObjectAnimator mapConfirmBtnYAnim = ObjectAnimator.ofFloat(mapConfirmBtn, "translationY", mapConfirmBtn.getHeight(), 0);
        mapConfirmBtnYAnim.setDuration(100L);
        // Slides the confirm layout back up from its own height to its resting position.
        mapConfirmBtnYAnim.setDuration(400L);
        animCol.add(mapConfirmBtnYAnim);


        //地址选择列表
        if (addressListViewContainer != null && addressListViewContainer.getVisibility() == View.VISIBLE) {
            // The list and city list only fade over 200ms; their hiding and alpha reset wait for
            // onAnimationEnd.
            ObjectAnimator addressListViewAlphaAnim = ObjectAnimator.ofFloat(addressListViewContainer, "alpha", 1f, 0f);
            addressListViewAlphaAnim.setDuration(200L);
            addressListViewAlphaAnim.setInterpolator(AnimationInterPolatorManager.getInstance()
                    .getAlphaInterpolator());
            animCol.add(addressListViewAlphaAnim);
        }

        //城市选择框动画
        if (mapCityListViewContainer != null && mapCityListViewContainer.getVisibility() == View.VISIBLE) {
            ObjectAnimator mapCityListViewAlphaAnim = ObjectAnimator.ofFloat(mapCityListViewContainer, "alpha", 1f, 0f);
            mapCityListViewAlphaAnim.setDuration(200L);
            mapCityListViewAlphaAnim.setInterpolator(AnimationInterPolatorManager.getInstance()
                    .getAlphaInterpolator());
            animCol.add(mapCityListViewAlphaAnim);
        }
        animSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Disables the search input while the exit runs; onAnimationEnd enables it again.
                addressItem.getSearchAddressEditTextErasable().setEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Clears any horizontal translation so that only the margin decides where the
                // button sits the next time it is shown.
                cancelButton.setTranslationX(0);
                addressListViewContainer.showProgressOnly();
                // The list is hidden only after showProgressOnly has been called on it.
                addressListViewContainer.setVisible(false);
                mapCityListViewContainer.setVisibility(View.GONE);
                // Alpha is restored after hiding, so a view that is shown again later does not
                // stay transparent from the fade.
                addressListViewContainer.setAlpha(1f);
                mapCityListViewContainer.setAlpha(1f);
                addressItem.getSearchAddressEditTextErasable().setEnabled(true);
                // The cancel button is removed from layout only after its margin has already
                // carried it off the edge.
                cancelButton.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // The caller's listener, if any, is the one stored under the enter address list key, even
        // for this exit set.
        animSet.playTogether(animCol);
        if (listeners != null) {
            animSet.addListener(listeners.get("anim_listener_enter_address_list"));
        }
        animSet.start();
    }
}
