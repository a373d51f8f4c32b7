/*
 * A tile strip whose every item is shown as a car-type tile.
 */
package com.didi.es.comp.luxurycar.view;

import com.didi.component.core.ComponentContext;
import com.didi.hotpatch.Hack;

public class LuxuryTypeView extends AbsLuxuryView {
    public LuxuryTypeView(ComponentContext componentContext) {
        super(componentContext);
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    @Override
    protected AbsLuxuryItemView createItemView() {
        // Each call returns a new tile, because every refresh rebuilds all tiles.
        return new LuxuryTypeItemView(getContext());
    }
}
