/*
 * Runs a push client on its own looper thread and turns each public call into a queued handler
 * message. The constructor starts a thread whose run method creates the Looper and the
 * PushHandler, then calls onPushContextStarted. Each command method posts a command code and a
 * Bundle to that handler. The handler dispatches each message to a handleX method, which unpacks
 * the Bundle and calls mPushContext; most results come back through onOptionDone. Starting the
 * loop is done on a separate thread. UnsatisfiedLinkError from the push context triggers delayed
 * retries, and both retry paths share one counter kept in PushHandler.
 */
package com.didi.frame.push;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.didi.es.analytics.Analytics;
import com.didi.es.util.Logger;

import java.lang.ref.WeakReference;

/**
 * Base for a push-context front end driven entirely by handler messages. T is the record type
 * handed back by onOptionDone; it is taken by an unchecked cast of the Serializable stored under
 * KEY_PUSH_OPTION_RECORD.
 */
abstract class PushContextWraper<T> implements Runnable, IPushContextWrapper<Bundle> {
    public static final int RETCODE_OK = 0;
    public static final int RETCODE_REQUESTCANCELED = 0x1;
    public static final int RETCODE_CONNECTIONSTOPED = 0x2;

    /**
     * These hex literals are negative ints: 0xffffffff is -1 and each following code is one lower,
     * down to 0xffffffeb at -21. Only RETCODE_OK is compared against in this class.
     */
    public static final int RETCODE_SYSTEMERROR = 0xffffffff;
    public static final int RETCODE_PARAMERROR = 0xfffffffe;
    public static final int RETCODE_QUEUEFULLERROR = 0xfffffffd;
    public static final int RETCODE_QUEUEEMPTYERROR = 0xfffffffc;
    public static final int RETCODE_NOTFOUND = 0xfffffffb;
    public static final int RETCODE_MEMORYERROR = 0xfffffffa;
    public static final int RETCODE_NOTINITED = 0xfffffff9;
    public static final int RETCODE_HASTASK = 0xfffffff8;
    public static final int RETCODE_CONNECTERROR = 0xfffffff7;
    public static final int RETCODE_SENDERROR = 0xfffffff6;
    public static final int RETCODE_RECVERROR = 0xfffffff5;
    public static final int RETCODE_RECVBUFFEREXHAUSTED = 0xfffffff4;
    public static final int RETCODE_RECVBADDATA = 0xfffffff3;
    public static final int RETCODE_FILEERROR = 0xfffffff2;
    public static final int RETCODE_SERVERERROR = 0xfffffff1;
    public static final int RETCODE_HASSTARTEDERROR = 0xfffffff0;
    public static final int RETCODE_AUTHFAILED = 0xffffffef;

    public static final int RETCODE_NOTALIVE = 0xffffffee;
    public static final int RETCODE_SERVCLOSE = 0xffffffed;
    public static final int RETCODE_HEARTBEATFAILED = 0xffffffec;
    public static final int RETCODE_SERVKICKOFF = 0xffffffeb;

    public static final String KEY_PUSH_OPTION_RECORD = "option_record";

    /**
     * Numeric-string Bundle keys read by handleConfig; any key left out of the Bundle reads as 0
     * through getInt.
     */
    public static final String KEY_CONFIG_MSGQUEUE_CAPACITY = "1";
    public static final String KEY_CONFIG_CONNCHANNEL_TASKQUEUE_CAPAICITY = "2";

    public static final String KEY_CONFIG_CONNCHANNEL_DNS_TIMEOUT = "4";
    public static final String KEY_CONFIG_CONNCHANNEL_CONNECT_TIMEOUT = "5";
    public static final String KEY_CONFIG_CONNCHANNEL_HEARTBEAT_INTERVAL = "6";
    public static final String KEY_CONFIG_CONNCHANNEL_HEARTBEATRETRY_COUNT = "7";
    public static final String KEY_CONFIG_CONNCHANNEL_HEARTBEATRETRY_INTERVAL = "8";
    public static final String KEY_CONFIG_CONNCHANNEL_RECVBUFFER_SIZE = "10";

    public static final String KEY_CONFIG_FILECHANNEL_TASKQUEUE_CAPAICITY = "11";
    public static final String KEY_CONFIG_FILECHANNEL_CONNECTION_NUMBER = "12";
    public static final String KEY_CONFIG_FILECHANNEL_DNS_TIMEOUT = "13";
    public static final String KEY_CONFIG_FILECHANNEL_CONNECT_TIMEOUT = "14";
    public static final String KEY_CONFIG_FILECHANNEL_TASK_TIMEOUT = "15";
    public static final String KEY_CONFIG_DNSCACHE_CAPCITY = "16";
    public static final String KEY_CONFIG_DNSCACHE_TIMEOUT = "17";

    public static final String KEY_ARGV_IP = "ip";
    public static final String KEY_ARGV_PORT = "port";
    public static final String KEY_ARGV_SEQID = "seqId";

    public static final String KEY_ARGV_ACCOUNT = "account";
    public static final String KEY_ARGV_TOKEN = "token";
    public static final String KEY_ARGV_ROLE = "role";
    public static final String KEY_ARGV_DATA = "data";
    public static final String KEY_ARGV_EXTRA = "extra";

    public static final String KEY_ARGV_MSGTYPE = "msgType";
    public static final String KEY_ARGV_RETCODE = "retCode";

    public static final String KEY_ARGV_PRIORITY = "priority";
    public static final String KEY_ARGV_WAITFORRESPONSE = "wait_for_response";
    public static final String KEY_ARGV_REQID = "reqId";

    public static final String KEY_ARGV_SESSIONID = "session_id";
    public static final String KEY_ARGV_FILEPATH = "file_path";
    public static final String KEY_ARGV_FILEID = "file_id";
    public static final String KEY_ARGV_META = "meta";
    public static final String KEY_ARGV_META_SIZE = "meta_size";

    public static final String KEY_ARGV_NETWORK = "network";
    public static final String KEY_ARGV_CLIENT_VERSION = "client_version";
    public static final String KEY_ARGV_OS_TYPE = "os_type";
    public static final String KEY_ARGV_OS_VERSION = "os_version";
    public static final String KEY_ARGV_MODEL = "model";
    public static final String KEY_ARGV_OPERATOR = "operator";
    public static final String KEY_ARGV_HAS_LOCATION = "location";
    public static final String KEY_ARGV_LATITUDE = "lat";
    public static final String KEY_ARGV_LONGITUDE = "lng";

    public static final int CMD_EXIT = 0;
    public static final int CMD_CONFIG = 1;
    public static final int CMD_START_LOOP = 2;
    public static final int CMD_CONNECT = 3;
    public static final int CMD_SEND = 4;
    public static final int CMD_RECEIVE = 5;
    public static final int CMD_SEND_CALLBACK = 6;
    public static final int CMD_FILE_CHANNEL = 7;
    public static final int CMD_SEND_FILE = 8;
    public static final int CMD_RECV_FILE = 9;
    public static final int CMD_DISCONNECT = 10;
    public static final int CMD_STOP_LOOP = 11;
    public static final int CMD_CANCEL = 12;

    /**
     * Nulled by handleExiting; it is passed to mPushContext.config.
     */
    Context mContext;
    IPushContext mPushContext;
    /**
     * Assigned on the worker thread inside run, so commands posted before that assignment are
     * dropped by sendPushHandlerMessage.
     */
    private PushHandler mPushHandler;

    /**
     * The worker thread starts at once. Callers should wait for onPushContextStarted before
     * posting commands, or the commands are lost.
     */
    public PushContextWraper(Context context) {
        mContext = context;
        mPushContext = new PushContext();

        new Thread(this).start();
    }

    /**
     * Looper.prepare must come before the Handler is built, because the handler binds to this
     * thread's looper. Looper.loop blocks until handleExiting quits it.
     */
    @Override
    public void run() {
        Looper.prepare();
        mPushHandler = new PushHandler(this);
        onPushContextStarted();
        Looper.loop();
    }

    /**
     * Called on the worker thread once the handler exists, which is the earliest moment commands
     * are accepted.
     */
    protected abstract void onPushContextStarted();

    /**
     * Called on the handler thread with the command code, its result and the record carried in the
     * command's Bundle.
     */
    protected abstract void onOptionDone(int command, int result, T record);

    /**
     * Called on the thread started by startLoopInThread, not on the handler thread.
     */
    protected abstract void onStartLoopFailed(int result);

    protected abstract void handleReceiving(int msgType, byte[] data, byte[] seqId);

    protected abstract void handleSendCallback(int retCode, byte[] seqId);

    @Override
    public void config(Bundle bundle, boolean asReplacer) {
        sendPushHandlerMessage(CMD_CONFIG, bundle, asReplacer);
    }

    @Override
    public void startLoop(Bundle bundle, boolean asReplacer) {
        sendPushHandlerMessage(CMD_START_LOOP, bundle, asReplacer);
    }

    @Override
    public void createConnection(Bundle bundle, boolean asReplacer) {
        sendPushHandlerMessage(CMD_CONNECT, bundle, asReplacer);
    }

    @Override
    public void sendMessage(Bundle bundle, boolean asReplacer) {
        sendPushHandlerMessage(CMD_SEND, bundle, asReplacer);
    }

    @Override
    public void onMessageSent(Bundle bundle, boolean asReplacer) {
        sendPushHandlerMessage(CMD_SEND_CALLBACK, bundle, asReplacer);
    }

    @Override
    public void onMessageReceived(Bundle bundle, boolean asReplacer) {
        sendPushHandlerMessage(CMD_RECEIVE, bundle, asReplacer);
    }

    @Override
    public void setFileChannel(Bundle bundle, boolean asReplacer) {
        sendPushHandlerMessage(CMD_FILE_CHANNEL, bundle, asReplacer);
    }

    public void sendFile(Bundle bundle, boolean asReplacer) {
        sendPushHandlerMessage(CMD_SEND_FILE, bundle, asReplacer);
    }

    public void recvFile(Bundle bundle, boolean asReplacer) {
        sendPushHandlerMessage(CMD_RECV_FILE, bundle, asReplacer);
    }

    public void cancel(Bundle bundle, boolean asReplacer) {
        sendPushHandlerMessage(CMD_CANCEL, bundle, asReplacer);
    }

    @Override
    public void closeConnection(Bundle bundle, boolean asReplacer) {
        sendPushHandlerMessage(CMD_DISCONNECT, bundle, asReplacer);

    }

    @Override
    public void stopLoop(Bundle bundle, boolean asReplacer) {
        sendPushHandlerMessage(CMD_STOP_LOOP, bundle, asReplacer);

    }

    /**
     * Sends no Bundle. Message.getData then yields an empty Bundle, so handleMessage still has a
     * non-null bundle to pass on.
     */
    @Override
    public void exit(boolean asReplacer) {
        sendPushHandlerMessage(CMD_EXIT, null, asReplacer);
    }

    /**
     * With asReplacer true, the message jumps ahead of everything already queued; otherwise it
     * runs in posting order.
     */
    private void sendPushHandlerMessage(int command, Bundle argv, boolean asReplacer) {
        PushHandler handler = mPushHandler;
        if (handler != null) {
            Message msg = handler.obtainMessage();
            msg.what = command;
            msg.setData(argv);
            if (asReplacer)
                handler.sendMessageAtFrontOfQueue(msg);
            else
                handler.sendMessage(msg);
        }
    }

    /**
     * Each missing key becomes 0. The result is whatever mPushContext.config returns, and the
     * handler reports it for CMD_CONFIG.
     */
    public int handleConfig(Bundle bundle) {
        int msgQueueCapacity = bundle.getInt(KEY_CONFIG_MSGQUEUE_CAPACITY);
        int taskQueueCapacity = bundle.getInt(KEY_CONFIG_CONNCHANNEL_TASKQUEUE_CAPAICITY);
        int dnsTimeout = bundle.getInt(KEY_CONFIG_CONNCHANNEL_DNS_TIMEOUT);
        int connectTimeout = bundle.getInt(KEY_CONFIG_CONNCHANNEL_CONNECT_TIMEOUT);
        int heartbeatInterval = bundle.getInt(KEY_CONFIG_CONNCHANNEL_HEARTBEAT_INTERVAL);
        int heartbeatCount = bundle.getInt(KEY_CONFIG_CONNCHANNEL_HEARTBEATRETRY_COUNT);
        int heartbeatRetryInterval = bundle.getInt(KEY_CONFIG_CONNCHANNEL_HEARTBEATRETRY_INTERVAL);
        int recvBufferSize = bundle.getInt(KEY_CONFIG_CONNCHANNEL_RECVBUFFER_SIZE);
        int fileTaskQueueCapacity = bundle.getInt(KEY_CONFIG_FILECHANNEL_TASKQUEUE_CAPAICITY);
        int fileConnectionNumber = bundle.getInt(KEY_CONFIG_FILECHANNEL_CONNECTION_NUMBER);
        int fileDNSTimeout = bundle.getInt(KEY_CONFIG_FILECHANNEL_DNS_TIMEOUT);
        int fileConnectTimeout = bundle.getInt(KEY_CONFIG_FILECHANNEL_CONNECT_TIMEOUT);
        int fileTaskTimeout = bundle.getInt(KEY_CONFIG_FILECHANNEL_TASK_TIMEOUT);
        int dnsMaxEntryNumber = bundle.getInt(KEY_CONFIG_DNSCACHE_CAPCITY);
        int dnsTTL = bundle.getInt(KEY_CONFIG_DNSCACHE_TIMEOUT);
        return mPushContext.config(mContext, msgQueueCapacity, taskQueueCapacity,
                dnsTimeout, connectTimeout, heartbeatInterval,
                heartbeatCount, heartbeatRetryInterval, recvBufferSize,
                fileTaskQueueCapacity, fileConnectionNumber, fileDNSTimeout,
                fileConnectTimeout, fileTaskTimeout, dnsMaxEntryNumber, dnsTTL);
    }

    /**
     * Always returns 0, because startLoopInThread returns before the loop starts; real start
     * failures arrive through onStartLoopFailed.
     */
    public int handleLoop() {
        return startLoopInThread();
    }

    /**
     * A null extra array is passed with length 0. The result is only logged here; the handler
     * ignores it and calls no onOptionDone for CMD_CONNECT.
     */
    private int handleConnecting(Bundle bundle) {
        String ip = bundle.getString(KEY_ARGV_IP);
        int port = bundle.getInt(KEY_ARGV_PORT);
        String account = bundle.getString(KEY_ARGV_ACCOUNT);
        String token = bundle.getString(KEY_ARGV_TOKEN);
        byte[] extra = bundle.getByteArray(KEY_ARGV_EXTRA);
        int extraLength = extra == null ? 0 : extra.length;
        int role = bundle.getInt(KEY_ARGV_ROLE);
        Analytics.log("PushLog: PushContextWraper handleConnecting ip -> " + ip);
        int result = mPushContext.startConnChannel(ip, port, account, token, extra, extraLength, role);
        Analytics.log("PushLog: PushContextWraper handleConnecting 22222222222 result:  " + result);
        return result;
    }

    /**
     * Requires a data array in the Bundle, since data.length is read directly. Priority and
     * wait-for-response default to 0 when absent.
     */
    private int handleSending(Bundle bundle) {
        int msgType = bundle.getInt(KEY_ARGV_MSGTYPE);
        byte[] data = bundle.getByteArray(KEY_ARGV_DATA);
        byte[] seqId = bundle.getByteArray(KEY_ARGV_SEQID);
        int priority = bundle.getInt(KEY_ARGV_PRIORITY, 0);
        int waitForRecv = bundle.getInt(KEY_ARGV_WAITFORRESPONSE, 0);
        return mPushContext.sendMessage(msgType, data, data.length,
                priority, waitForRecv, seqId);

    }

    /**
     * Unpacks the send result and passes it to the subclass callback on the handler thread.
     */
    private void handleSendCallback(Bundle bundle) {
        int retCode = bundle.getInt(KEY_ARGV_RETCODE);
        byte[] seqId = bundle.getByteArray(KEY_ARGV_SEQID);
        handleSendCallback(retCode, seqId);
    }

    /**
     * Unpacks an incoming message and forwards it to the subclass; missing arrays arrive as null.
     */
    private void handleReceiving(Bundle bundle) {
        int msgType = bundle.getInt(KEY_ARGV_MSGTYPE);
        byte[] data = bundle.getByteArray(KEY_ARGV_DATA);
        byte[] seqId = bundle.getByteArray(KEY_ARGV_SEQID);
        handleReceiving(msgType, data, seqId);
    }

    public int handleFileChannel(Bundle bundle) {
        String ip = bundle.getString(KEY_ARGV_IP);
        int port = bundle.getInt(KEY_ARGV_PORT);
        return mPushContext.setFileChannel(ip, port);
    }

    /**
     * metaSize is read as its own key and is not checked against meta.length. A literal 0 fills
     * the argument after metaSize.
     */
    public int handleSendingFile(Bundle bundle) {
        long sessionId = bundle.getLong(KEY_ARGV_SESSIONID);
        int msgType = bundle.getInt(KEY_ARGV_MSGTYPE);
        String filePath = bundle.getString(KEY_ARGV_FILEPATH);
        byte[] meta = bundle.getByteArray(KEY_ARGV_META);
        int metaSize = bundle.getInt(KEY_ARGV_META_SIZE);
        byte[] seqId = bundle.getByteArray(KEY_ARGV_SEQID);
        long reqId = bundle.getLong(KEY_ARGV_REQID);
        return mPushContext.sendFile(sessionId, msgType, reqId, filePath,
                meta, metaSize, 0, seqId);
    }

    /**
     * A literal 0 is passed in the argument before seqId, as in handleSendingFile.
     */
    public int handleReceigingFile(Bundle bundle) {
        long sessionId = bundle.getLong(KEY_ARGV_SESSIONID);
        int msgType = bundle.getInt(KEY_ARGV_MSGTYPE);
        String fileId = bundle.getString(KEY_ARGV_FILEID);
        String filePath = bundle.getString(KEY_ARGV_FILEPATH);
        byte[] seqId = bundle.getByteArray(KEY_ARGV_SEQID);
        return mPushContext.recvFile(sessionId, msgType, fileId, filePath, 0, seqId);

    }

    /**
     * Reads KEY_ARGV_SEQID as a long. A cancel Bundle must therefore store a long under that key,
     * while send and receive Bundles store a byte array.
     */
    public int handleCanceling(Bundle bundle) {
        long seqId = bundle.getLong(KEY_ARGV_SEQID);
        return mPushContext.cancel(seqId);

    }

    /**
     * The bundle is unused; the call ignores any arguments.
     */
    public int handleDisconnect(Bundle bundle) {

        return mPushContext.stopConnChannel();
    }

    public int handleStoppingLoop(Bundle bundle) {
        return mPushContext.stopLoop();
    }

    /**
     * quit stops the loop only after this message returns, so the two following lines still run on
     * this thread.
     */
    private void handleExiting() {
        Looper.myLooper().quit();
        mContext = null;
        mPushContext.stopLoop();
    }

    /**
     * If the Bundle has no record, the subclass receives null as T.
     */
    private void onOptionDone(int command, int retCode, Bundle bundle) {
        onOptionDone(command, retCode, (T) bundle.getSerializable(KEY_PUSH_OPTION_RECORD));
    }

    /**
     * Starts a new thread on every call and returns 0 at once, so the handler thread is not held
     * while mPushContext.startLoop runs.
     */
    public int startLoopInThread() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    int retCode = mPushContext.startLoop();
                    // Any non-zero code, including the negative RETCODE values, is reported
                    // through onStartLoopFailed.
                    if (retCode != RETCODE_OK)
                        onStartLoopFailed(retCode);
                } catch (UnsatisfiedLinkError e) {
                    // 如果没有加载成功,会出现UnsatisfiedLinkError问题,重新加载...
                    if (mPushHandler != null && mPushHandler.mCurLinkErrorRetry <= PushHandler.MAX_LINK_ERROR_RETRY) {
                        // This counter is shared with the handler's own retry path. Both check it
                        // with <= MAX_LINK_ERROR_RETRY, so together they allow at most 21 retries.
                        mPushHandler.mCurLinkErrorRetry++;
                        // The retry message carries no data, so handleMessage sees an empty Bundle
                        // and reports CMD_START_LOOP with a null record.
                        mPushHandler.sendMessageDelayed(Message.obtain(mPushHandler, CMD_START_LOOP), 2000);
                    }
                }
            }
        }).start();
        return 0;
    }


    /**
     * The push context reports connection state as an int, and only 1 counts as connected. The
     * state is queried twice, once for the log and once for the result.
     */
    public boolean isConnected() {
        Logger.log("sctxmessage pushContextWrapper isConnected....="+mPushContext.isConnected());
        return mPushContext.isConnected() == 1;
    }


    /**
     * Static and holding only a WeakReference, so queued messages do not keep the wrapper
     * reachable. Once the wrapper is collected, every message is ignored.
     */
    private static final class PushHandler extends Handler {
        private WeakReference<PushContextWraper> sRef;

        /**
         * Retries continue while the counter is at most this value. Starting from 0, that allows
         * 21 retries in total.
         */
        static final int MAX_LINK_ERROR_RETRY = 20;

        int mCurLinkErrorRetry;

        public PushHandler(PushContextWraper wraper) {
            sRef = new WeakReference<PushContextWraper>(wraper);
        }

        @Override
        public void handleMessage(Message msg) {


            PushContextWraper wraper = sRef.get();
            if (wraper == null)
                return;

            Bundle bundle = msg.getData();
            boolean proc = true;
            int command = msg.what;
            // While an exit is still queued, every other command is skipped, and the exit itself
            // still runs when reached.
            if (command != CMD_EXIT && hasMessages(CMD_EXIT))
                proc = false;
            try {
                if (proc) {
                    int retCode = RETCODE_OK;
                    switch (command) {
                        case CMD_EXIT:
                            wraper.handleExiting();
                            break;
                        // After config, control falls into the start-loop case, so command stays
                        // CMD_CONFIG in the onOptionDone call.
                        case CMD_CONFIG:
                            retCode = wraper.handleConfig(bundle);
                            if (bundle.getBoolean("linkerror_cmd_config_retry")) {

                            }
                            // falls through: config is followed by starting the loop
                        case CMD_START_LOOP:
                            // For a plain CMD_START_LOOP, retCode stays RETCODE_OK and loopRetCode
                            // is always 0, so the reported result is 0 even if the loop later
                            // fails. For example, config returning -1 reports -1 and loop start
                            // returning 0 is ignored.
                            int loopRetCode = wraper.handleLoop();
                            // A failed config's code is reported rather than the loop's.
                            wraper.onOptionDone(command, retCode != RETCODE_OK ? retCode : loopRetCode, bundle);
                            break;
                        // Connect and disconnect report no onOptionDone. Their outcome must be
                        // observed through other callbacks or isConnected.
                        case CMD_CONNECT:
                            wraper.handleConnecting(bundle);
                            break;
                        case CMD_SEND:
                            Analytics.log("PushLog PushContextWraper handleMessage CMD_SEND ");
                            retCode = wraper.handleSending(bundle);
                            Analytics.log("PushLog PushContextWraper  handleMessage CMD_SEND over res: " + retCode);
                            wraper.onOptionDone(command, retCode, bundle);
                            break;
                        case CMD_RECEIVE:
                            Analytics.log("handleMessage CMD_RECEIVE ");
                            // Exceptions from the subclass receive callback are printed and
                            // swallowed here, so this case does not let them escape handleMessage.
                            try {
                                wraper.handleReceiving(bundle);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        // No onOptionDone is sent; the subclass gets the result only through
                        // handleSendCallback.
                        case CMD_SEND_CALLBACK:
                            wraper.handleSendCallback(bundle);
                            break;
                        case CMD_FILE_CHANNEL:
                            retCode = wraper.handleFileChannel(bundle);
                            wraper.onOptionDone(command, retCode, bundle);
                            break;
                        case CMD_SEND_FILE:
                            retCode = wraper.handleSendingFile(bundle);
                            wraper.onOptionDone(command, retCode, bundle);
                            break;
                        case CMD_RECV_FILE:
                            retCode = wraper.handleReceigingFile(bundle);
                            wraper.onOptionDone(command, retCode, bundle);
                            break;
                        case CMD_CANCEL:
                            retCode = wraper.handleCanceling(bundle);
                            wraper.onOptionDone(command, retCode, bundle);
                            break;
                        case CMD_DISCONNECT:
                            wraper.handleDisconnect(bundle);
                            break;
                        case CMD_STOP_LOOP:
                            retCode = wraper.handleStoppingLoop(bundle);
                            wraper.onOptionDone(command, retCode, bundle);
                            break;

                    }
                }
            } catch (UnsatisfiedLinkError e) {
                // Only UnsatisfiedLinkError is caught at this level. The same message is retried
                // after 3000 ms until the shared counter passes MAX_LINK_ERROR_RETRY.
                e.printStackTrace();
                // Example: with the counter at 20 the message is retried and the counter becomes
                // 21. The next link error is only printed.
                if (mCurLinkErrorRetry <= MAX_LINK_ERROR_RETRY) {
                    if (command == CMD_CONFIG) {
                        Logger.warn("UnsatisfiedLinkError CMD_CONFIG");
                        // Marks the config Bundle before it is re-sent; the copy made below
                        // carries the same Bundle.
                        bundle.putBoolean("linkerror_cmd_config_retry", true);
                    }
                    mCurLinkErrorRetry++;
                    // A copy is needed because the original message is recycled after
                    // handleMessage returns. The copy keeps the command code and data, so the
                    // retried config also falls through to start the loop again.
                    sendMessageDelayed(Message.obtain(msg), 3000);
                }
            }
        }
    }
}
