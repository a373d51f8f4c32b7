/*
 * Registers an Incubator service that loads a set of data generators through DataLoadUtil when it
 * is constructed. Its init method only writes two debug log lines.
 */
package com.didi.sdk.apollo;

import android.content.Context;
import android.util.Log;

import com.didi.sdk.data.AppDataGenerator;
import com.didi.sdk.data.CityDataGenerator;
import com.didi.sdk.data.CitySelectDataGenerator;
import com.didi.sdk.data.DataLoadUtil;
import com.didi.sdk.data.IDGenerator;
import com.didi.sdk.data.Incubator;
import com.didi.sdk.data.LocationDataGenerator2;
import com.didi.sdk.data.MapDataGenerator;
import com.didi.sdk.data.NLogger;
import com.didi.sdk.data.UserDataGenerator;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

/**
 * The SPI annotation publishes this class under the Incubator interface with alias apollo and
 * priority 1.
 */
@ServiceProvider(value = Incubator.class, alias = "apollo", priority = 1)
public class ApolloIncubator implements Incubator {

    /**
     * Each generator field is resolved from its class by DataLoadUtil.loadGenerator while the
     * instance is being built, so every lookup has finished before init can be called.
     */
    ApolloDataGenerator apolloDataGenerator = DataLoadUtil.loadGenerator(ApolloDataGenerator.class);

    UserDataGenerator userDataGenerator = DataLoadUtil.loadGenerator(UserDataGenerator.class);

    LocationDataGenerator2 locationDataGenerator2 = DataLoadUtil.loadGenerator(LocationDataGenerator2.class);

    CityDataGenerator cityDataGenerator = DataLoadUtil.loadGenerator(CityDataGenerator.class);

    CitySelectDataGenerator citySelectDataGenerator = DataLoadUtil.loadGenerator(CitySelectDataGenerator.class);

    AppDataGenerator appDataGenerator = DataLoadUtil.loadGenerator(AppDataGenerator.class);

    IDGenerator idGenerator = DataLoadUtil.loadGenerator(IDGenerator.class);

    MapDataGenerator mapDataGenerator = DataLoadUtil.loadGenerator(MapDataGenerator.class);

    private NLogger logger = NLogger.getNLogger("ApolloModule");

    @Override
    public void init(Context context) {
        // This goes to the NLogger tagged ApolloModule, while the next line writes through
        // Android's Log under the tag patch.
        logger.debug("apollo init");

        Log.d("patch","delete .......");

    }


}
