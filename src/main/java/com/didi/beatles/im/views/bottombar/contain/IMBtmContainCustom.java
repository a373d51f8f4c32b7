/*
 * Shows a caller-supplied view inside the bottom bar's custom panel, optionally with a back
 * button. When back is shown, the content plays an enter animation. Tapping back plays an exit
 * animation and, once that ends, asks the callback to return to the function panel. release drops
 * the callback and empties the content.
 */
package com.didi.beatles.im.views.bottombar.contain;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.didi.beatles.im.R;
import com.didi.beatles.im.picture.utils.IMDoubleUtils;

class IMBtmContainCustom extends IMBaseBtmContain {

    private ViewGroup contentView;
    private View backView;

    interface Callback {
        void backToFunc();
    }

    private Callback callback;

    IMBtmContainCustom(View view) {
        super(view);

        contentView = view.findViewById(R.id.im_btm_cus_content);
        backView = view.findViewById(R.id.im_btm_cus_back);
    }

    void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * 更新内容
     *
     * @param newCustomView
     */
    void updateCustomView(View newCustomView, boolean isShowBack) {
        // Only one custom view is held at a time, so any previous content is removed before the
        // new one is added.
        contentView.removeAllViews();
        contentView.addView(newCustomView);
        if (isShowBack) {
            showEnterAnim();
            backView.setVisibility(View.VISIBLE);
            // Each update sets a new listener, replacing the previous one. Fast repeated taps are
            // ignored, so one tap starts the exit animation only once.
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (IMDoubleUtils.isFastDoubleClick()) {
                        return;
                    }
                    showExitAnim();
                }
            });
        } else {
            backView.setVisibility(View.GONE);
        }
    }

    private void showEnterAnim() {
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.bts_im_actionsheet_dialog_in);
        // Clearing first stops any animation still running, so the new one starts from its
        // beginning.
        contentView.clearAnimation();
        contentView.setAnimation(anim);
        anim.startNow();
    }

    private void showExitAnim() {
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.bts_im_actionsheet_dialog_out);
        contentView.clearAnimation();
        contentView.setAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // backToFunc fires only after the exit animation finishes. If release already ran,
                // callback is null and nothing happens.
                if (callback != null) {
                    callback.backToFunc();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        anim.startNow();
    }

    @Override
    void release() {
        // The callback is dropped before the animation is cleared, so a pending exit animation can
        // no longer switch panels.
        callback = null;
        contentView.clearAnimation();
        contentView.removeAllViews();
    }
}
