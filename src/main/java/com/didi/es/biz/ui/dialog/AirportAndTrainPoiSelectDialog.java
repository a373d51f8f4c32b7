/*
 * A popup for picking one functional area of an airport or train station from a scroll wheel,
 * which then reports the choice to a listener. bindStation fills the area-name list from a
 * StationInfo and chooses a starting index. initView gives the wheel that list, applies the index
 * and fills the title bar and buttons. Once the wheel exists, the chosen index is read from the
 * wheel rather than from the stored field. Both buttons dismiss the popup before calling the
 * listener, and when TrUtil reports an auto-test run, show confirms the current selection at once.
 */
package com.didi.es.biz.ui.dialog;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.didi.es.data.FormStore;
import com.didi.es.fw.ui.popup.EsCommonPopupTitleBar;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.tr.TrUtil;
import com.didi.es.psngr.esbase.util.EsHighlightUtil;
import com.didi.sdk.view.SimplePopupBase;
import com.didi.sdk.view.SimpleWheelPopup;
import com.didi.sdk.view.wheel.Wheel;
import com.sdk.poibase.model.poi.StationFencePoi;
import com.sdk.poibase.model.poi.StationInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 机场或车站POI选择弹窗
 */

public class AirportAndTrainPoiSelectDialog extends SimplePopupBase
        implements View.OnClickListener {

    private Wheel wheel;
    /**
     * -1 means nothing chosen yet; getValidSelectedIndex treats any value outside the name list
     * the same way.
     */
    private int selectedIndex = -1;
    private EsCommonPopupTitleBar titleBar;
    /**
     * Static, so it is shared by every instance: the last bindStation call decides whether any
     * dialog built afterwards shows the welcome line.
     */
    private static boolean showWelcomeTitle = true;

    private StationInfo stationInfo;
    private SimpleWheelPopup.SimpleWheelAdapter adapter;
    private OnPoiSelectedListener selectListener;

    /**
     * Kept in the same order as stationInfo.functionAreas, so a wheel position is also an index
     * into that list.
     */
    private final List<String> functionAreaNames = new ArrayList<>();

    /**
     * @return 获取布局id
     */
    @Override
    protected int getLayout() {
        return R.layout.airpot_trans_poi_select_dialog;
    }

    /**
     * 初始化view控件
     */
    @Override
    protected void initView() {
        wheel = (Wheel) mRootView.findViewById(R.id.wheel_simple);
        wheel.setData(this.functionAreaNames);
        // Moves the wheel only when the index bound earlier falls inside the list; otherwise the
        // wheel keeps its own default.
        applySelection();
        titleBar = (EsCommonPopupTitleBar) mRootView.findViewById(R.id.title_bar);
        TextView go = (TextView) mRootView.findViewById(R.id.ft_departure_confirm_btn);
        go.setText(R.string.confirm);
        TextView goBtn = (TextView) mRootView.findViewById(R.id.ft_departure_select_dialog_go_sug);

        if (stationInfo != null) {
            // The title stacks the welcome text above the top title; further down it is replaced
            // with the top title alone when the welcome text is switched off.
            titleBar.setTitle(stationInfo.welcomeText + "\n" + stationInfo.topTitle);
            titleBar.setMessage(EsHighlightUtil.highlight((CharSequence) stationInfo.bottomText, R.color.oc_color_FC9153));
            // For a train-station pickup the secondary button gets a fixed string instead of the
            // server's exit text.
            if (FormStore.getInstance().isTrainStationPickup()) {
                goBtn.setText(R.string.station_is_not_here);
            } else {
                goBtn.setText(stationInfo.exitext);
            }
            if (!showWelcomeTitle)
                titleBar.setTitle(stationInfo.topTitle);//隐藏欢迎文案，只展示标题底部文案
        }

        titleBar.setCloseClickListener(this);
        goBtn.setOnClickListener(this);
        go.setOnClickListener(this);

        // On each change the selected name becomes the wheel's content description, and the hover
        // event prompts accessibility services to read it out.
        wheel.setOnItemSelectedListener(new Wheel.OnItemChangedListener() {
            @Override
            public void onItemChanged(int selectedValue) {
                wheel.setContentDescription(wheel.getSelectedValue());
                wheel.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
            }
        });
    }

    /**
     * A null argument keeps the previously stored StationInfo, so one must already be stored. The
     * names are cleared first, but selectedIndex is not reset, so it keeps its old value when no
     * area matches. A pinned match wins over a server default. Example: areas A (default "1"), B
     * (pinned), C gives 0 after A, then 1 after B, and C leaves it at 1. If the pinned area comes
     * first, later defaults are skipped.
     */
    public void bindStation(StationInfo stationInfo, boolean isShow) {
        functionAreaNames.clear();
        if (stationInfo != null) {
            this.stationInfo = stationInfo;
        }

        boolean isHaveSelected = false;
        String pinnedText = FormStore.getInstance().getPinnedText();
        showWelcomeTitle = isShow;//欢迎文案展示时机
        if (this.stationInfo.functionAreas != null && !this.stationInfo.functionAreas.isEmpty()) {
            for (StationFencePoi areas : this.stationInfo.functionAreas) {
                this.functionAreaNames.add(areas.functionArea);
                //本地实际选中的区域
                if (areas.functionArea.equals(pinnedText)) {
                    // After the add, size - 1 is the index of the name just appended.
                    selectedIndex = functionAreaNames.size() - 1;
                    isHaveSelected = true;
                }

                //服务端指定默认选中区域
                if ("1".equals(areas.defaultelected) && !isHaveSelected) {
                    selectedIndex = functionAreaNames.size() - 1;
                }
            }
        }
    }

    public StationInfo getStationInfo() {
        return stationInfo;
    }

    public void setStationInfo(StationInfo stationInfo) {
        this.stationInfo = stationInfo;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setSelectListener(OnPoiSelectedListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Before the wheel exists, this falls back to the stored index, or 0 when it is negative;
     * unlike getValidSelectedIndex, it does not check the upper bound.
     */
    public int getSelectedIndex() {
        if (wheel != null) {
            return wheel.getSelectedIndex();
        }
        if (this.selectedIndex <= -1) {
            return 0;
        }
        return this.selectedIndex;
    }

    private void applySelection() {
        if (getValidSelectedIndex() > -1 && wheel != null) {
            wheel.setSelectedIndex(selectedIndex);
        }
    }

    /**
     * Returns the stored index only when it addresses an existing name, and -1 otherwise.
     */
    private int getValidSelectedIndex() {
        if (functionAreaNames == null || selectedIndex < 0 || selectedIndex >= functionAreaNames.size()) {
            return -1;
        }
        return selectedIndex;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Dismissing first does not clear the wheel field, so getSelectedIndex below still reads
        // the wheel's current position.
        this.dismissAllowingStateLoss();
        if (id == R.id.ft_departure_confirm_btn) {
            if (selectListener != null) {
                selectListener.onPoiConfirmed(getSelectedIndex(), stationInfo.functionAreas.get(getSelectedIndex()));
            }
        } else if (id == R.id.ft_departure_select_dialog_go_sug) {
            if (selectListener != null) {
                selectListener.onSuggestionClick();
            }
        }
    }


    @Override
    public int show(FragmentTransaction transaction, String tag) {
        int t = super.show(transaction, tag);
        // When the auto-test flag is set, the dialog confirms its selection right after showing,
        // without waiting for input.
        if (TrUtil.instance.isFromAutoTest()) {
            submitSelection();
        }
        return t;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        if (TrUtil.instance.isFromAutoTest()) {
            submitSelection();
        }
    }

    /**
     * 完成对滚轮的选择动作
     */
    public void submitSelection() {
        // If the wheel isn't built yet, the index comes from the stored value, which is 0 when
        // unset or out of range. Nothing is confirmed when there are no areas.
        dismissAllowingStateLoss();
        int index = wheel != null ? wheel.getSelectedIndex() : Math.max(getValidSelectedIndex(), 0);
        if (selectListener != null && stationInfo.functionAreas != null && index < stationInfo.functionAreas.size())
            selectListener.onPoiConfirmed(index, stationInfo.functionAreas.get(index));
    }


    /**
     * onSuggestionClick answers the secondary button; onPoiConfirmed receives the index together
     * with the matching StationFencePoi.
     */
    public interface OnPoiSelectedListener {
        void onSuggestionClick();

        void onPoiConfirmed(int position, StationFencePoi locString);
    }
}
