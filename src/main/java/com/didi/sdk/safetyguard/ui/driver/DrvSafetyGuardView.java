/*
 * Builds the driver-side safety shield: it inflates the shield and two title views into the given
 * SafetyGuardView, turns raw touches on the shield into clicks or drags, and sends refresh, drag
 * and order events to a SafetyGuardViewDrvPresenter. The title views are looked up lazily, and
 * every title method first makes sure they exist. mDirection decides which title shows, where the
 * shield is aligned and which side gets ripple padding. Status refreshes are debounced through a
 * main-thread Handler, and the pending refresh is cancelled on detach.
 */
package com.didi.sdk.safetyguard.ui.driver;

import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.didi.sdk.safetyguard.api.SafetyGuardView;
import com.didi.sdk.safetyguard.business.SafetyGuardViewDrvPresenter;
import com.didi.sdk.safetyguard.business.SafetyGuardViewInterface;
import com.didi.sdk.safetyguard.ui.base.BaseSafetyGuardView;
import com.didi.sdk.safetyguard.ui.view.AnimationHolder;
import com.didi.sdk.safetyguard.ui.view.ExpandLeftView;
import com.didi.sdk.safetyguard.ui.view.ExpandRightView;
import com.didi.sdk.safetyguard.util.SgLog;
import com.didichuxing.apollo.sdk.a_2;

public class DrvSafetyGuardView extends BaseSafetyGuardView {

    private static final String TAG = "DrvSafetyGuardView";

    // 1 = title on the right side, 2 = title on the left side
    private int mDirection = 1;
    /**
     * Last status passed to refreshWithLocalStatus; the delayed runnable reads it, so only the
     * newest value is sent.
     */
    private int mStatus = 1;

    private ExpandRightView mShieldRtText;
    private ExpandLeftView mShieldLfText;
    private View mShield;
    /**
     * False until both title views are found; methods that need the titles call initTitle and then
     * skip their own work for that call.
     */
    private boolean mIsTitleReady;

    private Handler mUiHandler = new Handler();
    private Runnable mRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs 300 ms after the last refreshWithLocalStatus call. For example, statuses 2 then
            // 3 within 300 ms produce a single refresh(3).
            mPresenter.refresh(mStatus);
        }
    };

    public DrvSafetyGuardView(SafetyGuardView view) {
        super(view);
        initView(view);
    }

    @Override
    public void updateMsgPanel(SafetyGuardViewInterface.ViewModel viewModel) {
        // Empty or null content is ignored, so the title keeps its previous text.
        if (!TextUtils.isEmpty(viewModel.content)) {
            setTitleContent(viewModel.content, viewModel.color);
        }
    }

    @Override
    public void expandTitle(boolean show) {
        // If the titles are missing, this call only retries the lookup; the expand or collapse is
        // dropped even when the lookup now succeeds.
        if (!mIsTitleReady) {
            initTitle();
            return;
        }
        // Expanding acts only on the title for the current direction (1 or 2). Collapsing closes
        // both, so a title left open from the other side is closed too.
        if (show) {
            if (1 == mDirection) {
                mShieldRtText.expand();
            } else if (2 == mDirection) {
                mShieldLfText.expand();
            }
        } else {
            mShieldRtText.collapse();
            mShieldLfText.collapse();
        }
    }

    @Override
    public boolean isTitleExpand() {
        if (!mIsTitleReady) {
            initTitle();
            return false;
        }

        // Reports expanded if either side is open, because the side that was open may differ from
        // the current direction.
        return mShieldRtText.isExpand() || mShieldLfText.isExpand();
    }

    @Override
    public void changeTitleDirection(int direction) {
        if (!mIsTitleReady) {
            initTitle();
            return;
        }
        mDirection = direction;

        RelativeLayout.LayoutParams shieldParams = (RelativeLayout.LayoutParams) mShield.getLayoutParams();

        // Visibility is swapped only when the target title has text, so a blank title never
        // replaces a shown one. Any direction other than 1 takes the left-side branch here.
        if (1 == direction) {
            if (!mShieldRtText.isBlank()) {
                mShieldLfText.setVisibility(View.INVISIBLE);
                mShieldRtText.setVisibility(View.VISIBLE);
            }
            // Passing 0 as the anchor removes the ALIGN_RIGHT rule, so the shield falls back to
            // its default placement.
            shieldParams.addRule(RelativeLayout.ALIGN_RIGHT, 0);
            mShield.setLayoutParams(shieldParams);
        } else {
            if (!mShieldLfText.isBlank()) {
                mShieldLfText.setVisibility(View.VISIBLE);
                mShieldRtText.setVisibility(View.INVISIBLE);
            }
            // Aligns the shield's right edge with the left title, keeping the title next to the
            // shield.
            shieldParams.addRule(RelativeLayout.ALIGN_RIGHT, com.didi.sdk.safetyguard.R.id.sg_drv_safety_guard_title_lf);
            mShield.setLayoutParams(shieldParams);
        }
        super.changeTitleDirection(direction);
    }

    @Override
    public void refreshWithLocalStatus(int status) {
        // For any business id other than 261, the refresh goes ahead only when the check built
        // from this key returns true; id 261 skips the check.
        if (mView.getParametersCallback().getBusinessId() != 261) {
            if (!a_2.a("drv_safety_convoy_icon_refresh", true).c()) {
                SgLog.d(TAG, " don't refresh !");
                return;
            }
        }
        SgLog.d(TAG, " drv safetyGuardView refresh !");
        mStatus = status;
        // Removing the pending runnable before posting restarts the 300 ms wait on each call.
        mUiHandler.removeCallbacks(mRefreshRunnable);
        mUiHandler.postDelayed(mRefreshRunnable, 300);
    }

    @Override
    public void orderStatusChanged() {
        mPresenter.orderStatusChanged();
    }

    @Override
    public void dragEnd() {
        // Clears the drag flag before the base class ends the drag, so canDrag reports false from
        // then on.
        mCanDrag = false;
        super.dragEnd();
    }

    @Override
    public void dragStart() {
        mPresenter.dragStart();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels a queued refresh so the presenter is not called after the view leaves the
        // window.
        mUiHandler.removeCallbacks(mRefreshRunnable);
    }

    @Override
    public SafetyGuardViewInterface.Presenter getPresenter() {
        // Builds a new presenter on every call, bound to the host view and context.
        return new SafetyGuardViewDrvPresenter(mView, mContext);
    }

    private void initView(SafetyGuardView view) {
        View.inflate(mContext, com.didi.sdk.safetyguard.R.layout.sg_drv_shield_layout, view);

        // The stub is given the driver icon layout and inflated before the lookups below, because
        // the shield views exist only after it is inflated.
        ViewStub viewStub = (ViewStub) view.findViewById(com.didi.sdk.safetyguard.R.id.sg_base_shield_view_stub);
        viewStub.setLayoutResource(com.didi.sdk.safetyguard.R.layout.sg_drv_shield_icon);
        viewStub.inflate();

        mRootView = (ViewGroup) view.findViewById(com.didi.sdk.safetyguard.R.id.layout_root);

        mShield = view.findViewById(com.didi.sdk.safetyguard.R.id.sg_drv_safety_guard_shield_whole);
        ImageView shield = (ImageView) view.findViewById(com.didi.sdk.safetyguard.R.id.sg_oc_safety_guard_shield_drv);
        shield.setVisibility(View.VISIBLE);
        initTitle();
        mAnimationHolder = new AnimationHolder(mView, this);

        mShield.setOnTouchListener(new View.OnTouchListener() {
            boolean mDown;
            int mDownX;
            int mDownY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the shield allows dragging until ACTION_UP, dragEnd or a touch on a
                // title clears it.
                mCanDrag = true;
                SgLog.d(TAG, "onTouch :" + event.getActionMasked());

                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    SgLog.d(TAG, "--->>>onTouch:ACTION_DOWN");
                    mDown = true;
                    // watch displacement
                    mDownX = (int) event.getX();
                    mDownY = (int) event.getY();
                }

                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    SgLog.d(TAG, "--->>>onTouch:ACTION_UP");
                    // The listener consumes every event, so the click is sent to the host by hand,
                    // and only when no long move cancelled the press.
                    if (mDown) {
                        view.onClick(v);
                    }
                    mCanDrag = false;
                    mDown = false;
                }

                if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                    // a move farther than the threshold is a drag, not a click
                    double dis = Math.sqrt(Math.abs(event.getX() - mDownX) * Math.abs(event.getX() - mDownX) + Math.abs(event.getY() - mDownY) * Math.abs(event.getY() - mDownY));
                    SgLog.d(TAG, "--->>>onTouch:ACTION_MOVE, dis=" + dis);
                    if (dis > 180.0) {
                        mDown = false;
                    }
                }
                return true;
            }
        });
    }

    private void initTitle() {

        mShieldRtText = (ExpandRightView) mView.findViewById(com.didi.sdk.safetyguard.R.id.sg_drv_safety_guard_title_rt);
        mShieldLfText = (ExpandLeftView) mView.findViewById(com.didi.sdk.safetyguard.R.id.sg_drv_safety_guard_title_lf);

        // Either view missing leaves the titles unready. Later title calls will look them up
        // again.
        if (mShieldRtText == null || mShieldLfText == null) {
            mIsTitleReady = false;
            return;
        }

        mShieldRtText.setOnClickListener(mView);
        mShieldLfText.setOnClickListener(mView);

        mShieldRtText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch that starts on a title turns off dragging. Returning false lets the
                // click listener still get the event.
                mCanDrag = false;
                return false;
            }
        });

        mShieldLfText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mCanDrag = false;
                return false;
            }
        });

        mIsTitleReady = true;

    }

    @Override
    public void setTitleContent(String text, String color) {
        if (!mIsTitleReady) {
            initTitle();
            return;
        }
        // Both sides get the same text and color, so switching direction shows the current message
        // at once.
        mShieldRtText.setText(text, color);
        mShieldLfText.setText(text, color);
    }

    @Override
    public int getStickyBorderSide() {
        // The border the shield sticks to is the title direction: 1 for right, 2 for left.
        return mDirection;
    }

    @Override
    public void setRippleAnimationPadding(boolean reserve) {

        int padding = (int) mContext.getResources().getDimension(com.didi.sdk.safetyguard.R.dimen.sg_rippleRadius_padding);

        if (reserve) {
            if (1 == mDirection) {
                // The ripple space is left on every side except the one facing the title: the
                // right edge for direction 1, the left edge otherwise.
                mShield.setPadding(0, padding, padding, padding);
            } else {
                mShield.setPadding(padding, padding, 0, padding);
            }
        } else {
            mShield.setPadding(0, 0, 0, 0);
        }

        // Shield padding is applied even when the titles are not ready; only the title adjustments
        // below are skipped.
        if (!mIsTitleReady) {
            initTitle();
            return;
        }

        int leftMargin;
        RelativeLayout.LayoutParams params;
        if (reserve) {
            if (1 == mDirection) {
                // For the right-side title, the margin comes from a dimension resource, so it
                // scales with screen density.
                leftMargin = (int) mContext.getResources().getDimension(com.didi.sdk.safetyguard.R.dimen.sg_shield_title_margin_left);
                params = (RelativeLayout.LayoutParams) mShieldRtText.getLayoutParams();
                params.leftMargin = leftMargin;
                mShieldRtText.setLayoutParams(params);
            } else {
                // For the left-side title, its own padding is cleared.
                mShieldLfText.setPadding(0, 0, 0, 0);
            }
        } else {
            if (1 == mDirection) {
                params = (RelativeLayout.LayoutParams) mShieldRtText.getLayoutParams();
                params.leftMargin = (int) mContext.getResources().getDimension(com.didi.sdk.safetyguard.R.dimen.sg_shield_title_margin_left);
                mShieldRtText.setLayoutParams(params);
            } else {
                mShieldLfText.setPadding(0, 0, 0, 0);
            }
        }
    }

    @Override
    public View getShieldView() {
        return mShield;
    }

    @Override
    public boolean canDrag() {
        // Set by touches on the shield and the titles and by dragEnd; this is the value the drag
        // handling reads.
        return mCanDrag;
    }
}
