package com.didi.biz.neardriver;

import android.text.TextUtils;
import android.widget.ImageView;

import com.didi.biz.order.CarType;
import com.didi.es.psngr.R;
import com.didichuxing.es.comp.imageloader.ImageLoader;
import com.didichuxing.es.comp.imageloader.type.ImageType;

/**
 * Car types to the pictures that show them: the car marker on the map and the car type's icon.
 */
public class CarTypeMapper {

    /**
     * The marker picture of a car type: business and luxury cars have their own car.
     */
    public static int mapCarType(int carTypeId) {
        if (carTypeId == CarType.BusinessType.getValue() || carTypeId == CarType.LuxuryType.getValue()) {
            return R.drawable.car_icon2;
        }
        return R.drawable.car_icon;
    }

    /**
     * The marker picture's address that the order names; empty when it names none.
     */
    public static String getMapIcon(String mapIconUrl) {
        return TextUtils.isEmpty(mapIconUrl) ? "" : mapIconUrl;
    }

    /**
     * Loads the car type's icon from its address; the bundled pictures show while it loads or when
     * it fails.
     */
    public static void loadIcon(String url, int placeholderRes, int errorRes, ImageView view) {
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(errorRes);
            return;
        }
        new ImageLoader(view.getContext()).load(url, placeholderRes, errorRes, ImageType.BITMAP, view);
    }
}
