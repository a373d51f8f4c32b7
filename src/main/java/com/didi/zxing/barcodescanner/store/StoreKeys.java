/*
 * String keys for the pool size and interval settings.
 */
package com.didi.zxing.barcodescanner.store;

public interface StoreKeys {

    String KEY_POOL_SIZE = "key_poolSize";

    String KEY_INTERVAL = "key_interval";

}
