/*
 * Loads every Incubator provider through the foundation ServiceLoader, initialises each one with
 * the Robolectric application, and checks that one of them is an ApolloIncubator. The plain
 * Application set in Config keeps the app's own Application class out of the run.
 */
package com.didi.sdk.apollo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.didi.sdk.data.Incubator;
import com.didichuxing.foundation.spi.ServiceLoader;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApolloIncubatorTest {

    @Test
    public void theIncubatorsOfTheAppIncludeApolloAndStart() {
        ApolloIncubator apollo = null;
        for (Incubator incubator : ServiceLoader.load(Incubator.class)) {
            incubator.init(RuntimeEnvironment.getApplication());
            if (incubator instanceof ApolloIncubator) {
                apollo = (ApolloIncubator) incubator;
            }
        }
        assertNotNull("ApolloIncubator is no Incubator provider", apollo);
        // The alias is read from the ServiceProvider annotation on the class itself, not from the
        // loaded instance.
        assertEquals("apollo", ApolloIncubator.class.getAnnotation(ServiceProvider.class).alias());
    }
}
