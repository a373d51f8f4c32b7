/*
 * Sends track-upload payloads over the connection found in TrackUploadManager's options, wrapped
 * in a BinaryMsg with a fixed type and subtype. send and sendWithoutResponse only report whether
 * the connection returned a positive sequence number. sendAndWait also blocks the calling thread
 * for up to TIMEOUT_MS until an ack or nack carries that sequence. Acks arrive only after
 * register() subscribes this singleton to the connection, and are passed to the ResponseWaiter of
 * every waiting thread. A waiter keeps acks that come in before its own sequence is known and
 * resolves them in complete().
 */
package com.didi.trackupload.sdk.datachannel;

import android.annotation.SuppressLint;

import com.didi.hotpatch.Hack;
import com.didi.sdk.protobuf.BinaryMsg;
import com.didi.trackupload.sdk.TrackUploadConfig;
import com.didi.trackupload.sdk.TrackUploadManager;
import com.didi.trackupload.sdk.datachannel.protobuf.CollectSvrMessageType;
import com.didi.sdk.protobuf.MsgType;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okio.ByteString;

/**
 * 功 能： 消息通道
 */
public class DataChannel implements IAckObserver {

    private static final String TAG = "DataChannel";

    private static final int MSG_TYPE = MsgType.kMsgTypeCollectSvrNoRspReq.getValue();
    private static final int MSG_SUB_TYPE = CollectSvrMessageType.kCollectSvrMessageTypeTrackUploadReq.getValue();
    /**
     * Upper bound for awaitResult; a send with no matching ack within 16000 ms gives TIMEOUT.
     */
    private static final long TIMEOUT_MS = 16000;

    private ThreadWaiterRegistry waiterRegistry;

    public enum Result {
        SUCC,
        FAIL,
        TIMEOUT;

        Result() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }
    }

    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, and JVM class
     * initialization makes that creation happen only once.
     */
    private static class InstanceHolder {
        static final DataChannel INSTANCE = new DataChannel();

        private InstanceHolder() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }
    }

    /**
     * Keyed by thread id, so each thread has at most one waiter; registering again on the same
     * thread replaces the earlier waiter. Every method locks the registry.
     */
    private class ThreadWaiterRegistry {

        @SuppressLint("UseSparseArrays")
        private Map<Long, ResponseWaiter> waiters = new HashMap<>();

        private ThreadWaiterRegistry() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }

        synchronized ResponseWaiter current() {
            return waiters.get(Thread.currentThread().getId());
        }

        synchronized void register(ResponseWaiter waiter) {
            waiters.put(Thread.currentThread().getId(), waiter);
        }

        synchronized void unregister() {
            waiters.remove(Thread.currentThread().getId());
        }

        /**
         * Passes the sequence to every waiter; each waiter ignores sequences that are not its own.
         */
        synchronized void onAck(BigInteger seq) {
            for (ResponseWaiter waiter : waiters.values()) {
                if (waiter != null) {
                    waiter.onAck(seq);
                }
            }
        }

        synchronized void onNack(BigInteger seq) {
            for (ResponseWaiter waiter : waiters.values()) {
                if (waiter != null) {
                    waiter.onNack(seq);
                }
            }
        }
    }

    /**
     * A latch with count 1, released once a result is known from an early ack, a later ack or a
     * nack.
     */
    private class ResponseWaiter extends CountDownLatch implements IAckObserver {

        private BigInteger sequence;
        private Result result;
        /**
         * Acks and nacks that arrived while sequence was still null, keyed by sequence, with true
         * for ack.
         */
        private Map<BigInteger, Boolean> pendingAcks;

        ResponseWaiter() {
            super(1);
            this.result = null;
            this.pendingAcks = new HashMap<>();
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }

        /**
         * For example, if an ack for 7 arrived before transmit returned 7, pendingAcks holds
         * {7:true}, complete(7) turns that into SUCC and releases the latch at once. With no
         * buffered entry, result stays null and the latch waits.
         */
        synchronized void complete(BigInteger seq) {
            sequence = seq;
            result = consumeResult(seq);
            if (result != null) {
                countDown();
            }
        }

        synchronized BigInteger getSequence() {
            return sequence;
        }

        /**
         * Buffers only while the own sequence is unknown; after complete, onAck and onNack decide
         * directly.
         */
        synchronized void recordAck(BigInteger seq, Boolean succ) {
            if (sequence == null) {
                pendingAcks.put(seq, succ);
            }
        }

        synchronized Result consumeResult(BigInteger seq) {
            Boolean succ = pendingAcks.get(seq);
            // All other buffered entries belong to other sends, so they are dropped once this
            // sequence is known.
            pendingAcks.clear();
            // true gives SUCC, false gives FAIL, and an absent entry gives null, which leaves the
            // latch closed.
            return succ != null ? succ ? Result.SUCC : Result.FAIL : null;
        }

        /**
         * Not synchronized, so onAck and onNack can take the waiter's lock and release the latch
         * while this thread waits. An interrupt counts as FAIL.
         */
        Result awaitResult() {
            Result res;
            try {
                if (await(TIMEOUT_MS, TimeUnit.MILLISECONDS)) {
                    res = result;
                } else {
                    res = Result.TIMEOUT;
                }
            } catch (InterruptedException e) {
                res = Result.FAIL;
            }
            return res;
        }

        @Override
        public synchronized void onAck(BigInteger seq) {
            // For example, with sequence 7 an ack for 8 is ignored, and an ack for 7 sets SUCC.
            BigInteger sequence = getSequence();
            if (sequence != null) {
                if (sequence.equals(seq)) {
                    result = Result.SUCC;
                    countDown();
                }
            } else {
                recordAck(seq, true);
            }
        }

        @Override
        public synchronized void onNack(BigInteger seq) {
            BigInteger sequence = getSequence();
            if (sequence != null) {
                if (sequence.equals(seq)) {
                    result = Result.FAIL;
                    countDown();
                }
            } else {
                recordAck(seq, false);
            }
        }
    }

    public static DataChannel getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private DataChannel() {
        waiterRegistry = new ThreadWaiterRegistry();
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    public void register() {
        IConnection connection = TrackUploadManager.getInstance().getOptions().getConnection();
        // Without this subscription, only direct calls to onAck or onNack can resolve a waiter;
        // otherwise sendAndWait ends in TIMEOUT for any valid sequence.
        if (TrackUploadConfig.ackEnabled && connection != null) {
            connection.registerAckObserver(this);
        }
    }

    public boolean isAvailable() {
        IConnection connection = TrackUploadManager.getInstance().getOptions().getConnection();
        return connection != null && connection.isConnected();
    }

    /**
     * 发送消息，消息的发送结果不会等待服务器应答，调用前应检查通道的可用性
     *
     * @param payload 消息载体
     * @return 返回是否通过通道发出去
     */
    public Result send(byte[] payload) {
        return sendWithoutResponse(payload);
    }

    /**
     * 发送消息，消息的发送结果等待服务器应答，调用前应检查通道的可用性
     *
     * @param payload 消息载体
     * @return 包含在限定时间内得到服务器响应的发送消息
     */
    public Result sendAndWait(byte[] payload) {
        ResponseWaiter waiter = new ResponseWaiter();
        // Registered before transmit, so an ack that races the send still finds this waiter and is
        // buffered.
        waiterRegistry.register(waiter);
        BinaryMsg request = new BinaryMsg.Builder().type(MSG_SUB_TYPE).payload(ByteString.of(payload)).build();
        BigInteger seq = transmit(MSG_TYPE, request);
        waiter.complete(seq);
        // A null, zero or negative sequence means the message did not go out, so FAIL is returned
        // without waiting.
        Result result = isValidSeq(seq) ? waiter.awaitResult() : Result.FAIL;
        // Removes this thread's waiter so later acks no longer reach it.
        waiterRegistry.unregister();
        return result;
    }

    /**
     * 发送消息，消息的发送结果不会等待服务器应答，调用前应检查通道的可用性
     *
     * @param payload 消息载体
     * @return 返回是否通过通道发出去
     */
    public Result sendWithoutResponse(byte[] payload) {
        BinaryMsg request = new BinaryMsg.Builder().type(MSG_SUB_TYPE).payload(ByteString.of(payload)).build();
        BigInteger seq = transmit(MSG_TYPE, request);
        return isValidSeq(seq) ? Result.SUCC : Result.FAIL;
    }

    private BigInteger transmit(int type, BinaryMsg request) {
        IConnection connection = TrackUploadManager.getInstance().getOptions().getConnection();
        // With no connection, ZERO is returned, which isValidSeq rejects.
        return connection != null ? connection.sendMessage(type, request) : BigInteger.ZERO;
    }

    private boolean isValidSeq(BigInteger seq) {
        return seq != null && seq.compareTo(BigInteger.ZERO) > 0;
    }

    @Override
    public void onAck(BigInteger seq) {
        waiterRegistry.onAck(seq);
    }

    @Override
    public void onNack(BigInteger seq) {
        waiterRegistry.onNack(seq);
    }
}
