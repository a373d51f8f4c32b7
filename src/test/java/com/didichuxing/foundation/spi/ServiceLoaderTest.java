package com.didichuxing.foundation.spi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServiceLoaderTest {

    public interface Greeter {
    }

    public interface Unprovided {
    }

    @ServiceProvider(value = Greeter.class, priority = 1)
    public static class Low implements Greeter {
    }

    @ServiceProvider(value = Greeter.class, alias = "high", priority = 5)
    public static class High implements Greeter {
    }

    @Test
    public void findsAnnotatedProvidersHighestPriorityFirst() {
        List<Class<?>> found = new ArrayList<>();
        for (Greeter greeter : ServiceLoader.load(Greeter.class)) {
            found.add(greeter.getClass());
        }
        assertEquals(2, found.size());
        assertEquals(High.class, found.get(0));
        assertEquals(Low.class, found.get(1));
        assertTrue(ServiceLoader.load(Greeter.class).get() instanceof High);
        assertNotSame(ServiceLoader.load(Greeter.class).get(), ServiceLoader.load(Greeter.class).get());
        assertNull(ServiceLoader.load(Unprovided.class).get());
    }
}
