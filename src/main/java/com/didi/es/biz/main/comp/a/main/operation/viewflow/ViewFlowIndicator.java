package com.didi.es.biz.main.comp.a.main.operation.viewflow;

import android.view.View;

/**
 * 轮播 ViewFlow 的页码指示器: 随滑动位置重绘, 翻到新的一页时得到通知
 */
public interface ViewFlowIndicator {

    /** 翻到 position 页, view 是当前页的视图 */
    void onViewChanged(View view, int position);

    /** 与 ViewFlow 连上, 之后从它读页数和页宽 */
    void setViewFlow(ViewFlow view);

    /** h 是从第 0 页起算的水平滑动距离 */
    void onPageScrolled(int h, int v, int oldH, int oldV);
}
