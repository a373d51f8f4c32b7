/*
 * Shows the seat picker as a popup, with a title, subtitle and confirm label from the seat module,
 * a list fed by CarpoolSeatAdapter, and a close icon. A row tap goes through the adapter's
 * selectOnly, checks the tapped box and reports the seat as highlighted. Confirm passes the
 * current seat to the SeatSelectListener and then dismisses. The starting seat is read from
 * FormStore when the views are bound, so the module, adapter and listener must be set before then.
 */
package com.didi.es.comp.compCarpoolSeat.view;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.didi.es.data.FormStore;
import com.didi.es.fw.ui.popup.SimplePopupBase;
import com.didi.es.psngr.R;
import com.didi.es.travel.core.estimate.response.carpool.ECarpoolSeatConfig;
import com.didi.es.travel.core.estimate.response.carpool.ECarpoolSeatModule;

public class CarpoolSeatPopup extends SimplePopupBase {

    private ListView seatListView;

    private FormStore dataManager;

    private CarpoolSeatAdapter adapter;
    private SeatSelectListener listener; // onSeatSelectListener
    private ECarpoolSeatModule seatModule;

    private TextView titleView; // title
    private TextView subtitleView; // subtitle

    /**
     * Starts as FormStore's seat config at bind time, so confirming without a tap returns that
     * seat.
     */
    private ECarpoolSeatConfig selectedSeat; // selected by user
    private Button confirmButton;

    @Override
    protected int getLayoutId() {
        return R.layout.carpool_seat_popwindow;
    }

    @Override
    protected void initView() {
        bindViews(rootView);
    }

    public CarpoolSeatPopup() {
        super();
    }

    public CarpoolSeatPopup(ECarpoolSeatModule seatModule) {
        super();
        this.seatModule = seatModule;
    }

    public void setSeatAdapter(CarpoolSeatAdapter adapter) {
        this.adapter = adapter;
    }

    public void setSeatSelectListener(SeatSelectListener listener) {
        this.listener = listener;
    }


    private void bindViews(View view) {
        dataManager = FormStore.getInstance();
        selectedSeat = dataManager.getCarpoolSeatConfig();

        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        subtitleView = (TextView) rootView.findViewById(R.id.tv_subtitle);

        // seatModule supplies the title, subtitle and button text, so it must be non-null when
        // views are bound.
        titleView.setText(seatModule.getTitle());
        subtitleView.setText(seatModule.getSubtitle());

        ((ImageView) rootView.findViewById(R.id.iv_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        confirmButton = (Button) view.findViewById(R.id.btn_confirm);
        confirmButton.setText(seatModule.getButtonDesc());
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before this dismiss, so a handler that dismisses the popup
                // itself, as the presenter does for inner carpool value 2, runs first.
                listener.onSeatConfirmed(selectedSeat);
                dismiss();
            }
        });

        seatListView = (ListView) view.findViewById(R.id.lv_listView);
        seatListView.setAdapter(adapter);
        seatListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                CheckBox checkBox = (CheckBox) v.findViewById(R.id.ck_selector);
                // selectOnly runs before the check so its uncheck pass cannot clear the tapped
                // box.
                adapter.selectOnly(checkBox);
                checkBox.setChecked(true);

                // The seat is read by position from the adapter, which is the same seat the
                // adapter tagged onto this row's checkbox.
                ECarpoolSeatConfig seatConfig = adapter.getSeatConfig(position);
                selectedSeat = seatConfig;
                listener.onSeatHighlighted(selectedSeat);
            }
        });

    }

    /**
     * Valid only after the views are bound; confirmButton is null before then.
     */
    public void setConfirmText(String text) {
        confirmButton.setText(text);
    }

    /**
     * Valid only after the views are bound, because seatListView is assigned in bindViews.
     */
    public void setCheckedPosition(int position) {
        seatListView.setItemChecked(position, true);
    }

    /**
     * SeatSelectListener
     */
    public interface SeatSelectListener {
        /**
         * onSeatConfirmed, some seat is selected
         */
        void onSeatConfirmed(ECarpoolSeatConfig seatConfig);

        /**
         * onSeatHighlighted
         */
        void onSeatHighlighted(ECarpoolSeatConfig seatConfig);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }
}
