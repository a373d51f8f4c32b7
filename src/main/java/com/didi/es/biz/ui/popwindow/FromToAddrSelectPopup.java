/*
 * Fills two rows from the addresses set before the sheet is shown. The first row reads departure →
 * destination and reports 0; the second swaps the two and reports 1. The close button only
 * dismisses the sheet.
 */
package com.didi.es.biz.ui.popwindow;

import android.view.View;
import android.widget.TextView;

import com.didi.es.base.ui.widget.SimplePopupBase;
import com.didi.es.biz.common.map.location.model.Address;
import com.didi.es.psngr.R;

/**
 * A sheet offering both directions of a route, departure to destination (0) and back (1); the one
 * tapped is reported, then the sheet closes.
 */
public class FromToAddrSelectPopup extends SimplePopupBase {

    public interface SelectChangeListener {
        void onSelectChanged(int which);
    }

    private Address departAddr;
    private Address arriveAddr;
    private SelectChangeListener selectChangeListener;

    public void setAddresses(Address departAddr, Address arriveAddr) {
        this.departAddr = departAddr;
        this.arriveAddr = arriveAddr;
    }

    public void setSelectChangeListener(SelectChangeListener listener) {
        this.selectChangeListener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.popup_from_to_addr_select;
    }

    @Override
    protected void initView() {
        bindRow((TextView) rootView.findViewById(R.id.tv_from_addr), departAddr, arriveAddr, 0);
        bindRow((TextView) rootView.findViewById(R.id.tv_to_addr), arriveAddr, departAddr, 1);
        rootView.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Both rows share this method: the caller swaps from and to, and which is final so the click
     * handler can capture it.
     */
    private void bindRow(TextView row, Address from, Address to, final int which) {
        // A row needs both ends, so if either address is null the row is hidden and gets no
        // listener. With either address missing, both rows are hidden and nothing can be reported.
        if (from == null || to == null) {
            row.setVisibility(View.GONE);
            return;
        }
        row.setText(from.getDisplayname() + " → " + to.getDisplayname());
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectChangeListener != null) {
                    selectChangeListener.onSelectChanged(which);
                }
                // The listener runs before dismiss, so it is called while the sheet is still
                // showing.
                dismiss();
            }
        });
    }
}
