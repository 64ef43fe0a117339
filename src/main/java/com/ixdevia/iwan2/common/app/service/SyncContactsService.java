/*
 * Mirrors the display names and numbers of phone contacts into the app's Contacts table.
 * syncContacts empties the table and, when the query yields a cursor, runs ContactsImportTask over
 * it inside one transaction. It runs once in onCreate, and a ContactsObserver is registered on the
 * phone-data URI, including descendants, from onCreate until onDestroy.
 */
package com.ixdevia.iwan2.common.app.service;

import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.os.IBinder;
import android.provider.ContactsContract;

import com.ixdevia.iwan2.common.db.DatabaseHelper;
import com.ixdevia.iwan2.common.db.entity.Contacts;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.table.TableUtils;

import dolphin.tools.util.TraceLog;

import java.sql.SQLException;

public class SyncContactsService extends Service {

	private ContentObserver contactsObserver;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The Handler is made on the thread running onCreate, the main thread, so observer
		// callbacks are dispatched there.
		contactsObserver = new ContactsObserver(SyncContactsService.this,
				new Handler());
		TraceLog.log("SyncContractService onCreate");
		// Runs synchronously on the main thread before the observer is registered, so onCreate
		// blocks until the import ends.
		syncContacts();
		// 注册Uri 监听数据库的变化
		getContentResolver().registerContentObserver(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI, true,
				contactsObserver);

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY lets the system recreate the service, and thus resync and re-register,
		// after the process is killed; further start() calls on a live instance skip onCreate and
		// do not resync.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 服务销毁 注销监听
		TraceLog.log("SyncContractService onDestroy");
		getContentResolver().unregisterContentObserver(contactsObserver);
	}

	/**
	 * 启动通讯录同步任务
	 */
	public static final void start(Context context) {
		Intent intent = new Intent(context, SyncContactsService.class);
		context.startService(intent);
	}

	public void syncContacts() {
		// 取得电话本中开始一项的光标
		ContentResolver resolver = getContentResolver();
		Cursor cursor = resolver.query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
						ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null,
				null);
		try {
			DatabaseHelper databaseHelper = DatabaseHelper
					.getHelper(SyncContactsService.this);
			// Cleared outside the transaction, so a null cursor or a failed import leaves the
			// table empty.
			TableUtils.clearTable(databaseHelper.getConnectionSource(),
					Contacts.class);
			if (cursor != null) {
				TransactionManager.callInTransaction(
						databaseHelper.getConnectionSource(),
						new ContactsImportTask(SyncContactsService.this, databaseHelper, cursor));
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			// The cursor is closed and the helper released in every case, including after an
			// SQLException.
			if (cursor != null) {
				cursor.close();
			}
			OpenHelperManager.releaseHelper();
		}

	}

}
