package com.didi.biz.ui.picker;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.didi.biz.order.creator.OrderItemListener;
import com.didi.biz.ui.timepicker.DelayMinutePicker;
import com.didi.es.psngr.esbase.util.ResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The delay after landing: the wheel shows the stored minute, and a fling settles on a step of
 * ten minutes that the form is told once, after the wheel stops.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DelayTimePickerTest {

    @Test
    public void pickedDelayReachesTheForm() throws Exception {
        ResourceUtil.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Integer> told = new ArrayList<>();
        DelayTimePicker picker = new DelayTimePicker(activity, activity.getWindow().getDecorView(), new OrderItemListener() {
            @Override
            public void onDepartTimeChanged(String useCarTime) {
            }

            @Override
            public void onDelayTimeChanged(int delayTime) {
                told.add(delayTime);
            }
        });
        picker.show();
        picker.setSelectedMinute(40);
        ShadowLooper.idleMainLooper();

        DelayMinutePicker wheels = (DelayMinutePicker) findPicker(picker);
        assertEquals(40, wheels.getSelectedMinute());
        assertEquals(0, told.size());

        View hour = wheels.findViewById(com.didi.es.psngr.R.id.wheel_view_hour);
        hour.performClick();
        // Frames drive the scroll: each one computes the scroll position, as drawing does.
        for (int frame = 0; frame < 250; frame++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            hour.computeScroll();
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, told.size());
        assertEquals(wheels.getSelectedMinute(), (int) told.get(0));
        assertEquals(0, (wheels.getSelectedMinute() - 10) % 10);
    }

    private static View findPicker(DelayTimePicker picker) throws Exception {
        java.lang.reflect.Field field = DelayTimePicker.class.getDeclaredField("picker");
        field.setAccessible(true);
        return (View) field.get(picker);
    }
}
