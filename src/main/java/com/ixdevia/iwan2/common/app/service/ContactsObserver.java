/*
 * Forwards every content change it is told of to the service's syncContacts, on the thread of the
 * Handler given at construction.
 */
package com.ixdevia.iwan2.common.app.service;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * 手机联系人变化监听器
 */
class ContactsObserver extends ContentObserver {
    final SyncContactsService service;

    ContactsObserver(SyncContactsService service, Handler handler) {
        super(handler);
        this.service = service;
    }

    @Override public void onChange(boolean selfChange) {
        service.syncContacts();
    }
}
