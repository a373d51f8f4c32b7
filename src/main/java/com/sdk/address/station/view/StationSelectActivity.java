package com.sdk.address.station.view;

import com.sdk.address.address.view.PoiSelectActivity;

/**
 * 车站、机场选点页：按调用方的 PoiSelectParam 打开的选点页。
 */
public class StationSelectActivity extends PoiSelectActivity {
}
