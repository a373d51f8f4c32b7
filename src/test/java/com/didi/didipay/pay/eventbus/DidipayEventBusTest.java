/*
 * Tests the pay event bus singleton through post, postSticky, register and registerSticky.
 * Listeners get events by name, and the data type a listener declares decides whether it is
 * called. Sticky events are kept and replayed to a listener registered later. A listener's type is
 * read from its generic declaration, either on its own class or through a parent class, while a
 * lambda is refused. Each test records what its listeners received in the received list.
 */
package com.didi.didipay.pay.eventbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The pay event bus: which listeners get a posted or sticky event, and with what data. */
@RunWith(RobolectricTestRunner.class)
public class DidipayEventBusTest {

    /**
     * JUnit creates a new instance for each test method, so each test starts with an empty list.
     */
    private final List<Object> received = new ArrayList<>();

    /** A listener whose data type is given by its parent class. */
    private abstract static class BaseListener<T> implements DidipayEventBus.EventListener<T> {
    }

    /**
     * The String type argument is declared on BaseListener<String>, not on the class that
     * implements the interface directly, which is what the parent-typed test relies on.
     */
    private class TextListener extends BaseListener<String> {
        @Override
        public void onEvent(String event, String data) {
            received.add(data);
        }
    }

    @Test
    public void aStickyEventPostedWithoutDataReachesALaterListenerAsNull() {
        DidipayEventBus bus = DidipayEventBus.getInstance();
        // Posted before any listener exists, so only the replay in registerSticky can deliver it.
        bus.postSticky("sticky_no_data");

        // registerSticky calls the listener at once with the stored event; its data is null
        // because none was posted.
        assertTrue(bus.registerSticky("sticky_no_data", new DidipayEventBus.EventListener<Object>() {
            @Override
            public void onEvent(String event, Object data) {
                received.add(data);
            }
        }));

        assertEquals(1, received.size());
        assertNull(received.get(0));
    }

    @Test
    public void aStickyEventReachesOnlyALaterListenerOfItsType() {
        DidipayEventBus bus = DidipayEventBus.getInstance();
        bus.postSticky("sticky_number", 5);

        assertTrue(bus.registerSticky("sticky_number", new DidipayEventBus.EventListener<String>() {
            @Override
            public void onEvent(String event, String data) {
                received.add(data);
            }
        }));

        // The String listener was registered but got nothing, because the sticky data is an
        // Integer.
        assertTrue(received.isEmpty());

        // The Integer listener matches and receives the same sticky event, so the event was still
        // kept after the unmatched registration.
        assertTrue(bus.registerSticky("sticky_number", new DidipayEventBus.EventListener<Integer>() {
            @Override
            public void onEvent(String event, Integer data) {
                received.add(data);
            }
        }));
        assertEquals(1, received.size());
        assertEquals(5, received.get(0));
    }

    @Test
    public void aListenerTypedByItsParentClassGetsItsEvents() {
        DidipayEventBus bus = DidipayEventBus.getInstance();
        assertTrue(bus.register("parent_typed", new TextListener()));

        bus.post("parent_typed", "paid");

        assertEquals(1, received.size());
        assertEquals("paid", received.get(0));
    }

    @Test
    public void aListenerWhoseTypeCannotBeReadIsRefused() {
        // A lambda's class carries no generic type argument the bus can read, so register returns
        // false.
        DidipayEventBus.EventListener<String> listener = (event, data) -> received.add(data);

        assertFalse(DidipayEventBus.getInstance().register("untyped", listener));
    }
}
