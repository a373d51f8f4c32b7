/*
 * Java-side front end for a native push channel: the public do* methods wrap each request in a
 * PushOptionRecord tagged with a numeric command (1 config, 3 connect, 4 send message, 7 file
 * channel, 8 send file, 9 receive file, 10 close, 12 cancel, 0 exit) and tell the record to run,
 * synchronously or not. The package-private methods unpack a record's positional args into a
 * Bundle, add the record itself under "option_record", and pass the Bundle to the inherited
 * operation. When onOptionDone reports that a send, send-file or receive-file started with code 0,
 * the record is parked in a pending list. A send result or a reply carrying the same seqId later
 * removes it and fires its callback. Server pushes are routed by payload type to listeners in a
 * static map, and once exitPush runs, listener and option-done notifications are dropped.
 */
package com.didi.frame.push;

import android.content.Context;
import android.os.Bundle;

import com.didi.es.analytics.DebugLog;
import com.didi.es.main.ActivityStack;
import com.didi.es.main.BaseApplication;
import com.didi.es.util.ClickUtils;
import com.didi.frame.push.PushOptionRecord.PushOptionCallback;
import com.didi.sdk.protobuf.BinaryMsg;
import com.didi.sdk.protobuf.MsgType;
import com.didi.sdk.protobuf.PushMsg;
import com.squareup.wire.Wire;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okio.ByteString;

public class Push extends PushContextWraper<PushOptionRecord> {

	/**
	 * Null until createInstance runs and null again after exitPush, so callers of getInstance must
	 * handle null.
	 */
	private static Push sInstance;
	private PushListener mPushLis;
	/**
	 * Static, so listeners survive across instances; it holds one listener per payload type, a
	 * second registration replaces the first, and every access locks on the map itself.
	 */
	private static final Map<Integer, OnPushMessageReceivedListener> mReceiveListenerList = new HashMap<Integer, OnPushMessageReceivedListener>();
	/**
	 * Records of started send, send-file and receive-file operations that are awaiting a result
	 * matched by seqId, appended in start order.
	 */
	private List<PushOptionRecord> mPushOptionRecordList = new ArrayList<PushOptionRecord>();
	/**
	 * Set by exitPush before exit runs, so callbacks that arrive during or after shutdown no
	 * longer reach mPushLis or the records.
	 */
	private boolean mExited = false; 
	
	/**
	 * Check-then-create under the class lock: only the first call builds the instance and stores
	 * its listener, and later calls change nothing until exitPush clears sInstance.
	 */
	public static synchronized void createInstance(Context context, PushListener l) {
		if(sInstance == null) {
			sInstance = new Push(context);
			sInstance.mPushLis = l;
		}
	}

	public static Push getInstance() {
		return sInstance;
	}
	
	private Push(Context context) {
		super(context);
	}
	
	public static interface OnPushMessageReceivedListener {
		void onPushMessageReceived(int productId, int payloadType, byte[] payload);
	}
	
	public void setPushListener(PushListener l) {
		mPushLis = l;
	}
	
	public static interface PushListener {
		void onPushContextStarted();
		void onPushLoopError(int errno);
		void onPushFileConnError(int errno);
		void onPushConnCallback(int code);
	}
	
	/**
	 * For app push messages the key that matters is the type field inside the parsed PushMsg, not
	 * the outer message type.
	 */
	public static void registerPushMessageReveiveListener(int payloadType, OnPushMessageReceivedListener l) {
		synchronized (mReceiveListenerList) {
			mReceiveListenerList.put(payloadType, l);
		}
	}

	public static void unregisterPushMessageReceiveListener(int payloadType) {
		synchronized (mReceiveListenerList) {
			mReceiveListenerList.remove(payloadType);
		}
	}
	
	public void doConfigPush(Object[] args, boolean sync) {
		doPushOption(1, args, sync);
	}
	
	/**
	 * Unlike most of the flag-less overloads here, this one runs synchronously.
	 */
	public void doConfigPush(Object[] args) {
		doPushOption(1, args, true);
	}
	
	public void doCreatePushConnection(Object[] args, boolean sync) {
		doPushOption(3, args, sync);
	}
	
	public void doCreatePushConnection(Object[] args) {
		doPushOption(3, args, false);
	}
	
	public void doSendPushMessage(Object[] args, boolean sync) {
		doPushOption(4, args, sync);
	}
	
	public void doSendPushMessage(Object[] args, PushOptionCallback lis, int waitForResponse) {
		doPushOption(4, args, false, lis, waitForResponse);
	}
	
	/**
	 * Reuses a record the caller made, such as a PushOptionRecordEx, instead of creating one; a
	 * null record makes the call do nothing.
	 */
	public void doSendPushMessage(PushOptionRecordEx record, Object[] args, PushOptionCallback lis, int waitForResponse){
		doPushOption(record, 4, args, false, lis, waitForResponse);
	}
	
	public void doSendPushMessage(Object[] args, PushOptionCallback lis) {
		doPushOption(4, args, false, lis);
	}
	
	public void doSendPushMessage(Object[] args) {
		doPushOption(4, args, false);
	}
	
	public void doSetFileChannelPushMessage(Object[] args, boolean sync) {
		doPushOption(7, args, sync);
	}
	
	public void doSetFileChannelPushMessage(Object[] args) {
		doPushOption(7, args, false);
	}
	
	public void doSetFileChannelPushMessage(Object[] args, PushOptionCallback lis) {
		doPushOption(7, args, false, lis);
	}
	
	public void doSendFilePushMessage(Object[] args, boolean sync) {
		doPushOption(8, args, sync);
	}
	
	public void doSendFilePushMessage(PushOptionRecordEx record, Object[] args, PushOptionCallback lis) {
		doPushOption(record, 8, args, false, lis);
	}
	
	public void doSendFilePushMessage(Object[] args, PushOptionCallback lis) {
		doPushOption(8, args, false, lis);
	}
	
	public void doSendFilePushMessage(Object[] args) {
		doPushOption(8, args, false);
	}
	
	public void doRecvFilePushMessage(Object[] args, boolean sync) {
		doPushOption(9, args, sync);
	}
	
	public void doRecvFilePushMessage(Object[] args, PushOptionCallback lis) {
		doPushOption(9, args, false, lis);
	}
	
	public void doRecvFilePushMessage(PushOptionRecordEx record, Object[] args, PushOptionCallback lis) {
		doPushOption(record, 9, args,  false, lis);
	}
	
	public void doRectFilePushMessage(Object[] args) {
		doPushOption(9, args, false);
	}
	
	public void doCancelPushMessage(Object[] args, boolean sync) {
		doPushOption(12, args, sync);
	}
	
	public void doCancelPushMessage(Object[] args, PushOptionCallback lis) {
		doPushOption(12, args, false, lis);
	}
	
	/**
	 * Runs synchronously, as the flag-less config shortcut and doExitPush do.
	 */
	public void doCancelPushMessage(Object[] args) {
		doPushOption(12, args, true);
	}
	
	public void doClosePushConnection(boolean sync) {
		doPushOption(10, null, sync);
	}
	
	public void doClosePushConnection() {
		doPushOption(10, null, false);
	}
	
	public void doExitPush() {
		doPushOption(0, null, true);
	}
	
	private void doPushOption(int actionToDo, Object[] args, boolean sync) {
		doPushOption(actionToDo, args, sync, null);
	}
	
	private void doPushOption(int actionToDo, Object[] args, boolean sync, PushOptionCallback callback) {
		doPushOption(actionToDo, args, sync, callback, 0);
	}
	
	/**
	 * Every command ends here or in the record-taking variant, which fills in a fresh record bound
	 * to this instance and lets it run itself; for example, doSendPushMessage(args) arrives with
	 * cmd 4, sync false, a null callback and waitForResponse 0.
	 */
	private void doPushOption(int actionToDo, Object[] args, boolean sync, PushOptionCallback callback, int waitForResponse) {
		PushOptionRecord record = new PushOptionRecord(this);
		record.args = args;
		record.cmd = actionToDo;
		record.optionCallback = callback;
		record.waitForResponse = waitForResponse;
		record.doOption(sync);
	}
	
	private <T extends PushOptionRecord> void doPushOption(T record, int actionToDo, Object[] args, boolean sync, PushOptionCallback callback) {
	    doPushOption(record, actionToDo, args, sync,callback, 0);
	}
	
	/**
	 * Overwrites the supplied record's fields, so a record reused for a second command loses its
	 * earlier args and callback.
	 */
	private <T extends PushOptionRecord> void doPushOption(T record, int actionToDo, Object[] args, boolean sync, PushOptionCallback callback, int waitForResponse) {
		if (record != null) {
			record.args = args;
			record.cmd = actionToDo;
			record.optionCallback = callback;
			record.waitForResponse = waitForResponse;
			record.doOption(sync);
		}
	}
	
	/**
	 * args must hold 15 Integers in this order: a short array throws
	 * ArrayIndexOutOfBoundsException, a null entry throws NullPointerException on unboxing, and
	 * another type throws ClassCastException.
	 */
	void configPushParams(PushOptionRecord rec, boolean sync) {
		int option1 = (Integer)rec.args[0];
		int option2 = (Integer)rec.args[1];
		int option4 = (Integer)rec.args[2];
		int option5 = (Integer)rec.args[3];
		int option6 = (Integer)rec.args[4];
		int option7 = (Integer)rec.args[5];
		int option8 = (Integer)rec.args[6];
		int option10 = (Integer)rec.args[7];
		int option11 = (Integer)rec.args[8];
		int option12 = (Integer)rec.args[9];
		int option13 = (Integer)rec.args[10];
		int option14 = (Integer)rec.args[11];
		int option15 = (Integer)rec.args[12];
		int option16 = (Integer)rec.args[13];
		int option17 = (Integer)rec.args[14];
		
		Bundle data = new Bundle();
		// Keys follow the option numbers and skip 3 and 9, so args[7] is stored under "10" and
		// args[14] under "17".
		data.putInt("1", option1);
		data.putInt("2", option2);
		data.putInt("4", option4);
		data.putInt("5", option5);
		data.putInt("6", option6);
		data.putInt("7", option7);
		data.putInt("8", option8);
		data.putInt("10", option10);
		data.putInt("11", option11);
		data.putInt("12", option12);
		data.putInt("13", option13);
		data.putInt("14", option14);
		data.putInt("15", option15);
		data.putInt("16", option16);
		data.putInt("17", option17);
		// Every Bundle built here carries the record under "option_record", which requires
		// PushOptionRecord to be Serializable.
		data.putSerializable("option_record", rec);
		config(data, sync);
	}
	
	/**
	 * args order: String ip, Integer port, String account, String token, byte[] extra, Integer
	 * role.
	 */
	void createPushConnection(PushOptionRecord rec, boolean sync) {
		String ip = (String)rec.args[0];
		int port = (Integer)rec.args[1];
		String account = (String)rec.args[2];
		String token = (String)rec.args[3];
		byte[] extra = (byte[])rec.args[4];
		int role = (Integer)rec.args[5];
		
		Bundle data = new Bundle();
		data.putString("ip", ip);
		data.putInt("port", port);
		data.putString("account", account);
		data.putString("token", token);
		data.putByteArray("extra", extra);
		data.putInt("role", role);
		data.putSerializable("option_record", rec);
		createConnection(data, sync);
	}
	
	/**
	 * args[0] is an Integer message type and args[1] the byte[] body; the record's own seqId and
	 * waitForResponse are added so the result can be matched back to this record.
	 */
	void sendPushMessage(PushOptionRecord rec, boolean sync) {
		int msgType = (Integer)rec.args[0];
		byte[] msgData = (byte[]) rec.args[1];
		
		Bundle data = new Bundle();
		data.putInt("msgType", msgType);
		data.putByteArray("data", msgData);
		data.putByteArray("seqId", rec.seqId);
		data.putInt("wait_for_response", rec.waitForResponse);
		data.putSerializable("option_record", rec);
		sendMessage(data, sync);
	}
	
	void setPushFileChannel(PushOptionRecord rec, boolean sync) {
		String ip = (String)rec.args[0];
		int port = (Integer)rec.args[1]; 
		
		Bundle data = new Bundle();
		data.putString("ip", ip);
		data.putInt("port", port);
		data.putSerializable("option_record", rec);
		setFileChannel(data, sync);
	}	
	
	void sendPushFile(PushOptionRecord rec, boolean sync) {
		// Both ids must be boxed Longs, so passing an Integer fails the cast; the order is session
		// id, request id, type, file path, meta bytes, meta size.
		long sessionId = (Long)rec.args[0];
		long reqId = (Long)rec.args[1];
		int msgType = (Integer)rec.args[2];
		String filePath = (String)rec.args[3];
		byte[] meta = (byte[])rec.args[4];
		int metaAize = (Integer)rec.args[5];
		
		Bundle data = new Bundle();
		data.putLong("session_id", sessionId);
		data.putInt("msgType", msgType);
		data.putString("file_path", filePath);
		data.putByteArray("seqId", rec.seqId);
		data.putLong("reqId", reqId);
		data.putByteArray("meta", meta);
		data.putInt("meta_size", metaAize);
		data.putSerializable("option_record", rec);
		sendFile(data, sync);
	}
	
	/**
	 * args: Long session id, Integer type, String file id, String file path; the record's seqId is
	 * added for matching.
	 */
	void recvPushFile(PushOptionRecord rec, boolean sync) {
		long sessionId = (Long)rec.args[0]; 
		int msgType = (Integer)rec.args[1];
		String fileId = (String)rec.args[2];
		String filePath = (String)rec.args[3];
		
		Bundle data = new Bundle();
		data.putLong("session_id", sessionId);
		data.putInt("msgType", msgType);
		data.putString("file_id", fileId);
		data.putString("file_path", filePath);
		data.putByteArray("seqId", rec.seqId);
		data.putSerializable("option_record", rec);
		recvFile(data, sync);
	}
	
	void cancelPushMessage(PushOptionRecord rec, boolean sync) {
		// The id to cancel comes from args as a Long, not from the record's own byte[] seqId.
		long seqId = (Long)rec.args[0];
		
		Bundle data = new Bundle();
		data.putLong("seqId", seqId);
		data.putSerializable("option_record", rec);
		cancel(data, sync);
	}
	
	void closePushConnection(PushOptionRecord rec, boolean sync) {
		// Needs no args: the record is ignored and a null Bundle is passed.
		closeConnection(null, sync);
	}
	
	void exitPush(PushOptionRecord rec, boolean sync) {
		// The flag is set before exit so that callbacks fired while shutting down are already
		// filtered.
		mExited = true;
		exit(sync);
		// Cleared after exit so that a later createInstance builds a new instance; the static
		// listener map is left as it is.
		sInstance = null;
	}
	
	private synchronized void addOptionRecord(PushOptionRecord rec) {
		mPushOptionRecordList.add(rec);
	}
	
	private synchronized void removeOptionRecord(PushOptionRecord rec) {
		mPushOptionRecordList.remove(rec);
	}
	
	/**
	 * Walks from the newest record down and removes the first whose seqId matches by content,
	 * returning it, or null if none match. A null seqId matches only a record whose seqId is also
	 * null. This overload takes no lock of its own.
	 */
	private PushOptionRecord removeOptionRecord(byte[] seqId) {
		PushOptionRecord ret = null;
		for(int i = mPushOptionRecordList.size()-1; i >= 0; i--) {
			ret = mPushOptionRecordList.get(i);
			if(Arrays.equals(seqId, ret.seqId)) {
				removeOptionRecord(ret);
				break;
			}
			ret = null;
		}
		return ret;
	}
	
	@Override
	protected void onPushContextStarted() {
		if (mPushLis != null) {
			mPushLis.onPushContextStarted();
		}
	}

	@Override
	protected void onStartLoopFailed(int errno) {
		// A loop failure is checked as command 2, and the listener is told only while not exited.
		checkError(2, errno);
		if(!mExited) {
			if (mPushLis != null) {
				mPushLis.onPushLoopError(errno);
			}
		}
	}

	@Override
	protected void onOptionDone(int cmd, int retCode, PushOptionRecord rec) {
		// The whole body is skipped after exitPush, so record callbacks never fire for options
		// that finish late.
		if(!mExited) {
			checkError(cmd, retCode);
			// A failed file-channel setup (cmd 7) is reported to the listener instead of the
			// record, so that record's callback is not called.
			if (retCode != 0 && cmd == 7 && mPushLis != null) {
				mPushLis.onPushFileConnError(retCode);
			} else {
				// For example, cmd 4 with retCode 5 calls the record's onOptionCallback(5) and the
				// record is never parked, while cmd 4 with retCode 0 parks it for
				// handleSendCallback or a reply.
				if (retCode != 0 && rec != null) {
					rec.onOptionCallback(retCode);
				}
				// successful send / sendFile / recvFile wait for their result callback
				if(retCode == 0 && rec != null && (cmd == 4 || cmd == 8 || cmd == 9)) {
					addOptionRecord(rec);
				} 
			}
		}
	}

	private void checkError(int cmd, int retCode) {
	}

	@Override
	public void onConnCallback(int code) {
		if(!mExited && mPushLis != null) {
			mPushLis.onPushConnCallback(code);
		}
	}

	@Override
	public void onMsgSentCallback(int code, int msgType, byte[] seqId) {
		// Repackages the native send result into a Bundle for onMessageSent.
		Bundle data = new Bundle();
		data.putInt("retCode", code);
		data.putByteArray("seqId", seqId);
		data.putInt("msgType", msgType);
		onMessageSent(data, true);
	}

	@Override
	public void onMsgReceivedCallback(int msgType, byte[] seqId, byte[] data, int size) {
		// The size argument is not copied, so receivers see only the array itself.
		Bundle b = new Bundle();
		b.putInt("msgType", msgType);
		b.putByteArray("data", data);
		b.putByteArray("seqId", seqId);
		onMessageReceived(b, true);
	}

	@Override
	public void onProgressCallback(byte[] seqId, int size, int unit) {
		
	}

	@Override
	protected synchronized void handleSendCallback(int errno, byte[] seqId) {
		// Null or empty seqIds are ignored because nothing could be matched; the method locks on
		// this, the same lock that add and removeOptionRecord(rec) use.
		if(seqId != null && seqId.length != 0) {
			PushOptionRecord record = removeOptionRecord(seqId);
			if(record != null) {
				record.onOptionCallback(errno);
			}
		}
	}

	@Override
	protected void handleReceiving(int msgType, byte[] data, byte[] seqId) {
		// There are three routes: server-down notices go to the listener for that type, app push
		// messages are decoded and routed by their inner type, and anything else is treated as a
		// reply to a pending record with the same seqId.
		if (msgType == MsgType.kMsgTypeCdntSvrDownReq.getValue()) {
			handleCdntSvrDownReq(data);
		} else if (msgType == MsgType.kMsgTypeAppPushMessageReq.getValue()) {
			handleAppPushMessageReq(data, seqId);
		} else {
			handlePushMessageReqForCallback(msgType, data, seqId);
		}
	}

	private void handleCdntSvrDownReq(byte[] data) {
		int payloadType = MsgType.kMsgTypeCdntSvrDownReq.getValue();
		synchronized (mReceiveListenerList) {
			OnPushMessageReceivedListener l = mReceiveListenerList.get(payloadType);
			if(l != null) {
				// The product id is always 0 here, and the data is passed on undecoded.
				l.onPushMessageReceived(0, payloadType, data);
			}
		}
	}

	private void handleAppPushMessageReq(byte[] data, byte[] seqId) {
		PushMsg msg;
		try {
			// Any Throwable from parsing is logged with the network type and the message is
			// dropped.
			msg = new Wire().parseFrom(data, PushMsg.class);
			if (msg == null) {
				return;
			}
		} catch(Throwable e) {
 			e.printStackTrace();
 			DebugLog.log("Push", "push", ClickUtils.getNetworkType(BaseApplication.getInstance()), "error data =" + data + ",data=" + (data != null ? new String(data):"null"));
 			return;
 		}
		// Unset fields fall back to the PushMsg defaults, so a message with no type goes to the
		// listener registered for the default type.
		int payloadType = Wire.get(msg.type, PushMsg.DEFAULT_TYPE);
		int productId = Wire.get(msg.product, PushMsg.DEFAULT_PRODUCT);
		String reqInfo = "payloadType=" + payloadType+",productId="+ productId;
		DebugLog.log(ActivityStack.getInstance().getTopName(), "push rec handleAppPushMessageReq", ClickUtils.getNetworkType(BaseApplication.getInstance()), "param::" + reqInfo);
		// The listener runs while the map lock is held, so register and unregister calls from
		// other threads wait until it returns.
		synchronized (mReceiveListenerList) {
			OnPushMessageReceivedListener l = mReceiveListenerList.get(payloadType);
			if (l != null) {
				l.onPushMessageReceived(productId, payloadType, msg.payload.toByteArray());
			}
		}
	}
	
	private void handlePushMessageReqForCallback(int msgType, byte[] data, byte[] seqId) {
		// The record is taken out of the pending list, so a second reply with the same seqId finds
		// nothing; an unmatched message is ignored.
		PushOptionRecord record = removeOptionRecord(seqId);
		if (record != null) {
			try {
				record.onPushOptionResponsed(msgType, data);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * True only when a non-null listener is stored for that exact type.
	 */
	public static boolean hadRegisterReceiveListener(int payloadType) {
		synchronized (mReceiveListenerList) {
			return mReceiveListenerList.get(payloadType) != null;
		}
	}
	
	
	/*
	 * 向push回复回执
	 */
	private void responseAppPushMessageReq(byte[] seqId) {

		// The given seqId becomes the payload of a receipt message; it must be non-null, since its
		// length is read.
		BinaryMsg.Builder builder = new BinaryMsg.Builder();
		builder.type(MsgType.kMsgTypePushSvrAppRspReq.getValue());
		builder.payload(ByteString.of(seqId, 0, seqId.length));

		int payloadType = MsgType.kMsgTypeAppPushMessageRsp.getValue();
		byte[] data = builder.build().toByteArray();
		// Sent as an asynchronous cmd 4 send with no callback, under the AppPushMessageRsp type,
		// so the receipt gets its own PushOptionRecord like any other send.
		doSendPushMessage(new Object[] { payloadType, data }, null);

	}
}
