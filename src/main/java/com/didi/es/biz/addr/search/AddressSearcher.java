package com.didi.es.biz.addr.search;

import com.didi.biz.addr.search.RecommendCallback;
import com.didi.biz.addr.search.SearchStateCallback;
import com.didi.biz.addr.search.SuggestCallback;
import com.didi.es.biz.common.map.location.model.Address;
import com.didi.es.service.AddressSearchService;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * The address search screen's requests, sent through the car screens' {@link AddressSearchService}
 * (recommended addresses of a city, those near a point, those matching a keyword, a tag's change);
 * the replies' addresses are told to the screen as its own Address, with the request's batch number.
 */
public class AddressSearcher {

    private static final Gson GSON = new Gson();

    private final AddressSearchService service = new AddressSearchService();
    /** The address types the results keep; none: all. */
    private final int[] types;

    private AddressSearcher(int[] types) {
        this.types = types;
    }

    public static AddressSearcher create(int[] types) {
        return new AddressSearcher(types == null ? new int[0] : types);
    }

    /** The addresses at the point, told as recommendations. */
    public void searchNearby(int requestIndex, double lat, double lng, SearchResultListener listener) {
        service.reverseGeo(requestIndex, lat, lng, recommendCallback(listener));
    }

    /** The addresses recommended in the city for the trip from and to the named places in the scene. */
    public void searchAddresses(int requestIndex, String cityId, String from, String to, int scene, long time,
                                SearchResultListener listener) {
        service.recommend(requestIndex, cityId, from, to, scene, time, recommendCallback(listener));
    }

    public void searchKeyword(int requestIndex, String keyword, String cityId, String cityName,
                              final SearchStateListener listener) {
        service.suggest(requestIndex, keyword, cityId, cityName, new SuggestCallback() {
            @Override
            public void onSuggestStart(int index) {
                listener.onPageChanged(index);
            }

            @Override
            public void onSuggestFail(int index) {
                listener.onTabChanged(index);
            }

            @Override
            public void onSuggestSuccess(List<com.didi.es.model.Address> addrs, int index) {
                List<Address> found = convert(addrs);
                if (found.isEmpty()) {
                    listener.onEmptyState(index);
                } else {
                    listener.appendResults(found, index);
                }
            }

            @Override
            public void onSuggestEmpty(int index) {
                listener.onEmptyState(index);
            }
        });
    }

    /** Saves the address's tag as the operation (an AddressTagOp id); the end is told to the lifecycle. */
    public void updateTag(int op, Address address, final SearchLifecycle lifecycle) {
        lifecycle.onSearchStart();
        service.updateTag(op, GSON.fromJson(GSON.toJson(address), com.didi.es.model.Address.class),
                new SearchStateCallback() {
                    @Override
                    public void onTagUpdateSuccess() {
                        lifecycle.onSearchReset();
                    }
                });
    }

    private RecommendCallback recommendCallback(final SearchResultListener listener) {
        return new RecommendCallback() {
            @Override
            public void onRecommendStart(int index) {
                listener.onLoadStart(index);
            }

            @Override
            public void onRecommendFail(int index) {
                listener.onLoadFinish(index);
            }

            @Override
            public void onRecommendSuccess(List<com.didi.es.model.Address> addrs, int index) {
                List<Address> found = convert(addrs);
                if (found.isEmpty()) {
                    listener.onLoadError(index);
                } else {
                    listener.showResults(found, index);
                }
            }

            @Override
            public void onRecommendEmpty(int index) {
                listener.onLoadError(index);
            }
        };
    }

    /** The replies' addresses (the fields both kinds share) of the asked types. */
    private List<Address> convert(List<com.didi.es.model.Address> addrs) {
        List<Address> out = new ArrayList<>();
        for (com.didi.es.model.Address addr : addrs) {
            Address address = GSON.fromJson(GSON.toJson(addr), Address.class);
            if (types.length == 0 || contains(address.getType())) {
                out.add(address);
            }
        }
        return out;
    }

    private boolean contains(int type) {
        for (int t : types) {
            if (t == type) {
                return true;
            }
        }
        return false;
    }
}
