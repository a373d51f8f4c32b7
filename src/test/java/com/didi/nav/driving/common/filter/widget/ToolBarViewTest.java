/*
 * Drives the filter toolbar the way a user does. The tests build FilterItemInfo trees, hand them
 * to ToolBarView with listeners, open a tab's popup and click rows in the popup's RecyclerView
 * columns. The first test walks a two-level single choice, and the second confirms a multi-choice
 * list after scrolling past its visible rows. The third calls FilterComposite on one column
 * directly. Selection is read back from the FilterItemInfo objects passed in, which the views mark
 * selected in place.
 */
package com.didi.nav.driving.common.filter.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.nav.driving.common.R;
import com.didi.nav.driving.common.filter.FilterStyle;
import com.didi.nav.driving.common.filter.listener.OnFilterSelectedListener;
import com.didi.nav.driving.common.filter.listener.OnFilterView;
import com.didi.nav.driving.common.filter.widget.pop.FilterMultiPopup;
import com.sdk.poibase.model.search.FilterItemInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * A two-level single-choice filter: a pick in the first column fills the second, and a pick there
 * is reported, named on the tab and kept as the selection.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolBarViewTest {

    /**
     * Builds a visible item with its children added to valueList in the given order. Nested calls
     * build the tree: item("海淀", item("中关村")) is one parent holding one child.
     */
    private static FilterItemInfo item(String name, FilterItemInfo... children) {
        FilterItemInfo info = new FilterItemInfo();
        info.name = name;
        info.showAble = true;
        for (FilterItemInfo child : children) {
            info.valueList.add(child);
        }
        return info;
    }

    /**
     * Clicks a row without depending on layout. It creates a holder of view type 0, binds it to
     * the position and clicks its view, which runs whatever click handler the adapter set during
     * binding.
     */
    private static void click(RecyclerView column, int position) {
        RecyclerView.Adapter adapter = column.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(column, 0);
        adapter.bindViewHolder(holder, position);
        holder.itemView.performClick();
    }

    @Test
    public void pickInTheSecondColumnIsReportedAndShownOnTheTab() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ToolBarView bar = new ToolBarView(activity);
        activity.setContentView(bar);
        // One root item with two branches, 海淀 and 朝阳, each holding two leaves. With maxLevel 2
        // below, the branches fill the first column and the leaves fill the second.
        FilterItemInfo district = item("区域", item("海淀", item("中关村"), item("五道口")), item("朝阳", item("望京"), item("国贸")));
        district.paramName = "district";
        district.maxLevel = 2;
        ArrayList<FilterItemInfo> filters = new ArrayList<>();
        filters.add(district);
        List<String> picked = new ArrayList<>();
        bar.setFilterItems(filters, new OnFilterSelectedListener() {
            @Override
            public void onSingleSelected(String paramName, FilterItemInfo itemData) {
                picked.add(paramName + "=" + itemData.name);
            }

            @Override
            public void onMultiSelected(String paramName, ArrayList<FilterItemInfo> dataList, String reqExtend) {
            }
        }, new OnFilterView() {
            @Override
            public void onShow() {
            }

            @Override
            public void onDismiss() {
            }
        }, "normal");

        // Child 0 is the tab for the only filter item passed in.
        FilterSortView tab = (FilterSortView) bar.getChildAt(0);
        tab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayout columns = tab.getPopView().getContentView().findViewById(R.id.ll_filter_container);
        // maxLevel 2 gives two columns, and the second already has two rows before any click.
        assertEquals(2, columns.getChildCount());
        RecyclerView second = (RecyclerView) columns.getChildAt(1);
        assertEquals(2, second.getAdapter().getItemCount());

        // Position 1 in the first column is 朝阳, so the second column switches to 望京 and 国贸;
        // position 1 there is 国贸.
        click((RecyclerView) columns.getChildAt(0), 1);
        click(second, 1);
        shadowOf(Looper.getMainLooper()).idle();

        // Only the final pick is reported, formatted as paramName=name. The tab title takes the
        // leaf's name and the popup closes.
        assertEquals(List.of("district=国贸"), picked);
        assertEquals("国贸", ((TextView) tab.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(district.valueList.get(1).selected);
        assertTrue(district.valueList.get(1).valueList.get(1).selected);
        // 海淀 was never picked, so it stays unselected.
        assertFalse(district.valueList.get(0).selected);
        assertFalse(tab.isPopShowing());
    }

    @Test
    public void multiChoiceConfirmedAfterScrollingKeepsEachRowsOwnChoice() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ToolBarView bar = new ToolBarView(activity);
        activity.setContentView(bar);
        // Ten rows under one multi-choice item. The last one, 品牌9, is marked selected before the
        // popup opens.
        FilterItemInfo brand = item("品牌");
        for (int i = 0; i < 10; i++) {
            brand.valueList.add(item("品牌" + i));
        }
        brand.valueList.get(9).selected = true;
        brand.paramName = "brand";
        brand.multiChoice = FilterSortView.MULTI_CHOICE;
        List<String> confirmed = new ArrayList<>();
        bar.setFilterItems(new ArrayList<>(List.of(brand)), new OnFilterSelectedListener() {
            @Override
            public void onSingleSelected(String paramName, FilterItemInfo itemData) {
            }

            @Override
            public void onMultiSelected(String paramName, ArrayList<FilterItemInfo> dataList, String reqExtend) {
                for (FilterItemInfo info : dataList) {
                    if (info.selected) {
                        confirmed.add(info.name);
                    }
                }
            }
        }, new OnFilterView() {
            @Override
            public void onShow() {
            }

            @Override
            public void onDismiss() {
            }
        }, "normal");
        FilterSortView tab = (FilterSortView) bar.getChildAt(0);
        tab.performClick();
        FilterMultiPopup pop = tab.getMultiplePopView();
        // a list taller than the popup: three rows show at a time
        RecyclerView list = pop.getContentView().findViewById(R.id.rv_filter);
        // A 320 by 120 px list shows only its first rows as children, so getChildAt refers to rows
        // that are actually on screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 120);

        // Selects 品牌0, the first row on screen.
        list.getChildAt(0).performClick();
        // Scrolls far past the end so the last rows, 品牌9 among them, come into view in rows the
        // list may reuse.
        list.scrollBy(0, 10000);
        // Clicks 品牌9 and turns off its preset choice. Confirming must then report only 品牌0, so
        // each row keeps its own state when row views are reused.
        list.getChildAt(list.getChildCount() - 1).performClick();
        pop.getContentView().findViewById(R.id.tv_confirm).performClick();

        assertEquals(List.of("品牌0"), confirmed);
    }

    @Test
    public void browsingARowThatHasANextLevelKeepsTheEarlierChoice() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // 海淀 starts as the chosen row, and 朝阳 has a next level below it.
        ArrayList<FilterItemInfo> districts = new ArrayList<>(List.of(item("海淀", item("中关村")), item("朝阳", item("望京"))));
        districts.get(0).selected = true;
        FilterComposite column = new FilterComposite(activity);
        column.bindData(districts, true, new FilterStyle());

        // Row 1 is selected with a null last argument. 海淀 must keep its choice and 朝阳 must stay
        // unmarked, because browsing a branch does not change the selection.
        column.selectItem(1, districts.get(1), null);

        assertTrue(districts.get(0).selected);
        assertFalse(districts.get(1).selected);
    }
}
