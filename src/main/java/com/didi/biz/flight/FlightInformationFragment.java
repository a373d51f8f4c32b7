/*
 * Shows the first step of the flight flow: a departure date row and a flight number row. The date
 * starts as today; it can be changed through a SearchResult picker, which is given a message
 * targeting dateHandler, and dateHandler updates the label and dateTime. Tapping the flight number
 * row passes the current dateTime to the host activity, which must implement DatePickCallback, to
 * show the flight list. The activity's title bar is shown while this view exists and hidden when
 * the view is destroyed.
 */
package com.didi.biz.flight;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.es.comm.ui.TitleBar;
import com.didi.es.psngr.R;
import com.didi.es.util.DateHelper;
import com.didi.es.util.Logger;
import com.didi.es.util.ResourceUtils;

public class FlightInformationFragment extends Fragment {

    private RelativeLayout departureDateLayout, flightNumberLayout;

    private TextView departureDateView;

    private DatePickCallback listener;

    private String dateText;

    /**
     * The value for the chosen day, taken from DateHelper.getDateTime. It is first set by
     * formatDayText(0) in onActivityCreated and later by dateHandler.
     */
    private Long dateTime;

    private TitleBar mTitleBar;

    private View.OnClickListener departureDateClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // dateHandler acts only on messages whose what is 7013 and reads "date" and "datetime"
            // from their data, so the picker gets a message that already carries that code.
            Message msg = dateHandler.obtainMessage();
            msg.what = 7013;
            new SearchResult(getActivity(), departureDateLayout, msg).show();
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Because of this cast, a host that does not implement DatePickCallback fails as soon as
        // the fragment attaches.
        listener = (DatePickCallback) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mTitleBar = (TitleBar) getActivity().findViewById(R.id.flight_title_bar);
        mTitleBar.setTitle(R.string.flight_information);
        mTitleBar.setVisibility(View.VISIBLE);

        View rootView = inflater.inflate(R.layout.flight_fragment_information, container, false);
        departureDateLayout = (RelativeLayout) rootView.findViewById(R.id.flight_departure_date_layout);
        departureDateView = (TextView) rootView.findViewById(R.id.flight_departure_date);
        flightNumberLayout = (RelativeLayout) rootView.findViewById(R.id.flight_number_layout);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the views exist. Setting the date first also gives dateTime
        // a value before the flight number row becomes clickable.
        refreshDate();
        bindClickListeners();
    }

    private void refreshDate() {
        departureDateView.setText(formatDayText(0));
    }

    private void bindClickListeners() {
        departureDateLayout.setOnClickListener(departureDateClick);
        flightNumberLayout.setOnClickListener(flightNumberClick);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mTitleBar.setVisibility(View.GONE);
    }

    private View.OnClickListener flightNumberClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.showFlightPick(dateTime);
            }
        }
    };

    private Handler dateHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 7013) {
                Bundle bundle = msg.getData();
                dateText = bundle.getString("date");
                // getLong returns 0 if the data has no "datetime" entry.
                dateTime = bundle.getLong("datetime");
                departureDateView.setText(dateText);
            }
            // Returning false lets the Handler also pass the message on to its own handleMessage.
            return false;
        }
    });


    /**
     * Offsets -1 through 2 each pick a label word, and any other offset keeps the today label set
     * at the start, while DateHelper formats the date part at the given offset. As a side effect,
     * this also sets dateTime for that day. For example, offset 1 gives the formatted month and
     * day followed by the tomorrow label.
     */
    private String formatDayText(int dayOffset) {
        String dateStr = ResourceUtils.getString(R.string.date_time_today);
        DateHelper dateHelper = new DateHelper();
        dateHelper.setDayOffset(dayOffset);
        switch (dayOffset) {
            case -1:
                dateStr = ResourceUtils.getString(R.string.date_time_yesterday);
                break;
            case 0:
                dateStr = ResourceUtils.getString(R.string.date_time_today);
                break;
            case 1:
                dateStr = ResourceUtils.getString(R.string.date_time_tomorrow);
                break;
            case 2:
                dateStr = ResourceUtils.getString(R.string.date_time_after_tomorrow);
                break;
        }
        String dayStr = dateHelper.formatDay(ResourceUtils.formatString(R.string.flight_time_format_str, "MM", "dd")) + " " + dateStr;
        dateTime = dateHelper.getDateTime();
        Logger.debug("getDayStr===" + dayStr);
        return dayStr;
    }
}
