package com.ixdevia.iwan2;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

/** A read-only provider that answers every query with the same rows, as a phone's store holding them does. */
public abstract class FixedRowsProvider extends ContentProvider {

	/** The rows, their values in the order of the projection the app asks for. */
	protected abstract Object[][] rows();

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
		MatrixCursor cursor = new MatrixCursor(projection);
		for (Object[] row : rows()) {
			cursor.addRow(row);
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
