/*
 * Base FrameLayout for a text bubble whose layout, text view id, padding and expand/collapse
 * animations come from subclasses. The layout is inflated on a background thread and attached on
 * the main thread. After that, stored text is applied and expand and collapse take effect.
 * mIsExpand holds the intended state and is also set by setVisibility, so expand and collapse each
 * act only when the state changes, and the view ends VISIBLE or INVISIBLE when its animation
 * finishes. A string of spaces stands for no text, and expand is refused while the text is that
 * placeholder.
 */
package com.didi.sdk.safetyguard.ui.view;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.didi.sdk.safetyguard.R;

/**
 * 可扩展的TextView
 */
public abstract class BaseExpandTextView extends FrameLayout {

    /**
     * 文本控件
     */
    protected TextView mTextView;
    /**
     * 展示内容
     */
    private String mText = "            ";
    /**
     * 文本颜色
     */
    private String mColor;
    /**
     * 是否处于展示状态
     */
    private boolean mIsExpand = false;
    /**
     * 子View是否初始化完成
     */
    private boolean mIsInit = false;

    /**
     * Created on first expand from getExpandAnimation() and reused afterwards, with its listener
     * attached once.
     */
    private Animation mExpandAnimation;

    /**
     * Created on first collapse from getCollapseAnimation() and reused, so the subclass method is
     * called only once.
     */
    private Animation mCollapseAnimation;

    public BaseExpandTextView(Context context) {
        this(context, null);
    }

    public BaseExpandTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseExpandTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        // The layout is inflated asynchronously. Until the posted runnable runs, mIsInit is false,
        // expand and collapse do nothing, and setText only stores its values.
        super(context, attrs, defStyleAttr);
        inflateLayout();
    }

    /**
     * 子类中需要设置一下内容：
     * 1、setPadding()：设置整个ExpandTextView展示时的padding值；
     * 2、getAnimation()：获取Expand和Collapse的Animation，具体的动画展示效果由子类决定；
     */

    // 需要设置正确的padding值
    public abstract void setPadding();
    // 获取Expand动画
    public abstract Animation getExpandAnimation();
    // 获取Collapse动画
    public abstract Animation getCollapseAnimation();
    // 获取布局文件id
    public abstract int getLayoutResourceId();
    // 获取TextView id，用于展示文本
    public abstract int getTextViewResourceId();

    private void inflateLayout() {
        // Inflation runs on the shared AsyncTask thread pool, so getLayoutResourceId() is called
        // off the main thread.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // With no parent, the root's layout attributes from the XML are not applied;
                // addView below gives it this FrameLayout's default params.
                final View child = LayoutInflater.from(getContext()).inflate(getLayoutResourceId(), null);
                // View hierarchy changes must happen on the main thread, so attaching the child is
                // posted to the main looper.
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        addView(child);
                        mTextView = (TextView) child.findViewById(getTextViewResourceId());
                        // 初始化Padding相关信息
                        setPadding();
                        // Set before the setText call below, because setText returns early while
                        // mIsInit is false.
                        mIsInit = true;
                        // If the layout lacks the text view id, the stored text is never shown.
                        if (null != mTextView) {
                            // Text and color stored by setText before this point are applied here.
                            setText(mText, mColor);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void setVisibility(int visibility) {
        // Keeps mIsExpand in line with direct visibility changes and with the end callbacks of
        // both animations: VISIBLE means expanded, GONE or INVISIBLE collapsed.
        if (visibility == View.VISIBLE) {
            this.mIsExpand = true;
        } else {
            this.mIsExpand = false;
        }
        super.setVisibility(visibility);
    }

    public void collapse() {
        if (!mIsInit) {
            return;
        }
        // mIsExpand is cleared at once, so a second collapse during the animation does nothing.
        // The INVISIBLE state arrives only when the animation ends.
        if (mIsExpand) {
            mIsExpand = false;
            clearAnimation();
            startCollapseAnimation();
        }
    }

    public void expand() {
        if (!mIsInit) {
            return;
        }
        // Expanding is refused while the text is still the placeholder, whether setText was never
        // called or was given null or empty text.
        if (isBlank()) {
            return;
        }
        // An expand already expanded does nothing; clearAnimation stops an unfinished collapse
        // before the expand starts.
        if (!mIsExpand) {
            mIsExpand = true;
            clearAnimation();
            startExpandAnimation();
        }
    }

    private void startCollapseAnimation() {
        if (null == mCollapseAnimation) {
            mCollapseAnimation = getCollapseAnimation();
            mCollapseAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        startAnimation(mCollapseAnimation);
    }

    private void startExpandAnimation() {
        if (null == mExpandAnimation) {
            mExpandAnimation = getExpandAnimation();
            mExpandAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
        startAnimation(mExpandAnimation);
    }

    public boolean isExpand() {
        return mIsExpand;
    }

    public void setText(String s, String color) {
        // Null or empty input is replaced with the placeholder, so isBlank becomes true and later
        // expands are refused.
        if (TextUtils.isEmpty(s)) {
            s = "            ";
        }
        mText = s;
        mColor = color;
        // Calls made before the async inflation finishes are stored and applied once it does.
        if (!mIsInit || mTextView == null) {
            return;
        }
        mTextView.setText(mText);
        // Yellow and blue both use the dark text color and red uses the red one. Any other value,
        // including null, leaves the current text color.
        if ("yellow".equals(color)) {
            mTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.sg_textdark_color));
        } else if ("red".equals(color)) {
            mTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.sg_textred_color));
        } else if ("blue".equals(color)) {
            mTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.sg_textdark_color));
        }
    }

    public boolean isBlank() {
        // True only for the exact placeholder, so text made of some other number of spaces is not
        // blank.
        if ("            ".equals(mText)) {
            return true;
        } else {
            return false;
        }
    }

    public String getText() {
        return mText;
    }

}
