/*
 * Copies the contacts a cursor holds into the local Contacts table, running as a Callable whose
 * result is always null.
 */
package com.ixdevia.iwan2.common.app.service;

import android.database.Cursor;

import com.ixdevia.iwan2.common.db.DatabaseHelper;
import com.ixdevia.iwan2.common.db.entity.Contacts;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.concurrent.Callable;

class ContactsImportTask implements Callable<Void> {
    final SyncContactsService service;
    final DatabaseHelper helper;
    final Cursor cursor;

    ContactsImportTask(SyncContactsService service, DatabaseHelper helper, Cursor cursor) {
        this.service = service;
        this.helper = helper;
        this.cursor = cursor;
    }

    @Override public Void call() throws SQLException {
        return importContacts();
    }

    public Void importContacts() throws SQLException {
        Dao<Contacts, Integer> dao = helper.getContactsDao();

        // Reads each row after the cursor's current position, taking column 0 as the display name
        // and column 1 as the phone number; an SQLException from create stops the loop and
        // propagates out of call.
        while (cursor.moveToNext()) {
            Contacts contacts = new Contacts();
            contacts.setDisplayName(cursor.getString(0));
            contacts.setPhoneNumber(cursor.getString(1));
            dao.create(contacts);
        }
        return null;
    }
}
