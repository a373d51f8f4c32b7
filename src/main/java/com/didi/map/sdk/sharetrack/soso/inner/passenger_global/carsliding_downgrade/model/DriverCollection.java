package com.didi.map.sdk.sharetrack.soso.inner.passenger_global.carsliding_downgrade.model;

import java.util.ArrayList;

/**
 * The driver tracks of one render request.
 */
public class DriverCollection extends ArrayList<DriverTrack> {
}
