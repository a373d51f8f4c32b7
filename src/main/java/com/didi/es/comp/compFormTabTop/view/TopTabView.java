/*
 * Shows the form tabs as inflated items inside a RadioGroup and highlights one of them with an
 * indicator view and a bold name. bindTabs rebuilds the children and gives each an id equal to its
 * position, so the RadioGroup's checked id doubles as the list index. Every selection, whether
 * from a click, bindTabs or showSelectedTab, goes through RadioGroup.check and the checked-change
 * listener, which moves the highlight and reports the tab to the presenter. setPresenter must be
 * called before any tab is checked.
 */
package com.didi.es.comp.compFormTabTop.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.component.core.ComponentContext;
import com.didi.es.comp.compFormTabTop.TopTabContract;
import com.didi.es.comp.compFormTabTop.model.DNL_TabItem;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.util.ClickUtil;

import java.util.List;

public class TopTabView extends RelativeLayout implements TopTabContract.TopTabView2 {
    LayoutInflater inflater;
    private TopTabContract.TopTabBasePresenter presenter;
    private RadioGroup tabRadioGroup;
    /**
     * it's {@link DNL_TabItem}
     */
    private List<DNL_TabItem> tabItems;
    /**
     * Position of the highlighted child, or -1 when none; the listener compares against it so a
     * repeat check is not reported twice.
     */
    private int selectedIndex = -1;

    public TopTabView(Context context) {
        super(context);
        setupView(context);
    }

    public TopTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView(context);
    }

    public TopTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView(context);
    }

    public TopTabView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setupView(context);
    }

    /**
     * Builds the view from the plain Android context held by the component context.
     */
    public TopTabView(ComponentContext componentContext) {
        this(componentContext.context);

    }

    @Override
    public void setPresenter(TopTabContract.TopTabBasePresenter presenter) {
        this.presenter = presenter;
    }

    private void setupView(Context context) {
        inflater = LayoutInflater.from(context);
        // The layout is inflated into this view itself, so the tabRadioGroup lookup below finds it
        // among this view's children.
        inflater.inflate(R.layout.component_form_tab_layout, this);
        setBackgroundColor(Color.WHITE);
        tabRadioGroup = (RadioGroup) findViewById(R.id.tabRadioGroup);
        tabRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                ClickUtil.isFastClick();
                // checkedId is a child position because bindTabs sets each child's id to its
                // index. The -1 reported by clearCheck in bindTabs equals the reset selectedIndex
                // and is ignored here.
                if (selectedIndex != checkedId) {
                    //增加选中的View,改变字体，增加下方的线
                    View currentSelectedView = tabRadioGroup.getChildAt(checkedId);
                    View selectedTabIndexerView = currentSelectedView.findViewById(R.id.viewIndexer);
                    TextView nameText = (TextView) currentSelectedView.findViewById(R.id.txtName);
                    selectedTabIndexerView.setVisibility(View.VISIBLE);
                    nameText.setTypeface(null, Typeface.BOLD);
                    //去除之前被选中的View
                    if (selectedIndex >= 0) {
                        View previractSelectedView = tabRadioGroup.getChildAt(selectedIndex);
                        if (previractSelectedView != null) {
                            View previousSelectedTabIndexerView = previractSelectedView.findViewById(R.id.viewIndexer);
                            TextView previousTextView = (TextView) previractSelectedView.findViewById(R.id.txtName);
                            previousSelectedTabIndexerView.setVisibility(View.GONE);
                            previousTextView.setTypeface(null, Typeface.NORMAL);
                        }
                    }
                    selectedIndex = checkedId;
                    // Reached only for a new position, so checking the current tab again never
                    // re-notifies the presenter.
                    TopTabView.this.onTabSelected(selectedIndex);
                }
            }
        });
    }

    /**
     * set the tab items to the view
     *
     * @param tabItemsSource view tab source
     */
    @Override
    public void bindTabs(final List<DNL_TabItem> tabItemsSource, final int sourceIndex) {
        if (null == tabItemsSource || tabItemsSource.size() <= 0) {
            return;
        }
        // Negative indices clamp to 0. For example, items with tabIndex 5 and 6 and sourceIndex 6
        // highlight the second child and check id 1; if no item matches, checkedId stays 0 and the
        // first child is checked.
        int selectedIndex = sourceIndex < 0 ? 0 : sourceIndex;
        this.tabItems = tabItemsSource;
        tabRadioGroup.removeAllViews();
        // Resetting to -1 before clearing makes the final check always count as a change, so the
        // presenter is told about the bound selection even when the position is unchanged.
        this.selectedIndex = -1;
        tabRadioGroup.clearCheck();
        int checkedId = 0;
        for (int i = 0; i < tabItemsSource.size(); i++) {
            final DNL_TabItem currentItem = tabItemsSource.get(i);
            final View currentChildView = inflater
                    .inflate(R.layout.component_form_tab_selector_item, tabRadioGroup, false);
            currentChildView.setId(i);
            TextView nameText = (TextView) currentChildView.findViewById(R.id.txtName);
            nameText.setText(tabItemsSource.get(i).getTabName());
            tabRadioGroup.addView(currentChildView);
            if (currentItem.tabIndex == selectedIndex) {
                currentChildView.findViewById(R.id.viewIndexer).setVisibility(VISIBLE);
                nameText.getPaint().setFakeBoldText(true);
                checkedId = i;
            } else {
                currentChildView.findViewById(R.id.viewIndexer).setVisibility(INVISIBLE);
                nameText.getPaint().setFakeBoldText(false);
            }
            currentChildView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Fast clicks are dropped. Otherwise the clicked child's position is found by
                    // scanning the group and then checked, which routes through the change
                    // listener.
                    if (!ClickUtil.isFastClick())  {
                        for (int childIndex = 0; childIndex < tabRadioGroup.getChildCount(); childIndex++) {
                            View childAt = tabRadioGroup.getChildAt(childIndex);
                            if (childAt == view) {
                                tabRadioGroup.check(childIndex);
                            }
                        }
                    }
                }
            });
        }
        tabRadioGroup.check(checkedId);
    }

    @Override
    public void showSelectedTab(final DNL_TabItem selectedTab) {
        final List<DNL_TabItem> currentTabs = tabItems;
        if (null != currentTabs) {
            // indexOf relies on DNL_TabItem equality, and a tab that is not found selects the
            // first one. Nothing happens before the first bindTabs sets tabItems.
            int index = currentTabs.indexOf(selectedTab);
            if (index < 0) {
                index = 0;
            }
            tabRadioGroup.check(index);
        }
    }

    private void onTabSelected(int index) {
        final List<DNL_TabItem> currentTabs = this.tabItems;
        if (null != currentTabs) {
            // Out-of-range indices are ignored, so the presenter only ever receives an item from
            // the bound list.
            if (index >= 0 && index < currentTabs.size()) {
                presenter.onTabSelected(this.tabItems.get(index));
            }
        }
    }


    @Override
    public View getView() {
        return this;
    }
}
