/*
 * The setters store the title, message, rows, start row and button listeners before the sheet is
 * shown, and initView copies them into the layout once. Until initView runs, the picked row lives
 * in selectedIndex. After that the wheel holds it, and the field catches up only when confirm is
 * tapped.
 */
package com.didi.es.biz.ui.popwindow;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.didi.es.base.ui.widget.SimplePopupBase;
import com.didi.es.psngr.R;
import com.didi.sdk.view.wheel.Wheel;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom sheet with one wheel of rows: a title, an optional message, 取消 (its listener, then the
 * sheet closes) and the confirm button (the sheet closes, then its listener reads the row picked).
 */
public class EsRoundCornerSimpleWheelPopup extends SimplePopupBase {

    private String title;
    private String message;
    private List<String> items = new ArrayList<>();
    /**
     * This is the row to start on before the wheel exists, and the row copied back on confirm; it
     * is not checked against the size of items.
     */
    private int selectedIndex;
    private String confirmText;
    private View.OnClickListener confirmListener;
    private View.OnClickListener cancelListener;
    private Wheel wheel;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        if (wheel != null) {
            wheel.setSelectedIndex(index);
        }
    }

    public int getSelectedIndex() {
        // Once the wheel exists it is read directly, so the row the user has scrolled to counts
        // even before confirm.
        return wheel != null ? wheel.getSelectedIndex() : selectedIndex;
    }

    public String getSelectedItem() {
        int index = getSelectedIndex();
        // An index out of range gives null: with three items, both 3 and -1 return null.
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    public void setConfirmButton(String text, View.OnClickListener listener) {
        confirmText = text;
        confirmListener = listener;
    }

    public void setCancelListener(View.OnClickListener listener) {
        cancelListener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.popup_round_corner_wheel;
    }

    @Override
    protected void initView() {
        ((TextView) rootView.findViewById(R.id.tv_wheel_title)).setText(title);
        TextView messageView = rootView.findViewById(R.id.tv_wheel_message);
        // With a null or empty message, the message view keeps the visibility the layout gives it.
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
            messageView.setVisibility(View.VISIBLE);
        }
        wheel = rootView.findViewById(R.id.wheel_simple);
        wheel.setData(items);
        wheel.setSelectedIndex(selectedIndex);
        TextView confirm = rootView.findViewById(R.id.tv_wheel_confirm);
        confirm.setText(confirmText);
        confirm.setOnClickListener(v -> {
            // The row is copied into the field before dismiss, so the field and the wheel agree
            // when the confirm listener reads the selection.
            selectedIndex = wheel.getSelectedIndex();
            dismiss();
            if (confirmListener != null) {
                confirmListener.onClick(v);
            }
        });
        rootView.findViewById(R.id.tv_wheel_cancel).setOnClickListener(v -> {
            if (cancelListener != null) {
                cancelListener.onClick(v);
            }
            dismiss();
        });
    }
}
