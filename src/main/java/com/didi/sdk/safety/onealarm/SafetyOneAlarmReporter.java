/*
 * Tracks one alarm session from start to finish. prepare() starts it, registers a call-state
 * listener and arms a delayed unregister. Off-hook and idle transitions turn each outgoing call
 * into a CallRecord holding its start and duration. When the user comes back, resume() reads those
 * records and decides whether to cancel (no call, short call, long wait before dialing) or upgrade
 * priority. Status and hangup decisions go out as OmegaSDK events on a background pool, while
 * cancel callbacks fire on the main-thread Handler after a configurable delay. mStatusLock guards
 * the status, emergency id and pending cancel shared by listener callbacks and public calls, and
 * setEmergencyId replays a cancel decided before the id arrived.
 */
package com.didi.sdk.safety.onealarm;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didichuxing.apollo.sdk.a_2;
import com.didichuxing.apollo.sdk.j;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

// 安全一键报警事件上报辅助类，处理生命周期相关事项
public class SafetyOneAlarmReporter {

    // 默认快速返回检测时间（离开页面到返回时间）
    private static final int DEFAULT_QUICK_BACK_TIME_LIMIT = 60;

    // 默认延迟注销电话监听事件
    private static final int DEFAULT_UNREGISTER_DELAY = 10 * 60;

    // 默认延迟上报取消事件
    private static final int DEFAULT_CANCEL_DELAY = 5;

    // 未拨打电话取消原因
    private static final int CANCEL_REASON_NOT_CALL = 1;

    // 短时取消原因
    private static final int CANCEL_REASON_CALL_SHORT = 2;

    // 低优先级呼叫报警取消
    private static final int CANCEL_REASON_LOW_PRIORITY = 4;

    /**
     * Toggle key read in the constructor; its flag gates only the no-call cancel, and its
     * parameters set the quick-back window, listen-once mode, unregister delay and cancel delay.
     */
    private static final String APOLLO_SAFETY_ALARM_CANCEL_EMG = "safety_alarm_cancel_emg";

    private static final boolean DEFAULT_ALLOW_SAFETY_ALARM_CANCEL_EMG = false;

    /**
     * Toggle key whose flag gates the short-call cancel, the low-priority cancel and the upgrade;
     * its parameters supply the duration thresholds used by resume.
     */
    private static final String APOLLO_SAFETY_ALARM_HANGUP_OPERATION = "safety_alarm_hangup_operation";

    private static final boolean DEFAULT_ALLOW_SAFETY_ALARM_HANGUP_OPERATION = false;

    /**
     * Seconds; resume converts it to 2147483000 ms, and an upgrade needs the wait before dialing
     * to be below that.
     */
    private static final int DEFAULT_BEFORE_CALL_HANDLE_LIMIT = 2147483;

    /**
     * Seconds; with this default a low-priority cancel needs a wait before dialing of at least
     * 2147483000 ms.
     */
    private static final int DEFAULT_BEFORE_CALL_CANCEL_LIMIT = 2147483;

    /**
     * Seconds; with this default an upgrade needs a single call longer than 2147483000 ms.
     */
    private static final int DEFAULT_UPGRADE_CALL_LIMIT = 2147483;

    /**
     * Becomes -1000 ms in resume: a zero-length call is invalid and any positive length exceeds
     * it, so by default the short-call cancel does not fire for non-negative durations.
     */
    private static final int DEFAULT_CANCEL_CALL_TIME_LIMIT = -1;

    /**
     * When true, the listener is removed after the first hang-up, and onCallOffHook will not start
     * a second call from the hangup status.
     */
    private static final boolean DEFAULT_LISTEN_CALL_ONE_TIME = false;

    /**
     * Holds the application context when one exists, so the reporter does not keep the caller's
     * Activity alive.
     */
    private Context mContext;

    /**
     * Cleared by prepare, so it must be set after prepare; while it is empty, cancel paths only
     * record pending data and upgrades are skipped.
     */
    private String mEmergencyId;

    private Logger mLogger = LoggerFactory.getLogger("SafetyOneAlarmReporter");

    private TelephonyManager mTelephonyManager;

    private PhoneStateListener mPhoneStateListener;

    /**
     * Created once in prepare and reposted each time, so removeCallbacks always targets the same
     * instance.
     */
    private Runnable mUnListenPhoneStateTask;

    /**
     * Most recent scheduled cancel; release runs it at once if it has not run yet, and
     * onCallOffHook drops it when the user dials again.
     */
    private CancelTask mCancelTask;

    /**
     * Bound to the main looper, so delayed cancels and the delayed unregister run on the main
     * thread.
     */
    private Handler mHandler;

    private Callback mCallback;

    /**
     * Last cancel decision, stored even without an emergency id so that setEmergencyId can replay
     * it through onCancel.
     */
    private PendingCancelData mPendingCancelData;

    /**
     * Wall-clock ms at prepare; sent as the session id of every event and used as preTime of each
     * call record.
     */
    private long mStartTs;
    /**
     * Taken from elapsedRealtime, so resume must compare it with elapsedRealtime and not with the
     * wall clock.
     */
    private long mLeaveTs;
    private long mCallTs;
    /**
     * Value of the last reported Status, 0 before any report and after release; the call callbacks
     * compare it against Status value ranges.
     */
    private int mCurrentStatus;
    /**
     * Raw TelephonyManager state from the previous callback, read by onCallOffHook to tell
     * answering from dialing.
     */
    private int mLastPhoneStatus;



    /**
     * mStarted gates leave, resume, the call callbacks and reportStatus until prepare has run;
     * mHandled lets resume decide only once per prepare.
     */
    private AtomicBoolean mStarted = new AtomicBoolean(false);
    private AtomicBoolean mHandled = new AtomicBoolean(false);
    /**
     * True between off-hook and idle; prepare and resume return early meanwhile, so a live call's
     * records are not wiped or judged.
     */
    private boolean mCalling;

    /**
     * Also taken inside already-synchronized paths (setEmergencyId calling onCancel); Java
     * monitors are reentrant, so the nested locking cannot deadlock.
     */
    private final Object mStatusLock = new Object();

    /**
     * onCancel receives reason code 1, 2 or 4; onUpgradePriority receives the longest call
     * duration in milliseconds.
     */
    public interface Callback {
        void onCancel(String emergencyId, int cancelReason);

        void onUpgradePriority(String emergencyId, int callDur);
    }

    /**
     * Every field is first given its default, so an exception in either toggle block leaves the
     * values it had not yet read at their defaults.
     */
    public SafetyOneAlarmReporter(Context context) {
        mLeaveTs = SystemClock.elapsedRealtime();

        mQuickBackTimeLimit = DEFAULT_QUICK_BACK_TIME_LIMIT;
        mListenOneTime = DEFAULT_LISTEN_CALL_ONE_TIME;
        mUnregisterDelay = DEFAULT_UNREGISTER_DELAY;
        mCancelDelay = DEFAULT_CANCEL_DELAY;
        mUpgradeCallLimit = DEFAULT_UPGRADE_CALL_LIMIT;
        mBeforeCallHandleLimit = DEFAULT_BEFORE_CALL_HANDLE_LIMIT;
        mBeforeCallCancelLimit = DEFAULT_BEFORE_CALL_CANCEL_LIMIT;
        mCancelCallLimit = DEFAULT_CANCEL_CALL_TIME_LIMIT;
        mHandler = new Handler(Looper.getMainLooper());

        mAllowCancel = DEFAULT_ALLOW_SAFETY_ALARM_CANCEL_EMG;
        mAllowHangupOperation = DEFAULT_ALLOW_SAFETY_ALARM_HANGUP_OPERATION;

        // Falls back to the given context when getApplicationContext returns null.
        mContext = context.getApplicationContext();
        if (mContext == null) {
            mContext = context;
        }
        try {
            com.didichuxing.apollo.sdk.l q = a_2.a(APOLLO_SAFETY_ALARM_CANCEL_EMG, false);
            mAllowCancel = q.c();
            j qs = q.d();
            mQuickBackTimeLimit = qs.a("QuickBackLimit", DEFAULT_QUICK_BACK_TIME_LIMIT).intValue();
            mListenOneTime = qs.a("ListenCallOneTime", DEFAULT_LISTEN_CALL_ONE_TIME).booleanValue();
            mUnregisterDelay = qs.a("UnregisterDelay", DEFAULT_UNREGISTER_DELAY).intValue();
            mCancelDelay = qs.a("CancelDelay", DEFAULT_CANCEL_DELAY).intValue();
            mLogger.debug("safety_alarm_cancel_emg extra: " + qs.b());
        } catch (Exception e) {
            mLogger.error("get safety_alarm_cancel_emg toggle err: " + e.getMessage());
        }

        // hangup 相关配置单独
        try {
            // Kept in a try of its own, so a failure reading the first toggle does not skip these
            // thresholds.
            com.didichuxing.apollo.sdk.l q = a_2.a(APOLLO_SAFETY_ALARM_HANGUP_OPERATION, false);
            mAllowHangupOperation = q.c();
            j qs = q.d();
            mCancelCallLimit = qs.a("cancel_dur", DEFAULT_CANCEL_CALL_TIME_LIMIT).intValue();
            mUpgradeCallLimit = qs.a("upgrade_dur", DEFAULT_UPGRADE_CALL_LIMIT).intValue();
            mBeforeCallHandleLimit = qs.a("before_limit_handle", DEFAULT_BEFORE_CALL_HANDLE_LIMIT).intValue();
            mBeforeCallCancelLimit = qs.a("before_limit_cancel", DEFAULT_BEFORE_CALL_CANCEL_LIMIT).intValue();
            mLogger.debug("safety_alarm_cancel_emg extra: " + qs.b());
        } catch (Exception e) {
            mLogger.error("get safety_alarm_hangup_operation toggle err: " + e.getMessage());
        }
    }

    /**
     * If a cancel was already reported, the stored decision is replayed now that an id exists;
     * without this, a cancel decided before the id arrived would never reach the callback.
     */
    public SafetyOneAlarmReporter setEmergencyId(String emergencyId) {
        synchronized (mStatusLock) {
            mEmergencyId = emergencyId;
            if (mCurrentStatus == Status.STATUS_CANCEL.value) {
                onCancel();
            }
        }
        return this;
    }

    public SafetyOneAlarmReporter setCallback(Callback callback) {
        mCallback = callback;
        return this;
    }

    /**
     * A repeat call during a live call is ignored. Otherwise it re-arms the session: clears the
     * handled flag, records and id, registers the listener if none exists, stamps the start time,
     * and restarts the unregister timer.
     */
    public synchronized void prepare() {
        synchronized (mStatusLock) {
            if (mCalling) {
                return;
            }
        }
        mStarted.set(true);
        mHandled.set(false);
        mLogger.info("prepare");
        reset();
        registerPhoneStateListener();
        synchronized (mStatusLock) {
            mStartTs = System.currentTimeMillis();
        }
        if (mUnListenPhoneStateTask == null) {
            mUnListenPhoneStateTask = new Runnable() {
                @Override
                public void run() {
                    unregisterPhoneStateListener();
                }
            };
        }
        delayForUnregisterPhoneStateListener();
    }

    /**
     * Runs only from prepare; mPendingCancelData and mCurrentStatus stay as they were.
     */
    private void reset() {
        mCallRecords.clear();
        mEmergencyId = null;
    }

    /**
     * Removing before posting restarts the timer instead of stacking runs; the default 600 s
     * becomes 600000 ms.
     */
    private void delayForUnregisterPhoneStateListener() {
        mLogger.info("delayForUnregisterPhoneStateListener");
        mHandler.removeCallbacks(mUnListenPhoneStateTask);
        mHandler.postDelayed(mUnListenPhoneStateTask, TimeUnit.SECONDS.toMillis(mUnregisterDelay));
    }

    /**
     * Used when a call starts, so the listener is not removed mid-call.
     */
    private void cancelDelayForUnregisterPhoneStateListener() {
        mHandler.removeCallbacks(mUnListenPhoneStateTask);
    }

    /**
     * Returns silently without READ_PHONE_STATE or a TelephonyManager; then no call is ever
     * recorded, and resume treats the session as not called.
     */
    private synchronized void registerPhoneStateListener() {
        int checkPermission = ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.READ_PHONE_STATE);

        if (checkPermission != PackageManager.PERMISSION_GRANTED) {
            mLogger.error("checkSelfPermission:READ_PHONE_STATE not granted ");
            return;
        }
        if (mTelephonyManager == null) {
            try {
                mTelephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            } catch (Exception e) {
            }
        }

        if (mTelephonyManager == null) {
            mLogger.error("Get telephony manager return null ");
            return;
        }

        // A listener is built and registered only when none exists; unregistering sets it back to
        // null, so a later prepare registers again.
        if (mPhoneStateListener == null) {
            mPhoneStateListener = new PhoneStateListener() {
                // Android reports the current state right after listen() registers; skipping that
                // first idle keeps registration from counting as a hang-up.
                boolean firstCallback = true;

                @Override
                public void onCallStateChanged(int state, String incomingNumber) {
                    mLogger.warn("onCallStateChanged from TelephonyManager state " + state);
                    try {
                        if (state == TelephonyManager.CALL_STATE_IDLE) {
                            // The state is queried again, and the callback only counts as a
                            // hang-up if the phone is still idle.
                            if (!firstCallback && mTelephonyManager.getCallState() == TelephonyManager.CALL_STATE_IDLE) {
                                onCallIdle();
                            }
                        } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                            // double check
                            if (mTelephonyManager.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK) {
                                onCallOffHook();
                            }
                        }
                        firstCallback = false;
                        // Updated after dispatch, so onCallOffHook still sees the state before
                        // this one.
                        mLastPhoneStatus = state;
                    } catch (Exception e) {
                        mLogger.warn("TelephonyManager get call state  failed err: " + e.getMessage());
                    }
                }
            };
            try {
                mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            } catch (Throwable e) {
                mLogger.error("TelephonyManager listen call state error: " + e.getMessage());
            }
        }
    }

    /**
     * The listener reference is cleared only if listen(LISTEN_NONE) succeeds; on failure it stays
     * set and prepare will not register a second one.
     */
    private synchronized void unregisterPhoneStateListener() {
        mLogger.info("Unregister phone state listener");
        if (mPhoneStateListener != null && mTelephonyManager != null) {
            try {
                mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
                mPhoneStateListener = null;
            } catch (Throwable e) {
            }
        }
    }

    // 主逻辑完结，销毁此对象
    public synchronized void release() {
        // A cancel still waiting on the handler is taken off it and then run right away on the
        // caller's thread, so the callback fires instead of being lost.
        mLogger.info("release");
        cancelDelayForUnregisterPhoneStateListener();
        unregisterPhoneStateListener();
        removeCancelTask();
        if (mCancelTask != null && !mCancelTask.isDone()) {
            mCancelTask.run();
        }
        mCurrentStatus = 0;
        mLeaveTs = 0;
    }

    // 用户离开该页面
    public synchronized void leave() {
        // Records leave time on the monotonic clock, so a wall-clock change cannot skew resume's
        // absence duration.
        if (!mStarted.get()) {
            return;
        }
        mLogger.info("leave");
        mLeaveTs = SystemClock.elapsedRealtime();
    }

    public synchronized void resume() {
        // Returns early before prepare, after a decision for this session, or during a call, so
        // exactly one decision follows each prepare once the user is back with no call active.
        if (!mStarted.get()) {
            return;
        }
        if (mHandled.get()) {
            return;
        }
        if (mCalling) {
            return;
        }

        long leaveDur = SystemClock.elapsedRealtime() - mLeaveTs;
        boolean quickBack = leaveDur <= TimeUnit.SECONDS.toMillis(mQuickBackTimeLimit);
        boolean phoneCalled = mCallRecords.size() > 0;
        mLogger.info("resume phoneCalled=" + phoneCalled + ", quickBack=" + quickBack + ", CallDurRecords=" + mCallRecords);
        mHandled.set(true);
        // With no recorded call, the cancel status is reported and reason 1 is scheduled.
        if (!phoneCalled) {
            reportStatus(Status.STATUS_CANCEL);
            mLogger.warn("On cancel, reason: not call");
            onCancelNotCall();
        } else {
            // The thresholds are seconds from the toggles; toMillis turns 60 into 60000 so they
            // compare with the millisecond record fields.
            long limitMillisForCancelShort = TimeUnit.SECONDS.toMillis(mCancelCallLimit);
            long limitMillisForUpgradeCall = TimeUnit.SECONDS.toMillis(mUpgradeCallLimit);
            long limitMillisForHandleBefore = TimeUnit.SECONDS.toMillis(mBeforeCallHandleLimit);
            long limitMillisForCancelBefore = TimeUnit.SECONDS.toMillis(mBeforeCallCancelLimit);
            // 所有通话均有效且不超过取消时长时按短时通话取消
            boolean doCancel = true;
            boolean doLowPriorityCancel = false;
            boolean doUpgrade = false;
            int maxCallDur = 0;
            int maxBeforeDur = 0;
            // Example: thresholds 60, 20 and 10 s and one record of 30000 ms dialed 5000 ms after
            // prepare: 30000 ≤ 60000 keeps doCancel; 30000 > 20000 and 5000 < 10000 set doUpgrade.
            for (int i = 0; i < mCallRecords.size(); i++) {
                CallRecord record = mCallRecords.get(i);
                long durCall = record.callDur;
                long durBetweenCall = record.callTime - record.preTime;
                // The longest call and the longest wait are what the cancel and upgrade paths pass
                // on.
                maxCallDur = (int) Math.max(durCall, maxCallDur);
                maxBeforeDur = (int) Math.max(durBetweenCall, maxBeforeDur);
                boolean invalidCall = false;
                if (durCall == 0) {
                    mLogger.warn("Invalid call with duration 0 ");
                    invalidCall = true;
                }
                if (invalidCall || durCall > limitMillisForCancelShort) {
                    doCancel = false;
                }
                if (durCall > limitMillisForUpgradeCall && durBetweenCall < limitMillisForHandleBefore) {
                    doUpgrade = true;
                }

                if (durBetweenCall >= limitMillisForCancelBefore) {
                    doLowPriorityCancel = true;
                }
            }
            // The three checks are independent, so more than one may fire; the last cancel run
            // stays in mPendingCancelData and mCancelTask.
            if (doCancel) {
                mLogger.warn("Back on cancel, reason: short call, limit " + limitMillisForCancelShort);
                onCancelForShortCall(maxCallDur);
            }
            if (doLowPriorityCancel) {
                mLogger.warn("Back on cancel, reason: low priority, limit " + limitMillisForHandleBefore + ":" + limitMillisForUpgradeCall);
                onCancelForLowPriority(maxBeforeDur);
            }

            if (doUpgrade) {
                mLogger.warn("Back on improve");
                onUpgradePriority(maxCallDur);
            }
        }
    }

    /**
     * Only a call in progress (status from call up to, but not including, hangup) becomes a
     * record. Its preTime is the session start, so callTime minus preTime is the wait from prepare
     * to dialing. The unregister timer restarts here.
     */
    private void onCallIdle() {
        mLogger.info("onCallStateChanged state:idle, current status: " + mCurrentStatus);
        if (!mStarted.get()) {
            return;
        }
        delayForUnregisterPhoneStateListener();
        synchronized (mStatusLock) {
            mCalling = false;
            if (mCurrentStatus >= Status.STATUS_CALL.value && mCurrentStatus < Status.STATUS_HANGUP.value) {
                long callDur = System.currentTimeMillis() - mCallTs;
                Map<String, Object> attr = new HashMap<>(6);
                attr.put(EVENT_ATTR_CALLDUR, callDur);
                reportStatus(Status.STATUS_HANGUP, attr);
                CallRecord record = new CallRecord();
                record.preTime = mStartTs;
                record.callTime = mCallTs;
                record.callDur = callDur;
                mCallRecords.add(record);
                if (mListenOneTime) {
                    unregisterPhoneStateListener();
                }
            }
        }
    }

    /**
     * Off-hook right after ringing means an incoming call was answered and is ignored. For a
     * dialed call, the unregister timer stops and any scheduled cancel is dropped.
     */
    private void onCallOffHook() {
        mLogger.info("onCallStateChanged state:offhook, current status: " + mCurrentStatus);
        if (!mStarted.get()) {
            return;
        }
        if (mLastPhoneStatus == TelephonyManager.CALL_STATE_RINGING) {
            mLogger.info("onCallStateChanged state:offhook, mLastPhoneStatus is CALL_STATE_RINGING ");
            return;
        }
        cancelDelayForUnregisterPhoneStateListener();
        removeCancelTask();
        mCancelTask = null;
        synchronized (mStatusLock) {
            mCalling = true;
            // A call counts only from precall (value 1), which the caller must report, or after a
            // hangup when not in listen-once mode; after construction the status is 0, so nothing
            // counts.
            if (mCurrentStatus >= Status.STATUS_PRECALL.value && mCurrentStatus < Status.STATUS_CALL.value
                    || !mListenOneTime && mCurrentStatus == Status.STATUS_HANGUP.value) {
                mCallTs = System.currentTimeMillis();
                reportStatus(Status.STATUS_CALL);
            }
        }

    }

    public long reportStatus(@NonNull final Status status) {
        return reportStatus(status, null);
    }

    /**
     * Before prepare it returns 0 and leaves the status alone. Otherwise it sets the status at
     * once and returns the action time it also puts in the event. The start time is read now, so a
     * later prepare does not change this event's session id.
     */
    public long reportStatus(@NonNull final Status status, final Map<String, Object> extra) {
        if (!mStarted.get()) {
            return 0;
        }
        synchronized (mStatusLock) {
            mCurrentStatus = status.value;
        }
        final long acTs = System.currentTimeMillis();
        final long startTs = mStartTs;
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, Object> attr;
                    if (extra == null || extra.isEmpty()) {
                        attr = new HashMap<>(6);
                    } else {
                        // The extra map is copied, so the caller may reuse it after this returns.
                        attr = new HashMap<>(extra);
                    }
                    attr.put(EVENT_ATTR_ACTION, status.name);
                    attr.put(EVENT_ATTR_SESSIONID, startTs);
                    attr.put(EVENT_ATTR_ACTIME, acTs);
                    mLogger.info("reportStatus status:" + status.name + ", attr:" + attr);
                    OmegaSDK.trackEvent(EVENT_SOS_110, attr);
                } catch (Throwable e) {
                    mLogger.error(" OmegaSDK.trackEvent error: " + e.getMessage());
                }
            }
        });
        return acTs;
    }

    /**
     * The numeric order matters: the call callbacks test value ranges, such as call up to but not
     * including hangup.
     */
    public enum Status {
        STATUS_PRECALL(1, "precall"),
        STATUS_CALL(2, "call"),
        STATUS_CANCEL(3, "cancel"),
        STATUS_ONLINE(4, "online"),
        STATUS_HANGUP(5, "hangup"),
        STATUS_BACK(6, "back");

        int value;
        String name;

        Status(int value, String name) {
            this.value = value;
            this.name = name;
        }
    }

    /**
     * attrs alternate key, value, so an odd count throws on the caller's thread before anything is
     * queued; the id and start time are captured now, not when the event is built.
     */
    private long reportHangupEvent(@NonNull final String action, final String... attrs) {
        final long acTs = System.currentTimeMillis();
        final long startTs = mStartTs;
        final String emergencyId = mEmergencyId;
        final Map<String, Object> attr = new HashMap<>();
        for (int i = 0; i < attrs.length; i += 2) {
            attr.put(attrs[i], attrs[i + 1]);
        }
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    attr.put("emgId", emergencyId);
                    attr.put(EVENT_ATTR_ACTION, action);
                    attr.put(EVENT_ATTR_SESSIONID, startTs);
                    attr.put(EVENT_ATTR_ACTIME, acTs);
                    mLogger.info("report event safety_sos_110_hangup action:"
                            + action + ", attr:" + String.valueOf(attr));
                    OmegaSDK.trackEvent("safety_sos_110_hangup", attr);
                } catch (Throwable e) {
                    mLogger.error(" OmegaSDK.trackEvent error: " + e.getMessage());
                }
            }
        });
        return acTs;
    }

    /**
     * Thresholds and delays in seconds, filled in the constructor from the defaults and the two
     * toggles.
     */
    private List<CallRecord> mCallRecords = new ArrayList<>();
    private int mQuickBackTimeLimit;
    private boolean mListenOneTime;
    private int mUnregisterDelay;
    private int mCancelDelay;
    private int mUpgradeCallLimit;
    private int mBeforeCallHandleLimit;
    private int mBeforeCallCancelLimit;
    private int mCancelCallLimit;
    private boolean mAllowCancel;
    private boolean mAllowHangupOperation;

    /**
     * All three fields are wall-clock milliseconds; callTime minus preTime is the wait before
     * dialing.
     */
    private class CallRecord {
        long preTime;
        long callTime;
        long callDur;

        @Override
        public String toString() {
            return "CallRecord{" +
                    "preTime=" + preTime +
                    ", callTime=" + callTime +
                    ", callDur=" + callDur +
                    '}';
        }
    }

    /**
     * reason is 1, 2 or 4, and only the field that goes with it is filled.
     */
    private class PendingCancelData {
        int reason; // 1 2 4
        int callDur;
        int beforeDur;
    }

    /**
     * Needs the emergency id and the hangup toggle; unlike the cancels, no pending data is kept,
     * so an upgrade decided before the id is set is dropped.
     */
    private void onUpgradePriority(int callDur) {
        synchronized (mStatusLock) {
            if (TextUtils.isEmpty(mEmergencyId)) {
                return;
            }
        }
        if (!mAllowHangupOperation) {
            mLogger.info(APOLLO_SAFETY_ALARM_HANGUP_OPERATION + " not allowed");
            return;
        }
        if (mCallback != null) {
            try {
                mCallback.onUpgradePriority(mEmergencyId, callDur);
            } catch (Exception e) {
                mLogger.error(" Callback onUpgradePriority error: " + e.getMessage());
            }
        }
        reportHangupEvent("long_call_upgrade", "call_dur", String.valueOf(callDur));
    }

    /**
     * Takes the task off the handler but keeps the reference, so release can still run it if it is
     * not done.
     */
    private void removeCancelTask() {
        if (mCancelTask != null) {
            mHandler.removeCallbacks(mCancelTask);
        }
    }

    /**
     * Replays the stored decision; reasons are exclusive, so at most one branch runs.
     */
    private void onCancel() {
        PendingCancelData pendingCancelData;
        synchronized (mStatusLock) {
            pendingCancelData = mPendingCancelData;
        }
        if (pendingCancelData == null) {
            return;
        }
        if (pendingCancelData.reason == CANCEL_REASON_NOT_CALL) {
            onCancelNotCall();
        }
        if (pendingCancelData.reason == CANCEL_REASON_CALL_SHORT) {
            onCancelForShortCall(pendingCancelData.callDur);
        }
        if (pendingCancelData.reason == CANCEL_REASON_LOW_PRIORITY) {
            onCancelForLowPriority(pendingCancelData.beforeDur);
        }
    }

    /**
     * The pending data is written before the id check so setEmergencyId can replay it. This cancel
     * is gated by the cancel toggle, not the hangup toggle, and sends no hangup event.
     */
    private void onCancelNotCall() {
        synchronized (mStatusLock) {
            mPendingCancelData = new PendingCancelData();
            mPendingCancelData.reason = CANCEL_REASON_NOT_CALL;
            if (TextUtils.isEmpty(mEmergencyId)) {
                return;
            }
        }
        if (!mAllowCancel) {
            mLogger.info(APOLLO_SAFETY_ALARM_CANCEL_EMG + " not allowed");
            return;
        }
        mLogger.info("Cancel delayed for " + mCancelDelay + "s");
        mCancelTask = new CancelTask(mEmergencyId, CANCEL_REASON_NOT_CALL);
        mHandler.postDelayed(mCancelTask, TimeUnit.SECONDS.toMillis(mCancelDelay));
    }

    /**
     * Records the decision, then, with an id and the hangup toggle, schedules reason 2 after
     * mCancelDelay seconds (default 5 s, so 5000 ms) and logs a short-call event.
     */
    private void onCancelForShortCall(int callDur) {
        synchronized (mStatusLock) {
            mPendingCancelData = new PendingCancelData();
            mPendingCancelData.reason = CANCEL_REASON_CALL_SHORT;
            mPendingCancelData.callDur = callDur;
            if (TextUtils.isEmpty(mEmergencyId)) {
                return;
            }
        }
        if (!mAllowHangupOperation) {
            mLogger.info(APOLLO_SAFETY_ALARM_HANGUP_OPERATION + " not allowed");
            return;
        }
        mLogger.info("Cancel delayed for " + mCancelDelay + "s");
        mCancelTask = new CancelTask(mEmergencyId, CANCEL_REASON_CALL_SHORT);
        mHandler.postDelayed(mCancelTask, TimeUnit.SECONDS.toMillis(mCancelDelay));
        reportHangupEvent("short_call_cancel", "call_dur", String.valueOf(callDur));
    }

    /**
     * Same flow as the short-call cancel, with reason 4 and the wait before dialing logged as
     * before_dur.
     */
    private void onCancelForLowPriority(int beforeDur) {
        synchronized (mStatusLock) {
            mPendingCancelData = new PendingCancelData();
            mPendingCancelData.reason = CANCEL_REASON_LOW_PRIORITY;
            mPendingCancelData.beforeDur = beforeDur;
            if (TextUtils.isEmpty(mEmergencyId)) {
                return;
            }
        }
        if (!mAllowHangupOperation) {
            mLogger.info(APOLLO_SAFETY_ALARM_HANGUP_OPERATION + " not allowed");
            return;
        }
        mLogger.info("Cancel delayed for " + mCancelDelay + "s");
        mCancelTask = new CancelTask(mEmergencyId, CANCEL_REASON_LOW_PRIORITY);
        mHandler.postDelayed(mCancelTask, TimeUnit.SECONDS.toMillis(mCancelDelay));
        reportHangupEvent("before_long_cancel", "before_dur", String.valueOf(beforeDur));
    }

    /**
     * Keeps the id from scheduling time; done lets release tell whether the callback already ran.
     */
    private class CancelTask implements Runnable {
        String emergencyId;
        int cancelReason;
        boolean done;

        CancelTask(String emergencyId, int cancelReason) {
            this.emergencyId = emergencyId;
            this.cancelReason = cancelReason;
        }

        @Override
        public void run() {
            if (mCallback != null) {
                try {
                    mCallback.onCancel(emergencyId, cancelReason);
                } catch (Exception e) {
                    mLogger.error(" Callback onCancel error: " + e.getMessage());
                }
            }
            done = true;
        }

        public boolean isDone() {
            return done;
        }
    }

    /**
     * Event name for status reports; the attribute keys below are shared with the hangup events.
     */
    private static final String EVENT_SOS_110 = "safety_sos_110";

    private static final String EVENT_ATTR_ACTIME = "actime";
    private static final String EVENT_ATTR_ACTION = "action";
    private static final String EVENT_ATTR_SESSIONID = "sessionid";
    private static final String EVENT_ATTR_CALLDUR = "calldur";
}
