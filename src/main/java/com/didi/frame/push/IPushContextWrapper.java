/*
 * Declares a wrapper around the native push context, generic over the type T it passes for
 * contexts, events and messages. It covers configuration, loop start and stop, exit, connection
 * setup and teardown, and message sending. It also declares callbacks for connection results, sent
 * and received messages, and file-transfer progress. The raw callbacks take ints and byte arrays,
 * unlike the T-based methods.
 */
package com.didi.frame.push;

/**
 * 推送通道JNI上下文部分配置信息的封装
 * 以及JNI回调涉及底层推送区的上下文的封装
 */
interface IPushContextWrapper<T> {

    /**
     * 机制:停止区上下文
     *
     * @param withClosing 表示是否正常关闭操作
     */
    void exit(boolean withClosing);

    /**
     * 配置区上下文参数
     *
     * @param ctx               android上下文:启动的方式通常有两种-Activity 和 Context(ApplicationContext)
     * @param autoOpenFile      是否支持自动打开文件
     */
    void config(T ctx,
                boolean autoOpenFile);

    void startLoop(T contextStart, boolean needStartLoop);

    void closeConnection(T connectionClose, boolean closeConnCallback);

    void stopLoop(T stopLoop, boolean isUserLogOffOperation);

    /**
     * Receives the connection result as a raw int code, not as a T.
     */
    void onConnCallback(final int nResult);

    void sendMessage(T msg, boolean bIsUrgentPkt);

    void onMessageSent(T event, boolean success);

    void createConnection(T event, boolean needReportEvent);

    void onMessageReceived(T pushMessage, boolean ackMessage);

    void onProgressCallback(byte[] fileSourceId_t,
                            int percent,
                            int transerDir);

    /**
     * The message length arrives as a byte array here, not as an int.
     */
    void onMsgReceivedCallback(int msgSourceId,
                               byte[] msgBuf,
                               byte[] nMsgLen,
                               int ackMessage);

    /**
     * Reports a send result by sequence number, with the source id given as bytes.
     */
    void onMsgSentCallback(int msgSeq,
                           int result,
                           byte[] msgSourceId);

    void setFileChannel(T context, boolean fileChannel);
}
