package com.didi.es.comp.orderstatus;

import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.util.ResourceUtil;

/**
 * The text of an order's status as the trip list shows it, by status code (0 and 1 wait for a
 * driver's answer, 2 is cancelled); empty for a code it does not know.
 */
public class OrderStatusHelper {

    public static String getStatusText(int status) {
        String[] texts = ResourceUtil.getStringArray(R.array.order_status_texts);
        return status >= 0 && status < texts.length ? texts[status] : "";
    }
}
