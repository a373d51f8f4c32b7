package com.didi.sdk.keyreport.ui;

import android.widget.ImageView;

import com.didi.sdk.keyreport.R;

/**
 * Driver styling for MoreInfoActivity. It swaps the layout and the drawables of the audio toggle
 * and image buttons. The base class decides when each hook runs.
 */
public class DriverMoreInfoActivity extends MoreInfoActivity {

    @Override
    protected int getLayOutId() {
        return R.layout.driver_report_more_info_activity;
    }

    @Override
    protected void handlImageButtonDeleteStyle() {
        ((ImageView) findViewById(R.id.audio_toggle_button)).setImageResource(R.drawable.driver_report_record_to_delete_selector);
    }

    @Override
    protected void handlImageButtonEndStyle() {
        ((ImageView) findViewById(R.id.audio_toggle_button)).setImageResource(R.drawable.driver_report_record_to_end_selector);
    }

    @Override
    protected void handlImageViewStyle(ImageView mImageView) {
        // Both the foreground image and the border background are replaced on the view passed in.
        mImageView.setImageResource(R.drawable.driver_report_more_add_image_button_selector);
        mImageView.setBackgroundResource(R.drawable.driver_report_more_edit_text_border);
    }
}
