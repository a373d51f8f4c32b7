/*
 * Adds nothing to CarMainPageBase; DepartureScene implements it as its departure view.
 */
package com.didi.map.flow.scene.mainpage.car;

import com.didi.map.flow.scene.mainpage.CarMainPageBase;

public interface DepartureView extends CarMainPageBase {
}
