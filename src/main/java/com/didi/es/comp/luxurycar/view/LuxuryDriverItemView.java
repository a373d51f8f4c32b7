/*
 * A tile for a driver item that uses the driver layout and a driver placeholder image; all binding
 * and animation come from the base tile.
 */
package com.didi.es.comp.luxurycar.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.didi.es.comp.luxurycar.presenter.LuxuryPresenter;
import com.didi.es.psngr.R;
import com.didi.hotpatch.Hack;

public class LuxuryDriverItemView extends AbsLuxuryItemView {
    public LuxuryDriverItemView(@NonNull Context context) {
        super(context);
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    public LuxuryDriverItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutResId() {
        // The layout must provide the name, tip and image ids that the base tile looks up.
        return R.layout.item_luxury_driver_view;
    }

    @Override
    int getDefResourceId() {
        return R.drawable.luxury_driver_icon_def;
    }

    /**
     * Only delegates to the base bind, which does all the binding.
     */
    @Override
    protected void bind(LuxuryPresenter presenter, int index) {
        super.bind(presenter, index);
    }

}
