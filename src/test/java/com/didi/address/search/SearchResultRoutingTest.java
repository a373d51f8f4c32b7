/*
 * Tests of the search module's global registries: a result routed through SearchResultCallback
 * reaches only the listener registered under its openAddressKey, and closing a search callback by
 * key fires it once and removes it. Because both registries are singletons, the After hook empties
 * them between tests.
 */
package com.didi.address.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.didi.address.search.callback.CallbackRegistry;
import com.didi.address.search.callback.SearchAddressListener;
import com.didi.address.search.result.SearchResultCallback;
import com.didi.address.search.result.SearchResultListener;
import com.didi.address.search.result.SearchResultRegistry;
import com.sdk.poibase.model.search.SearchResult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A search page's result goes back by its openAddressKey to the page that opened it; a page is closed by the same key. */
@RunWith(RobolectricTestRunner.class)
public class SearchResultRoutingTest {

    /**
     * Test listener that records each delivered result in order and ignores reset and clear.
     */
    static class Page implements SearchResultListener {
        final List<SearchResult> results = new ArrayList<>();

        public void onReset() {
        }

        public void onSearchResult(SearchResult searchResult) {
            results.add(searchResult);
        }

        public void onClear() {
        }
    }

    @After
    public void clear() {
        SearchResultRegistry.INSTANCE.clearAll();
        CallbackRegistry.Companion.getInstance().clear();
    }

    @Test
    public void resultReachesOnlyThePageOfItsKey() {
        Page home = new Page();
        Page other = new Page();
        SearchResultRegistry.INSTANCE.register("home-key", home);
        SearchResultRegistry.INSTANCE.register("other-key", other);
        SearchResult result = new SearchResult();
        result.openAddressKey = "home-key";

        // A new callback object is used for each result, so the routing can rest only on the
        // shared registry.
        new SearchResultCallback().setSearchResult(result);
        SearchResult unknown = new SearchResult();
        unknown.openAddressKey = "gone";
        // A key with no registered page is delivered nowhere, and the test expects no exception
        // from it.
        new SearchResultCallback().setSearchResult(unknown);

        assertEquals(1, home.results.size());
        // assertSame checks that the very object sent is the one delivered.
        assertSame(result, home.results.get(0));
        assertEquals(0, other.results.size());
        SearchResultRegistry.INSTANCE.unregister("home-key");
        assertNull(SearchResultRegistry.INSTANCE.find("home-key"));
    }

    @Test
    public void closingByKeyClosesThatPageOnce() {
        int[] closed = {0};
        CallbackRegistry registry = CallbackRegistry.Companion.getInstance();
        registry.registerCallback("k", new SearchAddressListener() {
            public void onClose() {
                closed[0]++;
            }

            public void close() {
                onClose();
            }
        });
        // The second close on the same key must do nothing because the first close removed the
        // entry; the counter staying at one shows this.
        registry.closeCallback("k");
        registry.closeCallback("k");
        assertEquals(1, closed[0]);
        assertNull(registry.getCallback("k"));
    }
}
