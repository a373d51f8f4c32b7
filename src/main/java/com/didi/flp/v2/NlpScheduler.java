/*
 * Polls network location. A repeating RequestTask hands the last GPS location to the
 * ProviderCallback model on the supplied handler every postInterval. Results arriving through
 * nlpCallback are re-posted to that handler, reduced to one best NetLocation and passed to the
 * listener unless NetLocationFilter rejects it. setHandler and setCallback must come before start,
 * because without a handler start marks the scheduler started but schedules nothing. Repeated
 * Wi-Fi errors pause polling and schedule a delayed single query; the next result restarts the
 * loop.
 */
package com.didi.flp.v2;

import android.location.Location;
import android.os.Handler;

import com.didi.flp.LocationProvider;
import com.didi.flp.util.CoordTransform;
import com.didi.flp.util.LocationStrategyUtil;
import com.didi.flp.util.NetLocationFilter;
import com.didi.flp.data_structure.NetLocation;
import com.didi.flp.v2.wifi.WifiMonitor;

import java.util.List;

/*
* 轮询查询NLP定位
*
* */
class NlpScheduler extends LocationProvider {
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    private volatile static NlpScheduler instance = null;
    private ProviderCallback nlpModel;
    private NetLocationListener listener;
    private Location lastLocation = null;
    /**
     * Milliseconds between polls; read each time RequestTask reschedules, so a change takes effect
     * from the next cycle.
     */
    private long postInterval = 20 * 1000;
    private volatile Handler handler;
    private Runnable requestRunnable;

    /**
     * requesting tracks whether a RequestTask is queued; started tracks whether results are wanted
     * at all.
     */
    private volatile boolean requesting = false;
    private volatile boolean started = false;
    /**
     * Counts consecutive type 0 errors; reset by any result and by stop.
     */
    private int wifiFailCount = 0;
    private static final long WIFI_RETRY_DELAY_MS = 10 * 60 * 1000;

    private NlpScheduler() {
    }

    public interface NetLocationListener {
        void onNetLocation(NetLocation netLocation);
    }

    public static NlpScheduler getInstance() {
        if (null == instance) {
            synchronized (NlpScheduler.class) {
                if (null == instance) {
                    instance = new NlpScheduler();
                }
            }
        }
        return instance;
    }

    public void setListener(NetLocationListener listener) {
        this.listener = listener;
    }

    /**
     * A null location is ignored, so the last non-null fix keeps being sent.
     */
    void setLastLocation(Location gps) {
        if (gps != null) {
            lastLocation = gps;
        }
    }

    boolean isStarted() {
        return started;
    }

    void setPostInterval(long interval) {
        if (postInterval != interval) {
            LocationStrategyUtil.log("[FLP.NLP]: setPostInterval " + interval);
            postInterval = interval;
        }
    }

    void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void setCallback(ProviderCallback nlpModel) {
        this.nlpModel = nlpModel;
        // Registering nlpCallback on the model is how results and errors reach this scheduler.
        if (null != this.nlpModel) {
            nlpModel.setNetCallback(nlpCallback);
        } else {
            LocationStrategyUtil.forceLog("[FLP] --> init error : NLP model is null");
        }
    }

    private NetLocationFilter locationFilter = new NetLocationFilter();

    private NetLocationCallback nlpCallback = new NetLocationCallback() {
        @Override
        public void onNetLocations(final long timeStamp, final List<NetLocation> netLocations) {
            // Results are handled on the handler's thread; with no handler they are dropped.
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        LocationStrategyUtil.log("[FLP.NLP] --> onNLPResult " + timeStamp);
                        wifiFailCount = 0;
                        // A result arriving after a Wi-Fi pause restarts the polling loop.
                        if (started && !requesting) {
                            startRequest();
                        }
                        if (started) {
                            dispatchResult(timeStamp, netLocations);
                        }
                    }
                });
            }
        }

        @Override
        public void onError(int type) {
            // Only type 0 is counted. The first two errors raise the counter to 2; the third stops
            // polling, tells WifiMonitor and, if still started, schedules restartRunnable 10
            // minutes later. Each further error while paused schedules another one.
            if (type == 0) {
                if (wifiFailCount >= 2) {
                    stopRequest();
                    WifiMonitor.getInstance().onWifiNotOpen();
                    LocationStrategyUtil.forceLog("[FLP.NLP] --> Wifi Not Open " + wifiFailCount);

                    if (handler != null && started && !requesting) {
                        handler.postDelayed(restartRunnable, WIFI_RETRY_DELAY_MS);
                    }
                } else {
                    ++wifiFailCount;
                }
            }
        }
    };

    /**
     * Sends one query only; the polling loop itself restarts when a result arrives.
     */
    private Runnable restartRunnable = new Runnable() {
        @Override
        public void run() {
            if (started) {
                reportLocation();
            }
        }
    };

    private void reportLocation() {
        if (lastLocation != null) {
            nlpModel.onLocation(System.currentTimeMillis(), lastLocation);
        }
    }

    private class RequestTask implements Runnable {
        @Override
        public void run() {
            // No query is sent until a location has been set, but the loop keeps rescheduling.
            if (null != lastLocation && nlpModel != null) {
                nlpModel.onLocation(System.currentTimeMillis(), lastLocation);
                LocationStrategyUtil.forceLog("[FLP.NLP] --> request is post" +
                                lastLocation.getSpeed() + " , " +
                                lastLocation.getLongitude() + " , " +
                                lastLocation.getLatitude()
                );
            }
            // The task reschedules itself, so stopRequest only has to remove the pending copy.
            if (started && requesting && handler != null) {
                handler.postDelayed(requestRunnable, postInterval);
            }
        }
    }

    void start() {
        if (started) {
            return;
        }

        LocationStrategyUtil.log("[FLP.NLP]: START !");
        startRequest();
        started = true;
    }

    private void startRequest() {
        if (requesting) {
            return;
        }
        if (handler != null) {
            // A fresh task is stored so that removeCallbacks in stopRequest targets the one
            // actually queued.
            requestRunnable = new RequestTask();
            handler.post(requestRunnable);
            requesting = true;
            LocationStrategyUtil.log("[FLP.NLP] --> start request with interval" + postInterval);
        }
    }

    private void stopRequest() {
        if(!requesting) return;
        if(handler != null) {
            handler.removeCallbacks(requestRunnable);
        }
        requesting = false;
        LocationStrategyUtil.log("[FLP.NLP] --> stop request with interval" + postInterval);
    }

    void stop() {
        if(!started) return;

        // Clearing started first makes queued results and restartRunnable do nothing.
        started = false;
        LocationStrategyUtil.log("[FLP.NLP]: STOP !");
        this.wifiFailCount = 0;
        locationFilter.reset();
        stopRequest();

        handler.removeCallbacks(restartRunnable);
    }

    private void dispatchResult(long timeStamp, List<NetLocation> netLocs) {
        NetLocation bestOne;
        if (netLocs.size() > 0 && (bestOne = pickBestNetLocation(netLocs)) != null) {
            bestOne.setTimeStamp(timeStamp);
            // The listener is read once into a local, so a concurrent setListener(null) cannot
            // null it between the check and the call.
            NetLocationListener currentListener = listener;
            if (currentListener != null) {
                currentListener.onNetLocation(bestOne);
            }
        }
    }

    /*
     * 从多个Wifi定位结果中取最佳
     * */
    private NetLocation pickBestNetLocation(List<NetLocation> netLocations) {
        // selectBest picks one candidate; if the filter rejects it, nothing is dispatched rather
        // than trying the next best.
        NetLocation nl = CoordTransform.selectBest(netLocations);
        if (!locationFilter.isFiltered(nl)) return nl;
        return null;
    }
}
