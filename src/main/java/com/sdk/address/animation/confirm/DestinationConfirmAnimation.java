/*
 * Plays the enter and exit transitions of the destination confirm page with the same structure as
 * the departure page, using the destination view ids and widgets. Entering fades out the location
 * button, slides the confirm layout down, animates the cancel button in by widening its right
 * margin, and fades and slides in the bottom address list and the city list when they are visible.
 * Exiting runs these back, then hides the list, city list and cancel button and restores their
 * alpha and the search input. Each call builds a fresh AnimatorSet, adds its own listener before
 * the caller's one and plays all animators together.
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
import com.sdk.address.address.confirm.destination.widget.DestinationBottomAddressListContainer;
import com.sdk.address.address.confirm.destination.widget.DestinationConfirmBottomButtonLayout;
import com.sdk.address.address.confirm.destination.widget.DestinationConfirmCityAndAddressItem;
import com.sdk.address.animation.AnimationInterPolatorManager;
import com.sdk.address.animation.BaseAddressAnimation;
import com.sdk.address.util.DensityUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

/**
 * 送达地确认页动画
 *
 */
public class DestinationConfirmAnimation extends BaseAddressAnimation {
    private static final String LOG_TAG = "TranMapSelectAndAddrssAnim";

    /**
     * Resting right margin in dp for the cancel button; the animation methods here pass the same
     * value 16 directly to dp2px.
     */
    public final static int DEFAULT_MARGIN = 16;//cancel button两边的距离

    /**
     * A null root returns at once; every view is found again by id, so nothing persists from one
     * call to the next.
     */
    @Override
    public void playEnterAnimation(View rootView, Map<String, Animator.AnimatorListener> listeners) {
        if (rootView == null) {
            return;
        }
        AnimatorSet animSet = new AnimatorSet();
        ImageView ivLocationBtn = (ImageView) rootView.findViewById(R.id.map_reset_button);
        final TextView cancelButton = (TextView) rootView.findViewById(R.id.destination_cancel_button);
        final DestinationConfirmCityAndAddressItem addressItem = (DestinationConfirmCityAndAddressItem) rootView.findViewById(R.id.poi_select_destination);
        FrameLayout mapCityListViewContainer = (FrameLayout) rootView.findViewById(R.id.destination_city_list);
        final DestinationBottomAddressListContainer addressListViewContainer = (DestinationBottomAddressListContainer) rootView.findViewById(R.id.destination_bottom_address_list_view);
        final ViewGroup addressProgressLayout = addressListViewContainer.getAddressProgressLayout();
        final ViewGroup addressContentListView = addressListViewContainer.getAddressContentListView();
        DestinationConfirmBottomButtonLayout mapConfirmBtn = (DestinationConfirmBottomButtonLayout) rootView.findViewById(R.id.destination_confirm_layout);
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
        // If dp2px returns 99 for 33 and 48 for 16, the enter margin animation runs from -99 to
        // 48.
        final int finalMargin = DensityUtil.dp2px(rootView.getContext(), 16);
        // The cancel button must sit in a LinearLayout for this cast; one params object is shared
        // by the update listener and onAnimationStart.
        final LinearLayout.LayoutParams finalParams = (LinearLayout.LayoutParams) cancelButton.getLayoutParams();

        // The right margin starts at minus the button width, which places the button outside its
        // row's right edge, and grows to the resting margin so the button slides in.
        ValueAnimator finalMarginAni = ValueAnimator.ofInt(-finalWidth, finalMargin);
        finalMarginAni.setDuration(500L);
        finalMarginAni.setInterpolator(AnimationInterPolatorManager
                .getInstance().getTranslateInterpolator());
        finalMarginAni.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animValue = (int) animation.getAnimatedValue();
                // Margins set on the params need setLayoutParams to trigger a relayout, so it is
                // called on every frame.
                finalParams.setMargins(0, 0, animValue, 0);
                cancelButton.setLayoutParams(finalParams);
            }
        });
        animCol.add(finalMarginAni);


        //确认并下单框
        if (mapConfirmBtn != null) {
            // Pushes the confirm layout down by its own height; with a height of 0 before layout,
            // no movement happens.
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

            // Decided once when the set is built: if the container is not visible then, these
            // animators are skipped, while onAnimationStart still makes it visible and
            // onAnimationEnd puts content and progress alpha at 1 without any fade.
            Animator alphaGAni = createAlphaAnimator(addressListViewContainer, 200, 0, 0, 1f);
            animCol.add(alphaGAni);

            Animator alphaCAni = createAlphaAnimator(addressContentListView, 200, 200, 0, 1f);
            animCol.add(alphaCAni);

            // The list content drops from 60dp above into place in 500ms, matching the city list
            // slide below.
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
            // The city list animators have no interpolator set and so use the ValueAnimator
            // default.
            ObjectAnimator mapCityListViewAlphaAnim = ObjectAnimator.ofFloat(mapCityListViewContainer, "alpha", 0f, 1f);
            mapCityListViewAlphaAnim.setDuration(500L);
            animCol.add(mapCityListViewAlphaAnim);

            ObjectAnimator mapCityListViewYAnim = ObjectAnimator.ofFloat(mapCityListViewContainer, "translationY", -INPUT_BAR_PADDING, 0);
            mapCityListViewYAnim.setDuration(500L);
            animCol.add(mapCityListViewYAnim);
        }

        // This listener is added before the caller's, so its start and end work is done first.
        animSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Hides content and progress before any frame so they appear only through their
                // fades once the container is made visible.
                addressProgressLayout.setAlpha(0f);
                addressContentListView.setAlpha(0f);
                addressListViewContainer.setVisibility(View.VISIBLE);
                // Puts the margin at the starting offset; it is applied by setLayoutParams on the
                // first update frame.
                finalParams.setMargins(0, 0, -finalWidth, 0);
                // Keeps the cancel button from being pressed while it slides; it is enabled again
                // at the end, which Android also reaches after a cancel.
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
        // Children run in parallel with their own delays; the set ends when its longest child
        // does.
        animSet.playTogether(animCol);
        if (listeners != null) {
            animSet.addListener(listeners.get("anim_listener_enter_address_list"));
        }
        animSet.start();
    }

    /**
     * The base exit behaviour runs before the set below is created.
     */
    @Override
    public void playExitAnimation(View rootView, Map<String, Animator.AnimatorListener> listeners) {
        if (rootView == null) {
            return;
        }
        super.playExitAnimation(rootView, listeners);
        AnimatorSet animSet = new AnimatorSet();
        ImageView ivLocationBtn = (ImageView) rootView.findViewById(R.id.map_reset_button);
        final TextView cancelButton = (TextView) rootView.findViewById(R.id.destination_cancel_button);
        final DestinationConfirmCityAndAddressItem addressItem = (DestinationConfirmCityAndAddressItem) rootView.findViewById(R.id.poi_select_destination);
        final DestinationBottomAddressListContainer addressListViewContainer = (DestinationBottomAddressListContainer) rootView.findViewById(R.id.destination_bottom_address_list_view);
        final FrameLayout mapCityListViewContainer = (FrameLayout) rootView.findViewById(R.id.destination_city_list);
        DestinationConfirmBottomButtonLayout mapConfirmBtn = (DestinationConfirmBottomButtonLayout) rootView.findViewById(R.id.destination_confirm_layout);
        Collection<Animator> animCol = new ArrayList<>();
        //取消按钮
        final int finalMargin = DensityUtil.dp2px(rootView.getContext(), 16);
        final LinearLayout.LayoutParams finalParams = (LinearLayout.LayoutParams) cancelButton.getLayoutParams();

        // The exit margin uses the measured button width, so a 99px button moves from 48 to -99
        // and ends past the row edge.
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
        if (ivLocationBtn != null) {
            ObjectAnimator ivLocationBtnAlAnim = ObjectAnimator.ofFloat(ivLocationBtn, "alpha", 0f, 1f);
            // With a 200ms delay and 300ms length the location fade-in ends at 500ms, in step with
            // the cancel margin.
            ivLocationBtnAlAnim.setStartDelay(200L);
            ivLocationBtnAlAnim.setDuration(300L);
            animCol.add(ivLocationBtnAlAnim);
        }


        //确认框动画
        ObjectAnimator mapConfirmBtnYAnim = ObjectAnimator.ofFloat(mapConfirmBtn, "translationY", mapConfirmBtn.getHeight(), 0);
        mapConfirmBtnYAnim.setDuration(100L);
        // Slides the confirm layout up from its own height back to 0.
        mapConfirmBtnYAnim.setDuration(400L);
        animCol.add(mapConfirmBtnYAnim);


        //地址选择列表
        if (addressListViewContainer != null && addressListViewContainer.getVisibility() == View.VISIBLE) {
            // Only views visible when the set is built get a 200ms fade; hiding happens in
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
                // The search input is disabled for the whole exit and enabled again in
                // onAnimationEnd.
                addressItem.getSearchAddressEditTextErasable().setEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Resets horizontal translation so the margin alone places the button the next
                // time it appears.
                cancelButton.setTranslationX(0);
                // showProgressOnly is called before the list is hidden.
                addressListViewContainer.showProgressOnly();
                addressListViewContainer.setVisible(false);
                mapCityListViewContainer.setVisibility(View.GONE);
                // Alpha is set back to 1 after hiding so a later show is not left transparent by
                // the fade.
                addressListViewContainer.setAlpha(1f);
                mapCityListViewContainer.setAlpha(1f);
                addressItem.getSearchAddressEditTextErasable().setEnabled(true);
                // The cancel button is removed from layout after the margin has moved it past the
                // edge.
                cancelButton.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // The caller's listener, if given, comes from the enter address list key, for this exit
        // set as well.
        animSet.playTogether(animCol);
        if (listeners != null) {
            animSet.addListener(listeners.get("anim_listener_enter_address_list"));
        }
        animSet.start();
    }
}
