package com.didi.es.base.location;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.didi.es.psngr.R;

/**
 * The map's "my location" button; a tap tells its click listener.
 */
public class LocationView extends ImageView {

    public interface ClickListener {
        void onLocationClick();
    }

    private ClickListener clickListener;

    public LocationView(Context context) {
        this(context, null);
    }

    public LocationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageResource(R.drawable.home_map_btn_crosshair);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onLocationClick();
                }
            }
        });
    }

    public void setClickListener(ClickListener listener) {
        clickListener = listener;
    }
}
