/*
 * A two-column date picker: the left wheel lists each day from today to the same day a year ahead,
 * and the right wheel lists the days from the left wheel's choice to a year after it. When the
 * left wheel stops scrolling, onFromScrolled rebuilds the right list and keeps the earlier
 * right-hand day selected if it still falls in the new range. getFromDate and getToDate map each
 * wheel's selected index back to a DateItem.
 */
package com.didi.es.biz.ui.datepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.didi.es.base.ui.timepicker.scroll.OnScrollListener;
import com.didi.es.base.ui.timepicker.wheel.WheelView;
import com.didi.es.base.ui.timepicker.wheel.adapter.WheelAdapter;
import com.didi.es.psngr.R;
import com.didi.hotpatch.Hack;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DateRangePickerWheel extends RelativeLayout {
    private View container;

    private WheelView fromWheel;

    private WheelAdapter<String> fromAdapter;

    /**
     * Index i is today plus i days; onFromScrolled relies on this to turn the left wheel's index
     * into a start date.
     */
    private List<DateRangePickerWheel.DateItem> fromDates;

    private List<String> fromLabels;

    private WheelView toWheel;

    private WheelAdapter<String> toAdapter;

    private List<DateRangePickerWheel.DateItem> toDates;

    private List<String> toLabels;

    public DateRangePickerWheel(Context context) {
        super(context);
        initView();
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    public DateRangePickerWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DateRangePickerWheel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Returns null instead of throwing when the selected index lies past the end of the list.
     */
    public DateItem getFromDate() {
        if (this.fromDates != null && fromDates.size() > this.fromWheel.getCurrentItemIndex()) {
            return fromDates.get(fromWheel.getCurrentItemIndex());
        }
        return null;
    }

    public DateItem getToDate() {
        if (this.toDates != null && toDates.size() > this.toWheel.getCurrentItemIndex()) {
            return toDates.get(toWheel.getCurrentItemIndex());
        }
        return null;
    }

    private void initView() {
        container = LayoutInflater.from(getContext()).inflate(R.layout.time_range_picker_layout, this, true);
        fromWheel = (WheelView) container.findViewById(R.id.wheel_view_date_from);
        toWheel = (WheelView)container.findViewById(R.id.wheel_view_date_to);

        initFromDates();
        initToDates();

        fromWheel.setScrollListener(new OnScrollListener() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {}
                }
            }

            @Override
            public void onScrollFinished(View v) {
                onFromScrolled();
            }
        });
    }

    private void initFromDates() {
        Calendar calFrom = Calendar.getInstance();
        Calendar calTo = Calendar.getInstance();
        calTo.add(Calendar.YEAR, 1);
        fromDates = buildDates(calFrom.getTime(), calTo.getTime());

        fromLabels = new ArrayList<String>(fromDates.size());
        for (int i = 0; i < fromDates.size(); i++) {
            // The year is left out when it matches the first entry's year, so days in the current
            // year show month and day only, and days in the next year also show the year.
            fromLabels.add(fromDates.get(i).formatLabel(fromDates.get(0).year));
        }
        fromAdapter = new WheelAdapter<String>(fromLabels);
        fromWheel.setAdapter(fromAdapter);
    }

    private void initToDates() {
        Calendar calFrom = Calendar.getInstance();
        Calendar calTo = Calendar.getInstance();
        calTo.add(Calendar.YEAR, 1);
        toDates = buildDates(calFrom.getTime(), calTo.getTime());

        toLabels = new ArrayList<String>(toDates.size());
        for (int i = 0; i < toDates.size(); i++) {
            toLabels.add(toDates.get(i).formatLabel(toDates.get(0).year));
        }
        toAdapter = new WheelAdapter<String>(toLabels);
        toWheel.setAdapter(toAdapter);
    }

    private void onFromScrolled() {
        int idx = this.fromWheel.getCurrentItemIndex();
        Calendar calFrom = Calendar.getInstance();
        // The left list starts today with one day per index, so index idx maps to today plus idx
        // days; e.g. idx 3 gives a right list from today+3 to that day a year later.
        calFrom.add(Calendar.DATE, idx);

        Calendar calTo = Calendar.getInstance();
        calTo.add(Calendar.DATE, idx);
        calTo.add(Calendar.YEAR, 1);

        // Read before toDates is replaced, so the old selection can be found again in the new
        // list.
        DateItem oldChoice = toDates.get(toWheel.getCurrentItemIndex());
        toDates = buildDates(calFrom.getTime(), calTo.getTime());

        int newChoice = 0;

        toLabels = new ArrayList<String>(toDates.size());
        for(int i = 0; i < toDates.size(); i++) {
            // Labels are compared with the first left-hand year, not the new list's first year, so
            // the year shows exactly when it differs from the current year.
            toLabels.add(toDates.get(i).formatLabel(fromDates.get(0).year));
            // Matches on year, month and day only; e.g. if the right wheel showed today+10 and the
            // left moves to today+3, the match is index 7. If the old day now lies before the
            // start, nothing matches and index 0, the new start day, is kept.
            if (toDates.get(i).equals(oldChoice)) {
                newChoice = i;
            }
        }
        toAdapter = new WheelAdapter<String>(toLabels);
        toWheel.setAdapter(toAdapter);

        toWheel.setCurrentItem(newChoice);
    }

    /**
     * Returns one DateItem per day from from through to inclusive, stepping one calendar day; both
     * ends keep the same time of day, so a one-year span gives 366 or 367 items. Returns an empty
     * list when from is after to.
     */
    private List<DateItem> buildDates(Date from, Date to) {
        List<DateItem> array = new ArrayList<DateItem>();

        Calendar cal = Calendar.getInstance();
        cal.setTime(from);
        Calendar calendar = Calendar.getInstance();
        // from is reassigned each pass to the advanced cal time, which ends the loop once it
        // passes to.
        while(from.getTime() <= to.getTime()) {
            Date date = cal.getTime();

            calendar.setTime(date);
            int yr = calendar.get(Calendar.YEAR);
            int mth = calendar.get(Calendar.MONTH) + 1;
            int dt = calendar.get(Calendar.DATE);
            array.add(new DateItem(yr, mth, dt, date));

            cal.add(Calendar.DAY_OF_YEAR, 1);
            from = cal.getTime();
        }

        return array;
    }


    /**
     * One picker day: year, 1-based month, day of month and the Date it came from; label holds the
     * last result of formatLabel.
     */
    public static class DateItem {
        public final Date date;
        public final int year;
        public final int month;
        public final int day;
        public String label;


        public DateItem(int year, int month, int day, Date date) {
            this.year = year;
            this.month = month;
            this.day = day;
            this.date = date;
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }

        /**
         * Also stores the result in label; currYear decides whether the year is left out of the
         * text.
         */
        public String formatLabel(int currYear) {
            if (this.year == currYear) {
                label = String.format("%d月%d日", month, day);
            } else {
                label = String.format("%d年%d月%d日", year, month, day);
            }
            return label;
        }

        @Override
        public boolean equals(Object o) {
            if (o == null || !(o instanceof DateItem)) {
                return false;
            }

            DateItem other = (DateItem) o;
            return this.year == other.year && this.month == other.month && this.day == other.day;
        }

        @Override
        public String toString() {
            return "YearMothDay{" +
                    "date=" + date +
                    ", year=" + year +
                    ", month=" + month +
                    ", day=" + day +
                    '}';
        }
    }
}
