/*
 * Runs one scenario against the HotOrderCache singleton under a plain Application with
 * ActivityTracker installed. It caches ids for one phone and checks that a second phone has none.
 * It then deletes by phone, and finally adds and deletes a single order for the second phone.
 */
package com.didi.es.biz.cache;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.didi.es.psngr.esbase.activity.ActivityTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

/** The in-progress order table: ids are kept per phone, reset orders stay reset. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HotOrderCacheTest {

    @Test
    public void activeOrdersArePerPhoneAndResetOrdersStayReset() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityTracker.install(app);
        HotOrderCache cache = HotOrderCache.getInstance();

        // For two ids the cache has not seen before, cacheOrderIds reports true. It reports false
        // for the later list below.
        assertTrue(cache.cacheOrderIds(Arrays.asList("o1", "o2"), "13800000001"));
        assertTrue(cache.hasActiveOrder("13800000001"));
        assertFalse(cache.hasActiveOrder("13800000002"));

        cache.deleteByPhone("13800000001");
        assertFalse(cache.hasActiveOrder("13800000001"));
        // A reset order is not brought back by a later list that names it again.
        assertFalse(cache.cacheOrderIds(Collections.singletonList("o1"), "13800000001"));
        assertFalse(cache.hasActiveOrder("13800000001"));

        // This single order is stored under the second phone with "1" as its third argument. The
        // phone must then report an active order until deleteOrder removes it.
        cache.cacheOrder("13800000002", "o3", "1");
        assertTrue(cache.hasActiveOrder("13800000002"));
        cache.deleteOrder("13800000002", "o3");
        assertFalse(cache.hasActiveOrder("13800000002"));
    }
}
