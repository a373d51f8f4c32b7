package com.didi.biz.order.creator;

/**
 * Told when a time on the order form changes.
 */
public interface OrderItemListener {

    void onDepartTimeChanged(String useCarTime);

    void onDelayTimeChanged(int delayTime);
}
