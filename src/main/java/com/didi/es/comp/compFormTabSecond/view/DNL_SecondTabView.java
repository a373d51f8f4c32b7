/*
 * A two-button radio strip that shows one pickup/send pair of sub tabs and reports the checked one
 * to its presenter. It starts hidden, with the airport pair bound and pickup checked. bindTabs
 * replaces the labels and the checked button, and the checked-change listener keeps selectedIndex,
 * the button styling and the presenter in step. Reports go out only while the view is visible and
 * are posted to the view's message queue.
 */
package com.didi.es.comp.compFormTabSecond.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.didi.component.core.f;
import com.didi.es.comp.compFormTabSecond.SecondTabContract;
import com.didi.es.comp.compFormTabTop.model.DNL_TabItem;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.log.AppLogger;
import com.didi.es.psngr.esbase.util.ClickUtil;

import java.util.ArrayList;
import java.util.List;

public class DNL_SecondTabView extends RelativeLayout implements SecondTabContract.SecondTabView {
    private RadioGroup tabGroup;
    private SecondTabContract.SecondTabBasePresenter presenter;
    /**
     * Position of the last button the listener handled, 0 for pickup and 1 for send; bindTabs
     * compares against it to decide whether it must report the tab itself.
     */
    private int selectedIndex = 0;
    /**
     * The pair now shown: index 0 labels pickupRadio, index 1 labels sendRadio, and the listener
     * reports items from this list by position.
     */
    private List<DNL_TabItem> tabItems;
    private RadioButton pickupRadio;
    private RadioButton sendRadio;

    public DNL_SecondTabView(Context context) {
        super(context);
        initView(context);
    }

    public DNL_SecondTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DNL_SecondTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public DNL_SecondTabView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    public DNL_SecondTabView(f componentContext) {
        // Takes the Context held in the component context's a field and goes through the plain
        // inflation path.
        this(componentContext.a);
    }

    private void initView(Context context) {
        LayoutInflater.from(context)
                .inflate(R.layout.component_form_send_or_pick_tab, this);
        // Because notifyTabSelected checks visibility, starting hidden keeps the bind and
        // setChecked below from reaching the presenter, which has not been set yet.
        setVisibility(GONE);
        tabGroup = (RadioGroup) findViewById(R.id.tabRadioGroup);
        pickupRadio = (RadioButton) findViewById(R.id.pickupTab);
        sendRadio = (RadioButton) findViewById(R.id.sendToTab);
        tabItems = new ArrayList<>(2);
        tabItems.add(DNL_TabItem.TAB_SUB_AIRPORT_PICKUP);//接机
        tabItems.add(DNL_TabItem.TAB_SUB_AIRPORT_SENDTO);//送机
        // Runs before the listener is attached, so this first bind only sets labels and styling.
        bindTabs(tabItems, 0);
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                AppLogger.e("onCheckedChanged checkedId=" + checkedId);
                // Every check change is recorded here, including those caused by setChecked inside
                // bindTabs.
                ClickUtil.recordClick();
                // Ids other than the two buttons, such as -1 when the group is cleared, change
                // nothing.
                if (checkedId == R.id.pickupTab) {
                    selectedIndex = 0;
                    notifyTabSelected(tabItems.get(0));
                    setPickState(true);
                    setSendState(false);
                } else if (checkedId == R.id.sendToTab) {
                    selectedIndex = 1;
                    notifyTabSelected(tabItems.get(1));
                    setSendState(true);
                    setPickState(false);
                }
            }
        });
        // Fires the listener just attached, which sets selectedIndex to 0 and styles the buttons;
        // no report goes out because the view is still gone.
        pickupRadio.setChecked(true);
    }

    /**
     * Gives the pickup button the checked or unchecked background, boldness and text color; every
     * caller here pairs it with the opposite setSendState call, so exactly one button looks
     * chosen.
     */
    public void setPickState(boolean selected) {
        if (selected) {
            pickupRadio.setBackground(getResources().getDrawable(R.drawable.component_form_tab_checked_bg));
            pickupRadio.getPaint().setFakeBoldText(true);
            pickupRadio.setTextColor(Color.parseColor("#1473FF"));
        } else {
            pickupRadio.setBackground(getResources().getDrawable(R.drawable.component_form_tab_un_checked_bg));
            pickupRadio.getPaint().setFakeBoldText(false);
            pickupRadio.setTextColor(Color.parseColor("#666666"));
        }
    }

    public void setSendState(boolean selected) {
        if (selected) {
            sendRadio.setBackground(getResources().getDrawable(R.drawable.component_form_tab_checked_bg));
            sendRadio.getPaint().setFakeBoldText(true);
            sendRadio.setTextColor(Color.parseColor("#1473FF"));
        } else {
            sendRadio.setBackground(getResources().getDrawable(R.drawable.component_form_tab_un_checked_bg));
            sendRadio.getPaint().setFakeBoldText(false);
            sendRadio.setTextColor(Color.parseColor("#666666"));
        }
    }

    /**
     * Converts dp to whole pixels for the current display, truncating the result; for example, 10
     * dp at density 2.0 gives 20.
     */
    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    public void setPresenter(SecondTabContract.SecondTabBasePresenter newPresenter) {
        presenter = newPresenter;
    }

    // Selections are only forwarded to the presenter while this view is shown
    private void notifyTabSelected(final DNL_TabItem tab) {
        if (getVisibility() == VISIBLE) {
            // Posting defers the presenter call until the current check-change or bind handling
            // has finished.
            post(new Runnable() {
                @Override
                public void run() {
                    presenter.onTabSelected(tab);
                }
            });
        }
    }

    @Override
    public void bindTabs(List<DNL_TabItem> tabList, int selectIndex) {
        if (tabList == null) {
            return;
        }
        if (tabList.size() != 2) {
            return;
        }
        this.tabItems = tabList;
        pickupRadio.setText(tabList.get(0).getTabName());
        sendRadio.setText(tabItems.get(1).getTabName());
        // When the index equals selectedIndex, the button is normally already checked, so
        // setChecked fires no listener and this method reports the tab itself; otherwise the
        // listener fired by setChecked does the reporting. Example: with selectedIndex 0, binding
        // with 0 reports tabList[0] here, while binding with 1 leaves the report to the listener.
        boolean wasSelected = selectIndex == this.selectedIndex;
        if (selectIndex == 0) {
            pickupRadio.setChecked(true);
            // The explicit restyling covers the already-checked case, where the listener does not
            // run.
            setPickState(true);
            setSendState(false);
        }
        if (selectIndex == 1) {
            sendRadio.setChecked(true);
            setPickState(false);
            setSendState(true);
        }
        if (wasSelected) {
            notifyTabSelected(this.tabItems.get(selectIndex));
        }
    }

    @Override
    public View getView() {
        return this;
    }
}
