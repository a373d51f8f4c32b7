/*
 * Persists small DQR settings under its own store name and registers that name as a business id,
 * which happens once, inside the lazily created singleton. On first `getInstance` the ids reported
 * by any existing `ConstantListener` are copied, `DQR-Store` is appended, and a replacement
 * listener returning that fixed list is installed before the store is built. Integers are kept as
 * decimal strings, and reads go through `getString`, which accepts either a byte array or a String
 * from the base store.
 */
package com.didi.zxing.barcodescanner.store;

import android.content.Context;

import com.didi.sdk.dependency.ConstantHolder;
import com.didi.sdk.dependency.ConstantListener;
import com.didi.sdk.store.BaseStore;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 存储一些DQR的信息
 */
public class DqrStore extends BaseStore {
    private static final String TAG = "DQR-Store";
    
    /**
     * Volatile so the double-checked locking in `getInstance` sees a fully built instance from any
     * thread.
     */
    private static volatile DqrStore instance ;

    public static DqrStore getInstance() {
        if (instance == null) {
            synchronized (DqrStore.class) {
                if (instance == null) {
                    // 将DQR-Store追加到已有的业务id列表中
                    ConstantListener constantListener = ConstantHolder.getInstance().getConstantListener();
                    // The previous listener's ids are snapshotted here, so ids it reports later
                    // are not seen by the replacement listener.
                    final ArrayList<String> ids = new ArrayList<>();
                    if (constantListener != null) {
                        Collections.addAll(ids, ConstantHolder.getInstance().getConstantListener().getBusinessIds());
                    }
                    ids.add(TAG);
                    // This replaces the global listener; with no prior listener the list holds
                    // only `DQR-Store`.
                    ConstantHolder.getInstance().setConstantListener(new ConstantListener() {
                        @Override
                        public String[] getBusinessIds() {
                            return ids.toArray(new String[ids.size()]);
                        }
                    });
                    instance = new DqrStore();
                }
            }
        }
        return instance;
    }

    private DqrStore() {
        super(TAG);
    }

    public int getInt(Context context, String key, int def) {
        // A missing key yields the default as text, which parses back to the same number; for
        // example, with def 5 the value "5" returns 5.
        String value = getString(context, key, "" + def);
        try {
            // Any non-numeric or out-of-range text, such as "abc" or "99999999999", lands in the
            // catch and returns def.
            return Integer.valueOf(value);
        } catch (Exception e) {
            return def;
        }
    }

    public void putInt(Context context, String key, int value) {
        // The int is saved as its decimal string, which `getInt` parses back.
        super.putAndSave(context, key, "" + value);
    }

    public String getString(Context context, String key, String def) {
        Object value = getInner(context, key);
        // Byte values are decoded with the platform default charset; any other type, including
        // null, falls through to def.
        if (value instanceof byte[]) {
            return new String((byte[]) value);
        } else if (value instanceof String) {
            return (String) value;
        } else {
            return def;
        }
    }
}
