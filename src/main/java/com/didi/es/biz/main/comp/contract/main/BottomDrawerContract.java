/*
 * View contract for the home bottom drawer that hosts the scene grid. It covers opening and
 * collapsing the panel, an edit mode for dragging, loading/failed/success states and handle
 * animations. TripListPresenter drives it, passing a BottomMenuAdapter and click and drag
 * listeners, and reacting to the panel showing and hiding.
 */
package com.didi.es.biz.main.comp.contract.main;

import android.view.View;
import android.widget.AdapterView;

import com.didi.es.biz.main.comp.card.main.adapter.BottomMenuAdapter;
import com.didi.es.biz.main.comp.registry.Component;
import com.didi.es.comp.library.editablegridview.DynamicGridView;
import com.didi.es.comp.library.slidebottompanel.SlideBottomPanel;

/**
 * 首页底部抽屉: 可拖动排序的叫车入口宫格, 加载中/失败/成功三态, 编辑模式
 */
public interface BottomDrawerContract extends Component {

    void findViews();

    void initData();

    void register(String scheme);

    void unregister(String scheme);

    void expandPanel();

    void inflateLayout();

    void showContent();

    void collapseIfExpanded();

    void enterEditMode();

    void exitEditMode();

    void showLoadingState();

    void showLoadFailState();

    void showSuccessState();

    void playBgScaleBig();

    void playBgScaleSmall();

    void setAdapter(BottomMenuAdapter adapter);

    void setRetryClickListener(View.OnClickListener clickListener);

    void setColumnCount(int columnCount);

    boolean isPanelOpen();

    boolean isEditing();

    boolean isExpanded();

    /**
     * The drag listener receives each position change during a drag, and the drop listener
     * receives the end of the drag.
     */
    void setDragListeners(DynamicGridView.OnItemDragListener dragListener, DynamicGridView.OnItemDropListener dropListener);

    void setEditClickListener(View.OnClickListener clickListener);

    /**
     * TripListPresenter passes the number of grid rows here; for example, 7 scenes over 3 columns
     * give 3.
     */
    void setSlideOffset(float offset);

    void setItemClickListener(AdapterView.OnItemClickListener listener);

    void setOnDrawerHandleClickListener(View.OnClickListener listener);

    void setBottomPanelToggleListener(SlideBottomPanel.OnPanelShowListener listener);

    void rotateHandleOpen();

    void rotateHandleClose();
}
