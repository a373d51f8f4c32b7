/*
 * Drives a bottom drawer made of a SlideBottomPanel that holds a reorderable DynamicGridView menu,
 * with loading, network-error and content states plus scroll, scale and rotation animations.
 * Callers supply the adapter, column count and listeners, and the view registers itself in
 * CompRegistry under a scheme string. Two notions of "open" exist side by side. panelShown is set
 * by expandPanel, cleared by inflateLayout and returned by isExpanded. The slide panel's own
 * showing state is returned by isPanelOpen and used by showContent and collapseIfExpanded.
 * initViews must run before any method that touches the views, and only the edit-mode methods
 * check for nulls.
 */
package com.didi.es.biz.main.comp.a.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.es.base.util.LogUtils;
import com.didi.es.base.util.ResUtils;
import com.didi.es.base.ui.view.BaseView;
import com.didi.es.biz.application.EsApplicationDelegate;
import com.didi.es.biz.main.MainActivity;
import com.didi.es.biz.main.comp.registry.CompRegistry;
import com.didi.es.biz.main.comp.card.main.adapter.BottomMenuAdapter;
import com.didi.es.biz.main.comp.contract.main.BottomDrawerContract;
import com.didi.es.comp.library.editablegridview.DynamicGridView;
import com.didi.es.comp.library.slidebottompanel.SlideBottomPanel;
import com.didi.es.psngr.R;

public class BottomDrawerViewComp extends BaseView implements BottomDrawerContract {
    private SlideBottomPanel slidePanel;

    private DynamicGridView gridView;

    private View whiteBgView;

    private ImageView handleView;

    private TextView editButton;

    private TextView reloadText;

    private LinearLayout errorLayout;

    private ProgressBar loadingBar;

    /**
     * Changed only by expandPanel and inflateLayout, so dragging or collapsing the slide panel
     * directly leaves it as it was.
     */
    private boolean panelShown = false;

    private RelativeLayout contentLayout;

    private View editButtonLine;

    /**
     * Each instance loads these four animations once, from the application context. Every
     * startAnimation therefore reuses the same Animation object, and the listener that expandPanel
     * sets on scrollInAnim replaces the one from the previous call.
     */
    private Animation bgScaleBigAnim = AnimationUtils.loadAnimation(EsApplicationDelegate.getAppContext(), R.anim.esa_a_main_c_bottomsliding_bg_scale_big);

    private Animation bgScaleSmallAnim = AnimationUtils.loadAnimation(EsApplicationDelegate.getAppContext(), R.anim.esa_a_main_c_bottomsliding_bg_scale_small);

    private Animation scrollInAnim = AnimationUtils.loadAnimation(EsApplicationDelegate.getAppContext(), R.anim.esa_a_main_c_bottomsliding_scroll_in_anim);

    private Animation scrollOutAnim = AnimationUtils.loadAnimation(EsApplicationDelegate.getAppContext(), R.anim.esa_a_main_c_bottomsliding_scroll_out_anim);

    public BottomDrawerViewComp(Context context) {
        super(context);
    }

    public BottomDrawerViewComp(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomDrawerViewComp(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static final String bottomDrawerUrl = "comp://" + MainActivity.class.getName() + "/"
            + BottomDrawerViewComp.class.getName() + "/"
            + "bottomSlidingView";

    @Override
    public int getLayoutResId() {
        return R.layout.esa_a_main_c_bottomdrawer;
    }

    @Override
    public void initViews() {
        findViews();
        initData();
    }


    /**
     * The panel starts out draggable. enterEditMode turns dragging off and exitEditMode restores
     * it.
     */
    @Override
    public void findViews() {
        contentLayout = (RelativeLayout) findView(R.id.contentLayout);
        slidePanel = (SlideBottomPanel) findView(R.id.slideBottomPanel);
        gridView = (DynamicGridView) findView(R.id.bottomMenuGridView);
        whiteBgView = (View) findView(R.id.whiteBg);
        handleView = (ImageView) findView(R.id.drawerHandle);
        editButton = (TextView) findView(R.id.editGridViewBtn);
        reloadText = (TextView) findView(R.id.reloadTV);
        errorLayout = (LinearLayout) findView(R.id.networkErrPage);
        loadingBar = (ProgressBar) findView(R.id.loadingPage);
        slidePanel.setDraggable(true);
        editButtonLine = (View) findView(R.id.editGridViewBtnLine);
    }

    /**
     * Only the error page is reset here, so the grid and progress bar keep their layout visibility
     * until a show*State call.
     */
    @Override
    public void initData() {
        errorLayout.setVisibility(GONE);
    }

    /**
     * Stores this view in the CompRegistry singleton under scheme. unregister removes the entry by
     * scheme alone, without checking which view is stored there.
     */
    @Override
    public void register(String scheme) {
        CompRegistry.getInstance().register(scheme, this);
    }

    @Override
    public void unregister(String scheme) {
        CompRegistry.getInstance().unregister(scheme);
    }

    /**
     * The content becomes visible and panelShown is set at once. slidePanel.show() waits until the
     * scroll-in animation ends, so isExpanded is already true while the animation runs.
     */
    @Override
    public void expandPanel() {
        scrollInAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                slidePanel.show();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // The content is made visible in the same call that starts the animation, so it is laid
        // out while it scrolls in.
        contentLayout.startAnimation(scrollInAnim);
        contentLayout.setVisibility(VISIBLE);
        panelShown = true;
    }

    /**
     * Collapses an open panel before slidePanel.hide() and the scroll-out, then clears panelShown.
     */
    @Override
    public void inflateLayout() {
        collapseIfExpanded();
        slidePanel.hide();
        contentLayout.startAnimation(scrollOutAnim);
        contentLayout.setVisibility(GONE);
        panelShown = false;
    }

    /**
     * Does nothing while the slide panel is already showing, so an open panel keeps its current
     * grid, error and loading visibility. Otherwise it shows the grid, hides the other two pages
     * and expands the panel.
     */
    @Override
    public void showContent() {
        if (isPanelOpen()) return;
        gridView.setVisibility(VISIBLE);
        errorLayout.setVisibility(GONE);
        loadingBar.setVisibility(GONE);


        slidePanel.expand();
    }

    /**
     * Checks the slide panel's own state rather than panelShown, so it collapses only when the
     * panel reports that it is showing.
     */
    @Override
    public void collapseIfExpanded() {
        if (isPanelOpen()) {
            slidePanel.collapse();
        }
    }

    /**
     * Each view is null-checked, so edit mode can be toggled before initViews without a crash. The
     * panel is locked in place while the grid edits, and the edit button switches to its confirm
     * label.
     */
    @Override
    public void enterEditMode() {
        if (gridView != null) {
            gridView.startEditMode();
        }
        if (slidePanel != null) {
            slidePanel.setDraggable(false);
        }
        if (editButton != null) {
            editButton.setText(ResUtils.getString(R.string.esa_a_main_custom_order_btn_txt_ok));
        }
    }

    /**
     * stopEditMode runs only while the grid is editing. A second call, or a call before
     * enterEditMode, only resets draggability and the button label.
     */
    @Override
    public void exitEditMode() {
        if (gridView != null && gridView.isEditMode()) {
            gridView.stopEditMode();
        }
        if (slidePanel != null) {
            slidePanel.setDraggable(true);
        }
        if (editButton != null) {
            editButton.setText(ResUtils.getString(R.string.esa_a_main_custom_order_btn_txt));
        }
    }

    /**
     * Loading, failure and success are exclusive states: each one sets the grid, edit button,
     * handle, error page, progress bar and divider line together. Of the three, only the success
     * state allows the slide panel to be shown.
     */
    @Override
    public void showLoadingState() {
        LogUtils.e("request====showLoadingState");
        gridView.setVisibility(GONE);
        editButton.setVisibility(GONE);
        handleView.setVisibility(GONE);
        errorLayout.setVisibility(GONE);
        loadingBar.setVisibility(VISIBLE);
        slidePanel.setCanShowPanel(false);

        editButtonLine.setVisibility(GONE);
    }

    @Override
    public void showLoadFailState() {
        LogUtils.e("request====showLoadFailState");
        gridView.setVisibility(GONE);
        editButton.setVisibility(GONE);
        handleView.setVisibility(GONE);
        // The failure state shows the error page, which is the click target given to
        // setRetryClickListener.
        errorLayout.setVisibility(VISIBLE);
        loadingBar.setVisibility(GONE);
        slidePanel.setCanShowPanel(false);

        editButtonLine.setVisibility(GONE);
    }

    @Override
    public void showSuccessState() {
        LogUtils.e("request====showSuccessState");
        gridView.setVisibility(VISIBLE);
        editButton.setVisibility(VISIBLE);
        handleView.setVisibility(VISIBLE);
        errorLayout.setVisibility(GONE);
        loadingBar.setVisibility(GONE);
        slidePanel.setCanShowPanel(true);

        editButtonLine.setVisibility(VISIBLE);
    }

    @Override
    public void playBgScaleBig() {
        whiteBgView.startAnimation(bgScaleBigAnim);
    }

    @Override
    public void playBgScaleSmall() {
        whiteBgView.startAnimation(bgScaleSmallAnim);
    }

    @Override
    public void setAdapter(BottomMenuAdapter adapter) {
        gridView.setAdapter(adapter);
    }

    @Override
    public void setRetryClickListener(OnClickListener clickListener) {
        errorLayout.setOnClickListener(clickListener);
    }

    @Override
    public void setColumnCount(int columnCount) {
        gridView.setNumColumns(columnCount);
    }

    /**
     * isPanelOpen asks the slide panel, while isExpanded returns panelShown. The two can differ,
     * for example after expandPanel and before its animation ends and slidePanel.show() runs.
     */
    @Override
    public boolean isPanelOpen() {
        return slidePanel.isPanelShowing();
    }

    @Override
    public boolean isEditing() {
        return gridView.isEditMode();
    }



    @Override
    public boolean isExpanded() {
        return panelShown;
    }

    @Override
    public void setDragListeners(DynamicGridView.OnItemDragListener dragListener, DynamicGridView.OnItemDropListener dropListener) {
        gridView.setOnDragListener(dragListener);
        gridView.setOnDropListener(dropListener);
    }

    @Override
    public void setEditClickListener(OnClickListener clickListener) {
        editButton.setOnClickListener(clickListener);
    }

    /**
     * The expanded height is itemHeight * offset + handleHeight + editButtonHeight. With
     * dimensions 80, 20 and 40 and an offset of 2, that is 80*2 + 20 + 40 = 220. A zero or
     * negative offset sets the height to 0 rather than leaving just the handle and button heights.
     */
    @Override
    public void setSlideOffset(float offset) {
        if (offset > 0) {
            float bottomPanelHeight = ResUtils.getDimension(R.dimen.esa_a_main_c_bottom_menu_item_height) * offset + ResUtils.getDimension(R.dimen.esa_a_main_c_bottom_handle_height) + ResUtils.getDimension(R.dimen.esa_a_main_c_bottom_edit_model_button_height);
            slidePanel.setExpandedHeight(bottomPanelHeight);
        } else {
            slidePanel.setExpandedHeight(0.0f);
        }
    }

    @Override
    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        gridView.setOnItemClickListener(listener);
    }

    @Override
    public void setOnDrawerHandleClickListener(OnClickListener listener) {
        handleView.setOnClickListener(listener);
    }


    @Override
    public void setBottomPanelToggleListener(SlideBottomPanel.OnPanelShowListener listener) {
        slidePanel.setPanelShowListener(listener);
    }

    /**
     * Unlike the cached animations, each call loads a new rotation animation from the view's
     * context.
     */
    @Override
    public void rotateHandleOpen() {
        handleView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.esa_a_main_c_bottomsliding_handle_roate_180));
    }

    @Override
    public void rotateHandleClose() {
        handleView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.esa_a_main_c_bottomsliding_handle_roate_180_back));
    }
}
