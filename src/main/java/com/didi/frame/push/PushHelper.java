/*
 * Static facade over the Push singleton that starts the push engine, configures it and keeps its
 * connection alive. initPush creates the engine with PushHelperListener, and once the engine
 * reports that its context has started, the listener configures it and then opens the connection.
 * connPush and disconnPush set and clear sPushConnFlag, which decides whether a failed connection
 * is retried. A result of 0 in onPushConnCallback tells every registered ReConnectionListener on
 * the UI thread. A login hook reconnects after login.
 */
package com.didi.frame.push;

import android.content.Context;
import android.os.Build;

import com.didi.biz.location.LocationInitializer;
import com.didi.biz.config.ConfigManager;
import com.didi.es.analytics.Analytics;
import com.didi.es.analytics.DebugLog;
import com.didi.es.comm.login.CacheCleaner;
import com.didi.es.comm.login.LoginListener;
import com.didi.es.comm.helper.PushUserHelper;
import com.didi.es.comm.helper.ToastHelper;
import com.didi.es.location.LocationHelper;
import com.didi.es.main.ActivityStack;
import com.didi.es.main.BaseApplication;
import com.didi.es.psngr.R;
import com.didi.es.util.ClickUtils;
import com.didi.es.util.Logger;
import com.didi.es.util.ResourceUtils;
import com.didi.es.util.StringUtils;
import com.didi.es.util.ThreadUtil;
import com.didi.es.psngr.esbase.protobuf.CoordinateType;
import com.garvidor.didi.protobuf.Role;
import com.garvidor.didi.protobuf.UserAgent;

import java.util.ArrayList;
import java.util.Locale;

public class PushHelper {
    /**
     * Fallback host and port, used whenever ConfigManager returns an empty value; when
     * Logger.isDebug() is true the TEST_ pair replaces whatever was configured.
     */
    public static String DEFAULT_PUSH_IP = "push-gateway.example";
    public static String DEFAULT_PUSH_PORT = "25273";
    public static String TEST_PUSH_IP = "push-gateway.example";
    public static String TEST_PUSH_PORT = "25273";

    /**
     * True from a connPush call that had a token until the next disconnPush; onPushConnCallback
     * only reconnects on its own while this is true.
     */
    private static boolean sPushConnFlag = false;
    private static ArrayList<ReConnectionListener> sConnectionListeners = new ArrayList<ReConnectionListener>();

    /**
     * Must run before the other methods: until the engine exists, Push.getInstance() is null and
     * configPush, connPush, disconnPush and release do nothing.
     */
    public static void initPush(Context ctx) {
        Push.createInstance(ctx, new PushHelperListener());
    }

    public static void configPush() {
        Logger.debug("push:::configPush");
        if (Push.getInstance() != null) {
            Push.getInstance().doConfigPush(getPushConfigArgs());
        }
    }

    public static void connPush() {
        String token = ConfigManager.getInstance().getToken();
        Logger.debug("push:::connPush");
        // Without a token this returns before the flag is set, so no automatic retry happens until
        // a later call with a token.
        if (StringUtils.isEmpty(token)) return;
        sPushConnFlag = true;
        if (Push.getInstance() != null) {
            Push.getInstance().doCreatePushConnection(getPushConnectionArgs());
        }
    }

    public static void disconnPush() {
        Logger.debug("push:::disconnPush");
        sPushConnFlag = false;
        if (Push.getInstance() != null) {
            Push.getInstance().doClosePushConnection();
        }
    }

    public static void release() {
        Logger.debug("push:::release");
        if (Push.getInstance() != null) {
            Push.getInstance().doExitPush();
        }
    }

    private static final class PushHelperListener implements Push.PushListener {
        @Override
        public void onPushContextStarted() {
            // Configuration is sent before the connection request, so the connection starts with
            // the tuning values already applied.
            Logger.debug("push:::onPushContextStarted");
            PushHelper.configPush();
            PushHelper.connPush();
        }

        @Override
        public void onPushLoopError(int res) {
            Logger.debug("push:::onPushLoopError res=" + res);
            DebugLog.log(ActivityStack.getInstance().getTopActivityName(), "push", ClickUtils.getDeviceId(BaseApplication.getInstance()),
                    "onPushLoopError res=" + res);
        }

        @Override
        public void onPushConnCallback(int res) {
            Logger.debug("push:::====== onPushConnCallback res=" + res);
            DebugLog.log("PushHelper", "PUSH", ClickUtils.getDeviceId(BaseApplication.getInstance()), "PushHelper onPushConnCallback res=" + res);
            // Result codes are handled as follows: 0 notifies reconnection listeners, 2 reconnects
            // through connPush, -16 is ignored, and any other code waits and retries while
            // sPushConnFlag is set.
            if (res == 0) {
                PushHelper.notifyReconn();
            } else if (res == 2) {
                PushHelper.connPush();
                try {
                    // This sleep and the ones below block whichever thread delivers the callback
                    // for two seconds.
                    Thread.sleep(2000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else if (res != -16) {
                // Trace for -21 while logged in: addPushUser calls disconnPush, which clears
                // sPushConnFlag, so the retry check further down fails and no reconnection is
                // attempted.
                if (res == -21 && ConfigManager.getInstance().isLogin()) {
                    PushHelper.addPushUser();
                    LocationInitializer.init();
                    ThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastHelper.showShortInfo(ResourceUtils.getString(R.string.es_login_other_logined));
                        }
                    });
                }

                if (res == -7) {
                    // Code -7 resends the configuration before the retry below.
                    PushHelper.configPush();
                }
                // wait a moment, then reconnect if the connection is still wanted
                try {
                    Thread.sleep(2000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                try {
                    // Re-reads the flag after the sleep, so a disconnPush made during the wait
                    // cancels this retry.
                    if (Push.getInstance() != null && sPushConnFlag) {
                        Analytics.log("PushLog PushHelper doCreatePushConnection----> ");
                        Push.getInstance().doCreatePushConnection(getPushConnectionArgs());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onPushFileConnError(int res) {
            // File-channel errors are not retried here; the callback only waits two seconds.
            try {
                Thread.sleep(2000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    // Tuning parameters for the push engine, passed by position
    private static Object[] getPushConfigArgs() {
        return new Object[]{
                1024,
                1024,
                5,
                5,
                30,
                3,
                5,
                102400,
                1024,
                1,
                5,
                5,
                15,
                16,
                120
        };
    }

    private static Object[] getPushConnectionArgs() {
        String token = ConfigManager.getInstance().getToken();
        String phone = ConfigManager.getInstance().getPhone();
        // The configured value wins; the isEmpty checks then cover a config that stores an empty
        // string rather than none.
        String pushIp = ConfigManager.getInstance().getPushIp(DEFAULT_PUSH_IP);
        String portStr = ConfigManager.getInstance().getPushPort(DEFAULT_PUSH_PORT);
        if (StringUtils.isEmpty(pushIp)) pushIp = DEFAULT_PUSH_IP;
        if (StringUtils.isEmpty(portStr)) portStr = DEFAULT_PUSH_PORT;

        if (Logger.isDebug()) {
            pushIp = TEST_PUSH_IP;
            portStr = TEST_PUSH_PORT;
            if (StringUtils.isEmpty(pushIp)) pushIp = DEFAULT_PUSH_IP;
            if (StringUtils.isEmpty(portStr)) portStr = DEFAULT_PUSH_PORT;
        }

        int port = 0;

        // A port string such as "25273" parses to 25273; anything non-numeric is caught and leaves
        // port at 0, which is still passed on.
        try {
            port = Integer.valueOf(portStr);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Analytics.log("PushHelper puship:" + pushIp + " port:" + port);

        Logger.debug("push:::=====phone=" + phone + ",pushIp=" + pushIp + ",portStr=" + portStr);

        String osVersion = Build.VERSION.RELEASE;
        String model = ClickUtils.getModel();
        String clientVer = ClickUtils.getVersionName(BaseApplication.getInstance());
        Double lat = 0d, lng = 0d;
        String[] arr = ClickUtils.getCarrierAndNetwork(BaseApplication.getInstance());
        // Index 0 holds the carrier and index 1 the network type; null entries become empty
        // strings.
        String network = (arr[1] == null) ? "" : arr[1];
        String carrierOper = (arr[0] == null) ? "" : arr[0];

        // If reading the location throws, the coordinates not yet read stay 0.
        try {
            lat = LocationHelper.getInstance().getLatitude();
            lng = LocationHelper.getInstance().getLongitude();
        } catch (Exception e) {
            e.printStackTrace();
        }

        UserAgent.Builder builder = new UserAgent.Builder();
        builder.os_type("android");
        builder.os_ver(osVersion);
        builder.model(model);
        builder.client_ver(clientVer);
        builder.network(network);
        // Locale.US keeps a dot as the decimal separator; for example, latitude 39.9 and longitude
        // 116.4 become the coordinate-type number followed by ",39.90000,116.40000".
        builder.location(String.format(Locale.US, "%d,%3.5f,%3.5f", CoordinateType.GCJ_02.getValue(), lat, lng));
        builder.carrier_operator(carrierOper);

        UserAgent userAgent = builder.build();

        // Thirteen positional values: host, port, phone, token, the serialized UserAgent, the
        // passenger role, then seven nulls.
        return new Object[]{
                pushIp,
                port,
                phone,
                token,
                userAgent.toByteArray(),
                Role.ESPassenger.getValue(),
                null, null, null, null, null, null, null
        };
    }

    private static void addPushUser() {
        // Disconnecting first clears sPushConnFlag, which stops the caller's retry. The UI work is
        // posted to the UI thread because this runs on the push callback thread.
        disconnPush();
        Logger.debug("CurBaseName=AddPush");
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PushUserHelper.handleOtherLogin();
            }
        });
    }

    public static boolean isConnected() {
        Logger.debug("push:::isConnected");
        // Reports false while no engine instance exists.
        boolean isConnected = (Push.getInstance() != null) && Push.getInstance().isConnected();
        return isConnected;
    }

    public interface ReConnectionListener {
        public void onPushReConnection();
    }

    private static void notifyReconn() {
        Logger.debug("push:::notifyReconn");
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs on the UI thread, so listeners can update views directly.
                for (int i = 0; i < sConnectionListeners.size(); i++)
                    sConnectionListeners.get(i).onPushReConnection();
            }
        });
    }

    public static void registerLoginListener() {
        // Each call adds another listener, so every login triggers one connPush per registration.
        CacheCleaner.addLoginListener(new LoginListener() {
            @Override
            public void onLogin() {
                PushHelper.connPush();
            }
        });
    }

    public static void registReconnectionListener(ReConnectionListener listener) {
        // Null is ignored. The same listener can be added more than once and is then notified once
        // for each time it was added.
        if (listener != null) {
            sConnectionListeners.add(listener);
        }
    }

    public static void unRegistReconnectionListener(ReConnectionListener listener) {
        // Removes a single occurrence; a listener added twice must be removed twice.
        sConnectionListeners.remove(listener);
    }
}
