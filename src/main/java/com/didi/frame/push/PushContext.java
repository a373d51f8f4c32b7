/*
 * Bridges Java and the native push library: the native methods implement IPushContext, and the
 * static *NativeCallback methods forward events to the current Push singleton. Each forwarder
 * drops the event when no Push exists and prints any Exception instead of letting it escape.
 */
package com.didi.frame.push;

import android.content.Context;

class PushContext implements IPushContext {
	
	public static void onLogMessageNativeCallBack() {
	}
	
	static {
		// If the library fails to load, the error is only printed, so the class still loads and
		// each native method throws UnsatisfiedLinkError when called.
		try {
			System.loadLibrary("didipsgpush");
		}catch(UnsatisfiedLinkError ule) {
			ule.printStackTrace();
		}
	}
	/**
	 * sendMessage 结果回调
	 */
	public static void onMsgSentNativeCallback(int errno, int magType, byte[] seqId) {
		// Does nothing before createInstance or after exitPush, when getInstance returns null.
		if(Push.getInstance() != null) {
			try {
				Push.getInstance().onMsgSentCallback(errno, magType, seqId);
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 收到服务器推过来的消息
	 */
	public static void onMsgReceivedNativeCallback(int msgType, byte[] msgData, byte[] seqId, int size) {
		if(Push.getInstance() != null) {
			try {
				Push.getInstance().onMsgReceivedCallback(msgType, msgData, seqId, size);
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * sendFile的进度回调
	 */
	public static void onProgressNativeCallback(byte[] seqId, int percent, int pSize) {
		// percent and pSize are passed on as onProgressCallback's size and unit arguments, in that
		// order.
		if(Push.getInstance() != null) {
			try {
				Push.getInstance().onProgressCallback(seqId, percent, pSize);
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 连接状态回调
	 */
	public static void onConnNativeCallback(int errno) {
		if(Push.getInstance() != null) {
			try {
				Push.getInstance().onConnCallback(errno);
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 设置回调
	 */
	@Override
	public native int setCallback();
	
	/**
	 * 开始事件循环
	 */
	@Override
	public native int startLoop();
	
	/**
	 * 停止事件循环
	 */
	@Override
	public native int stopLoop();

	/**
	 * 建立和服务器的连接
	 */
	@Override
	public native int startConnChannel(String ip,int port, String account,
			String token, byte[] extra, int role, int option);
	
	/** 
	 * 断开与服务器的连接
	 */
	@Override
	public native int stopConnChannel();

	/**
	 * 向服务器发送应用协议
	 */
	@Override
	public native int sendMessage(int msgType, byte[] msgData, int size, int option, int timeout, byte[] seqId);

	/**
	 * 配置参数
	 */
	@Override
	public native int config(Context ctx,
			int option1,
			int option2,
			int option4,
			int option5,
			int option6,
			int option7,
			int option8,
			int option10,
			int option11,
			int option12,
			int option13,
			int option14,
			int option15,
			int option16,
			int option17);
	
	/**
	 * 设置file channel
	 */
	@Override
	public native int setFileChannel(String ip, int port);
	
	/**
	 * 发送文件
	 */
	@Override
	public native int sendFile(long sessionId,
			int msgType,
			long reqId,
			String filePath,
			byte[] meta,
			int metaSize,
			int option,
			byte[] seqId);
	
	/**
	 * 接收文件
	 */
	@Override
	public native int recvFile(long sessionId,
			int msgType,
			String fileId,
			String requestPath,
			int option,
			byte[] seqId);
	
	/**
	 * 取消发送文件或者接收文件
	 */
	@Override
	public native int cancel(long sessionId);

	/**
	 * 获得当前连接状态
	 */
	@Override
	public native int isConnected();

}
