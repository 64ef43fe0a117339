/*
 * Turns call states into watch notifications. Call-monitor events reach phoneStateListener through
 * CallStateListener. Messages posted to handler arrive at handleMessage with a name in obj, the
 * call state in arg1 and a repeat flag in arg2. On ringing it either broadcasts a name request or
 * encodes the name into per-character glyph data held in pendingAudio before sending a command to
 * the watch.
 */
package com.ixdevia.iwan2.common.server;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.ixdevia.iwan2.common.api.ble.AtCommands;
import com.ixdevia.iwan2.common.app.broadcastreceiver.SafeReceiver;
import com.ixdevia.iwan2.common.db.DatabaseHelper;
import com.ixdevia.iwan2.common.db.entity.Contacts;
import com.ixdevia.iwan2.util.DebugLog;
import com.ixdevia.iwan2.util.GlyphEncoder;
import com.phone.call.monitor.CallMonitor;
import com.phone.call.monitor.CallStateCallback;
import dolphin.tools.util.HexUtil;
import dolphin.tools.util.TraceLog;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/***
 * 加载联系人名字,并发送至手表
 */
public class IncomingCallHandler implements Handler.Callback {

	public static final String ACTION = "fitbnad1." + IncomingCallHandler.class.getName();

	boolean repeatEnabled = false;

	Context context;

	PhoneStateListener phoneStateListener = new CallPhoneStateListener(this);

	private CallMonitor phoneMonitor = new CallMonitor();

	private CallStateCallback callStateCallback = new CallStateListener(this);

	DatabaseHelper dbHelper;

	Handler handler;

	public IncomingCallHandler(Context context, DatabaseHelper dbHelper) {
		this.context = context;
		this.dbHelper = dbHelper;

		handler = new Handler(this);
	}

	private SafeReceiver receiver = new CallRequestReceiver(this);

	private final int IDLE = TelephonyManager.CALL_STATE_IDLE;

	private final int RINGING = TelephonyManager.CALL_STATE_RINGING;

	/**
	 * Starts the receiver and the call monitor; pair each call with unregister, since
	 * unregistering a receiver that was never registered throws IllegalArgumentException.
	 */
	public void register() {
		IntentFilter filter = new IntentFilter(ACTION);
		context.registerReceiver(receiver, filter);
		phoneMonitor.start(context, callStateCallback);
	}

	@Override
	public boolean handleMessage(Message msg) {
		String name = (String) msg.obj;
		// A null or empty name skips the state switch entirely and sends the "1" notification with
		// no text.
		if (HexUtil.isEmpty(name)) {
			AtCommands.pushNotification(context, "1", "");
		} else {
			switch (msg.arg1) {
				case IDLE:
					AtCommands.pushNotification(context, "0", name);
					break;

				case RINGING:
					// Ringing only acts while pendingAudio is empty, so a second ring message does
					// not overwrite data already queued.
					if (pendingAudio.size() == 0) {
						// An arg2 of 1 marks a re-delivered message; instead of encoding again, it
						// broadcasts a request with isRequest true.
						if (msg.arg2 == 1) {
							sendRequestBroadcast(context, true);
						} else {
							try {
								TraceLog.log("来电提醒 名称 = " + name);
								ArrayList<byte[]> pcmData = convertToVoiceData(name);
								if (pcmData != null) {
									// The queue is replaced, not appended to, so it holds exactly
									// one name's glyphs, one byte array per character.
									pendingAudio.clear();
									pendingAudio.addAll(pcmData);
								}
							} catch (IOException e) {
								e.printStackTrace();
							}
							AtCommands.sendZi(context);
						}
					}
					break;

				default:
					break;
			}
		}
		// re-deliver the same call state later, marked as a repeat via arg2
		if (repeatEnabled) {
			Message message = new Message();
			message.arg1 = msg.arg1;
			message.arg2 = 1;
			message.what = msg.what;
			message.obj = msg.obj;
			handler.sendMessageDelayed(message, 6 * 1000);
		}
		return false;
	}

	public static synchronized void sendRequestBroadcast(Context context, boolean isRequest) {
		Intent broadCastIntent = new Intent(ACTION);
		broadCastIntent.putExtra("isRequest", isRequest);
		context.sendBroadcast(broadCastIntent);
	}

	public void unregister() {
		context.unregisterReceiver(receiver);
		phoneMonitor.stop(context);
	}

	/** 根据号码查找数据库中的姓名 */
	final String getDisplayName(String phoneNum) {
		// Spaces are stripped from stored numbers and the number is matched as a suffix, so
		// 13800001111 finds both "138 0000 1111" and "+86 138 0000 1111"; the first row's name
		// wins, or null if none.
		Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME },
				"replace(" + ContactsContract.CommonDataKinds.Phone.NUMBER + ",' ','') like ?",
				new String[] { "%" + phoneNum }, null);
		DebugLog.log("getDisplayName phoneNum = " + phoneNum, DebugLog.location());
		String str = null;
		try {
			if (cursor != null && cursor.moveToFirst()) {
				TraceLog.log("1 = " + cursor.getString(0));
				str = cursor.getString(0);
			}
			return str;
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}

	/**
	 * Query-by-example on the app's Contacts table using only the phone number; returns the first
	 * match's display name, or null.
	 */
	String findDisplayName(String phoneNumber, DatabaseHelper dbHelper) throws SQLException {
		String name = null;
		Contacts contacts = new Contacts();
		contacts.setPhoneNumber(phoneNumber);
		List<Contacts> contactsList = dbHelper.getContactsDao().queryForMatching(contacts);
		if (contactsList != null && contactsList.size() > 0) {
			name = contactsList.get(0).getDisplayName();
		}
		return name;
	}

	Vector<byte[]> pendingAudio = new Vector<byte[]>();

	/**
	 * Despite the parameter name, it receives the caller's name; each character is encoded
	 * separately, so a three-character name yields three arrays in order.
	 */
	private ArrayList<byte[]> convertToVoiceData(String phoneNum) throws IOException {
		char[] chars = phoneNum.toCharArray();
		ArrayList<byte[]> pcmData = new ArrayList<byte[]>();
		for (char c : chars) {
			byte[] bytes = GlyphEncoder.encode(context, c);
			pcmData.add(bytes);
		}
		return pcmData;

	}

}
