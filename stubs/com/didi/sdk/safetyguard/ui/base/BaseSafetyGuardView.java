// Stand-in for com.didi.sdk.safetyguard.ui.base.BaseSafetyGuardView, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.sdk.safetyguard.ui.base;

import android.content.Context;
import android.view.ViewGroup;

import com.didi.sdk.safetyguard.api.SafetyGuardView;
import com.didi.sdk.safetyguard.business.SafetyGuardViewInterface;
import com.didi.sdk.safetyguard.business.SafetyGuardViewProxy;
import com.didi.sdk.safetyguard.ui.view.AnimationHolder;
import com.didi.sdk.safetyguard.ui.view.BaseShieldViewIcon;

/**
 * Shared part of the shield views: holds the container, its presenter and the animations, and
 * forwards the container's lifecycle and actions to the presenter.
 */
public abstract class BaseSafetyGuardView implements SafetyGuardViewProxy {

    protected SafetyGuardView mView;
    protected Context mContext;
    protected ViewGroup mRootView;
    protected SafetyGuardViewInterface.Presenter mPresenter;
    protected AnimationHolder mAnimationHolder;
    protected boolean mCanDrag;

    public BaseSafetyGuardView(SafetyGuardView view) {
        mView = view;
        mContext = view.getContext();
        mPresenter = getPresenter();
    }

    public abstract SafetyGuardViewInterface.Presenter getPresenter();

    /**
     * Lays out a version 1 model; views that only take NzViewModel leave it alone.
     */
    public void updateMsgPanel(SafetyGuardViewInterface.ViewModel viewModel) {
    }

    @Override
    public void update(SafetyGuardViewInterface.BaseViewModel viewModel) {
        if (!(viewModel instanceof SafetyGuardViewInterface.ViewModel)) {
            return;
        }
        SafetyGuardViewInterface.ViewModel model = (SafetyGuardViewInterface.ViewModel) viewModel;
        updateMsgPanel(model);
        if (mAnimationHolder != null) {
            mAnimationHolder.updateAnimation(model.animationType);
        }
    }

    @Override
    public void onAttachedToWindow() {
        mPresenter.attached(mView);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    }

    @Override
    public void onDetachedFromWindow() {
        mPresenter.detached();
        if (mAnimationHolder != null) {
            mAnimationHolder.stopCyclicAnimators();
        }
    }

    @Override
    public void changeTitleDirection(int viewGravity) {
    }

    @Override
    public int getStickyBorderSide() {
        return SafetyGuardView.LEFT;
    }

    @Override
    public ViewGroup getRootView() {
        return mRootView;
    }

    @Override
    public void dragStart() {
        mPresenter.dragStart();
    }

    @Override
    public void dragEnd() {
        mPresenter.dragEnd();
    }

    @Override
    public void sizeChanged(int w, int h, int oldw, int oldh) {
    }

    @Override
    public void refresh() {
        mPresenter.refresh();
    }

    @Override
    public void refreshWithLocalStatus(int code) {
        mPresenter.refresh(code);
    }

    @Override
    public void setVisibility(int visibility) {
    }

    @Override
    public boolean openDashboard(int sceneType, int dialogType) {
        return mPresenter.openDashboard(sceneType, dialogType);
    }

    @Override
    public void setTitleContent(String content, String color) {
    }

    @Override
    public void expandTitle(boolean isEpand) {
    }

    /**
     * None of the shield views recolours its icon, so there is none to hand out.
     */
    @Override
    public BaseShieldViewIcon getShieldIcon() {
        return null;
    }

    @Override
    public boolean isTitleExpand() {
        return false;
    }

    @Override
    public void closeDashboard() {
        mPresenter.dismissWindow();
    }

    @Override
    public void orderStatusChanged() {
        mPresenter.orderStatusChanged();
    }
}
