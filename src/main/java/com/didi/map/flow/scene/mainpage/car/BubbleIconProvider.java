/*
 * Supplies two bitmap icons, one for a bubble's normal state and one for its selected state.
 */
package com.didi.map.flow.scene.mainpage.car;

import com.didi.common.map.model.BitmapDescriptor;

public interface BubbleIconProvider {

    BitmapDescriptor getNormalIcon();

    BitmapDescriptor getSelectedIcon();

}
