// Stand-in for com.didi.sdk.numsecurity.utils.BindDataHelper, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.sdk.numsecurity.utils;

import com.didi.sdk.numsecurity.api.Model.BindData;
import com.didi.sdk.numsecurity.api.Model.NsBindData;

import java.util.HashMap;
import java.util.Map;

/** The bindings kept in memory by order id: as handed in, and the ones ready to call with (pre-call). */
public final class BindDataHelper {

    private static final BindDataHelper INSTANCE = new BindDataHelper();
    private final Map<String, NsBindData> nsBindDatas = new HashMap<>();
    private final Map<String, BindData> preCallMap = new HashMap<>();

    private BindDataHelper() {
    }

    public static BindDataHelper getInstance() {
        return INSTANCE;
    }

    public synchronized NsBindData getNsBindDatas(String orderId) {
        return nsBindDatas.get(orderId);
    }

    public synchronized void putNsBindDatas(String orderId, NsBindData data) {
        nsBindDatas.put(orderId, data);
    }

    public synchronized void removeNsBindDatas(String orderId) {
        nsBindDatas.remove(orderId);
    }

    public synchronized BindData getPreCallMap(String orderId) {
        return preCallMap.get(orderId);
    }

    public synchronized void putPreCallMap(String orderId, BindData data) {
        preCallMap.put(orderId, data);
    }

    public synchronized void removePreCallMap(String orderId) {
        preCallMap.remove(orderId);
    }
}
