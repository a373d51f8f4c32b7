/*
 * Fragment that lists the legs of a transfer flight, passed as the "flightlist" parcelable
 * argument, and lets the user pick one leg. A tapped leg goes through the same checks as on the
 * pick screen: the support flag, then the arrival time, which needs a confirm dialog, before
 * PickSelectionCallback receives it. The activity's title bar is shown with the transfer title
 * while this view exists and hidden again in onDestroyView.
 */
package com.didi.biz.flight;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.didi.biz.flight.adapter.FlightTransferAdapter;
import com.didi.biz.flight.model.FlightInfoModel;
import com.didi.es.comm.dialog.CommonDialog;
import com.didi.es.comm.dialog.DialogHelper;
import com.didi.es.comm.ui.TitleBar;
import com.didi.es.psngr.R;
import com.didi.es.util.Logger;
import com.didi.es.util.DateUtil;

import java.util.ArrayList;

public class FlightTransferFragment extends Fragment
{

    private ArrayList<FlightInfoModel> flightInfos;
    private TextView flightNameText;
    private ListView flightListView;
    private TitleBar titleBar;

    private PickSelectionCallback callback;

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // The host activity must implement PickSelectionCallback, or this cast throws.
        callback = (PickSelectionCallback)activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The title bar belongs to the activity's layout, so the activity must contain
        // flight_title_bar.
        titleBar = (TitleBar)getActivity().findViewById(R.id.flight_title_bar);
        titleBar.setTitle(R.string.flight_transfer);
        titleBar.setVisibility(View.VISIBLE);
        View view = inflater.inflate(R.layout.flight_fragment_transfer, container, false);
        flightNameText = (TextView)view.findViewById(R.id.flight_name);
        flightListView = (ListView)view.findViewById(R.id.flight_info_list);
        // The listener is set before flightInfos is filled in onActivityCreated; it reads the list
        // only when a row is tapped.
        flightListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Guards against a tap position beyond the leg list.
                if (position < flightInfos.size())
                {
                    if (Logger.isDebug())
                    {
                        Logger.log("TAG", flightInfos.get(position).toString());
                    }
                    handleSelection(flightInfos.get(position));
                }
            }
        });
        return view;
    }

    private void handleSelection(FlightInfoModel info)
    {
        // Value 0 continues to selection; any other value shows the not-supported dialog.
        if (info.getIsSupport() == 0) // support
        {
            // When DateUtil.isBefore holds for the parsed arrival time, the user must confirm;
            // otherwise the leg is selected at once with false.
            if (DateUtil.isBefore(DateUtil.parse(info.getAirArrivedTime()), 0))
            {
                showArrivedDialog(info);
            }
            else
            {
                if (callback != null)
                {
                    callback.onSelect(info, false);
                }
            }
        }
        else
        {
            showNotSupportDialog();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        flightInfos = getArguments().getParcelableArrayList("flightlist");
        flightListView.setAdapter(new FlightTransferAdapter(getActivity(), flightInfos));
        // The leg list must be non-empty; the first leg's flight number fills the flight_desc
        // format string.
        String desc = String.format(getString(R.string.flight_desc), flightInfos.get(0).getFlightNo());
        flightNameText.setText(desc);
    }

    private void showNotSupportDialog()
    {
        DialogHelper.showDialog(CommonDialog.IconType.INFO,
                R.string.flight_transfer_pick_not_support,
                R.string.dialog_sure, true, null);

    }

    private void showArrivedDialog(final FlightInfoModel info)
    {
        DialogHelper.showConfirmDialog(CommonDialog.IconType.INFO,
                R.string.flight_transfer_pick_arrived,
                R.string.flight_transfer_pick_not_support_btn,
                R.string.cancel, true, new CommonDialog.ClickListener()
                {
                    @Override
                    public void onClick()
                    {
                        super.onClick();
                        // Confirming selects the leg with true, unlike the direct path in
                        // handleSelection which passes false.
                        callback.onSelect(info, true);
                    }
                });
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Hides the shared title bar again once this view is gone.
        titleBar.setVisibility(View.GONE);
    }


}
