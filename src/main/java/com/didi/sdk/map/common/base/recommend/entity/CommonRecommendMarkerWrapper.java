/*
 * Wraps an ICommonSquare for the overlap layout, adding public fields the layout writes directly,
 * and tests whether two markers' screen rectangles touch.
 */
package com.didi.sdk.map.common.base.recommend.entity;

/**
 * 避让排布时包住一个标注：记下它在重叠链里连到的下一个标注（mHitTarget）、是否已因贴边被定住（mIsFixed），
 * 并判断两个标注的屏幕矩形是否相交。
 */
public class CommonRecommendMarkerWrapper {

    private final ICommonSquare mTarget;
    public CommonRecommendMarkerWrapper mHitTarget;
    public boolean mIsFixed;

    public CommonRecommendMarkerWrapper(ICommonSquare target) {
        mTarget = target;
    }

    public ICommonSquare getTarget() {
        return mTarget;
    }

    /**
     * 两个标注以中心和宽高算出的矩形，各向外扩 padding 像素后是否相交
     */
    public boolean isCollision(CommonRecommendMarkerWrapper other, double padding) {
        ICommonSquare o = other.getTarget();
        // For example widths 100 and 60 with padding 5 give a limit of 85, so centers 70 px apart
        // on x collide on that axis; both axes must be within their limits.
        return Math.abs(mTarget.getX() - o.getX()) < (mTarget.getWidth() + o.getWidth()) / 2d + padding
                && Math.abs(mTarget.getY() - o.getY()) < (mTarget.getHeight() + o.getHeight()) / 2d + padding;
    }
}
