/*
 * Manages push as a process-wide singleton. It loads every IPushComponent implementation through
 * ServiceLoader and passes lifecycle and listener calls on to each one. It keeps a registry of
 * push listeners keyed by push-type name and routes incoming bodies to them, either by topic, to
 * all of them, or to one listener directly. Connection status and outgoing messages go to an
 * externally supplied DiDiPushListener; while none is set, these calls do nothing. initPushConfig
 * must run before startPush, because startPush sends the context that initPushConfig stores.
 */
package com.didi.sdk.push.manager;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.component.protocol.IPushComponent;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.push.PushNoticeListener;
import com.didi.sdk.push.PushWraperConfig;
import com.didi.sdk.push.http.MsgGateRequest;
import com.didi.sdk.push.http.PushInfo;
import com.didichuxing.foundation.spi.ServiceLoader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 推送管理
 */
public class DPushManager {


    private Context context;

    private DiDiPushListener diDiPushListener;

    /**
     * Created lazily by getInstance, which holds the class lock so that only one instance is
     * built.
     */
    private static DPushManager INSTANCE = null;

    private DPushManager() {
        // Field initializers run before this body, so pushSet already exists here. Because it is a
        // HashSet, equal components collapse into one and the order in which components are called
        // is unspecified.
        Iterable<IPushComponent> pushComponents = ServiceLoader.load(IPushComponent.class);
        for (IPushComponent pushComponent : pushComponents) {
            pushSet.add(pushComponent);
        }
    }

    /**
     * Until this is set, registerReconnectionListener and sendPushMessage do nothing and
     * isConnected returns false.
     */
    public void setDiDiPushListener(DiDiPushListener diDiPushListener){
        this.diDiPushListener = diDiPushListener;
    }


    private Logger logger = LoggerFactory.getLogger("DiDiPush");

    /**
     * Keys come from DPushType.getName(). The inner sets are plain HashSets, touched only inside
     * synchronized methods of this class.
     */
    private ConcurrentHashMap<String, Set<DPushLisenter>> pushMap = new ConcurrentHashMap<>();


    /**
     * Read and changed only in synchronized methods.
     */
    private Set<PushNoticeListener> notices = new HashSet<>();


    private Set<IPushComponent> pushSet = new HashSet<>();

    public static synchronized DPushManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new DPushManager();
        }
        return INSTANCE;
    }


    /**
     * 初始化各个推送组件配置
     */
    public void initPushConfig(Context context) {
        // Keeps the application context for startPush. The components themselves receive the
        // context exactly as passed in.
        this.context = context.getApplicationContext();
        for (IPushComponent r : pushSet) {
            r.initPushConfig(context);
        }
    }

    public void initPush(Context context){
    }


    /**
     * 启动各个推送组件，并将其推送信息和长链接进行绑定
     */
    public void startPush() {
        // Only components that return non-null PushInfo are bound. If none do, an empty array is
        // still passed to connectAccount.
        List<PushInfo> list = new ArrayList<>();
        for (IPushComponent r : pushSet) {
            logger.debug("start PushComponent = " + r);
            PushInfo pushInfo = r.startPush();
            if (pushInfo != null) {
                list.add(pushInfo);
            }
        }

        PushInfo[] pushInfos = new PushInfo[list.size()];
        for (int i = 0, len = pushInfos.length; i < len; i++) {
            pushInfos[i] = list.get(i);
        }
        MsgGateRequest.connectAccount(context, pushInfos);
    }


    /**
     * 停止各个推送组件
     */
    public void stopPush() {
        for (IPushComponent r : pushSet) {
            r.stopPush();
        }
    }

    /**
     * 进行推送的分发，只分发给 topic 相同的监听
     */
    public synchronized void dispatcherPush(String pushKey, DPushBody pushBody, String topic) {
        // Topics are compared with TextUtils.equals, so a null topic matches only listeners whose
        // topic is also null. For example, topic "a" reaches listeners with topic "a" and skips
        // those with "b".
        Set<DPushLisenter> set = pushMap.get(pushKey);
        logger.debug("dispatcherPush,pushKey = " + pushKey + ",topic = " + topic);
        if (set == null || set.isEmpty()) {
            return;
        }
        // ConcrrentModify
        Set<DPushLisenter>  copySet = new HashSet<>(set);
        // A listener may register or unregister from inside pushBody on this same thread, since
        // the lock is reentrant; iterating the copy keeps that change from breaking this loop.
        for (DPushLisenter lisenter : copySet) {
            logger.debug("lis = " + lisenter + ",topic = " + topic);
            if (TextUtils.equals(topic, lisenter.topic())) {
                logger.debug("dispatcherPush to target [" + lisenter + "], pushKey = " + pushKey + ",topic = " + topic);
                lisenter.pushBody(pushBody);
            }
        }
    }

    /**
     * 直接分发给指定的监听
     */
    public synchronized void dispatcherPush(String pushKey, DPushBody pushBody, DPushLisenter listener) {
        // Skips pushMap entirely; pushKey is used only in the log. A null listener throws
        // NullPointerException.
        logger.debug("dispatcherPush,pushKey = " + pushKey + ",listener = " + listener);
        listener.pushBody(pushBody);
    }

    /**
     * Delivers to every listener under the key, whatever its topic.
     */
    public synchronized void dispatcherPush(String pushKey, DPushBody pushBody) {
        Set<DPushLisenter> set = pushMap.get(pushKey);
        logger.debug("dispatcherPush,pushKey = " + pushKey + ",content = " + pushBody);
        if (set == null || set.isEmpty()) {
            return;
        }
        // ConcrrentModify
        Set<DPushLisenter>  copySet = new HashSet<>(set);
        for (DPushLisenter lisenter : copySet) {
            lisenter.pushBody(pushBody);
        }
    }



    public synchronized boolean unregisterPush(DPushLisenter lisenter) {
        if (lisenter == null || lisenter.pushType() == null) {
            return false;
        }

        // Derives the key the same way registerPush does, so a listener is looked up under the
        // name it was filed under.
        String shortName = lisenter.pushType().getName();

        logger.debug("AbsPushComponent unregisterPush,listener = " + lisenter + ",key = " + shortName);
        Set<DPushLisenter> set = pushMap.get(shortName);
        // When nothing was ever registered under this key, the components are not told and false
        // is returned.
        if (set == null || TextUtils.isEmpty(shortName)) {
            return false;
        }

        for (IPushComponent r : pushSet) {
            r.unregisterPush(lisenter);
        }

        // The components are told before removal. The result is true only if the listener was
        // actually in the set.
        return set.remove(lisenter);
    }

    /**
     * 注册推送信息的监听
     */
    public synchronized void registerPush(DPushLisenter listener) {
        if (listener == null || listener.pushType() == null) {
            return;
        }
        DPushType shortName = listener.pushType();
        logger.debug("registerPush. status = " + shortName + "listener = " + listener + ",topic = " + listener.topic());

        String key = shortName.getName();
        Set<DPushLisenter> set = pushMap.get(key);
        // A set is created on the first registration for a key. Emptied sets stay in the map,
        // which is why the dispatch methods also check isEmpty.
        if (set == null) {
            set = new HashSet<>();
            pushMap.put(key, set);
        }

        // Adding a duplicate leaves the set unchanged, but every component still receives
        // registerPush again.
        set.add(listener);
        for (IPushComponent r : pushSet) {
            r.registerPush(listener);
        }
    }


    public synchronized void registerNotice(PushNoticeListener noticeListener) {
        notices.add(noticeListener);
    }


    public synchronized void unRegisterNotice(PushNoticeListener noticeListener) {
        notices.remove(noticeListener);
    }


    public synchronized void onNotice(byte[] data, Context context) {
        // ConcrrentModify
        Set<PushNoticeListener>  copySet = new HashSet<>(notices);
        for (PushNoticeListener l : copySet) {
            l.onNotice(data, context);
        }
    }


    /**
     * 注册长链接的状态监听
     */
    public void registerReconnectionListener(ConnectionListener listener) {
        logger.debug("registerReconnectionListener. listener = " + listener);
        if(diDiPushListener != null){
            diDiPushListener.registerReconnectionListener(listener);
        }
    }


    public void sendPushMessage(int type, byte[] body) {
        // Sends with no route info and no callback.
        sendPushMessage(type, body, null);
    }


    public void sendPushMessage(int type, byte[] body, byte[] routeInfo) {
        if(diDiPushListener != null){
            diDiPushListener.sendPushMessage(type, body, routeInfo, null);
        }
    }

    public void sendPushMessage(int type, byte[] body, byte[] routeInfo, PushCallback cb) {
        if(diDiPushListener != null){
            diDiPushListener.sendPushMessage(type, body, routeInfo, cb);
        }
    }



    public boolean isConnected() {
        if(diDiPushListener == null){
            return false;
        }
        return diDiPushListener.isConnected();
    }

    public String getPushId(Context context, String pushType) {
        // Reads the stored id from PushWraperConfig and does not ask the components.
        return PushWraperConfig.getPushId(context, pushType);
    }

    /**
     * Unlike startPush, this only reads each component's info without starting it. It sends no
     * request at all when no component has info.
     */
    public void connectAccount(Context context) {
        List<PushInfo> list = new ArrayList<>();
        for (IPushComponent r : pushSet) {
            PushInfo pushInfo = r.getPushInfo(context);
            if (pushInfo != null) {
                list.add(pushInfo);
            }
        }
        if (list.size() == 0) {
            return;
        }

        logger.info("user login connectAccount");
        PushInfo[] pushInfos = new PushInfo[list.size()];
        for (int i = 0, len = pushInfos.length; i < len; i++) {
            pushInfos[i] = list.get(i);
        }

        MsgGateRequest.connectAccount(context, pushInfos);
    }
}
