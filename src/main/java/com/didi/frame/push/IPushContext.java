package com.didi.frame.push;

import android.content.Context;

/**
 * 推送通道JNI
 * 声明JNI封装的底层区上下文的方法
 */
interface IPushContext {

    /**
     * 启动区上下文
     */
    int startLoop();

    /**
     * 停止区上下文
     */
    int stopLoop();

    /**
     * 配置区上下文参数
     *
     * @param context                android上下文:其中启动的方式通常有两种
     *                               (1)Activity/Service该种方式用于前台界面获取文件时使用，其他类型的操作落地文件起不到任何作用
     *                               (2)Context(Application) 一般在有Push服务且有文件推送的情况下使用该方式
     * @param autoOpenFile           是否支持自动打开文件
     * @param connPort               连接端口
     * @param compressMsg            表示消息是否需区上下文进行压缩
     * @param cryptMsg               表示消息是否做加密处理
     * @param connProxy              表示连接是否走代理，1 表示走代理，0 表示不走代理
     * @param secure                 表示长连接是否用加密套接字
     * @param verifyPeerCert         表示是否验证远端服务器端证书
     * @param sendReliableMaxTimes   最多重发次数
     * @param sendReliableAckWaitSec 发送重发等待秒数
     * @param packetMaxLen           底层解析的最大数据包长度
     * @param sendSndBufSize         存储TLS通信的缓冲数据的SND缓冲区大小
     * @param openFileMaxFailed      打开文件(音频、视频等)，最多失败的次数
     * @param connTimeoutSec         连接超时时长
     * @param initTimeoutSec         上下文初始化超时时长
     * @param appCurrentVer          APP当前版本
     */
    int config(Context context,
               int autoOpenFile,
               int connPort,
               int compressMsg,
               int cryptMsg,
               int connProxy,
               int secure,
               int verifyPeerCert,
               int sendReliableMaxTimes,
               int sendReliableAckWaitSec,
               int packetMaxLen,
               int sendSndBufSize,
               int openFileMaxFailed,
               int connTimeoutSec,
               int initTimeoutSec,
               int appCurrentVer);

    /**
     * 开始长连接
     *
     * @param serviceIp   连接IP
     * @param servicePort 连接端口
     * @param servicePwd  密码
     * @param deviceId    设备号
     * @param cooKie      cookie
     * @param msgKeyLen   秘钥长度
     * @param cooKieLen   cookie长度
     */
    int startConnChannel(String serviceIp,
                         int servicePort,
                         String servicePwd,
                         String deviceId,
                         byte[] cooKie,
                         int msgKeyLen,
                         int cooKieLen);

    /**
     * 停止长连接
     */
    int stopConnChannel();

    /**
     * 设置推送消息接收回调
     */
    int setCallback();

    /**
     * 发送消息
     *
     * @param toPushId     接收消息者标识
     * @param msgBuf       消息体
     * @param msgLen       长度
     * @param pushSourceId 推送源ID
     * @param msgSeq       消息序列号
     * @param errorInfo    如果发送失败接收的错误信息
     */
    int sendMessage(int toPushId,
                    byte[] msgBuf,
                    int msgLen,
                    int pushSourceId,
                    int msgSeq,
                    byte[] errorInfo);

    /**
     * 长连接是否已连接
     */
    int isConnected();

    /**
     * 发送文件
     *
     * @param fileSourceId 文件标识
     * @param destPushId   文件消息的目标接收者ID
     * @param endCount     需要发送的分块数
     * @param fileNamePath 全路径文件名称
     * @param cookie       文件推送回调中的cookie信息
     * @param cookieLen    Cookie长度
     */
    int sendFile(long fileSourceId,
                 int destPushId,
                 long endCount,
                 String fileNamePath,
                 byte[] cookie,
                 int cookieLen,
                 int msgLen,
                 byte[] msgBuf);

    /**
     * 取消文件发送或接收操作
     *
     * @param fileId 文件标识
     */
    int cancel(long fileId);

    /**
     * 接收文件
     *
     * @param fileSourceId 文件标识  源文件的标识
     * @param destPushId   目标推送ID 消息目标接收者ID
     * @param cookieLen    Cookie长度
     * @param cookie       文件推送回调中的cookie信息
     */
    int recvFile(long fileSourceId,
            int destPushId,
            String fileNamePath,
            String fileName,
            int cookieLen,
            byte[] cookie);

    /**
     * 设置文件服务ip和端口
     *
     * @param serviceIp   文件传输底层服务IP
     * @param servicePort 文件传输底层服务端口
     */
    int setFileChannel(String serviceIp,
                       int servicePort);
}
