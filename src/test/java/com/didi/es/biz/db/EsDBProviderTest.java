/*
 * Registers the city provider, replaces the kept cities with three, and checks three things
 * against them: the full list, the list filtered by car type 1, and a lookup by id.
 */
package com.didi.es.biz.db;

import static org.junit.Assert.assertEquals;

import com.didi.es.biz.common.data.db.CityDbManager;
import com.didi.es.biz.common.model.eConfig.City;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** The provider keeps the cities the saved config lists, and answers the city lists by car type. */
@RunWith(RobolectricTestRunner.class)
public class EsDBProviderTest {

    private static City city(int id, String name, int openCarType) {
        City city = new City();
        city.setCityId(id);
        city.setCityName(name);
        city.setOpenCarType(openCarType);
        return city;
    }

    @Test
    public void replacedCitiesAreListedByCarType() throws Exception {
        // The manager's queries go through this provider, so the provider is registered under its
        // authority before any write or read.
        Robolectric.setupContentProvider(EsDBProvider.class, EsDBProvider.AUTHORITY);
        CityDbManager cities = CityDbManager.getInstance();

        cities.replaceCities(Arrays.asList(city(1, "北京市", 1), city(4, "上海市", 2), city(5, "深圳市", 1)));
        // The replaced cities may appear only after the call returns, so the query is retried
        // every 50 ms, up to 100 times (about 5 s), until all three are back.
        List<City> all = cities.queryCities(null, null);
        for (int i = 0; i < 100 && all.size() < 3; i++) {
            Thread.sleep(50);
            all = cities.queryCities(null, null);
        }
        // Only 北京市 and 深圳市 have open car type 1, so two cities are expected.
        List<City> withType1 = cities.queryCities(new int[]{1}, null);

        assertEquals(3, all.size());
        assertEquals(2, withType1.size());
        assertEquals("上海市", CityDbManager.getCityById("4").getCityName());
    }
}
