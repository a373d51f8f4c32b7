/*
 * A tip bar with one text line and a close button. The bar never hides itself; it only reports the
 * close tap, so the holder of the listener must hide or remove it.
 */
package com.sdk.address.address.confirm.departure;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sdk.address.R;

/**
 * 回到当前位置按钮旁的提示条：一行文案和一个关闭按钮，关闭交给 DepartureLocationTipViewCloseListener。
 */
public class DepartureLocationTipView extends LinearLayout {

    public interface DepartureLocationTipViewCloseListener {
        void onClose();
    }

    private final TextView textView;
    private DepartureLocationTipViewCloseListener closeListener;

    public DepartureLocationTipView(Context context) {
        this(context, null);
    }

    public DepartureLocationTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.departure_location_tip_view, this);
        textView = findViewById(R.id.departure_location_tip_text);
        findViewById(R.id.departure_location_tip_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap made before a listener is set is dropped.
                if (closeListener != null) {
                    closeListener.onClose();
                }
            }
        });
    }

    public void setText(String content) {
        // The text can be replaced at any time; a null content shows empty text.
        textView.setText(content);
    }

    public void setDepartureLocationTipViewCloseListener(DepartureLocationTipViewCloseListener listener) {
        this.closeListener = listener;
    }
}
