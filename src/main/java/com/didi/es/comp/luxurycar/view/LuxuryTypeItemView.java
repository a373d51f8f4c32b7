/*
 * A tile for a car-type item that uses the car layout and a generic car-type drawable as its
 * default image; selection, binding and animation all come from the base tile.
 */
package com.didi.es.comp.luxurycar.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.didi.es.psngr.R;
import com.didi.hotpatch.Hack;

public class LuxuryTypeItemView extends AbsLuxuryItemView {

    public LuxuryTypeItemView(@NonNull Context context) {
        super(context);
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    public LuxuryTypeItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutResId() {
        // The layout must provide the name, tip and image ids that the base tile looks up.
        return R.layout.item_luxury_car_view;
    }

    @Override
    int getDefResourceId() {
        // Used as the default drawable when the base tile loads the item image.
        return R.drawable.luxury_car_type_any;
    }


}
