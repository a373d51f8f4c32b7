/*
 * Shows the map position picker with the driver layout; all behavior comes from MapActivity.
 */
package com.didi.sdk.keyreport.ui;

import com.didi.sdk.keyreport.R;

public class DriverMapActivity extends MapActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.driver_keyreport_activity_more_map;
    }

}
