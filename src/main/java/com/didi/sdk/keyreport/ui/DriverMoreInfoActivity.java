/*
 * Driver variant of the more-info page. It keeps MoreInfoActivity's behavior and swaps in the
 * driver layout and drawables by overriding the layout and style hooks. Its own static launcher is
 * needed so the started activity is this class.
 */
package com.didi.sdk.keyreport.ui;

import android.app.Activity;
import android.widget.ImageView;

import com.didi.sdk.keyreport.R;
import com.didi.sdk.keyreport.apolloparameter.MoreInfo;
import com.didi.sdk.keyreport.unity.ReportItem;

public class DriverMoreInfoActivity extends MoreInfoActivity {

    /** As MoreInfoActivity's, opening this page (a static method of the base would open the base). */
    public static void jumpToThisForResult(Activity activity, ReportItem copyItem, MoreInfo showInfo, String userType,
                                           String reportedId, String imei, int requestCode) {
        // Starts from the base intent, retargets it to this class, and adds the request code as a
        // String extra plus the reported id and IMEI. The same requestCode is also passed to
        // startActivityForResult.
        activity.startActivityForResult(getJumpTiThisIntent(activity, copyItem, showInfo, userType)
                .setClass(activity, DriverMoreInfoActivity.class)
                .putExtra(TO_THIS_REQUEST_CODE_KEY, String.valueOf(requestCode))
                .putExtra("report_more_message_reported_id_key", reportedId)
                .putExtra(IMEI_KEY, imei), requestCode);
    }

    @Override
    protected int getLayOutId() {
        return R.layout.driver_report_more_info_activity;
    }

    /**
     * The audio toggle button shows the driver's delete-recording selector.
     */
    @Override
    protected void handlImageButtonDeleteStyle() {
        ((ImageView) findViewById(R.id.audio_toggle_button)).setImageResource(R.drawable.driver_report_record_to_delete_selector);
    }

    /**
     * The audio toggle button shows the driver's end-recording selector.
     */
    @Override
    protected void handlImageButtonEndStyle() {
        ((ImageView) findViewById(R.id.audio_toggle_button)).setImageResource(R.drawable.driver_report_record_to_end_selector);
    }

    /**
     * Sets both the foreground image and a bordered background on the given view.
     */
    @Override
    protected void handlImageViewStyle(ImageView mImageView) {
        mImageView.setImageResource(R.drawable.driver_report_more_add_image_button_selector);
        mImageView.setBackgroundResource(R.drawable.driver_report_more_edit_text_border);
    }
}
